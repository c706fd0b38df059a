/*
 * Adapts the app's image loader to the base components' loader interface. Async loads relay each
 * of the three callbacks to the caller's listener unchanged, and sync loads pass straight through.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ctrip.android.basebusiness.BaseImageLoader;
import ctrip.android.basebusiness.BaseImageLoaderProxy;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;

/**
 * The base components' image loader (the map markers' pictures), set at start by
 * CtripImageLoaderInitializer: it loads through the app's image loader with its default options.
 */
public class BaseImageLoaderSource implements BaseImageLoader {

    @Override
    public void loadBitmap(String url, final BaseImageLoaderProxy.ImageLoadListener listener) {
        // The caller must pass a non-null listener, since it is dereferenced in each callback.
        CtripImageLoader.getInstance().loadBitmap(url, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
                listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                listener.onLoadingFailed(imageUri, view, throwable);
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
    }

    @Override
    public Bitmap loadBitmapSync(String imageUrl) {
        // Runs synchronously: the calling thread waits for the loader and gets its bitmap back as
        // is.
        return CtripImageLoader.getInstance().loadBitmapSync(imageUrl, null);
    }
}
