package unnamed;

/**
 * Names of the adapter map's trace events (MapLogger.logEvent), one per step of loading and
 * running a map. The constants' names come from the callers; their string values are assumed.
 */
public final class LogEvent {
    /**
     * Each value is the event name written to the trace. Keep the values distinct so that events
     * can be told apart.
     */
    public static final String INIT = "init";
    public static final String INIT_ERROR = "init_error";
    public static final String INIT_MAP_VIEW = "init_map_view";
    public static final String MAP_VIEW_ERROR = "map_view_error";
    public static final String MAP_LOADED = "map_loaded";
    public static final String MAP_LOAD_ERROR = "map_load_error";
    public static final String MAP_AVAILABLE = "map_available";
    public static final String MAP_UNAVAILABLE = "map_unavailable";
    public static final String CHECK_GOOGLE_MAP_LOAD = "check_google_map_load";
    public static final String WEB_RECEIVED_ERROR = "web_received_error";
    public static final String WEB_SSL_ERROR = "web_ssl_error";
    public static final String JS_MAP_CREATED = "js_map_created";
    public static final String TILES_LOADED = "tiles_loaded";
    public static final String DESTROY = "destroy";

    private LogEvent() {
    }
}
