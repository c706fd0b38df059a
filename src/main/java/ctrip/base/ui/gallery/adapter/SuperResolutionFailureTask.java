/*
 * Runs on the UI thread after super resolution fails. It logs the failure code together with the
 * source bitmap, except for code "0". It then continues the page with the ordinary full-image
 * step, so the page still gets its full image when super resolution does not work.
 */
package ctrip.base.ui.gallery.adapter;

import ctrip.base.ui.gallery.ImageItem;

public class SuperResolutionFailureTask implements Runnable {
    public final String code;
    public final SuperResolutionListener listener;

    public SuperResolutionFailureTask(SuperResolutionListener listener, String code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        // Code "0" is not logged as a failure
        if (!"0".equals(this.code)) {
            PageViewAdapter adpater = this.listener.pageImageLoadListener.adapter;
            ImageItem imageItem = this.listener.pageImageLoadListener.imageItem;
            // The fifth argument is true, the same value the success task passes, and the source
            // bitmap is logged with the code as the error text.
            PageViewAdapter.logImageLoadAction(adpater, false, imageItem.largeUrl, this.code, true, imageItem.smallUrl, this.listener.bitmap, this.listener.pageImageLoadListener.startTime);
        }
        // This is the same call the load listener makes when the size is not supported, with false
        // as the last argument, so a failed attempt ends where an unsupported size would have
        // gone.
        PageViewAdapter.loadFullImageAction(this.listener.pageImageLoadListener.adapter, this.listener.pageImageLoadListener.layout, this.listener.pageImageLoadListener.photoView, this.listener.pageImageLoadListener.imageView, this.listener.pageImageLoadListener.progressBar, this.listener.pageImageLoadListener.tipsView, this.listener.pageImageLoadListener.imageItem, this.listener.pageImageLoadListener.startTime, this.listener.pageImageLoadListener.position, this.listener.pageImageLoadListener.itemView, false);
    }
}
