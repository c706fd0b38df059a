/*
 * Starts location requests, creating a fresh client for each one, and turns its raw AMap results
 * into either a coordinate object or a classified failure for an IGaoDeLocationListener. A shared
 * instance is reached through getInstance, and constructing the manager sets the SDK privacy flags
 * before any client is built. A null result, which the client sends when its timeout fires, is
 * reported as a timeout failure.
 */
package ctrip.android.location.gaode;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCountryType;
import ctrip.android.location.CTLocation.CTLocationFailType;
import ctrip.android.location.CTLocationType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;

public class CTAMapLocationManager {

    private static final String tag = "CTAMapLocationManager";

    /**
     * INSTANCE is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class CTAMapLocationManagerHolder {
        private final static CTAMapLocationManager INSTANCE = new CTAMapLocationManager();

        private CTAMapLocationManagerHolder() {
        }

        public static CTAMapLocationManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Privacy-show and privacy-agree are both marked true for the application context, before
     * startLocating creates any SDK client through this instance.
     */
    public CTAMapLocationManager() {
        AMapLocationClient.updatePrivacyShow(FoundationContextHolder.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(FoundationContextHolder.getApplication(), true);
    }

    public static CTAMapLocationManager getInstance() {
        return CTAMapLocationManagerHolder.getInstance();
    }


    /**
     * The request is already running when this returns; the client is returned so the caller can
     * stop it, and results arrive on the wrapped listener.
     */
    public CTAMapLocationClient startLocating(final IGaoDeLocationListener listener,
                                              final long sequenceId, CTLocationType locationType, int timeout, String biztype) {
        final CTAMapLocationClient mapLocationClient = new CTAMapLocationClient();
        mapLocationClient.setLocationType(locationType);
        mapLocationClient.startLocate(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if(aMapLocation != null) {
                    if(aMapLocation.getErrorCode() == 0) {
                        CTCoordinate2D coordinate2D = new CTCoordinate2D(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getAccuracy());
                        coordinate2D.coordinateType = AMapUtils.AMapCoordTypeToCTCoordinateType(aMapLocation);
                        // Joins the SDK provider and numeric location type, e.g. provider "lbs"
                        // with type 5 gives "gaode_lbs_5".
                        coordinate2D.provider = "gaode_" + aMapLocation.getProvider() + "_" + String.valueOf(aMapLocation.getLocationType());
                        coordinate2D.setTimestampFromUpdate(System.currentTimeMillis());
                        coordinate2D.setAltitude(aMapLocation.getAltitude());
                        // countryType is read straight after construction, so it comes from
                        // CTCoordinate2D itself, not from any field of the SDK result.
                        if(coordinate2D.countryType == CTCountryType.Domestic) {
                            coordinate2D.fromWhere = CTCoordinate2D.WHERE.WHERE_IN_CN;
                        }else {
                            coordinate2D.fromWhere = CTCoordinate2D.WHERE.WHERE_OUT_CN;
                        }
                        if(listener != null) {
                            listener.onLocationSuccess(coordinate2D, aMapLocation);
                        }
                    } else {
                        if(listener != null) {
                            // Same classification as the client's failure log: permission error
                            // gives NotEnabled, code 7 gives KeyError, any other code Coordinate.
                            CTLocationFailType failType = CTLocationFailType.CTLocationFailTypeCoordinate;
                            if(aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                                failType = CTLocationFailType.CTLocationFailTypeNotEnabled;
                            }else if(aMapLocation.getErrorCode() == 7) {
                                failType = CTLocationFailType.CTLocationFailTypeKeyError;
                            }
                            listener.onLocationFail(failType, aMapLocation);
                        }
                    }
                }else {
                    // A null result is reported as a timeout with no location attached.
                    if(listener != null) {
                        listener.onLocationFail(CTLocationFailType.CTLocationFailTypeTimeout, null);
                    }
                }
            }
        }, sequenceId, timeout, biztype);
        return mapLocationClient;
    }



    @ProguardKeep
    public interface IGaoDeLocationListener {
        public void onLocationSuccess(CTCoordinate2D coordinate2D, AMapLocation location);

        public void onLocationFail(CTLocationFailType failType, AMapLocation location);
    }

}
