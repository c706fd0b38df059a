package ctrip.android.basebusiness;

import android.graphics.Bitmap;

/**
 * The image loader the base components use, supplied by the app through BaseImageLoaderProxy.init.
 */
public interface BaseImageLoader {

    /** Loads the image in the background and reports through the listener. */
    void loadBitmap(String url, BaseImageLoaderProxy.ImageLoadListener listener);

    /** Loads the image on the calling thread; null when it can't be loaded. */
    Bitmap loadBitmapSync(String imageUrl);
}
