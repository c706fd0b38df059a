package unnamed;

import com.facebook.imagepipeline.image.CloseableStaticBitmap;

/**
 * A decoded still bitmap that keeps its EXIF orientation and rotation angle, so drawables made
 * from it can turn it upright: Fresco's CloseableStaticBitmap under the name the app uses.
 */
public interface ExifCloseableImage extends CloseableStaticBitmap {
}
