/*
 * Streams one part's bytes as an OkHttp request body and reports progress as the bytes reach the
 * network sink. writeTo wraps the given sink in the inner CountingSink, copies the byte array
 * through it and flushes. Each write the counter forwards adds to a running total and calls the
 * listener. A remote-config flag picks between two write paths, which differ only in the early
 * return for empty data and in keeping the buffered sink in a field.
 */
package ctrip.business.videoupload.http.request;

import ctrip.business.videoupload.listener.ISingleVideoBlockUploadProgressListener;
import ctrip.business.videoupload.manager.VideoUploadMobileConfigManager;
import ctrip.foundation.ProguardKeep;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * v3版本，单个分片上传使用
 */
@ProguardKeep
public class VideoProgressRequestBodyV3 extends RequestBody {
    private byte[] data;
    private MediaType contentType;
    private final boolean useNewWriteToLogic;

    private ISingleVideoBlockUploadProgressListener progressListener;

    public VideoProgressRequestBodyV3(MediaType contentType, byte[] data, ISingleVideoBlockUploadProgressListener progressListener) {
        this.contentType = contentType;
        this.data = data;
        this.progressListener = progressListener;
        // The flag is read when the body is constructed, so a config change affects only bodies
        // built afterwards.
        useNewWriteToLogic = VideoUploadMobileConfigManager.isUseNewWriteToLogic();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return data == null ? 0 : data.length;
    }

    private BufferedSink localSink;

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (useNewWriteToLogic) {
            // Null or empty data writes nothing, so the listener is never called.
            if (data == null || data.length == 0) {
                return;
            }
            BufferedSink counterSink = Okio.buffer(new CountingSink(sink));
            counterSink.writeAll(Okio.source(new ByteArrayInputStream(data)));
            counterSink.flush();
        } else {
            // The old path also wraps the sink of each call, so a retried write goes to the new
            // sink and counts from zero.
            localSink = Okio.buffer(new CountingSink(sink));
            localSink.writeAll(Okio.source(new ByteArrayInputStream(data)));
            localSink.flush();
        }
    }

    public final class CountingSink extends ForwardingSink {

        private long contentLength;

        private long mCurrentLength;

        public CountingSink(Sink delegate) {
            super(delegate);
            // This is the outer body's contentLength, captured when the counter is created, so
            // done compares the running total against the full part size.
            contentLength = contentLength();
            mCurrentLength = 0;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The total is counted only after the delegate write returns, so a failed write
            // reports nothing; for a 10000-byte part written as 6000 then 4000 bytes, the listener
            // gets (6000, 6000, 10000, false) then (4000, 10000, 10000, true).
            mCurrentLength += byteCount;
            if (VideoProgressRequestBodyV3.this.progressListener != null) {
                VideoProgressRequestBodyV3.this.progressListener.onProgress(byteCount, mCurrentLength, contentLength, contentLength == mCurrentLength ? true : false);
            }
        }
    }
}
