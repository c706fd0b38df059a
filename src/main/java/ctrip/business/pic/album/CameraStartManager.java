package ctrip.business.pic.album;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import ctrip.business.pic.album.camera.SystemCameraHoldCall;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CameraFilterCallback;

/**
 * Opens the camera for a photo and hands the result to the callback. The program has no filter
 * camera, so every request, with or without AlbumFilterConfig.isSystemCamera, goes to the system
 * camera.
 */
public class CameraStartManager {

    private CameraStartManager() {
    }

    public static void start(Activity activity, AlbumFilterConfig config, CameraFilterCallback callback) {
        if (activity == null) {
            return;
        }
        // config is not read, and the system camera handles every request.
        SystemCameraHoldCall.startSystemCamera(activity, callback);
    }

    /**
     * A fragment that is not attached starts nothing.
     */
    public static void start(Fragment fragment, AlbumFilterConfig config, CameraFilterCallback callback) {
        if (fragment == null) {
            return;
        }
        // getActivity() is null when the fragment is detached, and the activity overload then
        // returns.
        start(fragment.getActivity(), config, callback);
    }
}
