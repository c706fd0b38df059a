package unnamed;

/**
 * Receives key-value events from the crash reporter.
 */
public interface BaseListener {
    /**
     * Called once for each key-value event the crash reporter sends.
     */
    void onEvent(String key, String value);
}
