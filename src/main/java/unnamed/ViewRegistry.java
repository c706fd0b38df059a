package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Baidu map views the adapter has made and that are still alive (weakly held). Nothing in this
 * tree reads the list yet.
 */
public class ViewRegistry {
    /**
     * Duplicates are not checked, so registering the same view twice keeps two entries.
     */
    public static final List<WeakReference<View>> views = new ArrayList<>();

    public static synchronized void register(View view) {
        if (view == null) {
            return;
        }
        // Cleared references are dropped on every register, so the list does not grow with dead
        // views.
        prune();
        views.add(new WeakReference<>(view));
    }

    public static void prune() {
        Iterator<WeakReference<View>> iterator = views.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == null) {
                iterator.remove();
            }
        }
    }
}
