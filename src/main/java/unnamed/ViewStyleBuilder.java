/*
 * Declares setters for a view's color, clickability, selection, icon and radius; each returns the
 * builder so calls can be chained, and the icon may be null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public interface ViewStyleBuilder {
    ViewStyleBuilder setColor(@ColorInt int color);

    ViewStyleBuilder setClickable(boolean clickable);

    ViewStyleBuilder setSelected(boolean selected);

    ViewStyleBuilder setIcon(@Nullable Drawable icon);

    ViewStyleBuilder setRadius(float radius);
}
