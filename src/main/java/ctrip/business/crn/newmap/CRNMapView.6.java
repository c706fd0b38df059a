package ctrip.business.crn.newmap;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Size;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.model.Coordinate;
import ctrip.business.crn.newmap.model.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

import unnamed.MapPropertiesCallback;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.MapStatus2;
import unnamed.RouteSearchCallback;
import unnamed.MidLatLngCallback;
import unnamed.MapMarkerType;
import unnamed.MapRect;
import unnamed.MapRectCallback;
import unnamed.MapPathSegment;
import unnamed.PolylineOptions2;
import unnamed.MapConverter2;

/**
 * Frame layout that forwards map operations to mMapView and exposes proxy methods that answer the
 * React Native side through callbackToCRN, keyed by commandUUID.
 */
public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    private ThemedReactContext mContext;
    private boolean hasMapLoaded;
    private boolean useDirectionModeForNav;
    private boolean useDirectionModeWithTrafficForNav;

    //key mark的key value json
    private Map<String, JSONObject> annotations = new HashMap<>();
    private String markShowedBubbleKey = "";
    /**
     * Being a ConcurrentHashMap, this map rejects null keys and null values, unlike the HashMap of
     * annotations above.
     */
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();
    private String mCurrentSelectedMakerKey = null;
    private CtripMapMarker mMovableMarker;
    private MapViewController mMapView;


    /**
     * 按线路 id 和显示优先级绘制线路
     *
     * @param lineArray      线路 JSON 数组
     * @param clearPrevRoute 是否要清除线路
     */
    public void drawPolylinesWithLineIdAndDisplayPriorityForProxyView(String lineArray, boolean clearPrevRoute) {
        //等地图控件加载成功后再执行
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableArray linesArray = MapConvertUtil.convertWritableArrayFromJsonSting(lineArray);
                List<PolylineOptions2> polylineOptions2List = new ArrayList<>();
                if (linesArray != null && linesArray.size() > 0) {
                    for (int i = 0; i < linesArray.size(); i++) {
                        // Entries that are not maps are skipped silently.
                        if (linesArray.getType(i) == ReadableType.Map) {
                            ReadableMap readableMap = linesArray.getMap(i);
                            Line line = MapConverter2.convertToObject(readableMap, Line.class);
                            PolylineOptions2 polylineOptions = new PolylineOptions2();
                            polylineOptions.setIdentify(line.getIdentify());
                            polylineOptions.setDash(line.isIsDash());
                            polylineOptions.setLineColor(line.getLineColor());
                            // A line without coordinates is still added, just without points set.
                            if (line.getCoordinateList() != null && !line.getCoordinateList().isEmpty()) {
                                List<CtripMapLatLng> mapLatLngList = new ArrayList<>();
                                for (Coordinate coordinate : line.getCoordinateList()) {
                                    // Each point keeps its own geo type, so one line may mix
                                    // coordinate types.
                                    mapLatLngList.add(new CtripMapLatLng(coordinate.getGeoType(), coordinate.getLatitude(), coordinate.getLongitude()));
                                }
                                polylineOptions.setPoints(mapLatLngList);
                            }
                            polylineOptions.setWidth(line.getWidth());
                            polylineOptions.setPriority(line.getPriority());
                            polylineOptions2List.add(polylineOptions);
                        }
                    }
                }

                // Drawing happens only when at least one line was parsed, so an empty, unparsable
                // or all-non-map array leaves existing polylines untouched even when
                // clearPrevRoute is true.
                if (polylineOptions2List.size() > 0) {
                    drawPolylinesWithIdentifyAndDisplayPriority(polylineOptions2List, clearPrevRoute);
                }

            }
        };
        // The executor runs at once only when hasMapLoaded is true; otherwise it is handed to
        // registerExecutor, so the same parsing and drawing happens later against a loaded map.
        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }


    /**
     * 绘制路线
     *
     * @param startLatLng 起点标注 JSON
     * @param endLatLng   终点标注 JSON
     * @param type        1: Driving，其他：Walking
     */
    public void drawRouteForProxyView(String startLatLng, String endLatLng, int type) {

        // The previous route is cleared before any input is checked, so it is removed even when
        // the start or end JSON fails to parse.
        clearRouter();

        CtripMapLatLng startPoint = new CtripMapLatLng();
        CtripMapLatLng endPoint = new CtripMapLatLng();

        // If either string is empty or does not parse, start and end stay as freshly constructed
        // CtripMapLatLng objects and the route search still runs with them.
        if (!TextUtils.isEmpty(startLatLng) && !TextUtils.isEmpty(endLatLng)) {
            Annotation startAnntion = MapConvertUtil.parseObjectFromJsonString(startLatLng, Annotation.class);
            Annotation endAnntion = MapConvertUtil.parseObjectFromJsonString(endLatLng, Annotation.class);
            if (startAnntion != null && endAnntion != null) {
                double startLat = startAnntion.getCoordinate().getLatitude();
                double startLon = startAnntion.getCoordinate().getLongitude();
                double endLat = endAnntion.getCoordinate().getLatitude();
                double endLon = endAnntion.getCoordinate().getLongitude();
                // Unlike drawRouteForProxyViewV2, no coordinate type is copied from the annotation
                // here; only latitude and longitude are set.
                startPoint.setLatLng(startLat, startLon);
                endPoint.setLatLng(endLat, endLon);
            }
        }
        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 1 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = startPoint;
        routerModel.mEndLatLng = endPoint;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.useDirectionModeForNav;
        routerModel.supportTraffic = this.useDirectionModeWithTrafficForNav;
        searchRoute(routerModel);
    }

    /**
     * 绘制路线
     *
     * @param start                 起点标注 JSON
     * @param end                   终点标注 JSON
     * @param type                  1: Driving，其他：Walking
     * @param color                 线条颜色
     * @param width                 线条宽度
     * @param isNeedToClearAllLines 是否需要清理掉之前的所有线条
     */
    public void drawRouteForProxyViewV2(String start, String end, int type, int color, float width, boolean isNeedToClearAllLines) {

        // As in drawRouteForProxyView, the route is cleared first regardless of
        // isNeedToClearAllLines, which is passed on separately as clearPreRoute.
        clearRouter();

        CtripMapLatLng startLatLng = new CtripMapLatLng();
        CtripMapLatLng endLatLng = new CtripMapLatLng();

        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
            Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);
            if (startAnnotation != null && endAnnotation != null) {
                double beginLat = startAnnotation.getCoordinate().getLatitude();
                double beginLon = startAnnotation.getCoordinate().getLongitude();
                double endLat = endAnnotation.getCoordinate().getLatitude();
                double endLon = endAnnotation.getCoordinate().getLongitude();
                startLatLng.setLatLng(beginLat, beginLon);
                startLatLng.setCoordinateType(startAnnotation.getCoordinate().getGeoType());
                endLatLng.setLatLng(endLat, endLon);
                endLatLng.setCoordinateType(endAnnotation.getCoordinate().getGeoType());
            }
        }
        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 1 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = startLatLng;
        routerModel.mEndLatLng = endLatLng;
        routerModel.color = color;
        // The float width is truncated toward zero, e.g. 2.9f becomes 2.
        routerModel.width = (int) width;
        routerModel.clearPreRoute = isNeedToClearAllLines;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.useDirectionModeForNav;
        routerModel.supportTraffic = this.useDirectionModeWithTrafficForNav;
        searchRoute(routerModel);
    }

    /**
     * 绘制路线，规划成功以后会返回所有有序经纬度结果，
     *
     * @param start                 起点标注 JSON
     * @param end                   终点标注 JSON
     * @param type                  0: Driving，其他：Walking
     * @param color                 线条颜色
     * @param width                 线条宽度
     * @param isNeedToClearAllLines 是否需要清理掉之前的所有线条
     */
    public void drawRouteForProxyViewV3(String start, String end, int type, int color, float width, boolean isNeedToClearAllLines, boolean needSpan, String commandUUID) {

        Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
        Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);

        // Bad input still answers the caller with an empty array, so each commandUUID gets exactly
        // one reply.
        if (startAnnotation == null || endAnnotation == null || startAnnotation.getCoordinate() == null || endAnnotation.getCoordinate() == null) {
            callbackToCRN(commandUUID, Arguments.createArray());
            return;
        }

        CtripMapLatLng beginLatLng = startAnnotation.getCoordinate().convertToCtripMapLatLng();
        CtripMapLatLng endLatLng = endAnnotation.getCoordinate().convertToCtripMapLatLng();

        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        // Here type 0 means driving, while drawRouteForProxyView and drawRouteForProxyViewV2 treat
        // 1 as driving, so the same int can pick different modes depending on which method is
        // called.
        routerModel.mRouterType = type == 0 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = beginLatLng;
        routerModel.mEndLatLng = endLatLng;
        routerModel.color = color;
        routerModel.width = (int) width;
        routerModel.clearPreRoute = isNeedToClearAllLines;
        routerModel.needSpan = needSpan;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.isUseDirectionModeForNav();
        routerModel.supportTraffic = this.isUseDirectionModeWithTrafficForNav();
        searchRoute(routerModel, (new RouteSearchCallback<MapMarkerType>() {
            @Override
            public void onMapRouterClickCallback(MapMarkerType clickMapMarker) { }

            @Override
            public void onMapRouterCallback(boolean success, MapMarkerType routerSearchResult) {
                MapPathSegment pathIterateModel = routerSearchResult != null ? routerSearchResult.getPathSegment() : null;
                // A failed search or a result without a path segment is reported as an empty array
                // rather than an error.
                if (!success || pathIterateModel == null) {
                    callbackToCRN(commandUUID, Arguments.createArray());
                } else {

                    // ETA comes from getEndValue and distance from getStartValue; both are route
                    // totals, and every point below repeats them, e.g. three points all carry the
                    // same eta and distance.
                    float totalTime = pathIterateModel.getEndValue();
                    float totalDistance = pathIterateModel.getStartValue();

                    List<CtripMapLatLng> latLngList = pathIterateModel.getPoints();
                    WritableArray pathArray = Arguments.createArray();
                    // A segment with a null point list still sends an empty array.
                    if (latLngList != null) {
                        for (CtripMapLatLng latLng : latLngList) {
                            WritableMap map = Arguments.createMap();
                            map.putDouble("lat", latLng.getLatitude());
                            map.putDouble("lng", latLng.getLongitude());
                            map.putString("type", latLng.getCoordinateType().getName());
                            map.putDouble("eta", totalTime);
                            map.putDouble("distance", totalDistance);
                            pathArray.pushMap(map);
                        }
                    }
                    callbackToCRN(commandUUID, pathArray);
                }

            }
        }));

    }

    /**
     * 根据传入经纬度点进行途经点规划
     * 规划成功以后会返回所有有序经纬度结果
     */
    public void drawRouteWithWayPointsForProxyView(String start, String end, String latlngs, int type, int color, float width, boolean isNeedToClearAllLines, boolean needSpan, String commandUUID) {

        Annotation startAnnotation = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
        Annotation endAnnotation = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);

        if (startAnnotation == null || endAnnotation == null || startAnnotation.getCoordinate() == null || endAnnotation.getCoordinate() == null) {
            callbackToCRN(commandUUID, Arguments.createArray());
            return;
        }

        CtripMapLatLng beginLatLng = startAnnotation.getCoordinate().convertToCtripMapLatLng();
        CtripMapLatLng endLatLng = endAnnotation.getCoordinate().convertToCtripMapLatLng();
        List<Annotation> annotations = MapConvertUtil.parseArrayFromJsonString(latlngs, Annotation.class);
        List<CtripMapLatLng> mPassByPoints = new ArrayList<>();
        // With no waypoints, mPassByPoints stays an empty list and is never null; waypoints keep
        // the order they had in the JSON array.
        if (annotations != null && annotations.size() > 0) {
            for (Annotation annotation : annotations) {
                mPassByPoints.add(annotation.getCoordinate().convertToCtripMapLatLng());
            }
        }

        CtripMapRouterModel routerModel = new CtripMapRouterModel();
        routerModel.mRouterType = type == 0 ? CtripMapRouterModel.RouterType.DRIVING : CtripMapRouterModel.RouterType.WALKING;
        routerModel.mStartLatLng = beginLatLng;
        routerModel.mEndLatLng = endLatLng;
        routerModel.color = color;
        routerModel.width = (int) width;
        routerModel.clearPreRoute = isNeedToClearAllLines;
        routerModel.needSpan = needSpan;
        routerModel.isFromCRN = true;
        routerModel.isShowDirection = this.isUseDirectionModeForNav();
        routerModel.supportTraffic = this.isUseDirectionModeWithTrafficForNav();
        routerModel.mPassByPoints = mPassByPoints;

        searchRoute(routerModel, new RouteSearchCallback<MapMarkerType>() {
            @Override
            public void onMapRouterClickCallback(MapMarkerType clickMapMarker) { }

            @Override
            public void onMapRouterCallback(boolean success, MapMarkerType routerSearchResult) {
                // Failure, a missing segment and a segment with no points all reply with an empty
                // array, so the caller cannot tell them apart.
                if (!success) {
                    callbackToCRN(commandUUID, Arguments.createArray());
                    return;
                }

                MapPathSegment pathIterateModel = routerSearchResult != null ? routerSearchResult.getPathSegment() : null;
                if (pathIterateModel == null || pathIterateModel.getPoints() == null || pathIterateModel.getPoints().size() <= 0) {
                    callbackToCRN(commandUUID, Arguments.createArray());
                    return;
                }

                List<CtripMapLatLng> latLngList = pathIterateModel.getPoints();
                WritableArray pathArray = Arguments.createArray();

                for (CtripMapLatLng latLng : latLngList) {
                    WritableMap map = Arguments.createMap();
                    map.putDouble("lat", latLng.getLatitude());
                    map.putDouble("lng", latLng.getLongitude());
                    map.putString("type", latLng.getCoordinateType().getName());
                    map.putDouble("eta", pathIterateModel.getEndValue());
                    map.putDouble("distance", pathIterateModel.getStartValue());
                    pathArray.pushMap(map);
                }
                callbackToCRN(commandUUID, pathArray);
            }
        });
    }


    public void drawRouteWithoutChangeScaleForProxyView(CRNMapView crnMapView, String start, String end, int type, int color, float width, boolean isNeedToClearAllLines) {
    }


    /**
     * 获取两边点的中心点经纬度
     */
    public void getMiddleCoordinateOfAnnotation(String start, String end, String commandUUID) {
        Annotation startAnntion = MapConvertUtil.parseObjectFromJsonString(start, Annotation.class);
        Annotation endnAnntion = MapConvertUtil.parseObjectFromJsonString(end, Annotation.class);
        // Invalid input replies with an empty JSONObject, not an empty array as the route methods
        // do.
        if (startAnntion == null || endnAnntion == null || startAnntion.getCoordinate() == null || endnAnntion.getCoordinate() == null) {
            callbackToCRN(commandUUID, new JSONObject());
            return;
        }
        CtripMapLatLng beginLatLng = startAnntion.getCoordinate().convertToCtripMapLatLng();
        CtripMapLatLng endLatLng = endnAnntion.getCoordinate().convertToCtripMapLatLng();
        getMidLatlng(beginLatLng, endLatLng, new MidLatLngCallback() {
            @Override
            public void onResult(CtripMapLatLng latLng) {
                WritableMap map = Arguments.createMap();
                // A null midpoint sends no reply at all for this commandUUID.
                if (latLng != null) {
                    WritableMap coordinate = Arguments.createMap();
                    coordinate.putDouble("lat", latLng.getLatitude());
                    coordinate.putDouble("lng", latLng.getLongitude());
                    // The type is the enum constant name in lower case, whereas route results use
                    // getName() and getRegion uses toString().
                    coordinate.putString("type", (latLng.getCoordinateType().name()).toLowerCase());
                    map.putMap("coordinate", coordinate);

                    // Only the inner coordinate map is sent, so the reply has lat, lng and type at
                    // top level with no "coordinate" wrapper.
                    callbackToCRN(commandUUID, coordinate);
                }
            }
        });

    }


    /**
     * enable 自定义地图样式
     */
    public void enableCustomMapStyleForProxyView() {
        enableMapCustomStyle(true);
    }


    public void enableMapCustomStyle(boolean customStyle) {
        // Custom style, gesture and overlook switches apply only to the Baidu view; with any other
        // map view these calls do nothing.
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).enableMapCustomStyleForCRN(customStyle);
        }
    }

    /**
     * 禁用地图控件的手势
     */
    public void forbiddenGestures(boolean forbiddenGestures) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).forbiddenGestures(forbiddenGestures);
        }
    }


    /**
     * 开启或关闭俯视手势
     */
    public void enableOverlook(boolean enableOverlook) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).enableOverLook(enableOverlook);
        }
    }

    /**
     * 以 annotations 数组回传全部标注点记录
     */
    public void existAnnotationsForProxyView(String commandUUID) {
        Map<String, JSONObject> annotationRecords = getAnnotationRecords();
        // With no records the reply is an empty map with no "annotations" key, not an empty array.
        if (annotationRecords != null && annotationRecords.size() > 0) {
            WritableNativeMap result = new WritableNativeMap();
            WritableArray annotationArray = Arguments.createArray();
            for (Map.Entry<String, JSONObject> entry : annotationRecords.entrySet()) {
                annotationArray.pushMap(MapConverter2.convertToWritableMap(entry.getValue()));
            }
            result.putArray("annotations", annotationArray);
            callbackToCRN(commandUUID, result);
        } else {
            callbackToCRN(commandUUID, Arguments.createMap());
        }
    }

    /**
     * 获取屏幕内的标注点，百度地图直接回调，谷歌地图先取地图状态
     */
    public void getAnnotationListInScreen(OnGetAnnotationsInScreenCallback onGetAnnotationsInScreenCallback) {
        if (onGetAnnotationsInScreenCallback == null) {
            return;
        }
        // Baidu answers synchronously with a null status; Google first fetches the map status
        // asynchronously. For any other view type the callback is never invoked.
        if (mMapView instanceof CBaiduMapView) {
            onGetAnnotationsInScreenCallback.onGetAnnotationsResult(getAnnotationListInScreenInner(null));
        } else if (mMapView instanceof CGoogleMapView) {
            getMapProperty(new MapPropertiesCallback() {
                @Override
                public void onMapPropertiesGet(MapStatus2 status) {
                    onGetAnnotationsInScreenCallback.onGetAnnotationsResult(getAnnotationListInScreenInner(status));
                }
            });
        }
    }


    public JSONObject getAnnotationRecord(String identifier) {
        // Returns null for a null identifier or an unknown key.
        if (identifier != null && annotations != null && annotations.containsKey(identifier)) {
            JSONObject annotation = annotations.get(identifier);
            return annotation;
        }
        return null;
    }

    /**
     * 获取全部的标注点
     */
    public Map<String, JSONObject> getAnnotationRecords() {
        // The field itself is returned, so callers read and change the same map this view keeps.
        return annotations;
    }

    /**
     * 当前地图中心坐标
     */
    public void getCenterCoordinateForProxyView(String commandUUID) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapStatus2 status) {
                // A null status sends no reply; getRegion instead replies with an empty map.
                if (status != null) {
                    CtripMapLatLng point = status.getCenter();
                    WritableMap map = new WritableNativeMap();
                    if (point != null) {
                        map.putDouble("lat", point.getLatitude());
                        // Longitude is keyed "lon" here, "lng" in route and midpoint results, and
                        // "longitude" in getRegion.
                        map.putDouble("lon", point.getLongitude());
                    }
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }


    public Activity getCurrentActivityFromContext() {
        return mContext != null ? mContext.getCurrentActivity() : null;
    }


    /**
     * 当前地图中心坐标
     */
    public void getCurrentCenterProxyView(String commandUUID) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapStatus2 status) {
                if (status != null) {
                    CtripMapLatLng point = status.getCenter();
                    WritableMap map = new WritableNativeMap();
                    if (point != null) {
                        map.putDouble("lat", point.getLatitude());
                        map.putDouble("lon", point.getLongitude());
                    }
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }

    public String getCurrentSelectedMakerKey() {
        return mCurrentSelectedMakerKey;
    }

    /**
     * 当前缩放级别
     */
    public void getCurrentZoomLevelForProxyView(String commandUUID) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapStatus2 status) {
                if (status != null) {
                    double zoomLevel = status.getZoomLevel();
                    WritableMap map = new WritableNativeMap();
                    map.putDouble("level", zoomLevel);
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }


    public Map<String, CtripMapMarker> getMapMarkers() {
        return mapMarkers;
    }

    @Override
    public void getMapProperties(MapPropertiesCallback callback) {
        // Requires mMapView to be set; unlike getScaleControlViewSize and getMapRect there is no
        // null check here, nor in getMidLatlng, getAllAnnotations or enableMapScaleControl.
        mMapView.getMapProperties(callback);
    }

    public MapViewController getMapView() {
        return mMapView;
    }

    public String getMarkShowedBubbleKey() {
        return markShowedBubbleKey;
    }


    @Override
    public void getMidLatlng(CtripMapLatLng mCoodinates1, CtripMapLatLng mCoodinates2, MidLatLngCallback callback) {
        mMapView.getMidLatlng(mCoodinates1, mCoodinates2, callback);
    }

    public CtripMapMarker getMovableMarker() {
        return mMovableMarker;
    }

    /**
     * 当前可见区域
     */
    public void getRegion(String commandUUID) {
        getMapProperty(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapStatus2 status) {
                if (status != null) {
                    WritableMap region = Arguments.createMap();
                    CtripMapLatLng center = status.getCenter();
                    CtripMapLatLngBounds bounds = status.getBounds();
                    // If the centre or bounds are missing, the reply is an empty map without the
                    // "region" key.
                    if (center != null && bounds != null) {
                        // Deltas run from the centre to the north-east corner, not across the
                        // whole bounds, e.g. centre latitude 30.0 and north-east latitude 30.5
                        // give latDelta 0.5.
                        double latDelta = Math.abs(bounds.northeast.getLatitude() - center.getLatitude());
                        double lonDelta = Math.abs(bounds.northeast.getLongitude() - center.getLongitude());
                        WritableMap map = new WritableNativeMap();
                        map.putDouble("latitude", center.getLatitude());
                        map.putDouble("longitude", center.getLongitude());
                        map.putDouble("latDelta", latDelta);
                        map.putDouble("lonDelta", lonDelta);
                        map.putString("type", center.getCoordinateType().toString());
                        region.putMap("region", map);

                    }
                    callbackToCRN(commandUUID, region);
                    return;
                }
                callbackToCRN(commandUUID, Arguments.createMap());
            }
        });
    }

    @Override
    public Size getScaleControlViewSize() {
        if (mMapView != null) {
            return mMapView.getScaleControlViewSize();
        }
        return null;
    }

    /**
     * 获取比例尺View的size
     */
    public void getScaleBarSizeForProxyView(String commandUUID) {
        WritableMap writableMap = Arguments.createMap();
        Size size = getScaleControlViewSize();
        // A missing size still replies, with an empty map.
        if (size != null) {
            writableMap.putDouble("width", size.getWidth());
            writableMap.putDouble("height", size.getHeight());
        }
        callbackToCRN(commandUUID, writableMap);
    }

    public ThemedReactContext getThemedReactContext() {
        return mContext;
    }

    @Override
    public List<CtripMapMarker> getAllAnnotations() {
        return mMapView.getAllAnnotations();
    }

    /**
     * Same as getMapProperties, under another name.
     */
    public void getMapProperty(MapPropertiesCallback callback) {
        getMapProperties(callback);
    }

    /**
     * 当前地图可见区域高度
     */
    public void getVisibleMapHeightForProxyView(String commandUUID) {
        getMapRect(new MapRectCallback() {
            @Override
            public void onMapRectResult(MapRect rect) {
                // A null rect sends no reply for this commandUUID.
                if (rect != null) {
                    WritableMap map = new WritableNativeMap();
                    map.putDouble("height", rect.height);
                    callbackToCRN(commandUUID, map);
                }
            }
        });
    }

    @Override
    public void getMapRect(@NonNull MapRectCallback callback) {
        if (mMapView != null) {
            // With no map view the callback is never invoked.
            mMapView.getMapRect(callback);
        }
    }

    @Override
    public void enableMapScaleControl(boolean enable) {
        mMapView.enableMapScaleControl(enable);
    }

    @Override
    public void enableRotate(boolean enable) {
        if (mMapView != null) {
            mMapView.enableRotate(enable);
        }
    }

    public interface OnGetAnnotationsInScreenCallback {
        void onGetAnnotationsResult(Map<String, JSONObject> annotations);
    }

}
