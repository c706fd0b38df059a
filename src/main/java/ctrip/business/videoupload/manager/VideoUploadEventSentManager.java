/*
 * Posts upload and compression events to the app event center under one of the listed message
 * keys, after adding the platform, biz type, channel and file path to the caller's JSON options.
 */
package ctrip.business.videoupload.manager;

import android.text.TextUtils;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;

import org.json.JSONObject;

/**
 * 向对应接入端发送注册的事件
 */
public class VideoUploadEventSentManager {

    //压缩开始事件
    public static final String MESSAGE_KEY_ON_VIDEO_EDITOR_START = "onVideoEditorStart";
    //压缩进度变化
    public static final String MESSAGE_KEY_ON_VIDEO_EDITOR_PROGRESS_CHANGE = "onVideoEditorProgressChange";
    //上传状态变化
    public static final String MESSAGE_KEY_ON_VIDEO_UPLOAD_STATUS_CHANGE = "onVideoUploadStatusChange";
    //视频上传进度变化
    public static final String MESSAGE_KEY_ON_VIDEO_UPLOAD_PROGRESS_CHANGE = "onVideoUploadProgressChange";
    //单个block上传进度变化
    public static final String MESSAGE_KEY_ON_SINGLE_BLOCK_UPLOAD_PROGRESS_CHANGE = "onSingleBlockUploadProgressChange";

    public static final String PLATFORM_HYBRID = "hybrid";
    public static final String PLATFORM_CRN = "crn";

    /**
     * 发送消息
     */
    public static void sendVideoUploadProgressMessage(String platform, String messageKey, JSONObject options, String bizType, String channel, String filePath) {
        // An empty key or null options sends nothing. The four keys are written into the caller's
        // own object and replace any keys of the same name. Any exception from put or from sending
        // is dropped silently.
        if (!TextUtils.isEmpty(messageKey) && options != null) {
            try {
                options.put("platform", platform);
                options.put("bizType", bizType);
                options.put("channel", channel);
                options.put("filePath", filePath);
                CtripEventCenter.getInstance().sendMessage(messageKey, options);
            } catch (Exception exception) {
            }
        }
    }
}
