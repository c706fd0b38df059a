package unnamed;

/**
 * Work to run once a {@link Task3} has finished, given that task; its result completes the task
 * the continuation made.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {

    TContinuationResult then(Task3<TTaskResult> task) throws Exception;
}
