/*
 * Records analytics events for each stage of a video upload: task added, compression, upload-id
 * creation, block status, per-part upload, completion, cancellation and final result. Each public
 * trace method builds a string map of event attributes and passes it to logMetrics or
 * logMetricsWithoutVideoInfo, which send it through UBTLogUtil.logMetric with a count of 1. Static
 * fields hold session context that setters fill and that is attached to later events: business
 * type, API flag, verification type, and original and uploaded video dimensions. Start timestamps
 * are saved by the start events and read by the matching result events to compute a duration. For
 * durations to be correct, the start call must come first: traceVideoFileUploadCompressStart
 * before its success, failure or cancel; traceVideoFileUploadStart before the file result events;
 * and initPartUploadStartMillisList then traceVideoPartUploadStart before a part result.
 */
package ctrip.business.videoupload.util;

import android.text.TextUtils;

import ctrip.business.videoupload.manager.VideoUploadStatusManager;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频上传日志工具类
 */
@ProguardKeep
public class VideoUploadTraceUtil {
    /**
     * Allowed values for setVerificationType. logMetrics attaches the current value to every event
     * it sends, and the field starts as "credential" until a setter changes it.
     */
    public static final String VERIFICATION_TYPE_CREDENTIAL = "credential";
    public static final String VERIFICATION_TYPE_TOKEN = "token";
    /**
     * Event names, passed as the metric key to UBTLogUtil.logMetric. Each trace method uses
     * exactly one of these.
     */
    private static final String KEY_O_VIDEO_UPLOAD_CANCEL_CALL = "o_video_upload_cancel_call";
    private static final String KEY_O_VIDEO_UPLOAD_METHOD_CALL = "o_video_upload_method_call";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_START = "o_video_upload_file_start";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_USER_CANCEL = "o_video_upload_file_user_cancel";
    private static final String KEY_O_VIDEO_UPLOAD_PART_START = "o_video_upload_part_start";
    private static final String KEY_O_VIDEO_UPLOAD_PART_RESULT_SUCCESS = "o_video_upload_part_result_success";
    private static final String KEY_O_VIDEO_UPLOAD_PART_RESULT_FAILED = "o_video_upload_part_result_failed";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_RESULT_SUCCESS = "o_video_upload_file_result_success";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_RESULT_FAILED = "o_video_upload_file_result_failed";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_CREATE_UPLOADID_RESULT = "o_video_upload_file_create_uploadId_result";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_GET_BLOCK_STATUS_RESULT = "o_video_upload_file_get_block_status_result";
    private static final String KEY_O_VIDEO_UPLOAD_FILE_COMPLETE_RESULT = "o_video_upload_file_complete_result";
    private static final String KEY_O_VIDEO_UPLOAD_CONDITION_CHECK_FAILED = "o_video_upload_condition_check_failed";
    private static final String KEY_O_VIDEO_UPLOAD_COMPRESS_CALL = "o_video_upload_compress_call";   //触发压缩
    private static final String KEY_O_VIDEO_UPLOAD_COMPRESS_START = "o_video_upload_compress_start"; //视频开始压缩
    private static final String KEY_O_VIDEO_UPLOAD_COMPRESS_SUCCESS = "o_video_upload_compress_success"; //视频压缩成功
    private static final String KEY_O_VIDEO_UPLOAD_COMPRESS_FAILED = "o_video_upload_compress_failed";//视频压缩失败
    private static final String KEY_O_VIDEO_UPLOAD_COMPRESS_CANCEL = "o_video_upload_compress_cancel";
    private static final String KEY_O_VIDEO_UPLOAD_ADD_TASK = "o_video_upload_add_task";
    private static final String KEY_O_VIDEO_UPLOAD_TASK_STATUS = "o_video_upload_task_status";
    /**
     * Attribute keys for the map sent with each event. Several are filled by logMetrics itself
     * rather than by the trace method that builds the map.
     */
    private static final String CONTENT_KEY_REASON = "reason";
    private static final String CONTENT_KEY_RESPONSE = "response";
    private static final String CONTENT_KEY_RESULT = "result";
    private static final String CONTENT_KEY_CHANNEL = "channel";
    private static final String CONTENT_KEY_PATH = "path";
    private static final String CONTENT_KEY_ORIGINAL_PATH = "originalFilename";
    private static final String CONTENT_KEY_TRULY_UPLOAD_FILE_PATH = "trulyUploadFilePath";
    private static final String CONTENT_KEY_BIZTYPE = "bizType";
    private static final String CONTENT_KEY_VIDEO_WIDTH = "originalWidth";
    private static final String CONTENT_KEY_VIDEO_HEIGHT = "originalHeight";
    private static final String CONTENT_KEY_VIDEO_BITRATE = "originBitrate";
    private static final String CONTENT_KEY_VIDEO_FRAME_RATE = "frameRate";
    private static final String CONTENT_KEY_TRULY_UPLOAD_VIDEO_FRAME_RATE = "trulyUploadFrameRate";
    private static final String CONTENT_KEY_TRULY_UPLOAD_VIDEO_WIDTH = "trulyUploadVideoWidth";
    private static final String CONTENT_KEY_TRULY_UPLOAD_VIDEO_HEIGHT = "trulyUploadVideoHeight";
    private static final String CONTENT_KEY_TRULY_UPLOAD_VIDEO_BITRATE = "trulyUploadVideoBitrate";
    private static final String CONTENT_KEY_BLOCK_COUNT = "blockCount";
    private static final String CONTENT_KEY_FILE_SIZE = "fileSize";
    private static final String CONTENT_KEY_FILE_EXISTS = "fileExists";
    private static final String CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE = "trulyUploadFileSize";
    private static final String CONTENT_KEY_TRULY_UPLOAD_FILE_EXISTS = "trulyUploadFileExists";
    private static final String CONTENT_KEY_UPLOAD_ID = "uploadId";
    private static final String CONTENT_KEY_IS_NEW_API = "isNewApi";
    private static final String CONTENT_KEY_VERIFICATION_TYPE = "verificationType";
    private static final String CONTENT_KEY_RETRY_COUNT = "retryCount";
    private static final String CONTENT_KEY_TASK_STATUS = "taskStatus";
    private static final String CONTENT_KEY_BLOCK_INDEX = "blockIndex";
    private static final String CONTENT_KEY_PART_SIZE = "partSize";
    private static final String CONTENT_KEY_VIDEO_URL = "videoUrl";
    private static final String CONTENT_KEY_ERROR_DETAIL = "errorDetail";
    private static final String CONTENT_KEY_IS_CLIENT_NETWORK_ERROR = "isClientNetworkError";
    private static final String CONTENT_KEY_IS_COMPRESSED = "isCompressed";
    private static final String CONTENT_KEY_DURATION = "duration";
    private static final String CONTENT_KEY_ERROR_RESPONSE_RAW_BODY_DATA = "errorResponseRawBodyData";
    private static final String CONTENT_KEY_TRULY_UPLOAD_VIDEO_LENGTH = "trulyUploadVideoLength";
    private static final String CONTENT_KEY_NETWORK_TYPE = "networkType";
    /**
     * Sent under the name "originFileLength". logMetrics always overwrites it with
     * fileVideoDuration, so only events sent through logMetricsWithoutVideoInfo keep the value the
     * caller passed.
     */
    private static final String CONTENT_KEY_FILE_LENGTH = "originFileLength";
    /**
     * Shared business type. Some trace methods copy it into their map themselves. logMetrics and
     * logMetricsWithoutVideoInfo also add it, but only when the map has no bizType yet.
     */
    private static String bizType;
    /**
     * Set by setIsNewApi and sent as "true" or "false" on every logMetrics event. It is false
     * until the setter runs.
     */
    private static volatile boolean isNewApi;
    private static volatile String verificationType = VERIFICATION_TYPE_CREDENTIAL;
    /**
     * Wall-clock time saved by traceVideoFileUploadStart. The success, failure and user-cancel
     * events subtract it from the current time to get their duration.
     */
    private static volatile long fileUploadStartMillis;
    /**
     * Start timestamps of the parts, one slot per zero-based block index. A value of 0 means no
     * start is recorded for that slot. The list is sized by initPartUploadStartMillisList and
     * stays null until that method is first called.
     */
    private static List<Long> partUploadStartMillisList;
    /**
     * Saved by traceVideoFileUploadCompressStart and used as the base for the compress success,
     * failure and cancel durations.
     */
    private static volatile long fileCompressStartMillis;
    /**
     * Original video dimensions and bitrate. logMetrics attaches each one only when it is above
     * zero, so an unset value adds nothing to the event.
     */
    private static volatile long originVideoWidth;
    private static volatile long originVideoHeight;
    private static volatile long originVideoBitrate;
    /**
     * The frame rates never go through logMetrics. Only the file success, failure and user-cancel
     * events add them, and they add them even when zero, because String.valueOf(0) gives "0",
     * which is not empty.
     */
    private static volatile long originVideoFrameRate;
    /**
     * Attached by logMetrics to every event it sends, as "originFileLength", including when the
     * value is 0.
     */
    private static volatile long fileVideoDuration;
    /**
     * Dimensions of the file actually uploaded, which may be a compressed copy. As with the
     * original values, logMetrics attaches each one only when it is positive.
     */
    private static volatile long trulyUploadVideoWidth;
    private static volatile long trulyUploadVideoHeight;
    private static volatile long trulyUploadVideoBitrate;
    private static volatile long trulyUploadVideoFrameRate;
    private static volatile long trulyUploadVideoDuration;

    /**
     * After this call, logMetrics and logMetricsWithoutVideoInfo stop adding a business type, and
     * methods that copy the static field leave the key out, because the insert helper drops null
     * values.
     */
    public static void clearBizType() {
        bizType = null;
    }

    /**
     * Zeroing these makes logMetrics omit the four uploaded-video keys from later events. The
     * uploaded frame rate is left unchanged, so file result events still report its last value.
     */
    public static void clearTrulyUploadVideoInfo() {
        trulyUploadVideoWidth = 0;
        trulyUploadVideoHeight = 0;
        trulyUploadVideoBitrate = 0;
        trulyUploadVideoDuration = 0;
    }

    public static String getBizType() {
        return bizType;
    }

    public static long getFileUploadStartMillis() {
        return fileUploadStartMillis;
    }

    /**
     * Returns the stored start timestamp for a part, not an elapsed time; the part result events
     * subtract it from the current time themselves. It returns 0 when the list was never created
     * or the index is past the end.
     */
    public static long getPartUploadDurationMillis(int index) {
        if (partUploadStartMillisList != null && index <= partUploadStartMillisList.size() - 1) {
            return partUploadStartMillisList.get(index);
        }
        return 0;
    }

    /**
     * Reuses the existing list and fills it with count zeros. For example, count 3 gives [0, 0,
     * 0]. A count of 0 or less leaves the list empty, so later part starts are ignored and every
     * lookup returns 0.
     */
    public static void initPartUploadStartMillisList(int count) {
        if (partUploadStartMillisList == null) {
            partUploadStartMillisList = new ArrayList<>();
        }
        partUploadStartMillisList.clear();
        for (int i = 0; i < count; i++) {
            partUploadStartMillisList.add(0L);
        }
    }

    /**
     * Skips the entry when the map is null, the key is empty, or the value is null or empty.
     * Numbers converted with String.valueOf are never empty, so numeric attributes are always
     * written, zeros included.
     */
    private static void insertDataToTraceMapWithNullCheck(Map<String, String> map, String key, String value) {
        if (map != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Adds the shared session fields to the caller's map and sends it with a metric value of 1.
     * Fields are written after the caller's own entries, so network type, file length, positive
     * video dimensions, API flag and verification type replace any values the caller put under the
     * same keys.
     */
    private static void logMetrics(String key, Map<String, String> map) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null map is replaced with an empty one, so the shared fields are still sent.
        if (map == null) {
            map = new HashMap<>();
        }
        // The current network type is read each time an event is sent, not stored.
        map.put(CONTENT_KEY_NETWORK_TYPE, NetworkStateUtil.getNetworkTypeInfo());
        // A bizType already placed in the map by the caller wins over the shared field, and an
        // empty shared value is not added.
        if (!TextUtils.isEmpty(bizType) && !map.containsKey(CONTENT_KEY_BIZTYPE)) {
            map.put(CONTENT_KEY_BIZTYPE, bizType);
        }
        // Always written, even when zero, unlike the dimension fields below.
        map.put(CONTENT_KEY_FILE_LENGTH, String.valueOf(fileVideoDuration));
        // Each dimension is written only when it is positive. A zero or negative field leaves any
        // value the caller put in the map untouched.
        if (originVideoWidth > 0) {
            map.put(CONTENT_KEY_VIDEO_WIDTH, String.valueOf(originVideoWidth));
        }
        if (originVideoHeight > 0) {
            map.put(CONTENT_KEY_VIDEO_HEIGHT, String.valueOf(originVideoHeight));
        }
        if (originVideoBitrate > 0) {
            map.put(CONTENT_KEY_VIDEO_BITRATE, String.valueOf(originVideoBitrate));
        }
        // Uploaded-video values follow the same positive-only rule. clearTrulyUploadVideoInfo sets
        // them to zero, which makes this code skip them.
        if (trulyUploadVideoWidth > 0) {
            map.put(CONTENT_KEY_TRULY_UPLOAD_VIDEO_WIDTH, String.valueOf(trulyUploadVideoWidth));
        }
        if (trulyUploadVideoHeight > 0) {
            map.put(CONTENT_KEY_TRULY_UPLOAD_VIDEO_HEIGHT, String.valueOf(trulyUploadVideoHeight));
        }
        if (trulyUploadVideoBitrate > 0) {
            map.put(CONTENT_KEY_TRULY_UPLOAD_VIDEO_BITRATE, String.valueOf(trulyUploadVideoBitrate));
        }
        if (trulyUploadVideoDuration > 0) {
            map.put(CONTENT_KEY_TRULY_UPLOAD_VIDEO_LENGTH, String.valueOf(trulyUploadVideoDuration));
        }
        // The API flag and verification type are written even when unset, as "false" and
        // "credential" by default.
        map.put(CONTENT_KEY_IS_NEW_API, String.valueOf(isNewApi));
        map.put(CONTENT_KEY_VERIFICATION_TYPE, verificationType);
        // Every event is logged with the value 1.0, so each call counts as one occurrence of the
        // event key.
        UBTLogUtil.logMetric(key, 1d, map);
    }

    /**
     * Lighter variant that adds only network type and bizType. Events sent this way keep the
     * caller's file length, width, height and bitrate exactly as given, because nothing here
     * overwrites them.
     */
    private static void logMetricsWithoutVideoInfo(String key, Map<String, String> map) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(CONTENT_KEY_NETWORK_TYPE, NetworkStateUtil.getNetworkTypeInfo());
        if (!TextUtils.isEmpty(bizType) && !map.containsKey(CONTENT_KEY_BIZTYPE)) {
            map.put(CONTENT_KEY_BIZTYPE, bizType);
        }
        UBTLogUtil.logMetric(key, 1d, map);
    }

    /**
     * The value is not checked. An empty string behaves like null when logMetrics decides whether
     * to add it.
     */
    public static void setBizType(String bizType) {
        VideoUploadTraceUtil.bizType = bizType;
    }

    public static void setFileVideoDuration(long fileVideoDuration) {
        VideoUploadTraceUtil.fileVideoDuration = fileVideoDuration;
    }

    public static void setIsNewApi(boolean isNewApi) {
        VideoUploadTraceUtil.isNewApi = isNewApi;
    }

    public static void setOriginVideoBitrate(long originVideoBitrate) {
        VideoUploadTraceUtil.originVideoBitrate = originVideoBitrate;
    }

    public static void setOriginVideoFrameRate(long originVideoFrameRate) {
        VideoUploadTraceUtil.originVideoFrameRate = originVideoFrameRate;
    }

    public static void setOriginVideoHeight(long originVideoHeight) {
        VideoUploadTraceUtil.originVideoHeight = originVideoHeight;
    }

    public static void setOriginVideoWidth(long originVideoWidth) {
        VideoUploadTraceUtil.originVideoWidth = originVideoWidth;
    }

    /**
     * Writes only when the list exists and 0 <= index < size. Any other index is silently ignored.
     */
    private static void setPartUploadDurationMillis(int index, long value) {
        if (partUploadStartMillisList != null && index <= partUploadStartMillisList.size() - 1 && index >= 0) {
            partUploadStartMillisList.set(index, value);
        }
    }

    public static void setTrulyUploadVideoBitrate(long trulyUploadVideoBitrate) {
        VideoUploadTraceUtil.trulyUploadVideoBitrate = trulyUploadVideoBitrate;
    }

    public static void setTrulyUploadVideoDuration(long trulyUploadVideoDuration) {
        VideoUploadTraceUtil.trulyUploadVideoDuration = trulyUploadVideoDuration;
    }

    public static void setTrulyUploadVideoFrameRate(long trulyUploadVideoFrameRate) {
        VideoUploadTraceUtil.trulyUploadVideoFrameRate = trulyUploadVideoFrameRate;
    }

    public static void setTrulyUploadVideoHeight(long trulyUploadVideoHeight) {
        VideoUploadTraceUtil.trulyUploadVideoHeight = trulyUploadVideoHeight;
    }

    public static void setTrulyUploadVideoWidth(long trulyUploadVideoWidth) {
        VideoUploadTraceUtil.trulyUploadVideoWidth = trulyUploadVideoWidth;
    }

    public static void setVerificationType(String verificationType) {
        VideoUploadTraceUtil.verificationType = verificationType;
    }

    /**
     * Short form for callers with no raw error body. It passes null for that value, which the
     * insert helper then leaves out of the map.
     */
    public static void traceVideoFileCreateUploadIdResult(String result, String reason, String channel, String path, String uploadPath, long fileSize, long partSize, String response) {
        traceVideoFileCreateUploadIdResult(result, reason, channel, path, uploadPath, fileSize, partSize, response, null);
    }

    public static void traceVideoFileGetBlockStatusResult(String result, String reason, String channel, String path, String uploadPath, String uploadId, String response) {
        traceVideoFileGetBlockStatusResult(result, reason, channel, path, uploadPath, uploadId, response, null);
    }

    /**
     * Takes bizType as a parameter instead of the shared field. If that parameter is empty,
     * logMetricsWithoutVideoInfo may still fill the key from the shared field.
     */
    public static void traceVideoFileUploadAddTask(String bizType, String channel, String path) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        logMetricsWithoutVideoInfo(KEY_O_VIDEO_UPLOAD_ADD_TASK, map);
    }

    /**
     * Copies the shared bizType into the map itself. The file size is always recorded, even when
     * it is 0.
     */
    public static void traceVideoFileUploadCancelCall(String channel, String path, long fileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        logMetrics(KEY_O_VIDEO_UPLOAD_CANCEL_CALL, map);
    }

    public static void traceVideoFileUploadCompleteResult(String result, String reason, String channel, String path, String uploadPath, String uploadId, String response) {
        traceVideoFileUploadCompleteResult(result, reason, channel, path, uploadPath, uploadId, response, null);
    }

    public static void traceVideoFileUploadCompressCall(String channel, String path, long fileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        logMetrics(KEY_O_VIDEO_UPLOAD_COMPRESS_CALL, map);
    }

    /**
     * The duration is measured from the last compress start. For example, if the start was saved
     * at 10,000 ms and this runs at 12,500 ms, "2500" is sent. With no earlier start, the base is
     * 0, so the value is the raw current time.
     */
    public static void traceVideoFileUploadCompressCancel(String bizType, String channel, String path, long fileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileCompressStartMillis));
        logMetrics(KEY_O_VIDEO_UPLOAD_COMPRESS_CANCEL, map);
    }

    public static void traceVideoFileUploadCompressFailed(String bizType, String channel, String path, long fileSize, String reason) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileCompressStartMillis));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        logMetrics(KEY_O_VIDEO_UPLOAD_COMPRESS_FAILED, map);
    }

    /**
     * The start time is saved after the map is built and just before logging, so it covers the
     * compression that follows, not the logging of this event.
     */
    public static void traceVideoFileUploadCompressStart(String bizType, String channel, String path, long fileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        fileCompressStartMillis = System.currentTimeMillis();
        logMetrics(KEY_O_VIDEO_UPLOAD_COMPRESS_START, map);
    }

    /**
     * Reports both the source file and the compressed output. It reads fileCompressStartMillis but
     * does not reset it.
     */
    public static void traceVideoFileUploadCompressSuccess(String bizType, String channel, String path, long fileSize, String uploadPath, long trulyUploadFileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE, String.valueOf(trulyUploadFileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileCompressStartMillis));
        logMetrics(KEY_O_VIDEO_UPLOAD_COMPRESS_SUCCESS, map);
    }

    /**
     * Sent through the lighter logger, so the event carries no video dimensions or API flags.
     */
    public static void traceVideoFileUploadConditionCheckFailed(String bizType, String reason, String channel, String path, long fileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        logMetricsWithoutVideoInfo(KEY_O_VIDEO_UPLOAD_CONDITION_CHECK_FAILED, map);
    }

    /**
     * Full failure report. The duration is measured from the last traceVideoFileUploadStart, and
     * the retry count is read from VideoUploadStatusManager at the moment this runs. The frame
     * rates are added here because logMetrics never adds them.
     */
    public static void traceVideoFileUploadFailed(String reason, String channel, String path, String originalFilename, String uploadPath, String uploadId, int blockCount, long fileSize, long trulyUploadFileSize, boolean isClientNetworkError) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ORIGINAL_PATH, originalFilename);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE, String.valueOf(trulyUploadFileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BLOCK_COUNT, String.valueOf(blockCount));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        // With no earlier upload start, fileUploadStartMillis is 0, so this value is the raw
        // current time.
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileUploadStartMillis));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RETRY_COUNT, String.valueOf(VideoUploadStatusManager.getCurrentRetryCount()));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_IS_CLIENT_NETWORK_ERROR, String.valueOf(isClientNetworkError));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_FRAME_RATE, String.valueOf(originVideoFrameRate));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_VIDEO_FRAME_RATE, String.valueOf(trulyUploadVideoFrameRate));
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_RESULT_FAILED, map);
    }

    /**
     * Records the dimensions the caller passes in. It uses logMetricsWithoutVideoInfo, so the
     * shared width, height and file length cannot overwrite them.
     */
    public static void traceVideoFileUploadMethodCall(String bizType, String channel, String path, String originalFilename, long fileSize, long fileLength, long videoWidth, long videoHeight, long videoBitrate) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ORIGINAL_PATH, originalFilename);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_LENGTH, String.valueOf(fileLength));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_WIDTH, String.valueOf(videoWidth));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_HEIGHT, String.valueOf(videoHeight));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_BITRATE, String.valueOf(videoBitrate));
        logMetricsWithoutVideoInfo(KEY_O_VIDEO_UPLOAD_METHOD_CALL, map);
    }

    /**
     * Sets the time base for the success, failure and user-cancel durations. A later call moves
     * that base forward.
     */
    public static void traceVideoFileUploadStart(String channel, String path, String originalFilename, long fileSize, String uploadPath, long trulyUploadFileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ORIGINAL_PATH, originalFilename);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE, String.valueOf(trulyUploadFileSize));
        fileUploadStartMillis = System.currentTimeMillis();
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_START, map);
    }

    /**
     * Uses the same time base and retry-count source as the failure event, and also records the
     * resulting URL and whether the uploaded file was compressed.
     */
    public static void traceVideoFileUploadSuccess(String channel, String path, String originalFilename, String uploadPath, String uploadId, int blockCount, long fileSize, long trulyUploadFileSize, String videoUrl, boolean isCompressed) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ORIGINAL_PATH, originalFilename);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE, String.valueOf(trulyUploadFileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BLOCK_COUNT, String.valueOf(blockCount));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileUploadStartMillis));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RETRY_COUNT, String.valueOf(VideoUploadStatusManager.getCurrentRetryCount()));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_URL, videoUrl);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_IS_COMPRESSED, String.valueOf(isCompressed));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_FRAME_RATE, String.valueOf(originVideoFrameRate));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_VIDEO_FRAME_RATE, String.valueOf(trulyUploadVideoFrameRate));
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_RESULT_SUCCESS, map);
    }

    /**
     * The task status string is sent as given. The shared bizType is copied into the map itself.
     */
    public static void traceVideoFileUploadTaskStatus(String channel, String path, String taskStatus) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TASK_STATUS, taskStatus);
        logMetrics(KEY_O_VIDEO_UPLOAD_TASK_STATUS, map);
    }

    /**
     * Same attributes as a failure, apart from reason and network-error flag, and timed from the
     * same upload start.
     */
    public static void traceVideoFileUploadUserCancel(String channel, String path, String originalFilename, String uploadPath, String uploadId, int blockCount, long fileSize, long trulyUploadFileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ORIGINAL_PATH, originalFilename);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE, String.valueOf(trulyUploadFileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BLOCK_COUNT, String.valueOf(blockCount));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileUploadStartMillis));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RETRY_COUNT, String.valueOf(VideoUploadStatusManager.getCurrentRetryCount()));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_VIDEO_FRAME_RATE, String.valueOf(originVideoFrameRate));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_VIDEO_FRAME_RATE, String.valueOf(trulyUploadVideoFrameRate));
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_USER_CANCEL, map);
    }

    /**
     * Records a failed part. The duration uses that part's saved start, and the sizes and
     * existence of both the source and the uploaded file are read again from disk at this moment.
     * The slot is then cleared, so a retried part must call traceVideoPartUploadStart again to be
     * timed.
     */
    public static void traceVideoPartUploadResultFailed(String reason, String channel, String path, String uploadPath, String uploadId, int blockIndex, String response, String errorDetail) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        // The index is sent 1-based: blockIndex 0 is logged as "1".
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BLOCK_INDEX, String.valueOf(blockIndex + 1));
        // For example, a start of 5,000 ms and a failure at 5,800 ms gives "800". If the slot is 0
        // or out of range, the value is the raw current time.
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - getPartUploadDurationMillis(blockIndex)));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESPONSE, response);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ERROR_DETAIL, errorDetail);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(VideoUploadCommonUtil.getFileSize(path)));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_EXISTS, String.valueOf(VideoUploadCommonUtil.isFileExists(path)));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_SIZE, String.valueOf(VideoUploadCommonUtil.getFileSize(uploadPath)));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_EXISTS, String.valueOf(VideoUploadCommonUtil.isFileExists(uploadPath)));
        // Reset after the duration above is computed. Reversing these two steps would send the raw
        // current time as the duration.
        setPartUploadDurationMillis(blockIndex, 0);
        logMetrics(KEY_O_VIDEO_UPLOAD_PART_RESULT_FAILED, map);
    }

    /**
     * Timed like the failure event, but the slot is not reset, so it keeps its start time until
     * the next part start or init.
     */
    public static void traceVideoPartUploadResultSuccess(String channel, String path, String uploadPath, String uploadId, int blockIndex, String response) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BLOCK_INDEX, String.valueOf(blockIndex + 1));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - getPartUploadDurationMillis(blockIndex)));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESPONSE, response);
        logMetrics(KEY_O_VIDEO_UPLOAD_PART_RESULT_SUCCESS, map);
    }

    /**
     * Saves the start time in this part's slot only if initPartUploadStartMillisList made the list
     * large enough. Otherwise nothing is saved, and the result event's duration is based on 0.
     */
    public static void traceVideoPartUploadStart(String channel, String path, String uploadPath, String uploadId, int blockIndex) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BLOCK_INDEX, String.valueOf(blockIndex + 1));
        setPartUploadDurationMillis(blockIndex, System.currentTimeMillis());
        logMetrics(KEY_O_VIDEO_UPLOAD_PART_START, map);
    }

    /**
     * Full form. result, reason, response and the raw error body are added only when non-empty,
     * while fileSize and partSize are always recorded.
     */
    public static void traceVideoFileCreateUploadIdResult(String result, String reason, String channel, String path, String uploadPath, long fileSize, long partSize, String response, String errorResponseRawBodyData) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESULT, result);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESPONSE, response);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PART_SIZE, String.valueOf(partSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ERROR_RESPONSE_RAW_BODY_DATA, errorResponseRawBodyData);
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_CREATE_UPLOADID_RESULT, map);
    }

    /**
     * Same attribute set as upload-id creation, minus the sizes and plus the uploadId.
     */
    public static void traceVideoFileGetBlockStatusResult(String result, String reason, String channel, String path, String uploadPath, String uploadId, String response, String errorResponseRawBodyData) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESULT, result);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESPONSE, response);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ERROR_RESPONSE_RAW_BODY_DATA, errorResponseRawBodyData);
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_GET_BLOCK_STATUS_RESULT, map);
    }

    /**
     * Reports the result of the completion request, with the same attributes as the block-status
     * event.
     */
    public static void traceVideoFileUploadCompleteResult(String result, String reason, String channel, String path, String uploadPath, String uploadId, String response, String errorResponseRawBodyData) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESULT, result);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_REASON, reason);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_TRULY_UPLOAD_FILE_PATH, uploadPath);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_RESPONSE, response);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_UPLOAD_ID, uploadId);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_ERROR_RESPONSE_RAW_BODY_DATA, errorResponseRawBodyData);
        logMetrics(KEY_O_VIDEO_UPLOAD_FILE_COMPLETE_RESULT, map);
    }

    /**
     * Overload without a bizType parameter. It copies the shared bizType and otherwise behaves
     * like the four-argument cancel.
     */
    public static void traceVideoFileUploadCompressCancel(String channel, String path, long fileSize) {
        HashMap<String, String> map = new HashMap<>();
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_BIZTYPE, bizType);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_CHANNEL, channel);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_PATH, path);
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_FILE_SIZE, String.valueOf(fileSize));
        insertDataToTraceMapWithNullCheck(map, CONTENT_KEY_DURATION, String.valueOf(System.currentTimeMillis() - fileCompressStartMillis));
        logMetrics(KEY_O_VIDEO_UPLOAD_COMPRESS_CANCEL, map);
    }

    /**
     * Forwards with isClientNetworkError set to false, which is then logged as "false".
     */
    public static void traceVideoFileUploadFailed(String reason, String channel, String path, String originalFilename, String uploadPath, String uploadId, int blockCount, long fileSize, long trulyUploadFileSize) {
        traceVideoFileUploadFailed(reason, channel, path, originalFilename, uploadPath, uploadId, blockCount, fileSize, trulyUploadFileSize, false);
    }

    /**
     * Minimal failure report. uploadId is null and is dropped from the map, while blockCount,
     * fileSize and trulyUploadFileSize become 0 and are recorded as "0".
     */
    public static void traceVideoFileUploadFailed(String reason, String channel, String path, String originalFilename, String uploadPath) {
        traceVideoFileUploadFailed(reason, channel, path, originalFilename, uploadPath, null, 0, 0, 0);
    }
}
