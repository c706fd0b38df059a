package unnamed;

/**
 * Listener of RefreshableView's pull-to-refresh: called once the header has scrolled fully into
 * view, on the refresh task's background thread, so a listener may load data there directly.
 */
public interface OnRefreshListener {

    /**
     * Runs off the UI thread, so views must be touched by posting to it.
     */
    void onRefresh();
}
