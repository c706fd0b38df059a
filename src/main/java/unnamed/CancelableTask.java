package unnamed;

/**
 * A pending piece of work that its owner can call off before it runs or while it runs.
 */
public interface CancelableTask {
    /**
     * May be called before or during the run, so implementations must handle both.
     */
    void cancel();
}
