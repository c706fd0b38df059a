/*
 * Exposes the current analytics page to JavaScript and returns it through the callback tag that
 * the page supplied.
 */
package ctrip.android.view.h5.plugin;

import android.webkit.JavascriptInterface;

import com.ctrip.ubt.mobile.UBTMobileAgent;

public class H5UBTPlugin extends H5Plugin {
    public String TAG = "UBT_a";

    @JavascriptInterface
    public void getCurrentPageInfo(String params) {
        H5URLCommand command = new H5URLCommand(params);
        final String callbackTag = command.getCallbackTagName();
        // The bridge method runs off the UI thread, so the lookup and callback are posted to the
        // main handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // If params lacked a callback tag, the tag is empty or null and the base class
                // drops the callback.
                callBackToH5(callbackTag, UBTMobileAgent.getInstance().getCurrentPage());
            }
        });
    }
}
