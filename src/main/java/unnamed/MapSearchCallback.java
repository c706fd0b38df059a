/*
 * Callback reporting a map search as a failure message or marker list.
 */
package unnamed;

import java.util.List;

import ctrip.android.map.CtripMapMarker;

public interface MapSearchCallback {
    public void onFail(String msg);
    public void onComplete(List<CtripMapMarker> markerList);
}
