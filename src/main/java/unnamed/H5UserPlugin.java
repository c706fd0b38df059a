package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;

import org.json.JSONObject;

/**
 * Bridge plugin "User_a" of the app's H5 container (and of the CRN "WingOnUser" plugin): the page
 * hands over the client id and the member's login / logout, and asks for the app's member info.
 * WebviewUserPlugin (the WebViewManager pages) does each call; its answers go through dispatchResult.
 */
public class H5UserPlugin extends H5Plugin {

    public static String userTagPrefix = "User_a";

    /**
     * route is overridden so that every call's answer goes back out through this plugin's
     * dispatchResult.
     */
    private final WebviewUserPlugin user = new WebviewUserPlugin(null) {
        @Override
        public void route(String callbackName, JSONObject data) {
            dispatchResult(callbackName, data);
        }
    };

    public H5UserPlugin(H5Container container) {
        super(container);
    }

    public H5UserPlugin(Activity activity) {
        super(activity);
    }

    /**
     * 初始化 clientId.
     */
    @JavascriptInterface
    public void initClientId(String jsonParma) {
        // Called from page JavaScript on the web view's bridge thread, not the main thread; the
        // JSON text is passed on unparsed.
        user.initClientId(jsonParma);
    }

    /**
     * 初始化会员信息
     */
    @JavascriptInterface
    public void initMemberH5Info(String jsonParma) {
        user.initMemberH5Info(jsonParma);
    }

    /**
     * login
     */
    @JavascriptInterface
    public void login(String jsonParma) {
        user.login(jsonParma);
    }
}
