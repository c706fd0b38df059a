/*
 * Declares the callback a task chain runs after a BoltsTask finishes, mapping that task to the
 * next result.
 */
package unnamed;

/**
 * Work to run once a {@link BoltsTask} has finished, given that task; its result completes the task
 * the continuation made.
 */
public interface TaskContinuation<TTaskResult, TContinuationResult> {

    TContinuationResult then(BoltsTask<TTaskResult> task) throws Exception;
}
