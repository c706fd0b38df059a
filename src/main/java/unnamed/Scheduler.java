package unnamed;

/**
 * Runs work on the thread (or threads) it stands for.
 */
public abstract class Scheduler {

    /**
     * Queues {@code run} to run later on this scheduler's thread.
     */
    public abstract void schedule(Runnable run);
}
