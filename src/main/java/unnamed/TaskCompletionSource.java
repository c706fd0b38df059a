/*
 * Lets a producer complete a BoltsTask from outside it with a result, an exception or
 * cancellation. The set methods and cancel throw IllegalStateException when the task's try call
 * returns false; the try methods just return that flag.
 */
package unnamed;

public class TaskCompletionSource<TResult> {
    /**
     * Created once per source and public, so consumers can read it directly or through getTask.
     */
    public final BoltsTask<TResult> task = new BoltsTask<>();

    public BoltsTask<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    public void setException(Exception error) {
        if (!trySetException(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    public void cancel() {
        if (!task.trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    public boolean isCompleted() {
        return task.isCompleted();
    }

    /**
     * Stores the exception through the task's trySetError.
     */
    public boolean trySetException(Exception error) {
        return task.trySetError(error);
    }

    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
}
