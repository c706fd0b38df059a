/*
 * Saves a Weibo auth session to private SharedPreferences so its token data is kept across
 * restarts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class WeiboTokenStore
{
    public static void saveAuthInfo(Context context, AuthSession authSession) {
        // Writes nothing if context or session is null or the access token is empty, so earlier
        // stored values stay as they were.
        if (context != null && authSession != null && !TextUtils.isEmpty(authSession.getAccessToken())) {
            final SharedPreferences.Editor edit = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit();
            edit.putString("uid", authSession.getUid());
            edit.putString("userName", authSession.getUserName());
            edit.putString("access_token", authSession.getAccessToken());
            edit.putString("refresh_token", authSession.getRefreshToken());
            edit.putLong("expires_in", authSession.getExpiresAt());
            // apply updates the in-memory preferences at once, writes to disk in the background
            // and reports no failure.
            edit.apply();
        }
    }
}
