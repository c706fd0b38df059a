package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The views watched for impressions under one tag (ViewTrackerManager), kept per impression scene.
 * Views are held weakly, so a view that is gone drops out by itself.
 */
public class ViewTracker {

    /**
     * A scene's list is created on its first attach and removed only by release.
     */
    private final Map<Integer, List<WeakReference<View>>> viewsByScene = new HashMap<>();

    public synchronized void attach(View view, int impressionScene) {
        if (view == null) {
            return;
        }
        List<WeakReference<View>> views = viewsByScene.get(impressionScene);
        if (views == null) {
            views = new ArrayList<>();
            viewsByScene.put(impressionScene, views);
        }
        // This also removes any earlier entry for the same view, so re-attaching keeps a single
        // entry, placed at the end.
        prune(views, view);
        views.add(new WeakReference<>(view));
    }

    /**
     * An unknown scene or a null view does nothing here; a list emptied by detach stays in the
     * map.
     */
    public synchronized void detach(View view, int impressionScene) {
        List<WeakReference<View>> views = viewsByScene.get(impressionScene);
        if (views != null && view != null) {
            prune(views, view);
        }
    }

    /**
     * Drops the scene's whole list, including views that are still alive.
     */
    public synchronized void release(int impressionScene) {
        viewsByScene.remove(impressionScene);
    }

    /** The views of a scene that are still alive. */
    public synchronized List<View> getViews(int impressionScene) {
        // A new list is built on every call and holds strong references, so changing it does not
        // affect the tracker.
        List<View> result = new ArrayList<>();
        List<WeakReference<View>> views = viewsByScene.get(impressionScene);
        if (views != null) {
            for (WeakReference<View> ref : views) {
                View view = ref.get();
                if (view != null) {
                    result.add(view);
                }
            }
        }
        return result;
    }

    /** Drops the cleared references and the given view's own entry. */
    private static void prune(List<WeakReference<View>> views, View view) {
        Iterator<WeakReference<View>> iterator = views.iterator();
        while (iterator.hasNext()) {
            View current = iterator.next().get();
            // The comparison is by identity, not equals.
            if (current == null || current == view) {
                iterator.remove();
            }
        }
    }
}
