// Stand-in for com.huawei.hms.support.api.client.ResultCallback (Huawei HMS SDK; no registry here serves it).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
