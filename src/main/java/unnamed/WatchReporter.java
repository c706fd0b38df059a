package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import ctrip.foundation.util.LogUtil;

/**
 * Joins the H5 pages to the page watch's TTI check: the web views of the H5 pages are registered with
 * the reporter's listener (which adds what its check script reports to), and the check script the
 * fragment runs in a page is built here from the page's settings.
 */
public class WatchReporter {

    private static final String TAG = "WatchReporter";

    /** The outside side of the TTI check: it learns of each H5 web view and may give the check script. */
    public interface ReporterListenerRegistry {

        void register(Activity activity, WebView webView);

        /** The check script for a page with the given settings (JSON); null when it has none. */
        default String buildCheckScript(String pageJson) {
            return null;
        }
    }

    /**
     * Eagerly created singleton; every H5 page reports through this one instance and its single
     * listener.
     */
    private static final WatchReporter instance = new WatchReporter();

    /** True once an H5 page's (system) web view core has been registered for the check. */
    public boolean isWebCore = false;

    /**
     * Only one listener is held; setListener replaces it, and null detaches it.
     */
    private ReporterListenerRegistry listener;

    public static WatchReporter getInstance() {
        return instance;
    }

    /** A registry that registers web views with the reporter (and so with its listener). */
    public static ReporterListenerRegistry getListenerRegistry() {
        // Holds no state and forwards to the singleton. It must not be given to the singleton's
        // setListener, since register would then call registerWebView, which calls register again,
        // without end.
        return new ReporterListenerRegistry() {
            @Override
            public void register(Activity activity, WebView webView) {
                getInstance().registerWebView(activity, webView);
            }
        };
    }

    public void setListener(ReporterListenerRegistry listener) {
        this.listener = listener;
    }

    public void registerWebView(Activity activity, WebView webView) {
        if (activity == null || webView == null) {
            return;
        }
        // Set before the listener check, so this becomes true even with no listener; it is never
        // reset here.
        isWebCore = true;
        if (listener != null) {
            listener.register(activity, webView);
        }
    }

    /**
     * The script that starts the check in a page: the page's settings are put in window.__uiwatch_config,
     * then the listener's check script (if any) runs.
     */
    public String buildCheckScript(String pageJson) {
        StringBuilder script = new StringBuilder();
        // A null or empty value becomes "{}", e.g. null gives "window.__uiwatch_config={};". Any
        // other pageJson is put into the script text as it is, so it must be a valid JavaScript
        // object expression.
        script.append("window.__uiwatch_config=").append(pageJson == null || pageJson.length() == 0 ? "{}" : pageJson).append(";");
        // The listener receives the raw pageJson, null or empty included, not the "{}" substitute.
        String check = listener != null ? listener.buildCheckScript(pageJson) : null;
        if (check != null) {
            script.append(check);
        }
        return script.toString();
    }

    public void log(String message) {
        LogUtil.d(TAG, message);
    }
}
