/*
 * Loading spinner whose style depends on the SDK. On the international SDK it uses the gallery
 * loading style resource with no style attribute; otherwise it uses the platform small title
 * progress bar style. The style arguments passed to the four-argument constructor are not used.
 */
package ctrip.base.ui.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;

import unnamed.StyleResources;

public class GalleryImageLoadingView extends ProgressBar {

    public GalleryImageLoadingView(Context context) {
        this(context, null);
    }

    public GalleryImageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GalleryImageLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,
                CTMediaToolsExternalApiProvider.isInternationalSDK() ? 0 : android.R.attr.progressBarStyleSmallTitle,
                CTMediaToolsExternalApiProvider.isInternationalSDK() ? StyleResources.ct_style_gallery_detail_image_loading : 0);
    }
}
