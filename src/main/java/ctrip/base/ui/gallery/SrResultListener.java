/*
 * Receives the enhancement outcome and posts SrFailedRunnable or SrSuccessRunnable to the UI
 * thread, passing itself so the runnable can reach the load callback and the bitmap.
 */
package ctrip.base.ui.gallery;

import android.graphics.Bitmap;

import ctrip.base.ui.gallery.hiai.ImageResultListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.SuperResolutionResult;

public class SrResultListener implements ImageResultListener {
        public final ImageLoadCallback callback;
        /**
         * The bitmap as loaded before enhancement; both runnables pass it to the result log.
         */
        public final Bitmap bitmap;

        public SrResultListener(ImageLoadCallback callback, Bitmap bitmap) {
            this.callback = callback;
            this.bitmap = bitmap;
        }

        @Override
        public void failed(String fail) {
            ThreadUtils.runOnUiThread(new SrFailedRunnable(this, fail));
        }

        @Override
        public void success(final SuperResolutionResult result) {
            ThreadUtils.runOnUiThread(new SrSuccessRunnable(this, result));
        }
    }
