/*
 * Shows a short toast made of the request's real service code plus a fixed suffix, using the app
 * context from FoundationContextHolder.
 */
package ctrip.business.comm;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/**
 * Posted only on a cache hit with toast logging on. getRequestBean() must be non-null here, or
 * building the text throws.
 */
class SOTPCacheToastRunnableV2 implements Runnable {
    final SOTPSendRunnableV2 sendRunnable;

    public SOTPCacheToastRunnableV2(SOTPSendRunnableV2 sendRunnable) {
        this.sendRunnable = sendRunnable;
    }

    @Override
    public void run() {
        // The request entity is read through the send runnable when the toast runs, not when it
        // was posted.
        Toast.makeText(FoundationContextHolder.getContext(), this.sendRunnable.requestEntity.getRequestBean().getRealServiceCode() + "\u4f7f\u7528\u7f13\u5b58", Toast.LENGTH_SHORT).show();
    }
}
