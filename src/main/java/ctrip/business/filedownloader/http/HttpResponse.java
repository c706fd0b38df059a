/*
 * Wraps a finished HTTP reply: its status line, a read-only header multimap and its body. The
 * status code and content length are pulled out once, at construction. The content length is
 * looked up under the lowercase "content-length" key, which matches the lowercased names that
 * OkHttp's toMultimap produces.
 */
package ctrip.business.filedownloader.http;

import ctrip.business.filedownloader.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HttpResponse {
    private static final String CONTENT_LENGTH = "content-length";



    private final int mCode;

    private final Map<String, List<String>> mHeaders;

    private final long mContentLength;

    private final ResponseBody mResponseBody;

    private final StatusLine mStatusLine;


    public HttpResponse(StatusLine statusLine, Map<String, List<String>> headers, ResponseBody body) {
        mStatusLine = statusLine;
        mHeaders = Collections.unmodifiableMap(headers);
        mResponseBody = body;

        mCode = statusLine.getCode();
        mContentLength = decodeContentLength(mHeaders);
    }

    public int getCode() {
        return mCode;
    }

    public long getContentLength() {
        return mContentLength;
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }

    public ResponseBody getResponseBody() {
        return mResponseBody;
    }

    public StatusLine getStatusLine() {
        return mStatusLine;
    }

    private static long decodeContentLength(Map<String, List<String>> map) {
        // -1 means there is no length header. Only the first value is used, and a non-numeric
        // value makes Long.parseLong throw NumberFormatException out of the constructor.
        long length = -1;
        List<String> values = map.get(CONTENT_LENGTH);
        if (!Utils.isEmpty(values)) {
            length = Long.parseLong(values.get(0));
        }

        return length;
    }

}
