package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads a colour resource for the context's theme; d is the short name some callers use. */
public final class ColorResolver {
    private ColorResolver() {}

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Gives the same value as getColor for the same arguments.
     */
    public static int d(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
