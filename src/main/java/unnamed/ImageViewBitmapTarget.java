/*
 * Bitmap target that delivers a loaded bitmap by setting it on the wrapped ImageView through the
 * view field from AnimatableViewTarget.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewBitmapTarget extends AnimatableViewTarget<Bitmap> {
    public ImageViewBitmapTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void setResourceInternal(Bitmap bitmap) {
        this.view.setImageBitmap(bitmap);
    }
}
