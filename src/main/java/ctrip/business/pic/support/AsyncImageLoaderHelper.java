/*
 * Hands out image-loading listeners and preset DisplayImageOptions for the picture screens,
 * building a new object on every call. The presets differ mainly in caching: the default uses
 * memory and disk, WithOutDisc uses memory only, and WithOutMemory uses neither. All three use the
 * small loading drawable for the loading, empty and failed states. The large preset uses separate
 * large drawables for loading, no image and failure.
 */
package ctrip.business.pic.support;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;

import unnamed.DrawableResources;

public class AsyncImageLoaderHelper {

    public static DrawableLoadListener getCtripImageLoadingListener() {
        return new CtripImageLoadingListener();
    }

    /**
     * The constructor takes the progress bar first and the scale type second, the reverse of this
     * method's parameter order.
     */
    public static CtripLargeImageLoadingListener getCtripLargeImageLoadingListener(ImageView.ScaleType scaleType, ProgressBar progressBar) {
        return new CtripLargeImageLoadingListener(progressBar, scaleType);
    }

    public static DisplayImageOptions getCtripDispalyImageOption() {
        return getCtripDispalyImageOption(DrawableResources.common_pic_loading_s);
    }

    public static DisplayImageOptions getCtripDisplayImageOptionWithOutDisc() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableResources.common_pic_loading_s)
                .showImageForEmptyUri(DrawableResources.common_pic_loading_s)
                .showImageOnFail(DrawableResources.common_pic_loading_s)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getCtripDisplayImageOptionWithOutMemory() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableResources.common_pic_loading_s)
                .showImageForEmptyUri(DrawableResources.common_pic_loading_s)
                .showImageOnFail(DrawableResources.common_pic_loading_s)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .setBitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 模块大图统一loading图片
     */
    public static DisplayImageOptions getCtripDisplayLargeImageOption() {
        // Sets no bitmap config, unlike the other presets here.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(DrawableResources.common_pic_loading_l)
                .showImageForEmptyUri(DrawableResources.common_pic_no_image_l)
                .showImageOnFail(DrawableResources.common_pic_load_fail_l)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Despite its name, failed is also used for the loading and empty-URI placeholders. This
     * preset decodes in ARGB_8888 rather than RGB_565, which keeps alpha at four bytes per pixel
     * instead of two.
     */
    public static DisplayImageOptions getCtripDispalyImageOption(int failed) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(failed)
                .showImageForEmptyUri(failed)
                .showImageOnFail(failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .setBitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

}
