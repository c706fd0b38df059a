// Stand-in for com.huawei.hms.support.api.push.TokenResult (Huawei HMS SDK; no registry here serves it).
package com.huawei.hms.support.api.push;

public class TokenResult {
    public static final int STATUS_NOT_CONNECTED = 907135001;

    private final int statusCode;

    public TokenResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
