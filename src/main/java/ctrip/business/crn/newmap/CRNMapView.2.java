package ctrip.business.crn.newmap;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;
import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripUnitedMapView;
import ctrip.android.map.LocationMarkerController;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapProps;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.model.MapType;
import ctrip.android.map.model.Point;
import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.business.map.CtripLatLng;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.geo.convert.GeoType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;
import unnamed.MapStatusChangeListener;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapLifecycleCallback;
import unnamed.MapClickListener2;
import unnamed.MapLoadCallback;
import unnamed.MapStatus2;
import unnamed.MapMarkerType;
import unnamed.MapViewState;
import unnamed.MapLongClickListener;
import unnamed.MapBoundsUtil;
import unnamed.CoordinateConverter3;
import unnamed.GeoPoint2;
import unnamed.MapNavigationLauncher;
import unnamed.MapConverter2;
import unnamed.RouteInfo;
import unnamed.TouchActionListener;

public class CRNMapView extends FrameLayout implements MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    // ==================== Instance Fields ====================

    private MapType mMapType = MapType.BAIDU;
    private boolean hasMapLoaded;
    private MapViewController mMapView;
    private LocationMarkerController mapLocation;

    /**
     * A value of -1 means no limit was set. Both map engines then fall back to a maximum of 30 and
     * a minimum of 0.
     */
    private float maxZoomLevel = -1;
    private float minZoomLevel = -1;
    private Map<String, JSONObject> annotations = new HashMap<>();

    private Map<String, ReadableMap> extensions = new ConcurrentHashMap<>();
    private ThemedReactContext mContext;
    private CMapProps mMapProps;

    // ==================== Map Initialization ====================

    private void initBaiduMap() {
        if (mMapProps == null) {
            return;
        }
        LogUtil.d("CRNMapProxyView", "start initBaiduMap");
        CBaiduMapView cBaiduMapView = new CBaiduMapView(mContext, mMapProps.isUseTextureMapView());
        cBaiduMapView.setNavBarVisibility(false);
        cBaiduMapView.setToolBarVisibility(false);
        mMapView = cBaiduMapView;
        mMapType = MapType.BAIDU;
        mapLocation = new LocationMarkerController(cBaiduMapView);
        cBaiduMapView.setMaxAndMinZoomLevel(maxZoomLevel == -1 ? 30 : maxZoomLevel,
                minZoomLevel == -1 ? 0 : minZoomLevel);
        cBaiduMapView.setCompassEnable(true);

        // onMapLoadedSuccess is called from the engine's load callback. Code that needs
        // hasMapLoaded depends on this callback firing.
        cBaiduMapView.setMapLoadedCallbackListener(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                onMapLoadedSuccess();
            }
        });
        // Only one view of each engine type is kept as a child. An existing Baidu view is made
        // visible and any Google view is hidden. The new view is added only when no Baidu child
        // exists.
        boolean hasChildView = false;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof CBaiduMapView) {
                    getChildAt(i).setVisibility(VISIBLE);
                    hasChildView = true;
                }
                if (getChildAt(i) instanceof CGoogleMapView) {
                    getChildAt(i).setVisibility(INVISIBLE);
                }
            }
        }
        if (!hasChildView) {
            addView(cBaiduMapView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        // The initial center is converted in place to Baidu's coordinate system before
        // initBaiduMapView reads the props. Because mMapProps is changed, a later switch to
        // another engine converts from this converted value.
        if (mMapProps.getMapLatLng() != null) {
            CtripMapLatLng ctrip = CoordinateConverter3.convertCoordinate(mMapProps.getMapLatLng(), MapType.BAIDU);
            mMapProps.setMapLatLng(ctrip);
        }
        cBaiduMapView.initBaiduMapView(mMapProps);
        initSetOnMapStatusChangeListener();
        initSetOnMapLongClickListener();
        cBaiduMapView.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.baidu.mapapi.model.LatLng point) {
                // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                    CtripMapMarker m = (CtripMapMarker) getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                    if (m != null) {
                        m.onBubbleChanged(false);
                    }
                    setCurrentSelectedMakerKey2(CRNMapView.this, null);
                }

                // Map touches report their coordinates under "lat" and "lon". If the point is
                // null, the event is still sent, with no coordinates.
                WritableMap event = Arguments.createMap();
                if (point != null) {
                    event.putDouble("lat", MapBoundsUtil.format(point.latitude));
                    event.putDouble("lon", MapBoundsUtil.format(point.longitude));
                }
                sendEvent(CRNMapView.this, "onMapTouched", event);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                // A POI with no position is ignored. No event is sent for it.
                if (mapPoi == null || mapPoi.getPosition() == null) {
                    return;
                }

                // POI position in BD09 coordinates
                LatLng bd09 = mapPoi.getPosition();
                // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                    CtripMapMarker m = (CtripMapMarker) getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                    if (m != null) {
                        m.onBubbleChanged(false);
                    }
                }

                WritableMap event = Arguments.createMap();
                // Empty or null POI names and uids are sent as "" so that JS always receives both
                // keys.
                event.putString("title", StringUtil.isEmpty(mapPoi.getName()) ? "" : mapPoi.getName());
                event.putString("uid", StringUtil.isEmpty(mapPoi.getUid()) ? "" : mapPoi.getUid());

                // Wrap the BD09 position
                CtripMapLatLng ctripMapLatLng = new CtripMapLatLng(GeoType.BD09, bd09.latitude, bd09.longitude);
                event.putDouble("lat", ctripMapLatLng.getLatitude());
                event.putDouble("lng", ctripMapLatLng.getLongitude());
                event.putString("coordinateType", CtripMapLatLng.getStringFromMapType(ctripMapLatLng.getCoordinateType()));

                sendEvent(CRNMapView.this, "onMapPOIClicked", event);
            }
        });
        cBaiduMapView.setOnMapActionListener(
                new TouchActionListener() {
                    @Override
                    public void onActionDown() {
                        WritableMap event = Arguments.createMap();
                        sendEvent(CRNMapView.this, "onActionDown", event);
                    }

                    @Override
                    public void onActionUp() {
                        WritableMap event = Arguments.createMap();
                        sendEvent(CRNMapView.this, "onActionUp", event);
                    }
                }
        );
    }

    private void initGoogleMap() {
        if (mMapProps == null) {
            return;
        }
        LogUtil.d("CRNMapProxyView", "start initGoogleMap");
        // The initial center is converted to Google's system in place before it is copied into
        // googleMapProps. Moving this step after the copy would give Google the unconverted
        // center.
        if (mMapProps.getMapLatLng() != null) {
            CtripMapLatLng ctrip = CoordinateConverter3.convertCoordinate(mMapProps.getMapLatLng(), MapType.GOOGLE);
            mMapProps.setMapLatLng(ctrip);
        }
        CGoogleMapProps googleMapProps = new CGoogleMapProps();
        googleMapProps.setInitalCenter(mMapProps.getMapLatLng());
        googleMapProps.setInitalZoomLevel(mMapProps.getInitalZoomLevel());
        googleMapProps.setMaxZoomLevel(maxZoomLevel == -1 ? 30 : maxZoomLevel);
        googleMapProps.setMinZoomLevel(minZoomLevel == -1 ? 0 : minZoomLevel);
        googleMapProps.setBizType(googleMapProps.getBizType());
        googleMapProps.setLanguageReg(mMapProps.getLanguageReg());
        googleMapProps.setGoogleKeys(mMapProps.getGoogleKeys());
        googleMapProps.setGoogleMapId(mMapProps.getGoogleMapId());
        CGoogleMapView cGoogleMapView = new CGoogleMapView(mContext, googleMapProps);
        cGoogleMapView.setNavBarVisibility(false);
        cGoogleMapView.setToolBarVisibility(false);
        cGoogleMapView.disableGooglePOIInfoWindow();
        mMapView = cGoogleMapView;
        mMapType = MapType.GOOGLE;
        mapLocation = new LocationMarkerController(cGoogleMapView);
        // This mirrors the Baidu branch: the existing Google child is shown, any Baidu child is
        // hidden, and a view is added only when no Google child exists.
        boolean hasChildView = false;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof CBaiduMapView) {
                    getChildAt(i).setVisibility(INVISIBLE);
                }
                if (getChildAt(i) instanceof CGoogleMapView) {
                    getChildAt(i).setVisibility(VISIBLE);
                    hasChildView = true;
                }
            }
        }
        if (!hasChildView) {
            addView(cGoogleMapView, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        initSetOnMapStatusChangeListener();
        initSetOnMapLongClickListener();
        cGoogleMapView.setGMapLoadCallback(new MapLoadCallback() {
            @Override
            public void onMapLoadFailed() {
                // If Google fails to load, the view falls back to Baidu through switchMap.
                switchMap(MapType.BAIDU.getValue());
            }

            @Override
            public void onMapLoaded() {
                onMapLoadedSuccess();
            }
        });
        cGoogleMapView.setOnMapClickListener(new MapClickListener2() {
            @Override
            public void onGMapClick(CtripMapLatLng ctripMapLatLng) {
                if (ctripMapLatLng != null) {
                    // Google clicks are converted to BD09 before they are reported. This keeps
                    // onMapTouched in one coordinate system for both engines.
                    com.baidu.mapapi.model.LatLng point = ctripMapLatLng.convertBD02LatLng();
                    // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                    if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                        CtripMapMarker m = (CtripMapMarker) getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                        if (m != null) {
                            m.onBubbleChanged(false);
                        }
                        setCurrentSelectedMakerKey2(CRNMapView.this, null);
                    }

                    WritableMap event = Arguments.createMap();
                    if (point != null) {
                        event.putDouble("lat", MapBoundsUtil.format(point.latitude));
                        event.putDouble("lon", MapBoundsUtil.format(point.longitude));
                    }
                    sendEvent(CRNMapView.this, "onMapTouched", event);
                }
            }
        });
    }

    private void initMapView(MapType mapType, boolean isGoogle) {
        // When isGoogle is true, it overrides the requested type. Otherwise CtripUnitedMapView
        // decides, and any result other than GOOGLE builds a Baidu map.
        MapType initMapType = isGoogle ? MapType.GOOGLE : CtripUnitedMapView.getInitMapType(mapType);
        if (initMapType == MapType.GOOGLE) {
            initGoogleMap();
        } else {
            initBaiduMap();
        }
    }

    // ==================== Event Handling ====================

    private void initSetOnMapLongClickListener() {
        setOnCMapLongClickListener(new MapLongClickListener() {
            @Override
            public void onCMapLongClick(CtripMapLatLng ctripMapLatLng) {
                // if user sets resetSelectedAnnotationOnMapTouch FLAG, then we will try to drop all bubbles
                if (isResetSelectedAnnotationOnMapTouch(CRNMapView.this) && getCurrentSelectedMakerKey2(CRNMapView.this) != null) {
                    CtripMapMarker m = (CtripMapMarker) getMapMarkers2(CRNMapView.this).get(getCurrentSelectedMakerKey2(CRNMapView.this));
                    if (m != null) {
                        m.onBubbleChanged(false);
                    }
                }

                WritableMap event = Arguments.createMap();
                // Long clicks use "lng", not "lon", and also send the coordinate type. If the
                // point is null, the event has no coordinates.
                if (ctripMapLatLng != null) {
                    event.putDouble("lat", MapBoundsUtil.format(ctripMapLatLng.getLatitude()));
                    event.putDouble("lng", MapBoundsUtil.format(ctripMapLatLng.getLongitude()));
                    event.putString("coordinateType", ctripMapLatLng.getCoordinateType().getName());
                }
                sendEvent(CRNMapView.this, "onMapLongClicked", event);
            }
        });
    }

    private void initSetOnMapStatusChangeListener() {
        setOnMapStatusChangeListener(new MapStatusChangeListener() {
            @Override
            public void onMapCenterChange(CtripMapLatLng ctripMapLatLng) {

            }

            @Override
            public void onMapStatusChangeStart(MapViewState mapViewState) {
                WritableMap event = Arguments.createMap();
                if (mapViewState != null) {
                    CtripMapLatLngBounds latLngBounds = mapViewState.getBounds();
                    CtripMapLatLng ctripMapLatLng = mapViewState.getCenter();

                    // If the center, the bounds or either corner is missing, the callback ends
                    // without sending anything.
                    if (ctripMapLatLng == null
                            || latLngBounds == null
                            || latLngBounds.getNortheast() == null
                            || latLngBounds.getSouthwest() == null) {
                        return;
                    }
                    // A center of exactly 0,0 is taken as a state that is not yet valid, so no
                    // region event is sent for it.
                    if (ctripMapLatLng.getLatitude() == 0 && ctripMapLatLng.getLongitude() == 0) {
                        return;
                    }

                    // The deltas are half-spans, measured from the center to the northeast corner.
                    // For example, a center latitude of 31.20 with a northeast latitude of 31.30
                    // gives a latDelta of 0.10.
                    double latDelta = Math.abs(latLngBounds.getNortheast().getLatitude() - ctripMapLatLng.getLatitude());
                    double lonDelta = Math.abs(latLngBounds.getNortheast().getLongitude() - ctripMapLatLng.getLongitude());
                    WritableMap region = new WritableNativeMap();
                    region.putDouble("latitude", MapBoundsUtil.format(ctripMapLatLng.getLatitude()));
                    region.putDouble("longitude", MapBoundsUtil.format(ctripMapLatLng.getLongitude()));
                    region.putDouble("latDelta", MapBoundsUtil.format(latDelta));
                    region.putDouble("lonDelta", MapBoundsUtil.format(lonDelta));
                    region.putString("type", ctripMapLatLng.getCoordinateType().getName());
                    event.putMap("region", region);
                    event.putDouble("zoom", mapViewState.getZoom());
                    sendEvent(CRNMapView.this, "onRegionChange", event);
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapViewState mapViewState) {
                WritableMap event = Arguments.createMap();
                if (mapViewState != null) {
                    CtripMapLatLngBounds latLngBounds = mapViewState.getBounds();
                    CtripMapLatLng ctripMapLatLng = mapViewState.getCenter();
                    if (ctripMapLatLng == null
                            || latLngBounds == null
                            || latLngBounds.getNortheast() == null
                            || latLngBounds.getSouthwest() == null) {
                        return;
                    }
                    if (ctripMapLatLng.getLatitude() == 0 && ctripMapLatLng.getLongitude() == 0) {
                        return;
                    }

                    // This uses the same half-span rule as onRegionChange: the distance from the
                    // center to the northeast corner, not the full width of the bounds.
                    double latDelta = Math.abs(latLngBounds.getNortheast().getLatitude() - ctripMapLatLng.getLatitude());
                    double lonDelta = Math.abs(latLngBounds.getNortheast().getLongitude() - ctripMapLatLng.getLongitude());
                    WritableMap region = new WritableNativeMap();
                    region.putDouble("latitude", MapBoundsUtil.format(ctripMapLatLng.getLatitude()));
                    region.putDouble("longitude", MapBoundsUtil.format(ctripMapLatLng.getLongitude()));
                    region.putDouble("latDelta", MapBoundsUtil.format(latDelta));
                    region.putDouble("lonDelta", MapBoundsUtil.format(lonDelta));
                    region.putString("type", ctripMapLatLng.getCoordinateType().getName());
                    event.putMap("region", region);

                    event.putDouble("zoom", mapViewState.getZoom());
                    // The corner values are sent unformatted. Only the region fields above go
                    // through MapBoundsUtil.format.
                    WritableMap northEastMap = new WritableNativeMap();
                    northEastMap.putDouble("longitude", latLngBounds.getNortheast().getLongitude()); // 经度
                    northEastMap.putDouble("latitude", latLngBounds.getNortheast().getLatitude()); // 纬度
                    event.putMap("northEast", northEastMap);
                    WritableMap southWestMap = new WritableNativeMap();
                    southWestMap.putDouble("longitude", latLngBounds.getSouthwest().getLongitude()); // 经度
                    southWestMap.putDouble("latitude", latLngBounds.getSouthwest().getLatitude()); // 纬度
                    event.putMap("southWest", southWestMap);

                    // Only change reasons 0 and 1 are reported, as the strings "false" and "true".
                    // For any other reason the byCode key is left out of the event.
                    int byCode = mapViewState.getChangeReason();
                    if (byCode == 1 || byCode == 0) {
                        event.putString("byCode", byCode == 1 ? "true" : "false");
                    }

                    sendEvent(CRNMapView.this, "onRegionChanged", event);
                }
            }

            @Override
            public void onZoomChange(double zoom) {
            }
        });
    }

    // ==================== Static Accessors ====================

    public static void callbackToCRN2(CRNMapView view, String eventName, Object data) {
        view.callbackToCRN(eventName, data);
    }

    public static WritableMap createxyMap2(CRNMapView view, Point point) {
        return view.createxyMap(point);
    }

    public static String identifyMarker(CRNMapView view, CtripMapMarker marker) {
        return view.findIdentifyByMarker(marker);
    }

    public static CtripMapMarker findMarkerByCoordinate2(CRNMapView view, CtripMapMarkerModel model) {
        return view.findMarkerByCoordinate(model);
    }

    public static Map getAnnotationListInScreenInner2(CRNMapView view, MapStatus2 status) {
        return view.getAnnotationListInScreenInner(status);
    }

    /**
     * The static accessors simply forward to the instance methods of the view that is passed in.
     */
    public static void sendEvent(CRNMapView view, String eventName, WritableMap event) {
        view.sendRNEvent(eventName, event);
    }

    public static void zoomSpanMarkers2(CRNMapView view, List markerModels) {
        view.zoomSpanMarkers(markerModels);
    }

    // ==================== Utility Methods ====================

    public static void registerBizType(String bizType) {
        // The biz type is registered with both engines, so it stays in effect after a switch
        // between Baidu and Google.
        CBaiduMapView.registerBizType(bizType);
        CGoogleMapView.registerBizType(bizType);
    }

    /**
     * The layout is posted so that it runs on a later pass of the UI thread, not inside the
     * current call.
     */
    private void postMeasureAndLayout() {
        post(measureAndLayout);
    }

    private void onRegionFitted(CtripMapLatLng southWest, CtripMapLatLng northEast, String eventName, MapStatus2 status) {
        CtripMapLatLng mapCenter = new CtripMapLatLng();
        // The center is the midpoint of the two corners, and the deltas are the half-spans
        // measured from the southwest corner. For example, a southwest latitude of 30 and a
        // northeast latitude of 32 give a center of 31 and a latDelta of 1.
        mapCenter.setLatitude((southWest.getLatitude() + northEast.getLatitude()) / 2);
        mapCenter.setLongitude((southWest.getLongitude() + northEast.getLongitude()) / 2);
        double latDelta = Math.abs(southWest.getLatitude() - mapCenter.getLatitude());
        double lonDelta = Math.abs(southWest.getLongitude() - mapCenter.getLongitude());
        // The result is always labelled BD09, whatever type the input corners carried.
        mapCenter.setCoordinateType(GeoType.BD09);
        WritableMap map = Arguments.createMap();
        map.putDouble("lat", mapCenter.getLatitude());
        map.putDouble("lng", mapCenter.getLongitude());
        map.putDouble("latDelta", latDelta);
        map.putDouble("lngDelta", lonDelta);
        // 增加缩放等级回传
        map.putDouble("zoomlevel", status.getZoomLevel());
        map.putString("type", CtripMapLatLng.getStringFromMapType(mapCenter.getCoordinateType()));
        callbackToCRN(eventName, map);
    }

    /**
     * Returns null when there is no marker or no annotation record for the id. Otherwise the
     * stored annotation JSON is sent back, with its extensions attached when the id is non-empty
     * and has an extensions entry.
     */
    private WritableMap makeMarkerEvent(String id, CtripMapMarker marker) {
        if (marker == null) {
            return null;
        }
        JSONObject jsonObject = getAnnotationRecord(id);
        if (jsonObject != null) {
            WritableNativeMap markerMap = MapConverter2.toWritableMap(jsonObject);
            if (!TextUtils.isEmpty(id)) {
                ReadableMap readableMap = this.extensions.get(id);
                if (readableMap != null) {
                    // The extensions are rebuilt through a JSON round trip. A ReadableMap cannot
                    // be put straight into a WritableMap.
                    WritableMap rep = MapConverter2.toWritableMap(MapConverter2.toJSONObject(readableMap));
                    markerMap.putMap("extensions", rep);
                }
            }
            return markerMap;
        }
        return null;
    }

    /**
     * Events need a live ThemedReactContext. If there is no context or no dispatcher for this
     * view's tag, the event is dropped without any error.
     */
    private void sendRNEvent(String eventName, WritableMap event) {
        if (getThemedReactContext() != null) {
            int viewId = getId();
            int surfaceId = UIManagerHelper.getSurfaceId(getThemedReactContext());
            // The surface id and the view id together route the event to this view's JS component.
            CRNMapCommonEvent commonEvent = new CRNMapCommonEvent(surfaceId, viewId, eventName, event);
            EventDispatcher eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(getThemedReactContext(), viewId);
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent(commonEvent);
            }
        }
    }

    // Zooms the map so that all given markers are visible
    private void zoomSpanMarkers(List<CtripMapMarkerModel> markerModels) {
        // A null or empty list does nothing. Every marker coordinate is converted to BD09 before
        // it is added to the bounds, so both corners are labelled BD09.
        if (markerModels != null && markerModels.size() >= 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (CtripMapMarkerModel markerModel : markerModels) {
                builder.include(markerModel.mCoordinate.convertBD02LatLng());
            }
            LatLngBounds bounds = builder.build();
            CtripMapLatLng southWest = new CtripMapLatLng();
            LatLng southwestPoint = bounds.southwest;
            southWest.setLatLng(southwestPoint.latitude, southwestPoint.longitude);
            GeoType geoType = GeoType.BD09;
            southWest.setCoordinateType(geoType);
            CtripMapLatLng northEast = new CtripMapLatLng();
            LatLng northeastPoint = bounds.northeast;
            northEast.setLatLng(northeastPoint.latitude, northeastPoint.longitude);
            northEast.setCoordinateType(geoType);
            zoomToSpan(southWest, northEast);
        }
    }

    // ==================== Navigation Methods ====================

    private void openMapNavigation(double sourceLat, double sourceLon, String sourceTitle,
                                   double destLat, double destLon, String destTitle,
                                   CtripLatLng.CTLatLngType coordinateType, String naviType,
                                   boolean hideSelfApp) {
        Activity currentActivity = getCurrentActivityFromContext();
        GeoPoint2 souce = createNavigationLatLng(coordinateType, sourceLat, sourceLon);
        GeoPoint2 dest = createNavigationLatLng(coordinateType, destLat, destLon);
        RouteInfo routeNode = new RouteInfo();
        routeNode.setSourcePoint(souce);
        routeNode.setDestPoint(dest);
        routeNode.setSourceTitle(sourceTitle);
        routeNode.setDestTitle(destTitle);
        routeNode.setNaviType(naviType);
        routeNode.setHideSelfApp(hideSelfApp);
        // The platform is set on a static field before navigation starts. The source and
        // destination must use the same coordinate type.
        MapNavigationLauncher.callPlatform = CTMapNavigationCallPlatform.CRN_CRNMAP;
        MapNavigationLauncher.startNavigation(currentActivity, routeNode, null);
    }

    // ==================== Annotation Management ====================

    public void addAnnotationRecords(String identity, JSONObject jsonObject) {
        // An empty identity or a null object is ignored. A duplicate identity replaces the earlier
        // record.
        if (StringUtil.isEmpty(identity) || jsonObject == null) {
            return;
        }
        this.annotations.put(identity, jsonObject);
    }

    /**
     * @param annotation annotation as a JSON string
     */
    public void addMapAnnotationForProxyView(final CRNMapView mapView, final String annotation) {
        // Adding a marker needs a loaded map, so this work runs at once when the map has loaded
        // and is queued with registerExecutor when it has not.
        OnMapLoadedExecutor onMapLoadedExecutor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                // If the string cannot be parsed, the annotation is dropped without any notice.
                ReadableMap annotationRMap = MapConvertUtil.convertReadableMapFromJsonSting(annotation);
                if (annotationRMap == null) {
                    return;
                }
                Annotation annotationObject = MapConverter2.fromReadableMap(annotationRMap, Annotation.class);
                ReadableMap extensionMap = null;
                if (annotationRMap.hasKey("extensions")) {
                    extensionMap = annotationRMap.getMap("extensions");
                }
                if (annotationObject != null) {
                    CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotationObject);
                    CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
                    ctripMapLatLng.setLatLng(annotationObject.getCoordinate().getLatitude(), annotationObject.getCoordinate().getLongitude());
                    ctripMapLatLng.setCoordinateType(annotationObject.getCoordinate().getGeoType());
                    markerModel.mCoordinate = ctripMapLatLng;
                    // The marker, its model, its JSON record and its extensions are all stored
                    // under the annotation's identify value. Reusing an identify overwrites all
                    // four entries.
                    CtripMapMarker marker = CRNMapView.this.addMarker(markerModel);
                    JSONObject jsonObject = MapConverter2.toJSONObject(annotationRMap);
                    CRNMapView.this.addAnnotationRecords(annotationObject.getIdentify(), jsonObject);
                    getMarkerModelMap2(CRNMapView.this).put(annotationObject.getIdentify(), markerModel);
                    getMapMarkers2(CRNMapView.this).put(annotationObject.getIdentify(), marker);
                    if (extensionMap != null) {
                        getExtensionMap2(CRNMapView.this).put(annotationObject.getIdentify(), extensionMap);
                    }
                    // A marker at exactly 0,0 is still added and recorded, but it is left out of
                    // the marker model list.
                    if (ctripMapLatLng.getLatitude() != 0 || ctripMapLatLng.getLongitude() != 0) {
                        getMarkerModelList2(CRNMapView.this).add(markerModel);
                    }
                }
            }
        };
        if (hasMapLoaded) {
            onMapLoadedExecutor.execute();
        } else {
            registerExecutor(onMapLoadedExecutor);
        }
    }
}
