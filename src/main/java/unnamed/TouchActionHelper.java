package unnamed;

import android.view.MotionEvent;

/**
 * The action of a touch event without its pointer index (ACTION_DOWN, ACTION_MOVE, ACTION_UP,
 * ACTION_POINTER_DOWN, ...).
 */
public final class TouchActionHelper {

    private TouchActionHelper() {
    }

    public static int getAction(MotionEvent event) {
        // Masked, so pointer indices in multi-touch events do not change the value.
        return event.getActionMasked();
    }
}
