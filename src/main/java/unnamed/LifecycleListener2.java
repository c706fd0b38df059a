package unnamed;

/**
 * Told when the activity or fragment it is tied to starts, stops and is destroyed.
 */
public interface LifecycleListener2 {

    void onStart();

    void onStop();

    /**
     * Called when the tied activity or fragment is destroyed, not merely stopped.
     */
    void onDestroy();
}
