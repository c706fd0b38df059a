/*
 * Thin wrappers over android.view.Gravity: one positions a w-by-h box inside container into
 * outRect, and the other converts relative start/end gravity to absolute left/right for a layout
 * direction.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;

import androidx.annotation.NonNull;

public final class GravityUtils {

    public static void applyGravity(int gravity, int w, int h, @NonNull Rect container, @NonNull Rect outRect, int layoutDirection) {
        Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
    }

    public static int toAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

}
