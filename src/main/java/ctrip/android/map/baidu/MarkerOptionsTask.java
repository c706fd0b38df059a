/*
 * First stage of a batch add. It builds an icon and MarkerOptions for each marker in list order,
 * skips any marker whose icon or options come back null, and posts a MarkerAddCallback with the
 * result. Because a skip makes the options list shorter than the marker list, the callback detects
 * the mismatch and fails the batch.
 */
package ctrip.android.map.baidu;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;

import ctrip.android.map.CtripMapMarker;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapSearchCallback;

public class MarkerOptionsTask implements java.lang.Runnable
{

    public final CBaiduMapView mapView;
    public final List markers;
    public final MapSearchCallback callback;

    public MarkerOptionsTask(CBaiduMapView cbaidumapview, List list, MapSearchCallback mapsearchcallback)
    {
        mapView = cbaidumapview;
        markers = list;
        callback = mapsearchcallback;
    }

    @Override
    public void run()
    {
        // Options are appended in marker order, because MarkerAddCallback pairs them with markers
        // by index.
        ArrayList arraylist = new ArrayList(markers.size());
        for (CtripMapMarker ctripmapmarker : (List<CtripMapMarker>) markers)
        {
            BitmapDescriptor bitmapdescriptor = ctripmapmarker.createDefaultIcon();
            if (bitmapdescriptor == null)
            {
                continue;
            }
            MarkerOptions markeroptions = ctripmapmarker.buildOptions(mapView.getBaiduMap(), bitmapdescriptor);
            if (markeroptions == null)
            {
                continue;
            }
            arraylist.add(markeroptions);
        }

        // Hands the add step to ThreadUtils.post; this task only prepares options.
        ThreadUtils.post(new MarkerAddCallback(this, arraylist));
    }
}
