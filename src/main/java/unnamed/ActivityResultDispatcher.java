package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands activity results to the listeners registered for them (pickers started outside a page's
 * own request flow). A result is handled once any listener reports it handled.
 */
public class ActivityResultDispatcher {

    public interface ActivityResultListener {
        /**
         * @return true when the result was handled
         */
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * Created lazily by getInstance. volatile makes the double-checked creation publish a fully
     * built object.
     */
    public static volatile ActivityResultDispatcher instance;

    /**
     * Copy-on-write lets a listener unregister itself during dispatch without breaking the loop.
     */
    public final List<ActivityResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityResultDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityResultDispatcher();
                }
            }
        }
        return instance;
    }

    public void register(ActivityResultListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener runs once per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ActivityResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * Offers the result to every registered listener; true if any of them handled it.
     */
    public boolean dispatchResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // There is no early exit. Every listener sees every result, even after one has handled it.
        for (ActivityResultListener listener : listeners) {
            if (listener.onActivityResult(activity, requestCode, resultCode, data)) {
                handled = true;
            }
        }
        return handled;
    }
}
