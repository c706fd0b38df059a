/*
 * Ties a fixed sender object to a result callback.
 */
package com.ctrip.basebiz.phonesdk.wrap.callback;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientResultCode;

/**
 * 异步接口的结果回调；sender 是创建时传入的标记，回调时原样带回
 */
public abstract class ResultCallBack<T> {

    private final Object sender;

    public ResultCallBack(Object sender) {
        this.sender = sender;
    }

    /**
     * Forwards to the abstract overload and adds the stored sender, so whoever reports the result
     * need not carry it.
     */
    public void onResult(ClientResultCode resultCode, T data, String responseContent) {
        onResult(sender, resultCode, data, responseContent);
    }

    public abstract void onResult(Object sender, ClientResultCode resultCode, T data, String responseContent);
}
