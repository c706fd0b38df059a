package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.transformation.BitmapTransformation;

/**
 * Applies a decode option's bitmap transformation to a freshly decoded bitmap, as Fresco's own
 * decoder does. With no transformation the bitmap is left as it is.
 */
public final class ReferenceHooks {

    private ReferenceHooks() {}

    public static void onDecoded(BitmapTransformation transformation, CloseableReference<Bitmap> bitmapReference) {
        if (transformation == null || bitmapReference == null) {
            return;
        }
        // The bitmap is changed in place, and the reference keeps pointing to it.
        Bitmap bitmap = bitmapReference.get();
        // Set before transform so that the bitmap keeps the transparent pixels the transformation
        // writes.
        if (transformation.modifiesTransparency()) {
            bitmap.setHasAlpha(true);
        }
        transformation.transform(bitmap);
    }
}
