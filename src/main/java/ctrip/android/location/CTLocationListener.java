package ctrip.android.location;

import ctrip.foundation.ProguardKeep;

/**
 * 定位回调. A request reports its coordinate first, then (as asked for) the address and the Ctrip
 * city, or a failure; a listener overrides the callbacks it needs.
 */
@ProguardKeep
public abstract class CTLocationListener {

    /** 坐标定位成功 */
    public void onCoordinateSuccess(CTCoordinate2D coordinate) {
    }

    /** 地址解析成功 */
    public void onGeoAddressSuccess(CTGeoAddress geoAddress) {
    }

    /** 携程城市获取成功 */
    public void onLocationCtripCity(CTCtripCity ctripCity) {
    }

    /** 地址与携程城市都已获取 */
    public void onLocationGeoAddressAndCtripCity(CTGeoAddress geoAddress, CTCtripCity ctripCity) {
    }

    /** 定位失败 */
    public void onLocationFail(CTLocation.CTLocationFailType failType) {
    }

    /** 定位失败，附定位SDK的诊断信息（可能为空） */
    public void onLocationFail(CTLocation.CTLocationFailType failType, DiagnosticMessageModel diagnosticMessage) {
    }
}
