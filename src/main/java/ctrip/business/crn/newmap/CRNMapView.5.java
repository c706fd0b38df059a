package ctrip.business.crn.newmap;

import android.text.TextUtils;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import ctrip.android.map.CtripMapLatLng;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.PolygonCallback;
import unnamed.MapMarkerType;
import unnamed.PolylineOptions2;

/**
 * This view parses JSON-string arguments coming from the proxy layer into map types. It forwards
 * the actual drawing to mMapView. Most ProxyView calls are held back until the map reports it has
 * loaded.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    /**
     * This flag decides whether a ProxyView request runs at once or is passed to registerExecutor.
     */
    private boolean hasMapLoaded;
    /**
     * This is the delegate that does the real drawing. drawCircle, drawPolygonWithId,
     * drawPolygonWithExtParams and the polyline draw are silent no-ops while it is null.
     */
    private MapViewController mMapView;

    public void drawArclineForProxyView(final String startAnn, final String endAnn, final int lineColor, final int lineWidth, final boolean isDashLine, final boolean clearPrevRoute)
    {
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor()
        {
            @Override
            public void execute()
            {
                // The arc needs both annotation strings to be non-empty, to parse, and to carry a
                // coordinate. If any check fails, nothing is drawn and no error is raised.
                if(!TextUtils.isEmpty(startAnn) && !TextUtils.isEmpty(endAnn))
                {
                    // Parsing happens inside execute, so a deferred call parses the JSON only when
                    // it finally runs, not when the call is made.
                    Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(startAnn, Annotation.class);
                    Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(endAnn, Annotation.class);
                    if(startAnnotation != null && endAnnotation != null
                            && startAnnotation.getCoordinate() != null && endAnnotation.getCoordinate() != null)
                    {
                        CtripMapLatLng startPoint = startAnnotation.getCoordinate().convertToCtripMapLatLng();
                        CtripMapLatLng endPoint = endAnnotation.getCoordinate().convertToCtripMapLatLng();
                        drawArcLine(startPoint, endPoint, lineColor, lineWidth, isDashLine, clearPrevRoute);
                    }
                }
            }};
        // The closure runs immediately once hasMapLoaded is true. Otherwise it is handed to
        // registerExecutor instead of running now. Because the arguments are captured as final
        // values, a deferred call uses the values passed at call time.
        if(hasMapLoaded)
        {
            onMapLoadedExecutor.execute();
        }else{
            registerExecutor(onMapLoadedExecutor);
        }
    }

    /**
     * This forwards straight to mMapView with the arguments unchanged. extInfo carries extra style
     * keys such as "lineDashType".
     */
    @Override
    public void drawCircle(String identify,
                           CtripMapLatLng center,
                           int radius,
                           int lineColor,
                           int fillColor,
                           int lineWidth,
                           Map extInfo)
    {
        // When mMapView is null the call is dropped with no error.
        if (mMapView != null)
            mMapView.drawCircle(identify, center, radius, lineColor, fillColor,lineWidth, extInfo);
    }

    public void drawCircleForProxyView(String identify,
                                       String center,
                                       float radius,
                                       int lineColor,
                                       int fillColor,
                                       int lineWidth)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(center);
            double lat = 0;
            double lng = 0;
            // Both "lat" and "lon" must be present. If either is missing, both stay 0, and the
            // circle is centred at 0,0 rather than rejected. Only "lon" is read here, not "lng".
            if (jsonObject.has("lat") && jsonObject.has("lon")){
                lat = jsonObject.getDouble("lat");
                lng = jsonObject.getDouble("lon");
            }
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatitude(lat);
            latLng.setLongitude(lng);
            String typeStr = "";
            if (jsonObject.has("type")){
                typeStr = jsonObject.getString("type");
            }
            int lineDashType = 0;
            if (jsonObject.has("lineDashType")){
                lineDashType = jsonObject.getInt("lineDashType");
            }
            // An empty or unrecognised "type" leaves the centre's coordinate type as constructed.
            // Matching ignores case.
            if ("WGS84".equalsIgnoreCase(typeStr))
            {
                latLng.setCoordinateType(GeoType.WGS84);
            } else if ("GCJ02".equalsIgnoreCase(typeStr)) {
                latLng.setCoordinateType(GeoType.GCJ02);
            } else if ("BD09".equalsIgnoreCase(typeStr)) {
                latLng.setCoordinateType(GeoType.BD09);
            }
            Map extInfo = new HashMap();
            // lineDashType defaults to 0 when the key is absent. It reaches the delegate only
            // through extInfo.
            extInfo.put("lineDashType",lineDashType);
            // The float radius is truncated, so 150.7 becomes 150.
            drawCircle(identify,latLng,(int)radius,lineColor,fillColor,lineWidth,extInfo);
        }catch (JSONException e)
        {
            // Malformed center JSON, or a non-numeric "lat", "lon" or "lineDashType", surfaces as
            // an unchecked RuntimeException. Unlike the other ProxyView methods, this one is not
            // deferred until map load.
            throw new RuntimeException(e);
        }

    }

    @Override
    public void drawPolygon(List<CtripMapLatLng> coordinates, int lineColor, int lineWidth, int fillColor, boolean isDash)
    {
        mMapView.drawPolygon(coordinates, lineColor, lineWidth, fillColor, isDash);
    }

    /**
     * coordinateArray is a JSON array of point objects. coordinateType is the default system for
     * points that carry no type of their own.
     */
    public void drawPolygonForProxyView(final String coordinateArray, final String coordinateType, final int lineColor, final int lineWidth, final int fillColor, final boolean isDash, final boolean clearPrevRoute)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                // The array is rebuilt from the JSON string when execute runs. A null result or an
                // empty array leaves latLngs empty.
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(coordinateArray);
                List<CtripMapLatLng> latLngs = new ArrayList<>();
                if (array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            // Only map entries with "lat" and either "lon" or "lng" become points.
                            // Any other entry is skipped without notice, so the polygon may end up
                            // with fewer corners than the input array.
                            if (map != null && map.hasKey("lat") && (map.hasKey("lon") || map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                // "lon" wins over "lng" when both keys are present. For example,
                                // {lat:30, lon:120, lng:121} gives longitude 120.
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon") ? map.getDouble("lon") : map.getDouble("lng")));
                                // The per-point "type" key overrides the method's coordinateType.
                                // If "type" is absent, the lower-case "coordinatetype" key is
                                // used. The polyline methods read only "type", so "coordinatetype"
                                // is honoured only by the two polygon builders.
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }else if (map.hasKey("coordinatetype")) {
                                    type = map.getString("coordinatetype");
                                }
                                // Matching ignores case, so "wgs84" and "Gcj02" are accepted. Any
                                // other string, including null, leaves the point's coordinate type
                                // as constructed.
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);

                            }
                        }
                    }

                }
                // At least two parsed points are required, otherwise nothing is drawn. An empty,
                // unparseable or one-point array ends silently.
                if(latLngs.size() > 1) {
                    drawPolygon(latLngs, lineColor, lineWidth, fillColor, clearPrevRoute);
                }
            }
        };
        // The map-load gate is the same as in drawArclineForProxyView: run now if loaded,
        // otherwise pass the executor to registerExecutor.
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }
    }

    @Override
    public void drawPolygonWithExtParams(String polygonId, List<CtripMapLatLng> coordinates, int lineColor, int lineWidth, int fillColor, boolean isDash, PolygonCallback extInstance)
    {
        if(mMapView != null)
            mMapView.drawPolygonWithExtParams(polygonId, coordinates, lineColor, lineWidth, fillColor, isDash, extInstance) ;
    }

    @Override
    public void drawPolygonWithId(String polygonId, List<CtripMapLatLng> coordinates, int lineColor, int lineWidth, int fillColor, boolean isDash)
    {
        if(mMapView != null)
            mMapView.drawPolygonWithId(polygonId, coordinates, lineColor, lineWidth, fillColor, isDash);
    }

    /**
     * This is like drawPolygonForProxyView, but it draws through drawPolygonWithExtParams under
     * polygonId with a PolygonCallback attached.
     */
    public void drawPolygonWithIdForProxyView(final  String latlngArray, final String coordinateType, final  int lineColor,final  int lineWidth,final int fillColor,final boolean isDash,final boolean clearPrevRoute,final String polygonId)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            // This uses the same point rules as drawPolygonForProxyView. Entries
                            // without "lat" and "lon"/"lng" are dropped, and "lon" beats "lng".
                            if (map != null && map.hasKey("lat") && (map.hasKey("lon") || map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                // The precedence is per-point "type", then "coordinatetype", then
                                // the coordinateType argument.
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }else if (map.hasKey("coordinatetype")) {
                                    type = map.getString("coordinatetype");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);

                            }
                        }
                    }

                }
                // Two or more points are needed before the polygon with polygonId is sent, so
                // smaller inputs draw nothing.
                if(latLngs.size() > 1) {
                    // The dash flag travels inside the PolygonCallback object as well as in the
                    // call's own boolean parameter.
                    PolygonCallback extInstance = new PolygonCallback();
                    extInstance.isDashLine = isDash;
                    drawPolygonWithExtParams(polygonId, latLngs, lineColor, lineWidth, fillColor, clearPrevRoute, extInstance);
                }
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }
    }

    /**
     *  绘制折线
     *  key: latlngArray点集合  例子：[{lat:32,lng:103,"type":"WGS84"},{lat:23,lng:103,"type":"WGS84"}]
     *  key: lineColor 线的颜色
     *  key: lightWidth 线宽度
     *  key: isDash 是否显示虚线
     *  key: clearPrevRoute 是否清除之前的路线
     */
    public void drawPolylineForProxyView(final  String latlngArray,final  String coordinateType,int lineColor, final float lightWidth,final  boolean isDash,final boolean clearPrevRoute)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                // The string is converted to a ReadableArray only when execute runs, not when the
                // method is called.
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            // Entries lacking "lat" or both longitude keys are skipped. The
                            // resulting list can therefore be empty.
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                // Only the per-point "type" key can override coordinateType here.
                                // "coordinatetype" is not read.
                                String type = coordinateType;
                                 if (map.hasKey("type")) {
                                     type = map.getString("type");
                                 }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }
                // Unlike the polygon builders, this draws even when no point was parsed. An empty
                // or one-point list is still passed on as a single polyline.
                PolylineOptions2 polylineOptions = new PolylineOptions2();
                polylineOptions.setPoints(latLngs);
                // The float width is truncated toward zero, so 4.9 becomes 4.
                polylineOptions.setWidth((int)lightWidth);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(isDash);
                // The single polyline is wrapped in a one-element list because the delegate only
                // takes a list of polylines. clearPrevRoute decides whether earlier routes are
                // cleared first.
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPrevRoute);

            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制带动画的路线，可指定线id和显示优先级。
     */
    public void drawPolylineWithAnimationAndLineIdDisplayPriorityForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final boolean clearPreRoute,final String identify,final int displayPriority)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                // Entries that are not maps, or that have no usable latitude and longitude, are
                // skipped before drawing.
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                PolylineOptions2 polylineOptions = new PolylineOptions2();
                polylineOptions.setPoints(latLngs);
                // The identify and displayPriority values are attached to the single polyline
                // before it is handed to the delegate.
                polylineOptions.setIdentify(identify);
                polylineOptions.setDisplayPriority(displayPriority);
                // Animated lines always use width 3 and a solid stroke. No width or dash parameter
                // is accepted by this method.
                polylineOptions.setWidth(3);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(false);
                // The line is drawn before its points are registered for animation. Both calls get
                // the same latLngs list, so the animation follows exactly the parsed points, in
                // input order.
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
                // This runs even when latLngs is empty, in which case an empty point list is
                // registered.
                registerPolylineAnimationPoints(latLngs);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制带动画的路线，并指定线id。
     */
    public void drawPolylineWithAnimationAndLineIdForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final boolean clearPreRoute,final String identify)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                PolylineOptions2 polylineOptions = new PolylineOptions2();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setIdentify(identify);
                polylineOptions.setWidth(3);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(false);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
                // Points are registered for animation after the identified line has been drawn
                // from the same list.
                registerPolylineAnimationPoints(latLngs);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制带动画的路线
     */
    public void drawPolylineWithAnimationForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final boolean clearPreRoute)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                PolylineOptions2 polylineOptions = new PolylineOptions2();
                polylineOptions.setPoints(latLngs);
                polylineOptions.setWidth(3);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(false);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
                // This animates the unnamed line drawn just above, using the same parsed points.
                registerPolylineAnimationPoints(latLngs);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     * 绘制折线，可指定线id和displayPriority
     */
    public void drawPolylineWithLineIdAndDisplayPriorityForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final float lineWidth,final boolean isDash,final boolean clearPreRoute,final String identify,final int displayPriority)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon")|| map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                PolylineOptions2 polylineOptions = new PolylineOptions2();
                polylineOptions.setPoints(latLngs);
                // identify and displayPriority are set on the polyline, and the width is truncated
                // to int, so 2.5 becomes 2.
                polylineOptions.setIdentify(identify);
                polylineOptions.setDisplayPriority(displayPriority);
                polylineOptions.setWidth((int)lineWidth);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(isDash);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions), clearPreRoute);
            }
        };

        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }
    }


    /**
     * 绘制折线，可指定线id
     */
    public void drawPolylineWithLineIdForProxyView(final String latlngArray,final String coordinateType,final int lineColor,final float lineWidth,final boolean isDash, final boolean clearPreRoute,final String identify)
    {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray array = MapConvertUtil.convertWritableArrayFromJsonSting(latlngArray);
                List<CtripMapLatLng> latLngs = new ArrayList<CtripMapLatLng>();
                if(array != null && array.size() > 0) {
                    ReadableMap map;
                    for (int i = 0; i < array.size(); i++) {
                        if (array.getType(i) == ReadableType.Map) {
                            map = array.getMap(i);
                            if (map.hasKey("lat") && (map.hasKey("lon") || map.hasKey("lng"))) {
                                CtripMapLatLng point = new CtripMapLatLng();
                                point.setLatLng(map.getDouble("lat"), (map.hasKey("lon")? map.getDouble("lon") : map.getDouble("lng")));
                                String type = coordinateType;
                                if (map.hasKey("type")) {
                                    type = map.getString("type");
                                }
                                if ("WGS84".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.WGS84);
                                } else if ("GCJ02".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.GCJ02);
                                } else if ("BD09".equalsIgnoreCase(type)) {
                                    point.setCoordinateType(GeoType.BD09);
                                }
                                latLngs.add(point);
                            }
                        }
                    }

                }

                PolylineOptions2 polylineOptions = new PolylineOptions2();
                polylineOptions.setPoints(latLngs);
                // This is the same as the display-priority variant, but no display priority is set
                // on the polyline.
                polylineOptions.setIdentify(identify);
                polylineOptions.setWidth((int) lineWidth);
                polylineOptions.setColor(lineColor);
                polylineOptions.setDash(isDash);
                drawPolylinesWithIdentifyAndDisplayPriority(Collections.singletonList(polylineOptions),clearPreRoute);
            }
        };
        if(hasMapLoaded)
        {
            executor.execute();
        }else{
            registerExecutor(executor);
        }

    }

    /**
     *  绘制多条折线
     *  key: polylines 折线集合
     *  key: clearPrevRoute 是否清除之前的路线
     */
    @Override
    public void drawPolylinesWithIdentifyAndDisplayPriority(List<PolylineOptions2> polylines, boolean clearPrevRoute)
    {
        // When mMapView is null the polylines are dropped without error.
        if(mMapView != null)
            mMapView.drawPolylinesWithIdentifyAndDisplayPriority(polylines,clearPrevRoute);
    }
}
