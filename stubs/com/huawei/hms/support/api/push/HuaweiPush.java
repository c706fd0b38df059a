// Stand-in for com.huawei.hms.support.api.push.HuaweiPush (Huawei HMS SDK; no registry here serves it).
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    /** Token requests fail while the client is not connected, which it never is without HMS. */
    public static class HuaweiPushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(TokenResult.STATUS_NOT_CONNECTED));
        }
    }
}
