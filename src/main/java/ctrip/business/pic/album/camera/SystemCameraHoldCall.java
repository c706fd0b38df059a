/*
 * Keeps a static map from request id to callback so a caller can start SystemCameraHoldActivity
 * and get its outcome. startSystemCameraWithCallback registers the callback under a
 * millisecond-time id and passes the id in the intent; the activity looks it up on result and
 * removes it on destroy. startSystemCamera adapts these callbacks to a CameraFilterCallback,
 * turning a finished capture into a TakePhotoResultInfo.
 */
package ctrip.business.pic.album.camera;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.utils.AIbumImageUtils;

import java.util.HashMap;

public class SystemCameraHoldCall {

    /**
     * An entry stays until removeCameraCallback is called with its id.
     */
    private static final HashMap<String, SystemCameraCallback> systemcCameraCallbacksMap = new HashMap<>();

    public interface SystemCameraCallback{
        void onDone(String originalFilePath, String imagePath);
        void onCancel();
        void onError();
    }

    /**
     * A null id, as when the intent lacked the extra, gives null without a lookup.
     */
    public static SystemCameraCallback getCallbackByIntentId(String intentId){
        if (intentId != null){
            return systemcCameraCallbacksMap.get(intentId);
        }
        return null;
    }

    public static void removeCameraCallback(String intentId){
        if (intentId != null) {
            systemcCameraCallbacksMap.remove(intentId);
        }
    }

    public static void startSystemCamera(Activity activity, @Nullable final CameraFilterCallback callback){
        startSystemCameraWithCallback(activity, new SystemCameraCallback() {
            @Override
            public void onCancel() {
                if (callback != null){
                    callback.onCancel();
                }
            }

            @Override
            public void onDone(String originalPath, String imagePath) {
                long time = System.currentTimeMillis();
                TakePhotoResultInfo takePhotoResultInfo = new TakePhotoResultInfo();
                // An empty imagePath falls back to originalPath, so the camera path is set
                // whenever the original is.
                takePhotoResultInfo.setCameraImagePath(TextUtils.isEmpty(imagePath) ? originalPath : imagePath);
                takePhotoResultInfo.setOriginalImagePath(originalPath);
                takePhotoResultInfo.setCreationDate(time);
                takePhotoResultInfo.setModificationDate(time);
                takePhotoResultInfo.setOriginalFileName(AIbumImageUtils.getOriginalFileNameFromPath(originalPath));
                takePhotoResultInfo.setCoordinate(AIbumImageUtils.getCurrentLocationCoordinateInfo());
                if (callback != null){
                    callback.onResult(takePhotoResultInfo);
                }
            }

            @Override
            public void onError() {
                if (callback != null){
                    // An error arrives as onResult with a TakePhotoResultInfo that has no paths
                    // set, not as onCancel.
                    callback.onResult(new TakePhotoResultInfo());
                }
            }
        });
    }

    public static void startSystemCameraWithCallback(Activity activity, SystemCameraCallback systemCameraCallback){
        // With a null activity or callback nothing is registered or started.
        if (activity != null && systemCameraCallback != null) {
            // Two starts in the same millisecond get the same id, and the later callback replaces
            // the earlier one.
            String intentId = System.currentTimeMillis() + "";
            // the camera page looks its callback up by this id
            systemcCameraCallbacksMap.put(intentId, systemCameraCallback);
            final Intent intent = new Intent(activity, SystemCameraHoldActivity.class);
            intent.putExtra("intent_id_key", intentId);

            if (activity instanceof CtripBaseActivity) {
                ((CtripBaseActivity) activity).ignoreDefaultAnim(true);
            }
            activity.startActivity(intent);
        }
    }

}
