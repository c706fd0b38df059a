/*
 * Builds ImageLoaderOptions presets whose drawable serves as the placeholder passed to
 * IShareConfigSource.displayImage, and defines the Callback and ImageInfo types through which that
 * load reports its result. Each factory call creates a fresh drawable and options object, so
 * presets are never shared between image views.
 */
package ctrip.business.share.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ctrip.business.share.R;
import ctrip.foundation.FoundationContextHolder;

/**
 * 图片Loader
 *
 */
public class CTShareImageLoader {

    /**
     * default image Loader option
     *
     */
    public static class ImageLoaderOptions {
        /**
         * May be null when the IM placeholder resource cannot be loaded.
         */
        public Drawable defaultDrawable;

        public ImageLoaderOptions(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
        }
    }

    /**
     * image Loader callback
     *
     */
    public interface Callback {
        public void onLoadingStarted(String imageUri, ImageView view);

        public void onLoadingFailed(String imageUri, ImageView view, Throwable e);

        public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedImage, ImageInfo info);
    }

    public static class ImageInfo {
        public int width;
        public int height;
        public int gifDurationMs;
    }

    public static ImageLoaderOptions getDefaultImageLoaderOptions() {
        // Six-digit form, so alpha is FF: an opaque light grey.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#EEEEEE"));
        return new ImageLoaderOptions(drawable);
    }

    public static ImageLoaderOptions getPromoImageLoaderOptions() {
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#E9E9E9"));
        return new ImageLoaderOptions(drawable);
    }

    public static ImageLoaderOptions getTransparentDefaultImageLoaderOptions() {
        // Color value 0 has zero alpha, giving a fully transparent placeholder.
        ColorDrawable drawable = new ColorDrawable(0);
        return new ImageLoaderOptions(drawable);
    }

    public static ImageLoaderOptions getIMListImageLoaderOptions() {
        // Stays null if the resource lookup throws, so this preset can carry no placeholder at
        // all.
        Drawable drawable = null;
        try {
            int id = R.drawable.ico_share_sdk_head_placeholder;
            // Any failure here, such as a null context from the holder, is swallowed and the
            // options are built with a null drawable.
            drawable = FoundationContextHolder.getContext().getResources().getDrawable(id);
        } catch (Exception e) {

        }
        return new ImageLoaderOptions(drawable);
    }
}
