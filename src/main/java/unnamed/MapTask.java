package unnamed;

/**
 * A piece of map work that waits until the map is ready (created or rendered) and then runs.
 */
public interface MapTask extends Task2 {
    /**
     * Called only after the map is ready, not when the task is handed over.
     */
    void run();
}
