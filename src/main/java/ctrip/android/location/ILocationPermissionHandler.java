package ctrip.android.location;

import android.content.Context;

/**
 * Lets a caller handle the location permission itself before a location request starts: the
 * request goes on when it answers granted, and fails as not enabled when it answers denied.
 */
public interface ILocationPermissionHandler {

    /**
     * Returns nothing; the answer goes only through the listener.
     */
    void handlePermission(Context context, OnLocationPermissionHandleResultListener listener);

    interface OnLocationPermissionHandleResultListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
