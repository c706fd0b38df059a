/*
 * Runs on the UI thread after super resolution succeeds. It logs a successful load, then shows the
 * upscaled bitmap on the captured views through the adapter's big-image step.
 */
package ctrip.base.ui.gallery.adapter;

import ctrip.base.ui.gallery.ImageItem;

import unnamed.SuperResolutionResult;

public class SuperResolutionSuccessTask implements Runnable {
    public final SuperResolutionListener listener;
    public final SuperResolutionResult result;

    public SuperResolutionSuccessTask(SuperResolutionListener listener, SuperResolutionResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        PageViewAdapter adpater = this.listener.pageImageLoadListener.adapter;
        ImageItem imageItem = this.listener.pageImageLoadListener.imageItem;
        // The listener's source bitmap is logged, not the result, with an empty error text and the
        // same true flag the failure task passes.
        PageViewAdapter.logImageLoadAction(adpater, true, imageItem.largeUrl, "", true, imageItem.smallUrl, this.listener.bitmap, this.listener.pageImageLoadListener.startTime);
        PageViewAdapter.applyBigImageAction(this.listener.pageImageLoadListener.adapter, this.result.getBitmap(), this.listener.pageImageLoadListener.layout, this.listener.pageImageLoadListener.photoView, this.listener.pageImageLoadListener.imageView, this.listener.pageImageLoadListener.progressBar, this.listener.pageImageLoadListener.tipsView, this.listener.pageImageLoadListener.imageItem);
    }
}
