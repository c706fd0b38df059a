/*
 * Callback pair through which a request reports its typed result; the requests shown call
 * onSuccess even when the parsed result is null.
 */
package com.norvavio.business.response;

import com.norvavio.business.request.BaseRequest;

public interface IResponseListener<T extends IResponse> {

    public void onFail(BaseRequest<T> request, T result, ErrorCodeExtend errorCode);

    public void onSuccess(BaseRequest<T> request, T result);
}
