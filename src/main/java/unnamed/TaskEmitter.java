package unnamed;

/**
 * Told when a background task (Shark's lazy init) has finished.
 */
public interface TaskEmitter {
    /**
     * Only completion is reported; no result or error is passed.
     */
    void onComplete();
}
