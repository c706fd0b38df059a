/*
 * Static helpers that choose a display-options preset and a loading listener, then hand a URL plus
 * an ImageView, or a bitmap listener, to the shared image loader singleton. Every public method
 * first calls ImageLoadGuard.ensureInitialized() and then passes the URL through getImageUrl
 * before reaching the loader. The large-image methods pair the large-image options with a
 * progress-bar listener set to center crop. The small-image methods use the default options and
 * listener, and some variants swap in a drawable resource. The class keeps no state of its own.
 */
package ctrip.business.pic.support;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;

import unnamed.ImageLoadGuard;

public class ImageLoaderHelper {
    /**
     * This is the only overload where the caller supplies both the options and the listener, so no
     * preset is applied.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions displayImageOptions, DrawableLoadListener drawableLoadListener) {
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, displayImageOptions, drawableLoadListener);
    }

    public static void displayLargeImage(ImageView imageView, String url, ProgressBar progressBar) {
        ImageLoadGuard.ensureInitialized();
        // The listener comes from the helper factory, built with CENTER_CROP and the progress bar.
        // Unlike the four-argument overload below, this path sets no failure image.
        CtripLargeImageLoadingListener makeAllInOneLargeImageLoadingListener = AsyncImageLoaderHelper.getCtripLargeImageLoadingListener(ImageView.ScaleType.CENTER_CROP, progressBar);
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, AsyncImageLoaderHelper.getCtripDisplayLargeImageOption(), makeAllInOneLargeImageLoadingListener);
    }

    public static void displayLargeImageWithSmallStyle(ImageView imageView, String url, ProgressBar progressBar) {
        ImageLoadGuard.ensureInitialized();
        // The style-2 listener is constructed directly and takes the progress bar first and the
        // scale type second, which is the reverse of the factory call above.
        CtripLargeImageLoadingListenerStyle2 ctripLargeImageLoadingListenerStyle2 = new CtripLargeImageLoadingListenerStyle2(progressBar, ImageView.ScaleType.CENTER_CROP);
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, AsyncImageLoaderHelper.getCtripDisplayLargeImageOption(), ctripLargeImageLoadingListenerStyle2);
    }

    public static void displaySmallImage(ImageView imageView, String url) {
        ImageLoadGuard.ensureInitialized();
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, AsyncImageLoaderHelper.getCtripDispalyImageOption(), AsyncImageLoaderHelper.getCtripImageLoadingListener());
    }

    /**
     * Returns the URL unchanged. Every loader call in the class goes through this method, so
     * changing it changes the URL that all of them use.
     */
    private static String getImageUrl(String url) {
        return url;
    }

    public static void loadImage(String url, ImageLoadListener imageLoadListener) {
        ImageLoadGuard.ensureInitialized();
        // Hands the result to imageLoadListener through loadBitmap instead of binding it to an
        // ImageView, using the small-image options preset.
        CtripImageLoader.getInstance().loadBitmap(getImageUrl(url), AsyncImageLoaderHelper.getCtripDispalyImageOption(), imageLoadListener);
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoadGuard.ensureInitialized();
        // Uses the default options and passes no listener.
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, AsyncImageLoaderHelper.getCtripDispalyImageOption());
    }

    /**
     * failImageRes is the image shown on failure. It is set on the listener, while the display
     * options stay the plain large-image preset.
     */
    public static void displayLargeImage(ImageView imageView, String url, int failImageRes, ProgressBar progressBar) {
        ImageLoadGuard.ensureInitialized();
        // The listener is built directly rather than through the factory so that setResFailImage
        // can be applied to this instance before the load starts.
        CtripLargeImageLoadingListener ctripLargeImageLoadingListener = new CtripLargeImageLoadingListener(progressBar, ImageView.ScaleType.CENTER_CROP);
        ctripLargeImageLoadingListener.setResFailImage(failImageRes);
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, AsyncImageLoaderHelper.getCtripDisplayLargeImageOption(), ctripLargeImageLoadingListener);
    }

    public static void displaySmallImage(ImageView imageView, String url, int imageRes) {
        ImageLoadGuard.ensureInitialized();
        // The factory result is cast so that setImageStateRes can be called on it. The cast throws
        // ClassCastException if the factory returns another listener type.
        CtripImageLoadingListener ctripImageLoadingListener = (CtripImageLoadingListener) AsyncImageLoaderHelper.getCtripImageLoadingListener();
        ctripImageLoadingListener.setImageStateRes(imageRes);
        // RES_EMPTY_IMAGE selects the preset with no resource. Any other imageRes is passed as a
        // drawable id to the resource-taking options.
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, imageRes == CtripImageLoadingListener.RES_EMPTY_IMAGE ? AsyncImageLoaderHelper.getCtripDispalyImageOption() : AsyncImageLoaderHelper.getCtripDispalyImageOption(imageRes), ctripImageLoadingListener);
    }

    public static void displayImage(String url, @DrawableRes int imageRes, ImageView imageView) {
        ImageLoadGuard.ensureInitialized();
        // imageRes goes straight to the resource-taking options, with no RES_EMPTY_IMAGE check as
        // in displaySmallImage above.
        CtripImageLoader.getInstance().displayImage(getImageUrl(url), imageView, AsyncImageLoaderHelper.getCtripDispalyImageOption(imageRes));
    }
}
