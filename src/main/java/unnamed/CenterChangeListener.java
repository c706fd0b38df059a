package unnamed;

import ctrip.android.map.CtripMapLatLng;

/**
 * Told of each new center the Google map page reports.
 */
public interface CenterChangeListener {
    void onCenterChanged(CtripMapLatLng center);
}
