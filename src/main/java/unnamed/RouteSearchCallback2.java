package unnamed;

/**
 * Receives the result of an adapter map's route search.
 */
public interface RouteSearchCallback2 {
    /**
     * RouteSearcher calls this once per search, on the main thread.
     */
    void onResult(RouteResult result);
}
