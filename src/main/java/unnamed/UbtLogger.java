package unnamed;

import java.util.Map;

/** Where the call SDK sends its trace events and page views (the host app's UBT). */
public interface UbtLogger {
    void endPageView();

    void logTrace(String key, Map<String, String> map);

    void startPageView(String pageId);

    /**
     * The same as startPageView(pageId), with extra data for the page view.
     */
    void startPageView(String pageId, Map<String, Object> map);
}
