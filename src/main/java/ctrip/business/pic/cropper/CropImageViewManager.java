package ctrip.business.pic.cropper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumCutConfig;
import ctrip.business.pic.album.core.CommonConfig;
import ctrip.business.pic.picupload.cropimage.CropImage;

import java.util.HashMap;
import java.util.UUID;

/**
 * Opens the crop screen for an album or camera picture and reports what the user did there. The
 * frame's aspect is the cut config's ratio (width / height) when one is set, else its scale type
 * (1:1 or 4:3). A camera picture gets a retake button besides cancel and confirm.
 */
public class CropImageViewManager {

    public interface CropImageViewCallback {
        void onCancel();

        void onReCamera();

        void onResult(String outIntentPaht);
    }

    /**
     * Ratios are passed to the crop screen as whole numbers over this base.
     */
    private static final int RATIO_BASE = 1000;

    /**
     * Entries are added when a crop screen opens and taken out when it reports.
     */
    private static final HashMap<String, CropImageViewCallback> callbacks = new HashMap<>();

    private CropImageViewManager() {
    }

    /**
     * A null activity or an empty path opens nothing and reports cancel.
     */
    public static void openCropImage(Activity activity, String file, boolean isCameraFile, AlbumConfig albumConfig, CropImageViewCallback callback) {
        if (activity == null || TextUtils.isEmpty(file)) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        // The frame is 1:1 unless the cut config says otherwise.
        int aspectX = 1;
        int aspectY = 1;
        AlbumCutConfig cutConfig = albumConfig != null ? albumConfig.getCutConfig() : null;
        if (cutConfig != null) {
            Double ratio = cutConfig.getAspectRatio();
            if (ratio != null && ratio > 0) {
                // A ratio of 1.5 gives 1500:1000, that is 3:2, and 0.5625 gives 563:1000 (562.5
                // rounds up).
                aspectX = (int) Math.round(ratio * RATIO_BASE);
                aspectY = RATIO_BASE;
            } else if (cutConfig.getScaleType() == AlbumCutConfig.SCALE_TYPE.RATIO_4_3) {
                aspectX = 4;
                aspectY = 3;
            }
        }
        // A fresh id for every opening ties the crop screen's report to this callback, so openings
        // that overlap don't mix.
        String id = UUID.randomUUID().toString();
        // Without a callback nothing is stored, and takeCallback returns null for this id.
        if (callback != null) {
            // The map is a plain HashMap shared by all callers, so every access locks on it.
            synchronized (callbacks) {
                callbacks.put(id, callback);
            }
        }
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra(CommonConfig.IMAGE_PATH, file);
        intent.putExtra(CommonConfig.IS_CAMERA, isCameraFile);
        intent.putExtra(CommonConfig.INTENT_ID_KEY, id);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        activity.startActivity(intent);
    }

    /**
     * The callback of the crop screen opened under this id, taken out so that it reports once;
     * null when there is none.
     */
    public static CropImageViewCallback takeCallback(String id) {
        if (id == null) {
            return null;
        }
        synchronized (callbacks) {
            return callbacks.remove(id);
        }
    }
}
