/*
 * Reads colour and drawable resources through ContextCompat, which resolves them against the given
 * context's theme; the class holds no state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Reads colour and drawable resources for the context's theme. */
public final class ContextResources {
    private ContextResources() {}

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
