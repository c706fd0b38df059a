package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * A request body sent gzip-compressed (the caller sets "Content-Encoding: gzip"); its length is
 * unknown until written.
 */
public class GzipRequestBody extends RequestBody {
    private final RequestBody body;

    public GzipRequestBody(RequestBody body) {
        this.body = body;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        // -1 means the length is unknown, because the compressed size is known only after writing;
        // OkHttp then sends the body chunked.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        body.writeTo(gzipSink);
        // Closing writes the gzip trailer and also closes the sink passed in.
        gzipSink.close();
    }
}
