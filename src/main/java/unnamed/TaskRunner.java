/*
 * Contract for handing a Runnable to runOnMainThread or runInBackground.
 */
package unnamed;

public interface TaskRunner {
    void runOnMainThread(Runnable task);

    void runInBackground(Runnable task);
}
