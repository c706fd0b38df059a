/*
 * Handles the result of loading one gallery page's image. On either outcome it removes the URL's
 * entry from the adapter's image-loader manager. On success it puts the bitmap into the plain
 * image view, and into the photo view unless that view is already marked with a big or error
 * image. For a full-image load, success either sends the bitmap to super resolution through
 * SuperResolutionListener or goes straight to the adapter's full-image step, and failure also goes
 * to that step. Every view and value the callbacks need is captured in the constructor.
 */
package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.business.imageloader.listener.ImageLoadListener;

import unnamed.ViewIdResources;

public class PageImageLoadListener implements ImageLoadListener {
    public final PageViewAdapter adapter;
    public final String imageUrl;
    public final boolean isFullImage;
    public final UpDownRelativeLayout layout;
    public final PhotoView photoView;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final View tipsView;
    public final ImageItem imageItem;
    public final long startTime;
    public final int position;
    public final View itemView;

    public PageImageLoadListener(PageViewAdapter adapter, String imageUrl, boolean isFullImage, UpDownRelativeLayout layout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View tipsView, ImageItem imageItem, long startTime, int position, View itemView) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.isFullImage = isFullImage;
        this.layout = layout;
        this.photoView = photoView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.tipsView = tipsView;
        this.imageItem = imageItem;
        this.startTime = startTime;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onLoadingStarted(String imageUrl, ImageView view) {
    }

    @Override
    public void onLoadingFailed(String imageUrl, ImageView view, Throwable t) {
        // Removing the key means stopAllImageLoader will not close this finished request later;
        // while the manager is stopped, this call does nothing.
        PageViewAdapter.getImageLoaderManager(this.adapter).removeDataSource(this.imageUrl);
        // Only the full-image listener goes on after a failure, passing true as the last argument
        // where the success path passes false; otherwise a failure has no further effect here.
        if (this.isFullImage) {
            PageViewAdapter.loadFullImageAction(this.adapter, this.layout, this.photoView, this.imageView, this.progressBar, this.tipsView, this.imageItem, this.startTime, this.position, this.itemView, true);
        }
    }

    @Override
    public void onLoadingComplete(String uri, ImageView view, Bitmap loadedImage) {
        PageViewAdapter.onPreloadImageAction(this.adapter, this.position, this.imageItem, loadedImage);
        PageViewAdapter.getImageLoaderManager(this.adapter).removeDataSource(this.imageUrl);
        View view1 = this.photoView;
        // The photo view's load_image_type tag records what it already shows; when it holds the
        // error tag, neither view is updated, so a shown error stays in place.
        if (!"erro_image_tag".equals(String.valueOf(view1.getTag(ViewIdResources.load_image_type)))) {
            this.imageView.setImageBitmap(loadedImage);
            // If the photo view is already tagged with the big image, only the plain image view
            // gets this bitmap and the larger picture is kept; otherwise the photo view is tagged
            // as showing the small image.
            if (!"big_image_tag".equals(String.valueOf(this.photoView.getTag(ViewIdResources.load_image_type)))) {
                this.photoView.setTag(ViewIdResources.load_image_type, "small_image_tag");
                this.photoView.setImageBitmap(loadedImage);
            }
        }
        if (this.isFullImage) {
            // The custom background adapter is optional and is told only about full-image loads.
            if (PageViewAdapter.getCustomBgAdapter(this.adapter) != null) {
                PageViewAdapter.getCustomBgAdapter(this.adapter).onImageLoadSuccess(this.itemView, loadedImage, this.position, this.imageItem);
            }
            // Supported sizes go through super resolution first, others continue with the full image directly
            if (loadedImage != null && VersionBaseUtils.isImageSizeSupport(loadedImage.getWidth(), loadedImage.getHeight())) {
                // The listener keeps this bitmap so the super resolution tasks can log against it
                // and fall back to the full-image step.
                VersionBaseUtils.startSR(loadedImage, new SuperResolutionListener(this, loadedImage));
            } else {
                PageViewAdapter.loadFullImageAction(this.adapter, this.layout, this.photoView, this.imageView, this.progressBar, this.tipsView, this.imageItem, this.startTime, this.position, this.itemView, false);
            }
        }
    }
}
