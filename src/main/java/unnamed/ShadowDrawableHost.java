/*
 * Contract for a view-backed object that exposes its background drawable, shadow visibility,
 * shadow padding, enabled state and View.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ShadowDrawableHost {
    void setBackground(Drawable drawable);
    Drawable getBackground();

    boolean isShadowVisible();

    void setShadowPadding(int left, int top, int right, int bottom);
 
    View getView();

    boolean isEnabled();
}
