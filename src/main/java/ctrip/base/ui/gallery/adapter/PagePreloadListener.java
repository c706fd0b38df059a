/*
 * Handles the preload of one page's image. On success the bitmap goes to the adapter's preload
 * hook, the URL's data-source entry is removed, and the large-image step is posted to the UI
 * thread through PagePreloadTask. On failure it removes the entry, logs the failed load against
 * the item's large and small URLs with the start time, and shows the load-error state on the
 * captured views.
 */
package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

public class PagePreloadListener implements ImageLoadListener {
    public final PageViewAdapter adapter;
    public final String imageUrl;
    public final ImageItem imageItem;
    public final long startTime;
    public final UpDownRelativeLayout layout;
    public final PhotoView photoView;
    public final ImageView imageView;
    public final ProgressBar progressBar;
    public final View tipsView;
    public final int position;
    /**
     * When false, a successful preload does not notify the custom background adapter; the rest of
     * the success path runs either way.
     */
    public final boolean notifySuccess;
    public final View itemView;

    public PagePreloadListener(PageViewAdapter adapter, String imageUrl, ImageItem imageItem, long startTime, UpDownRelativeLayout layout, PhotoView photoView, ImageView imageView, ProgressBar progressBar, View tipsView, int position, boolean notifySuccess, View itemView) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
        this.imageItem = imageItem;
        this.startTime = startTime;
        this.layout = layout;
        this.photoView = photoView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.tipsView = tipsView;
        this.position = position;
        this.notifySuccess = notifySuccess;
        this.itemView = itemView;
    }

    @Override
    public void onLoadingStarted(String imageUrl, ImageView view) {
    }

    @Override
    public void onLoadingFailed(String imageUrl, ImageView view, Throwable t) {
        PageViewAdapter.getImageLoaderManager(this.adapter).removeDataSource(this.imageUrl);
        // The error text is the throwable's message, or an empty string when no throwable was
        // given.
        PageViewAdapter.logImageLoadAction(this.adapter, false, this.imageItem.largeUrl, t == null ? "" : t.getMessage(), false, this.imageItem.smallUrl, null, this.startTime);
        PageViewAdapter.showLoadErrorAction(this.adapter, this.layout, this.photoView, this.imageView, this.progressBar, this.tipsView, this.imageItem);
    }

    @Override
    public void onLoadingComplete(String uri, ImageView view, Bitmap loadedImage) {
        PageViewAdapter.onPreloadImageAction(this.adapter, this.position, this.imageItem, loadedImage);
        PageViewAdapter.getImageLoaderManager(this.adapter).removeDataSource(this.imageUrl);
        // Both the flag and a non-null custom background adapter are needed before the adapter is
        // notified.
        if (this.notifySuccess && PageViewAdapter.getCustomBgAdapter(this.adapter) != null) {
            PageViewAdapter.getCustomBgAdapter(this.adapter).onImageLoadSuccess(this.itemView, loadedImage, this.position, this.imageItem);
        }
        // The large-image step updates views, so it is posted to the UI thread instead of running
        // inside this callback.
        ThreadUtils.runOnUiThread(new PagePreloadTask(this, loadedImage));
    }
}
