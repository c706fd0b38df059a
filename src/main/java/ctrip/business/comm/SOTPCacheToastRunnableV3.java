package ctrip.business.comm;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/**
 * Shows a "use cache" toast for the request's service code. It needs a request bean, and Toast
 * needs a Looper thread.
 */
class SOTPCacheToastRunnableV3 implements Runnable {

    final SOTPSendRunnableV3 this$1;

    public SOTPCacheToastRunnableV3(SOTPSendRunnableV3 outer) {
        this.this$1 = outer;
    }

    public void run() {
        Toast.makeText(FoundationContextHolder.getContext(), this.this$1.val$requestEntity.getRequestBean().getRealServiceCode() + "use cache", Toast.LENGTH_SHORT).show();
    }
}
