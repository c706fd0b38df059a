/*
 * Contract for the HTTP calls of a block-wise video upload: create an upload id, upload single
 * blocks, query the server's block status and complete the upload. Block results go through the
 * status-change listener; every other call reports through IVideoUploadHttpResultListener.
 */
package ctrip.business.videoupload.http.model;

import ctrip.business.videoupload.bean.VideoUploadRequestResult;
import ctrip.business.videoupload.manager.VideoUploadStatusManager;

import java.io.File;

public interface IVideoUploadHttpModel {


    /**
     * The upload id that is delivered is what every other method here takes as its uploadId.
     */
    void createUploadId(String fileName, long fileSize, long blockSize, IVideoUploadHttpResultListener listener);

    void getBlockUploadStatus(String uploadId, IVideoUploadHttpResultListener listener);

    void uploadComplete(String uploadId, boolean sync, String standardize, IVideoUploadHttpResultListener listener);

    void uploadVideoBlock(String uploadId, File videoFile, int blockIndex, VideoUploadStatusManager.IVideoBlockUploadStatusChangeListener statusChangeListener);

    /**
     * The payload type T depends on the call and on the result code, so the receiver has to cast
     * it to match the result it was given.
     */
    interface IVideoUploadHttpResultListener {

        <T> void onResult(VideoUploadRequestResult requestResult, T resultData);
    }
}
