/*
 * Builds drawables for the image pipeline. ExifCloseableImage bitmaps are wrapped in an
 * OrientedDrawable when a rotation angle or EXIF orientation calls for a transform, and any other
 * image type goes to the optional delegate factory. The work runs inside a trace section, which
 * the finally block closes on every exit path.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.facebook.drawee.drawable.OrientedDrawable;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.systrace.FrescoSystrace;

public class ExifDrawableFactory implements DrawableFactory {
    public final Resources resources;
    public final DrawableFactory delegateFactory;

    public ExifDrawableFactory(Resources resources, DrawableFactory delegateFactory) {
        this.resources = resources;
        this.delegateFactory = delegateFactory;
    }

    @Override
    public Drawable createDrawable(CloseableImage i) {
        try {
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.beginSection("DefaultDrawableFactory#createDrawable");
            }

            if (i instanceof ExifCloseableImage) {
                ExifCloseableImage rotatedImage = (ExifCloseableImage)i;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(this.resources, rotatedImage.getUnderlyingBitmap());
                Drawable out;
                // When both checks are false, for example angle 0 with orientation NORMAL, the
                // plain BitmapDrawable is returned with no wrapping.
                if (!hasRotationAngle(rotatedImage) && !hasExifOrientation(rotatedImage)) {
                    out = bitmapDrawable;
                } else {
                    out = new OrientedDrawable(bitmapDrawable, rotatedImage.getRotationAngle(), rotatedImage.getExifOrientation());
                }

                return out;
            }

            if (this.delegateFactory != null && this.delegateFactory.supportsImageType(i)) {
                return this.delegateFactory.createDrawable(i);
            }
        } finally {
            if (FrescoSystrace.isTracing()) {
                FrescoSystrace.endSection();
            }

        }

        // Reached when the image is not an ExifCloseableImage and the delegate is null or rejects
        // it. Because supportsImageType returns true for every image, callers pass every image
        // here and must handle this null.
        return null;
    }

    @Override
    public boolean supportsImageType(CloseableImage i) {
        return true;
    }

    public static boolean hasExifOrientation(ExifCloseableImage rotatedImage) {
        // Normal and undefined orientations both mean no transform.
        return rotatedImage.getExifOrientation() != ExifInterface.ORIENTATION_NORMAL && rotatedImage.getExifOrientation() != ExifInterface.ORIENTATION_UNDEFINED;
    }

    public static boolean hasRotationAngle(ExifCloseableImage rotatedImage) {
        // Both 0 and -1 are treated as no rotation, so only other angles, such as 90, trigger an
        // OrientedDrawable.
        return rotatedImage.getRotationAngle() != 0 && rotatedImage.getRotationAngle() != -1;
    }
}
