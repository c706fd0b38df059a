/*
 * Draws a mass-transit route as polylines on a Baidu map by supplying the option list that the
 * base class addToMap turns into overlays. getOverlayOptions makes one line per step group from
 * the first step's waypoints, joining each group to the previous one. It adds one extra line from
 * the points given to setPoints, drawn at displayPriority. getOverlayStepsLatLng gives the same
 * waypoints as one flat list for zoomToSpanWithPadding. Line colour and width fall back to
 * defaults while left at 0.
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
import com.baidu.mapapi.search.route.MassTransitRouteLine;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapFeatureGate;

public class CtripBaiduMassTransitRouteOverlay extends CtripBaiduOverlayManager {
    /**
     * Set through setData; read by getOverlayOptions, getOverlayStepsLatLng and onRouteNodeClick.
     */
    private MassTransitRouteLine mRouteLine = null;

    private List<LatLng> mPoints = null;

    /**
     * Zero means unset; the getters substitute defaults, so colour 0 cannot be chosen explicitly.
     */
    private int mRouteLineColor = 0;
    private int mRouteLineWidth = 0;

    public CtripBaiduMassTransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(MassTransitRouteLine routeLink) {
        this.mRouteLine = routeLink;
    }

    /**
     * 设置公交路线（或者其他包含了点串的路线） 需要设置这个值 才能画出路线图
     *
     * @param points
     */
    public void setPoints(List<LatLng> points) {
        this.mPoints = points;
    }

    public int getLineColor() {
        return getRouteLineColor();
    }

    public int getLineWidth() {
        return getRouteLineWidth();
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {

        List<OverlayOptions> overlayOptionList = new ArrayList<OverlayOptions>();
        LatLng ltBegin = null;

        // Each entry of getNewSteps is a list of alternative steps, and only the first one is
        // drawn.
        if (this.mRouteLine != null && this.mRouteLine.getNewSteps() != null && this.mRouteLine.getNewSteps().size() > 0) {
            for (List<MassTransitRouteLine.TransitStep> step : this.mRouteLine.getNewSteps()) {
                List<LatLng> latLngList = null;
                // An empty group makes get(0) throw; the Throwable is caught and latLngList stays
                // null, so that group is skipped.
                try {
                    latLngList = step.get(0).getWayPoints();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (latLngList != null) {
                    // 构造Overlay
                    List<LatLng> points = new ArrayList<LatLng>();
                    // Starting the line at the previous group's last point closes the gap between
                    // groups. With groups [p1, p2] and [p3, p4], the second line is p2, p3, p4.
                    if (ltBegin != null) {
                        points.add(ltBegin);
                    }
                    points.addAll(latLngList);

                    // Step lines are dotted when dashing or direction arrows are on, and sit at
                    // z-index 0 beneath the custom line.
                    PolylineOptions lineOp = new PolylineOptions().points(points).width(getRouteLineWidth()).color
                            (getRouteLineColor()).dottedLine(isDash || isShowDirection()).zIndex(0);

                    // Direction mode widens the line to 20 and overlays the arrow texture that
                    // getCustomTexture picks from isDestinationForward.
                    if (isShowDirection()) {
                        lineOp.width(20).customTexture(this.getCustomTexture());
                    }

                    // The circle-and-rectangle dot style is applied only when MapFeatureGate
                    // reports enabled; otherwise the SDK's default dotting is used.
                    if (lineOp.isDottedLine() && MapFeatureGate.isEnabled()) {
                        lineOp.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
                    }
                    ltBegin = latLngList.get(latLngList.size() - 1);
                    overlayOptionList.add(lineOp);
                }
            }
        }

        // 自定义路线颜色
        if (this.mPoints != null && !this.mPoints.isEmpty()) {
            PolylineOptions lineCustomOp = new PolylineOptions().points(this.mPoints).width(getRouteLineWidth()).color
                    (getRouteLineColor()).dottedLine(this.isDash).zIndex(this.displayPriority);

            if (lineCustomOp.isDottedLine() && MapFeatureGate.isEnabled()) {
                lineCustomOp.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
            }
            overlayOptionList.add(lineCustomOp);
        }

        return overlayOptionList;
    }

    /**
     * Matches the clicked marker against the overlays added by addToMap and passes its "index"
     * extra, or 0 when the key is absent, to onRouteNodeClick. It always returns true.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {

        // 点击marker的逻辑
        int index = 0;
        for (Overlay mMarker : mOverlayList) {
            if (mMarker instanceof Marker) {
                if (mMarker.equals(marker) && marker.getExtraInfo() != null) {
                    index = marker.getExtraInfo().getInt("index");
                    onRouteNodeClick(index);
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

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Logs when the route has a step at the given index and always returns false.
     */
    public boolean onRouteNodeClick(int index) {
        if (this.mRouteLine.getAllStep() != null && this.mRouteLine.getAllStep().get(index) != null) {
            Log.i("baidumapsdk", "MassTransitRouteOverlay onRouteNodeClick");
        }
        return false;
    }

    @Override
    public List<LatLng> getOverlayStepsLatLng() {
        List<LatLng> _latLngList = new ArrayList<LatLng>();
        if (this.mRouteLine != null && this.mRouteLine.getNewSteps() != null && this.mRouteLine.getNewSteps().size() > 0) {
            for (List<MassTransitRouteLine.TransitStep> _stepList : this.mRouteLine.getNewSteps()) {
                if (_stepList != null && _stepList.size() > 0) {
                    MassTransitRouteLine.TransitStep _step = _stepList.get(0);
                    if (_step != null && _step.getWayPoints() != null) {
                        _latLngList.addAll(_step.getWayPoints());
                    }
                }
            }
        }
        return _latLngList;
    }

    /**
     * Returns the colour set by setRouteLineColor, or a fixed default while it is 0.
     */
    public int getRouteLineColor() {
        int ret = this.mRouteLineColor;
        if (ret == 0) {
            ret = 0xff69d200;
        }
        return ret;
    }

    public void setRouteLineColor(int color) {
        this.mRouteLineColor = color;
    }

    /**
     * Returns the width set by setRouteLineWidth, or 12 while it is 0. Direction mode still
     * overrides it with 20.
     */
    public int getRouteLineWidth() {
        int ret = this.mRouteLineWidth;
        if (ret == 0) {
            ret = 12;
        }
        return ret;
    }

    public void setRouteLineWidth(int width) {
        this.mRouteLineWidth = width;
    }
}
