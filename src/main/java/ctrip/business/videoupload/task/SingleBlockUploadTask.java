/*
 * Uploads one block of a video file through the HTTP model and reacts to the status the model
 * reports back. run() sends the block, and the status callback records the result in
 * VideoUploadStatusManager. It acts further only while this upload is still the current one. A
 * success reports total success once every block has succeeded. A failure retries after a fixed 2
 * s wait until the manager's per-block failure limit is reached. A network error retries with
 * exponential backoff up to four times. Each retry resubmits this same object to the shared upload
 * executor, and only while the file status is UPLOADING.
 */
package ctrip.business.videoupload.task;

import android.text.TextUtils;

import ctrip.business.videoupload.bean.VideoBlockUploadStatus;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.http.model.IVideoUploadHttpModel;
import ctrip.business.videoupload.manager.VideoUploadExecutorManager;
import ctrip.business.videoupload.manager.VideoUploadManager;
import ctrip.business.videoupload.manager.VideoUploadStatusManager;
import ctrip.business.videoupload.util.VideoUploadLogUtil;
import ctrip.business.videoupload.util.VideoUploadTraceUtil;

import java.io.File;

/**
 * 单独的某视频块的上传任务
 * <p>
 */
public class SingleBlockUploadTask implements Comparable<SingleBlockUploadTask>, Runnable {

    // 视频块上传块索引
    private int blockIndex;

    // 视频上传业务名称
    private String channel;

    // 单个上传视频对应的标识
    private String uploadId;

    // 原始视频的文件路径，有可能跟 trulyUploadFilepath 不同
    private String filePath;

    // 原始视频的文件名称
    private String originalFilename;

    // 用于真实上传的视频文件
    private String trulyUploadFilePath;

    // 视频的网络请求 Model
    private IVideoUploadHttpModel videoUploadHttpModel;

    // 视频块的上传状态变更 Listener
    private VideoUploadManager.IVideoBlockUploadResultListener videoBlockUploadStatusChangeListener;

    // 网络异常重试次数
    private int networkErrorRetryCount;

    // 网络异常重试上线次数
    private static final int NETWORK_ERROR_MAX_RETRY_COUNT = 4;

    /**
     * Validation runs before any field is set: the index must be non-negative, uploadId and both
     * paths non-empty, both files present on disk, and the HTTP model non-null. channel,
     * originalFilename and the listener may be null. Any failed check throws
     * IllegalArgumentException.
     */
    public SingleBlockUploadTask(
            int blockIndex, String channel, String uploadId, String filePath, String originalFilename,
            String trulyUploadFilePath, IVideoUploadHttpModel videoUploadHttpModel,
            VideoUploadManager.IVideoBlockUploadResultListener videoBlockUploadStatusChangeListener) {

        // 参数检查
        if (blockIndex < 0 || TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(trulyUploadFilePath) || !(new File(filePath)).exists()
                || !(new File(trulyUploadFilePath)).exists()
                || videoUploadHttpModel == null) {

            throw new IllegalArgumentException("SingleBlockUploadTask Param Error!");

        }

        this.blockIndex = blockIndex;
        this.channel = channel;
        this.uploadId = uploadId;
        this.filePath = filePath;
        this.originalFilename = originalFilename;
        this.trulyUploadFilePath = trulyUploadFilePath;
        this.videoUploadHttpModel = videoUploadHttpModel;
        this.videoBlockUploadStatusChangeListener = videoBlockUploadStatusChangeListener;
    }

    /**
     * Returns a negative value when this block index is lower, e.g. 2 against 5 gives -3, so
     * ordered collections put lower indexes first. The subtraction cannot overflow because the
     * constructor rejects negative indexes.
     */
    @Override
    public int compareTo(SingleBlockUploadTask anotherOne) {

        if (null == anotherOne) {
            throw new NullPointerException("SingleBlockUploadTask can't be Null!");
        }

        /**
         * 比较方法，先上传小Index的Task
         * */
        return blockIndex - anotherOne.blockIndex;
    }

    @Override
    public void run() {

        // Runs on every execution, including reruns from reloadSelf, so each retry emits another
        // start trace.
        VideoUploadTraceUtil.traceVideoPartUploadStart(channel, filePath, trulyUploadFilePath, uploadId, blockIndex);

        VideoUploadLogUtil.d("uploadVideoBlock()....filePath == " + filePath + " blockIndex == " + blockIndex);

        // The callback below runs on whichever thread the model invokes it from, and the retry
        // sleeps inside it block that thread.
        videoUploadHttpModel.uploadVideoBlock(uploadId, new File(trulyUploadFilePath), blockIndex,
                new VideoUploadStatusManager.IVideoBlockUploadStatusChangeListener() {
                    // The block status is stored before the current-file check, so the manager's
                    // record changes even when this upload is no longer the current one.
                    // Everything after the check only happens for the current upload.
                    @Override
                    public void onStatusChange(String uploadId, int blockIndex,
                                               VideoBlockUploadStatus videoBlockUploadStatus,
                                               String responseMessage, String responseStatus) {

                        // 更新当前视频块的上传状态
                        VideoUploadStatusManager.updateUploadBlockStatus(uploadId, blockIndex, videoBlockUploadStatus);

                        // 上传文件是否当前正在上传文件的检查
                        if (VideoUploadStatusManager.currentUploadFileCheck(filePath, trulyUploadFilePath, uploadId)) {

                            if (videoBlockUploadStatus == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS) {

                                // A success resets the network-error counter, so a later network
                                // error on this task starts its backoff again at 1 s.
                                networkErrorRetryCount = 0;

                                VideoUploadTraceUtil.traceVideoPartUploadResultSuccess(channel, filePath,
                                        trulyUploadFilePath, uploadId, blockIndex, responseMessage);

                                // Checked after each block success, so total success is reported
                                // by the block whose success leaves every block of this upload
                                // succeeded.
                                if (VideoUploadStatusManager.isAllTaskSuccess(uploadId)) {
                                    if (null != videoBlockUploadStatusChangeListener) {
                                        videoBlockUploadStatusChangeListener.onTotalBlockUploadSuccess(channel, filePath, trulyUploadFilePath, uploadId);
                                    }
                                }

                            } else if (videoBlockUploadStatus == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_FAILED) {
                                // A failure reported by the request also resets the network
                                // counter. These failures are limited by the manager's per-block
                                // count instead.
                                networkErrorRetryCount = 0;

                                VideoUploadTraceUtil.traceVideoPartUploadResultFailed(videoBlockUploadStatus.message,
                                        channel, filePath, trulyUploadFilePath, uploadId, blockIndex, responseMessage, responseStatus);

                                // Once the manager reports the limit for this block is reached,
                                // the listener is told and no retry is scheduled.
                                if (VideoUploadStatusManager.isExceedsFailedCountLimit(uploadId, blockIndex)) {
                                    if (null != videoBlockUploadStatusChangeListener) {
                                        videoBlockUploadStatusChangeListener.onBlockExceedsFailedCountLimit(channel, filePath, trulyUploadFilePath, uploadId);
                                    }
                                    return;
                                }

                                // Any file status other than UPLOADING ends handling here without
                                // a retry.
                                if (VideoUploadStatusManager.getCurrentFileUploadStatus() != VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING) {
                                    return;
                                }

                                // 视频上传失败会2s后重试
                                try {
                                    // Waits a fixed 2 s before recording the retry with the
                                    // manager and resubmitting this task.
                                    Thread.sleep(2000);
                                    VideoUploadStatusManager.retryCountIncrease();
                                    reloadSelf();
                                } catch (InterruptedException e) {
                                    // 用户取消了上传
                                    if (null != videoBlockUploadStatusChangeListener) {
                                        // An interrupt during the wait is treated as a user cancel
                                        // and reported instead of retrying.
                                        videoBlockUploadStatusChangeListener.onUploadInterrupt(channel, filePath, trulyUploadFilePath, uploadId);
                                        return;
                                    }
                                }

                            } else if (videoBlockUploadStatus == VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_NETWORK_ERROR) {

                                // Same status gate as the failure branch, so no backoff starts
                                // once the file is no longer uploading.
                                if (VideoUploadStatusManager.getCurrentFileUploadStatus() != VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING) {
                                    return;
                                }

                                // 网络异常时按指数退避重试，超过重试上限后回调网络错误
                                if (networkErrorRetryCount < NETWORK_ERROR_MAX_RETRY_COUNT) {
                                    try {
                                        // The delay doubles with each attempt. Counts 0, 1, 2 and
                                        // 3 give 1 s, 2 s, 4 s and 8 s, so four retries wait 15 s
                                        // in total before onNetWorkError is reached.
                                        Thread.sleep((long) (Math.pow(2, networkErrorRetryCount) * 1000));
                                        VideoUploadStatusManager.retryCountIncrease();
                                        reloadSelf();
                                        // The counter is an instance field, so it carries over
                                        // when this same object is rerun.
                                        networkErrorRetryCount++;
                                    } catch (InterruptedException e) {
                                        // 用户取消了上传
                                        if (null != videoBlockUploadStatusChangeListener) {
                                            videoBlockUploadStatusChangeListener.onUploadInterrupt(channel, filePath, trulyUploadFilePath, uploadId);
                                            return;
                                        }
                                    }
                                } else {
                                    // With the count at 4 there are no more retries: the listener
                                    // gets the network error, then the failure trace is written.
                                    if (null != videoBlockUploadStatusChangeListener) {
                                        videoBlockUploadStatusChangeListener.onNetWorkError(channel, filePath, trulyUploadFilePath, uploadId);
                                    }

                                    VideoUploadTraceUtil.traceVideoPartUploadResultFailed(videoBlockUploadStatus.message,
                                            channel, filePath, trulyUploadFilePath, uploadId, blockIndex, responseMessage, responseStatus);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 重新加载自身到任务队列
     * <p>
     */
    private void reloadSelf() {

        // Rechecked here because the status may have changed during the sleep. If the file is not
        // uploading, the task is simply not resubmitted.
        boolean isUploadStart = VideoUploadStatusManager.getCurrentFileUploadStatus() == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_UPLOADING;

        if (isUploadStart) {
            // Resubmits this very instance, so its fields, including the retry counter, persist
            // into the next run.
            VideoUploadExecutorManager.getVideoUploadExecutor().execute(this);
        }
    }

}
