package unnamed;

import android.graphics.drawable.Drawable;

/** Argument checks of the image pipeline, and the release of a drawable it no longer shows. */
public final class DrawableReleaser {
    private DrawableReleaser() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /** Fails with the message when the reference is missing. */
    public static <T> T checkPresent(T reference, Object errorMessage) {
        if (reference == null) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** Detaches the drawable from whatever view it called back to. */
    public static void release(Drawable drawable) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }
}
