/*
 * Gives a hybrid page's script two calls: one reports the size of the activity's cache directory
 * and one clears it. Each @JavascriptInterface entry passes its raw message string to the UI
 * thread. There it is parsed into a BridgeMessage, and the message's callback tag routes the
 * answer back through dispatchResult.
 */
package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONObject;

public class CacheCleanPlugin extends H5Plugin {

    public static String cleanActionName = "Clean_a";

    public CacheCleanPlugin(Activity activity) {
        super(activity);
    }

    public CacheCleanPlugin(H5Container web) {
        super(web);
    }

    @JavascriptInterface
    public void cacheSize(final String webMessageStr) {

        // WebView calls interface methods on a background thread, so the work is moved onto the
        // activity's UI thread.
        getActivity().runOnUiThread(() -> reportCacheSize(webMessageStr));
    }

    @JavascriptInterface
    public void cleanCache(final String webMessageStr) {

        getActivity().runOnUiThread(() -> clearCache(webMessageStr));
    }

    public final void reportCacheSize(String webMessageStr) {
        BridgeMessage webMessage = new BridgeMessage(webMessageStr);
        JSONObject retMsg = new JSONObject();
        try {
            // If reading the size throws, "cSize" is never put, and an empty JSON object still
            // goes back below.
            retMsg.put("cSize", CacheDirUtils.getCacheSize(getActivity().getCacheDir(), getActivity()));
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }
        dispatchResult(webMessage.getCallbackTag(), retMsg);
    }

    public final void clearCache(String webMessageStr) {
        BridgeMessage webMessage = new BridgeMessage(webMessageStr);
        CacheDirUtils.clearCacheDir(getActivity().getCacheDir(), getActivity());
        // A clear answers with a null payload; the callback tag alone tells the page it finished.
        dispatchResult(webMessage.getCallbackTag(), null);
    }
}
