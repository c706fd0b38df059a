/*
 * A BitmapDrawable whose draw paints only the overlay drawable, if one is set, and never calls
 * super, so its own bitmap is never drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class OverlayDrawable extends BitmapDrawable {
    public Drawable overlay;

    public void setOverlay(Drawable drawable) {
        this.overlay = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (overlay != null) {
            overlay.draw(canvas);
        }
    }
}
