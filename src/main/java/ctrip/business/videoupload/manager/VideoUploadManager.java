/*
 * Drives one resumable, block-based video upload from request to final result, and reports every
 * outcome through IVideoUploadListener status callbacks. uploadVideoFileWithPermissionCheck
 * resolves the auth value, builds a VideoUploadHttpModelV3 bound to it and, when needed, obtains
 * storage read permission. uploadVideoFile then optionally compresses the file, and
 * uploadVideoFileInner checks its size and resets the three retry managers. With no cached
 * uploadId, createUploadId requests one and sends the blocks to an executor as
 * SingleBlockUploadTask; with a cached id, getBlockUploadStatusList either reports success or
 * resubmits unfinished blocks, and uploadComplete finishes once all blocks succeed. The HTTP model
 * is assigned only by the permission-check entry, so that call must come before every later step,
 * including steps reached through the public static run and notify helpers the callbacks use.
 */
package ctrip.business.videoupload.manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.business.videoupload.bean.CreateUploadIdResult;
import ctrip.business.videoupload.bean.GetBlockUploadStatusResult;
import ctrip.business.videoupload.bean.VideoBlockUploadStatus;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoFileUploadData;
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoResolution;
import ctrip.business.videoupload.bean.VideoUploadCancelResult;
import ctrip.business.videoupload.bean.VideoUploadRequestResult;
import ctrip.business.videoupload.bean.VideoUploadTask;
import ctrip.business.videoupload.http.model.IVideoUploadHttpModel;
import ctrip.business.videoupload.http.model.VideoUploadHttpModelV3;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;
import ctrip.business.videoupload.task.SingleBlockUploadTask;
import ctrip.business.videoupload.util.VideoUploadCommonUtil;
import ctrip.business.videoupload.util.VideoUploadFileUtil;
import ctrip.business.videoupload.util.VideoUploadLogUtil;
import ctrip.business.videoupload.util.VideoUploadSharkUtil;
import ctrip.business.videoupload.util.VideoUploadStatusChangeUtil;
import ctrip.business.videoupload.util.VideoUploadTraceUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.filestorage.CTFileStorageManager;

import java.io.File;
import java.util.List;

import unnamed.CTHTTPError;
import unnamed.PermissionCompat;

/**
 * 视频上传核心管理类
 */
@ProguardKeep
public class VideoUploadManager {
    /**
     * Lazily created singleton. It is volatile so that the unsynchronized first null check in
     * getInstance sees a fully constructed object once another thread has published it.
     */
    private volatile static VideoUploadManager instance = null;
    /**
     * Private monitor used only for the creation step in getInstance, so that the class object
     * itself is not used as the lock.
     */
    private static final Object lock = new Object();

    /**
     * Reassigned on every call to uploadVideoFileWithPermissionCheck that passes the auth checks,
     * with a VideoUploadHttpModelV3 built from that task's auth. createUploadId,
     * getBlockUploadStatusList, uploadComplete and every SingleBlockUploadTask read it at call
     * time, so a later upload replaces the model that still-pending steps of an earlier one will
     * use.
     */
    private IVideoUploadHttpModel videoUploadHttpModel;// 视频上传model
    /**
     * Null until the first upload reaches uploadVideoFileInner, and replaced there on each upload.
     * The create-uploadId failure callback checks for null and, in that case, fails the upload at
     * once without retrying.
     */
    private VideoUploadRequestRetryManager createUploadIdRetryManager;// 创建UploadId重试机制管理
    /**
     * Used the same way as createUploadIdRetryManager, but for failures of the block-status query
     * in getBlockUploadStatusList.
     */
    private VideoUploadRequestRetryManager getBlockUploadStatusRetryManager;// 获取文件块上传状态重试机制
    /**
     * Used the same way as the other two managers, but for failures of the final upload-complete
     * request.
     */
    private VideoUploadRequestRetryManager uploadCompleteRetryManager;// 完成上传重试机制

    // 视频上传结果监听回调接口
    public interface IVideoUploadListener {
        /**
         * 视频上传整体进度回调
         */
        void onUploadProgressChange(long currentLength, long totalLength, boolean isFinish);

        /**
         * 视频文件上传状态变化回调
         */
        <T> void onUploadStatusChange(VideoFileUploadStatus status, T t);

        /**
         * 视频编译进度回调
         */
        void onVideoEditorProgressChange(float progress, boolean status);

        /**
         * 单个文件块上传进度回调
         */
        void onSingleBlockUploadProgressChange(int blockIndex, long currentLength, long totalLength, boolean isFinish);
    }

    // 取消视频上传结果监听回调接口
    public interface IVideoUploadCancelListener {
        /**
         * 取消视频上传结果监听
         */
        void onCancelResult(VideoUploadCancelResult result, String failDetail);
    }


    // 文件块上传结果监听回调接口
    public interface IVideoBlockUploadResultListener {
        /**
         * 所有分块上传成功
         */
        void onTotalBlockUploadSuccess(String channel, String filePath, String trulyUploadFilePath, String uploadId);

        /**
         * 链路断开
         */
        void onUploadInterrupt(String channel, String filePath, String trulyUploadFilePath, String uploadId);

        /**
         * 文件上传失败次数超过限制
         */
        void onBlockExceedsFailedCountLimit(String channel, String filePath, String trulyUploadFilePath, String uploadId);

        /**
         * 文件上传过程中 网络异常
         */
        void onNetWorkError(String channel, String filePath, String trulyUploadFilePath, String uploadId);
    }

    /**
     * 视频上传管理类初始化
     */
    private VideoUploadManager() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static VideoUploadManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VideoUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the field when it is called, not when a request starts. A failure callback therefore
     * gets whichever manager uploadVideoFileInner installed most recently.
     */
    public static VideoUploadRequestRetryManager getCreateUploadIdRetryManager(VideoUploadManager manager) {
        return manager.createUploadIdRetryManager;
    }

    /**
     * Called from the block-status failure callback. Like the other getters, it returns the
     * current field value, which may be null before any upload has reached uploadVideoFileInner.
     */
    public static VideoUploadRequestRetryManager getBlockUploadStatusRetryManager(VideoUploadManager manager) {
        return manager.getBlockUploadStatusRetryManager;
    }

    /**
     * Called from the upload-complete failure callback. The callback uses the value to decide
     * between failing at once (null) and handing the result to the retry manager.
     */
    public static VideoUploadRequestRetryManager getUploadCompleteRetryManager(VideoUploadManager manager) {
        return manager.uploadCompleteRetryManager;
    }

    /**
     * Public entry point, synchronized on the singleton. The order is: record trace metrics,
     * default the resolution, resolve auth, reject unsupported or auth-less tasks, build the HTTP
     * model, then start the upload directly or after a permission grant. A null task returns
     * without any callback. Every rejection is reported to uploadListener with
     * VIDEO_FILE_UPLOAD_STATUS_FAILED.
     */
    public synchronized void uploadVideoFileWithPermissionCheck(VideoUploadTask videoUploadTask, IVideoUploadListener uploadListener) {
        if (null == videoUploadTask) {
            return;
        }
        // Trace fields are set before any validation, so they are recorded even for tasks that are
        // rejected further down.
        VideoUploadTraceUtil.setFileVideoDuration(videoUploadTask.getFileLength());
        VideoUploadTraceUtil.setOriginVideoWidth(videoUploadTask.getOriginalWidth());
        VideoUploadTraceUtil.setOriginVideoHeight(videoUploadTask.getOriginalHeight());
        VideoUploadTraceUtil.setOriginVideoBitrate(videoUploadTask.getOriginalBitrate());
        VideoUploadTraceUtil.setOriginVideoFrameRate(videoUploadTask.getOriginVideoFrameRate());
        // 未指定分辨率时默认使用 1080P
        if (null == videoUploadTask.getVideoResolution()) {
            // Mutates the caller's task object, so later code, including compressVideo, always
            // sees a non-null resolution.
            videoUploadTask.setVideoResolution(VideoResolution.RESOLUTION_1080P);
        }

        // 如果 withOutAuthCheck 为 false 走token认证
        if (!videoUploadTask.withOutAuthCheck) {
            // 没有token走旧credential认证
            if (TextUtils.isEmpty(videoUploadTask.getAuth())) {
                // 记录认证方式
                VideoUploadTraceUtil.setVerificationType("credential");
                // The credential is derived from the channel alone and written back into the task.
                // The empty-auth check after this block rejects the task if this returns an empty
                // value.
                String ctripAuth = VideoUploadCommonUtil.getCtripVideoAuth(videoUploadTask.getChannel());
                videoUploadTask.setAuth(ctripAuth);
            } else {
                // 有token设置认证参数
                videoUploadTask.setAuth(VideoUploadCommonUtil.formatAuthToken(videoUploadTask.channel, videoUploadTask.auth));
                // 记录认证方式
                VideoUploadTraceUtil.setVerificationType("token");
            }
        }

        // 不鉴权的上传方式不支持，直接回调失败
        if (videoUploadTask.withOutAuthCheck) {
            // Tasks flagged withOutAuthCheck skip the auth resolution above and are always
            // rejected here with the unsupported error, before any HTTP model is built.
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel,
                            videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UN_SUPPORT.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_UN_SUPPORT)
                    )
            );
            // Returning here leaves videoUploadHttpModel holding whatever an earlier upload set.
            return;
        }
        // 如果 token为空直接报错返回
        if (TextUtils.isEmpty(videoUploadTask.getAuth())) {
            // Reached when neither the task nor the credential lookup produced an auth value. The
            // file-size argument is 0 when the path is empty or the file does not exist, so
            // tracing does not depend on the file being valid.
            VideoUploadTraceUtil.traceVideoFileUploadConditionCheckFailed(videoUploadTask.bizType,
                    VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_AUTH_FAIL.errorDetail,
                    videoUploadTask.channel,
                    videoUploadTask.filePath,
                    TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length());
            // auth获取为空
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel,
                            videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_AUTH_FAIL.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_AUTH_FAIL)
                    )
            );
            // Stops before the HTTP model is built, because VideoUploadHttpModelV3 takes the auth
            // value at construction.
            return;
        }

        // Marks the trace as using the new API. This matches the V3 model assigned on the next
        // line, which every later request goes through.
        VideoUploadTraceUtil.setIsNewApi(true);
        // Must be set before uploadVideoFile runs: createUploadId, getBlockUploadStatusList and
        // uploadComplete all call this field without a null check.
        videoUploadHttpModel = new VideoUploadHttpModelV3(videoUploadTask.getAuth()); //设置新 api

        // 如果文件在沙盒目录中，不需要校验读写权限
        boolean targetAppPath = CTFileStorageManager.getInstance().appPrivatePath(videoUploadTask.filePath);
        // Files in the app's private storage need no external-storage permission, so the upload
        // starts right away on the calling thread, inside this synchronized method.
        if (targetAppPath) {
            uploadVideoFile(videoUploadTask, uploadListener);
            return;
        }

        //安卓13 适配问题,检查声明文件是否适配安卓13
        if (Build.VERSION.SDK_INT >= 33) {
            // Both the device (API 33+) and the app's targetSdkVersion must be at least 33 for
            // this shortcut. On Android 13 with such a target, READ_EXTERNAL_STORAGE no longer
            // governs media access, so requesting it would not help. Example: API 34 device with
            // targetSdkVersion 31 falls through to the permission request.
            int targetSDKVersion = FoundationContextHolder.context.getApplicationInfo().targetSdkVersion;
            if (targetSDKVersion >= 33) {
                uploadVideoFile(videoUploadTask, uploadListener);
                return;
            }
        }

        // 请求外部存储读取权限
        final String[] permissionNames = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request is made against the current foreground activity, and the result arrives
        // later in one of the two callbacks below. By then this synchronized method has returned,
        // so uploadVideoFile takes the lock again on its own.
        CTPermissionHelper.requestPermissions(FoundationContextHolder.getCurrentActivity(),
                permissionNames,
                true,
                new CTPermissionHelper.CTPermissionCallback() {
                    // Treats the request as granted only if both arrays are non-empty and a fresh
                    // checkSelfPermission reports READ_EXTERNAL_STORAGE as granted. The entries of
                    // grantResult are never inspected; the live permission state decides.
                    @Override
                    public void onPermissionCallback(String[] permissionNames, CTPermissionHelper.PermissionResult[] grantResult) {
                        //权限全了
                        if (null != permissionNames && permissionNames.length > 0 && null != grantResult
                                && grantResult.length > 0 && hasPermissions(VideoUploadManager.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // Goes through the static helper to reach the private uploadVideoFile
                            // from inside the anonymous callback.
                            runUploadVideoFile(VideoUploadManager.this, videoUploadTask, uploadListener);
                        } else {
                            // Denied or empty result: the failure is traced with the original file
                            // size (0 if the file is missing), then reported as a permission-check
                            // failure.
                            VideoUploadTraceUtil.traceVideoFileUploadConditionCheckFailed(videoUploadTask.bizType,
                                    VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL.errorDetail,
                                    videoUploadTask.channel,
                                    videoUploadTask.filePath,
                                    TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length());
                            // 权限拒绝了 回调上传失败
                            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel,
                                            videoUploadTask.filePath,
                                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL.errorDetail,
                                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL)
                                    )
                            );
                        }
                    }

                    // Error path of the permission helper. It is handled exactly like a denial in
                    // onPermissionCallback: a trace entry, then a FAILED status with the
                    // permission-check message.
                    @Override
                    public void onPermissionsError(String errorMsg, String[] permissionNames, CTPermissionHelper.PermissionResult[] grantResult) {
                        //权限被拒绝了
                        VideoUploadTraceUtil.traceVideoFileUploadConditionCheckFailed(videoUploadTask.bizType,
                                VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL.errorDetail,
                                videoUploadTask.channel,
                                videoUploadTask.filePath,
                                TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length());
                        // 权限拒绝了 回调上传失败
                        VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                                VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                                VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel,
                                        videoUploadTask.filePath,
                                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL.errorDetail,
                                        VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PERMISSION_CHECK_FAIL)
                                )
                        );
                    }
                });
    }

    /**
     * Checks against the current activity from FoundationContextHolder, so the answer reflects the
     * live permission state at the moment of the call.
     */
    private boolean checkHasPermissions(String permission) {
        int permissionCheck = PermissionCompat.checkSelfPermission(FoundationContextHolder.getCurrentActivity(), permission);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Static bridge so the anonymous permission callback can reach the private check. It adds no
     * logic of its own.
     */
    public static boolean hasPermissions(VideoUploadManager videoUploadManager, String permission) {
        return videoUploadManager.checkHasPermissions(permission);
    }

    /**
     * Static bridge into the private, synchronized uploadVideoFile, used by the permission
     * callback once access is confirmed.
     */
    public static void runUploadVideoFile(VideoUploadManager videoUploadManager, VideoUploadTask videoUploadTask, IVideoUploadListener uploadListener) {
        videoUploadManager.uploadVideoFile(videoUploadTask, uploadListener);
    }

    /**
     * 上传视频文件
     * <p>
     * 满足压缩条件时先压缩（已有可用的压缩文件则直接使用），否则直接上传原始文件
     */
    private synchronized void uploadVideoFile(VideoUploadTask videoUploadTask, IVideoUploadListener uploadListener) {
        // A null task is reported straight to the listener with the bare error-detail string as
        // payload, not the combined task-info object used by the other failures here.
        if (null == videoUploadTask) {
            if (null != uploadListener) {
                uploadListener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            return;
        }
        // 参数校验

        if (TextUtils.isEmpty(videoUploadTask.channel) || TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists()) {
            // Rejects a missing channel, an empty path or a path whose file does not exist. The
            // size passed to the trace falls back to 0 in the last two cases.
            VideoUploadTraceUtil.traceVideoFileUploadConditionCheckFailed(videoUploadTask.bizType,
                    VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                    videoUploadTask.channel,
                    videoUploadTask.filePath,
                    TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length());
            // Failure reported to the listener passed in. This is before VideoUploadStatusManager
            // stores a listener, so no upload state has been created yet.
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel,
                            videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
            return;
        }
        // 记录任务状态
        VideoUploadTraceUtil.traceVideoFileUploadTaskStatus(videoUploadTask.channel, videoUploadTask.filePath, "initStatus");

        // 设置外部参数信息
        VideoUploadTraceUtil.setBizType(videoUploadTask.bizType);

        // 根据 channel 和 filePath 初始化缓存
        VideoUploadStatusManager.initVideoUploadStatus(videoUploadTask.channel, videoUploadTask.filePath, uploadListener);

        // 获取 trulyUploadPath
        String trulyUploadFilePath = VideoUploadStatusManager.getTrulyUploadPath(videoUploadTask.channel, videoUploadTask.filePath);

        // 任务是否要求不压缩
        boolean isExecuteCompress = !videoUploadTask.withoutCompress;

        // 是否满足压缩条件
        isExecuteCompress = isExecuteCompress && !VideoUploadMobileConfigManager.isWithoutCompress()
                && VideoUploadCommonUtil.isTxSDKSupport()
                && !withoutCompressSizeCheck(videoUploadTask.filePath, videoUploadTask.bizType); //文件压缩

        // Compression runs only if all of these hold: the task allows it, mobile config does not
        // disable it, the TX SDK is supported, and the file is at least the configured size
        // threshold. Otherwise the original file is uploaded as is.
        if (isExecuteCompress) {
            // 判断 trulyUploadFilePath 是否已经为一个可用的压缩文件,是则直接上传，否则进行文件压缩处理
            if (!TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists()) {
                // A non-empty cached upload path whose file still exists is taken as a usable
                // compressed file from an earlier attempt, so compression is not repeated.
                uploadVideoFileInner(videoUploadTask, trulyUploadFilePath, uploadListener);
            } else {
                // 视频压缩中
                VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                        VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_COMPRESSING,
                        VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel,
                                videoUploadTask.filePath,
                                VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_COMPRESSING.message,
                                VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_COMPRESSING.message));

                // 异步转码后进行上传
                VideoUploadEditorManager.getInstance()
                        .compressVideo(videoUploadTask, videoUploadTask.bizType, videoUploadTask.channel, videoUploadTask.filePath,
                        videoUploadTask.videoResolution,
                        new VideoUploadEditorManager.IVideoEditorListener() {
                            // Editor progress is passed through unchanged to the upload listener,
                            // if one was given.
                            @Override
                            public void onEditorProgress(float progress, boolean status) {
                                if (null != uploadListener) {
                                    uploadListener.onVideoEditorProgressChange(progress, status);
                                }
                            }

                            // Only a success result whose payload is a String path uploads the
                            // compressed file. Any other result, including success with a
                            // non-String payload, falls back to the original filePath, so a failed
                            // compression does not end the upload.
                            @Override
                            public <T> void onEditorResult(VideoEditorResult editorStatus, T t) {
                                if (editorStatus == VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS && t instanceof String) {
                                    // 压缩文件成功后执行之后的上传逻辑
                                    runUploadVideoFileInner(VideoUploadManager.this, videoUploadTask, (String) t, uploadListener);
                                } else {
                                    // 压缩失败时上传原始文件
                                    runUploadVideoFileInner(VideoUploadManager.this, videoUploadTask, videoUploadTask.filePath, uploadListener);
                                }
                            }

                            // No action is needed when the editor starts; the COMPRESSING status
                            // was already sent before compressVideo was called.
                            @Override
                            public void onEditorStart() {

                            }
                        });
            }
        } else {
            // 不压缩直接上传原始文件
            uploadVideoFileInner(videoUploadTask, videoUploadTask.filePath, uploadListener);
        }
    }

    /**
     * 文件不可用或小于配置的压缩阈值时不压缩
     *
     * @param filePath 文件路径
     * @param bizType  业务类型
     * @return
     */
    private boolean withoutCompressSizeCheck(String filePath, String bizType) {
        // Returns true (skip compression) for an empty path, a missing file, or a file smaller
        // than the configured limit. The limit is in megabytes and is converted to bytes. Example:
        // a limit of 50 gives 52,428,800 bytes, so a 40 MB file is uploaded uncompressed and a 60
        // MB file is compressed.
        return TextUtils.isEmpty(filePath) || !new File(filePath).exists() || (new File(filePath).length() < VideoUploadMobileConfigManager.getMaxVideoUploadCompressSize(bizType) * 1024 * 1024L);
    }


    /**
     * Static bridge into the private uploadVideoFileInner, used by the compression callbacks once
     * the file to upload is known.
     */
    public static void runUploadVideoFileInner(VideoUploadManager videoUploadManager, VideoUploadTask videoUploadTask, String trulyUploadFilePath, IVideoUploadListener videoUploadListener) {
        videoUploadManager.uploadVideoFileInner(videoUploadTask, trulyUploadFilePath, videoUploadListener);
    }

    /**
     * 校验待上传文件大小后开始上传流程
     */
    private synchronized void uploadVideoFileInner(VideoUploadTask task, String trulyUploadFilePath, IVideoUploadListener videoUploadListener) {
        // The same null-task handling as uploadVideoFile: the bare detail string goes to the
        // listener directly.
        if (null == task) {
            if (null != videoUploadListener) {
                videoUploadListener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            return;
        }

        // 未设置上限时默认 1GB
        if (new File(trulyUploadFilePath).length() > (task.maxUploadSize <= 0 ? 1073741824L : task.maxUploadSize)) {
            // Reached when the file actually uploaded (possibly the compressed one) is larger than
            // task.maxUploadSize, or than 1073741824 bytes (1 GiB) when maxUploadSize is 0 or
            // negative. Example: a 1.2 GiB compressed file with no limit set fails here. A missing
            // file has length 0 and passes, to be caught by later checks.
            VideoUploadTraceUtil.traceVideoFileUploadConditionCheckFailed(task.bizType, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_SIZE_LIMIT.errorDetail,
                    task.channel,
                    task.filePath,
                    TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists() ? 0 : new File(task.filePath).length());
            VideoUploadStatusChangeUtil.onUploadStatusChange(videoUploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(task.channel, task.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_SIZE_LIMIT.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_SIZE_LIMIT)));
            // No upload state is marked failed here; only the listener is told, because
            // startFileUpload has not yet been called.
            return;
        }

        // 更新原始文件信息
        VideoUploadFileUtil.updateFileBaseInfo(task.filePath);
        // 更新压缩文件信息
        VideoUploadFileUtil.updateTrulyUploadFileBaseInfo(trulyUploadFilePath);
        // 初始化文件上传信息数据
        VideoUploadTraceUtil.traceVideoFileUploadStart(task.channel,
                task.filePath,
                task.originalFilename,
                TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists() ? 0 : new File(task.filePath).length(),
                trulyUploadFilePath,
                TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists() ? 0 : new File(trulyUploadFilePath).length());
        // Records the path actually being uploaded in the status manager before the uploadId
        // lookup on the next line, which takes that same path.
        VideoUploadStatusManager.initTrulyUploadFileInfo(trulyUploadFilePath);
        // 获取 uploadId
        String currentUploadId = VideoUploadStatusManager.getCurrentUploadId(task.channel, task.filePath, trulyUploadFilePath);

        // 只要 trulyUploadFilePath 与 filePath 不同则说明进行过压缩,使用压缩文件上传则说明进行了压缩处理
        task.setCompressed(!trulyUploadFilePath.equalsIgnoreCase(task.filePath));
        // 重置重试机制开始重试
        createUploadIdRetryManager = new VideoUploadRequestRetryManager();
        // All three retry managers are replaced together, so each upload starts with fresh retry
        // state. The static getters return these new instances to any callback that fires later.
        getBlockUploadStatusRetryManager = new VideoUploadRequestRetryManager();
        // After this line none of the retry managers is null, so the retry path, not the
        // immediate-failure path, handles request errors for this upload.
        uploadCompleteRetryManager = new VideoUploadRequestRetryManager();

        // 没有 uploadId 时先创建，否则查询已有分块的上传状态
        if (TextUtils.isEmpty(currentUploadId)) {
            // No cached uploadId means a fresh upload: a new id must be created before any block
            // can be sent.
            uploadVideoFileWhenUploadIdEmpty(task, trulyUploadFilePath);
        } else {
            // A cached uploadId means an earlier attempt exists, so the server is asked which
            // blocks it already holds instead of starting over.
            getBlockUploadStatusList(task, trulyUploadFilePath, currentUploadId);
        }
    }

    /**
     * 开始之前的准备工作
     * <p>
     * 当 uploadId 为空时才会调用
     */
    private synchronized void uploadVideoFileWhenUploadIdEmpty(VideoUploadTask task, String trulyUploadFilePath) {
        // A null task returns without any callback, because this method has no listener parameter.
        if (null == task) {
            return;
        }
        // 检测文件 channel, trulyUploadFilePath是否为可用的文件
        if (TextUtils.isEmpty(task.channel) || TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists() || TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists()) {
            // Validates both the original and the uploaded file again, because compression ran
            // asynchronously and either file may have changed since the earlier checks.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, task.channel, task.filePath, task.originalFilename, trulyUploadFilePath);
            // Clears the business type in the trace util, since this upload ends here.
            VideoUploadTraceUtil.clearBizType();
            // Failures from here on go to the listener stored in VideoUploadStatusManager by
            // initVideoUploadStatus, not to a parameter.
            VideoUploadStatusChangeUtil.onUploadStatusChange(VideoUploadStatusManager.getUploadListener(),
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(task.channel, task.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
            // Returns before startFileUpload, so the status manager never enters the uploading
            // state for this task.
            return;
        }
        // 标记为上传中
        VideoUploadStatusManager.startFileUpload();

        // 分块大小 5MB
        createUploadId(task, trulyUploadFilePath, new File(trulyUploadFilePath).length(), 5242880L, VideoUploadStatusManager.getUploadListener());
    }

    /**
     * Static bridge into createUploadId. The retry manager's onRetry calls it to resend the whole
     * request, including its parameter checks.
     */
    public static void runCreateUploadId(VideoUploadManager videoUploadManager, VideoUploadTask videoUploadTask, String trulyUploadFilePath, long fileLength, long blockSize, IVideoUploadListener uploadListener) {
        videoUploadManager.createUploadId(videoUploadTask, trulyUploadFilePath, fileLength, blockSize, uploadListener);
    }

    /**
     * 创建文件的中断点(创建 uploadId)
     */
    private void createUploadId(VideoUploadTask videoUploadTask, String trulyUploadFilePath, long fileLength, long blockSize, IVideoUploadListener uploadListener) {
        // Null-task handling is the same as in the other upload steps: the bare error detail goes
        // straight to the listener.
        if (null == videoUploadTask) {
            if (null != uploadListener) {
                uploadListener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            return;
        }

        // Besides the file checks, it requires positive fileLength and blockSize. An empty file,
        // with length 0, is rejected here before any request is sent.
        if (TextUtils.isEmpty(videoUploadTask.channel) || TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() || TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists() || fileLength <= 0 || blockSize <= 0) {
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath,
                    null,
                    VideoUploadStatusManager.getCurrentFileBlockCount(),
                    TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length(),
                    fileLength);
            // startFileUpload has already run on this path, so the status manager must be moved to
            // failed as well as the listener told.
            VideoUploadStatusManager.fileUploadFailed();
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
            return;
        }

        // Asynchronous request for a new uploadId, sending the file length and block size. All
        // further steps of a fresh upload continue inside this callback.
        videoUploadHttpModel.createUploadId(videoUploadTask.channel, fileLength, blockSize, new IVideoUploadHttpModel.IVideoUploadHttpResultListener() {
            @Override
            public <T> void onResult(VideoUploadRequestResult result, T t) {
                // Failure covers both a non-success result and a success whose payload is not a
                // CreateUploadIdResult.
                if (result != VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS || !(t instanceof CreateUploadIdResult)) {
                    // With no retry manager installed there is nothing to retry with, so the
                    // failure is traced and reported at once.
                    if (null == getCreateUploadIdRetryManager(VideoUploadManager.this)) {
                        // 记录创建失败
                        VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename,
                                trulyUploadFilePath,
                                null,
                                VideoUploadStatusManager.getCurrentFileBlockCount(),
                                new File(videoUploadTask.filePath).length(),
                                fileLength);
                        // Marks the status manager failed and sends the create-uploadId failure to
                        // the listener.
                        notifyCreateUploadIdFailed(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, fileLength, blockSize, uploadListener);
                        return;
                    }

                    // The retry manager looks at the result and then calls exactly one of the
                    // callbacks below: retry, interrupt, HTTP limit reached, network limit
                    // reached, or auth failure.
                    getCreateUploadIdRetryManager(VideoUploadManager.this).retryWhenRequestError(result, new VideoUploadRequestRetryManager.IRetryExecute() {
                        @Override
                        public void onRetry() {
                            // A retry resends the whole createUploadId call with the same
                            // arguments, so the file checks run again before each attempt.
                            runCreateUploadId(VideoUploadManager.this, videoUploadTask, trulyUploadFilePath, fileLength, blockSize, uploadListener);
                        }

                        @Override
                        public void onRequestInterrupt() {
                            // Interrupt reports the failure without a separate failure trace;
                            // onCreateUploadIdFailed still records the request result.
                            notifyCreateUploadIdFailed(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, fileLength, blockSize, uploadListener);
                        }

                        // Retries exhausted for HTTP errors: the generic upload failure is traced
                        // first, then the request result and the listener notification follow in
                        // onCreateUploadIdFailed.
                        @Override
                        public void onHttpRequestFailedBeyondMaxRetryCount() {
                            // 记录创建失败
                            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename,
                                    trulyUploadFilePath,
                                    null,
                                    VideoUploadStatusManager.getCurrentFileBlockCount(),
                                    new File(videoUploadTask.filePath).length(),
                                    fileLength);
                            // 请求结果失败信息回调
                            notifyCreateUploadIdFailed(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, fileLength, blockSize, uploadListener);
                        }

                        // Retries exhausted for network errors. The extra true argument marks the
                        // trace entry as a network error; the listener still gets the
                        // create-uploadId failure message.
                        @Override
                        public void onNetworkBeyondMaxRetryCount() {
                            // 记录网络异常
                            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename,
                                    trulyUploadFilePath,
                                    null,
                                    VideoUploadStatusManager.getCurrentFileBlockCount(),
                                    new File(videoUploadTask.filePath).length(),
                                    fileLength,
                                    true);
                            // 请求结果网络异常信息回调
                            notifyCreateUploadIdFailed(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, fileLength, blockSize, uploadListener);
                        }

                        // Auth failure does not go through onCreateUploadIdFailed. It records the
                        // auth result itself and tells the listener the auth-check message instead
                        // of the create-uploadId one.
                        @Override
                        public void onAuthCheckFailed() {
                            // Traces the upload failure with the auth-check detail and the block
                            // count known so far.
                            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename,
                                    trulyUploadFilePath,
                                    null,
                                    VideoUploadStatusManager.getCurrentFileBlockCount(),
                                    new File(videoUploadTask.filePath).length(),
                                    fileLength);
                            // Records the create-uploadId request as an auth failure, with the
                            // payload serialized to JSON for the trace.
                            VideoUploadTraceUtil.traceVideoFileCreateUploadIdResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_AUTH_CHECK_FAIL.resultValue, VideoUploadRequestResult.DATA_REQUEST_RESULT_AUTH_CHECK_FAIL.resultValue, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, fileLength, blockSize, JSON.toJSONString(t), VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL.errorDetail);
                            // Ends the uploading state that startFileUpload began.
                            VideoUploadStatusManager.fileUploadFailed();
                            // The listener sees the auth-check failure message, which sets this
                            // case apart from other create-uploadId failures.
                            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL.errorDetail,
                                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL)));
                        }
                    });
                    // Without this return the code below would cast a failed payload to
                    // CreateUploadIdResult.
                    return;
                }

                // 记录createUploadId 成功的数据
                CreateUploadIdResult createUploadIdResult = (CreateUploadIdResult) t;
                // The server-issued id that ties all block uploads and the final complete request
                // together.
                String currentUploadId = createUploadIdResult.uploadId;
                // Host returned with the id; it is stored together with the id and block count
                // below.
                String trulyUploadHost = createUploadIdResult.uploadHost;

                // Records the successful create request with its id, before the block count is
                // computed.
                VideoUploadTraceUtil.traceVideoFileCreateUploadIdResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS.resultValue, VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS.resultValue, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, fileLength, blockSize, currentUploadId);

                // 文件块数量
                int fileBlockCount = VideoUploadFileUtil.getBlockCount(new File(trulyUploadFilePath));
                // The block count comes from the uploaded file through VideoUploadFileUtil, not
                // from the blockSize argument. A result of zero or less ends the upload before any
                // block is dispatched.
                if (fileBlockCount <= 0) {
                    VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CALCULATE_BLOCK_COUNT_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename,
                            trulyUploadFilePath,
                            currentUploadId,
                            VideoUploadStatusManager.getCurrentFileBlockCount(),
                            new File(videoUploadTask.filePath).length(),
                            fileLength);
                    // The uploadId was created, but the upload is marked failed because no blocks
                    // can be scheduled.
                    VideoUploadStatusManager.fileUploadFailed();
                    // Reported as a block-count calculation failure, distinct from a
                    // create-uploadId failure.
                    VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                            VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                                    VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CALCULATE_BLOCK_COUNT_FAIL.errorDetail,
                                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CALCULATE_BLOCK_COUNT_FAIL)));
                    // Returning here skips setCurrentUploadId, so the new id is not stored and the
                    // next attempt starts fresh.
                    return;
                }

                // 更新当前活动中的的 UploadId 信息
                VideoUploadStatusManager.setCurrentUploadId(currentUploadId, fileBlockCount, trulyUploadHost);
                // 开始分片文件上传服务
                dispatchFileUploadTask(VideoUploadManager.this, videoUploadTask, trulyUploadFilePath, currentUploadId, uploadListener);
            }
        });
    }

    /**
     * Static bridge into onCreateUploadIdFailed for the anonymous callbacks. The payload is passed
     * as Object and becomes the generic T.
     */
    public static void notifyCreateUploadIdFailed(VideoUploadManager videoUploadManager, VideoUploadRequestResult failResult, Object t, String channel, String filePath, String trulyUploadFilePath, long fileLength, long blockSize, IVideoUploadListener uploadListener) {
        videoUploadManager.onCreateUploadIdFailed(failResult, t, channel, filePath, trulyUploadFilePath, fileLength, blockSize, uploadListener);
    }

    /**
     * 通知视频上传构造 UploadId 失败
     */
    private <T> void onCreateUploadIdFailed(VideoUploadRequestResult failResult, T t, String channel, String filePath, String trulyUploadFilePath, long fileLength, long blockSize, IVideoUploadListener uploadListener) {
        // Stays null unless the payload is a CTHTTPError whose exception carries raw response
        // bytes.
        String errorDetail = null;
        // Only HTTP error payloads carry a raw body. Other payloads are still serialized to JSON
        // in the trace call below.
        if (t instanceof CTHTTPError) {
            // Decodes the raw server response so the trace keeps the server's own error text.
            errorDetail = getRawErrorString((CTHTTPError) t);
        }
        // The first result argument is always FAILED; the second is the actual result, or FAILED
        // when the result is null.
        VideoUploadTraceUtil.traceVideoFileCreateUploadIdResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED.resultValue, failResult == null ? VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED.resultValue : failResult.resultValue, channel, filePath, trulyUploadFilePath, fileLength, blockSize, JSON.toJSONString(t), errorDetail);
        // Puts the status manager into the failed state before the listener is told, so a listener
        // that reads the status sees it already ended.
        VideoUploadStatusManager.fileUploadFailed();
        // Every path through here reports the create-uploadId failure message, whatever the
        // specific result.
        VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(channel, filePath,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL.errorDetail,
                        VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_CREATE_UPLOADID_FAIL)));
    }

    /**
     * Static bridge into addFileUploadTaskToExecutor, used by both the fresh path (after create)
     * and the resume path (after the status query).
     */
    public static void dispatchFileUploadTask(VideoUploadManager videoUploadManager, VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId, IVideoUploadListener uploadListener) {
        videoUploadManager.addFileUploadTaskToExecutor(videoUploadTask, trulyUploadFilePath, uploadId, uploadListener);
    }

    /**
     * 分发对应上传任务，进行分片上传
     */
    private void addFileUploadTaskToExecutor(VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId, IVideoUploadListener uploadListener) {
        // The same null-task handling as the other steps: the bare detail string goes to the
        // listener.
        if (null == videoUploadTask) {
            if (null != uploadListener) {
                uploadListener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            return;
        }
        // 校验文件是否为可用的
        if (TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() || TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists()) {
            // Re-checks the id and both files before scheduling. The trace records both the
            // original and the uploaded size, each 0 when its file is missing.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
            // Fails the status manager state that startFileUpload opened.
            VideoUploadStatusManager.fileUploadFailed();
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
            return;
        }

        // The per-block list kept by the status manager, filled by setCurrentUploadId or
        // initRestartVideoUploadStatus before this is called.
        List<VideoFileUploadData> uploadDataList = VideoUploadStatusManager.getUploadDataList();
        // A null or empty list means nothing can be scheduled, so the upload fails as a parameter
        // error.
        if (null == uploadDataList || uploadDataList.isEmpty()) {
            // The trace has the same shape as the file check above, so both failures look alike in
            // the logs.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
            // Marks the upload failed before the listener is notified, in the same order as the
            // other failure paths.
            VideoUploadStatusManager.fileUploadFailed();
            // Reported to the listener passed in, which on the resume path is the one stored in
            // the status manager.
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
            // Returning here means no block task is submitted.
            return;
        }

        // If every block for this id is already marked successful, no block is resent and the
        // complete request is issued directly.
        if (VideoUploadStatusManager.isAllTaskSuccess(uploadId)) {
            // Runs on the caller's thread, unlike the executor path, where completion starts from
            // a block-task callback.
            uploadComplete(videoUploadTask, trulyUploadFilePath, uploadId, uploadListener);
        } else {
            //提交未成功的分块
            for (int i = 0; i < uploadDataList.size(); i++) {
                // The list position i is passed on as the block index, so the list order must
                // match the server's block numbering.
                VideoFileUploadData videoFileUploadData = uploadDataList.get(i);
                // Only blocks not marked successful are resubmitted. Example: with five blocks and
                // blocks 0 and 2 done, tasks are queued for indexes 1, 3 and 4.
                if (videoFileUploadData.getUploadStatus() != VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS) {
                    // Each unfinished block becomes its own executor task, so blocks may upload in
                    // parallel depending on the executor.
                    addSingleBlockUploadTaskToExecutor(videoUploadTask, trulyUploadFilePath, uploadId, i, uploadListener);
                }
            }
        }
    }

    /**
     * Validates inputs and submits one block upload. Results come back through
     * IVideoBlockUploadResultListener, which either starts completion or fails the whole upload.
     */
    private void addSingleBlockUploadTaskToExecutor(VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId, int blockIndex, IVideoUploadListener uploadListener) {
        // Null-task handling matches the other steps.
        if (null == videoUploadTask) {
            if (null != uploadListener) {
                uploadListener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            return;
        }

        // Also rejects a negative block index, on top of the same id and file checks as the
        // dispatcher.
        if (TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() || TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists() || blockIndex < 0) {
            // The trace records both file sizes, each falling back to 0 when its file is missing.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
            // Fails the whole upload, not just this block, when a single block cannot be
            // scheduled.
            VideoUploadStatusManager.fileUploadFailed();
            // The listener gets the generic parameter-error message.
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
            // Returning here means this block is never submitted.
            return;
        }

        // Each task gets the shared HTTP model, which was read here at submission time, along with
        // the block index and file paths.
        VideoUploadExecutorManager.getVideoUploadExecutor().execute(new SingleBlockUploadTask(blockIndex, videoUploadTask.channel, uploadId, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, videoUploadHttpModel, new IVideoBlockUploadResultListener() {
            // Called by a block task when all blocks are done. The complete request starts from
            // here, on whichever thread the task uses for this callback.
            @Override
            public void onTotalBlockUploadSuccess(String channel, String filePath, String trulyUploadFilePath, String uploadId) {
                //所有块任务执行完成，标记最后一个
                VideoUploadExecutorManager.taskComplete();
                // Uses the path and uploadId supplied by the callback, but the task and listener
                // captured when the block was scheduled.
                runUploadComplete(VideoUploadManager.this, videoUploadTask, trulyUploadFilePath, uploadId, uploadListener);
            }

            // Does nothing: an interrupted block neither fails nor completes the upload from here.
            @Override
            public void onUploadInterrupt(String channel, String filePath, String trulyUploadFilePath, String uploadId) {
            }

            // A block over its failure limit fails the whole upload with the fail-limit message,
            // flagged as not a network error.
            @Override
            public void onBlockExceedsFailedCountLimit(String channel, String filePath, String trulyUploadFilePath, String uploadId) {
                // Uses the callback's channel and paths, and the original file name from the
                // captured task.
                notifySingleBlockUploadFailed(VideoUploadManager.this, channel, filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_EXCEEDS_FAIL_LIMIT_COUNT, false, uploadListener);
            }

            // A network error during a block fails the whole upload, flagged as a network error
            // for tracing.
            @Override
            public void onNetWorkError(String channel, String filePath, String trulyUploadFilePath, String uploadId) {
                // Same reporting route as the fail-limit case, differing only in the message and
                // the network flag.
                notifySingleBlockUploadFailed(VideoUploadManager.this, channel, filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_NETWORK_ERROR, true, uploadListener);
            }
        }));
    }

    /**
     * Static bridge into the synchronized singleBlockUploadFailed, for block-task callbacks that
     * can arrive on executor threads.
     */
    public static void notifySingleBlockUploadFailed(VideoUploadManager videoUploadManager, String channel, String filePath, String originalFilename, String trulyUploadFilePath, String uploadId, VideoFileUploadErrorMessage message, boolean isNetErr, IVideoUploadListener uploadListener) {
        videoUploadManager.singleBlockUploadFailed(channel, filePath, originalFilename, trulyUploadFilePath, uploadId, message, isNetErr, uploadListener);
    }

    /**
     * 进行分片上传后处理，获取分片状态
     */
    private void getBlockUploadStatusList(VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId) {
        // A null task returns without a callback, like uploadVideoFileWhenUploadIdEmpty.
        if (null == videoUploadTask) {
            return;
        }
        // Only a non-empty channel and uploadId plus both existing files lead to the query.
        // Everything else falls to the failure branch at the end.
        if (!TextUtils.isEmpty(videoUploadTask.channel) && !TextUtils.isEmpty(uploadId) && !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() && !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists()) {
            // Enters the uploading state before the query. Every failure after this point must
            // call fileUploadFailed, which all the error paths below do.
            VideoUploadStatusManager.startFileUpload();
            // Asks the server which blocks of this uploadId it holds. The answer decides between
            // immediate success and resuming with the missing blocks.
            videoUploadHttpModel.getBlockUploadStatus(uploadId, new IVideoUploadHttpModel.IVideoUploadHttpResultListener() {
                @Override
                public <T> void onResult(VideoUploadRequestResult result, T t) {
                    // Only a success result with a GetBlockUploadStatusResult payload is used.
                    // Everything else goes to the retry handling below.
                    if (result == VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS && t instanceof GetBlockUploadStatusResult) {
                        // Cast to reach the completion flag and the block details.
                        GetBlockUploadStatusResult report = (GetBlockUploadStatusResult) t;
                        // The server reports the file as complete, so no block is resent and no
                        // complete request is issued.
                        if (report.complete) {
                            // 进行 wxh 检测&修复
                            notifyWidthHeightCheck(VideoUploadManager.this, videoUploadTask.channel, videoUploadTask.filePath, report.info);
                            // 所有文件块都已上传完成
                            VideoUploadTraceUtil.traceVideoFileUploadSuccess(videoUploadTask.channel,
                                    videoUploadTask.filePath,
                                    videoUploadTask.originalFilename,
                                    trulyUploadFilePath,
                                    uploadId,
                                    VideoUploadStatusManager.getCurrentFileBlockCount(),
                                    TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length(),
                                    TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists() ? 0 : new File(trulyUploadFilePath).length(),
                                    null == report.info ? null : report.info.url,
                                    videoUploadTask.isCompressed());
                            // Success is recorded in the status manager before the listener is
                            // told.
                            VideoUploadStatusManager.fileUploadSuccess();
                            // Elapsed time is measured from the trace util's recorded start, set
                            // when traceVideoFileUploadStart ran in uploadVideoFileInner.
                            VideoUploadStatusChangeUtil.onUploadStatusChange(VideoUploadStatusManager.getUploadListener(), VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS,
                                    VideoUploadStatusChangeUtil.combineSuccessVideoUploadTaskInfo(videoUploadTask.channel,
                                            videoUploadTask.filePath,
                                            trulyUploadFilePath,
                                            VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail,
                                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS),
                                            System.currentTimeMillis() - VideoUploadTraceUtil.getFileUploadStartMillis(),
                                            videoUploadTask.isCompressed(),
                                            report.info));
                            // Returning stops the code from also restarting block uploads for a
                            // finished file.
                            return;
                        }

                        // 重置状态，继续走 分片上传
                        VideoUploadStatusManager.initRestartVideoUploadStatus(videoUploadTask.filePath, trulyUploadFilePath, uploadId, report, VideoUploadStatusManager.getUploadListener());
                        // initRestartVideoUploadStatus rebuilds the block states from the server
                        // report before dispatch, so only the blocks the server lacks are resent.
                        dispatchFileUploadTask(VideoUploadManager.this, videoUploadTask, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getUploadListener());
                        // The successful query is traced after dispatch is already under way.
                        VideoUploadTraceUtil.traceVideoFileGetBlockStatusResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS.resultValue, VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS.resultValue, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, JSON.toJSONString(t));
                        // Returning keeps a successful query out of the retry logic below.
                        return;
                    }

                    // With no retry manager installed, a failed query is traced and reported at
                    // once.
                    if (null == getBlockUploadStatusRetryManager(VideoUploadManager.this)) {
                        // 记录查询失败
                        VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
                        // Fails the upload with the block-status-query message via
                        // onGetBlockUploadStatusError.
                        notifyGetBlockUploadStatusError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId);
                        // Returning here skips the retry manager, which is null on this path.
                        return;
                    }

                    // Retry decisions are left to the manager, which calls exactly one callback
                    // below.
                    getBlockUploadStatusRetryManager(VideoUploadManager.this).retryWhenRequestError(result, new VideoUploadRequestRetryManager.IRetryExecute() {
                        @Override
                        public void onRetry() {
                            // A retry reruns the whole method, including its checks and another
                            // startFileUpload call.
                            runGetBlockUploadStatusList(VideoUploadManager.this, videoUploadTask, trulyUploadFilePath, uploadId);
                        }

                        @Override
                        public void onRequestInterrupt() {
                            // An interrupted query is reported without the extra failure trace
                            // that the limit cases add.
                            notifyGetBlockUploadStatusError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId);
                        }

                        // HTTP retries are used up: trace the failure, then report it.
                        @Override
                        public void onHttpRequestFailedBeyondMaxRetryCount() {
                            // 记录查询失败
                            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
                            // Goes through the shared error handler, so the listener gets the
                            // block-status-query message.
                            notifyGetBlockUploadStatusError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId);
                        }

                        // Network retries are used up. The trailing true marks the trace as a
                        // network error.
                        @Override
                        public void onNetworkBeyondMaxRetryCount() {
                            // 记录网络异常
                            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0, true);
                            // Same handler as the HTTP case, so the listener cannot tell network
                            // from HTTP exhaustion by the message.
                            notifyGetBlockUploadStatusError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId);
                        }

                        // Unlike the create path, an auth failure here is traced with the auth
                        // message but reported to the listener as a block-status-query failure.
                        @Override
                        public void onAuthCheckFailed() {
                            // The auth-check detail goes only to the trace.
                            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
                            // The listener gets the generic block-status-query failure.
                            notifyGetBlockUploadStatusError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId);
                        }
                    });

                }
            });
        } else {
            // Invalid inputs: startFileUpload was never called in this branch, so the failure is
            // traced and reported without calling fileUploadFailed.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
            // Clears the business type in the trace util, since the upload ends here.
            VideoUploadTraceUtil.clearBizType();
            // Reported to the listener stored in the status manager.
            VideoUploadStatusChangeUtil.onUploadStatusChange(VideoUploadStatusManager.getUploadListener(), VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED, VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(videoUploadTask.channel, videoUploadTask.filePath,
                    VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)));
        }
    }


    /**
     * Static bridge into getBlockUploadStatusList, called by the retry manager's onRetry.
     */
    public static void runGetBlockUploadStatusList(VideoUploadManager videoUploadManager, VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId) {
        videoUploadManager.getBlockUploadStatusList(videoUploadTask, trulyUploadFilePath, uploadId);
    }

    /**
     * Static bridge into onGetBlockUploadStatusError for the anonymous callbacks.
     */
    public static void notifyGetBlockUploadStatusError(VideoUploadManager videoUploadManager, VideoUploadRequestResult failResult, Object t, String channel, String filePath, String trulyUploadFilePath, String uploadId) {
        videoUploadManager.onGetBlockUploadStatusError(failResult, t, channel, filePath, trulyUploadFilePath, uploadId);
    }

    /**
     * 获取分片上传状态失败
     */
    private <T> void onGetBlockUploadStatusError(VideoUploadRequestResult failResult, T t, String channel, String filePath, String trulyUploadFilePath, String uploadId) {
        // Raw error text is taken only from a CTHTTPError payload; otherwise it stays null.
        String errorDetail = null;
        // Other payloads are still serialized to JSON in the trace call.
        if (t instanceof CTHTTPError) {
            // Decodes the server's raw response body for the trace.
            errorDetail = getRawErrorString((CTHTTPError) t);
        }
        // Records FAILED plus the actual result, or FAILED again when the result is null.
        VideoUploadTraceUtil.traceVideoFileGetBlockStatusResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED.resultValue, failResult == null ? VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED.resultValue : failResult.resultValue, channel, filePath, trulyUploadFilePath, uploadId, JSON.toJSONString(t), errorDetail);
        // Ends the uploading state started in getBlockUploadStatusList.
        VideoUploadStatusManager.fileUploadFailed();
        // This step has no listener parameter, so the stored listener is notified.
        VideoUploadStatusChangeUtil.onUploadStatusChange(VideoUploadStatusManager.getUploadListener(),
                VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(channel, filePath,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED.errorDetail,
                        VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_GET_BLOCK_UPLOAD_STATUS_FAILED)));
    }

    /**
     * 获取宽高后进行宽高检测并且修复
     */
    public static void notifyWidthHeightCheck(VideoUploadManager videoUploadManager, String channel, String filePath, VideoUploadCompleteResponse info) {
        // Static bridge into videoWidthHeightCheck, used from both success paths before the
        // response reaches the listener.
        videoUploadManager.videoWidthHeightCheck(channel, filePath, info);
    }

    /**
     * 完成分片文件的上传
     */
    private void uploadComplete(VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId, IVideoUploadListener uploadListener) {
        // Null-task handling matches the other steps.
        if (null == videoUploadTask) {
            if (null != uploadListener) {
                uploadListener.onUploadStatusChange(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            return;
        }

        // Validates the id and both files before the final request. A file deleted during block
        // upload ends the upload here.
        if (TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() || TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists()) {
            // The trace includes both sizes, with 0 for any missing file.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
            // Ends the uploading state before notifying the listener.
            VideoUploadStatusManager.fileUploadFailed();
            // Uses the overload without channel and file path, so this failure payload carries
            // only the messages.
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail,
                            VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR)
                    )
            );
            // Returning here means no complete request is sent.
            return;
        }

        // Final request for the uploadId. It passes the task's syncStandardize flag and original
        // file name along with the id.
        videoUploadHttpModel.uploadComplete(uploadId, videoUploadTask.syncStandardize, videoUploadTask.originalFilename, new IVideoUploadHttpModel.IVideoUploadHttpResultListener() {
            @Override
            public <T> void onResult(VideoUploadRequestResult result, T t) {
                // Success needs both a success result and a VideoUploadCompleteResponse payload;
                // anything else goes to the retry handling.
                if (result == VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS && t instanceof VideoUploadCompleteResponse) {
                    // 进行 wxh 检测&修复
                    notifyWidthHeightCheck(VideoUploadManager.this, videoUploadTask.channel, videoUploadTask.filePath, ((VideoUploadCompleteResponse) t));

                    // Records the complete request's result, serialized to JSON.
                    VideoUploadTraceUtil.traceVideoFileUploadCompleteResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS.resultValue, VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS.resultValue, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, JSON.toJSONString(t));
                    // Records the overall success with sizes, the returned URL and whether the
                    // file was compressed.
                    VideoUploadTraceUtil.traceVideoFileUploadSuccess(videoUploadTask.channel,
                            videoUploadTask.filePath,
                            videoUploadTask.originalFilename,
                            trulyUploadFilePath,
                            uploadId,
                            VideoUploadStatusManager.getCurrentFileBlockCount(),
                            TextUtils.isEmpty(videoUploadTask.filePath) || !new File(videoUploadTask.filePath).exists() ? 0 : new File(videoUploadTask.filePath).length(),
                            TextUtils.isEmpty(trulyUploadFilePath) || !new File(trulyUploadFilePath).exists() ? 0 : new File(trulyUploadFilePath).length(),
                            ((VideoUploadCompleteResponse) t).url,
                            videoUploadTask.isCompressed());
                    // Marks the upload successful in the status manager before the listener
                    // callback.
                    VideoUploadStatusManager.fileUploadSuccess();
                    // Elapsed time is now minus the trace util's start time. The payload includes
                    // the possibly corrected response.
                    VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener, VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS,
                            VideoUploadStatusChangeUtil.combineSuccessVideoUploadTaskInfo(videoUploadTask.channel,
                                    videoUploadTask.filePath,
                                    trulyUploadFilePath,
                                    VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail,
                                    VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS),
                                    System.currentTimeMillis() - VideoUploadTraceUtil.getFileUploadStartMillis(),
                                    videoUploadTask.isCompressed(),
                                    ((VideoUploadCompleteResponse) t)));
                    // Returning keeps a successful response out of the retry logic.
                    return;
                }

                // No retry manager installed: fail at once without retrying.
                if (null == getUploadCompleteRetryManager(VideoUploadManager.this)) {
                    // 记录上传失败
                    VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPLETE_UPLOAD_FAILED.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
                    // Reported through the shared handler with the complete-upload message.
                    notifyUploadCompleteError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, uploadListener);
                    // Returning here skips the retry manager, which is null on this path.
                    return;
                }

                // The manager chooses which callback below to run, based on the failed result.
                getUploadCompleteRetryManager(VideoUploadManager.this).retryWhenRequestError(result, new VideoUploadRequestRetryManager.IRetryExecute() {
                    @Override
                    public void onRetry() {
                        // A retry reruns uploadComplete in full, including its file checks.
                        runUploadComplete(VideoUploadManager.this, videoUploadTask, trulyUploadFilePath, uploadId, uploadListener);
                    }

                    @Override
                    public void onRequestInterrupt() {
                        // An interrupted complete request is reported without an extra failure
                        // trace.
                        notifyUploadCompleteError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, uploadListener);
                    }

                    // HTTP retries are used up: trace the failure, then report it.
                    @Override
                    public void onHttpRequestFailedBeyondMaxRetryCount() {
                        // 记录上传失败
                        VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPLETE_UPLOAD_FAILED.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
                        // The listener gets the complete-upload failure message.
                        notifyUploadCompleteError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, uploadListener);
                    }

                    // Network retries are used up. The trailing true flags the trace as a network
                    // error.
                    @Override
                    public void onNetworkBeyondMaxRetryCount() {
                        // 记录网络异常
                        VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPLETE_UPLOAD_FAILED.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0, true);
                        // Same handler and message as the HTTP case.
                        notifyUploadCompleteError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, uploadListener);
                    }

                    // An auth failure is traced with the auth message but reported to the listener
                    // as a complete-upload failure.
                    @Override
                    public void onAuthCheckFailed() {
                        // The auth-check detail appears only in the trace.
                        VideoUploadTraceUtil.traceVideoFileUploadFailed(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_AUTH_CHECK_FAIL.errorDetail, videoUploadTask.channel, videoUploadTask.filePath, videoUploadTask.originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), !TextUtils.isEmpty(videoUploadTask.filePath) && new File(videoUploadTask.filePath).exists() ? new File(videoUploadTask.filePath).length() : 0, !TextUtils.isEmpty(trulyUploadFilePath) && new File(trulyUploadFilePath).exists() ? new File(trulyUploadFilePath).length() : 0);
                        // The listener sees the complete-upload failure, not an auth failure.
                        notifyUploadCompleteError(VideoUploadManager.this, result, t, videoUploadTask.channel, videoUploadTask.filePath, trulyUploadFilePath, uploadId, uploadListener);
                    }
                });
            }
        });
    }

    /**
     * Static bridge into uploadComplete, used by the block-success callback and by retries.
     */
    public static void runUploadComplete(VideoUploadManager videoUploadManager, VideoUploadTask videoUploadTask, String trulyUploadFilePath, String uploadId, IVideoUploadListener uploadListener) {
        videoUploadManager.uploadComplete(videoUploadTask, trulyUploadFilePath, uploadId, uploadListener);
    }

    /**
     * Static bridge into onUploadCompleteError for the anonymous callbacks.
     */
    public static void notifyUploadCompleteError(VideoUploadManager videoUploadManager, VideoUploadRequestResult failResult, Object t, String channel, String filePath, String trulyUploadFilePath, String uploadId, IVideoUploadListener uploadListener) {
        videoUploadManager.onUploadCompleteError(failResult, t, channel, filePath, trulyUploadFilePath, uploadId, uploadListener);
    }

    /**
     * 完成上传请求失败
     */
    private <T> void onUploadCompleteError(VideoUploadRequestResult failResult, T t, String channel, String filePath, String trulyUploadFilePath, String uploadId, IVideoUploadListener uploadListener) {
        // Set only when the payload is a CTHTTPError with raw response bytes.
        String errorDetail = null;
        // Only HTTP error payloads are decoded; others are serialized to JSON in the trace.
        if (t instanceof CTHTTPError) {
            // Keeps the server's raw error text for the trace.
            errorDetail = getRawErrorString((CTHTTPError) t);
        }
        // Records FAILED plus the actual result, or FAILED when the result is null.
        VideoUploadTraceUtil.traceVideoFileUploadCompleteResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED.resultValue, failResult == null ? VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED.resultValue : failResult.resultValue, channel, filePath, trulyUploadFilePath, uploadId, JSON.toJSONString(t), errorDetail);
        // Ends the uploading state before notifying the listener.
        VideoUploadStatusManager.fileUploadFailed();
        // Like the parameter failure in uploadComplete, this payload uses the overload without
        // channel and file path.
        VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPLETE_UPLOAD_FAILED.errorDetail,
                        VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_COMPLETE_UPLOAD_FAILED)));
    }

    /**
     * 单个分块上传失败后回调（类中方法同步）
     */
    private synchronized void singleBlockUploadFailed(String channel, String filePath, String originalFilename, String trulyUploadFilePath, String uploadId, VideoFileUploadErrorMessage failMessage, boolean isNetworkError, IVideoUploadListener uploadListener) {
        // 状态重复校验通过后才执行强制上传失败操作
        if (VideoUploadStatusManager.fileUploadStatusRepeatCheck(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED) && VideoUploadStatusManager.fileUploadStatusRepeatCheck(VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_IDLE)) {
            // singleBlockUploadFailed is synchronized, so block failures arriving from several
            // executor threads are handled one at a time. The work runs only when
            // fileUploadStatusRepeatCheck passes for both FAILED and IDLE. The trace uses
            // File.length directly, which gives 0 for a missing file.
            VideoUploadTraceUtil.traceVideoFileUploadFailed(failMessage.errorDetail, channel, filePath, originalFilename, trulyUploadFilePath, uploadId, VideoUploadStatusManager.getCurrentFileBlockCount(), new File(filePath).length(), new File(trulyUploadFilePath).length(), isNetworkError);
            // 分块上传失败，直接停止其他线程执行分块上传
            VideoUploadExecutorManager.cancelAllTask();
            // Runs after cancelAllTask, so no further blocks are scheduled while the failure is
            // recorded.
            VideoUploadStatusManager.fileUploadFailed();
            // 上传任务终止清空其他数据
            VideoUploadStatusManager.clearVideoUploadInfo();
            // The listener gets the specific block failure message: fail limit or network error.
            VideoUploadStatusChangeUtil.onUploadStatusChange(uploadListener,
                    VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED,
                    VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(channel, filePath, failMessage.errorDetail, VideoUploadSharkUtil.getVideoUploadResultToastMessage(failMessage)));
        }
    }

    /**
     * 取消视频上传
     */
    public synchronized void cancelVideoUpload(VideoUploadTask task, String channel, String filePath, String originalFilename, IVideoUploadCancelListener videoUploadCancelListener) {
        // An empty channel or path fails the cancel right away. With both present, task must be
        // non-null, because its status is read next.
        if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(filePath)) {
            // The cancel listener is optional; with none, the method just returns.
            if (null != videoUploadCancelListener) {
                videoUploadCancelListener.onCancelResult(VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail);
            }
            // Returning here means no CANCEL status goes to the upload listener.
            return;
        }

        // 取消处理进行分情况进行，处于压缩的状态下，加入单独处理
        if (task.getUploadStatus() == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_COMPRESSING) {
            // While compressing, cancelling means cancelling the editor. Its result reaches the
            // cancel listener asynchronously, while the CANCEL status at the end of this method is
            // sent regardless of that result.
            VideoUploadTraceUtil.traceVideoFileUploadCompressCancel(channel, filePath, new File(filePath).length());
            // Cancels compression for this task, channel and path.
            VideoUploadEditorManager.getInstance().cancelEditor(task, channel, filePath, new VideoUploadEditorManager.IVideoEditorCancelListener() {
                @Override
                public void onCancelResult(VideoEditorCancelResult result, String failDetail) {
                    // Without a cancel listener, the editor's cancel result is dropped.
                    if (null != videoUploadCancelListener) {
                        // Only editor success maps to upload-cancel success; any other result is
                        // reported as failed with the editor's detail.
                        if (result == VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_SUCCESS) {
                            // Success is reported with the shared success detail string.
                            videoUploadCancelListener.onCancelResult(VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_SUCCESS, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail);
                        } else {
                            // Passes the editor's failure detail through unchanged.
                            videoUploadCancelListener.onCancelResult(VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_FAILED, failDetail);
                        }
                    }
                }
            });
        } else {
            // 取消的文件和当前正在上传的一致，重置上传状态信息
            if (channel.equalsIgnoreCase(VideoUploadStatusManager.getCurrentChannel()) && filePath.equalsIgnoreCase(VideoUploadStatusManager.getCurrentFilePath())) {
                // 记录用户取消
                VideoUploadTraceUtil.traceVideoFileUploadUserCancel(channel, filePath, originalFilename,
                        VideoUploadStatusManager.getCurrentTrulyUploadFilePath(),
                        VideoUploadStatusManager.getCurrentUploadId(),
                        VideoUploadStatusManager.getCurrentFileBlockCount(),
                        TextUtils.isEmpty(filePath) || !new File(filePath).exists() ? 0 : new File(filePath).length(),
                        VideoUploadStatusManager.getVideoTotalLength());
                // 上传任务终止清空其他数据
                VideoUploadExecutorManager.cancelAllTask();
                // Runs after the trace has read the current upload id, path and sizes and after
                // cancelAllTask, so the trace sees the values from before the reset.
                VideoUploadStatusManager.resetVideoUploadStatus();
                // Clears the remaining upload data once tasks are cancelled and status is reset.
                VideoUploadStatusManager.clearVideoUploadInfo();
                // Success is reported only when channel and path match the active upload, compared
                // case-insensitively.
                if (null != videoUploadCancelListener) {
                    // Uses the shared success detail for a completed cancel.
                    videoUploadCancelListener.onCancelResult(VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_SUCCESS, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail);
                }
            } else {
                // No match with the active upload: the cancel fails with the task-not-found
                // message.
                if (null != videoUploadCancelListener) {
                    videoUploadCancelListener.onCancelResult(VideoUploadCancelResult.VIDEO_UPLOAD_CANCEL_RESULT_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND.errorDetail);
                }
                // Returning here means the upload listener receives no CANCEL status for an
                // unknown task.
                return;
            }

        }

        // Logs the cancelled path after either successful cancel branch.
        VideoUploadLogUtil.d("cancelVideoUpload()...filePath ==  " + filePath);
        // The CANCEL status goes to the upload listener stored in the status manager, separate
        // from the cancel listener notified above.
        VideoUploadStatusChangeUtil.onUploadStatusChange(VideoUploadStatusManager.getUploadListener(), VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_CANCEL,
                VideoUploadStatusChangeUtil.combineVideoUploadTaskInfo(channel, filePath,
                        VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL.errorDetail,
                        VideoUploadSharkUtil.getVideoUploadResultToastMessage(VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_USER_CANCEL)
                )
        );
    }

    /**
     * Replaces a width or height of zero or less in the server response with the value recorded
     * locally for this channel and path, changing the response object in place. Example: width 0
     * and height 1080 become the local width and 1080.
     */
    private void videoWidthHeightCheck(String channel, String filePath, VideoUploadCompleteResponse info) {
        // Does nothing when the response or its video section is missing.
        if (info != null && info.video != null) {
            // Only a non-positive width is replaced; a positive server value is kept.
            if (info.video.width <= 0) {
                info.video.width = VideoUploadStatusManager.getCurrentVideoWidth(channel, filePath);
            }

            // Height is checked on its own, so a response can have only one dimension replaced.
            if (info.video.height <= 0) {
                info.video.height = VideoUploadStatusManager.getCurrentVideoHeight(channel, filePath);
            }
        }
    }

    /**
     * Decodes the HTTP error's raw response body into a String, and returns null when any link in
     * the chain is missing or decoding throws.
     */
    private String getRawErrorString(CTHTTPError errorResponse) {
        // The try block makes any exception thrown while reading or decoding the body give null.
        try {
            // Null error, null exception or null body all give null.
            if (null == errorResponse || null == errorResponse.exception || null == errorResponse.exception.getResponseRawBodyData()) {
                return null;
            }
            // new String(byte[]) decodes with the platform default charset.
            return new String(errorResponse.exception.getResponseRawBodyData());
        } catch (Exception e) {
            // Callers then trace the failure with a null detail.
            return null;
        }
    }
}
