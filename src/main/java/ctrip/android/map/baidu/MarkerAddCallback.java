/*
 * Second stage of a batch add, posted by MarkerOptionsTask. It adds all prepared options to the
 * Baidu map in one addOverlays call and binds each returned Marker to the BaiduMarkerItem at the
 * same index. It then tags each marker with its uuid, registers it, and sets its z-index. Any
 * count mismatch fails the whole batch through onFail; otherwise onComplete gets the full marker
 * list.
 */
package ctrip.android.map.baidu;

import android.os.Bundle;

import com.baidu.mapapi.map.Marker;

import ctrip.foundation.util.LogUtil;

import java.util.List;

import unnamed.MapBoundsUtil;
import unnamed.MapFeatureGate;

public class MarkerAddCallback implements Runnable
{

    public final MarkerOptionsTask task;
    public final List optionsList;

    public MarkerAddCallback(MarkerOptionsTask markeroptionstask, List list)
    {
        task = markeroptionstask;
        optionsList = list;
    }

    @Override
    public void run()
    {
        // The counts differ when MarkerOptionsTask skipped a marker with a null icon or null
        // options; in that case nothing is added.
        if (optionsList.size() != task.markers.size())
        {
            LogUtil.e("CBaiduMapView", "marker options create is incomplete");
            task.callback.onFail("marker options create is incomplete");
            return;
        }
        List list = task.mapView.getBaiduMap().addOverlays(optionsList);
        // Pairing by index needs the returned list to match the marker list exactly; a null or
        // different-sized result takes the failure branch.
        if (list != null && list.size() == task.markers.size())
        {
            for (int i = 0; i < list.size(); i++)
            {
                Marker marker = (Marker)list.get(i);
                BaiduMarkerItem baidumarkeritem = (BaiduMarkerItem)task.markers.get(i);
                // Plays the appear animation only when the map view is set to animate annotations.
                if (task.mapView.isAddAnnotationWithAnimation())
                {
                    MapBoundsUtil.startAddAnimation(marker);
                }
                baidumarkeritem.added = true;
                baidumarkeritem.setBaiduMarker(marker);
                Bundle bundle = new Bundle();
                bundle.putString("extar_marker_key", baidumarkeritem.getUuid());
                baidumarkeritem.getBaiduMarker().setExtraInfo(bundle);
                task.mapView.registerMarker(baidumarkeritem);
                // A displayLevel of -1 falls back to the layer level; an item with no model keeps
                // the marker's default z-index.
                if (baidumarkeritem.getModel() != null)
                {
                    if (baidumarkeritem.getModel().displayLevel != -1)
                    {
                        marker.setZIndex(MapFeatureGate.toZIndex(baidumarkeritem.getModel().displayLevel));
                    } else
                    {
                        marker.setZIndex(MapFeatureGate.toZIndex(baidumarkeritem.getModel().mLayerLevel.getLevel()));
                    }
                }
            }

            task.callback.onComplete(task.markers);
            return;
        } else
        {
            LogUtil.e("CBaiduMapView", "markers add is incomplete");
            task.callback.onFail("markers add is incomplete");
            return;
        }
    }
}
