/*
 * Receives the super resolution outcome for one loaded bitmap and posts the matching success or
 * failure task to the UI thread. It keeps the load listener and the source bitmap for those tasks.
 */
package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;

import ctrip.base.ui.gallery.hiai.ImageResultListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import unnamed.SuperResolutionResult;

public class SuperResolutionListener implements ImageResultListener {
    public final PageImageLoadListener pageImageLoadListener;
    public final Bitmap bitmap;

    public SuperResolutionListener(PageImageLoadListener pageImageLoadListener, Bitmap bitmap) {
        this.pageImageLoadListener = pageImageLoadListener;
        this.bitmap = bitmap;
    }

    @Override
    public void success(SuperResolutionResult result) {
        // Both callbacks hand over to the UI thread because each follow-up task updates views.
        ThreadUtils.runOnUiThread(new SuperResolutionSuccessTask(this, result));
    }

    @Override
    public void failed(final String code) {
        ThreadUtils.runOnUiThread(new SuperResolutionFailureTask(this, code));
    }
}
