package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Gets the client id for the foundation's setup (UserInfoHolder): the id the foundation already
 * keeps (ClientIdProvider), else the one the app got from its client id request
 * (ConfigPreferences "clientIdKey", asked for by WingonApplication.loadClientId). With neither, the
 * callback fails; the app's own request then fills the id in later.
 */
public class ClientIdFetcher {

    public interface ClientIdCallback {
        void onSuccess(String clientId);

        void onFailed();
    }

    /**
     * @param appId       the app's id at the client id service ("5009")
     * @param forceRefresh whether an id already known should be asked for again; without a
     *                     service of its own here, a known id is handed back either way
     */
    public static void fetchClientId(Context context, String appId, ClientIdCallback callback, boolean forceRefresh) {
        // Without a callback there is no one to tell, so nothing is read.
        if (callback == null) {
            return;
        }
        String clientId = ClientIdProvider.getClientId();
        // The preference is read only when the foundation's provider has no id.
        if (TextUtils.isEmpty(clientId)) {
            clientId = ConfigPreferences.getString("clientIdKey");
        }
        // The callback runs on the caller's thread before fetchClientId returns.
        if (TextUtils.isEmpty(clientId)) {
            callback.onFailed();
        } else {
            callback.onSuccess(clientId);
        }
    }
}
