/*
 * Builds a session record (uid, user name, access token, refresh token, expiry) from string
 * entries in a Bundle. Plain getters and setters read and write each field.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class AuthSession {

    public String accessToken; // access_token
    /**
     * Holds expires_in multiplied by 1000 as fromBundle stores it; that span is not added to the
     * current time.
     */
    public long expiresAt; // expires_in
    public String refreshToken; // refresh_token
    public String userName;
    public String uid;

    /**
     * Returns null for a null bundle or when any step throws. For example, expires_in "abc" makes
     * parseLong throw, and the trace is printed and swallowed. A key that is missing leaves its
     * field null.
     */
    public static AuthSession fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        try {
            AuthSession session = new AuthSession();
            session.setUid(bundle.getString("uid"));
            session.setUserName(bundle.getString("userName"));
            session.setAccessToken(bundle.getString("access_token"));
            session.setRefreshToken(bundle.getString("refresh_token"));
            String expiresInStr = bundle.getString("expires_in");
            // A missing or empty expires_in gives 0; "3600" gives 3600000. Very large values
            // overflow the long multiplication silently.
            session.setExpiresAt(TextUtils.isEmpty(expiresInStr) ? 0 : Long.parseLong(expiresInStr) * 1000);
            return session;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
