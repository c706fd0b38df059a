package unnamed;

/**
 * Holds the app's implementations the call pages work with: the service bridge (call history,
 * consent, tracing), the page tracker, the call adapter and the float adapter. The call manager
 * sets them once at start.
 */
public class SessionFactory {

    private static volatile SessionFactory instance;

    private AnalyticsBridge service;
    private PageTracker pageTracker;
    private CallSession callSession;
    private ActivityViewHandler floatAdapter;

    /**
     * Double-checked locking. instance is volatile, so no thread sees a partly built factory.
     */
    public static SessionFactory getInstance() {
        if (instance == null) {
            synchronized (SessionFactory.class) {
                if (instance == null) {
                    instance = new SessionFactory();
                }
            }
        }
        return instance;
    }

    public void setPluginBridge(AnalyticsBridge bridge) {
        this.service = bridge;
    }

    public AnalyticsBridge getService() {
        return service;
    }

    public void setEventHandler(PageTracker tracker) {
        this.pageTracker = tracker;
    }

    public PageTracker getPageTracker() {
        return pageTracker;
    }

    /**
     * The page tracker, as the dialing keyboard uses it.
     */
    public PageTracker getCallSession() {
        return pageTracker;
    }

    public void setCallAdapter(CallSession session) {
        this.callSession = session;
    }

    /**
     * Returns the adapter given to setCallAdapter, not a new session. Null until it is set.
     */
    public CallSession createSession() {
        return callSession;
    }

    public void setFloatAdapter(ActivityViewHandler adapter) {
        this.floatAdapter = adapter;
    }

    /**
     * Returns the adapter given to setFloatAdapter. Null until it is set.
     */
    public ActivityViewHandler getAsrHandler() {
        return floatAdapter;
    }
}
