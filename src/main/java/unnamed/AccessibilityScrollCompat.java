/*
 * Static helpers that pass scroll bounds, or a source view with a virtual descendant id, straight
 * to the given AccessibilityRecord and add no logic of their own.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AccessibilityScrollCompat {
    public static void setMaxScrollX(@NonNull AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    public static void setMaxScrollY(@NonNull AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }

    /**
     * A null root is handed to the record unchanged.
     */
    public static void setSource(@NonNull AccessibilityRecord record, @Nullable View root, int virtualDescendantId) {
        record.setSource(root, virtualDescendantId);
    }
}
