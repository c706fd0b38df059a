package ctrip.business.map;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapFeatureGate;

/**
 * 用于显示一条驾车线路
 * With traffic support on, each segment between way points is drawn with the texture of its
 * traffic state (smooth, slow, congestion) from getCustomTextureList.
 */
public class CtripBaiduDrivingRouteOverlay extends CtripBaiduOverlayManager {

    private DrivingRouteLine mRouteLine = null;
    private int mRouteLineColor = 0;
    private int mRouteLineWidth = 0;

    public CtripBaiduDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    public int getRouteLineColor() {
        // Zero means unset and falls back to the driving default blue.
        return mRouteLineColor == 0 ? -16733953 : mRouteLineColor;
    }

    public void setRouteLineColor(int routelineColor) {
        mRouteLineColor = routelineColor;
    }

    public int getRouteLineWidth() {
        return mRouteLineWidth == 0 ? 12 : mRouteLineWidth;
    }

    public void setRouteLineWidth(int routeLineWidth) {
        mRouteLineWidth = routeLineWidth;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        if (mRouteLine == null || mRouteLine.getAllStep() == null || mRouteLine.getAllStep().isEmpty()) {
            return overlayOptions;
        }
        List<LatLng> points = new ArrayList<>();
        List<Integer> traffics = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            if (step == null || step.getWayPoints() == null || step.getWayPoints().isEmpty()) {
                continue;
            }
            List<LatLng> stepPoints = step.getWayPoints();
            int[] trafficList = step.getTrafficList();
            // A step continuing the last one shares its first point with the previous step's end.
            int start = points.isEmpty() ? 0 : 1;
            for (int i = start; i < stepPoints.size(); i++) {
                if (!points.isEmpty()) {
                    int segment = i - 1;
                    traffics.add(trafficList != null && segment >= 0 && segment < trafficList.length
                            ? trafficList[segment] : 0);
                }
                points.add(stepPoints.get(i));
            }
        }
        if (points.size() < 2) {
            return overlayOptions;
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .points(points)
                .width(getRouteLineWidth())
                .color(getRouteLineColor())
                .dottedLine(isDash)
                .zIndex(displayPriority);
        if (isSupportTraffic()) {
            // Texture 0 is the arrow; 1 smooth, 2 slow, 3 congestion. Unknown traffic draws smooth,
            // heavier jams draw as congestion.
            List<Integer> textureIndex = new ArrayList<>();
            for (Integer traffic : traffics) {
                int t = traffic == null ? 0 : traffic;
                textureIndex.add(t <= 1 ? 1 : (t == 2 ? 2 : 3));
            }
            polylineOptions.width(20).customTextureList(getCustomTextureList()).textureIndex(textureIndex);
        } else if (isShowDirection()) {
            polylineOptions.width(20).customTexture(getCustomTexture());
        }
        if (polylineOptions.isDottedLine() && MapFeatureGate.isDottedLineTypeEnabled()) {
            polylineOptions.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
        }
        overlayOptions.add(polylineOptions);
        return overlayOptions;
    }

    @Override
    public List<LatLng> getOverlayStepsLatLng() {
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine != null && mRouteLine.getAllStep() != null && mRouteLine.getAllStep().size() > 0) {
            List<DrivingRouteLine.DrivingStep> steps = mRouteLine.getAllStep();
            for (int i = 0; i < steps.size(); i++) {
                DrivingRouteLine.DrivingStep step = steps.get(i);
                if (step.getEntrance() != null) {
                    points.add(step.getEntrance().getLocation());
                }
                if (i == steps.size() - 1 && step.getExit() != null) {
                    points.add(step.getExit().getLocation());
                }
            }
        }
        return points;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        for (Overlay mMarker : mOverlayList) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    onRouteNodeClick(marker.getExtraInfo().getInt("index"));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        if (mPolineClick != null) {
            mPolineClick.onPolylineClick(polyline);
        }
        return false;
    }

    public boolean onRouteNodeClick(int paramInt) {
        if (mRouteLine != null && mRouteLine.getAllStep() != null
                && paramInt < mRouteLine.getAllStep().size() && mRouteLine.getAllStep().get(paramInt) != null) {
            Log.i("baidumapsdk", "DrivingRouteOverlay onRouteNodeClick");
        }
        return false;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
