/*
 * Turns a Baidu walking route, a caller-supplied list of points, or both into polyline options for
 * the map. Callers set the route with setData and the points with setPoints, and may adjust colour
 * and width; getOverlayOptions then builds the options from that state. The route polyline joins
 * the way points of every step in order, while getOverlayStepsLatLng yields only step entrances
 * plus the final exit. A marker click reads an index from the marker's extra info and passes it to
 * onRouteNodeClick.
 */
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
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapFeatureGate;

/**
 * 用于显示一条步行线路
 * 或者
 * 用于显示自定义Overlay点集合，作为polyline显示
 */
public class CtripBaiduWalkingRouteOverlay extends CtripBaiduOverlayManager {

    /**
     * Route to draw; when null, getOverlayOptions emits no route polyline and
     * getOverlayStepsLatLng returns an empty list.
     */
    private WalkingRouteLine mRouteLine = null;
    /**
     * Null or empty means no second polyline is produced.
     */
    private List<LatLng> mPoints = null;//自定义点的集合
    /**
     * Zero acts as unset for colour and width: the getters substitute defaults, so a colour or
     * width of exactly 0 can never take effect.
     */
    private int mRouteLineColor = 0;
    private int mRouteLineWidth = 0;

    public CtripBaiduWalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = points;
    }

    public int getRouteLineColor() {
        // Falls back to the ARGB constant 0xff69d200 when no colour was set.
        return mRouteLineColor == 0 ? 0xff69d200 : mRouteLineColor;
    }


    public void setRouteLineColor(int routelineColor) {
        mRouteLineColor = routelineColor;
    }

    public int getRouteLineWidth() {
        // Default width is 12 unless set; direction mode in getOverlayOptions replaces it with 20
        // for the route line.
        return mRouteLineWidth == 0 ? 12 : mRouteLineWidth;
    }

    public void setRouteLineWidth(int routeLineWidth) {
        mRouteLineWidth = routeLineWidth;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Holds at most two polylines, the route line first and then the custom point line; the
        // list stays empty when neither is set.
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        if (mRouteLine != null) {
            // The route line sits at zIndex 0 and is dotted when isDash is set or direction arrows
            // are shown.
            PolylineOptions polylineOptions = new PolylineOptions().
                    points(createRouteLinePoints(mRouteLine)).
                    width(getRouteLineWidth()).
                    color(getRouteLineColor()).
                    dottedLine(isDash || isShowDirection()).
                    zIndex(0);
            // Direction mode replaces the width with 20 and paints the line with the inherited
            // custom texture, whatever setRouteLineWidth gave.
            if (isShowDirection()) {
                polylineOptions.width(20).customTexture(getCustomTexture());
            }
            // The dotted style is switched to circle-rectangle only when the line is dotted and
            // the feature gate allows it.
            if (polylineOptions.isDottedLine() && MapFeatureGate.isDottedLineTypeEnabled()) {
                polylineOptions.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
            }
            overlayOptions.add(polylineOptions);
        }
        if (mPoints != null && !mPoints.isEmpty()) {
            // Custom points follow only isDash, not direction mode, and take displayPriority as
            // zIndex, so they can layer above or below the route.
            PolylineOptions polylineOptions = new PolylineOptions().
                    points(mPoints).
                    width(getRouteLineWidth()).
                    color(getRouteLineColor()).
                    dottedLine(isDash).
                    zIndex(displayPriority);
            if (polylineOptions.isDottedLine() && MapFeatureGate.isDottedLineTypeEnabled()) {
                polylineOptions.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
            }
            overlayOptions.add(polylineOptions);
        }
        return overlayOptions;
    }

    @Override
    public List<LatLng> getOverlayStepsLatLng() {
        List<LatLng> points = new ArrayList<>();
        // Collects one point per step entrance; with steps A, B and C that all have entrances and
        // exits, the result is A.entrance, B.entrance, C.entrance, C.exit.
        if (mRouteLine != null && mRouteLine.getAllStep() != null && mRouteLine.getAllStep().size() > 0) {
            for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
                if (step.getEntrance() != null) {
                    points.add(step.getEntrance().getLocation());
                }

                // The exit is appended only for the last step, and only when that step also has an
                // entrance; indexOf finds the step's position by equality on every pass.
                if (mRouteLine.getAllStep().indexOf(step) == mRouteLine.getAllStep().size() - 1 && step.getExit() != null && step.getEntrance() != null) {
                    points.add(step.getExit().getLocation());
                }
            }
        }
        return points;
    }


    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Matches the clicked marker against this overlay's own markers; the node index comes from
        // the Bundle key "index", which getInt reads as 0 when absent.
        for (Overlay mMarker : mOverlayList) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    onRouteNodeClick(marker.getExtraInfo().getInt("index"));
                }
            }
        }
        // Returns true whether or not the marker belonged to this overlay.
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Forwards to the listener if one is registered and always returns false.
        if (mPolineClick != null) {
            mPolineClick.onPolylineClick(polyline);
        }
        return false;
    }

    public boolean onRouteNodeClick(int paramInt) {
        // Only logs when the step at the given index exists; it does nothing else and always
        // returns false.
        if (mRouteLine.getAllStep() != null &&
                mRouteLine.getAllStep().get(paramInt) != null) {
            Log.i("baidumapsdk", "WalkingRouteOverlay onRouteNodeClick");
        }

        return false;
    }


    private static List<LatLng> createRouteLinePoints(RouteLine route) {
        List<LatLng> allPoints = new ArrayList<>();
        // Joins the way points of all steps in order into one list; null steps, steps whose
        // getWayPoints throws and empty point lists are skipped, so one bad step does not drop the
        // rest.
        if (route != null && route.getAllStep() != null && !route.getAllStep().isEmpty()) {
            List<? extends RouteStep> steps = route.getAllStep();
            int stepSize = steps.size();
            for (int i = 0; i < stepSize; i++) {
                RouteStep step = steps.get(i);
                if (step == null) {
                    continue;
                }
                List<LatLng> stepPoints = null;
                try {
                    stepPoints = step.getWayPoints();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (stepPoints != null && !stepPoints.isEmpty()) {
                    allPoints.addAll(stepPoints);
                }
            }
        }
        return allPoints;
    }

    /**
     * Always null; this overlay supplies no start icon.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }


    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
