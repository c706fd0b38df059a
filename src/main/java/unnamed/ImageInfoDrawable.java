/*
 * Wraps a drawable but reports the ImageInfo's width and height as its intrinsic size, instead of
 * the wrapped drawable's own size.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

import com.facebook.imagepipeline.image.ImageInfo;

public class ImageInfoDrawable extends DrawableWrapper implements Drawable.Callback {
    public final ImageInfo imageInfo;

    public ImageInfoDrawable(Drawable drawable, ImageInfo imageInfo) {
        super(drawable);
        this.imageInfo = imageInfo;
    }

    @Override
    public int getIntrinsicHeight() {
        // imageInfo must be non-null, or both size getters throw.
        return imageInfo.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return imageInfo.getWidth();
    }
}
