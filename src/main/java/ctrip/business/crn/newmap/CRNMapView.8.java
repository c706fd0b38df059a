package ctrip.business.crn.newmap;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ThemedReactContext;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.model.MapType;
import ctrip.business.crn.newmap.model.Annotation;
import ctrip.business.crn.newmap.model.Coordinate;
import ctrip.business.crn.newmap.model.SimpleCoordinate;
import ctrip.business.crn.newmap.model.SimpleCoordinateV2;
import ctrip.business.crn.newmap.util.ModelConvertUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.MapEventCallback;
import unnamed.MapViewController;
import unnamed.MapStatusListener;
import unnamed.MapLifecycleCallback;
import unnamed.MapMarkerType;
import unnamed.MapLongClickListener;
import unnamed.MapCoordinateConverter;
import unnamed.ReadableMapConverter;

/**
 * React Native map view that forwards controller calls to mMapView and keeps per-identifier
 * records of the annotations it has placed.
 */
public class CRNMapView extends FrameLayout implements
        MapViewController<MapMarkerType>, MapEventCallback, MapLifecycleCallback {

    private MapViewController mMapView;
    private ThemedReactContext mContext;
    private boolean useDirectionModeForNav;
    private boolean useDirectionModeWithTrafficForNav;
    private boolean isShowNav;
    private String markShowedBubbleKey = "";// 记录打开可展开气泡的气泡key
    private String mCurrentSelectedMakerKey;

    private boolean resetSelectedAnnotationOnMapTouch;
    private boolean disableAddAnnotationWhileSelect;
    /**
     * -1 marks a limit that has not been set.
     */
    private float maxZoomLevel = -1;
    private float minZoomLevel = -1;

    private MapType mMapType = MapType.BAIDU;
    private boolean hasMapLoaded;
    private CtripMapMarker mMovableMarker;

    /**
     * markers, mapMarkers and extensions are keyed by the annotation identifier and are filled
     * together on each add path.
     */
    private Map<String, CtripMapMarkerModel> markers = new ConcurrentHashMap<>();
    private Map<String, ReadableMap> extensions = new ConcurrentHashMap<>();
    private Map<String, CtripMapMarker> mapMarkers = new ConcurrentHashMap<>();
    /**
     * Models from every add path are appended here, except those at (0,0). This list is the one
     * handed to zoomSpan, and adding the same identifier again appends a second entry while the
     * keyed maps only replace theirs.
     */
    private List<CtripMapMarkerModel> markerModels = new CopyOnWriteArrayList<>();

    /**
     * Returns without effect when the string does not parse or the annotation has no identifier.
     */
    public void selectAnnotationForProxyView(String annotationDict) {
        ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(annotationDict);
        if (annotationMap == null) {
            return;
        }

        ReadableMap extensions = null;
        if (annotationMap.hasKey("extensions")) {
            extensions = annotationMap.getMap("extensions");
        }

        Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
        String identify = annotation.getIdentify();
        if (TextUtils.isEmpty(identify)) {
            return;
        }

        CtripMapMarker marker = mapMarkers.get(identify);
        // An identifier that is not on the map yet is created here and recorded exactly as
        // showAnnotationList records it, unless disableAddAnnotationWhileSelect is set, in which
        // case the call does nothing.
        if (marker == null) {
            // 如果设置了disableAddAnnotationWhileSelect = true，则选中时不允许动态添加Annotation
            if (disableAddAnnotationWhileSelect) {
                return;
            }
            CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
            latLng.setCoordinateType(annotation.getCoordinate().getGeoType());
            markerModel.mCoordinate = latLng;

            marker = addMarker(markerModel);

            JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
            addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
            markers.put(annotation.getIdentify(), markerModel);
            mapMarkers.put(annotation.getIdentify(), marker);
            // 不添加经纬度为0，0的点
            if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                markerModels.add(markerModel);
            }
            if (extensions != null) {
                this.extensions.put(identify, extensions);
            }
        }

        // The model is flagged selected and its bubble opened before onMarkerClick runs, so both
        // are already set by the time it is called.
        marker.getModel().isSelected = true;
        marker.onBubbleChanged(true);
        // 调用onMarkerClick方法
        onMarkerClick(marker);
    }

    /**
     * Selects like selectAnnotationForProxyView but never sets isSelected on the model and never
     * calls onMarkerClick. It only swaps the open bubble and tracks the selected key.
     */
    public void selectAnnotationWithoutCallbackForProxyView(String annotationDict) {
        ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(annotationDict);
        if (annotationMap == null) {
            return;
        }

        ReadableMap extensions = null;
        if (annotationMap.hasKey("extensions")) {
            extensions = annotationMap.getMap("extensions");
        }

        Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
        String identify = annotation.getIdentify();
        if (TextUtils.isEmpty(identify)) {
            return;
        }

        CtripMapMarker marker = mapMarkers.get(identify);
        if (marker == null) {
            // 如果设置了disableAddAnnotationWhileSelect = true，则选中时不允许动态添加Annotation
            if (disableAddAnnotationWhileSelect) {
                return;
            }
            CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
            CtripMapLatLng latLng = new CtripMapLatLng();
            latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
            latLng.setCoordinateType(annotation.getCoordinate().getGeoType());
            markerModel.mCoordinate = latLng;

            marker = addMarker(markerModel);

            JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
            addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
            markers.put(annotation.getIdentify(), markerModel);
            mapMarkers.put(annotation.getIdentify(), marker);
            // 不添加经纬度为0，0的点
            if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                markerModels.add(markerModel);
            }
            if (extensions != null) {
                this.extensions.put(identify, extensions);
            }
        }
        // 如果当前有选中 则需要取消掉
        if (this.mCurrentSelectedMakerKey != null) {
            CtripMapMarker preMarker = mapMarkers.get(this.mCurrentSelectedMakerKey);
            if (preMarker != null) {
                boolean shouldDeselectPrevious = !marker.keepOtherSelected;
                if (shouldDeselectPrevious) {
                    preMarker.onBubbleChanged(false);
                }
            }
        }
        marker.onBubbleChanged(true);
        // The stored key changes only when findIdentifyByMarker returns a key; otherwise the
        // earlier key remains current.
        String newSelectedMarkerKey = findIdentifyByMarker(marker);
        if (newSelectedMarkerKey != null) {
            this.mCurrentSelectedMakerKey = newSelectedMarkerKey;
        }
    }

    /**
     * Only a CBaiduMapView backing view takes this setting; other map views ignore it.
     */
    public void setAddAnnotationWithAnimation(boolean addAnnotationWithAnimation) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).setAddAnnotationWithAnimation(addAnnotationWithAnimation);
        }
    }

    public void setCenterCoordinateAnnotationForProxyView(final String centerAnnotation, final boolean animated) {
        // Runs immediately once the map has loaded; before that it is handed to registerExecutor.
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableMap annotationMap = MapConvertUtil.convertReadableMapFromJsonSting(centerAnnotation);
                if (annotationMap == null) {
                    return;
                }
                Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
                ReadableMap extensions = null;
                if (annotationMap.hasKey("extensions")) {
                    extensions = annotationMap.getMap("extensions");
                }

                if (annotation == null || annotation.getCoordinate() == null) {
                    return;
                }

                CtripMapLatLng latLng = new CtripMapLatLng();
                latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                latLng.setCoordinateType(annotation.getCoordinate().getGeoType());

                // Without a type the map only recenters and no marker is recorded.
                if (annotation.getType() != null) {
                    CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                    markerModel.mCoordinate = latLng;
                    CtripMapMarker marker = addMarker(markerModel);
                    JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
                    addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
                    getMarkers(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                    getMapMarkers(CRNMapView.this).put(annotation.getIdentify(), marker);
                    if (extensions != null) {
                        getExtensions(CRNMapView.this).put(annotation.getIdentify(), extensions);
                    }
                    // 不添加经纬度为0，0的点
                    if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                        getMarkerModels(CRNMapView.this).add(markerModel);
                    }
                }

                setMapCenter(latLng);
            }
        };

        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    public void setCenterCoordinateForProxyView(String annotation, float zoomLevel, boolean animated) {
        // Returns without effect for an empty string, an unparsable annotation or one without a
        // coordinate.
        if (TextUtils.isEmpty(annotation)) {
            return;
        }
        Annotation anno = MapConvertUtil.parseObjectFromJsonString(annotation, Annotation.class);
        if (anno == null) {
            return;
        }
        Coordinate coordinate = anno.getCoordinate();

        if (coordinate == null) {
            return;
        }

        CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
        ctripMapLatLng.setLatitude(coordinate.getLatitude());
        ctripMapLatLng.setLongitude(coordinate.getLongitude());
        ctripMapLatLng.setCoordinateType(coordinate.getGeoType());
        setMapCenterWithZoomLevel(ctripMapLatLng, zoomLevel, animated);
    }

    public void setCenterCoordinateForProxyViewV2(String simpleCoordinate, boolean animated) {
        SimpleCoordinate coordinate = MapConvertUtil.parseObjectFromJsonString(simpleCoordinate, SimpleCoordinate.class);
        if (coordinate == null) {
            return;
        }
        CtripMapLatLng ctripMapLatLng = new CtripMapLatLng();
        ctripMapLatLng.setLatitude(coordinate.getLat());
        ctripMapLatLng.setLongitude(coordinate.getLon());
        // Simple coordinates are always treated as GCJ02. The zoom level of -1 is the same value
        // the zoom fields in this class use for unset.
        ctripMapLatLng.setCoordinateType(GeoType.GCJ02);
        setMapCenterWithZoomLevel(ctripMapLatLng, -1, animated);

    }

    /**
     * Only a CBaiduMapView backing view takes this setting; other map views ignore it.
     */
    public void setChangeCenterWithDoubleTouchPointEnabled(boolean changeCenterWithDoubleTouchPointEnabled) {
        if (mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).setChangeCenterWithDoubleTouchPointEnabled(changeCenterWithDoubleTouchPointEnabled);
        }
    }

    public void setCurrentSelectedMakerKey(String mCurrentSelectedMakerKey) {
        this.mCurrentSelectedMakerKey = mCurrentSelectedMakerKey;
    }

    public void setCustomMapStyle(String customMapStyleFile) {
        if (mMapView != null && mMapView instanceof CBaiduMapView) {
            ((CBaiduMapView) mMapView).setCustomMapStyleFileV2(mContext, customMapStyleFile);
        }
    }

    public void setCustomMapStyleID(@NonNull String customMapStyleID) {
        if (mMapType == MapType.BAIDU) {
            // The id is set through a static method of CBaiduMapView, so it is not held by this
            // instance. It takes effect only when mMapType is BAIDU.
            CBaiduMapView.setMapCustomStyleId(customMapStyleID);
            ((CBaiduMapView) mMapView).enableMapCustomStyleForCRN(true);
        }
    }

    public void setCustomMapStyleID2(String customMapStyleIds) {
        try {
            // Only the first entry of the array is used. A malformed or empty array surfaces as a
            // RuntimeException wrapping the JSONException.
            String customMapStyleID = (String) new JSONArray(customMapStyleIds).get(0);
            if (!StringUtil.emptyOrNull(customMapStyleID)) {
                setCustomMapStyleID(customMapStyleID);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void setCustomeMapRegionForProxyView(final String mapRegionDict, final boolean animated) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                ReadableMap regionMap = MapConvertUtil.convertReadableMapFromJsonSting(mapRegionDict);
                boolean animate = animated;

                List<CtripMapLatLng> coordinates = new ArrayList<>();
                // The region is the center plus and minus the absolute deltas, so a negative delta
                // gives the same box. For lat 31.20, latDelta 0.05, lon 121.40, lonDelta -0.10,
                // northeast is (31.25, 121.50) and southwest is (31.15, 121.30). When regionMap is
                // null or the keys do not match, an empty list is passed to animateToRegion.
                if (regionMap != null
                        && (regionMap.hasKey("lat")
                        && (regionMap.hasKey("lon") || regionMap.hasKey("lng"))
                        && regionMap.hasKey("latDelta")
                        && regionMap.hasKey("lonDelta")
                        || regionMap.hasKey("lngDelta") && regionMap.hasKey("type"))) {
                    double latitude = regionMap.getDouble("lat");
                    double longitude = regionMap.hasKey("lon") ? regionMap.getDouble("lon") : regionMap.getDouble("lng");
                    double latitudeDelta = regionMap.getDouble("latDelta");
                    double longitudeDelta = regionMap.hasKey("lonDelta") ? regionMap.getDouble("lonDelta") : regionMap.getDouble("lngDelta");

                    GeoType geoType = GeoType.GCJ02;
                    // Type names match without regard to case, and any other value leaves the
                    // region in GCJ02.
                    if ("WGS84".equalsIgnoreCase(regionMap.getString("type"))) {
                        //   经纬类型为wgs84
                        geoType = GeoType.WGS84;
                    } else if ("GCJ02".equalsIgnoreCase(regionMap.getString("type"))) {
                        //   经纬类型为gcj02
                        geoType = GeoType.GCJ02;
                    } else if ("BD09".equalsIgnoreCase(regionMap.getString("type"))) {
                        //   经纬类型为bd09
                        geoType = GeoType.BD09;
                    }

                    CtripMapLatLng northeast = new CtripMapLatLng();
                    northeast.setLatLng(latitude + Math.abs(latitudeDelta), longitude + Math.abs(longitudeDelta));
                    northeast.setCoordinateType(geoType);

                    CtripMapLatLng southwest = new CtripMapLatLng();
                    southwest.setLatLng(latitude - Math.abs(latitudeDelta), longitude - Math.abs(longitudeDelta));
                    southwest.setCoordinateType(geoType);

                    coordinates.add(northeast);
                    coordinates.add(southwest);
                }

                animateToRegion(coordinates, animate);
            }
        };
        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }

    public void setDisableAddAnnotationWhileSelect(boolean disableAddAnnotationWhileSelect) {
        this.disableAddAnnotationWhileSelect = disableAddAnnotationWhileSelect;
    }

    public void setHasMapLoaded(boolean hasMapLoaded) {
        this.hasMapLoaded = hasMapLoaded;
    }

    /**
     * The value is ignored.
     */
    @Deprecated
    public void setInitialCoordinate(SimpleCoordinateV2 initialCoordinate) {

    }

    @Override
    public void setMapCenter(CtripMapLatLng center) {
        if (mMapView != null) {
            CtripMapLatLng point = MapCoordinateConverter.convertCoordinate(center, mMapType);
            mMapView.setMapCenter(point);
        }
    }

    @Override
    public void setMapCenterWithZoomLevel(CtripMapLatLng center, double initZL, boolean animated) {
        if (mMapView != null) {
            mMapView.setMapCenterWithZoomLevel(center, initZL, animated);
        }
    }

    @Override
    public void setMapTouchable(boolean isMapTouchable) {
        if (mMapView != null) {
            mMapView.setMapTouchable(isMapTouchable);
        }
    }

    public void setMarkShowedBubbleKey(String markShowedBubbleKey) {
        this.markShowedBubbleKey = markShowedBubbleKey;
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxZoom, float minZoom) {
        if (mMapView != null) {
            mMapView.setMaxAndMinZoomLevel(maxZoom, minZoom);
        }
    }

    /**
     * Limits are forwarded only once both differ from -1, so they can be set in either order.
     * setMaxZoomLevel(19) alone does nothing, and a following setMinZoomLevel(3) forwards (19, 3).
     */
    public void setMaxZoomLevel(float maxZoomLevel) {
        this.maxZoomLevel = maxZoomLevel;
        if (maxZoomLevel != -1 && minZoomLevel != -1) {
            setMaxAndMinZoomLevel(maxZoomLevel, minZoomLevel);
        }
    }

    public void setMinZoomLevel(float minZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        if (maxZoomLevel != -1 && minZoomLevel != -1) {
            setMaxAndMinZoomLevel(maxZoomLevel, minZoomLevel);
        }
    }

    public void setMovableMarker(CtripMapMarker movableMarker) {
        mMovableMarker = movableMarker;
    }

    @Override
    public void setOnCMapLongClickListener(MapLongClickListener listener) {
        if (mMapView != null) {
            mMapView.setOnCMapLongClickListener(listener);
        }
    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusListener listener) {
        if (mMapView != null) {
            mMapView.setOnMapStatusChangeListener(listener);
        }
    }

    @Override
    public void setProductName(String productName) {
        if (mMapView != null) {
            mMapView.setProductName(productName);
        }
    }

    public void setResetSelectedAnnotationOnMapTouch(boolean resetSelectedAnnotationOnMapTouch) {
        this.resetSelectedAnnotationOnMapTouch = resetSelectedAnnotationOnMapTouch;
    }

    /**
     * The scale control is enabled before it is positioned.
     */
    public void setScaleBarPoint(android.graphics.Point scaleBarPoint) {
        if (mMapView != null) {
            mMapView.enableMapScaleControl(true);
            mMapView.setupScaleControlPoint(scaleBarPoint);
        }
    }

    @Override
    public void setScrollEnabled(boolean isScrollEnabled) {
        if (mMapView != null) {
            mMapView.setScrollEnabled(isScrollEnabled);
        }
    }

    public void setShowNav(boolean showNav) {
        this.isShowNav = showNav;
    }

    public void setUseDirectionModeForNav(boolean useDirectionModeForNav) {
        this.useDirectionModeForNav = useDirectionModeForNav;
    }

    public void setUseDirectionModeWithTrafficForNav(boolean useDirectionModeWithTrafficForNav) {
        this.useDirectionModeWithTrafficForNav = useDirectionModeWithTrafficForNav;
    }

    @Override
    public void setZoomLevel(double zoomLevel) {
        mMapView.setZoomLevel(zoomLevel);
    }

    @Override
    public void setupScaleControlPoint(android.graphics.Point point) {
        mMapView.setupScaleControlPoint(point);
    }

    public void showAnnotationList(final ReadableArray annotationList) {
        OnMapLoadedExecutor executor = new OnMapLoadedExecutor() {
            @Override
            public void execute() {
                if (annotationList == null) {
                    return;
                }

                for (int i = 0; i < annotationList.size(); i++) {
                    // Entries that are not maps, or are null maps, are skipped without stopping
                    // the loop.
                    if (annotationList.getType(i) != ReadableType.Map) {
                        continue;
                    }

                    ReadableMap annotationMap = annotationList.getMap(i);
                    if (annotationMap == null) {
                        continue;
                    }

                    ReadableMap extensions = null;
                    if (annotationMap.hasKey("extensions")) {
                        extensions = annotationMap.getMap("extensions");
                    }

                    Annotation annotation = ReadableMapConverter.toObject(annotationMap, Annotation.class);
                    JSONObject annotationJSONObject = ReadableMapConverter.toJSONObject(annotationMap);
                    if (annotation != null) {
                        addAnnotationRecords(annotation.getIdentify(), annotationJSONObject);
                        CtripMapMarkerModel markerModel = ModelConvertUtil.getMarkerModelFromAnnotation(annotation);
                        CtripMapLatLng latLng = new CtripMapLatLng();
                        latLng.setLatLng(annotation.getCoordinate().getLatitude(), annotation.getCoordinate().getLongitude());
                        latLng.setCoordinateType(annotation.getCoordinate().getGeoType());
                        markerModel.mCoordinate = latLng;

                        if (extensions != null) {
                            getExtensions(CRNMapView.this).put(annotation.getIdentify(), extensions);
                        }
                        // A CARD model goes to the bubble map instead of markers when its
                        // calloutOnIndex is not -1 and is below the list size.
                        if (markerModel.mType == CtripMapMarkerModel.MarkerType.CARD
                                && annotation.getCalloutOnIndex() < annotationList.size()
                                && annotation.getCalloutOnIndex() != -1) {
                            getMarkerBubbles(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                        } else {
                            getMarkers(CRNMapView.this).put(annotation.getIdentify(), markerModel);
                        }
                        // 不添加经纬度为0，0的点
                        if (latLng.getLatitude() != 0 || latLng.getLongitude() != 0) {
                            getMarkerModels(CRNMapView.this).add(markerModel);
                        }
                    }
                }

                CtripMapLatLng normalCenterPoint = new CtripMapLatLng();
                if (!getMarkers(CRNMapView.this).isEmpty()) {
                    // This walks every entry in markers, including models recorded by earlier
                    // calls, not only those from this list. A bubble entry is drawn only when
                    // markers also holds a model under the same key.
                    for (Map.Entry entry : (Set<Map.Entry>) getMarkers(CRNMapView.this).entrySet()) {
                        CtripMapMarkerModel annotation = (CtripMapMarkerModel) entry.getValue();
                        CtripMapMarkerModel bubbleAnnotation = (CtripMapMarkerModel) getMarkerBubbles(CRNMapView.this)
                                .get(entry.getKey());
                        CtripMapMarker marker;
                        if (bubbleAnnotation != null) {
                            marker = addMarkerWithBubble(annotation, bubbleAnnotation);
                            marker.showBubble();
                            if (marker.getBubbleMarker() != null) {
                                // The bubble marker's text is set to the annotation identifier.
                                marker.getBubbleMarker().text = (String) entry.getKey();
                            }
                        } else {
                            marker = addMarker(annotation);
                        }

                        if (marker != null) {
                            getMapMarkers(CRNMapView.this).put((String) entry.getKey(), marker);
                        }
                        // normalCenterPoint ends up as the coordinate of the last entry visited.
                        // It is used only when markers holds exactly one model, so the order of
                        // visits does not matter there.
                        normalCenterPoint = annotation.mCoordinate;
                    }
                }

                // With one marker the map centers on it. With zero or several markers, zoomSpan
                // receives markerModels, which never holds (0,0) points.
                if (getMarkers(CRNMapView.this).size() == 1) {
                    setMapCenter(normalCenterPoint);
                } else {
                    zoomSpan(CRNMapView.this, getMarkerModels(CRNMapView.this));
                }
            }
        };

        if (hasMapLoaded) {
            executor.execute();
        } else {
            registerExecutor(executor);
        }
    }
}
