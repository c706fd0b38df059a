package ctrip.android.basebusiness.sotp.models;

import java.io.Serializable;

/**
 * The result of sending a business request: the token that names the request while it runs.
 */
public class SenderResultModel implements Serializable {

    private String token = "";

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        // Null becomes "", so getToken never returns null.
        this.token = token == null ? "" : token;
    }
}
