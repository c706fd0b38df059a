/*
 * Runs an optional video re-encode before upload and reports the outcome through
 * IVideoEditorListener. A call to compressVideo reads the source width, height and bitrate, picks
 * a resolution type and bitrate from remote config caps, and then takes one of two paths chosen
 * once at construction. One path drives an ICTVideoUploadEditor on a background thread, with its
 * own Handler timeout and a map of running editors for cancellation. The other hands a
 * VideoCompressTask to VideoUploadCompressManager. Both paths read the shared path, channel and
 * bizType fields, which each compressVideo call overwrites.
 */
package ctrip.business.videoupload.manager;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.bus.Bus;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoResolution;
import ctrip.business.videoupload.bean.VideoUploadTask;
import ctrip.business.videoupload.task.VideoCompressTask;
import ctrip.business.videoupload.util.VideoUploadFileUtil;
import ctrip.business.videoupload.util.VideoUploadLogUtil;
import ctrip.business.videoupload.util.VideoUploadTraceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.foundation.videoupload.CTGenerateResult;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton; the constructor reads the compress-path flag once and clears the edit
 * cache directory, so both happen only on first getInstance().
 */
public class VideoUploadEditorManager {

    /**
     * Guards only singleton creation; instance methods synchronize on the instance itself.
     */
    private static final Object lock = new Object();

    private static VideoUploadEditorManager instance;

    /**
     * In every call in this class, onEditorResult receives a String: either a file path to upload
     * or an error message. A SUCCESS result may carry the original, uncompressed path.
     */
    public interface IVideoEditorListener {

        /**
         * isCompressResult is true only for the final 1.0 report sent after a successful output
         * check; in-progress reports from the editor pass false.
         */
        void onEditorProgress(float progress, boolean isCompressResult);

        <T> void onEditorResult(VideoEditorResult status, T data);

        void onEditorStart();
    }

    /**
     * Receives the outcome of cancelEditor and cancelEditorV2, with a message taken from
     * VideoFileUploadErrorMessage or from an exception.
     */
    public interface IVideoEditorCancelListener {

        void onCancelResult(VideoEditorCancelResult status, String message);
    }

    /**
     * This field and the four below it hold only the values from the most recent compressVideo
     * call. Callbacks and the timeout read them when they run, not when the work was started.
     */
    private volatile IVideoEditorListener videoEditorListener;

    private volatile VideoUploadTask videoUploadTask;

    private volatile String path;

    private volatile String channel;

    private volatile String bizType;

    /**
     * Fixed at construction by initUseCompressV2Config; it routes both compressVideoInner and
     * cancelEditor.
     */
    private final boolean useCompressV2;

    /**
     * Holds running editors on the first path only. The key is the VideoUploadTask when one
     * exists, and otherwise the String channel + path. Cancel and completion look up both forms in
     * that order.
     */
    private final Map<Object, ICTVideoUploadEditor> mCompressTask = new ConcurrentHashMap<>();

    /**
     * Created with the no-argument Handler, so it posts to the Looper of the thread that first
     * calls getInstance. The timeout therefore runs there, not on the background compress thread.
     */
    private Handler mHandler = new Handler();

    /**
     * There is one shared runnable, so posting or removing it affects the timeout of whichever
     * compression started it last.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {

            // If the current task has left the compressing state, the timeout is ignored. With no
            // task, it always proceeds.
            if (videoUploadTask != null
                    && videoUploadTask.getUploadStatus() != VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_COMPRESSING) {
                return;
            }

            // 主动压缩超时处理
            videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Compressed Timeout");
            // Measures the length of the current path field, which may belong to a later
            // compressVideo call than the one that timed out.
            VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, new File(path).length(),
                    "Compressed Timeout");

            // Tries the task key first and then the channel + path key, mirroring how the entry
            // was stored.
            if (videoUploadTask != null && mCompressTask != null
                    && mCompressTask.containsKey(videoUploadTask)) {
                ICTVideoUploadEditor cancelEditor = mCompressTask.get(videoUploadTask);
                if (cancelEditor != null) {
                    cancelEditor.cancel();
                }
                mCompressTask.remove(videoUploadTask);
            } else if (mCompressTask != null && mCompressTask.containsKey(channel + path)) {
                ICTVideoUploadEditor cancelEditor = mCompressTask.get(channel + path);
                if (cancelEditor != null) {
                    cancelEditor.cancel();
                }
                mCompressTask.remove(channel + path);
            }
        }
    };

    /**
     * Used both when generation completes and when the user cancels, so a stale timeout cannot
     * report JUMP_OVER afterwards.
     */
    private void cancelTimeout() {
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    /**
     * 按目标分辨率压缩，码率取原始码率与配置上限中的较小值
     */
    private synchronized void compressVideoBitrateCheck(VideoUploadTask videoUploadTask, VideoResolution videoResolution, int srcBitrate, IVideoEditorListener videoEditorListener) {
        // Caps are read per resolution. The 720p and 1080p caps are looked up by bizType, the 480p
        // cap is not.
        int maxUserUploadBitrate480p = VideoUploadMobileConfigManager.get480PMaxVideoUploadBitrate();
        VideoUploadMobileConfigManager.get540PMaxVideoUploadBitrate();
        int maxUserUploadBitrate720p = VideoUploadMobileConfigManager.get720PMaxVideoUploadBitrate(bizType);
        int maxUserUploadBitrate1080p = VideoUploadMobileConfigManager.get1080PMaxVideoUploadBitrate(bizType);
        // Maps each resolution to the editor's type code (480P→1, 720P→3, 1080P→4) and never
        // raises the bitrate. For example, a source at 2,000,000 with a 720p cap of 1,500,000 is
        // encoded at 1,500,000.
        switch (videoResolution) {
            case RESOLUTION_480P:
                compressVideoInner(videoUploadTask, 1, Math.min(srcBitrate, maxUserUploadBitrate480p), videoEditorListener);
                break;

            case RESOLUTION_720P:
                compressVideoInner(videoUploadTask, 3, Math.min(srcBitrate, maxUserUploadBitrate720p), videoEditorListener);
                break;

            case RESOLUTION_1080P:
                compressVideoInner(videoUploadTask, 4, Math.min(srcBitrate, maxUserUploadBitrate1080p), videoEditorListener);
                break;

            // Other resolution values fall through without calling compressVideoInner.
            default:
                break;
        }
    }

    /**
     * First path: runs the editor asynchronously, and the listener hears the result only through
     * the generate callbacks or the catch block.
     */
    private synchronized void compressVideoInner(VideoUploadTask videoUploadTask, int videoResolutionType, int videoBitrate, IVideoEditorListener videoEditorListener) {

        // Delegates before the argument check; compressVideoInnerV2 does its own validation and
        // reports it to the listener.
        if (useCompressV2) {
            compressVideoInnerV2(videoUploadTask, videoResolutionType, videoBitrate, videoEditorListener);
            return;
        }

        // On this path, invalid arguments return with no listener callback.
        if (videoResolutionType < 0 || videoBitrate <= 0) {
            return;
        }

        // All editor setup and the generateVideo call happen off the caller's thread. The
        // synchronized lock is released as soon as the runnable is queued.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The output goes to a cache file derived from the source path, and that file
                    // is what a successful result hands to the listener.
                    final String trulyUploadPath = VideoUploadFileUtil.getFileEditCachePath(path);
                    VideoUploadLogUtil.d("tryCompressVideo()...Start Edit Video, outPath == " + trulyUploadPath);
                    // Obtains the editor through the Bus service lookup. The cast and the calls
                    // that follow throw inside the try if it is unavailable.
                    final ICTVideoUploadEditor mVideoEditor = (ICTVideoUploadEditor) Bus.callData(null, "ctmedia/getTXVideoEditor");
                    mVideoEditor.setVideoPath(path);
                    mVideoEditor.setVideoBitrate(videoBitrate);
                    // The listener must be attached before generateVideo so that progress and
                    // completion reach the caller.
                    mVideoEditor.setVideoGenerateListener(new CTVideoGenerateListener() {
                        @Override
                        public void onGenerateComplete(CTGenerateResult txGenerateResult) {
                            // Completion stops the shared timeout before anything is reported, so
                            // the timeout cannot fire after a result.
                            cancelTimeout();
                            VideoUploadLogUtil.d("tryCompressVideo()...onGenerateComplete.. txGenerateResult.retCode == " + txGenerateResult.retCode
                                    + "  txGenerateResult.descMsg ==  " + txGenerateResult.descMsg);
                            // A retCode of 0 counts as success only after the output file exists
                            // and its metadata can be read. Otherwise the result is JUMP_OVER.
                            if (txGenerateResult.retCode == 0) {

                                if (!TextUtils.isEmpty(trulyUploadPath) && new File(trulyUploadPath).exists()) {

                                    // A file can exist but still be unreadable as video. In that
                                    // case the result is JUMP_OVER with an explanatory message
                                    // rather than SUCCESS.
                                    if (!fileMetaDataCheck(trulyUploadPath)) {
                                        videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Get Compressed File MetaData Failed!");
                                        VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, new File(path).length(),
                                                "Get Compressed File MetaData Failed!");
                                    } else {
                                        VideoUploadTraceUtil.traceVideoFileUploadCompressSuccess(bizType, channel, path, new File(path).length(), trulyUploadPath,
                                                (!TextUtils.isEmpty(trulyUploadPath) && new File(trulyUploadPath).exists()) ? new File(trulyUploadPath).length() : 0);
                                        videoEditorListener.onEditorProgress(1.0F, true);
                                        videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, trulyUploadPath);
                                    }
                                } else {
                                    videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Compressed File Not Exist");
                                    VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, new File(path).length(),
                                            "Compressed File Not Exist");
                                }
                            } else if (txGenerateResult.retCode == -5) {
                                // A retCode of -5 is reported as a licence verification failure.
                                // The full result is serialized to JSON as the message.
                                videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_LICENCE_VERIFICATION_FAILED, JSON.toJSONString(txGenerateResult));
                                VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, new File(path).length(),
                                        JSON.toJSONString(txGenerateResult));
                            } else {
                                // Any other non-zero retCode is reported as FAILED, with the JSON
                                // of the result.
                                videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_FAILED, JSON.toJSONString(txGenerateResult));
                                VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, new File(path).length(),
                                        JSON.toJSONString(txGenerateResult));
                            }

                            // The editor is released on every outcome. The map entry is then
                            // dropped so that cancelEditor no longer finds it.
                            if (mVideoEditor != null) {
                                mVideoEditor.release();
                            }

                            if (videoUploadTask != null && mCompressTask != null
                                    && mCompressTask.containsKey(videoUploadTask)) {
                                mCompressTask.remove(videoUploadTask);
                            } else if (mCompressTask != null && mCompressTask.containsKey(channel + path)) {
                                mCompressTask.remove(channel + path);
                            }
                        }

                        @Override
                        public void onGenerateProgress(float progress) {
                            VideoUploadLogUtil.d("onEditorProgress().. progress == " + progress);
                            videoEditorListener.onEditorProgress(progress, false);
                        }
                    });

                    // A task cancelled before generation starts releases its editor and returns
                    // here, before the timeout is posted or the editor is stored in the map.
                    if (videoUploadTask != null
                            && videoUploadTask.getUploadStatus() == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_CANCEL) {
                        mVideoEditor.release();
                        return;
                    }

                    // The start is traced only for work that was not cancelled, after the cancel
                    // check above.
                    VideoUploadTraceUtil.traceVideoFileUploadCompressStart(bizType, channel, path, new File(path).length());

                    // The timeout is max(fileLength / 1000, 120000) ms, posted before generation
                    // begins.
                    startTimeout();

                    // Generation is asynchronous; its outcome arrives through the listener set
                    // above.
                    mVideoEditor.generateVideo(videoResolutionType, trulyUploadPath);

                    // The editor is stored under the task when one exists, and otherwise under
                    // channel + path. cancelEditor and the timeout look it up with the same rule.
                    if (videoUploadTask != null && mCompressTask != null) {
                        mCompressTask.put(videoUploadTask, mVideoEditor);
                    } else {
                        mCompressTask.put(channel + path, mVideoEditor);
                    }

                } catch (Exception e) {
                    // JUMP OVER
                    VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, new File(path).length(),
                            e.getLocalizedMessage());
                    // Any setup failure still reports SUCCESS with the original path, so the
                    // caller uploads the uncompressed file.
                    videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
                }
            }
        });
    }

    /**
     * Second path: builds a VideoCompressTask and queues it on VideoUploadCompressManager, which
     * then drives the callbacks below, including the timeout.
     */
    private void compressVideoInnerV2(VideoUploadTask videoUploadTask, int videoResolutionType,
                                      int videoBitrate, IVideoEditorListener videoEditorListener) {

        // Unlike the first path, invalid arguments are traced and answered with SUCCESS and the
        // original path.
        if (videoResolutionType < 0 || videoBitrate <= 0) {
            VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path, path != null ? new File(path).length() : 0,
                    "resolutionType < 0 || videoBitrate <= 0");
            videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
            return;
        }

        // The task key is channel + path from the current fields. cancelEditorV2 must build the
        // same key to find this task.
        VideoCompressTask compressTask = new VideoCompressTask(getTaskKey(channel, path), path, videoResolutionType, videoBitrate, new VideoCompressTask.IVideoCompressListener() {
            @Override
            public void onGenerateStart() {
                VideoUploadTraceUtil.traceVideoFileUploadCompressStart(bizType, channel, path, new File(path).length());
            }

            // The timeout here is raised by VideoCompressTask, not by mHandler; it is reported as
            // JUMP_OVER.
            @Override
            public void onGenerateTimeout() {
                videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Compressed Timeout");
                VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path,
                        path != null ? new File(path).length() : 0,
                        "Compressed Timeout");
            }

            // Maps the outcome exactly as the first path does: retCode 0 with a readable output
            // gives SUCCESS, -5 gives a licence failure, and anything else gives FAILED.
            @Override
            public void onGenerateComplete(CTGenerateResult txGenerateResult, String trulyUploadPath) {
                VideoUploadLogUtil.d("tryCompressVideo()...onGenerateComplete.. txGenerateResult.retCode == " + txGenerateResult.retCode
                        + "  txGenerateResult.descMsg ==  " + txGenerateResult.descMsg);
                if (txGenerateResult.retCode == 0) {

                    if (!TextUtils.isEmpty(trulyUploadPath) && new File(trulyUploadPath).exists()) {

                        // Returns early so that no success trace or progress report follows a
                        // failed metadata check.
                        if (!fileMetaDataCheck(trulyUploadPath)) {
                            videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Get Compressed File MetaData Failed!");
                            VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path,
                                    path != null ? new File(path).length() : 0,
                                    "Get Compressed File MetaData Failed!");
                            return;
                        }

                        VideoUploadTraceUtil.traceVideoFileUploadCompressSuccess(bizType, channel, path, new File(path).length(), trulyUploadPath,
                                (!TextUtils.isEmpty(trulyUploadPath) && new File(trulyUploadPath).exists()) ? new File(trulyUploadPath).length() : 0);
                        videoEditorListener.onEditorProgress(1.0F, true);
                        videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, trulyUploadPath);
                    } else {
                        videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_JUMP_OVER, "Compressed File Not Exist");
                        VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path,
                                path != null ? new File(path).length() : 0,
                                "Compressed File Not Exist");
                    }
                } else if (txGenerateResult.retCode == -5) {
                    videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_LICENCE_VERIFICATION_FAILED, JSON.toJSONString(txGenerateResult));
                    VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path,
                            path != null ? new File(path).length() : 0,
                            JSON.toJSONString(txGenerateResult));
                } else {
                    videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_FAILED, JSON.toJSONString(txGenerateResult));
                    VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path,
                            path != null ? new File(path).length() : 0,
                            JSON.toJSONString(txGenerateResult));
                }
            }

            // An exception inside the task still reports SUCCESS with the original path, leaving
            // the file uncompressed.
            @Override
            public void onGenerateException(Throwable e) {
                // JUMP OVER
                videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
                VideoUploadTraceUtil.traceVideoFileUploadCompressFailed(bizType, channel, path,
                        path != null ? new File(path).length() : 0,
                        e.getLocalizedMessage());
            }

            @Override
            public void onGenerateProgress(float progress) {
                VideoUploadLogUtil.d("onEditorProgress().. progress == " + progress);
                videoEditorListener.onEditorProgress(progress, false);
            }
        });

        // Scheduling and concurrency are left to VideoUploadCompressManager; this method returns
        // at once.
        VideoUploadCompressManager.getInstance().addCompressTask(compressTask);
    }

    /**
     * 压缩逻辑检查：按原始短边与目标规格决定压缩方式，原始码率未超过配置上限时不压缩
     */
    private synchronized void compressVideoResolutionTypeCheck(VideoUploadTask videoUploadTask, VideoResolution videoResolution, int srcVideoWidth, int srcVideoHeight, int srcVideoBitrate, IVideoEditorListener videoEditorListener) {
        // Compares on the short side, so portrait and landscape sources of the same size are
        // treated alike.
        int srcMinSize = Math.min(srcVideoWidth, srcVideoHeight);

        int maxUserUploadBitrate720p = VideoUploadMobileConfigManager.get720PMaxVideoUploadBitrate(bizType);
        int maxUserUploadBitrate1080p = VideoUploadMobileConfigManager.get1080PMaxVideoUploadBitrate(bizType);

        int targetSize;
        // Any resolution other than 480P or 720P is treated as a 1080 target.
        switch (videoResolution) {

            case RESOLUTION_480P:
                targetSize = 480;
                break;

            case RESOLUTION_720P:
                targetSize = 720;
                break;

            default:
                targetSize = 1080;
                break;
        }

        // RULE:1 若原始短边大于目标值，按照码率处理
        if (srcMinSize > targetSize) {
            // A source whose short side exceeds the target is always downscaled. For example,
            // 1920×1080 with a 720P target has a short side of 1080, which is greater than 720, so
            // it goes to compressVideoBitrateCheck at 720P.
            compressVideoBitrateCheck(videoUploadTask, videoResolution, srcVideoBitrate, videoEditorListener);

            // RULE:2 若原始短边大于等于720p，且小于1080p，且码率超过上限，则压到720p的目标码率
        } else if (srcMinSize >= 720 && srcMinSize < 1080 && srcVideoBitrate > maxUserUploadBitrate720p * 1024) {
            // This branch is reached only when the short side is at most the target. It keeps the
            // resolution class at 720p and lowers the bitrate to the 720p cap. The source bitrate
            // is compared against the cap × 1024.
            compressVideoInner(videoUploadTask, 3, maxUserUploadBitrate720p, videoEditorListener);

            // RULE:3 若原始短边大于等于1080p，且码率超过上限，则压到1080p的目标码率
        } else if (srcMinSize >= 1080 && srcVideoBitrate > maxUserUploadBitrate1080p * 1024) {
            // Because the first rule handles short sides above the target, this branch is reached
            // only when the short side is exactly 1080 and the target is 1080.
            compressVideoInner(videoUploadTask, 4, maxUserUploadBitrate1080p, videoEditorListener);

        } else {    // NO_NEED_COMPRESS
            // Sources below 720 on the short side, or within their bitrate cap, skip compression
            // and return the original path as SUCCESS.
            videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, path);
        }
    }

    /**
     * Convenience overload: no task and a 1080P target, so the editor key falls back to channel +
     * path.
     */
    public synchronized void compressVideo(String outBusinessType, String outChannel, String filePath, IVideoEditorListener videoEditorListener) {
        compressVideo(null, outBusinessType, outChannel, filePath, VideoResolution.RESOLUTION_1080P, videoEditorListener);
    }

    /**
     * Defaults to true. It is false only when the remote config explicitly sets useCompressV2 to
     * false; a missing category, bad JSON or a missing key all keep true.
     */
    private boolean initUseCompressV2Config() {
        boolean result = true;

        try {
            // Any exception from the lookup or the parse, including a null config model, is
            // swallowed and leaves the default.
            JSONObject contentObj = JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("ctVideoUploadBaseConfig").configContent);
            Boolean useCompressV2 = contentObj.getBoolean("useCompressV2");
            if (useCompressV2 != null && !useCompressV2) {
                result = false;
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Returns true only when a video-width value can be read from the file and parsed as an
     * integer. Any retriever or parse exception returns false.
     */
    private boolean fileMetaDataCheck(String trulyUploadPath) {
        if (TextUtils.isEmpty(trulyUploadPath) || !new File(trulyUploadPath).exists()) {
            return false;
        }

        try {

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(trulyUploadPath);

            // The parsed value is discarded; only the fact that parsing succeeds matters.
            Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            return true;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Matches case-insensitively against the last compressVideo call's channel and path. Nothing
     * in this class clears those fields, so it stays true after that work finishes.
     */
    public synchronized boolean isEditorExecuting(String inChannel, String inPath) {
        return !TextUtils.isEmpty(inChannel) && !TextUtils.isEmpty(inPath) &&
                inChannel.equalsIgnoreCase(channel) && inPath.equalsIgnoreCase(path);
    }

    /**
     * Scales with file size. For example, a 300,000,000-byte file gives 300,000 ms, while a
     * 50,000,000-byte file gives 50,000 ms, which is raised to the 120,000 ms floor.
     */
    private void startTimeout() {
        long length = new File(path).length();
        long timeout = Math.max(length / 1000, 2 * 60 * 1000);

        mHandler.postDelayed(mTimeoutRunnable, timeout);
    }

    /**
     * Plain concatenation with no separator. For example, channel "album" with path "/v.mp4" gives
     * "album/v.mp4", the same form as the first path's fallback map key.
     */
    private String getTaskKey(String inChannel, String inPath) {
        return inChannel + inPath;
    }

    /**
     * Private so that all callers share one instance, one timeout Handler and one map.
     */
    private VideoUploadEditorManager() {
        useCompressV2 = initUseCompressV2Config();
        VideoUploadFileUtil.clearCacheDir();
    }

    /**
     * Double-checked creation under lock; later calls return the cached instance without locking.
     */
    public static VideoUploadEditorManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VideoUploadEditorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point. Callers must pass an existing file and a non-null listener. The result always
     * comes back through the listener, sometimes synchronously on the calling thread and sometimes
     * later from a background thread.
     */
    public synchronized void compressVideo(VideoUploadTask videoUploadTask, String outBusinessType, String outChannel, String filePath, VideoResolution videoResolution, IVideoEditorListener videoEditorListener) {

        // The call is traced before validation, so invalid calls are also recorded.
        VideoUploadTraceUtil.traceVideoFileUploadCompressCall(outChannel, filePath, new File(filePath).length());

        // Parameter errors return FAILED before any shared field is overwritten, so a running
        // job's fields are left alone.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists() || videoEditorListener == null) {

            if (videoEditorListener != null) {
                videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_FAILED, "PARAM_ERROR");
            }

            return;
        }

        // These assignments replace the previous call's values for every pending callback and for
        // the shared timeout.
        this.bizType = outBusinessType;
        this.channel = outChannel;
        this.path = filePath;
        this.videoEditorListener = videoEditorListener;
        this.videoUploadTask = videoUploadTask;

        // Zero means unknown. Any failure to read or parse metadata leaves a zero, which the check
        // below treats as "do not compress".
        int srcVideoWidth = 0;
        int srcVideoHeight = 0;
        int srcVideoBitrate = 0;

        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(filePath);

            srcVideoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            srcVideoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            srcVideoBitrate = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));

            VideoUploadLogUtil.d("tryCompressVideo()...Origin Video width == " + srcVideoWidth + "  height == " + srcVideoHeight + "  videoBitrate == " + srcVideoBitrate);
        } catch (Exception e) {

        }

        // A global switch, a per-bizType switch, or unreadable metadata each return the original
        // file as SUCCESS without encoding.
        if (VideoUploadMobileConfigManager.isWithoutCompress()
                || srcVideoWidth == 0 || srcVideoHeight == 0 || srcVideoBitrate == 0
                || VideoUploadMobileConfigManager.isUserWithoutCompress(outBusinessType)) {
            videoEditorListener.onEditorResult(VideoEditorResult.VIDEO_EDITOR_RESULT_SUCCESS, filePath);
            return;
        }

        // Decides whether and how to encode; the rules below either queue work or answer SUCCESS
        // at once.
        compressVideoResolutionTypeCheck(videoUploadTask, videoResolution, srcVideoWidth, srcVideoHeight, srcVideoBitrate, videoEditorListener);
    }

    /**
     * Cancels by channel and path only. The bizType is used for the trace and is not stored in the
     * fields.
     */
    public synchronized void cancelEditor(String bizType, String channel, String filePath, IVideoEditorCancelListener editorCancelListener) {
        VideoUploadTraceUtil.traceVideoFileUploadCompressCancel(bizType, channel, filePath, new File(filePath).length());
        // Passing a null task makes the first path look up only the channel + path key.
        cancelEditor((VideoUploadTask) null, channel, filePath, editorCancelListener);
        VideoUploadLogUtil.d("cancelVideoEditor()...filePath ==  " + filePath);
    }

    /**
     * The outcome depends only on whether VideoUploadCompressManager found and cancelled a task
     * under channel + filePath.
     */
    public synchronized void cancelEditorV2(VideoUploadTask videoUploadTask, String channel, String filePath, IVideoEditorCancelListener editorCancelListener) {
        // The key must match the getTaskKey form used when the task was created in
        // compressVideoInnerV2.
        boolean cancelResult = VideoUploadCompressManager.getInstance().cancelTask(getTaskKey(channel, filePath));

        if (cancelResult) {
            if (editorCancelListener != null) {
                editorCancelListener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_SUCCESS, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail);
            }
        } else {
            if (editorCancelListener != null) {
                editorCancelListener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND.errorDetail);
            }
        }
    }

    /**
     * Routes by the same flag as compressVideoInner, so a cancel always reaches the path that
     * started the work.
     */
    public synchronized void cancelEditor(VideoUploadTask videoUploadTask, String channel, String filePath, IVideoEditorCancelListener editorCancelListener) {
        if (useCompressV2) {
            cancelEditorV2(videoUploadTask, channel, filePath, editorCancelListener);
            return;
        }

        try {
            // The shared timeout is removed before the lookup, even if no matching editor is
            // found.
            cancelTimeout();
            // The task key is tried first and channel + filePath second, the same order in which
            // the entry was stored.
            if (videoUploadTask != null
                    && mCompressTask != null && mCompressTask.containsKey(videoUploadTask)) {
                ICTVideoUploadEditor cancelEditor = mCompressTask.get(videoUploadTask);

                if (cancelEditor != null) {
                    cancelEditor.cancel();

                    if (editorCancelListener != null) {
                        editorCancelListener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_SUCCESS, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail);
                    }
                }
                mCompressTask.remove(videoUploadTask);
            } else if (mCompressTask != null && mCompressTask.containsKey(channel + filePath)) {
                // The fallback lookup is for work started without a task, such as calls through
                // the three-argument compressVideo.
                ICTVideoUploadEditor cancelEditor = mCompressTask.get(channel + filePath);
                if (cancelEditor != null) {
                    cancelEditor.cancel();

                    if (editorCancelListener != null) {
                        editorCancelListener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_SUCCESS, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_SUCCESS.errorDetail);
                    }
                }

                mCompressTask.remove(channel + filePath);
            } else if (editorCancelListener != null) {
                // Reported when neither key is present, for example because generation already
                // finished and removed its entry.
                editorCancelListener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_TASK_NOT_FOUND.errorDetail);
            }
        } catch (Exception e) {
            // Exceptions from cancel are passed back as FAILED with their message instead of being
            // thrown to the caller.
            if (editorCancelListener != null) {
                editorCancelListener.onCancelResult(VideoEditorCancelResult.VIDEO_EDITOR_CANCEL_RESULT_FAILED, e.getLocalizedMessage());
            }
        }
    }
}
