/*
 * Parses the raw header block of one proxied HTTP request. read collects lines up to the first
 * blank one, and the constructor takes the path after "GET /" and the start of any "bytes=N-"
 * range. A missing range header, or one with no start number, leaves rangeOffset 0 and partial
 * false.
 */
package ctrip.base.ui.videoplayer.cache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A GET request the proxy received: the original url and the byte offset it asks for.
 */
public class GetRequest {

    public static final Pattern RANGE_HEADER_PATTERN = Pattern.compile("[R,r]ange:[ ]?bytes=(\\d*)-");
    public static final Pattern URL_PATTERN = Pattern.compile("GET /(.*) HTTP");

    public final String uri;
    public final long rangeOffset;
    public final boolean partial;

    public GetRequest(String request) {
        long offset = findRangeOffset(request);
        this.rangeOffset = Math.max(0, offset);
        // "Range: bytes=1000-" gives offset 1000 and partial true; "bytes=0-" gives 0 with partial
        // still true, unlike having no header at all.
        this.partial = offset >= 0;
        this.uri = findUri(request);
    }

    public static GetRequest read(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder stringRequest = new StringBuilder();
        String line;
        // Stops at the blank line that ends the headers, or at end of stream, where readLine
        // returns null and isEmpty treats it as empty; any body is left unread.
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            stringRequest.append(line).append('\n');
        }
        return new GetRequest(stringRequest.toString());
    }

    public final long findRangeOffset(String request) {
        Matcher matcher = RANGE_HEADER_PATTERN.matcher(request);
        if (matcher.find()) {
            String rangeValue = matcher.group(1);
            // Only the start is captured, so an end such as "-2000" is ignored; digits too long
            // for a long make parseLong throw NumberFormatException.
            return TextUtils.isEmpty(rangeValue) ? -1 : Long.parseLong(rangeValue);
        }
        return -1;
    }

    public final String findUri(String request) {
        Matcher matcher = URL_PATTERN.matcher(request);
        if (matcher.find()) {
            // The path is returned still percent-encoded; the server decodes it.
            return matcher.group(1);
        }
        throw new IllegalArgumentException("Invalid request `" + request + "`: url not found!");
    }

    @Override
    public String toString() {
        return "GetRequest{rangeOffset=" + rangeOffset + ", partial=" + partial + ", uri='" + uri + "'}";
    }
}
