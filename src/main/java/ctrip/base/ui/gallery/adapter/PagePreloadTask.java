/*
 * Carries a preloaded bitmap onto the UI thread. There it hands the bitmap to the adapter's
 * large-image step, together with the views, item and start time captured by its
 * PagePreloadListener.
 */
package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;

public class PagePreloadTask implements Runnable {
    public final Bitmap bitmap;
    public final PagePreloadListener listener;

    public PagePreloadTask(PagePreloadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        PageViewAdapter.loadLargeImageAction(this.listener.adapter, this.listener.layout, this.listener.photoView, this.listener.imageView, this.listener.progressBar, this.listener.tipsView, this.listener.imageItem, this.bitmap, this.listener.startTime);
    }
}
