/*
 * Exposes camera features to H5 pages through JavaScript-callable methods; each call parses a JSON
 * param and answers through dispatchResult with its callback id. requestAccessCamera records that
 * a request happened and, if the permission is missing, parks the param and asks the system;
 * retryPendingAuthorization later replays it through checkCameraAuthorizationStatus. openCamera
 * filters card types from the input and, when any remain, caches this plugin under a fresh key and
 * launches the OCR activity on the UI thread. Otherwise it answers at once with type "back".
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.norvavio.activity.ocrScan.CTWingOnOCRActivity;
import com.norvavio.business.util.PermissionUtil;
import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.plugin.H5Plugin;
import com.norvavio.m.WingonApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraPlugin extends H5Plugin {
    public static String TAG = "Camera_a";
    /**
     * Set by requestAccessCamera and never cleared. It lets toAuthorizationStatus tell a denial
     * that followed a request apart from one where no request was made yet.
     */
    public final AtomicBoolean permissionRequested = new AtomicBoolean(false);
    /**
     * Param of a requestAccessCamera call waiting for the permission result. It is null when
     * nothing is pending.
     */
    public String pendingCameraParam = null;

    public CameraPlugin(H5Container container) {
        super(container);
    }

    @JavascriptInterface
    public void checkCameraAuthorizationStatus(String param) {
        JsonParams jsonParams = new JsonParams(param);
        int systemStatus = PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        // Maps the platform code to the page's scale (2, 1 or 3) before it is put in the reply.
        int authorizationStatus = toAuthorizationStatus(systemStatus);

        JSONObject retJson = new JSONObject();
        try {
            retJson.put("authorizationStatus", authorizationStatus);
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }

        dispatchResult(jsonParams.getCallbackId(), retJson);
    }

    // 2 when granted, 1 when denied after a request with no rationale to show, 3 otherwise
    public final int toAuthorizationStatus(int systemStatus) {
        switch (systemStatus) {
            case PackageManager.PERMISSION_GRANTED:
                return 2;
            case PackageManager.PERMISSION_DENIED:
                // shouldShowRequestPermissionRationale is false both before any request and after
                // a permanent denial. The permissionRequested check is what separates these two
                // cases.
                if (permissionRequested.get() && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    return 1;
                }
                return 3;
            default:
                return 3;
        }
    }

    /**
     * Retries the last {@link #checkCameraAuthorizationStatus(String)} that was
     * parked because the permission was not granted at the time of the call.
     */
    public void retryPendingAuthorization() {
        if (!StringUtil.isEmpty(pendingCameraParam)) {
            checkCameraAuthorizationStatus(pendingCameraParam);
            // Cleared only after the replay, so a pending request is answered once. A null or
            // empty param does nothing.
            pendingCameraParam = null;
        }
    }

    public final void startOcrActivity(String[] onlyRecognizeType, String[] supportedRecognizeTypes, String selectType,
            String resultSystemCode, String callbackPluginKey) {
        Intent intent = new Intent(WingonApplication.getInstance(), CTWingOnOCRActivity.class);
        intent.putExtra("recognizeTypes", onlyRecognizeType);
        intent.putExtra("recognizeTypeNames", supportedRecognizeTypes);
        intent.putExtra("selectType", selectType);
        intent.putExtra("systemCode", resultSystemCode);
        intent.putExtra("callbackPluginKey", callbackPluginKey);
        // The OCR activity receives the callback key so it can find this plugin in h5PluginCache.
        container.startActivity(intent);
    }

    @JavascriptInterface
    public void openCamera(String param) {
        JsonParams jsonParams = new JsonParams(param);

        JSONObject inputJson = jsonParams.getJson();
        // Logs the raw input before any filtering, so empty or invalid requests are recorded too.
        UBTUtil.pushUBTEventDataV2("log_android_hybrid_open_camera", "camera", inputJson);
        JSONArray cardTypeOpenItems = inputJson.optJSONArray("cardTypeOpenItems");
        String selectType = inputJson.optString("selectType", "");
        String systemCode = inputJson.optString("systemCode");

        if (cardTypeOpenItems != null && cardTypeOpenItems.length() > 0) {
            int size = cardTypeOpenItems.length();
            List<String> types = new ArrayList<>(size);
            List<String> names = new ArrayList<>(size);

            // Items that are not JSON objects, or that lack a non-empty name and type, are
            // dropped. types and names therefore stay index-aligned.
            for (int i = 0; i < size; i++) {
                Object item = cardTypeOpenItems.opt(i);
                if (item instanceof JSONObject) {
                    JSONObject itemJson = (JSONObject) item;

                    // name and type are used only when they are JSON strings; other values count as empty.
                    Object nameObj = itemJson.opt("name");
                    Object typeObj = itemJson.opt("type");
                    String name = nameObj instanceof String ? (String) nameObj : null;
                    String type = typeObj instanceof String ? (String) typeObj : null;

                    if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(type)) {
                        // Without an incoming selectType, the first valid item's type becomes the
                        // selection. For items [{name:"ID",type:"1"},{name:"PP",type:"2"}],
                        // selectType is "1".
                        if (StringUtil.isEmpty(selectType)) {
                            selectType = (String) itemJson.opt("type");
                        }

                        types.add(type);
                        names.add(name);
                    }
                }
            }

            if (!types.isEmpty()) {
                String[] typeArr = new String[types.size()];
                String[] nameArr = new String[names.size()];
                for (int i = 0; i < types.size(); i++) {
                    typeArr[i] = types.get(i);
                    nameArr[i] = names.get(i);
                }

                // Callback id plus current millis, e.g. "cb1###" followed by the time. A repeated
                // callback id still gets a separate cache entry.
                String callbackPluginKey = jsonParams.getCallbackId() + "###" + System.currentTimeMillis();
                // The plugin is cached before the activity starts so the result can be routed back
                // to it.
                WingonApplication.h5PluginCache.put(callbackPluginKey, this);

                final String finalSelectType = selectType;
                container.runOnUiThread(() -> startOcrActivity(typeArr, nameArr, finalSelectType, systemCode,
                        callbackPluginKey));
                return;
            }
        }

        // callback when types are empty
        UBTUtil.pushUBTEventDataV2("log_android_hybrid_open_camera_with_empty_types", "camera", null);

        // Reached when cardTypeOpenItems is missing or empty, or when no item survives the filter.
        JSONObject retJson = new JSONObject();
        try {
            retJson.put("type", "back");
        } catch (Exception e) {
            LogUtil.logException("Exception", e);
        }

        dispatchResult(jsonParams.getCallbackId(), retJson);
    }

    @JavascriptInterface
    public void requestAccessCamera(String param) {
        // Set before the check so that a later status query can report 1 after the user denies.
        permissionRequested.set(true);
        int systemStatus = PermissionUtil.checkSelfPermission(container, Manifest.permission.CAMERA);
        if (systemStatus == PackageManager.PERMISSION_GRANTED) {
            checkCameraAuthorizationStatus(param);
        } else {
            pendingCameraParam = param;
            // Request code 6 identifies this camera request. The stored param waits for
            // retryPendingAuthorization.
            PermissionUtil.checkPermission(container, new String[] { Manifest.permission.CAMERA }, 6);
        }
    }

    /**
     * Alternative constructor for use with a plain Activity instead of an H5Container.
     */
    public CameraPlugin(Activity activity) {
        super(activity);
    }
}
