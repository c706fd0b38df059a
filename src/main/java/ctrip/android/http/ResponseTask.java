/*
 * Runnable that delivers a successful CtripHttpResponse to the business callback and prints any
 * IOException it throws. It has no null check, and OkHttpCallback queues it only when callback is
 * non-null.
 */
package ctrip.android.http;

import java.io.IOException;

public class ResponseTask implements Runnable {
    private final OkHttpCallback outer;
    private final CtripHttpResponse response;

    public ResponseTask(OkHttpCallback outer, CtripHttpResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            outer.callback.onResponse(response);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
