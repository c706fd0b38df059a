/*
 * Opens the recorder or editor page after parking the caller's callback in a static map under a
 * fresh UUID, which travels to the page in the intent. The page looks its callback up by that id
 * and removes it when done. A null activity or config opens nothing and stores nothing.
 */
package ctrip.base.ui.videoeditor;

import android.app.Activity;
import android.content.Intent;

import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.config.VideoRecordConfig;
import ctrip.base.ui.videoeditor.interfaces.VideoEditCallBack;
import ctrip.base.ui.videoeditor.interfaces.VideoRecordCallBack;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the video recorder and the video editor. The caller's callback is kept under a new
 * request id that the page receives, and the page removes it when it closes.
 */
public class CTVideoEditStartManager {

    public static final Map<String, VideoRecordCallBack> recordCallBacks = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap rejects null keys and values, so callbacks are stored only when non-null,
     * and lookups and removals check the id first.
     */
    public static final Map<String, VideoEditCallBack> editCallBacks = new ConcurrentHashMap<>();

    public static void startVideoRecord(Activity activity, VideoRecordConfig config, VideoRecordCallBack callBack) {
        if (activity == null || config == null) {
            return;
        }
        // A random id per call keeps two pages opened at once from sharing or overwriting a
        // callback.
        String requestId = UUID.randomUUID().toString();
        if (callBack != null) {
            recordCallBacks.put(requestId, callBack);
        }
        Intent intent = new Intent(activity, CTVideoRecordActivity.class);
        // This key is the same string as CTVideoEditorActivity.KEY_REQUEST_ID.
        intent.putExtra("requestid_key", requestId);
        intent.putExtra("video_record_config_key", config);
        activity.startActivity(intent);
    }

    public static void startVideoEdit(Activity activity, VideoEditConfig config, VideoEditCallBack callBack) {
        if (activity == null || config == null) {
            return;
        }
        String requestId = UUID.randomUUID().toString();
        if (callBack != null) {
            editCallBacks.put(requestId, callBack);
        }
        Intent intent = new Intent(activity, CTVideoEditorActivity.class);
        intent.putExtra(CTVideoEditorActivity.KEY_REQUEST_ID, requestId);
        intent.putExtra(CTVideoEditorActivity.KEY_EDIT_CONFIG, config);
        activity.startActivity(intent);
    }

    public static VideoRecordCallBack getVideoRecordCallBackById(String requestId) {
        // A null id, or an id whose caller passed no callback, yields null.
        return requestId == null ? null : recordCallBacks.get(requestId);
    }

    public static void removeVideoRecordCallBackById(String requestId) {
        if (requestId != null) {
            recordCallBacks.remove(requestId);
        }
    }

    public static VideoEditCallBack getVideoEditCallBackById(String requestId) {
        return requestId == null ? null : editCallBacks.get(requestId);
    }

    public static void removeVideoEditCallBackById(String requestId) {
        if (requestId != null) {
            editCallBacks.remove(requestId);
        }
    }
}
