/*
 * Hosts one of two map engines, a Baidu map view or a Google map view, inside a FrameLayout and
 * forwards nearly every map call to whichever engine is current in delegateView. initDefaultMap
 * picks the engine through getInitMapType, and initMapView builds it, makes it the only child view
 * and binds a fresh location controller to it. Many setters also record their argument in
 * mapConfig before forwarding. When the Google map reports a load failure, the view rebuilds
 * itself as a Baidu map and replays those recorded values and the saved style id onto it. Marker
 * creation is engine-specific: each engine's builder wraps the caller's callbacks, attaches an
 * optional bubble marker and adds the result to the map.
 */
package ctrip.android.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.map.baidu.BaiduMarkerItem;
import ctrip.android.map.baidu.CBaiduMapView;
import ctrip.android.map.google.CGoogleMapProps;
import ctrip.android.map.google.CGoogleMapView;
import ctrip.android.map.google.CGoogleMarker;
import ctrip.android.map.model.MapType;
import ctrip.android.map.model.Point;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.android.map.util.CMapDebugSwitchMapUtil;
import ctrip.geo.convert.GeoType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AnimationFinishListener;
import unnamed.CoordinateConvertCallback;
import unnamed.MapLatLngConverter;
import unnamed.CoordinatesConvertCallback;
import unnamed.ExtendedMapView;
import unnamed.IndoorFloorSwitchCallback;
import unnamed.IndoorMapRegionCallback;
import unnamed.LatLngCallback;
import unnamed.LatLngsCallback;
import unnamed.MapClickCallback;
import unnamed.GMapClickListener;
import unnamed.MapEventCallback;
import unnamed.MapFeatureGate;
import unnamed.MapLoadCallback;
import unnamed.MapLoadedCallback;
import unnamed.MapLogoPosition;
import unnamed.MapLongClickListener;
import unnamed.MapMarkerType;
import unnamed.MapPropertiesCallback;
import unnamed.MapRectCallback;
import unnamed.MapRuntimeUtil;
import unnamed.MapSearchCallback;
import unnamed.MapStatusListener;
import unnamed.MarkerClickListener;
import unnamed.MarkerItem;
import unnamed.MidLatLngCallback;
import unnamed.MidLatLngsCallback;
import unnamed.PolygonCallback;
import unnamed.PolygonContainsListener;
import unnamed.MapPolylineOptions;
import unnamed.RouteSearchCallback;
import unnamed.RouteSearchListener;
import unnamed.ScreenPointCallback;
import unnamed.ScreenPointsCallback;

/**
 * Implements the extended map interface with MapMarkerType as the route type returned by
 * buildRouter. Each interface method either forwards to delegateView or returns a neutral value
 * (0, null or false) when no engine exists yet.
 */
public class CtripUnitedMapView extends FrameLayout implements ExtendedMapView<MapMarkerType> {
    /**
     * Location controller bound to the current engine view. It is replaced together with
     * delegateView in initMapView, so it never points at a removed engine, and it is released in
     * onDestroy.
     */
    public LocationMarkerController mapLocation;
    /**
     * Holds the last value passed to the recording setters, even while no engine exists. On a
     * rebuild with restore true it is handed to applyTo with this view. Setters that do not write
     * here, such as setLogoPosition, setPanelHeadText or the drawing calls, leave nothing to
     * replay after an engine switch.
     */
    public MapViewConfig mapConfig = new MapViewConfig();
    /**
     * Last id passed to setCustomMapStyleId. It is stored whatever the engine, so the Baidu
     * rebuild after a Google failure can apply it again.
     */
    public String customMapStyleId;
    /**
     * Current engine view, either a CBaiduMapView or a CGoogleMapView. It is null until
     * initMapView runs, which is why almost every method checks it before forwarding.
     */
    public ExtendedMapView delegateView;
    public Context context;
    /**
     * Initial settings for the engine. initMapView creates a default instance when this is null.
     * The Google branch rewrites its center in place with a converted coordinate, and a later
     * Baidu fallback is built from this same object.
     */
    public CMapProps mapProps;

    /**
     * Builds an engine at once with no preferred type, so getInitMapType yields Baidu unless a
     * debug override forces another type.
     */
    public CtripUnitedMapView(@NonNull Context context) {
        super(context);
        this.context = context;
        initDefaultMap(null);
    }

    /**
     * The props must be assigned before initDefaultMap, because initMapView reads mapProps and
     * only creates defaults when it is still null.
     */
    public CtripUnitedMapView(@NonNull Context context, MapType type, @NonNull CMapProps mapProps) {
        super(context);
        this.context = context;
        /*预先配置好地图参数*/
        this.mapProps = mapProps;
        // The preferred type is only a request; getInitMapType may still resolve it to Baidu.
        initDefaultMap(type);
    }

    /**
     * Inflation constructor that builds no engine. delegateView and mapLocation stay null, so
     * every forwarding call does nothing until initDefaultMap or initMapView is called explicitly.
     */
    public CtripUnitedMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds the default engine immediately, the same way as the one-argument constructor.
     */
    public CtripUnitedMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDefaultMap(null);
    }

    /**
     * Runs MapFeatureGate.init before the engine is chosen and built. restore is false, so nothing
     * recorded in mapConfig is replayed on the first build.
     */
    public final void initDefaultMap(MapType preferredType) {
        MapFeatureGate.init();
        // getInitMapType is resolved first, and its result decides which branch of initMapView
        // runs.
        initMapView(getInitMapType(preferredType), false);
    }

    /**
     * 创建指定类型的地图并替换当前地图视图
     *
     * @param type    地图类型
     * @param restore 是否恢复之前保存的地图设置
     */
    public final void initMapView(MapType type, boolean restore) {
        // Lazily created so that the constructors without props still produce a map with default
        // settings.
        if (mapProps == null) {
            mapProps = new CMapProps();
        }
        // Only BAIDU and GOOGLE build a view; any other value reaches default and leaves
        // delegateView, mapLocation and the child views unchanged.
        switch (type) {
            case BAIDU: {
                // The texture-view flag from the props goes to the constructor, while the full
                // props are applied later through initBaiduMapView.
                CBaiduMapView mapView = new CBaiduMapView(context, mapProps.isUseTextureMapView());
                // delegateView and mapLocation are swapped together, so location calls always
                // target the engine on screen.
                delegateView = mapView;
                mapLocation = new LocationMarkerController(mapView);
                // Clearing children first keeps exactly one engine view in this layout. On the
                // fallback path this is what detaches the failed Google view.
                removeAllViews();
                // The engine fills this layout in both dimensions.
                addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Props are applied only after the view has been attached to this layout.
                mapView.initBaiduMapView(mapProps);
                mapView.setMapLoadedCallbackListener(new BaiduMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // 本视图不保存地图加载监听，不向外转发
                    }
                });
                mapView.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (latLng != null) {
                            // 本视图不保存地图单击监听，不向外转发
                            new CtripMapLatLng(GeoType.BD09, latLng.latitude, latLng.longitude);
                        }
                    }

                    @Override
                    public void onMapPoiClick(MapPoi mapPoi) {
                    }
                });
                // restore is true only on the Google load-failure path. The recorded settings are
                // replayed by handing this view to mapConfig.applyTo, and the saved style id is
                // reapplied afterwards.
                if (restore) {
                    mapConfig.applyTo(this);
                    // Copied to a local first, because setCustomMapStyleId writes the same field
                    // while applying it.
                    String styleId = this.customMapStyleId;
                    if (styleId != null) {
                        setCustomMapStyleId(styleId);
                    }
                }
                break;
            }
            case GOOGLE: {
                // The Google engine is given a center in Google's coordinate form. The converted
                // value is written back into mapProps, so the shared props hold the converted
                // center from here on.
                CtripMapLatLng center = MapLatLngConverter.convertCoordinate(mapProps.getMapLatLng(), MapType.GOOGLE);
                mapProps.setMapLatLng(center);
                // Only the fields the Google view consumes are copied into its own props object:
                // center, the initial, maximum and minimum zoom levels, business type, language,
                // keys, map id and country code.
                CGoogleMapProps googleProps = new CGoogleMapProps();
                googleProps.setInitalCenter(mapProps.getMapLatLng());
                googleProps.setInitalZoomLevel(mapProps.getInitalZoomLevel());
                googleProps.setMaxZoomLevel(mapProps.getMaxZoomLevel());
                googleProps.setMinZoomLevel(mapProps.getMinZoomLevel());
                googleProps.setBizType(mapProps.getBizType());
                googleProps.setLanguageReg(mapProps.getLanguageReg());
                googleProps.setGoogleKeys(mapProps.getGoogleKeys());
                googleProps.setGoogleMapId(mapProps.getGoogleMapId());
                googleProps.setCountryCode(mapProps.getCountryCode());
                // Built from the Google-specific props, not from mapProps directly.
                CGoogleMapView mapView = new CGoogleMapView(context, googleProps);
                mapView.disableGooglePOIInfoWindow();
                // The engine reference and the location controller are replaced before the view is
                // attached, the same order as the Baidu branch.
                delegateView = mapView;
                mapLocation = new LocationMarkerController(mapView);
                removeAllViews();
                addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // A load failure rebuilds the view as Baidu with restore true. That recursive
                // initMapView call replaces delegateView, mapLocation and the child view from
                // inside this callback.
                mapView.setGMapLoadCallback(new MapLoadCallback() {
                    @Override
                    public void onMapLoadFailed() {
                        // 谷歌地图加载失败时切换为百度地图并恢复设置
                        initMapView(MapType.BAIDU, true);
                    }

                    @Override
                    public void onMapLoaded() {
                        // 本视图不保存地图加载监听，不向外转发
                    }
                });
                // Clicks on the Google map are received here but nothing is passed on from this
                // view.
                mapView.setOnMapClickListener(new GMapClickListener() {
                    @Override
                    public void onGMapClick(CtripMapLatLng latLng) {
                        // 本视图不保存地图单击监听，不向外转发
                    }
                });
                break;
            }
            // Unknown map types change nothing.
            default:
                break;
        }
    }

    /**
     * Resolution order: a debug-forced type always wins. Otherwise Google is chosen only when it
     * was requested and both the Google service check and the network check pass, and every other
     * case gives Baidu. Example: GOOGLE requested with the service unavailable gives BAIDU, and
     * null requested gives BAIDU.
     */
    public static MapType getInitMapType(MapType preferredType) {
        MapType debugType = CMapDebugSwitchMapUtil.getForceMapType();
        // A non-null forced type is returned unchanged, even when it is GOOGLE and the Google
        // service is unavailable.
        if (debugType != null) {
            return debugType;
        }
        // 仅在请求谷歌地图且谷歌地图服务可用时加载谷歌地图
        if (preferredType == MapType.GOOGLE && CGoogleMapView.isGoogleMapServiceEnable() && MapRuntimeUtil.isNetworkManagerEnabled()) {
            return MapType.GOOGLE;
        }
        return MapType.BAIDU;
    }

    /**
     * Panel methods only forward to the engine view. Anchor point, content, height, state and
     * slide listeners are not recorded in mapConfig, so they are not carried into a rebuilt
     * engine.
     */
    @Override
    public float getAnchorPoint() {
        if (delegateView != null) {
            return delegateView.getAnchorPoint();
        }
        // 0 is returned when no engine exists yet.
        return 0;
    }

    @Override
    public void setPanelAnchorPoint(float anchorPoint) {
        if (delegateView != null) {
            delegateView.setPanelAnchorPoint(anchorPoint);
        }
    }

    @Override
    public void setExpandedHeight() {
        if (delegateView != null) {
            delegateView.setExpandedHeight();
        }
    }

    @Override
    public void setPanelContentView(@NonNull View panelContent) {
        if (delegateView != null) {
            delegateView.setPanelContentView(panelContent);
        }
    }

    @Override
    public void setPanelHeight(int pixels) {
        if (delegateView != null) {
            delegateView.setPanelHeight(pixels);
        }
    }

    @Override
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        // The state is applied directly to the engine's panel and is not recorded.
        if (delegateView != null) {
            delegateView.setPanelState(state);
        }
    }

    @Override
    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        if (delegateView != null) {
            return delegateView.getSlidingUpPanelLayout();
        }
        // null means no engine yet, not an absent panel.
        return null;
    }

    @Override
    public void addCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        if (delegateView != null) {
            // Listeners are registered on the current engine only; after a rebuild they must be
            // added again to reach the new panel.
            delegateView.addCardSlidingListener(listener);
        }
    }

    @Override
    public void removeCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        if (delegateView != null) {
            delegateView.removeCardSlidingListener(listener);
        }
    }

    @Override
    public void setProductName(String productName) {
        // Recording setters store the value before the null check, so a value given before any
        // engine exists is still kept for a later restore.
        mapConfig.productName = productName;
        if (delegateView != null) {
            delegateView.setProductName(productName);
        }
    }

    @Override
    public void setNavBarVisibility(boolean visible) {
        // Recorded so the restore path can reapply the nav bar visibility.
        mapConfig.navBarVisible = visible;
        if (delegateView != null) {
            delegateView.setNavBarVisibility(visible);
        }
    }

    @Override
    public void setToolBarVisibility(boolean isVisible) {
        // Recorded the same way as the nav bar flag.
        mapConfig.toolBarVisible = isVisible;
        if (delegateView != null) {
            delegateView.setToolBarVisibility(isVisible);
        }
    }

    @Override
    public CtripMapNavBarView getMapNavBarView() {
        // null when no engine exists.
        return delegateView != null ? delegateView.getMapNavBarView() : null;
    }

    @Override
    public CtripMapToolBarView getMapToolBarView() {
        return delegateView != null ? delegateView.getMapToolBarView() : null;
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxLevel, float minLevel) {
        // Both bounds are kept as one ZoomRange, so a restore reapplies the pair together instead
        // of one limit alone.
        mapConfig.zoomRange = new MapViewConfig.ZoomRange(maxLevel, minLevel);
        if (delegateView != null) {
            delegateView.setMaxAndMinZoomLevel(maxLevel, minLevel);
        }
    }

    @Override
    public void setMapCenterWithZoomLevel(CtripMapLatLng modelCenter, double zoomLevel, boolean isAnimate) {
        // Stores the center, the zoom and the animate flag as one value, so a restore repeats the
        // same kind of move.
        mapConfig.centerWithZoom = new MapViewConfig.CenterWithZoom(modelCenter, zoomLevel, isAnimate);
        if (delegateView != null) {
            delegateView.setMapCenterWithZoomLevel(modelCenter, zoomLevel, isAnimate);
        }
    }
    /**
     * Indoor regions are handled only by the Baidu engine. On Google or with no engine the call is
     * dropped and the callback is never invoked by this method.
     */
    public void targetToIndoorMapRegion(final CtripMapLatLng targetCoordinate, boolean isAnimation, IndoorMapRegionCallback callback) {
        if (delegateView instanceof CBaiduMapView) {
            ((CBaiduMapView) delegateView).targetToIndoorMapRegion(targetCoordinate, isAnimation, callback);
        }
    }

    public void switchIndoorMapFloor(String targetFloor, IndoorFloorSwitchCallback callback) {
        // Baidu only; in every other case the floor is not switched and the callback is never
        // called.
        if (delegateView instanceof CBaiduMapView) {
            ((CBaiduMapView) delegateView).switchIndoorMapFloor(targetFloor, callback);
        }
    }


    /**
     * 获取百度地图当前缩放倍数
     *
     * @return 缩放等级。
     */
    public int getMapLevel() {
        // -1 is returned whenever the engine is not Baidu, including Google and no engine, so it
        // does not report a Google zoom level.
        if (delegateView != null && delegateView instanceof CBaiduMapView) {
            return ((CBaiduMapView) delegateView).getMapLevel();
        }
        return -1;
    }

    public LocationMarkerController getMapLocation() {
        // May be null before an engine exists, and its object changes each time initMapView builds
        // an engine.
        return mapLocation;
    }

    @Deprecated
    public ExtendedMapView getMapView() {
        // Returns the raw engine. Changes made on it directly bypass mapConfig and are not
        // replayed after a rebuild.
        return delegateView;
    }

    @Override
    public void setMapCenter(CtripMapLatLng modelCenter) {
        // Recorded before forwarding so a restored Baidu map starts at the same center.
        mapConfig.mapCenter = modelCenter;
        if (delegateView != null) {
            delegateView.setMapCenter(modelCenter);
        }
    }

    @Override
    public void setZoomLevel(double zoonLevel) {
        // Stored under zoomLevel in mapConfig for replay.
        mapConfig.zoomLevel = zoonLevel;
        if (delegateView != null) {
            delegateView.setZoomLevel(zoonLevel);
        }
    }


    @Override
    public void animateToCoordinate(CtripMapLatLng center) {
        // Animated moves are not recorded, so a rebuilt engine does not repeat them.
        if (delegateView != null) {
            delegateView.animateToCoordinate(center);
        }
    }

    // 显示用户当前位置
    public void showCurrentLocation() {
        // The location routine is chosen by engine class; without a controller or an engine
        // nothing happens.
        if (mapLocation != null && delegateView != null) {
            if (delegateView instanceof CBaiduMapView) {
                mapLocation.locateOnce();
            } else if (delegateView instanceof CGoogleMapView) {
                mapLocation.locateGoogle();
            }
        }
    }

    /**
     * 显示当前地图位置，根据指定padding调整缩放等级
     * <p>
     * <li>谷歌地图暂时无效。</li>
     *
     * @param padding 地图显示边距。
     */
    public void showCurrentLocationWithPadding(Map<String, Integer> padding) {
        // Only the Baidu engine with a controller performs this; any other case returns without
        // locating.
        if (mapLocation != null && delegateView != null && delegateView instanceof CBaiduMapView) {
            mapLocation.locateManualWithBounds(padding);
        }
    }

    /**
     * 定位到中心点。
     *
     * @param animated 是否开启动画步长。
     */
    public void showCurrentLocation(boolean animated) {
        // Same engine dispatch as the no-argument form, passing the animate flag on to the manual
        // locate routines.
        if (mapLocation != null && delegateView != null) {
            if (delegateView instanceof CBaiduMapView) {
                mapLocation.locateManual(animated);
            } else if (delegateView instanceof CGoogleMapView) {
                mapLocation.locateGoogleManual(animated);
            }
        }
    }

    /**
     * The callback is handed to the engine-specific routine. When no controller or engine exists
     * the method returns and the callback is not called.
     */
    public void showCurrentLocation(LocationMarkerController.LocationCallback callback) {
        if (mapLocation != null && delegateView != null) {
            if (delegateView instanceof CBaiduMapView) {
                mapLocation.locateOnceWithCallback(callback);
            } else if (delegateView instanceof CGoogleMapView) {
                mapLocation.locateGoogleWithCallback(callback);
            }
        }
    }

    /**
     * 定位并回调
     *
     * @param animated 是否开启动画步长。
     * @param callback 用户位置回调信息。
     */
    public void showCurrentLocation(boolean animated, LocationMarkerController.LocationCallback callback) {
        // Combines the animate flag and the callback, with the same dispatch and the same silent
        // return when nothing is set up.
        if (mapLocation != null && delegateView != null) {
            if (delegateView instanceof CBaiduMapView) {
                mapLocation.locateManualWithCallback(animated, callback);
            } else if (delegateView instanceof CGoogleMapView) {
                mapLocation.locateGoogleManualWithCallback(animated, callback);
            }
        }
    }

    @Override
    public void zoomToSpan(CtripMapLatLng southwestCoordinate, CtripMapLatLng northeastCoordinate) {
        // Not recorded, unlike the padded variant below.
        if (delegateView != null) {
            delegateView.zoomToSpan(southwestCoordinate, northeastCoordinate);
        }
    }

    @Override
    public void zoomToSpanWithPadding(CtripMapLatLng southwestCoordinate, CtripMapLatLng northeastCoordinate, Map<String, Integer> padding, boolean animate) {
        // Records both corners, the padding map and the animate flag so a restore can frame the
        // same area.
        mapConfig.spanWithPadding = new MapViewConfig.SpanWithPadding(southwestCoordinate, northeastCoordinate, padding, animate);
        if (delegateView != null) {
            delegateView.zoomToSpanWithPadding(southwestCoordinate, northeastCoordinate, padding, animate);
        }
    }

    @Override
    public void zoomToSpanWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding, boolean animate) {
        // The point-list form is not recorded; only the two-corner form above is replayed.
        if (delegateView != null) {
            delegateView.zoomToSpanWithPadding(points, padding, animate);
        }
    }

    @Override
    public void animateToRegion(List<CtripMapLatLng> points) {
        // Stores the caller's list object itself, so later changes the caller makes to that list
        // are what a restore sees.
        mapConfig.regionPoints = points;
        if (delegateView != null) {
            delegateView.animateToRegion(points);
        }
    }

    @Override
    public void animateToRegionWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding) {
        // Points and padding are kept as one record for replay.
        mapConfig.regionWithPadding = new MapViewConfig.RegionWithPadding(points, padding);
        if (delegateView != null) {
            delegateView.animateToRegionWithPadding(points, padding);
        }
    }

    /**
     * 通过region获取中心点
     */
    @Override
    public CtripMapLatLng getCenterFromRegion(List<android.graphics.Point> left) {
        if (delegateView != null) {
            // The engine computes the center; null without an engine.
            return delegateView.getCenterFromRegion(left);
        }
        return null;
    }

    /**
     * 检测坐标点是否在屏幕范围内
     */
    public boolean isPointInScreen(CtripMapLatLng point) {
        // Synchronous check for Baidu only. It returns false for Google or no engine, which looks
        // the same as a point that is off screen. The callback overload below works on both
        // engines.
        if (delegateView != null && delegateView instanceof CBaiduMapView) {
            return ((CBaiduMapView) delegateView).isPointInScreen(point);
        }
        return false;
    }

    /**
     * 检测坐标点是否在屏幕范围内
     */
    @Override
    public void isPointInScreen(CtripMapLatLng point, ScreenPointCallback callback) {
        if (delegateView != null) {
            // Works on either engine, but with no engine the callback is never invoked.
            delegateView.isPointInScreen(point, callback);
        }
    }

    /**
     * 检测多个坐标点是否在屏幕范围内
     */
    @Override
    public void isPointsInScreen(List<CtripMapLatLng> points, final ScreenPointsCallback callback) {
        if (delegateView != null) {
            // The callback is not called when there is no engine.
            delegateView.isPointsInScreen(points, callback);
        }
    }

    /**
     * 设置比例尺的位置
     */
    @Override
    public void setupScaleControlPoint(android.graphics.Point point) {
        // Stores the Point object itself, so later changes to that object affect what a restore
        // applies.
        mapConfig.scaleControlPoint = point;
        if (delegateView != null) {
            delegateView.setupScaleControlPoint(point);
        }
    }

    /**
     * 设置是否显示比例尺
     *
     * @param isVisible true:显示，false：不显示
     */
    @Override
    public void enableMapScaleControl(boolean isVisible) {
        // Recorded so the scale bar visibility survives a rebuild.
        mapConfig.scaleControlEnabled = isVisible;
        if (delegateView != null) {
            delegateView.enableMapScaleControl(isVisible);
        }
    }

    /**
     * 获取比例尺的大小
     *
     * @return size or null
     */
    @Override
    public Size getScaleControlViewSize() {
        if (delegateView != null) {
            // null when no engine exists.
            return delegateView.getScaleControlViewSize();
        }
        return null;
    }

    /**
     * 设置地图是否可旋转
     */
    @Override
    public void enableRotate(boolean enable) {
        // Recorded before forwarding.
        mapConfig.rotateEnabled = enable;
        if (delegateView != null) {
            delegateView.enableRotate(enable);
        }
    }

    /**
     * 设置是否启用自定义地图样式
     */
    @Override
    public void enableMapCustomStyle(boolean enable) {
        // Recorded, and onDestroy leaves this recorded value as it is.
        mapConfig.customStyleEnabled = enable;
        if (delegateView != null) {
            delegateView.enableMapCustomStyle(enable);
        }
    }

    /**
     * 地图是否启用了自定义样式
     */
    @Override
    public boolean isMapCustomStyleEnable() {
        // false when no engine exists, whatever mapConfig holds.
        return delegateView != null && delegateView.isMapCustomStyleEnable();
    }

    /**
     * 设置地图LOGO的位置
     */
    @Override
    public void setLogoPosition(MapLogoPosition position) {
        // Logo position is not recorded, so a rebuilt engine uses its own default.
        if (delegateView != null) {
            delegateView.setLogoPosition(position);
        }
    }

    /**
     * 设置罗盘是否可见
     */
    @Override
    public void setCompassEnable(boolean isVisiable) {
        // Recorded under compassEnabled for replay.
        mapConfig.compassEnabled = isVisiable;
        if (delegateView != null) {
            delegateView.setCompassEnable(isVisiable);
        }
    }

    //========================统一地图标记点（大头针）功能接口=========================

    public CtripMapMarker addMarker(CtripMapMarkerModel model, MapEventCallback<CtripMapMarker> callback) {
        // Builds a single marker with no bubble, no bundle, and the animated and selectable flags
        // off.
        return addMarkerWithBubble(model, null, callback, null);
    }

    public CtripMapMarker addMarker(CtripMapMarkerModel model, Bundle bundle, boolean isAnimated, boolean isSelectable, MapEventCallback<CtripMapMarker> callback) {
        // A null bubble model means only the main marker is built.
        return addMarkerWithBubble(model, null, bundle, isAnimated, isSelectable, callback, null);
    }

    /**
     * 添加带气泡的标记点
     *
     * @param model           普通图标。
     * @param bubbleModel     气泡图标。
     * @param callback        普通图标回调。
     * @param bubbleCallback  气泡回调。
     */
    public CtripMapMarker addMarkerWithBubble(CtripMapMarkerModel model, CtripMapMarkerModel bubbleModel, MapEventCallback<CtripMapMarker> callback, MapEventCallback<CtripMapMarker> bubbleCallback) {

        // Bundle null and both flags false.
        return addMarkerWithBubble(model, bubbleModel, null, false, false, callback, bubbleCallback);
    }

    public CtripMapMarker addMarkerWithBubble(CtripMapMarkerModel model, CtripMapMarkerModel bubbleModel, Bundle bundle, boolean isAnimated, boolean isSelectable, MapEventCallback<CtripMapMarker> callback, MapEventCallback<CtripMapMarker> bubbleCallback) {
        // A null model returns null and nothing is created.
        if (model == null) {
            return null;
        }
        // The bubble is placed on the main marker's coordinate by overwriting mCoordinate on the
        // caller's bubble model object.
        if (bubbleModel != null && model != null) {
            bubbleModel.mCoordinate = model.mCoordinate;
        }
        if (delegateView != null) {
            // Baidu branch: the builder gets the model, view, bundle and both flags. The
            // Baidu-typed callback forwards each event to the caller's generic callback and drops
            // it when that callback is null.
            if (delegateView instanceof CBaiduMapView) {

                BaiduMarkerItem marker = new BaiduMarkerItem.Builder().setModel(model).setMapView((CBaiduMapView) delegateView).setBundle(bundle).setAnimated(isAnimated).setSelectable(isSelectable).setCallback(new MapEventCallback<BaiduMarkerItem>() {
                    @Override
                    public void onMarkerClick(BaiduMarkerItem marker) {
                        if (callback != null) {
                            callback.onMarkerClick(marker);
                        }
                    }

                    @Override
                    public void onMarkerDragStart(BaiduMarkerItem marker) {
                        if (callback != null) {
                            callback.onMarkerDragStart(marker);
                        }
                    }

                    @Override
                    public void onMarkerDrag(BaiduMarkerItem marker) {
                        if (callback != null) {
                            callback.onMarkerDrag(marker);
                        }
                    }

                    @Override
                    public void onMarkerDragEnd(BaiduMarkerItem marker) {
                        if (callback != null) {
                            callback.onMarkerDragEnd(marker);
                        }
                    }
                }).build();

                // The bubble gets its own callback that forwards to bubbleCallback. It is flagged
                // isBubble and attached to the main marker before addToMap, and it is never added
                // to the map on its own here.
                if (bubbleModel != null) {
                    CtripMapMarker childmarker = new BaiduMarkerItem.Builder().setModel(bubbleModel).setMapView((CBaiduMapView) delegateView).setCallback(new MapEventCallback<BaiduMarkerItem>() {
                        @Override
                        public void onMarkerClick(BaiduMarkerItem marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerClick(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragStart(BaiduMarkerItem marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerDragStart(marker);
                            }
                        }

                        @Override
                        public void onMarkerDrag(BaiduMarkerItem marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerDrag(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragEnd(BaiduMarkerItem marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerDragEnd(marker);
                            }
                        }
                    }).build();
                    childmarker.isBubble = true;
                    marker.setBubble(childmarker);
                }

                // Adding happens only after the bubble is attached, and the main marker is what
                // the caller receives.
                marker.addToMap();
                return marker;
            } else if (delegateView instanceof CGoogleMapView) {

                // The Google branch mirrors Baidu but never passes the animated or selectable
                // flags to the builder, so those arguments only take effect on Baidu.
                CGoogleMarker marker = new CGoogleMarker.Builder().setModel(model).setMapView((CGoogleMapView) delegateView).setBundle(bundle).setCallback(new MapEventCallback<CGoogleMarker>() {
                    @Override
                    public void onMarkerClick(CGoogleMarker marker) {
                        if (callback != null) {
                            callback.onMarkerClick(marker);
                        }
                    }

                    @Override
                    public void onMarkerDragStart(CGoogleMarker marker) {
                        if (callback != null) {
                            callback.onMarkerDragStart(marker);
                        }
                    }

                    @Override
                    public void onMarkerDrag(CGoogleMarker marker) {
                        if (callback != null) {
                            callback.onMarkerDrag(marker);
                        }
                    }

                    @Override
                    public void onMarkerDragEnd(CGoogleMarker marker) {
                        if (callback != null) {
                            callback.onMarkerDragEnd(marker);
                        }
                    }
                }).build();

                // Built and attached the same way as the Baidu bubble, with events routed to
                // bubbleCallback.
                if (bubbleModel != null) {
                    CtripMapMarker childmarker = new CGoogleMarker.Builder().setModel(bubbleModel).setMapView((CGoogleMapView) delegateView).setCallback(new MapEventCallback<CGoogleMarker>() {
                        @Override
                        public void onMarkerClick(CGoogleMarker marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerClick(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragStart(CGoogleMarker marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerDragStart(marker);
                            }
                        }

                        @Override
                        public void onMarkerDrag(CGoogleMarker marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerDrag(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragEnd(CGoogleMarker marker) {
                            if (bubbleCallback != null) {
                                bubbleCallback.onMarkerDragEnd(marker);
                            }
                        }
                    }).build();
                    childmarker.isBubble = true;
                    marker.setBubble(childmarker);
                }
                marker.addToMap();
                return marker;
            }
        }
        // Reached when there is no engine or the engine is of neither known class.
        return null;
    }

    /**
     * Variant with no callbacks or bundle. The main model first goes through
     * convertMarkerOnGoogleView with the current engine, and only then does the bubble copy the
     * main coordinate.
     */
    public CtripMapMarker addMarkerWithBubble(CtripMapMarkerModel model, CtripMapMarkerModel bubbleModel) {
        if (model == null) {
            return null;
        }
        // Runs before the null check on delegateView, so the converter receives null when no
        // engine exists.
        MapLatLngConverter.convertMarkerOnGoogleView(delegateView, model);
        if (bubbleModel != null) {
            bubbleModel.mCoordinate = model.mCoordinate;
        }
        if (delegateView != null) {
            if (delegateView instanceof CGoogleMapView) {
                // Google markers here are built without callbacks.
                CGoogleMarker marker = new CGoogleMarker.Builder().setMapView((CGoogleMapView) delegateView).setModel(model).build();
                if (bubbleModel != null) {
                    bubbleModel.mCoordinate = model.mCoordinate;
                    CtripMapMarker childmarker = new CGoogleMarker.Builder().setMapView((CGoogleMapView) delegateView).setModel(bubbleModel).build();
                    marker.setBubble(childmarker);
                    childmarker.isBubble = true;
                }
                marker.addToMap();
                return marker;
            }
            if (delegateView instanceof CBaiduMapView) {
                CBaiduMapView mapView = (CBaiduMapView) delegateView;
                // Baidu markers in this variant use buildWithListener rather than build, and no
                // caller callback is set.
                BaiduMarkerItem marker = new BaiduMarkerItem.Builder().setMapView(mapView).setModel(model).buildWithListener();
                if (bubbleModel != null) {
                    CtripMapMarker childmarker = new BaiduMarkerItem.Builder().setMapView(mapView).setModel(bubbleModel).buildWithListener();
                    marker.setBubble(childmarker);
                    childmarker.isBubble = true;
                }
                // The bubble is attached before addToMap, matching the other marker paths.
                marker.addToMap();
                return marker;
            }
        }
        // null without an engine or for an unknown engine class.
        return null;
    }

    @Deprecated
    public void addClusterItems(List<MarkerItem> list, boolean useForceGD) {
    }

    public void addMarkersWithBubbles(List<MarkerItem> list, boolean clusterable, MapSearchCallback callback) {
        // With no bundles, createMarkers gives every item a fresh empty Bundle.
        addMarkersWithBubbles(list, null, clusterable, callback);
    }

    public void addMarkersWithBubbles(List<MarkerItem> list, List<Bundle> bundles, boolean clusterable, MapSearchCallback callback) {
        // createMarkers returns null for an empty list, a missing model or an unknown engine, and
        // that null is forwarded as the marker list.
        final List<CtripMapMarker> markers = createMarkers(list, bundles, clusterable);
        addMarkersWithBubbles(markers, callback);
    }


    @Override
    public void addMarkersWithBubbles(List<CtripMapMarker> markers, MapSearchCallback callback) {
        // Adding and reporting through callback are left to the engine; without an engine the
        // callback is not called.
        if (delegateView != null) {
            delegateView.addMarkersWithBubbles(markers, callback);
        }
    }

    /**
     * 同步添加标记点并返回
     */
    public List<CtripMapMarker> addMarkersWithBubblesSync(List<MarkerItem> list, boolean clusterable) {
        // Markers are built without bundles, so each one gets an empty Bundle.
        final List<CtripMapMarker> markers = createMarkersWithoutBundles(list, clusterable);

        // Only Baidu adds synchronously. For Google or no engine the built markers are discarded
        // unadded and null is returned.
        if (delegateView instanceof CBaiduMapView) {
            return ((CBaiduMapView) delegateView).addMarkersWithBubblesSync(markers);
        } else {
            return null;
        }
    }

    public final List<CtripMapMarker> createMarkersWithoutBundles(List<MarkerItem> list, boolean clusterable) {
        // Passing null bundles makes each item take an empty Bundle.
        return createMarkers(list, null, clusterable);
    }

    /**
     * 根据当前地图类型创建标记点及其气泡，任一项缺少主图标时返回null
     */
    public final List<CtripMapMarker> createMarkers(List<MarkerItem> list, List<Bundle> bundles, boolean clusterable) {
        // A null or empty list returns null rather than an empty list.
        if (list != null && !list.isEmpty()) {
            if (delegateView instanceof CBaiduMapView) {
                // Sized to the input, since at most one main marker is made per item.
                List<CtripMapMarker> markers = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    // Bundles pair with items by index; when bundles is null or shorter, the item
                    // keeps a fresh empty Bundle. Example: 3 items with 2 bundles gives the third
                    // item an empty Bundle.
                    Bundle bundle = new Bundle();
                    if (bundles != null && bundles.size() > i) {
                        bundle = bundles.get(i);
                    }
                    MarkerItem item = list.get(i);
                    CtripMapMarkerModel model = item.getMarkerModel();
                    CtripMapMarkerModel bubbleModel = item.getBubbleModel();
                    // Callbacks are read as raw types, so any marker type is passed through to
                    // them unchecked.
                    MapEventCallback callback = item.getCallback();
                    MapEventCallback bubbleCallback = item.getBubbleCallback();
                    // Any item without a main model aborts the whole batch with null, discarding
                    // markers already built. Example: items A, B with no model, C return null, not
                    // A and C.
                    if (model == null) {
                        return null;
                    }
                    // Selectable comes from each item; the animated flag is never set in batch
                    // creation.
                    CtripMapMarker marker = new BaiduMarkerItem.Builder().setModel(model).setBundle(bundle).setMapView((CBaiduMapView) delegateView).setSelectable(item.isSelectable()).setCallback(new MapEventCallback<BaiduMarkerItem>() {
                        @Override
                        public void onMarkerClick(BaiduMarkerItem marker) {
                            if (callback != null) {
                                callback.onMarkerClick(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragStart(BaiduMarkerItem marker) {
                            if (callback != null) {
                                callback.onMarkerDragStart(marker);
                            }
                        }

                        @Override
                        public void onMarkerDrag(BaiduMarkerItem marker) {
                            if (callback != null) {
                                callback.onMarkerDrag(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragEnd(BaiduMarkerItem marker) {
                            if (callback != null) {
                                callback.onMarkerDragEnd(marker);
                            }
                        }
                    }).build();
                    // The bubble is built only when the item has a bubble model.
                    if (bubbleModel != null) {
                        CtripMapMarker childmarker = new BaiduMarkerItem.Builder().setModel(bubbleModel).setMapView((CBaiduMapView) delegateView).setCallback(new MapEventCallback<BaiduMarkerItem>() {
                            @Override
                            public void onMarkerClick(BaiduMarkerItem marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerClick(marker);
                                }
                            }

                            @Override
                            public void onMarkerDragStart(BaiduMarkerItem marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerDragStart(marker);
                                }
                            }

                            @Override
                            public void onMarkerDrag(BaiduMarkerItem marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerDrag(marker);
                                }
                            }

                            @Override
                            public void onMarkerDragEnd(BaiduMarkerItem marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerDragEnd(marker);
                                }
                            }
                        }).build();
                        childmarker.isBubble = true;
                        // The clusterable flag is set on the bubble marker only, never on the main
                        // marker.
                        childmarker.clusterable = clusterable;
                        marker.setBubble(childmarker);
                    }
                    // Tag and extra info are copied from the item onto the main marker only.
                    marker.tag = item.getTag();
                    marker.extraInfo = item.getExtraInfo();
                    markers.add(marker);
                }
                return markers;
            }
            // Same per-item rules for Google, except the item's selectable flag is not passed to
            // the builder.
            if (delegateView instanceof CGoogleMapView) {
                List<CtripMapMarker> markers = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    Bundle bundle = new Bundle();
                    // Bundles are paired by index here too, with the same empty-Bundle default.
                    if (bundles != null && bundles.size() > i) {
                        bundle = bundles.get(i);
                    }
                    MarkerItem item = list.get(i);
                    CtripMapMarkerModel model = item.getMarkerModel();
                    CtripMapMarkerModel bubbleModel = item.getBubbleModel();
                    MapEventCallback callback = item.getCallback();
                    MapEventCallback bubbleCallback = item.getBubbleCallback();
                    // A missing main model aborts the Google batch with null as well.
                    if (model == null) {
                        return null;
                    }
                    CtripMapMarker marker = new CGoogleMarker.Builder().setModel(model).setBundle(bundle).setMapView((CGoogleMapView) delegateView).setCallback(new MapEventCallback<CGoogleMarker>() {
                        @Override
                        public void onMarkerClick(CGoogleMarker marker) {
                            if (callback != null) {
                                callback.onMarkerClick(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragStart(CGoogleMarker marker) {
                            if (callback != null) {
                                callback.onMarkerDragStart(marker);
                            }
                        }

                        @Override
                        public void onMarkerDrag(CGoogleMarker marker) {
                            if (callback != null) {
                                callback.onMarkerDrag(marker);
                            }
                        }

                        @Override
                        public void onMarkerDragEnd(CGoogleMarker marker) {
                            if (callback != null) {
                                callback.onMarkerDragEnd(marker);
                            }
                        }
                    }).build();
                    if (bubbleModel != null) {
                        CtripMapMarker childmarker = new CGoogleMarker.Builder().setModel(bubbleModel).setMapView((CGoogleMapView) delegateView).setCallback(new MapEventCallback<CGoogleMarker>() {
                            @Override
                            public void onMarkerClick(CGoogleMarker marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerClick(marker);
                                }
                            }

                            @Override
                            public void onMarkerDragStart(CGoogleMarker marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerDragStart(marker);
                                }
                            }

                            @Override
                            public void onMarkerDrag(CGoogleMarker marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerDrag(marker);
                                }
                            }

                            @Override
                            public void onMarkerDragEnd(CGoogleMarker marker) {
                                if (bubbleCallback != null) {
                                    bubbleCallback.onMarkerDragEnd(marker);
                                }
                            }
                        }).build();
                        childmarker.isBubble = true;
                        // Only the bubble carries the clusterable flag, as in the Baidu loop.
                        childmarker.clusterable = clusterable;
                        marker.setBubble(childmarker);
                    }
                    // Main marker gets the item's tag and extra info.
                    marker.tag = item.getTag();
                    marker.extraInfo = item.getExtraInfo();
                    markers.add(marker);
                }
                return markers;
            }
        }
        // Reached for an empty list or when the engine is of neither class.
        return null;
    }

    public void updateMarker(CtripMapMarker marker) {
        // A null marker is ignored.
        if (marker == null) return;

        // The marker is refreshed from its own model only when its class matches the engine. A
        // marker built for the other engine, such as one kept from before a fallback, is ignored.
        if (delegateView instanceof CGoogleMapView && marker instanceof CGoogleMarker) {
            ((CGoogleMarker) marker).updateModel(marker.model);
        } else if (delegateView instanceof CBaiduMapView && marker instanceof BaiduMarkerItem) {
            ((BaiduMarkerItem) marker).updateMarker(marker.getModel());
        }
    }

    /**
     * 更新标记点的选中状态
     *
     * @param marker
     * @param selected
     */

    public void updateSelectedStatus(CtripMapMarker marker, boolean selected) {
        // The guard drops markers from another engine, for example a Google marker still held
        // after the view rebuilt as Baidu.
        if (isMarkerOnCurrentMap(marker)) {
            marker.onBubbleChanged(selected);
        }
    }


    @Override
    public void moveMarker(CtripMapMarker marker, List<CtripMapLatLng> list, List<Integer> t, int mode, AnimationFinishListener listener) {
        // Path animation is done entirely by the engine; the listener is not called when no engine
        // exists.
        if (delegateView != null) {
            delegateView.moveMarker(marker, list, t, mode, listener);
        }
    }

    /**
     * 移除地图上的标志物
     *
     * @param markers
     * @param listener
     */
    @Override
    public void removeMarkers(List<CtripMapMarker> markers, MapSearchCallback listener) {
        // No engine-type check is done here, unlike the bubble helpers, so any marker list goes
        // straight to the engine.
        if (delegateView != null) {
            delegateView.removeMarkers(markers, listener);
        }
    }

    @Override
    public void removeMarker(CtripMapMarker marker) {

        // Forwarded without checking whether the marker belongs to this engine.
        if (delegateView != null) {
            delegateView.removeMarker(marker);
        }
    }

    /**
     * 清空地图上的所有标志物
     */
    @Override
    public void clearMarker() {
        // Clears only what the current engine holds; markers from a replaced engine went away with
        // its view.
        if (delegateView != null) {
            delegateView.clearMarker();
        }
    }

    @Override
    public CtripMapMarker findMarkerByIdentify(String identify) {
        // Lookup is done by the engine; null when none exists.
        if (delegateView != null) {
            return delegateView.findMarkerByIdentify(identify);
        }
        return null;
    }

    @Override
    public CtripMapMarker findMarkerByKey(String key) {
        // null when no engine exists.
        if (delegateView != null) {
            return delegateView.findMarkerByKey(key);
        }
        return null;
    }

    /**
     * 在地图上绘制折线
     *
     * @param latLngs              经纬度列表
     * @param lineColor            线条颜色
     * @param width                线条宽度
     * @param isConvertCoordinates 是否需要转换坐标
     * @param isDottedLine         是否是虚线
     */
    @Override
    public void drawPolyline(List<CtripMapLatLng> latLngs, int lineColor, int width, boolean isConvertCoordinates, boolean isDottedLine) {
        // Overlays drawn through these methods are not recorded in mapConfig, so a rebuilt engine
        // does not redraw them.
        if (delegateView != null) {
            delegateView.drawPolyline(latLngs, lineColor, width, isConvertCoordinates, isDottedLine);
        }
    }


    /**
     * 在地图上绘制多条带id的折线
     *
     * @param options      option
     * @param isTopDisplay 是否创建在最上层, true 最上层 false 最下层
     */
    @Override
    public void drawPolylinesWithIdentifyAndDisplayPriority(List<MapPolylineOptions> options, boolean isTopDisplay) {
        // Each option is passed on untouched; draw order comes from isTopDisplay.
        if (delegateView != null) {
            delegateView.drawPolylinesWithIdentifyAndDisplayPriority(options, isTopDisplay);
        }

    }

    /**
     * 绘制圆形区域
     *
     * @param id          圆形id
     * @param center      圆心
     * @param radius      半径
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边颜色
     * @param fillColor   填充颜色
     * @param extParams   扩展参数
     */
    @Override
    public void drawCircle(String id, CtripMapLatLng center, int radius, int strokeWidth, int strokeColor, int fillColor, Map extParams) {
        if (delegateView != null) {
            // The id is what clearCircle later uses to remove this circle.
            delegateView.drawCircle(id, center, radius, strokeWidth, strokeColor, fillColor, extParams);
        }
    }

    @Override
    public void clearPolygons() {
        // Clearing is done by the engine only.
        if (delegateView != null) {
            delegateView.clearPolygons();
        }
    }


    /**
     * 根据坐标数组画多边形
     *
     * @param drawVertexs          经纬度坐标数组
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边颜色
     * @param fillColor   填充颜色
     * @param isConvertCoordinates
     */
    @Override
    public void drawPolygon(List<CtripMapLatLng> drawVertexs, int strokeWidth, int strokeColor, int fillColor, boolean isConvertCoordinates) {
        // Coordinate conversion, when requested, is done by the engine.
        if (delegateView != null) {
            delegateView.drawPolygon(drawVertexs, strokeWidth, strokeColor, fillColor, isConvertCoordinates);
        }
    }

    /**
     * 填充颜色
     *
     * @param drawVertexs          经纬度坐标数组
     * @param mainKey              主键 主要用于根据主键，清楚点
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边颜色
     * @param fillColor   填充颜色
     * @param isConvertCoordinates
     */
    @Override
    public void drawPolygonWithId(String mainKey, List<CtripMapLatLng> drawVertexs, int strokeWidth, int strokeColor, int fillColor, boolean isConvertCoordinates) {
        // mainKey is the key clearPolygonById later receives.
        if (delegateView != null) {
            delegateView.drawPolygonWithId(mainKey, drawVertexs, strokeWidth, strokeColor, fillColor, isConvertCoordinates);
        }
    }

    /**
     * 填充多边形最新接口
     */
    @Override
    public void drawPolygonWithExtParams(String key, List<CtripMapLatLng> drawVertexs, int strokeWidth, int strokeColor, int fillColor, boolean isConvertCoordinates, PolygonCallback id) {
        // The PolygonCallback goes to the engine unchanged.
        if (delegateView != null) {
            delegateView.drawPolygonWithExtParams(key, drawVertexs, strokeWidth, strokeColor, fillColor, isConvertCoordinates, id);
        }
    }


    /**
     * 在两点之间绘制弧线
     *
     * @param startPos   开始定位经纬度
     * @param endPos     结束定位经纬度
     */
    @Override
    public void drawArcLine(CtripMapLatLng startPos, CtripMapLatLng endPos, int lineWidth, int lineColor, boolean isConvertCoordinates, boolean isTopLayer) {
        // Arc shape and layer are computed by the engine.
        if (delegateView != null) {
            delegateView.drawArcLine(startPos, endPos, lineWidth, lineColor, isConvertCoordinates, isTopLayer);
        }
    }

    @Override
    public void removeLineByIdentify(String mainKey) {
        // Removal by key is left to the engine.
        if (delegateView != null) {
            delegateView.removeLineByIdentify(mainKey);
        }
    }

    @Override
    public void clearAllPolyLineForProxyView() {
        // Forwarded unchanged.
        if (delegateView != null) {
            delegateView.clearAllPolyLineForProxyView();
        }
    }

    @Override
    public void clearCircle(String mainKey) {
        // Removes the circle stored under mainKey by drawCircle.
        if (delegateView != null) {
            delegateView.clearCircle(mainKey);
        }
    }

    @Override
    public void clearPolygonById(String mainKey) {
        // Matches the key given to drawPolygonWithId.
        if (delegateView != null) {
            delegateView.clearPolygonById(mainKey);
        }
    }

    /**
     * 坐标转换
     */
    @Override
    public void convertCoordinate(CtripMapLatLng latLng, CoordinateConvertCallback callback) {
        // The engine converts, so the result depends on which engine is current; with no engine
        // the callback is not called.
        if (delegateView != null) {
            delegateView.convertCoordinate(latLng, callback);
        }
    }

    /**
     * 批量坐标转换
     */
    @Override
    public void convertCoordinates(List<CtripMapLatLng> latLngs, CoordinatesConvertCallback callback) {
        // Batch form with the same rule: no engine means no callback.
        if (delegateView != null) {
            delegateView.convertCoordinates(latLngs, callback);
        }
    }

    /**
     * Order: release the location controller, switch off the custom style if the engine reports it
     * on, then destroy the engine. The style is switched off on delegateView directly, so
     * mapConfig.customStyleEnabled keeps its recorded value.
     */
    @Override
    public void onDestroy() {
        if (mapLocation != null) {
            mapLocation.release();
        }

        // isMapCustomStyleEnable checks delegateView again, so this is false when no engine
        // exists.
        if (delegateView != null && isMapCustomStyleEnable()) {
            delegateView.enableMapCustomStyle(false);
        }

        if (delegateView != null) {
            delegateView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // Nothing in this class calls onPause or onResume itself; the host has to forward
        // lifecycle events here.
        if (delegateView != null) {
            delegateView.onPause();
        }
    }

    @Override
    public void onResume() {
        // Resumes only the current engine.
        if (delegateView != null) {
            delegateView.onResume();
        }
    }


    /**
     * 设置底部view是否可见
     *
     * @param visible 是否可见  true 可见，false 为不可见
     */
    @Override
    public void setPanelHeadVisibility(boolean visible) {
        // Recorded, unlike the head text below.
        mapConfig.panelHeadVisible = visible;
        if (delegateView != null) {
            delegateView.setPanelHeadVisibility(visible);
        }
    }

    @Override
    public void setPanelHeadText(String string) {
        // The head text is not recorded, so a rebuilt engine shows its default.
        if (delegateView != null) {
            delegateView.setPanelHeadText(string);
        }
    }

    /**
     * 设置底部面板中可滚动的view
     *
     * @param view content view
     */
    @Override
    public void setPanelScrollableView(@NonNull View view) {
        // The view is attached to the current engine's panel only.
        if (delegateView != null) {
            delegateView.setPanelScrollableView(view);
        }
    }

    /**
     * 设置地图是否可触摸
     *
     * @param scrollable 是否可触摸
     */
    @Override
    public void setMapTouchable(boolean scrollable) {
        // The parameter named scrollable is stored as mapTouchable for replay.
        mapConfig.mapTouchable = scrollable;
        if (delegateView != null) {
            delegateView.setMapTouchable(scrollable);
        }
    }

    // Set Listener

    public void setMapLoadedCallbackListener(MapLoadedCallback listener) {
    }

    /**
     * 地图单击监听
     *
     * @param listener
     */
    public void setOnMapClickListener(MapClickCallback listener) {
    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusListener listener) {
        // Stored in mapConfig so the restore path can hand it to the rebuilt engine.
        mapConfig.mapStatusChangeListener = listener;
        if (delegateView != null) {
            delegateView.setOnMapStatusChangeListener(listener);
        }
    }

    /**
     * 设置标记点点击监听
     *
     * @param markerClickListener
     */
    @Override
    @Deprecated
    public void setOnCMakerClickAndCancelSingleMarkClickListener(MarkerClickListener markerClickListener) {
        // Not recorded, so after a rebuild this listener is no longer set.
        if (delegateView != null) {
            delegateView.setOnCMakerClickAndCancelSingleMarkClickListener(markerClickListener);
        }
    }

    @Override
    public void disableInfoWindow() {
        // Applies to the current engine only.
        if (delegateView != null) {
            delegateView.disableInfoWindow();
        }
    }

    @Override
    public void setOnCMapLongClickListener(MapLongClickListener listener) {
        // Recorded before forwarding, like the status listener.
        mapConfig.mapLongClickListener = listener;
        if (delegateView != null) {
            delegateView.setOnCMapLongClickListener(listener);
        }
    }

    @Override
    public void getMapRect(MapRectCallback rectCallback) {
        // The rect is reported through the callback; with no engine the callback is never called.
        if (delegateView != null) {
            delegateView.getMapRect(rectCallback);
        }
    }

    @Override
    public void isPolygonContainsPointV2(List<android.graphics.Point> point, CtripMapLatLng x, PolygonContainsListener callback) {
        // The containment check is done by the engine.
        if (delegateView != null) {
            delegateView.isPolygonContainsPointV2(point, x, callback);
        }
    }

    /**
     * 计算路径信息
     *
     * @param shape
     * @param type
     */
    @Override
    public void calculatePathInfo(CtripMapRouterModel shape, RouteSearchListener type) {
        if (delegateView != null) {
            // Path calculation is left to the engine.
            delegateView.calculatePathInfo(shape, type);
        }
    }

    @Override
    public void getMapProperties(MapPropertiesCallback callback) {
        // Properties come back through the callback from the engine.
        if (delegateView != null) {
            delegateView.getMapProperties(callback);
        }
    }

    @Override
    @Deprecated
    public LatLngBounds getMapVisibleBounds() {
        // Returns the Baidu library's LatLngBounds from whichever engine is current; null without
        // an engine.
        if (delegateView != null) {
            return delegateView.getMapVisibleBounds();
        }
        return null;
    }

    @Override
    public void getMidLatlng(CtripMapLatLng sourceCTrip, CtripMapLatLng targetCTrip, MidLatLngCallback midLatLngCallback) {
        // Works on either engine through the callback.
        if (delegateView != null) {
            delegateView.getMidLatlng(sourceCTrip, targetCTrip, midLatLngCallback);
        }
    }

    /**
     * 计算中间经位度
     *
     * @return
     */
    public CtripMapLatLng getMidLatlng(CtripMapLatLng sourceCTrip, CtripMapLatLng targetCTrip) {
        // Synchronous form for Baidu only; it returns null for Google or no engine, while the
        // callback form above forwards to either engine.
        if (delegateView instanceof CBaiduMapView) {
            CtripMapLatLng midLatlng = ((CBaiduMapView) delegateView).getMidLatlng(sourceCTrip, targetCTrip);
            return midLatlng;
        }
        return null;
    }

    @Override
    public void getMidLatlngs(List<CtripMapLatLng[]> ctripMapLatList, MidLatLngsCallback ctripMapLatLngList) {
        // Each pair in the list is handled by the engine, with results given to the callback.
        if (delegateView != null) {
            delegateView.getMidLatlngs(ctripMapLatList, ctripMapLatLngList);
        }
    }

    /**
     * 获取边框的中心点
     *
     * @param points
     * @return
     */
    @Override
    public CtripMapLatLng getBoundsCenter(List<CtripMapLatLng> points) {
        // null when no engine exists.
        if (delegateView != null) {
            return delegateView.getBoundsCenter(points);
        }
        return null;
    }


    @Override
    public List<CtripMapMarker> getAllAnnotations() {
        // null, not an empty list, when no engine exists.
        if (delegateView != null) {
            return delegateView.getAllAnnotations();
        }
        return null;
    }

    /**
     * The type is derived from the engine's class rather than stored, so after a Google load
     * failure this reports BAIDU. Before any engine exists it returns null.
     */
    public MapType getMapType() {
        if (delegateView instanceof CBaiduMapView) {
            return MapType.BAIDU;
        } else if (delegateView instanceof CGoogleMapView) {
            return MapType.GOOGLE;
        }
        return null;
    }


    /**
     * Adapts the list callback to a LatLngCallback. A null callback drops the result.
     */
    @Deprecated
    public void convertPointsToLatLngsV2(List<Point> list, final LatLngCallback callback) {
        // Nothing happens without an engine; with one, each result list goes to callback.onResult
        // unless callback is null.
        if (delegateView != null) {
            delegateView.convertPointsToLatLngs(list, new LatLngsCallback() {
                @Override
                public void onResult(List<CtripMapLatLng> result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    @Override
    public void convertPointsToLatLngs(List<Point> pointList, LatLngsCallback callback) {
        // Passed straight to the engine.
        if (delegateView != null) {
            delegateView.convertPointsToLatLngs(pointList, callback);
        }
    }

    /**
     * 将屏幕坐标转换为经纬度
     */
    @Override
    public void convertPointToLatLng(Point point, LatLngCallback callback) {
        // The engine does the conversion, so screen points are read against the current engine's
        // projection.
        if (delegateView != null) {
            delegateView.convertPointToLatLng(point, callback);
        }
    }

    @Override
    public MapMarkerType buildRouter(CtripMapRouterModel model, Bundle bundle, RouteSearchCallback<MapMarkerType> callback) {
        // The engine's result is cast to MapMarkerType; null without an engine.
        if (delegateView != null) {
            return (MapMarkerType) delegateView.buildRouter(model, bundle, callback);
        }
        return null;
    }

    // 清除路线
    @Override
    public void clearRouter() {
        // Clears routes held by the current engine only.
        if (delegateView != null) {
            delegateView.clearRouter();
        }
    }

    // 搜索路径
    @Override
    public void searchRoute(CtripMapRouterModel driveRouterModel) {
        // The route is searched without a callback; results stay with the engine.
        if (delegateView != null) {
            delegateView.searchRoute(driveRouterModel);
        }
    }

    @Override
    public void searchRoute(CtripMapRouterModel driveRouterModel, RouteSearchCallback<MapMarkerType> callback) {
        // With no engine the callback is never called.
        if (delegateView != null) {
            delegateView.searchRoute(driveRouterModel, callback);
        }
    }

    @Override
    public void moveToPosition(CtripMapLatLng latLng, boolean isLeft) {
        // The move is done by the engine using the isLeft flag.
        if (delegateView != null) {
            delegateView.moveToPosition(latLng, isLeft);
        }
    }

    /*判断marker是否在当前地图上*/
    public final boolean isMarkerOnCurrentMap(CtripMapMarker marker) {
        // True only when both values exist and the marker's class matches the engine: Baidu
        // markers on the Baidu view, Google markers on the Google view.
        return delegateView != null && marker != null &&
                ((delegateView instanceof CBaiduMapView && marker instanceof BaiduMarkerItem)
                        || (delegateView instanceof CGoogleMapView && marker instanceof CGoogleMarker));
    }

    public void showBubble(CtripMapMarker marker) {

        // Markers from another engine, or a null marker, are ignored.
        if (!isMarkerOnCurrentMap(marker)) return;

        marker.showBubble();
    }

    public CtripMapMarker showBubble(CtripMapMarker marker, CtripMapMarkerModel childModel) {
        // Delegates with a null bundle.
        return showBubble(marker, childModel, null);
    }

    public void showBubble(CtripMapMarker marker, boolean visible) {

        // Visibility is changed only for markers of the current engine.
        if (!isMarkerOnCurrentMap(marker)) return;

        marker.setBubbleVisible(visible);
    }

    public void hideBubble(CtripMapMarker marker) {
        // Uses dismissBubble, while hideAllBubble below calls hideBubble.
        if (!isMarkerOnCurrentMap(marker)) return;
        marker.dismissBubble();
    }

    public void hideAllBubble(CtripMapMarker marker) {
        // Same guard, but calls the marker's hideBubble instead of dismissBubble.
        if (!isMarkerOnCurrentMap(marker)) return;
        marker.hideBubble();
    }

    /**
     * 隐藏所有气泡
     */
    @Override
    public void hideAllBubbles() {
        // Applies to every bubble the engine knows of, not only one marker's.
        if (delegateView != null) {
            delegateView.hideAllBubbles();
        }
    }

    public void setCustomMapStyleId(String styleId) {
        // Stored even when the engine is Google, so the Baidu rebuild after a failure applies it
        // again.
        this.customMapStyleId = styleId;
        if (delegateView != null && delegateView instanceof CBaiduMapView) {
            ((CBaiduMapView) delegateView).setMapCustomStyleId(styleId);
        }
    }

    public void setCustomMapStyleFile(Context ctx, String filePath) {

        // The file path is not stored, so a rebuilt engine does not load this style file again;
        // Baidu only.
        if (delegateView != null && delegateView instanceof CBaiduMapView) {
            ((CBaiduMapView) delegateView).setCustomMapStyleFileV2(ctx, filePath);
        }
    }

    /**
     * 显示用户方向
     */
    public void showUserLocationDirection(boolean display) {
        // Forwards to the controller's sensor switch; nothing happens without a controller.
        if (mapLocation != null) {
            mapLocation.setSensorEnabled(display);
        }
    }

    public CtripMapMarker showBubble(CtripMapMarker parentMarker, CtripMapMarkerModel childModel, Bundle bundle) {
        // A null parent returns null before anything is converted.
        if (parentMarker == null) return null;

        // The parent's model goes through convertMarkerOnGoogleView with the current engine before
        // its coordinate is copied.
        MapLatLngConverter.convertMarkerOnGoogleView(delegateView, parentMarker.model);

        // The child is placed on the parent's coordinate by overwriting mCoordinate on childModel.
        if (childModel != null && parentMarker != null) {
            childModel.mCoordinate = parentMarker.model.mCoordinate;
        }

        if (delegateView != null) {
            // On Google the parent is removed and a new pair is built from its model and
            // childModel. The new marker, not the parent, is returned and its bubble shown, so
            // callers must replace their reference.
            if (delegateView instanceof CGoogleMapView) {

                removeMarker(parentMarker);

                CtripMapMarker childMarker = addMarkerWithBubble(parentMarker.model, childModel);
                childMarker.showBubble();
                return childMarker;
            } else if (delegateView instanceof CBaiduMapView && parentMarker instanceof BaiduMarkerItem) {

                // On Baidu the child is built and flagged as a bubble, then added as a child of
                // the parent, which is returned unchanged. A Baidu view with a non-Baidu parent
                // falls through to null.
                CtripMapMarker childMarker = new BaiduMarkerItem.Builder().setMapView((CBaiduMapView) delegateView).setModel(childModel).setBundle(bundle).buildWithListener();
                childMarker.isBubble = true;
                ((BaiduMarkerItem) parentMarker).addChildMarker(childMarker);
                return parentMarker;
            }
        }
        // Also reached with no engine or an unknown engine class.
        return null;
    }

    public void setToTop(CtripMapMarker marker) {
        // Only markers of the current engine are touched; the move to the top is done through the
        // marker's recycle call.
        if (!isMarkerOnCurrentMap(marker)) return;
        marker.recycle();
    }
}
