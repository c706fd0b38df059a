/*
 * Built with a SOTPSendRunnableV3 and reads its request entity only when run, turning the real
 * service code into a short toast text.
 */
package ctrip.business.comm;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/**
 * Shows a "use cache" toast for the request's service code. It needs a request bean, and Toast
 * needs a Looper thread.
 */
class SOTPCacheToastRunnableV3 implements Runnable {

    final SOTPSendRunnableV3 sendRunnable;

    public SOTPCacheToastRunnableV3(SOTPSendRunnableV3 sendRunnable) {
        this.sendRunnable = sendRunnable;
    }

    public void run() {
        Toast.makeText(FoundationContextHolder.getContext(), this.sendRunnable.requestEntity.getRequestBean().getRealServiceCode() + "use cache", Toast.LENGTH_SHORT).show();
    }
}
