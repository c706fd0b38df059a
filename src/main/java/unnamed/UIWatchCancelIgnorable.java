package unnamed;

/**
 * A page (activity or fragment) that decides whether the automatic render watch runs for it;
 * PageWatchManager.isAutoWatchDisabled asks it.
 */
public interface UIWatchCancelIgnorable {

    /**
     * Returning false turns the automatic watch off for that page.
     */
    boolean enableAutoUIWatch();
}
