/*
 * The contract every adapter map view meets, so callers drive the underlying map the same way
 * whatever SDK is behind it. Settings and state setters take plain values or option objects.
 * Queries such as screenshots, coordinate and pixel conversion, district and route search, and map
 * status return nothing and answer through the callback passed in. Events reach callers only
 * through listeners registered with the set...Listener methods. Each add method for markers,
 * overlays and feature layers has a remove counterpart taking the same element type, and the host
 * forwards its lifecycle calls to the map.
 */
package unnamed;

import ctrip.android.map.adapter.type.CAdapterMapType;

import java.util.List;

/**
 * 地图视图适配接口
 */
public interface AdapterMapView {

    //地图实例创建后的回调函数
    void setOnAdapterMapReadyListener(MapReadyListener listener);

    //地图状态改变时的回调函数
    void setOnAdapterMapStatusChangeListener(AdapterMapStatusChangeListener listener);

    /******************************* 地图设置相关类 begin **********************************/
    //设置适配类中的地图类型
    void setMapTypeId(TextTriple mlMapSdkTypeId);

    /**
     * 获取当前adapterMapType
     */
    CAdapterMapType getAdapterMapType();

    //设置最小级别
    void setMinZoom(float minZoomLevel);

    //设置最大级别
    void setMaxZoom(float maxZoomLevel);

    //是否支持旋转
    void enableRotate(boolean isShow);

    //是否支持倾斜
    void enableTilt(boolean isShow);

    //是否点击POI
    void clickablePoi(boolean isShow);

    //设置地图控件
    void setScaleControl(ScaleControl scaleControl);

    /******************************* 地图设置相关类 end **********************************/

    /******************************* 地图请求相关类 begin **********************************/

    //地图截图
    void getMapShot(MapShotOptions mapShotOptions, MapShotCallback callback);

    //获得坐标转换后的可展示信息
    void coordinatesToPixels(List<AdapterLatLng> coordinatesModels, ListResultCallback callback);

    //获得屏幕坐标对应的地理坐标
    void pixelsToCoordinates(List<Pixel> pixels, CoordinatesCallback callback);

    //行政区域边界查询
    void districtSearch(DistrictSearchOptions districtSearchOptions, DistrictSearchCallback districtSearchCallback);

    //路线规划
    void routeSearch(RouteParams params, AdapterRouteSearchCallback routeSearchCallback);

    /******************************* 地图请求相关类 end **********************************/

    /******************************* 地图状态相关类 begin **********************************/

    //获取当前状态信息
    void getAdapterMapStatus(MapStatusCallback callback);

    //设置地图中心点和zoom
    void setCenterAndZoom(CenterAndZoom centerAndZoom);

    //设置缩放等级
    void setZoom(float zoomValue);

    /******************************* 地图状态相关类 end **********************************/

    /******************************* 地图事件监听 begin **********************************/

    void setOnAdapterMapLongClickListener(AdapterMapLongClickListener mapLongClickHandler);

    /**
     * Single tap. Long press and double tap use their own listeners.
     */
    void setOnAdapterMapClickListener(MapClickListener mapClickHandler);

    /**
     * Double tap, separate from the single-tap listener.
     */
    void setOnAdapterMapDoubleClickListener(MapDoubleClickListener doubleClickHandler);

    /**
     * Invoked when map tiles have been rendered.
     */
    void setOnAdapterMapDidTileRenderedListener(OnTileRenderedListener onTileRenderedListener);

    /**
     * Tap on a POI. clickablePoi sets whether POIs respond to taps.
     */
    void setOnAdapterMapPoiClickListener(OnPoiClickListener poiClickHandler);

    /******************************* 地图事件监听 end **********************************/

    /******************************* 地图相关覆盖物 begin **********************************/

    //MarkersModel
    void addMarkers(List<AdapterMarker> markers);

    /**
     * Counterpart of addMarkers; takes the markers to remove.
     */
    void removeMarkers(List<AdapterMarker> markers);

    //OverlaysModel
    void addOverlays(List<AdapterOverlay> overlays);

    /**
     * Counterpart of addOverlays; takes the overlays to remove.
     */
    void removeOverlays(List<AdapterOverlay> overlays);

    //LayerModel
    void addFeatureLayers(List<FeatureLayer> layers);

    /**
     * Counterpart of addFeatureLayers; takes the layers to remove.
     */
    void removeFeatureLayers(List<FeatureLayer> layers);

    /******************************* 地图相关覆盖物 end **********************************/

    /******************************* 地图相关方法 begin **********************************/

    void showLocationMarker(LocationMarker locationMarker, LocationInfo locationInfo);

    /**
     * 适图
     */
    void fitBoundsWithPadding(Bounds bounds);

    /**
     * 设置地图样式
     */
    void setMapStyle(MapStyle mapStyle);

    /**
     * Lifecycle calls the host forwards to the underlying map, named after the Activity/Fragment
     * lifecycle.
     */
    void onResume();

    /**
     * The interface fixes no order among the lifecycle calls; callers pass them on as their own
     * lifecycle delivers them.
     */
    void onStart();

    /**
     * Paired with onResume by name. Like every forwarding method it takes no arguments and returns
     * nothing, so the map cannot report a failure through it.
     */
    void onPause();

    /**
     * Counterpart of onStart.
     */
    void onStop();

    /**
     * The interface declares no way to reuse the view after this call and no method to ask whether
     * it has been destroyed.
     */
    void onDestroy();

    /**
     * Forwards the host's low-memory signal to the map.
     */
    void onLowMemory();

    /******************************* 地图相关方法 end **********************************/

}
