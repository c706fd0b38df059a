/*
 * Reads the remote size from the Content-Length header of a method-1 request built on the call's
 * request. The length is -1 when Transfer-Encoding is present or Content-Length is absent.
 * getLength is meaningful only after decodeResponse has run.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.http.HttpResponse;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.LogUtil;

import java.util.List;
import java.util.Map;

// 通过 Content-Length 响应头获取文件大小
final class GetSizeTask extends BaseHttpTask {

    /**
     * Size in bytes, or -1 when unknown.
     */
    private long mLength;

    public GetSizeTask(DefaultDownloadCall downloadCall) {
        super(downloadCall);
    }

    @Override
    public void decodeResponse(HttpResponse response) throws HttpException {
        Map<String, List<String>> headers = response.getHeaders();
        // 分块传输时长度未知
        if (!Utils.isEmpty(headers.get("Transfer-Encoding"))) {
            mLength = -1L;
        } else {
            List<String> contentLength = headers.get("Content-Length");
            if (Utils.isEmpty(contentLength)) {
                mLength = -1L;
            } else {
                try {
                    // Only the first Content-Length value is used. A non-numeric value fails with
                    // code 9, the same code the Content-Range parser uses.
                    mLength = Long.parseLong(contentLength.get(0));
                } catch (NumberFormatException numberFormatException) {
                    throw new HttpException(9, "http " +
                            "header range format error");
                }
            }
        }
        LogUtil.d(name(), "length: " + mLength);
    }

    @Override
    public HttpRequest generateRequest() {
        HttpRequest request = new HttpRequest.Builder(mDownloadCall.getRequest())
                            .setMethod(1).build();
        return request;
    }

    public long getLength() {
        return mLength;
    }

    @Override
    public String name() {
        return "GetSizeTask";
    }

}
