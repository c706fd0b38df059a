/*
 * Runnable posted by FirstPaintListener. It re-injects the performance script with the listener's
 * webview, weak reference and unchanged attempt count.
 */
package unnamed;

public class RetryRunnable implements Runnable {
    public final FirstPaintListener listener;

    public RetryRunnable(FirstPaintListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WebViewPerfHelper.injectPerfScript(this.listener.webView, this.listener.reference, this.listener.attempt);
    }
}
