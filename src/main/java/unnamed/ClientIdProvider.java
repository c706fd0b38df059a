package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ctrip.foundation.FoundationContextHolder;

/**
 * The client id the server gave this installation: kept in memory and in the app's preferences, so
 * it survives restarts. Empty until the first id is received.
 */
public class ClientIdProvider {

    private static final String PREF_NAME = "ctrip_client_id";
    private static final String KEY_CLIENT_ID = "client_id";

    private static volatile String clientId;

    public static String getClientId() {
        // The volatile field is read once, so the check and the return see the same value.
        String id = clientId;
        if (id != null) {
            return id;
        }
        synchronized (ClientIdProvider.class) {
            if (clientId == null) {
                SharedPreferences preferences = getPreferences();
                // Nothing is cached until the preferences can be read, so an id stored earlier is
                // still found once the context is set.
                if (preferences == null) {
                    // Gives "" without caching it, so the preferences are read again on the next
                    // call.
                    return "";
                }
                // A missing stored id is cached as "". Later calls then return "" without
                // rereading, until saveClientId sets one.
                clientId = preferences.getString(KEY_CLIENT_ID, "");
            }
            return clientId;
        }
    }

    /**
     * Takes a new id from the client id service; an empty one is ignored.
     */
    public static void setClientId(String id) {
        saveClientId(id);
    }

    /**
     * Keeps a new id in memory and in the preferences; an empty one is ignored.
     */
    public static void saveClientId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        synchronized (ClientIdProvider.class) {
            // Memory is set even when the preferences can't be read. The id then lasts only for
            // this run.
            clientId = id;
            SharedPreferences preferences = getPreferences();
            if (preferences != null) {
                preferences.edit().putString(KEY_CLIENT_ID, id).apply();
            }
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = FoundationContextHolder.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
