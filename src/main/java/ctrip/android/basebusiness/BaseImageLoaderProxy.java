/*
 * A single shared proxy that passes image loading on to a BaseImageLoader supplied through init.
 * The nested Holder class creates the one instance the first time getInstance is called. Each load
 * call first checks that a delegate is set, then hands its arguments straight to it. The two
 * nested listener interfaces report started, failed and complete events for Bitmap and Drawable
 * results.
 */
package ctrip.android.basebusiness;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BaseImageLoaderProxy implements BaseImageLoader {

    /**
     * Null until init runs; init can be called again to swap it, and passing null makes every
     * later load call throw.
     */
    private BaseImageLoader mImageLoader;

    public static class Holder {
        /**
         * Class loading sets this field once, when getInstance first touches Holder, so no
         * explicit locking is needed.
         */
        private static final BaseImageLoaderProxy instance = new BaseImageLoaderProxy();

        private Holder() {
        }
    }

    public static BaseImageLoaderProxy getInstance() {
        return BaseImageLoaderProxy.Holder.instance;
    }

    public void init(BaseImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    private BaseImageLoaderProxy() {
    }


    /**
     * Guards both load methods, so a call made before init fails at once with
     * IllegalStateException instead of a NullPointerException deeper down.
     */
    private void checkImageLoaderProxy() {
        if (mImageLoader == null) {
            throw new IllegalStateException("BaseUIImageLoaderProxy must init before use it");
        }
    }


    @Override
    public void loadBitmap(String url, final ImageLoadListener listener) {
        checkImageLoaderProxy();
        mImageLoader.loadBitmap(url, listener);
    }


    @Override
    public Bitmap loadBitmapSync(String imageUrl) {
        checkImageLoaderProxy();
        return mImageLoader.loadBitmapSync(imageUrl);
    }

    /**
     * 图片加载回调函数
     */
    public interface ImageLoadListener {
        void onLoadingStarted(String imageUri, ImageView view);

        void onLoadingFailed(String imageUri, ImageView view, Throwable failReason);

        void onLoadingComplete(String imageUri, ImageView view, Bitmap bitmap);
    }

    public interface DrawableLoadListener {
        void onLoadingStarted(String imageUri, ImageView view);

        void onLoadingFailed(String imageUri, ImageView view, Throwable failReason);

        void onLoadingComplete(String imageUri, ImageView view, Drawable drawable);
    }

}
