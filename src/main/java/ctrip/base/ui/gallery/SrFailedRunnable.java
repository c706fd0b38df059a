/*
 * UI-thread handler for a failed enhancement. It logs the failure with the large and small URLs
 * and the bitmap sent to enhancement, then reloads the image through
 * GalleryPagerAdapter.reloadImage with the callback's views.
 */
package ctrip.base.ui.gallery;

public class SrFailedRunnable implements Runnable {
        public final SrResultListener listener;
        public final String failMessage;

        public SrFailedRunnable(SrResultListener listener, String failMessage) {
            this.listener = listener;
            this.failMessage = failMessage;
        }

        @Override
        public void run() {
            // A message of exactly "0" skips the log but still reloads; a null message is logged.
            if (!"0".equals(this.failMessage)) {
                GalleryDetailActivity.logImageLoadResult(listener.callback.pagerAdapter.activity, false, listener.callback.item.largeUrl, failMessage, true, listener.callback.item.smallUrl, listener.bitmap);
            }
            GalleryDetailActivity.GalleryPagerAdapter.reloadImage(listener.callback.pagerAdapter, listener.callback.item, listener.callback.thumbView, listener.callback.loadingView, listener.callback.photoView);
        }
    }
