/*
 * Abstract base activity that wraps a Baidu map for subclasses: it draws markers, circles, lines,
 * polygons and other overlays, moves and zooms the camera, and runs walking or driving route
 * searches. onCreate calls initObjects and initView before setUpMapView, so a subclass must assign
 * mMapView in those hooks; only then are mBaiduMap, mUiSettings and the shared RoutePlanSearch set
 * up and the listeners registered. SDK callbacks convert Baidu coordinates to CtripLatLng and
 * forward them to empty overridable hooks, while drawing methods convert incoming CtripLatLng
 * points to Baidu first. The one search object switches result listeners between route drawing and
 * distance/time-only calculation.
 */
package ctrip.business.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.baidu.mapapi.map.Arc;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Dot;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogButtonListener;
import unnamed.DialogCallback;
import unnamed.DrawableResources;

/**
 * 百度地图activity
 * 
 */
public abstract class CtripBaiduMapBaseActivity extends CtripBaseActivity implements
        DialogButtonListener, DialogCallback {

    /**
     * Menu item ids that onOptionsMenuClosed removes from the menu, together with MENU_LOGIN, but
     * only when mShowMenu is true.
     */
    protected static final int MENU_ORDER = 4103;
    protected static final int MENU_LOGIN = 4099;

    /**
     * 百度外层的view
     */
    protected MapView mMapView;

    protected MapFragment mMapFragment;

    /**
     * 百度地图的接口
     */
    protected BaiduMap mBaiduMap;
    /**
     * Read from the launching intent's "showMenu" boolean extra in onCreate and false when the
     * extra or the intent is missing; it only gates the menu item removal in onOptionsMenuClosed.
     */
    protected boolean mShowMenu = false;
    /**
     * Dialog tag that onSingleBtnClick and onPositiveBtnClick compare against; only a dialog shown
     * with this tag starts the call flow through Bus.
     */
    public static final String NET_NOT_CONNECTED_DIALOG = "net_connected_dialog";
    /**
     * Single RoutePlanSearch shared by walking and driving searches, for both drawn routes and
     * distance/time-only calculations. It is created in setUpMapView and destroyed in onDestroy,
     * so it stays null when no mMapView was assigned before setup.
     */
    private RoutePlanSearch mDrivingSearch = null;

    /**
     * Created on the first successful driving result and reused for every later one;
     * clearRouteOverlay removes its drawing from the map but keeps this instance for reuse.
     */
    private CtripBaiduDrivingRouteOverlay mDrivingOverlay;
    /**
     * Walking counterpart of mDrivingOverlay, created on the first successful walking result by
     * the route listener and reused afterwards.
     */
    private CtripBaiduWalkingRouteOverlay mWalkingOverlay;

    /**
     * At most one location marker is tracked: addMyLocMarker removes the previous one before
     * storing the new reference.
     */
    protected Marker mMyLocMarker;

    /**
     * Center marker and center circle are each replaced, not stacked: addCenterMarker,
     * addCenterCircle and setCenterAndAddCircle remove the earlier overlay before storing the new
     * one.
     */
    protected Marker mCenterMarker;
    protected Circle mCenterCircle;

    /**
     * Static accessors take the activity explicitly; the driving result listener stores its lazily
     * created overlay through setDrivingOverlay and then reads the field back.
     */
    public static CtripBaiduDrivingRouteOverlay getDrivingOverlay(
            CtripBaiduMapBaseActivity activity) {
        return activity.mDrivingOverlay;
    }
    public static void setDrivingOverlay(CtripBaiduMapBaseActivity activity,CtripBaiduDrivingRouteOverlay paramDrivingOverlay) {
        activity.mDrivingOverlay = paramDrivingOverlay;
    }
    public static CtripBaiduWalkingRouteOverlay getWalkingOverlay(
            CtripBaiduMapBaseActivity activity) {
        return activity.mWalkingOverlay;
    }
    public static void setWalkingOverlay(CtripBaiduMapBaseActivity activity,CtripBaiduWalkingRouteOverlay paramWalkingOverlay) {
        activity.mWalkingOverlay = paramWalkingOverlay;
    }

    /**
     * 百度SDK zoomController
     */
    protected View mZoomInBtn;
    /**
     * Zoom buttons supplied by the subclass. mZoomChangeListener matches the clicked view against
     * these references by identity, and refreshZoomBtn dereferences both directly, so both must be
     * assigned before refreshZoomBtn runs.
     */
    protected View mZoomOutBtn;

    /**
     * 地图属性model
     */
    protected CtripBaiduMapParamModel mMapProperties;
    // 当前地图显示的bounds
    private LatLngBounds mCurrentBounds;

    /* 地图各属性的设置 */
    private UiSettings mUiSettings;

    /**
     * 设置zoomController点击事件
     */
    protected View.OnClickListener mZoomChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored until the map and both buttons exist, and views other than the
            // two buttons do nothing. Each branch logs a UBT action, animates one zoom step and
            // then updates which buttons are enabled against the min and max zoom.
            if (mBaiduMap != null && mZoomInBtn != null && mZoomOutBtn != null) {
                if (mZoomInBtn == v) {
                    UBTLogUtil.logAction("c_map_bigger", null);
                    zoomIn();
                    refreshZoomBtn();
                } else if (mZoomOutBtn == v) {
                    UBTLogUtil.logAction("c_map_smaller", null);
                    zoomOut();
                    refreshZoomBtn();
                }
            }
        }
    };

    /*地图状态改变监听 */
    protected BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            CtripBaiduMapBaseActivity.this.onMapStatusChangeStart();
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            CtripBaiduMapBaseActivity.this.onMapStatusChangeStart(reason);
        }

        // Of the four status callbacks only the finish callback records the visible bounds, so
        // getCurrentBounds reflects the last settled camera and not an ongoing pan or zoom.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            setCurrentBounds(CtripBaiduMapBaseActivity.this, mapStatus.bound);
            CtripBaiduMapBaseActivity.this.onMapStatusChangeFinish();
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            CtripBaiduMapBaseActivity.this.onMapStatusChange();
        }
    };

    /* 地图加载事件的监听 */
    BaiduMap.OnMapLoadedCallback mMapLoadedListener = new BaiduMap.OnMapLoadedCallback() {

        @Override
        public void onMapLoaded() {
            // Seeds mCurrentBounds with the first visible area, since no status change has
            // finished yet at load time, and then runs the subclass hook. Any exception from
            // either step is caught and logged here.
            if (mBaiduMap == null) {
                return;
            }
            try {
                if (mBaiduMap.getMapStatus() != null) {
                    setCurrentBounds(CtripBaiduMapBaseActivity.this, mBaiduMap.getMapStatus().bound);
                }
                CtripBaiduMapBaseActivity.this.onMapLoaded();

            } catch (Exception e1) {
                LogUtil.e("exception" + e1.getMessage());
                // On failure the window's root view is disabled and loses its touch listener
                // instead of the exception propagating.
                getWindow().getDecorView().setEnabled(false);
                getWindow().getDecorView().setOnTouchListener(null);
            }

        }
    };

    /* 地图点击监听 */
    BaiduMap.OnMapClickListener mMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng point) {
            // Null points are dropped; others are converted from Baidu coordinates to CtripLatLng
            // so the subclass hook never sees SDK coordinates.
            if (point == null) {
                return;
            }
            CtripLatLng ctripLatLng = CtripBaiduMapUtil.convertBaiduToAmap(point);
            CtripBaiduMapBaseActivity.this.onMapClick(ctripLatLng);
        }

        // Taps on the base map's own POI labels are ignored and reach no hook.
        @Override
        public void onMapPoiClick(MapPoi poi) {
        }
    };

    /* 地图双击监听 */
    BaiduMap.OnMapDoubleClickListener mMapDoubleClickListener = new BaiduMap.OnMapDoubleClickListener() {

        @Override
        public void onMapDoubleClick(LatLng point) {
            // Same null filter and coordinate conversion as the single-click path, forwarded to
            // onMapDoubleClick.
            if (point == null) {
                return;
            }
            CtripLatLng ctripLatLng = CtripBaiduMapUtil.convertBaiduToAmap(point);
            CtripBaiduMapBaseActivity.this.onMapDoubleClick(ctripLatLng);
        }
    };

    /* 地图长按监听 */
    BaiduMap.OnMapLongClickListener mMapLongClickListener = new BaiduMap.OnMapLongClickListener() {

        @Override
        public void onMapLongClick(LatLng point) {
            // Same null filter and coordinate conversion as the single-click path, forwarded to
            // onMapLongClick.
            if (point == null) {
                return;
            }
            CtripLatLng ctripLatLng = CtripBaiduMapUtil.convertBaiduToAmap(point);
            CtripBaiduMapBaseActivity.this.onMapLongClick(ctripLatLng);
        }
    };

    /* 点击我的地址marker的监听 */
    BaiduMap.OnMyLocationClickListener mMapLocationListener = new BaiduMap.OnMyLocationClickListener() {

        @Override
        public boolean onMyLocationClick() {
            CtripBaiduMapBaseActivity.this.onMyLocationClick();
            // 是否消耗了事件！
            return true;
        }

    };

    /* 点击默认生成的marker的监听 */
    BaiduMap.OnMarkerClickListener mMapMarkerClickListener = new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Wraps the SDK marker in a new CtripMarker for each click, so the hook receives the
            // project type rather than the SDK marker.
            CtripMarker ctripMarkerData = new CtripMarker(marker);
            CtripBaiduMapBaseActivity.this.onMarkerClick(ctripMarkerData);
            // 是否消耗了事件
            return true;
        }
    };

    /**
     * 记录当前地图显示的bounds
     */
    public static void setCurrentBounds(CtripBaiduMapBaseActivity activity,LatLngBounds bounds) {
        // Stores the bounds exactly as the SDK reports them, in Baidu coordinates;
        // getCurrentBounds converts them only when read.
        activity.mCurrentBounds = bounds;
    }

    /**
     * 设置地图监听事件
     */
    private boolean setMapListeners() {
        // Returns false and registers nothing when there is no map. mDrivingSearch is dereferenced
        // below, so setUpMapView must create it before calling this method, and reordering those
        // two steps would throw.
        if (mBaiduMap == null) {
            return false;
        }

        mBaiduMap.setOnMapLoadedCallback(mMapLoadedListener);
        mBaiduMap.setOnMapClickListener(mMapClickListener);
        mBaiduMap.setOnMapDoubleClickListener(mMapDoubleClickListener);
        mBaiduMap.setOnMapLongClickListener(mMapLongClickListener);
        mBaiduMap.setOnMarkerClickListener(mMapMarkerClickListener);
        mBaiduMap.setOnMyLocationClickListener(mMapLocationListener);
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        // Installs the route-drawing listener as the default; calculateWalkingDT and
        // calculateDrivingDT later swap in mDTCalculateListener, and each drawing route method
        // sets this one back before its search.
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);

        return true;
    }

    /**
     * 添加自定义弹出窗口
     */
    public void addInfoWindow(View view, CtripLatLng position, int yOffset,
            InfoWindow.OnInfoWindowClickListener onClickListener) {
        // Returns without showing anything when the position or map is missing. Without a click
        // listener the view itself is shown; with one, the view is first turned into a bitmap
        // descriptor for the InfoWindow constructor that accepts a listener. The window is kept in
        // mInfoWindow for isInfoWindowShown and hideInfoWindow.
        if (position == null || mBaiduMap == null) {
            return;
        }

        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(position);
        if (onClickListener == null) {
            mInfoWindow = new InfoWindow(view, latlng, yOffset);
        } else {
            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
            mInfoWindow = new InfoWindow(bd, latlng, yOffset, onClickListener);
        }

        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * initialize data
     */
    public abstract void initObjects();

    /**
     * initialize view
     */
    public abstract void initView();

    /**
     * 默认中心点的图标
     * 
     * @param centerLatLng
     */
    public void addCenterMarker(CtripLatLng centerLatLng) {
        addCenterMarker(centerLatLng, null);
    }

    /**
     * 自定义中心点图标
     * 
     * @param latlng
     * @param title
     */
    public void addCenterMarker(CtripLatLng latlng, String title) {
        // Returns early on a missing map or point. The icon is anchored at 0.5, 0.5 so its center
        // sits on the point, and an empty or null title leaves the title option unset.
        if (mBaiduMap == null || latlng == null) {
            return;
        }

        if (mCenterMarker != null) {
            mCenterMarker.remove();
        }

        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(latlng);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(DrawableResources.common_icon_round))
                .anchor(0.5f, 0.5f);
        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }
        mCenterMarker = (Marker) mBaiduMap.addOverlay(options);
        // Reports the added overlay with the inherited PageCode, as most overlay methods here do;
        // setCenterAndAddCircle and addInfoWindow do not report.
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }


    /**
     *  默认中心区域图标
     * @param radius
     */
    public void addCenterCircle(int radius) {
        // Delegates with fixed fill and stroke colors and a stroke width of 2.
        addCenterCircle(radius, 0x1467b1ff, 0xff0088ff, 0x2);
    }

    public void addCenterCircle(int radius, int fillColor, int strokeColor, int strokeWidth) {
        if (mBaiduMap != null) {
            if (mCenterCircle != null) {
                mCenterCircle.remove();
            }

            // The circle is centered on the current camera target, not on a passed point, so it
            // should be called after the camera has moved to where the circle belongs; a previous
            // center circle is removed first, and nothing happens without a map.
            CircleOptions circleOpt = new CircleOptions().center(mBaiduMap.getMapStatus().target)
                    .radius(radius).fillColor(fillColor).stroke(new Stroke(strokeWidth, strokeColor));
            mCenterCircle = (Circle) mBaiduMap.addOverlay(circleOpt);
            CtripBaiduMapUtil.logMarkerAdd(PageCode);
        }
    }

    /**
     * 以给定点为中心，按半径调整视野并添加圆形区域
     * 
     * @param centerLatLng
     * @param radius
     */
    public void setCenterAndAddCircle(CtripLatLng centerLatLng, int radius) {
        if (mBaiduMap == null || centerLatLng == null) {
            return;
        }

        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(centerLatLng);
        // Turns the radius into latitude and longitude offsets through CtripBaiduMapUtil, computed
        // from the original CtripLatLng values, then applies them to the converted Baidu point.
        double latitudeGap = CtripBaiduMapUtil.calcLatitudeAtLongituide(centerLatLng.longitude, radius);
        double longitudeGap = CtripBaiduMapUtil.calcLongitudeAtLatitude(centerLatLng.latitude, radius);

        // 限制在合法的经纬度范围内
        LatLng southWest = new LatLng(Math.max(latLng.latitude - latitudeGap, -90.0),
                Math.max(latLng.longitude - longitudeGap, -180.0));
        // Example of the clamping: a center at latitude 89.9 with a latitude gap of 0.5 gives a
        // north edge of min(90.4, 90.0) = 90.0 and a south edge of 89.4.
        LatLng northeast = new LatLng(Math.min(latLng.latitude + latitudeGap, 90.0),
                Math.min(latLng.longitude + longitudeGap, 180.0));
        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southWest)
                .build();
        // The camera animates to fit the box first; the circle below is then placed at the exact
        // converted center with the given radius.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));

        if (mCenterCircle != null) {
            mCenterCircle.remove();
        }
        // Uses its own fixed fill color, stroke color and stroke width of 5, independent of the
        // defaults in addCenterCircle.
        CircleOptions circleOpt = new CircleOptions().center(latLng).radius(radius)
                .fillColor(1298641407).stroke(new Stroke(5, -8871981));
        mCenterCircle = (Circle) mBaiduMap.addOverlay(circleOpt);
    }

    /**
     * 添加我的位置图标 默认
     * 
     * @param myLoc
     */
    public void addMyLocMarker(CtripLatLng myLoc) {
        addMyLocMarker(myLoc, null);
    }

    /**
     * 添加我的位置图标 自定义
     * 
     * @param latlng
     * @param title
     */
    public void addMyLocMarker(CtripLatLng latlng, String title) {
        if (mBaiduMap == null || latlng == null) {
            return;
        }

        // Same replace-then-add flow and icon as addCenterMarker, but tracked in mMyLocMarker, so
        // a center marker and a location marker can exist at the same time.
        if (mMyLocMarker != null) {
            mMyLocMarker.remove();
        }

        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(latlng);
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(DrawableResources.common_icon_round))
                .anchor(0.5f, 0.5f);

        if (!TextUtils.isEmpty(title)) {
            options.title(title);
        }

        mMyLocMarker = (Marker) mBaiduMap.addOverlay(options);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    /**
     * 默认兴趣点标记（大头针样式）
     * 
     * @param Latlng
     * @param resId
     * @param extraData
     * @return ctripMarker
     */
    public CtripMarker addNormalMarker(CtripLatLng Latlng, int resId, Bundle extraData) {
        // Anchor 0.5, 1 puts the bottom center of the icon on the point, which suits a pin image;
        // addDefaultLocateMarker uses 0.5, 0.5 for a centered icon instead.
        return addNormalMarkerByAnchor(Latlng, resId, 0.5f, 1f, extraData);
    }

    /**
     * 添加兴趣点标记
     * 
     * @param Latlng
     * @param drawableResourceId
     *            the drawable resource location
     * @param anchorX
     *            the X of anchor point
     * @param anchorY
     *            the Y of anchor point
     * @param extraData
     *            负责特定用户的数据的承载
     * @return ctripMarker
     */
    public CtripMarker addNormalMarkerByAnchor(CtripLatLng Latlng, int drawableResourceId,
            float anchorX, float anchorY, Bundle extraData) {
        // Returns null when the point or map is missing, so callers must check the result.
        // extraData is attached via extraInfo only when non-null and then travels with the SDK
        // marker.
        if (Latlng == null || mBaiduMap == null) {
            return null;
        }

        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(Latlng);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(drawableResourceId);

        MarkerOptions markerOpt = new MarkerOptions().position(latLng).icon(bitmapDescriptor)
                .anchor(anchorX, anchorY);
        if (extraData != null) {
            markerOpt.extraInfo(extraData);
        }
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);

        // Each call wraps the new SDK marker in a fresh CtripMarker; no field keeps the marker, so
        // removing it is left to the caller or to clearAllOverlaysAndInfoWindow.
        return new CtripMarker(marker);
    }

    /**
     *在给定位置添加默认的酒店兴趣点标识(大头针样式)
     * 
     * @param Latlng
     * @param extraData
     * @return ctripMarker
     */
    public CtripMarker addDefaultHotelLocateMarker(CtripLatLng Latlng, Bundle extraData) {
        // Pin-style anchor through addNormalMarker with the hotel locate drawable.
        return addNormalMarker(Latlng, DrawableResources.common_base_map_default_hotel_locate,
                extraData);
    }

    /**
     * 在给定位置添加默认的兴趣点标识(椭圆形，中心对齐)
     * 
     * @param Latlng
     * @param extraData
     * @return ctripMarker
     */
    public CtripMarker addDefaultLocateMarker(CtripLatLng Latlng, Bundle extraData) {
        // Center anchor rather than the pin anchor used by addNormalMarker.
        return addNormalMarkerByAnchor(Latlng,
                DrawableResources.common_base_map_default_locate, 0.5f,
                0.5f, extraData);

    }

    /**
     * 添加自定义兴趣点标识（对于自定义的view，请确保anchor已经按照设计要求在对应的位置上）
     * 
     * @param Latlng
     * @param view
     * @param extraData
     * @return ctripMarker
     */
    public CtripMarker addSpecialMarker(CtripLatLng Latlng, View view, Bundle extraData) {
        // Pin anchor 0.5, 1 for a custom view; as the Javadoc says, the view's own layout must
        // already put its tip where that anchor expects it.
        return addSpecialMarkerByAnchor(Latlng, view, 0.5f, 1f, extraData);
    }

    /**
     * 添加自定义兴趣点标识
     * 
     * @param Latlng
     * @param view
     * @param anchorX
     *            the X of anchor point
     * @param anchorY
     *            the Y of anchor point
     * @param extraData
     * @return ctripMarker
     */
    public CtripMarker addSpecialMarkerByAnchor(CtripLatLng Latlng, View view, float anchorX,
            float anchorY, Bundle extraData) {
        if (Latlng == null || mBaiduMap == null) {
            return null;
        }

        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(Latlng);
        // The view is rendered into a bitmap descriptor at call time, so later changes to the view
        // do not update the marker.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);

        MarkerOptions markerOpt = new MarkerOptions().position(latLng).icon(bitmapDescriptor)
                .anchor(anchorX, anchorY);
        if (extraData != null) {
            markerOpt.extraInfo(extraData);
        }
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);

        return new CtripMarker(marker);
    }

    /**
     * 添加自定义兴趣点标识
     * 
     * @param Latlng
     * @param bitmap
     * @param anchorX
     *            the X of anchor point
     * @param anchorY
     *            the Y of anchor point
     * @param extraData
     * @return ctripMarker
     */
    public CtripMarker addSpecialMarkerByAnchor(CtripLatLng Latlng, Bitmap bitmap, float anchorX,
            float anchorY, Bundle extraData) {
        if (Latlng == null || mBaiduMap == null) {
            return null;
        }

        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(Latlng);
        // Same flow as the view overload, but the icon comes from an already rendered bitmap.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        MarkerOptions markerOpt = new MarkerOptions().position(latLng).icon(bitmapDescriptor)
                .anchor(anchorX, anchorY);
        if (extraData != null) {
            markerOpt.extraInfo(extraData);
        }
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);

        return new CtripMarker(marker);
    }

    /**
     * 请传入有序的多组CtripLatLng
     * 
     * @param Latlngs
     * @param lineColor
     * @param dottedLine
     * @param width
     *            线宽
     * @param extraData
     */
    public void addPolyLineOverlay(ArrayList<CtripLatLng> Latlngs, int lineColor,
            boolean dottedLine, int width, Bundle extraData) {
        // Null or empty lists return without drawing. Points are converted one by one in input
        // order, since the polyline joins them in that sequence.
        if (Latlngs == null || Latlngs.size() <= 0 || mBaiduMap == null) {
            return;
        }

        List<LatLng> points = new ArrayList<LatLng>();
        for (CtripLatLng poi : Latlngs) {
            points.add(CtripBaiduMapUtil.convertCtripLatLngToBaidu(poi));
        }
        PolylineOptions polylineOpt = new PolylineOptions().points(points).color(lineColor)
                .dottedLine(dottedLine).width(width);
        if (extraData != null) {
            polylineOpt.extraInfo(extraData);
        }
        Polyline polyline = (Polyline) mBaiduMap.addOverlay(polylineOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    /**
     * 根据所给坐标添加多边形
     * 
     * @param Latlngs
     * @param fillColor
     * @param strokneColor
     * @param strokeWidth
     * @param extraData
     */
    public Polygon addPolygonOverlay(ArrayList<CtripLatLng> Latlngs, int fillColor,
            int strokneColor, int strokeWidth, Bundle extraData) {
        // Same null and empty handling as the polyline method, but the created Polygon is returned
        // so callers can remove or restyle it; null is returned when nothing was drawn.
        if (Latlngs == null || Latlngs.size() <= 0 || mBaiduMap == null) {
            return null;
        }

        List<LatLng> points = new ArrayList<LatLng>();
        for (CtripLatLng Latlng : Latlngs) {
            points.add(CtripBaiduMapUtil.convertCtripLatLngToBaidu(Latlng));
        }
        Stroke stroke = new Stroke(strokeWidth, strokneColor);
        PolygonOptions polygonOpt = new PolygonOptions().points(points).fillColor(fillColor)
                .stroke(stroke);
        if (extraData != null) {
            polygonOpt.extraInfo(extraData);
        }
        Polygon polygon = (Polygon) mBaiduMap.addOverlay(polygonOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
        return polygon;
    }

    /**
     * draw arc
     * 
     * @param start
     * @param over
     * @param center
     * @param fillColor
     * @param strokeWidth
     * @param extraData
     */
    public void addArcOverlay(CtripLatLng start, CtripLatLng over, CtripLatLng center,int fillColor,int strokeWidth, Bundle extraData) {
        // Draws only when all three points and the map exist; each point is converted to Baidu and
        // handed to ArcOptions in the order start, over, center.
        if (start == null || over == null || center == null || mBaiduMap == null) {
            return;
        }

        LatLng convertStartCenter = CtripBaiduMapUtil.convertCtripLatLngToBaidu(start);
        LatLng convertOverCenter = CtripBaiduMapUtil.convertCtripLatLngToBaidu(over);
        LatLng convertAroundCenter = CtripBaiduMapUtil.convertCtripLatLngToBaidu(center);

        ArcOptions arcOpt = new ArcOptions().points(convertStartCenter, convertOverCenter,convertAroundCenter).color(fillColor).width(strokeWidth);
        if (extraData != null) {
            arcOpt.extraInfo(extraData);
        }

        CtripBaiduMapUtil.logMarkerAdd(PageCode);
        Arc arc = (Arc) mBaiduMap.addOverlay(arcOpt);
    }
    
    /**
     * add dot
     */
    public void addDotOverlay(CtripLatLng position, int surfaceColor,int dotRadius, Bundle extraData) {
        // Draws a filled dot of dotRadius at the converted position; only the position and map are
        // null-checked.
        if (position == null || mBaiduMap == null) {
            return; 
        }
        
        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(position);

        DotOptions dotOpt = new DotOptions()
        .color(surfaceColor)
        .center(latlng)
        .radius(dotRadius);

        if (extraData != null) {
            dotOpt.extraInfo(extraData);
        }

        Dot dot = (Dot) mBaiduMap.addOverlay(dotOpt);

        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    /**
     * add text
     * 
     * @param position
     * @param text
     * @param fontSize
     * @param fontColor
     * @param surfaceColor
     * @param extraData
     */
    public void addTextOverlay(CtripLatLng position, String text, int fontSize, int fontColor,int surfaceColor, Bundle extraData) {
        // The text is passed on as given; only the position and map are null-checked before the
        // text overlay is built.
        if (position == null || mBaiduMap == null) {
            return;
        }

        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(position);

        TextOptions textOpt = new TextOptions().position(latlng)
                .text(text).fontSize(fontSize)
                .fontColor(fontColor).bgColor(surfaceColor);

        if (extraData != null) {
            textOpt.extraInfo(extraData);
        }
        Text textOverlay = (Text) mBaiduMap.addOverlay(textOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    // =======================================自定义显示窗口===================================

    /**
     * 窗口对象
     */
    protected InfoWindow mInfoWindow;

    @Override
    public void onCreate(final Bundle pth) {
        // The no-title feature is requested before super.onCreate because Android only accepts
        // window features before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(pth);

        // 在使用SDK各组件之前初始化Android context
        CtripBaiduMapUtil.initBaiduSDK(getApplicationContext());

        Intent intent = getIntent();
        if (intent != null) {
            mShowMenu = intent.getBooleanExtra("showMenu", false);
        }

        // initObjects and initView run before setUpMapView, so mMapView must be assigned in one of
        // them; any map call made inside those hooks still sees a null mBaiduMap.
        initObjects();
        initView();
        setUpMapView();
    }

    /**
     * every map should open
     */
    public void setUpMapView() {
        // Does nothing when mMapView is null, which leaves mBaiduMap, mUiSettings and
        // mDrivingSearch null; the map methods then return early on their null checks, while the
        // route methods that use mDrivingSearch directly need this setup to have run.
        if (mMapView != null) {
            mBaiduMap = mMapView.getMap();
            mUiSettings = mBaiduMap.getUiSettings();
            //初始化搜索模块，注册事件监听
            mDrivingSearch = RoutePlanSearch.newInstance();
            setMapListeners();
        }
    }

    // =============================================算路模块=========================================
    OnGetRoutePlanResultListener mGetRoutePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            boolean isSucceed = false;
            int distance = 0;
            int time = 0;
            // Success needs a non-null result with NO_ERROR, and then the first route line is
            // used. On the first success the walking overlay is created and registered as the
            // map's marker click listener.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (mWalkingOverlay == null) {
                    mWalkingOverlay = new CtripBaiduWalkingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(mWalkingOverlay);
                }
                WalkingRouteLine line = result.getRouteLines().get(0);
                distance = line.getDistance();
                time = line.getDuration();
                mWalkingOverlay.setData(line);
                // Data is set before drawing so the overlay knows the line, and zoomToSpan then
                // fits the camera to the drawn route.
                mWalkingOverlay.addToMap();
                mWalkingOverlay.zoomToSpan();
                isSucceed = true;
            }
            CtripBaiduMapBaseActivity.this.onGetWalkingRouteResult(isSucceed, distance, time);
        }

        // Transit, mass transit, indoor, integral and biking results are ignored; this class only
        // issues walking and driving searches.
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            boolean isSucceed = false;
            int distance = 0;
            int time = 0;
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                // 获取路径规划数据,(以返回的第一条数据为例)
                // 为DrivingRouteOverlay实例设置数据
                if (mDrivingOverlay == null) {
                    // Stored through the static setter; the next line reads the field back to
                    // register the same instance as the marker click listener.
                    setDrivingOverlay(CtripBaiduMapBaseActivity.this,
                            new CtripBaiduDrivingRouteOverlay(mBaiduMap));
                    mBaiduMap.setOnMarkerClickListener(mDrivingOverlay);
                }
                // Distance and duration come from the first returned line, the same line the
                // overlay draws; on failure the hook still runs with isSucceed false and both
                // values 0.
                DrivingRouteLine line = result.getRouteLines().get(0);
                distance = line.getDistance();
                time = line.getDuration();
                mDrivingOverlay.setData(line);
                // 在地图上绘制DriverRouteOverlay
                mDrivingOverlay.addToMap();
                mDrivingOverlay.zoomToSpan();
                isSucceed = true;
            }
            CtripBaiduMapBaseActivity.this.onGetDrivingRouteResult(isSucceed, distance, time);
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {
        }

        @Override
        public void onGetIntegralRouteResult(IntegralRouteResult result) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
        }
    };

    /**
     * @param startLatLng
     * @param endLatLng
     */
    public void addDrivingRoute(CtripLatLng startLatLng, CtripLatLng endLatLng) {
        // 设置起终点信息
        PlanNode stNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(startLatLng));
        PlanNode enNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(endLatLng));

        // Both endpoints are converted to Baidu before building plan nodes. The drawing listener
        // is reinstalled on every call because the DT calculation methods replace it on the shared
        // search object; the result arrives later in mGetRoutePlanListener.
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);
        mDrivingSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                .to(enNode));

        UBTLogUtil.logTrace("o_map_DrivingRoute", null);
    }

    /**
     * 
     * @param startLatLng
     * @param endLatLng
     * @param policy
     * @param drivingTrafficPolicy
     */
    public void addDrivingRoute(CtripLatLng startLatLng, CtripLatLng endLatLng,
            DrivingRoutePlanOption.DrivingPolicy policy,
            DrivingRoutePlanOption.DrivingTrafficPolicy drivingTrafficPolicy) {
        // 设置起终点信息
        PlanNode stNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(startLatLng));
        PlanNode enNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(endLatLng));

        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);
        // Same flow as the two-point overload, adding the route policy and traffic policy to the
        // search options.
        mDrivingSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                .to(enNode).policy(policy)
                .trafficPolicy(drivingTrafficPolicy));

        UBTLogUtil.logTrace("o_map_DrivingRoute", null);
    }

    /**
     * @param startLatLng
     * @param endLatLng
     */
    public void addWalkingRoute(CtripLatLng startLatLng, CtripLatLng endLatLng) {
        // 设置起终点信息
        PlanNode stNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(startLatLng));
        PlanNode enNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(endLatLng));

        // Walking search on the same shared object, with the drawing listener restored first for
        // the same reason as in addDrivingRoute.
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);
        mDrivingSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode)
                .to(enNode));

        UBTLogUtil.logTrace("o_map_WalkingRoute", null);
    }

    /**
     * Negative dialog buttons need no action here.
     */
    @Override
    public void onNegtiveBtnClick(String tag) {
    }

    public int countMarkerOnMap(List<CtripLatLng> Latlngs) {
        int number = 0;
        // Returns 0 when the map is missing or the list is null or empty. Otherwise two opposite
        // corners of the map view's frame are projected to map coordinates, bounds are built to
        // contain both, and each converted point inside is counted; an exception stops counting
        // and returns the number reached so far.
        if (mBaiduMap != null && Latlngs != null && Latlngs.size() != 0) {
            try {
                Projection projection = mBaiduMap.getProjection();
                // Example: with five points of which two fall inside the projected rectangle, the
                // method returns 2.
                LatLng leftTop = projection.fromScreenLocation(new Point(mMapView.getRight(),
                        mMapView.getTop()));
                LatLng rightBottom = projection.fromScreenLocation(new Point(mMapView.getLeft(),
                        mMapView.getBottom()));

                LatLngBounds bounds = new LatLngBounds.Builder().include(leftTop)
                        .include(rightBottom).build();

                for (CtripLatLng Latlng : Latlngs) {
                    if (bounds.contains(CtripBaiduMapUtil.convertCtripLatLngToBaidu(Latlng))) {
                        number++;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return number;
    }

    public float getMapScreenRadius() {
        float radius = 0;
        if (mBaiduMap != null) {
            // Measures from the camera target to the screen point at half the display width on the
            // top edge, both converted to CtripLatLng, with CtripBaiduMapUtil.getDistance. The
            // display width is used, not the map view's size, so the result matches the view only
            // when the map spans the screen width; it is 0 without a map or on exception.
            CtripLatLng centerLatLng = CtripBaiduMapUtil.convertBaiduToAmap(mBaiduMap
                    .getMapStatus().target);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;

            try {
                CtripLatLng centerEdgePoint = CtripBaiduMapUtil.convertBaiduToAmap(mBaiduMap
                        .getProjection().fromScreenLocation(new Point(width / 2, 0)));
                radius = (float) CtripBaiduMapUtil.getDistance(centerLatLng, centerEdgePoint);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return radius;
    }

    /**
     * The zoom getters each return 0 when there is no map; refreshZoomBtn compares their results
     * directly.
     */
    public float getMapZoomLevel() {
        float zoomLevel = 0.0f;

        if (mBaiduMap != null) {
            zoomLevel = mBaiduMap.getMapStatus().zoom;
        }

        return zoomLevel;
    }

    public float getMapMaxZoomLevel() {
        float zoomLevel = 0.0f;

        if (mBaiduMap != null) {
            zoomLevel = mBaiduMap.getMaxZoomLevel();
        }

        return zoomLevel;
    }

    public float getMapMinZoomLevel() {
        float zoomLevel = 0.0f;

        if (mBaiduMap != null) {
            zoomLevel = mBaiduMap.getMinZoomLevel();
        }

        return zoomLevel;
    }

    // ====================================地图属性==========================================

    /**
     * @param flg
     */
    public void setZoomGestureEnable(boolean flg) {
        // Each gesture and compass toggle here is a no-op until setUpMapView has fetched
        // mUiSettings.
        if (mUiSettings == null) {
            return;
        }

        mUiSettings.setZoomGesturesEnabled(flg);
    }

    /**
     * @param flg
     */
    public void setScrollGesturesEnable(boolean flg) {
        if (mUiSettings == null) {
            return;
        }

        mUiSettings.setScrollGesturesEnabled(flg);
    }

    /**
     * 
     * @param flg
     */
    public void setCompassEnable(boolean flg) {
        if (mUiSettings == null) {
            return;
        }

        mUiSettings.setCompassEnabled(flg);
    }

    /**
     * @param flg
     */
    public void setOverlookGesturesEnable(boolean flg) {
        if (mUiSettings == null) {
            return;
        }

        mUiSettings.setOverlookingGesturesEnabled(flg);
    }

    /**
     * @param flg
     */
    public void setRotateGesturesEnable(boolean flg) {
        if (mUiSettings == null) {
            return;
        }

        mUiSettings.setRotateGesturesEnabled(flg);
    }

    /**
     * @param mode
     */
    public void setMapPoiEnable(boolean mode) {
        // POI labels and buildings are toggled on the map itself, so these check mBaiduMap rather
        // than mUiSettings.
        if (mBaiduMap == null) {
            return;
        }

        mBaiduMap.showMapPoi(mode);
    }

    /**
     * 
     * @param zoomControls
     */
    public void showZoomControls(boolean zoomControls) {
        // Zoom and scale controls belong to the MapView, so these only need mMapView and work even
        // before setUpMapView.
        if (mMapView == null) {
            return;
        }

        mMapView.showZoomControls(zoomControls);
    }

    /**
     * @param zoomControls
     */
    public void showScaleControl(boolean zoomControls) {
        if (mMapView == null) {
            return;
        }

        mMapView.showScaleControl(zoomControls);
    }

    /**
     * @param mode
     */
    public void setBuildingsEnable(boolean mode) {
        if (mBaiduMap == null) {
            return;
        }

        mBaiduMap.setBuildingsEnabled(mode);
    }

    /**
     * 
     * @param maximum
     * @param minimum
     */
    public void setMaxAndMinZoomLevel(float maximum, float minimum) {
        // Calls mBaiduMap directly, so it requires setUpMapView to have created the map.
        mBaiduMap.setMaxAndMinZoomLevel(maximum, minimum);
    }

    public void setMapZoom(float zoom) {
        setMapZoom(zoom,false);
    }

    /**
     * zoomTo changes only the zoom level; animate chooses an animated transition over an immediate
     * status change.
     */
    public void setMapZoom(float zoom,boolean animate) {
        if (mBaiduMap != null) {
        	if(animate) {
        		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        	}else {
        		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        	}
        }
    }

    /**
     * 获取地图中心
     */
    public CtripLatLng getMapCenter() {
        // Returns the camera target converted to CtripLatLng, or null when the map or its status
        // is unavailable.
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            LatLng latLng = mBaiduMap.getMapStatus().target;
            return CtripBaiduMapUtil.convertBaiduToAmap(latLng);
        } 
        
        return null;
    }
    
    /**
     * 获取地图中心
     * 
     * @param isGPS
     */
    public CtripLatLng getMapCenter(boolean isGPS) {
    	
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            LatLng latLng = mBaiduMap.getMapStatus().target;
            // With isGPS true the raw Baidu target is wrapped into a CtripLatLng with its third
            // argument set to true and no conversion; with false it behaves like getMapCenter().
            if(isGPS)
            	return new CtripLatLng(latLng.latitude,latLng.longitude,true);
            else 
            	return CtripBaiduMapUtil.convertBaiduToAmap(latLng);
        } 
        
        return null;
    }
    
    /**
     * 
     * @param ctripLatLng
     *            设置地图中心，animate决定是否带动画
     */
    public void setMapCenter(CtripLatLng ctripLatLng,boolean animate) {
        if (mBaiduMap == null || ctripLatLng == null) {
            return;
        }

        // newLatLng moves only the center and leaves the zoom level as it is; animate picks the
        // animated or immediate form.
        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(ctripLatLng);
        if(animate)
        	mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
        else
        	mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latlng));
    }
    
    /**
     * 
     * @param ctripLatLng
     *            设置地图中心带动画，保持当前缩放级别
     */
    public void setMapCenter(CtripLatLng ctripLatLng) {
        // Also returns when the map status is null, because the current zoom is read from it to
        // keep the level while the center animates.
        if (mBaiduMap == null || ctripLatLng == null || mBaiduMap.getMapStatus() == null) {
            return;
        }

        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(ctripLatLng);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng,
                mBaiduMap.getMapStatus().zoom));
    }

    public void setMapCenter(CtripLatLng setLatLng, float zoom) {
        if (mBaiduMap == null || setLatLng == null) {
            return;
        }

        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(setLatLng);

        // Animated move to the point with an explicit zoom; the update is checked for null before
        // it is applied.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latlng, zoom);
        if (update != null) {
            mBaiduMap.animateMapStatus(update);
        }
    }

    /**
     * @param glGeo
     *            设置地图中心
     */
    public void setNoAnimMapCenter(CtripLatLng glGeo, float mapScaleLevel) {
        if (mBaiduMap == null || glGeo == null) {
            return;
        }

        LatLng latlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(glGeo);

        // Same as the zoomed setMapCenter, but applied immediately without animation.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latlng, mapScaleLevel);
        if (update != null) {
            mBaiduMap.setMapStatus(update);
        }
    }

    /**
     * @param overlookAngle
     *            设置地图俯视角度
     */
    public void setOverlookAngle(float overlookAngle, boolean animate) {
        // The update is built from a status that sets only the overlook angle; an animated change
        // runs over 500 ms. There is no map null check, so setUpMapView must have run.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .overlook(overlookAngle).build());
        if (animate) {
        	mBaiduMap.animateMapStatus(update, 500);
        } else {
        	mBaiduMap.setMapStatus(update);
        }
    }

    /**
     * 根据半径自动调整zoomLevel，目前没有考虑到地图大小，默认全屏
     * 
     * @param radius
     *            半径
     */
    public void autoZoomByRadium(float radius) {
        if (mBaiduMap == null || radius <= 0) {
            return;
        }

        LatLng center = mBaiduMap.getMapStatus().target;
        if (center == null) {
        	return ;
        }
        // Builds a box around the current camera target whose half-height is radius*0.0064 and
        // half-width radius*0.00784, then animates to fit it. Example: radius 5 gives gaps 0.032
        // and 0.0392, so a target at 31.0, 121.0 yields corners 30.968, 120.9608 and 31.032,
        // 121.0392.
        double latitudeGap = radius * 0.0064;
        double longitudeGap = radius * 0.00784;

        LatLng southWest = new LatLng(center.latitude - latitudeGap, center.longitude
                - longitudeGap);
        LatLng northeast = new LatLng(center.latitude + latitudeGap, center.longitude
                + longitudeGap);
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(southWest).include(
                northeast);

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * @param center
     * @param radius
     */
    public void autoZoomByRadium(CtripLatLng center, float radius) {
        if (mBaiduMap == null || center == null || radius <= 0) {
            return;
        }

        // Same box sizes as the other overload, but around the supplied center after converting it
        // to Baidu coordinates.
        LatLng convertCenter = CtripBaiduMapUtil.convertCtripLatLngToBaidu(center);
        double latitudeGap = radius * 0.0064;
        double longitudeGap = radius * 0.00784;

        LatLng southWest = new LatLng(convertCenter.latitude - latitudeGap, convertCenter.longitude
                - longitudeGap);
        LatLng northeast = new LatLng(convertCenter.latitude + latitudeGap, convertCenter.longitude
                + longitudeGap);
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(southWest).include(
                northeast);

        try {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        } catch (Exception e1) {
            // If the animation throws, the window's root view is disabled and its touch listener
            // cleared, the same handling as the onMapLoaded failure path but without logging.
            getWindow().getDecorView().setEnabled(false);
            getWindow().getDecorView().setOnTouchListener(null);
        }
    }

    /**
     * 屏幕放大
     */
    public void zoomIn() {
        // Animates one zoom step in; zoomOut below mirrors it, and both are no-ops without a map.
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    /**
     * 屏幕缩小
     */
    public void zoomOut() {
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * 刷新zoom Btn
     */
    public void refreshZoomBtn() {
        // Example: at zoom 19 with a maximum of 21 and a minimum of 4, both buttons stay enabled;
        // at zoom 21 the zoom-in button is disabled.
        mZoomInBtn.setEnabled(getMapZoomLevel() < getMapMaxZoomLevel());
        mZoomOutBtn.setEnabled(getMapZoomLevel() > getMapMinZoomLevel());
    }

    /**
     * 设置所有地图属性
     * */
    public void setAllProperties() {
        if (mMapProperties == null) {
            // A missing model is replaced by a default CtripBaiduMapParamModel, so the flags below
            // then come from its defaults.
            mMapProperties = new CtripBaiduMapParamModel();
        }

        // Each setter does its own null check, so calling this before setUpMapView applies only
        // the MapView controls; the zoom level is applied last and without animation.
        setZoomGestureEnable(mMapProperties.mNeedZoomGestures);
        setScrollGesturesEnable(mMapProperties.mNeedScrollGestures);
        setCompassEnable(mMapProperties.mNeedCompass);
        setOverlookGesturesEnable(mMapProperties.mNeedOverlookGestures);
        setRotateGesturesEnable(mMapProperties.mNeedRotateGestures);
        setMapPoiEnable(mMapProperties.mNeedMapPoi);
        showScaleControl(mMapProperties.mShowScale);
        showZoomControls(mMapProperties.mShowZoomControls);
        setBuildingsEnable(mMapProperties.mNeedBuildings);
        setMapZoom(mMapProperties.mZoom);
    }

    // =======================================地图提示信息===================================
    public void showProcessDialog(String titleStr, String contentStr, String tag, boolean isFinish,
            boolean isBackable, boolean isSpaceable) {
        // Builds a PROGRESS dialog whose tag lets the button callbacks identify it, and shows it
        // through CtripDialogManager with this activity as the callback target.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(
                CtripDialogType.PROGRESS, tag);
        builder.setTag(tag);
        builder.setDialogContext(contentStr);
        builder.setBackable(isFinish);
        builder.setSpaceable(isSpaceable);
        builder.setBussinessCancleable(isBackable);
        CtripDialogExchangeModel model = builder.creat();
        CtripDialogManager.show(getSupportFragmentManager(), model, null, this);
    }

    public void showErrorInfo(String tag, String title, String content, String positiveStr,
            boolean isFinsh, boolean isSpaceable) {
        // SINGLE-button dialog; its button click comes back through onSingleBtnClick with the same
        // tag.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(
                CtripDialogType.SINGLE, tag);

        builder.setDialogContext(content);
        builder.setTag(tag);
        builder.setDialogTitle(title);
        builder.setBackable(isSpaceable);

        builder.setSpaceable(isFinsh);
        builder.setSingleText(positiveStr);

        CtripDialogExchangeModel model = builder.creat();
        CtripDialogManager.show(getSupportFragmentManager(), model, null, this);
    }

    public void showExecuteInfoDialog(String title, String content, String tag,
            boolean spaceCancleable, boolean backCancleable, String postiveStr, String negtiveStr) {
        // EXCUTE dialog with two buttons; empty button texts are not passed to the builder, and
        // clicks return through onPositiveBtnClick or onNegtiveBtnClick with the tag.
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(
                CtripDialogType.EXCUTE, tag);

        builder.setTag(tag);
        builder.setDialogContext(content);
        builder.setBackable(backCancleable);

        if (!TextUtils.isEmpty(postiveStr)) {
            builder.setPostiveText(postiveStr);
        }

        if (!TextUtils.isEmpty(negtiveStr)) {
            builder.setNegativeText(negtiveStr);
        }

        CtripDialogExchangeModel model = builder.creat();
        CtripDialogManager.show(getSupportFragmentManager(), model, null, this);
    }

    @Override
    public void onSingleBtnClick(String tag) {
        // Only the network-not-connected dialog reacts: a channel number is fetched through Bus
        // and passed to the call action. The tag must be non-null because equals is called on it.
        if (tag.equals(NET_NOT_CONNECTED_DIALOG)) {           
            Bus.callData(this, "call/goCall", this, Bus.callData(FoundationContextHolder.context, "call/getChannelNumber"),null,null);
        }
    }

    @Override
    public void onPositiveBtnClick(String tag) {
        if (tag.equals(NET_NOT_CONNECTED_DIALOG)) {
            Bus.callData(this, "call/goCall", this, Bus.callData(FoundationContextHolder.context, "call/getChannelNumber"),null,null);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * when menu closed so remove this menuitem
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
        // Items are removed only when the activity was launched with showMenu true; exceptions
        // from removal are printed and swallowed.
        if (mShowMenu) {
            try {
                menu.removeItem(MENU_ORDER);
                menu.removeItem(MENU_LOGIN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty hooks driven by mMapStatusChangeListener; subclasses override them to react to camera
     * movement.
     */
    public void onMapStatusChangeStart() {
    }

    /**
     * reason is the SDK's change reason, passed through unchanged.
     */
    public void onMapStatusChangeStart(int reason) {
    }

    public void onMapStatusChange() {
    }

    public void onMapStatusChangeFinish() {
    }

    /**
     * Called from mMapLoadedListener after mCurrentBounds has been seeded; an exception thrown
     * here triggers that listener's failure handling.
     */
    public void onMapLoaded() {

    }

    public void onMyLocationClick() {
    }

    /**
     * @param marker
     *            点击自动生成的fakeMarker
     */
    public void onMarkerClick(CtripMarker marker) {
    }

    /**
     * @param latLng
     *            Map click
     */
    public void onMapClick(CtripLatLng latLng) {
    }

    /**
     * @param latLng
     *            Map double click
     */
    public void onMapDoubleClick(CtripLatLng latLng) {
    }

    /**
     * @param latLng
     *            Map keep long click
     */
    public void onMapLongClick(CtripLatLng latLng) {
    }

    /**
     * 是否Present显示的是infowindow
     * 
     */
    public boolean isInfoWindowShown() {
        // True from addInfoWindow until hideInfoWindow or clearAllOverlaysAndInfoWindow sets
        // mInfoWindow to null; it reports this class's reference, not a query to the SDK.
        return mInfoWindow != null ? true : false;
    }

    /**
     * 隐藏自定义弹窗
     */
    public void hideInfoWindow() {

        // Without a map the reference is kept, so isInfoWindowShown keeps returning true.
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
            mInfoWindow = null;
        }

    }

    /**
     * 清除所有覆盖物和弹窗
     */
    public void clearAllOverlaysAndInfoWindow() {
        if (mBaiduMap != null) {
            // clear removes every overlay on the map, but only mInfoWindow is reset here; the
            // marker, circle and route overlay fields keep their references.
            mBaiduMap.clear();
            mInfoWindow = null;
        }
    }

    /**
     * 清除路线规划的 overlay
     */
    public void clearRouteOverlay() {

        // Removes drawn routes but keeps the overlay instances, which the route listener reuses
        // for the next successful result.
        if (mDrivingOverlay != null) {
            mDrivingOverlay.removeFromMap();
        }
        if (mWalkingOverlay != null) {
            mWalkingOverlay.removeFromMap();
        }
    }

    /**
     * 根据边缘点设置中心焦点和缩放水平
     * 
     * @param minLatLng
     * @param maxLatLng
     */
    public void autoZoomToSpan(CtripLatLng minLatLng, CtripLatLng maxLatLng) {
        // Treats the two corners as ordinary points, so their order does not matter.
        autoZoomToSpan(new CtripLatLng[] { minLatLng, maxLatLng });
    }

    /**
     * 自动缩放（目前没有考虑到地图实际大小，默认全屏）
     * 
     * @param points
     *            点
     */

    public void autoZoomToSpan(CtripLatLng... points) {
        // Starts from opposite extremes so the first point sets every bound; rightLatitude and
        // leftLatitude end as the max and min latitude, bottomLongitude and topLongitude as the
        // max and min longitude. Example: points (31.2, 121.4) and (31.0, 121.6) give southwest
        // (31.0, 121.4) and northeast (31.2, 121.6). Every element must be non-null, and an empty
        // array leaves the start values in place.
        double rightLatitude = -Double.MAX_VALUE;
        double leftLatitude = Double.MAX_VALUE;
        double topLongitude = Double.MAX_VALUE;
        double bottomLongitude = -Double.MAX_VALUE;

        for (int i = 0; i < points.length; ++i) {
            CtripLatLng p = points[i];
            double lat = p.latitude;
            double lng = p.longitude;
            if (lat > rightLatitude) {
                rightLatitude = lat;
            }
            if (lat < leftLatitude) {
                leftLatitude = lat;
            }
            if (lng > bottomLongitude) {
                bottomLongitude = lng;
            }
            if (lng < topLongitude) {
                topLongitude = lng;
            }
        }

        if (mBaiduMap != null) {
            LatLng southWest = new LatLng(leftLatitude, topLongitude);
            LatLng northeast = new LatLng(rightLatitude, bottomLongitude);
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(northeast).include(
                    southWest);

            // The bounds still hold CtripLatLng values, which the LatLngBounds overload converts
            // because isGPS defaults to false.
            autoZoomToSpan(builder.build());
        }
    }

    /**
     * 自动缩放（目前没有考虑到地图实际大小，默认全屏）
     * 
     * @param isGPS
     * @param points
     *            点
     */
    public void autoZoomToSpan(boolean isGPS, CtripLatLng... points) {
        // Same min/max scan as the overload above; isGPS is passed on so the final step can skip
        // the conversion.
        double rightLatitude = -Double.MAX_VALUE;
        double leftLatitude = Double.MAX_VALUE;
        double topLongitude = Double.MAX_VALUE;
        double bottomLongitude = -Double.MAX_VALUE;

        for (int i = 0; i < points.length; ++i) {
            CtripLatLng p = points[i];
            double lat = p.latitude;
            double lng = p.longitude;
            if (lat > rightLatitude) {
                rightLatitude = lat;
            }
            if (lat < leftLatitude) {
                leftLatitude = lat;
            }
            if (lng > bottomLongitude) {
                bottomLongitude = lng;
            }
            if (lng < topLongitude) {
                topLongitude = lng;
            }
        }

        if (mBaiduMap != null) {
            LatLng southWest = new LatLng(leftLatitude, topLongitude);
            LatLng northeast = new LatLng(rightLatitude, bottomLongitude);
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(northeast).include(
                    southWest);

            autoZoomToSpan(builder.build(), isGPS);
        }
    }

    /**
     * 自动缩放,由外部计算好southWest和northeast
     * 
     */
    public void autoZoomToSpan(LatLngBounds bounds) {
    	autoZoomToSpan(bounds, false);
    }

    /**
     * 自动缩放,由外部计算好southWest和northeast
     * 
     * @param bounds
     * @param isGPS
     *            为true时直接使用bounds中的坐标，不做转换
     */
    public void autoZoomToSpan(LatLngBounds bounds, boolean isGPS) {
        if (mBaiduMap != null) {
        	// The incoming bounds are read as CtripLatLng corners and must be non-null once a map
        	// exists.
        	CtripLatLng northeast = new CtripLatLng(bounds.northeast.latitude, bounds.northeast.longitude);
        	CtripLatLng southwest = new CtripLatLng(bounds.southwest.latitude, bounds.southwest.longitude);
        	LatLng northeastLatLng;
        	LatLng southwestLatLng;
        	// With isGPS false both corners are converted to Baidu coordinates, otherwise they are
        	// used as they are; the rebuilt rectangle is then animated to fit.
        	if(!isGPS) {
        		northeastLatLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(northeast);
        		southwestLatLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(southwest);
        	} else {
        		northeastLatLng = new LatLng(northeast.latitude, northeast.longitude);
        		southwestLatLng = new LatLng(southwest.latitude, southwest.longitude);
        	}

            LatLngBounds rectangle = new LatLngBounds.Builder().include(northeastLatLng).include(
            		southwestLatLng).build();

            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(rectangle);
            if (u != null) {
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the route search before the superclass teardown; it is null when setUpMapView
        // never ran.
        if (mDrivingSearch != null) {
            mDrivingSearch.destroy();
        }
        super.onDestroy();
    }

	/**
	 * Receive the outcome of drawing searches from mGetRoutePlanListener; distance and time stay 0
	 * when isSucceed is false and otherwise come straight from the SDK route line.
	 */
	public void onGetWalkingRouteResult(boolean isSucceed, int distance,int time) {
	}

	public void onGetDrivingRouteResult(boolean isSucceed, int distance,int time) {
	}
	
	/**
	 * Receive results of calculateWalkingDT and calculateDrivingDT, which report distance and time
	 * without drawing anything.
	 */
	public void onGetWalkingDTResult(boolean isSucceed, int distance, int time) {
	}
	
	public void onGetDrivingDTResult(boolean isSucceed, int distance, int time) {
	}
	
	public void calculateWalkingDT(CtripLatLng startLatLng,CtripLatLng endLatLng) {
        PlanNode stNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(startLatLng));
        // 设置起终点信息
        PlanNode enNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(endLatLng));

        // Swaps the shared search's listener to mDTCalculateListener, so the result only reports
        // distance and time; a later addDrivingRoute or addWalkingRoute switches it back to
        // drawing.
        mDrivingSearch.setOnGetRoutePlanResultListener(mDTCalculateListener);
        mDrivingSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode)
                .to(enNode));

        UBTLogUtil.logTrace("o_map_WalkingDT", null);
	}
	
	public void calculateDrivingDT(CtripLatLng startLatLng,CtripLatLng endLatLng) {
        PlanNode stNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(startLatLng));
        // 设置起终点信息
        PlanNode enNode = PlanNode.withLocation(CtripBaiduMapUtil
                .convertCtripLatLngToBaidu(endLatLng));

        mDrivingSearch.setOnGetRoutePlanResultListener(mDTCalculateListener);
        // Driving counterpart of calculateWalkingDT, with the same listener swap.
        mDrivingSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode)
                .to(enNode));

        UBTLogUtil.logTrace("o_map_DrivingDT", null);
	}
	
	OnGetRoutePlanResultListener mDTCalculateListener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			boolean isSucceed = false;
			int distance = 0;
			int time = 0;
			
			// Success needs NO_ERROR and a non-null first route line; the overlays are never
			// touched on this path.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				WalkingRouteLine routeLine = result.getRouteLines().get(0);
				if(routeLine != null) {
					distance = routeLine.getDistance();
					time = routeLine.getDuration();
					isSucceed = true;
				}
			}
			
			CtripBaiduMapBaseActivity.this.onGetWalkingDTResult(isSucceed, distance, time);
		}

		// Other route types are ignored here as in the drawing listener.
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
		}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			boolean isSucceed = false;
			int distance = 0;
			int time = 0;
			
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				DrivingRouteLine routeLine = result.getRouteLines().get(0);
				if(routeLine != null) {
					distance = routeLine.getDistance();
					time = routeLine.getDuration();
					isSucceed = true;
				}
			}
			
			CtripBaiduMapBaseActivity.this.onGetDrivingDTResult(isSucceed, distance, time);
		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {
		}

		@Override
		public void onGetIntegralRouteResult(IntegralRouteResult result) {
		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}
	};

    /**
     * 根据latLngs中所有的点信息获取LatLngBounds
     */
    public LatLngBounds getLatLngBounds(List<CtripLatLng> latLngs) {
        // Null entries are skipped and coordinates are copied into Baidu LatLng values without
        // conversion; a null or empty list builds bounds from no points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (latLngs != null && latLngs.size() > 0) {
            for (int i = 0; i < latLngs.size(); i++) {
                CtripLatLng location = latLngs.get(i);
                if (location != null) {
                    builder.include(new LatLng(location.latitude, location.longitude));
                }
            }
        }

        return builder.build();
    }

    /**
     * @return the mCurrentBounds
     */
    public LatLngBounds getCurrentBounds() {
        // Returns null until onMapLoaded or a finished status change has stored bounds.
        if (mCurrentBounds == null) {
            return null;
        }
        // Both stored Baidu corners are converted to CtripLatLng and repacked, so the result holds
        // converted values, the form autoZoomToSpan(LatLngBounds) expects with isGPS false.
        CtripLatLng min = CtripBaiduMapUtil.convertBaiduToAmap(mCurrentBounds.southwest);
        CtripLatLng max = CtripBaiduMapUtil.convertBaiduToAmap(mCurrentBounds.northeast);

        LatLngBounds bounds = new LatLngBounds.Builder().include(
                new LatLng(min.latitude, min.longitude)).include(
                new LatLng(max.latitude, max.longitude)).build();
        return bounds;
    }

}
