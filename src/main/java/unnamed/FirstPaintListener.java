/*
 * Handles the result of a JavaScript query for paint timing. When the result mentions
 * first-contentful-paint, it is reported along with the activity's hash code. Otherwise a
 * RetryRunnable is posted to the UI thread one second later, and it re-injects the performance
 * script using this listener's webview, reference and attempt. Nothing happens once the fragment
 * or its activity is gone.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.view.h5v2.plugin.interfaces.JavaScriptExecuteResultListener;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;

public class FirstPaintListener implements JavaScriptExecuteResultListener {
    public final H5Fragment fragment;
    public final int attempt;
    public final H5WebView webView;
    public final WeakReference reference;

    public FirstPaintListener(H5Fragment fragment, int attempt, H5WebView webView, WeakReference reference) {
        this.fragment = fragment;
        this.attempt = attempt;
        this.webView = webView;
        this.reference = reference;
    }

    @Override
    public void onResult(String result) {
        // Checking the activity first keeps the hash-code call below from running on a detached
        // fragment.
        if (this.fragment != null && this.fragment.getActivity() != null) {
            // A null or empty result, or one without the paint entry, counts as not ready. A retry
            // is scheduled only while attempt is at most 10, and this listener never changes
            // attempt itself.
            if (!TextUtils.isEmpty(result) && result.contains("first-contentful-paint")) {
                H5PerformanceTracker.getInstance().reportFirstPaint(result, this.fragment.getActivity().hashCode());
            } else if (this.attempt <= 10) {
                // Paint timing not available yet, query again after a second
                ThreadUtils.runOnUiThread(new RetryRunnable(this), 1000L);
            }
        }

    }
}
