package unnamed;

/**
 * Told by UIWatchManager when a page watch starts and when its result (the finished WatchEntry) is ready;
 * PageWatchManager wraps the one given to init and keeps further ones in its listeners list.
 */
public interface PageWatchListener {

    void onWatchStart();

    /**
     * Called with the finished entry once the watch's result is ready.
     */
    void onWatchResult(WatchEntry entry);
}
