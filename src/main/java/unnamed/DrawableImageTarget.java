/*
 * Shows each Drawable the animatable base target hands over by setting it directly on the wrapped
 * ImageView; a null resource clears the image.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Sets loaded {@link android.graphics.drawable.Drawable}s on an {@link
 * android.widget.ImageView}.
 */

public class DrawableImageTarget extends AnimatableViewTarget<Drawable> {

    public DrawableImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void setResourceInternal(@Nullable Drawable resource) {
        view.setImageDrawable(resource);
    }
}
