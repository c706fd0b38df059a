/*
 * A marker helper bound to a Baidu map that keeps the BaiduMap instance and reports a maximum
 * level of 32767, the largest short value.
 */
package unnamed;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;

public class LocationMarkerController extends MapLocationMarkerHelper {
    public final BaiduMap baiduMap;

    public LocationMarkerController(Context context, AdapterMapView mapView, BaiduMap baiduMap) {
        super(context, mapView);
        this.baiduMap = baiduMap;
    }

    @Override
    public int getMaxLevel() {
        return 32767;
    }
}
