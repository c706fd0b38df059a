/*
 * Wraps another OkHttp request body, passing its media type and length through unchanged. While it
 * writes, it counts the bytes on their way to the real sink and reports the running total to the
 * listener after each write.
 */
package ctrip.android.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that tells its listener how much of it has been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final ProgressRequestListener listener;

    public ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, before writing starts. When it is -1 (unknown), done always
        // stays false. Example: total 1000 written as 600 then 400 reports (600, 1000, false),
        // then (1000, 1000, true).
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onRequestProgress(written, total, total >= 0 && written >= total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // The flush is needed because bytes still held in the Okio buffer would otherwise neither
        // reach the sink nor be counted.
        buffered.flush();
    }
}
