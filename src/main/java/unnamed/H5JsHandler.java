package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;

/**
 * The H5Fragment's own listener of its web view's page events: it keeps the last load error's code,
 * tells the fragment when the page has finished loading and routes the links tapped in the page.
 */
public class H5JsHandler extends H5WebViewClientListener {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<H5Fragment> fragmentRef;
    /**
     * Held strongly, while the activity and fragment are weak references so this handler does not
     * keep them alive.
     */
    private final H5WebView webView;
    private int errorCode = 0;

    public H5JsHandler(Activity activity, H5Fragment fragment, H5WebView webView) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.fragmentRef = new WeakReference<H5Fragment>(fragment);
        this.webView = webView;
    }

    /** The code of the last error that failed the page load, 0 when none. */
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        // Each new page load clears the previous load's error code.
        errorCode = 0;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only the latest error is kept; the parameter shadows the field, hence the explicit this.
        this.errorCode = errorCode;
    }

    /**
     * A URL opened natively (the app's scheme, ctrip://, CRN) goes to the URL handler; tel:, mailto:,
     * documents and other apps' schemes to UrlLauncher. False lets the web view load the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Activity activity = activityRef.get();
        // With the activity gone, returning false lets the web view load the URL itself.
        if (activity == null) {
            return false;
        }
        AppConfigManager.UrlHandler urlHandler = AppConfigManager.getUrlHandler();
        if (urlHandler.shouldOverrideUrl(url)) {
            urlHandler.openUrl(activity, url, "");
            return true;
        }
        // UrlLauncher's answer decides whether the web view still loads the URL.
        return UrlLauncher.openUrl(url, activity);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        H5Fragment fragment = fragmentRef.get();
        Activity activity = activityRef.get();
        // Nothing is reported once either reference is cleared or the activity is finishing, so a
        // closing screen's fragment is not told about the page.
        if (fragment == null || activity == null || activity.isFinishing()) {
            return;
        }
        fragment.onPageLoadFinished(view, url);
    }

    public H5WebView getWebView() {
        return webView;
    }
}
