package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Utility class to send a focus accessibility event for a {@link ViewGroup}.
 */
public class AccessibilityHelper {

    /**
     * Sends the focus event from the group, or on API 26+ from its first child when the group
     * itself is not important for accessibility.
     */
    public static void sendFocusEvent(ViewGroup viewGroup) {
        // From API 26, a group that is not important for accessibility hands the event to its
        // first child.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (viewGroup.isImportantForAccessibility()) {
                viewGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            } else {
                // Only the first child is tried. An empty group returns null here, and then no
                // event is sent.
                View childView = viewGroup.getChildAt(0);
                if ((childView != null) && childView.isImportantForAccessibility()) {
                    childView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }
        } else {
            // Below API 26, the group always sends the event itself.
            viewGroup.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
