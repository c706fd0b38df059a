/*
 * Business plugin called from page script. openScheme routes a URI through CTRouter and reports
 * the outcome. scanQRCode parses the command and posts a CameraPermissionRunnable. On grant, the
 * callback calls startScanQRCode, which marks a pending scan on the fragment and posts a
 * ScanQRCodeRunnable. That runnable's bus listener finally answers the page.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.view.h5v2.plugin.interfaces.hy.H5HyBusinessEventListener;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.crouter.CTRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HyBusinessPlugin extends H5Plugin implements H5HyBusinessEventListener {
    public String TAG = "HyBusiness_a";

    @Override
    public void init(H5WebView webView) {
        // Registers this plugin as the web view's business listener, so startScanQRCode can be
        // reached through the H5HyBusinessEventListener interface.
        webView.setHyBusinessEventListener(this);
    }

    @android.webkit.JavascriptInterface
    public void openScheme(String commond) {
        final H5URLCommand command = new H5URLCommand(commond);

        // JavascriptInterface methods run off the main thread, so the routing and the reply are
        // posted to mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject params = command.getArgumentsDict();
                String scheme = params.optString("scheme");
                boolean result = CTRouter.openUri(FoundationContextHolder.getApplication(), scheme);
                JSONObject resultResponse = new JSONObject();
                try {
                    // ret holds whether CTRouter opened the URI, while errcode stays 0 even when
                    // it returns false.
                    resultResponse.put("ret", result);
                    resultResponse.put("data", "");
                    resultResponse.put("errmsg", "");
                    resultResponse.put("errcode", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackToH5(command.getCallbackTagName(), resultResponse);
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void scanQRCode(String commond) {
        writeLog(commond);
        H5URLCommand command = new H5URLCommand(commond);
        mHandler.post(new CameraPermissionRunnable(this, command));
    }

    @Override
    public void startScanQRCode(H5URLCommand command) {
        // The pending flag is set before the scan is posted, so the fragment already knows about
        // the scan when the scan runnable runs.
        h5Fragment.setScanQrPending(true);
        mHandler.post(new ScanQRCodeRunnable(this, command));
    }
}
