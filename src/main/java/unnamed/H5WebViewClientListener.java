package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Hears the page events that H5WebViewClient passes on (page started/finished, errors, URL loading).
 * Each method does nothing by default; a listener overrides those it needs.
 */
public class H5WebViewClientListener {

    /**
     * Every method here is a no-op, so an overriding listener need not call super.
     */
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageCommitVisible(WebView webView, String url) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onLoadResource(WebView webView, String url) {
    }

    /**
     * isReload is true when the web view reloads the same URL.
     */
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    /** @return the response the listener serves for the request, null to let the web view load it */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return null;
    }

    /** @return true when the listener took the URL, so that the web view does not load it */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /** @return true when the listener ignored (proceeded past) the SSL error */
    public boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // False by default, so no listener proceeds past an SSL error unless it overrides this.
        return false;
    }
}
