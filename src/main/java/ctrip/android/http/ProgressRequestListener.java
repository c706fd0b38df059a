package ctrip.android.http;

/**
 * Told how much of a request body has been sent.
 */
public interface ProgressRequestListener {
    /**
     * contentLength is -1 when unknown, and done then stays false.
     */
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
