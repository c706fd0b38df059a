package ctrip.base.ui.gallery;

import unnamed.SuperResolutionResult;

/**
 * Runs on the UI thread once enhancement succeeds. It logs success with the pre-enhancement
 * bitmap, then shows result.getBitmap() as the large image.
 */
public class SrSuccessRunnable implements Runnable {
        public final SrResultListener listener;
        public final SuperResolutionResult result;

        public SrSuccessRunnable(SrResultListener listener,
                SuperResolutionResult result) {
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            GalleryDetailActivity.logImageLoadResult(listener.callback.pagerAdapter.activity, true, listener.callback.item.largeUrl, "", true,
                    listener.callback.item.smallUrl, listener.bitmap);
            GalleryDetailActivity.GalleryPagerAdapter.onLargeImageLoaded(listener.callback.pagerAdapter, listener.callback.item, listener.callback.thumbView,
                    listener.callback.loadingView, listener.callback.photoView, result.getBitmap());
        }
    }
