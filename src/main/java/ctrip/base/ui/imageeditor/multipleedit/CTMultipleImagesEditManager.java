/*
 * Starts the multiple-image editing activity and passes it the config plus an optional callback.
 * The callback is stored in the static callbacks map under a time-based id, and only that id
 * travels in the Intent. The activity then has to get the callback back through
 * getCallbackByCallbackId using CALLBACK_ID_KEY. setupImagesMultiEdit is the entry point that
 * handles permissions. It opens the editor at once when no image lies outside private storage or
 * the SDK check passes. Otherwise it asks for permissions first and opens the editor only if they
 * are granted.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditResult;
import ctrip.base.ui.imageeditor.multipleedit.model.CoverButtonClickInfo;
import ctrip.base.ui.imageeditor.styleimpl.permission.CTargetSDKAdapterUtil;
import ctrip.base.ui.imageeditor.styleimpl.permission.OnRequestPermissionsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CTMultipleImagesEditManager {
    public static final String CALLBACK_ID_KEY = "Callback_id";
    public static final String MULTIPLE_EDIT_CONFIG_KEY = "multiple_edit_config";
    /**
     * Static and shared by every launch. Entries are added in startEditActivity, and this class
     * removes none of them.
     */
    public static final HashMap<String, CTMultipleImagesEditCallback> callbacks = new HashMap<>();

    /**
     * Both hooks default to no-ops, so a subclass overrides only the one it needs.
     */
    public static abstract class CTMultipleImagesEditCallback {
        public void onCoverButtonClick(CoverButtonClickInfo coverButtonClickInfo) {
        }

        public void onResultCallback(CTMultipleImagesEditResult result) {
        }
    }

    public static void openEditor(Activity activity, CTMultipleImagesEditConfig config, CTMultipleImagesEditCallback callback) {
        startEditActivity(activity, config, callback);
    }

    /**
     * Returns true on the first image whose original or edited path is non-empty and not private.
     * A null list, an empty list, or a list where every set path is private returns false.
     */
    public static boolean hasNonPrivateImages(ArrayList<CTMultipleImagesEditImageModel> images) {
        if (images != null) {
            Iterator<CTMultipleImagesEditImageModel> it = images.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CTMultipleImagesEditImageModel image = it.next();
                if (!TextUtils.isEmpty(image.getImagePath()) && !ImageEditorExternalApiProvider.isPrivateFile(image.getImagePath())) {
                    return true;
                }
                if (!TextUtils.isEmpty(image.getEditPath()) && !ImageEditorExternalApiProvider.isPrivateFile(image.getEditPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startEditActivity(Activity activity, CTMultipleImagesEditConfig config, CTMultipleImagesEditCallback callback) {
        // A null or finishing activity makes the call a no-op, and the callback is then not
        // registered.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent();
            if (callback != null) {
                // The id is the current time in milliseconds. Two launches in the same millisecond
                // share one key, and the second callback replaces the first.
                String callbackId = String.valueOf(System.currentTimeMillis());
                callbacks.put(callbackId, callback);
                intent.putExtra(CALLBACK_ID_KEY, callbackId);
            }
            intent.putExtra(MULTIPLE_EDIT_CONFIG_KEY, config);
            intent.setClass(activity, CTMultipleImagesEditActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns null for a null id or for an id that is not in the map.
     */
    public static CTMultipleImagesEditCallback getCallbackByCallbackId(String callbackId) {
        if (callbackId != null) {
            return callbacks.get(callbackId);
        }
        return null;
    }

    public static void setupImagesMultiEdit(final Activity activity, final CTMultipleImagesEditConfig config, final CTMultipleImagesEditCallback callback) {
        if (activity != null && !activity.isFinishing() && config != null) {
            // Either condition skips the permission request. For example, a list whose paths are
            // all private opens the editor directly.
            if (!hasNonPrivateImages(config.getImages()) || CTargetSDKAdapterUtil.isSDKAndTargetSdkVersionAbove34()) {
                startEditActivity(activity, config, callback);
                return;
            }
            // images outside the app's private storage need permissions first
            ImageEditorExternalApiProvider.doRequestPermissions(activity, ImageEditorExternalApiProvider.getOpenImagesEditorRequestPermissionsParam(), new OnRequestPermissionsCallback() {

                @Override // ctrip.base.ui.imageeditor.styleimpl.permission.OnRequestPermissionsCallback
                public void onPermissionsResult(boolean isGranted) {
                    // On denial nothing happens: the editor is not opened and no callback method
                    // is invoked here.
                    if (isGranted) {
                        CTMultipleImagesEditManager.openEditor(activity, config, callback);
                    }
                }
            });
        }
    }
}
