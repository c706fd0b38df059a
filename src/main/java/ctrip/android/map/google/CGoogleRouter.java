/*
 * Draws a route and plain polylines in a web-based Google map by building JavaScript calls and
 * passing them to CGoogleMapView.executeJS. buildParams turns the CtripMapRouterModel's endpoints,
 * type, colour and width into a MapRouterParams, which fastjson serializes as the call argument.
 * The route is tagged with this instance's routeId so removeRoute can later remove the same line.
 * Every method that sends JavaScript returns early once mapView is null, and destroy removes the
 * route before clearing mapView.
 */
package ctrip.android.map.google;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.google.model.CGooglePolylineParams;
import ctrip.android.map.google.model.CGoogleSimpleCoordinate;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import unnamed.MapColorUtils;
import unnamed.MapMarkerType;
import unnamed.MapPathSegment;
import unnamed.RouteSearchCallback;

public class CGoogleRouter extends MapMarkerType {
    public CGoogleMapView mapView;
    public CtripMapRouterModel routerModel;
    public MapPathSegment listener = null;
    /**
     * A random UUID for each instance, so routers on one map get distinct ids; buildParams sends
     * it as id and removeRoute passes it back to removeRouteLine.
     */
    public String routeId = UUID.randomUUID().toString();
    public Bundle extras;
    public String jsCallbackId;

    /**
     * Collects constructor arguments through chained setters; any field left unset reaches the
     * constructor as null.
     */
    public static class CGoogleRouterBuilder {
        public CGoogleMapView mapView;
        public CtripMapRouterModel routerModel;
        public RouteSearchCallback<CGoogleRouter> routerFactory;
        public Bundle extras;
        public String jsCallbackId;

        public CGoogleRouter build() {
            return new CGoogleRouter(
                    mapView, routerModel, routerFactory, extras, jsCallbackId
            );
        }

        public CGoogleRouterBuilder setMapView(CGoogleMapView mapView) {
            this.mapView = mapView;
            return this;
        }

        public CGoogleRouterBuilder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public CGoogleRouterBuilder setJsCallbackId(String jsCallbackId) {
            this.jsCallbackId = jsCallbackId;
            return this;
        }

        public CGoogleRouterBuilder setRouterModel(CtripMapRouterModel routerModel) {
            this.routerModel = routerModel;
            return this;
        }
    }

    public CGoogleRouter(CGoogleMapView mapView,
                          CtripMapRouterModel routerModel,
                          RouteSearchCallback<CGoogleRouter> callback,
                          Bundle extras,
                          String jsCallbackId) {
        this.mapView = mapView;
        this.routerModel = routerModel;
        this.extras = extras;
        this.jsCallbackId = jsCallbackId;
    }

    @Override
    public MapPathSegment getRouteListener() {
        return this.listener;
    }

    public void setListener(MapPathSegment listener) {
        this.listener = listener;
    }

    /**
     * Passes the serialized params and a double-quoted jsCallbackId to the page's
     * calculateRouteLine; a null jsCallbackId is joined as the text null. The guards stop
     * buildParams from dereferencing a missing model or endpoint.
     */
    public void calculateRoute() {
        if (this.mapView == null) {
            return;
        }
        if (routerModel == null || routerModel.mStartLatLng == null || routerModel.mEndLatLng == null) {
            return;
        }
        MapRouterParams mapRouter = buildParams();
        mapView.executeJS("calculateRouteLine(" + JSON.toJSONString(mapRouter) + ",\"" + jsCallbackId + "\");");
    }

    /**
     * removeRoute has to run before mapView is cleared, because it returns early on a null map
     * view and the line would then stay on the page.
     */
    public void destroy() {
        removeRoute();
        this.mapView = null;
    }

    public void drawRoute() {
        if (this.mapView == null) {
            return;
        }
        if (routerModel == null || routerModel.mStartLatLng == null || routerModel.mEndLatLng == null) {
            return;
        }
        MapRouterParams mapRouter = buildParams();
        mapView.executeJS("drawRouteLine(" + JSON.toJSONString(mapRouter) + ",\"" + jsCallbackId + "\");");
    }

    /**
     * Callers must first check that routerModel and both endpoints are non-null, and mRouterType
     * is read without a check. convertWGS84LatLng is called on the model's own endpoint objects
     * and its return value is ignored, so the latitude and longitude are then read back from those
     * same objects. Colours go through colorToHex so the page gets a string.
     */
    public final MapRouterParams buildParams() {
        MapRouterParams mapRouter = new MapRouterParams();
        CGoogleMapView.MapLatLngParams start = new CGoogleMapView.MapLatLngParams();
        routerModel.mStartLatLng.convertWGS84LatLng();
        start.lat = routerModel.mStartLatLng.getLatitude();
        start.lng = routerModel.mStartLatLng.getLongitude();
        mapRouter.start = start;
        CGoogleMapView.MapLatLngParams end = new CGoogleMapView.MapLatLngParams();
        routerModel.mEndLatLng.convertWGS84LatLng();
        end.lat = routerModel.mEndLatLng.getLatitude();
        end.lng = routerModel.mEndLatLng.getLongitude();
        mapRouter.end = end;
        mapRouter.type = routerModel.mRouterType.mName;
        mapRouter.id = routeId;
        mapRouter.routeColor = MapColorUtils.colorToHex(routerModel.color);
        mapRouter.routeWidth = routerModel.width;
        return mapRouter;
    }

    /**
     * Needs no router model; zIndex, businessCannotDelete and identify are never set here, so they
     * go out as 0, false and null.
     */
    public void drawPolyLine2(List<CGoogleSimpleCoordinate> coords, int strokeColor, int strokeWeight, boolean isDash) {
        if (this.mapView == null) {
            return;
        }
        CGooglePolylineParams polylineParams = new CGooglePolylineParams();
        polylineParams.coords = coords;
        polylineParams.strokeColor = MapColorUtils.colorToHex(strokeColor);
        polylineParams.strokeWeight = strokeWeight;
        polylineParams.isDashLine = isDash;
        mapView.executeJS("drawPolyLine(" + JSON.toJSONString(polylineParams) + ");");
    }

    /**
     * Field names become the JSON keys of the route argument, so renaming one changes what the
     * page receives.
     */
    public static class MapRouterParams implements Serializable {
        public CGoogleMapView.MapLatLngParams start;
        public CGoogleMapView.MapLatLngParams end;
        public String type;
        public String id;

        //路线的颜色
        public String routeColor;
        //路线的宽度
        public int routeWidth;
    }

    /**
     * The id is single-quoted in the call, and an empty or null routeId skips it because
     * TextUtils.isEmpty is true for both.
     */
    public void removeRoute() {
        if (this.mapView == null) {
            return;
        }
        if (!TextUtils.isEmpty(routeId)) {
            mapView.executeJS("removeRouteLine('" + routeId + "');");
        }
    }
}
