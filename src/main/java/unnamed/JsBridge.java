package unnamed;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * Waits for the web map page to say whether Google Maps could load (checkGoogleMapEnableCallback)
 * and tells the map view once: success, failure, or failure when no answer comes within the
 * time limit (15 seconds: the limit is not known from this tree).
 */
public class JsBridge {
    public static final long CHECK_TIMEOUT_MS = 15000;

    public final CAdapterGoogleMapWebView webView;
    /**
     * Set by the first result, by the timeout or by destroy. Later results are dropped, so the
     * view is told at most once.
     */
    public boolean finished;
    public final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            String lastError = webView.getLastWebViewReceivedErrorMsg();
            onCheckFail("check google map timeout" + (lastError != null ? "," + lastError : ""));
        }
    };

    public JsBridge(CAdapterGoogleMapWebView webView) {
        this.webView = webView;
        // The timer starts at construction. Without destroy, a bridge that is dropped early still
        // reports a timeout failure.
        ThreadUtils.runOnUiThread(timeout, CHECK_TIMEOUT_MS);
    }

    public void onCheckSuccess() {
        if (finished) {
            return;
        }
        finished = true;
        // Cancels the pending timeout so it cannot report a second result.
        ThreadUtils.removeCallback(timeout);
        webView.notifyMapLoadResult(true, null);
    }

    public void onCheckFail(String errorMsg) {
        if (finished) {
            return;
        }
        finished = true;
        ThreadUtils.removeCallback(timeout);
        webView.notifyMapLoadResult(false, errorMsg);
    }

    public void destroy() {
        // Marks the check finished so a late answer from the page is ignored as well.
        finished = true;
        ThreadUtils.removeCallback(timeout);
    }
}
