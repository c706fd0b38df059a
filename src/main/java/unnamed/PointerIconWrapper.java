/*
 * Wraps a platform PointerIcon. The static factory and the helper calls on API 24 and above go
 * through a nested class whose methods are marked DoNotInline, so the platform calls stay in
 * separate methods.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.PointerIcon;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

/**
 * A wrapper class for platform-specific {@link android.view.PointerIcon}.
 */
public final class PointerIconWrapper {

    @NonNull
    public static PointerIconWrapper fromSystemIcon(@NonNull Context context, int iconId) {
        // The platform call needs API 24, so callers must check the SDK level before using this
        // factory.
        return new PointerIconWrapper(Api24Helper.getSystemIcon(context, iconId));
    }

    public final PointerIcon icon;

    public PointerIconWrapper(PointerIcon icon) {
        this.icon = icon;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    public Object unwrap() {
        // Returns the held PointerIcon as a plain Object, or null if it was built with null.
        return icon;
    }

    @RequiresApi(24)
    public static class Api24Helper {
        @DoNotInline
        public static PointerIcon getSystemIcon(Context context, int iconId) {
            return PointerIcon.getSystemIcon(context, iconId);
        }

        @DoNotInline
        public static PointerIcon loadIcon(Resources resources, int iconId) {
            // Loads the icon from resources by id through PointerIcon.load.
            return PointerIcon.load(resources, iconId);
        }

        @DoNotInline
        public static PointerIcon createIcon(Bitmap bitmap, float hotSpotX, float hotSpotY) {
            // Creates the icon from the bitmap, with the hot spot given in bitmap pixel
            // coordinates.
            return PointerIcon.create(bitmap, hotSpotX, hotSpotY);
        }

    }
}
