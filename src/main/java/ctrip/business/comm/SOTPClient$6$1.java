package ctrip.business.comm;

import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/**
 * Shows a "use cache" toast for the request's service code. It needs a request bean, and Toast
 * needs a Looper thread.
 */
class SOTPClient$6$1 implements Runnable {

    final SOTPClient$6 this$1;

    public SOTPClient$6$1(SOTPClient$6 outer) {
        this.this$1 = outer;
    }

    public void run() {
        Toast.makeText(FoundationContextHolder.getContext(), this.this$1.val$requestEntity.getRequestBean().getRealServiceCode() + "use cache", Toast.LENGTH_SHORT).show();
    }
}
