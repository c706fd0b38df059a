/*
 * Keeps one ViewTracker per tag for the whole process and routes attach, detach and release calls
 * to it with an impression scene. attach creates a tracker on a tag's first use; detach and
 * release do nothing for unknown tags. Entries are never removed, so release leaves the tracker in
 * the map.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ViewTrackerManager {
    public static ViewTrackerManager instance;

    public final Map<String, ViewTracker> trackers = new HashMap();

    /**
     * Both the method modifier and the inner block lock the class object, so all callers get the
     * same instance.
     */
    public static synchronized ViewTrackerManager getInstance() {
        ViewTrackerManager viewTrackerManager;
        synchronized (ViewTrackerManager.class) {
            if (instance == null) {
                instance = new ViewTrackerManager();
            }
            viewTrackerManager = instance;
        }
        return viewTrackerManager;
    }

    public void attach(View view, String tag, int impressionScene) {
        ViewTracker viewTracker = this.trackers.get(tag);
        if (viewTracker == null) {
            viewTracker = new ViewTracker();
            this.trackers.put(tag, viewTracker);
        }
        viewTracker.attach(view, impressionScene);
    }

    public void detach(View view, String tag, int impressionScene) {
        ViewTracker viewTracker = this.trackers.get(tag);
        if (viewTracker != null) {
            viewTracker.detach(view, impressionScene);
        }
    }

    public void release(String tag, int impressionScene) {
        ViewTracker viewTracker = this.trackers.get(tag);
        if (viewTracker == null) {
            return;
        }
        viewTracker.release(impressionScene);
    }
}
