/*
 * Reports progress for one part on each write: bytes just written, total so far, part length, and
 * whether the part is done.
 */
package ctrip.business.videoupload.listener;

public interface ISingleVideoBlockUploadProgressListener {

    void onProgress(long bytesWritten, long mCurrentLength, long contentLength, boolean done);
}
