/*
 * Signals that the media-location permission check has finished, whatever its outcome.
 */
package ctrip.business.pic.album.ui;

interface OnMediaLocationPermissionsCallback {
    void onMediaLocationPermissionsResult();
}
