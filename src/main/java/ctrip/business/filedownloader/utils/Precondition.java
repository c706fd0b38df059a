package ctrip.business.filedownloader.utils;

import android.os.Looper;

import java.util.Objects;

/**
 * Argument, null and thread checks that throw at once, each with an unchecked exception.
 */
public final class Precondition {

    private Precondition() { }


    public static void checkArgument(boolean expression) {
        if (!expression)
            throw new IllegalArgumentException();

    }

    /**
     * @throws IllegalArgumentException if expression is false
     * */
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression)
            throw new IllegalArgumentException(errorMessage);
    }


    /**
     * Returns obj unchanged, so a check can be written inline in an assignment; null throws
     * NullPointerException.
     */
    public static <T>  T checkNotNull(T obj) {

        return  Objects.requireNonNull(obj);

    }

    public static <T> T  checkNotNull(T obj, String errorMessage) {

        return Objects.requireNonNull(obj, errorMessage);

    }

    public static void assertNotMainThread() {
        // Compares the current thread with the main looper's thread, so calling this on the
        // Android main thread throws IllegalStateException.
        Thread t1 = Looper.getMainLooper().getThread();
        Thread t2 = Thread.currentThread();
        if (t1 == t2) throw new IllegalStateException("main thread");
    }
}
