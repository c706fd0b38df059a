/*
 * Holds the state that continuous clients share: one listener, an isLocating flag that subclasses
 * keep up to date, and the last successful coordinate. A success callback updates that cache
 * before it notifies the listener. getCachedContinueCoordinate2D hides the cache once it is older
 * than the manager's configured lifetime. Start and stop are empty here and are overridden by
 * subclasses.
 */
package ctrip.android.location.continuous;

import android.content.Context;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationUtil;

import java.util.Map;

public class ContinuousBaseLocation {
    private static final String tag = "ContinuousBaseLocation";
    protected Context mContext;
    protected IContinuousLocationListener mLocationListener;
    protected boolean isLocating = false;
    protected CTCoordinate2D cachedCoordinate2D = null;

    public ContinuousBaseLocation() {
    }

    /**
     * Gets the valid time through the manager singleton and returns null when checkOverdue reports
     * that the stored update time has passed it.
     */
    public CTCoordinate2D getCachedContinueCoordinate2D() {
        long configCacheValidTime = CTContinuousLocationManager.getInstance(mContext).getConfigCacheValidTime();
        return (cachedCoordinate2D != null && CTLocationUtil.checkOverdue(cachedCoordinate2D.getTimestampFromUpdate(), configCacheValidTime)) ? null : cachedCoordinate2D;
    }

    public boolean isLocating() {
        return this.isLocating;
    }

    public void locationFailCallback(CTLocation.CTLocationFailType failType, String errorCode, String errorMessage, Map<String, String> extra) {
        if (this.mLocationListener != null)
            this.mLocationListener.onLocationFail(failType, errorCode, errorMessage, extra);
    }

    public void locationSuccessCallback(CTCoordinate2D coordinate) {
        // The coordinate is cached even when no listener is set.
        this.cachedCoordinate2D = coordinate;
        if (this.mLocationListener != null)
            this.mLocationListener.onCoordinateSuccess(coordinate);
    }

    public void setLocationListener(IContinuousLocationListener listener) {
        this.mLocationListener = listener;
    }

    public void startContinuousLocation() {
    }

    public void stopContinuousLocation() {
    }
}
