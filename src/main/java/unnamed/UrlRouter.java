/*
 * Routes a key string: an empty key counts as handled and does nothing, home starts MainActivity
 * from the navigator's activity, and any other key goes with its JSON parameter to the navigator's
 * callJsCallback.
 */
package unnamed;

import android.content.Intent;

import com.norvavio.m.MainActivity;

import org.json.JSONObject;

public class UrlRouter {

    public WebViewManager navigator;

    public UrlRouter(WebViewManager navigator) {
        this.navigator = navigator;
    }

    public void route(String relub, JSONObject param) {
        if (tryHandleLocal(relub)) return;

        navigator.callJsCallback(relub, param);
    }

    public final boolean tryHandleLocal(String relub) {
        if (DeeplinkUtils.isEmpty(relub)) return true;
        if (relub.equalsIgnoreCase("home")) {
            Intent intent = new Intent(navigator.getActivity(), MainActivity.class);
            navigator.getActivity().startActivity(intent);
            return true;
        }
        return false;
    }
}
