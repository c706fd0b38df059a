/*
 * Exposes two bridge methods to React Native. checkCameraAuthorizationStatus hands the call to a
 * CameraPlugin built on the calling activity, through executeActionInvoke and its JSON callback.
 * openCamera turns the params into a JSONObject and keeps the usable card types. It then starts
 * CTWingOnOCRActivity for a result under CRN_ACTIVITY_OCR_RESULT_CODE, after registering a
 * listener with ActivityResultDispatcher. The answer goes through success once: at once when
 * nothing can be opened, or else when the dispatcher passes that request code's result to the
 * listener.
 */
package com.norvavio.crn;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.norvavio.activity.ocrScan.CTWingOnOCRActivity;
import com.norvavio.business.util.UBTUtil;

import ctrip.foundation.ProguardKeep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityResultDispatcher;
import unnamed.CRNBridgeMethod;
import unnamed.CameraPlugin;
import unnamed.AppLogger;
import unnamed.StringUtil;

/**
 * Bridge plugin "WingOnCamera", the React Native side of the H5 container's CameraPlugin
 * ("Camera_a"). The OCR screen answers a React Native caller through its activity result
 * (CTWingOnOCRActivity.EXTRA_CRN_OCR_CALLER), not through the H5 plugin cache. The H5 plugin's
 * requestAccessCamera is not here: its answer waits for H5Container's permission result, which a
 * React Native page does not pass on.
 */
@ProguardKeep
public final class CRNWingOnCameraPlugin extends CRNWingOnPlugin {

    @Override
    public String getPluginName() {
        return "WingOnCamera";
    }

    /** Replies {"authorizationStatus": 2 granted, 1 denied for good, 3 otherwise}. */
    @CRNBridgeMethod("checkCameraAuthorizationStatus")
    public void checkCameraAuthorizationStatus(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        // A new CameraPlugin for each call, built on the activity that asked.
        final CameraPlugin camera = new CameraPlugin(activity);
        executeActionInvoke(activity, requestId, params, callback, camera, new JsonCallback() {
            @Override
            public void onJsonReady(String json) {
                camera.checkCameraAuthorizationStatus(json);
            }
        });
    }

    /**
     * Opens the OCR screen with the card types of "cardTypeOpenItems" ({name, type} each; items
     * missing either are dropped) and replies with the screen's payload ({type: "callback" | "back"
     * | "edit", ...}). With no usable item it replies {"type": "back"} at once, as the H5 one does.
     */
    @CRNBridgeMethod("openCamera")
    public void openCamera(final Activity activity, final String requestId, final ReadableMap params, final Callback callback) {
        JSONObject input;
        try {
            // Absent params, or params that cannot become a JSONObject, leave an empty input, so
            // every opt lookup below falls back to its default.
            input = new JSONObject(params == null ? new HashMap<String, Object>() : params.toHashMap());
        } catch (Exception e) {
            input = new JSONObject();
        }
        // The input is logged before any check, so calls that open nothing are recorded too.
        UBTUtil.pushUBTEventDataV2("log_android_hybrid_open_camera", "camera", input);
        // An explicit selectType wins. When it is empty, the first usable item's type is taken:
        // items [{name "", type A}, {name ID, type B}] give types [B] and selectType B.
        String selectType = input.optString("selectType", "");
        final String systemCode = input.optString("systemCode");
        final List<String> types = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        JSONArray items = input.optJSONArray("cardTypeOpenItems");
        // Types and names are only added together, so they stay index-aligned in input order.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String name = item == null ? "" : item.optString("name");
            String type = item == null ? "" : item.optString("type");
            if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(type)) {
                if (StringUtil.isEmpty(selectType)) {
                    selectType = type;
                }
                types.add(type);
                names.add(name);
            }
        }
        // A null activity takes this path as well and replies back without opening any screen.
        if (activity == null || types.isEmpty()) {
            UBTUtil.pushUBTEventDataV2("log_android_hybrid_open_camera_with_empty_types", "camera", null);
            success(requestId, callback, typeBack());
            return;
        }

        final Intent intent = new Intent(activity, CTWingOnOCRActivity.class);
        intent.putExtra("recognizeTypes", types.toArray(new String[0]));
        intent.putExtra("recognizeTypeNames", names.toArray(new String[0]));
        intent.putExtra("selectType", selectType);
        intent.putExtra("systemCode", systemCode);
        intent.putExtra(CTWingOnOCRActivity.EXTRA_CRN_OCR_CALLER, true);
        // Registered before the screen starts, so the result cannot arrive unobserved; it answers
        // once and unregisters itself.
        ActivityResultDispatcher.getInstance().register(new ActivityResultDispatcher.ActivityResultListener() {
            @Override
            public boolean onActivityResult(Activity resultActivity, int requestCode, int resultCode, Intent data) {
                // Results with other request codes return false and leave this listener
                // registered.
                if (requestCode != CRN_ACTIVITY_OCR_RESULT_CODE) {
                    return false;
                }
                // Unregistered first, so a later result with the same code cannot answer this
                // callback a second time.
                ActivityResultDispatcher.getInstance().unregister(this);
                String payload = data == null ? null : data.getStringExtra(CTWingOnOCRActivity.EXTRA_OCR_RESULT_PAYLOAD);
                // The back answer stands when the data, the payload extra or its JSON is missing
                // or unreadable; a screen closed with no data replies {type: back}.
                JSONObject result = typeBack();
                if (!StringUtil.isEmpty(payload)) {
                    try {
                        result = new JSONObject(payload);
                    } catch (Exception e) {
                        AppLogger.error("Exception", e);
                    }
                }
                success(requestId, callback, result);
                return true;
            }
        });
        // startActivityForResult is run on the activity's UI thread, whichever thread the bridge
        // call arrived on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, CRN_ACTIVITY_OCR_RESULT_CODE);
            }
        });
    }

    /** {"type": "back"}: no OCR result (no screen opened, or it closed without one). */
    private static JSONObject typeBack() {
        JSONObject result = new JSONObject();
        try {
            result.put("type", "back");
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }
        return result;
    }
}
