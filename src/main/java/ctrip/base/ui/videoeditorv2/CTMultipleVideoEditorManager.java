/*
 * Opens the editor screen, passing the config and a callback id through the intent. The callback
 * is stored in a static map under that id, and the controller later looks it up there to deliver
 * the result.
 */
package ctrip.base.ui.videoeditorv2;

import android.app.Activity;
import android.content.Intent;

import ctrip.base.ui.videoeditorv2.callback.CTMultipleVideoEditorCallback;

import java.util.HashMap;

import unnamed.TXSOLoader;

public class CTMultipleVideoEditorManager {

    public static final String CONFIG_KEY = "video_content_editor_config_key";

    public static final String CALLBACK_ID_KEY = "video_content_editor_callback_id";

    /**
     * Entries are added in openVideoEditor, and nothing in this class removes them.
     */
    public static final HashMap<String, CTMultipleVideoEditorCallback> callbackMap = new HashMap<>();

    public static CTMultipleVideoEditorCallback getCallbackByCallbackId(String callbackId) {
        CTMultipleVideoEditorCallback editorCallback = null;
        if (callbackId != null) {
            editorCallback = callbackMap.get(callbackId);
        }
        return editorCallback;
    }

    public static void openVideoEditor(final Activity context, final CTMultipleVideoEditorConfig editorConfig,
                                       final CTMultipleVideoEditorCallback callback) {
        if (context == null || context.isFinishing()) {
            return;
        }
        TXSOLoader.getInstance().getConfig();
        // The id is the current time in milliseconds; without a callback no entry is stored, so a
        // later lookup returns null.
        String callbackId = String.valueOf(System.currentTimeMillis());
        if (callback != null) {
            callbackMap.put(callbackId, callback);
        }
        Intent intent = new Intent(context, CTMultipleVideoEditorActivity.class);
        intent.putExtra(CONFIG_KEY, editorConfig);
        intent.putExtra(CALLBACK_ID_KEY, callbackId);
        context.startActivity(intent);
    }
}
