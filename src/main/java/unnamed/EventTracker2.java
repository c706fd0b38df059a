/*
 * Lazily created singleton that forwards analytics events. Each send method packs its arguments
 * into a Bundle through EventBundleFactory and reports it to AnalyticsManager under the event's
 * category.
 */
package unnamed;

import android.os.Bundle;

public class EventTracker2 {

    public static EventTracker2 instance;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized EventTracker2 getInstance() {
        if (instance == null) {
            instance = new EventTracker2();
        }
        return instance;
    }

    public void logEvent(int type, String eventId, String category, String name, String label, Long timestamp, int count, int flags, String extra) {

    }

    public void sendEvent(String eventId, String category, String name, String label, String value, String extra) {
        Bundle bundle = EventBundleFactory.buildEventBundle(eventId, name, label, value, category, extra);
        // Plain events pass true as the report flag, and detailed events pass false.
        AnalyticsManager.getInstance().report(bundle, category, true);
    }

    public void sendDetailedEvent(String eventId, String category, String name, String label, String value, String page, String extra, String content, String source, String target) {
        // The arguments go in a different order than the parameters: label and value come before
        // name, and two empty strings fill the slots after extra.
        Bundle bundle = EventBundleFactory.buildDetailedEventBundle(eventId, label, value, name, category, page, extra, "", "", content, source, target);
        AnalyticsManager.getInstance().report(bundle, category, false);
    }
}
