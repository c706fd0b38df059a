/*
 * Finds the total remote size by requesting only byte 0 and reading the number after the slash in
 * Content-Range, e.g. "bytes 0-0/5000" gives 5000. The length is -1 when the response has
 * Transfer-Encoding or lacks Content-Range. The body is closed unread because only headers are
 * needed.
 */
package ctrip.business.filedownloader;

import ctrip.business.filedownloader.http.HttpRequest;
import ctrip.business.filedownloader.http.HttpResponse;
import ctrip.business.filedownloader.utils.HttpHeader;
import ctrip.business.filedownloader.utils.Utils;
import ctrip.foundation.util.LogUtil;

import java.util.List;
import java.util.Map;

final class GetSizeByGetTask extends BaseHttpTask {

    /**
     * Starts at 0 and keeps that value if the first Content-Range value is null.
     */
    private long mLength;

    public GetSizeByGetTask(DefaultDownloadCall downloadCall) {
        super(downloadCall);
    }

    @Override
    public void decodeResponse(HttpResponse response) throws HttpException {
        Map<String, List<String>> headers = response.getHeaders();
        // 分块传输时长度未知
        if (!Utils.isEmpty(headers.get("Transfer-Encoding"))) {
            mLength = -1L;
        } else {
            List<String> contentRangeList = headers.get("Content-Range");
            if (Utils.isEmpty(contentRangeList)) {
                mLength = -1L;
            } else {
                try {
                    String contentRange = contentRangeList.get(0);
                    if (contentRange != null) {
                        String[] splits = contentRange.split("/");
                        mLength = Long.parseLong(splits[1]);
                    }
                } catch (Exception e) {
                    throw new HttpException(9, "http header range format error");
                }
            }
        }
        // 释放连接
        response.getResponseBody().close();
        LogUtil.d(name(), "length: " + mLength);
    }

    @Override
    public HttpRequest generateRequest() {
        HttpRequest request = new HttpRequest.Builder(mDownloadCall.getRequest()).setMethod(0).addHeader("Range", HttpHeader.createRange(0L,
                0L)).build();
        return request;
    }

    public long getLength() {
        return mLength;
    }

    @Override
    public String name() {
        return "GetSizeByGetTask";
    }
}
