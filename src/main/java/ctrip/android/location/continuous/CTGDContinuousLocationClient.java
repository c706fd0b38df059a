/*
 * Wraps the AMap location client for continuous updates. The constructor builds the client with a
 * repeating one-second high-accuracy option and attaches a listener that turns each AMapLocation
 * into a CTCoordinate2D and passes it to the base-class callbacks. Start and stop wrap the SDK
 * calls and keep the inherited isLocating flag in step, and release stops and destroys the SDK
 * client.
 */
package ctrip.android.location.continuous;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCountryType;
import ctrip.android.location.CTLocation;
import ctrip.android.location.gaode.AMapUtils;

public class CTGDContinuousLocationClient extends ContinuousBaseLocation {
    private AMapLocationClient mLocationClient;

    public CTGDContinuousLocationClient(Context context) {
        this.mContext = context;
        // If building the SDK client throws, the exception is swallowed. mLocationClient may then
        // stay null, and start, stop and release do nothing.
        try {
            this.mLocationClient = new AMapLocationClient(context.getApplicationContext());
            this.mLocationClient.setLocationOption(getLocationOption());
            setLocationListener();
            return;
        } catch (Exception exception) {
            return;
        }
    }

    private AMapLocationClientOption getLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With setOnceLocation(false) below, this asks for a fix about every 1000 ms until
        // stopLocation is called.
        option.setInterval(1000L);
        option.setNeedAddress(false);
        option.setMockEnable(false);
        option.setLocationCacheEnable(true);
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        return option;
    }

    private void setLocationListener() {
        this.mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    // An error code of 0 means success. Any other code is reported as a coordinate
                    // failure, with the code as a string and the SDK's error text.
                    if (location.getErrorCode() == 0) {
                        CTCoordinate2D coordinate = new CTCoordinate2D(location.getLongitude(), location.getLatitude(), location.getAccuracy());
                        coordinate.coordinateType = AMapUtils.AMapCoordTypeToCTCoordinateType(location);
                        // For example, provider "gps" with location type 1 gives "gaode_gps_1".
                        coordinate.provider = "gaode_" + location.getProvider() + "_" + String.valueOf(location.getLocationType());
                        // Uses the local receive time, which the base class compares against the
                        // cache lifetime.
                        coordinate.setTimestampFromUpdate(System.currentTimeMillis());
                        coordinate.setAltitude(location.getAltitude());
                        // Any countryType other than Domestic is marked as outside.
                        if (coordinate.countryType == CTCountryType.Domestic) {
                            coordinate.fromWhere = CTCoordinate2D.WHERE.WHERE_IN_CN;
                        } else {
                            coordinate.fromWhere = CTCoordinate2D.WHERE.WHERE_OUT_CN;
                        }
                        CTGDContinuousLocationClient.this.locationSuccessCallback(coordinate);
                        return;
                    }
                    CTGDContinuousLocationClient.this.locationFailCallback(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate, String.valueOf(location.getErrorCode()), location.getErrorInfo(), null);
                    return;
                }
                CTGDContinuousLocationClient.this.locationFailCallback(CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate, "-1", "AMapLocation is null", null);
            }
        });
    }

    /**
     * After release the SDK client is null, so this object cannot locate again.
     */
    public void release() {
        stopContinuousLocation();
        if (this.mLocationClient != null) {
            this.mLocationClient.onDestroy();
            this.mLocationClient = null;
        }
    }

    @Override
    public void startContinuousLocation() {
        // Starts when either the SDK reports not started or the flag is false, so when the two
        // disagree the client is started again.
        if (this.mLocationClient != null && (!this.mLocationClient.isStarted() || !this.isLocating)) {
            this.mLocationClient.startLocation();
            this.isLocating = true;
        }
    }

    @Override
    public void stopContinuousLocation() {
        // Stops when either the SDK or the flag says it is running, and the flag ends false.
        if (this.mLocationClient != null && (this.mLocationClient.isStarted() || this.isLocating)) {
            this.mLocationClient.stopLocation();
            this.isLocating = false;
        }
    }
}
