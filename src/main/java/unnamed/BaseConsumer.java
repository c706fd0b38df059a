/*
 * Wraps a Fresco Consumer so that subclasses implement the four *Impl handlers while this class
 * filters the calls. Every public callback is synchronized and checks the shared finished flag
 * first. Once a cancellation, a failure, or a result whose status has the last bit set has
 * arrived, all later callbacks are dropped. Exceptions thrown by a handler are caught and passed
 * to handleException. The static helpers test and clear bits in the int status.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.facebook.imagepipeline.producers.Consumer;

public abstract class BaseConsumer<T> implements Consumer<T> {
    // Bit 1 of the status marks the last result.
    public static boolean isLastStatus(int status) {
        return (status & 1) == 1;
    }

    public static boolean isNotLastStatus(int status) {
        return !isLastStatus(status);
    }

    @SuppressLint("WrongConstant")
    public static int toInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * True if any bit of flag is set in status. For example, status 0b101 with flag 0b110 gives
     * true here, while hasAllFlags gives false because bit 0b010 is missing.
     */
    public static boolean hasAnyFlag(int status, int flag) {
        return (status & flag) != 0;
    }

    public static boolean hasAllFlags(int status, int flag) {
        return (status & flag) == flag;
    }

    /**
     * Example: status 0b011 with flagToClear 0b001 gives 0b010.
     */
    public static int clearFlag(int status, int flagToClear) {
        return status & ~flagToClear;
    }

    /**
     * The callbacks below read and write this while holding this object's lock; after it turns
     * true it is never reset to false.
     */
    public boolean finished = false;

    @Override
    public synchronized void onCancellation() {
        if (this.finished) {
            return;
        }
        this.finished = true;

        try {
            this.onCancellationImpl();
        } catch (Exception e) {
            this.handleException(e);
        }
    }

    @Override
    public synchronized void onNewResult(T newResult, int status) {
        if (this.finished) {
            return;
        }
        // Set before the handler runs, so a nested callback made from onNewResultImpl on the same
        // thread already sees the final state, because the lock is reentrant.
        this.finished = isLastStatus(status);

        try {
            this.onNewResultImpl(newResult, status);
        } catch (Exception e) {
            this.handleException(e);
        }
    }

    @Override
    public synchronized void onProgressUpdate(float progress) {
        // Progress never changes finished; it is only dropped after the consumer has finished.
        if (this.finished) {
            return;
        }

        try {
            this.onProgressUpdateImpl(progress);
        } catch (Exception e) {
            this.handleException(e);
        }
    }

    @Override
    public synchronized void onFailure(Throwable throwable) {
        if (this.finished) {
            return;
        }
        this.finished = true;

        try {
            // A null failure is replaced, so onFailureImpl always receives a non-null Throwable.
            if (throwable == null) {
                throwable = new Throwable("null throwable");
            }
            this.onFailureImpl(throwable);
        } catch (Exception e) {
            this.handleException(e);
        }
    }

    // region handlers

    public abstract void onNewResultImpl(T newResult, int status);

    public abstract void onFailureImpl(Throwable t);

    public abstract void onCancellationImpl();

    public abstract void onProgressUpdateImpl(float progress);

    // endregion

    public void handleException(Exception e) {
        // Only logs, tagged with the runtime class; the exception does not propagate to the code
        // that invoked the callback.
        com.facebook.common.logging.FLog.e(this.getClass(), "unhandled exception", e);
    }
}
