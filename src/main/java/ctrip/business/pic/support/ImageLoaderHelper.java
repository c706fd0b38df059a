package ctrip.business.pic.support;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;

import unnamed.ImageLoadGuard;

/**
 * Static entry points that send every image request through CtripImageLoader, using one of the
 * shared option and listener presets from AsyncImageLoaderHelper.
 */
public class ImageLoaderHelper {
    public static void displayImage(String str, ImageView imageView, DisplayImageOptions displayImageOptions, DrawableLoadListener drawableLoadListener) {
        // Every entry point in this class calls ensureInitialized before touching the loader, so a
        // new overload should do the same first.
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, displayImageOptions, drawableLoadListener);
    }

    public static void displayLargeImage(ImageView imageView, String str, ProgressBar progressBar) {
        ImageLoadGuard.ensureInitialized();
        // This differs from displayLargeImageWithSmallStyle only in the listener. Here it comes
        // from the helper factory; there it is a Style2 instance.
        CtripLargeImageLoadingListener makeAllInOneLargeImageLoadingListener = AsyncImageLoaderHelper.getCtripLargeImageLoadingListener(ImageView.ScaleType.CENTER_CROP, progressBar);
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, AsyncImageLoaderHelper.getCtripDisplayLargeImageOption(), makeAllInOneLargeImageLoadingListener);
    }

    public static void displayLargeImageWithSmallStyle(ImageView imageView, String str, ProgressBar progressBar) {
        ImageLoadGuard.ensureInitialized();
        CtripLargeImageLoadingListenerStyle2 ctripLargeImageLoadingListenerStyle2 = new CtripLargeImageLoadingListenerStyle2(progressBar, ImageView.ScaleType.CENTER_CROP);
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, AsyncImageLoaderHelper.getCtripDisplayLargeImageOption(), ctripLargeImageLoadingListenerStyle2);
    }

    public static void displaySmallImage(ImageView imageView, String str) {
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, AsyncImageLoaderHelper.getCtripDispalyImageOption(), AsyncImageLoaderHelper.getCtripImageLoadingListener());
    }

    /**
     * This is the single hook for rewriting URLs. It returns its input unchanged, so a null or
     * empty string reaches the loader as given.
     */
    private static String getImageUrl(String str) {
        return str;
    }

    public static void loadImage(String str, ImageLoadListener imageLoadListener) {
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().loadBitmap(getImageUrl(str), AsyncImageLoaderHelper.getCtripDispalyImageOption(), imageLoadListener);
    }

    public static void displayImage(String str, ImageView imageView) {
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, AsyncImageLoaderHelper.getCtripDispalyImageOption());
    }

    /**
     * i is the image shown on failure. It is set on the listener, while the display options stay
     * the plain large-image preset.
     */
    public static void displayLargeImage(ImageView imageView, String str, int i, ProgressBar progressBar) {
        ImageLoadGuard.ensureInitialized();
        CtripLargeImageLoadingListener ctripLargeImageLoadingListener = new CtripLargeImageLoadingListener(progressBar, ImageView.ScaleType.CENTER_CROP);
        ctripLargeImageLoadingListener.setResFailImage(i);
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, AsyncImageLoaderHelper.getCtripDisplayLargeImageOption(), ctripLargeImageLoadingListener);
    }

    public static void displaySmallImage(ImageView imageView, String str, int i) {
        ImageLoadGuard.ensureInitialized();
        // The cast requires the factory to return a CtripImageLoadingListener. Any other listener
        // type throws ClassCastException here.
        CtripImageLoadingListener ctripImageLoadingListener = (CtripImageLoadingListener) AsyncImageLoaderHelper.getCtripImageLoadingListener();
        ctripImageLoadingListener.setImageStateRes(i);
        // RES_EMPTY_IMAGE selects the preset with no resource. Any other i is passed as a drawable
        // id to the resource-taking options.
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, i == CtripImageLoadingListener.RES_EMPTY_IMAGE ? AsyncImageLoaderHelper.getCtripDispalyImageOption() : AsyncImageLoaderHelper.getCtripDispalyImageOption(i), ctripImageLoadingListener);
    }

    public static void displayImage(String str, @DrawableRes int i, ImageView imageView) {
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().displayImage(getImageUrl(str), imageView, AsyncImageLoaderHelper.getCtripDispalyImageOption(i));
    }
}
