/*
 * Hosts a map from the Baidu map SDK inside a sliding bottom-panel layout and maps the shared map
 * controller interfaces onto that SDK. The map is a MapView, or a TextureMapView when the boolean
 * constructor asks for one. Construction inflates the layout, creates the map, makes this object
 * the SDK's load, status, click, long-click and render listener, and starts a 15000 ms load
 * timeout. onMapLoaded cancels that timeout, runs queued work, applies deferred scale-control and
 * style settings, and only then registers marker click and drag handling. Caller coordinates go
 * through convertBD02LatLng before any overlay, camera or projection call, and markers, routes,
 * lines, polygons and circles are kept in identifier-keyed collections so they can be removed one
 * by one. The host must forward onResume, onPause and onDestroy, and static business-type and
 * style fields are shared by every instance.
 */
package ctrip.android.map.baidu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.CircleDottedStrokeType;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.map.CMapProps;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapNavBarView;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.MapToolbarCallback;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.android.pkg.PackageInstallManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.geo.convert.GeoType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BottomSheetHolder;
import unnamed.LatLngsCallback;
import unnamed.MapLogoPosition;
import unnamed.MapPropertiesCallback;
import unnamed.MapRuntimeUtil;
import unnamed.MapStatusChangeListener;
import unnamed.MapViewController;
import unnamed.MapStatusListener;
import unnamed.ExtendedMapView;
import unnamed.PolygonCallback;
import unnamed.MapLayoutIds;
import unnamed.RunnableQueue;
import unnamed.MapProperties;
import unnamed.MapStyleables;
import unnamed.MapSearchCallback;
import unnamed.MapStyleLoader;
import unnamed.RouteSearchCallback;
import unnamed.ViewIds5;
import unnamed.RouteSearchListener;
import unnamed.MidLatLngCallback;
import unnamed.MapFeatureGate;
import unnamed.MapViewState;
import unnamed.MidLatLngsCallback;
import unnamed.MapStyleInfo;
import unnamed.MapRect;
import unnamed.MapRectCallback;
import unnamed.MarkerClickListener;
import unnamed.MapLongClickListener;
import unnamed.RouteSearchHelper;
import unnamed.MapLogUtil;
import unnamed.IndoorFloorSwitchCallback;
import unnamed.MapIconHolder;
import unnamed.IndoorMapRegionCallback;
import unnamed.MapBoundsUtil;
import unnamed.ScreenPointCallback;
import unnamed.ScreenPointsCallback;
import unnamed.CoordinateConvertCallback;
import unnamed.PolygonContainsListener;
import unnamed.DrawableResources4;
import unnamed.CoordinatesConvertCallback;
import unnamed.MapPolylineOptions;
import unnamed.TouchActionListener;
import unnamed.AnimationFinishListener;
import unnamed.LatLngCallback;

public class CBaiduMapView extends FrameLayout implements MapViewController<RouteController>, ExtendedMapView<RouteController>, BaiduMap.OnMapLoadedCallback, SlidingUpPanelLayout.PanelSlideListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMarkerDragListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLongClickListener, BaiduMap.OnMapRenderValidDataListener {

    /**
     * Bundle key under which each added marker stores its item's UUID in the SDK marker's extra
     * info. findMarkerByMarker reads it back, so SDK click and drag callbacks can be routed to the
     * owning BaiduMarkerItem.
     */
    public static final String EXTAR_MARKER_KEY = "extar_marker_key";

    /**
     * Pixel height of the panel's drag header, converted from 44 with getPixelFromDip. It is added
     * to panel heights only while dragContentView is visible.
     */
    public static final int panelHeadHeight = ResoucesUtils.getPixelFromDip(44);
    /**
     * Fixed pixel offset converted from 248. setPanelHeight adds it to the sliding panel height,
     * setExpandedHeight adds it to the container height, and getDefaultPanelContentHeight
     * subtracts it again, so the last two invert each other.
     */
    public static final int panelBaseHeight = ResoucesUtils.getPixelFromDip(248);

    /**
     * Business type shared by every instance. It is written by the XML constructor,
     * registerBizType and initBaiduMapView and cleared by any instance's onDestroy. getBizType
     * falls back to it when the instance field is empty.
     */
    public static String mBizType;

    public float collapsedHeight;
    /**
     * Kept in the unit passed to setAnchoredHeight. Every comparison converts it with
     * getPixelFromDip first, whereas expandedHeight is compared as pixels directly.
     */
    public float anchoredHeight;    //半开面板高度
    /**
     * Pixels. It stays zero until setExpandedHeight accepts a value, and setAnchoredHeight treats
     * zero as having no upper limit.
     */
    public float expandedHeight;    //全展开时的高度
    /**
     * Fraction last computed by setAnchoredHeight from where the anchored height lies between the
     * initial content height and the expanded height.
     */
    public float anchorRatio;

    /**
     * Static count of finished remove animations, shared by all instances. removeMarkers resets it
     * to zero on every call, and MarkerCountHandler reads it only when no per-call counter has
     * been assigned.
     */
    public static AtomicInteger markerCounter = new AtomicInteger(0);
    /**
     * Set by setMapCustomStyleId when an existing style id is replaced. It lets applyCustomStyle
     * run again after it has already applied once on this instance.
     */
    public static boolean customStyleChanged;
    /**
     * Static style selection shared by all instances. A non-empty id is applied through
     * MapStyleLoader; otherwise the file and channel name the style file.
     * enableMapCustomStyleForCRN(false) and onDestroy clear all three.
     */
    public static String customStyleFile, customStyleChannel, customStyleId;

    public Context context;
    /**
     * SDK map taken from whichever view initMap created. It stays null if creating that view
     * threw, and most methods then return without doing anything.
     */
    public BaiduMap baiduMap;
    public MapView mapView;
    public TextureMapView textureMapView;
    public MapLongClickListener cMapLongClickListener;
    /**
     * When false, dispatchTouchEvent still passes the event to children but reports it as not
     * handled. A false result on ACTION_DOWN keeps the rest of that gesture from being delivered
     * to this view.
     */
    public boolean mapTouchable = true;
    /**
     * Requested flag only. isAddAnnotationWithAnimation also requires API level 26 or later before
     * add and remove animations run.
     */
    public boolean addAnnotationWithAnimation;
    /**
     * mapCustomStyleEnabled is the caller's request and is honoured when the map loads.
     * customStyleApplied stops applyCustomStyle from repeating unless customStyleChanged is set.
     */
    public boolean mapCustomStyleEnabled, customStyleApplied;
    public FrameLayout mapContainer;
    public SlidingUpPanelLayout slidingPanel;
    public RelativeLayout panelContainer;
    public CtripMapToolBarView toolBarView;
    public CtripMapNavBarView navBarView;
    public FrameLayout customContentView;
    public LinearLayout heightChangeView;
    public View dragContentView, arrowView;
    public TextView headTextView;
    /**
     * Last positive extra panel height in pixels passed to setPanelHeight. It is re-applied
     * whenever the header or toolbar visibility changes.
     */
    public int panelHeight;
    /**
     * Scale-control position requested before the map loaded. onMapLoaded applies it if present;
     * otherwise updateScaleControlPosition computes a default.
     */
    public Point scaleControlPoint;
    /**
     * Records whether the scale control was actually shown. Positioning calls skip a control that
     * is hidden.
     */
    public boolean scaleControlShown = false;
    public TouchActionListener mapActionListener;
    public MapToolbarCallback toolbarController;
    public String baiduMapId, productName;
    public BaiduMap.OnMapLoadedCallback mapLoadedCallback;
    /**
     * Becomes true in the SDK load callback and controls whether runWhenLoaded runs work at once
     * or queues it.
     */
    public boolean mapLoaded;
    /**
     * Set once a BaiduMap exists and cleared in onDestroy, so isMapReady can tell a destroyed map
     * apart even though baiduMap is still referenced.
     */
    public boolean mapValid;
    /**
     * Chooses TextureMapView over MapView. Only the boolean constructor sets it, before initView,
     * because initMap and every view-specific call branch on it.
     */
    public boolean useTextureMapView = false;
    /**
     * Icon marker currently selected. selectMarker and registerMarker maintain it so that at most
     * one tracked item holds the selection.
     */
    public BaiduMarkerItem selectedMarker;
    public MapStyleLoader customStyleController;
    /**
     * True until the first batch add, which shows a test-environment toast if no business type is
     * set. initMap resets it.
     */
    public boolean firstAddMarker = true;
    public String bizType;
    /**
     * External SDK listeners this view forwards to. The view registers itself as the SDK's only
     * status, click and long-click listener, so these are the only way for callers to hook in.
     */
    public BaiduMap.OnMapStatusChangeListener userStatusChangeListener;
    public BaiduMap.OnMapClickListener userClickListener;
    public BaiduMap.OnMapLongClickListener userLongClickListener;
    /**
     * Work queued by runWhenLoaded before the map loads. onMapLoaded runs all of it.
     */
    public final RunnableQueue pendingTasks = new RunnableQueue();
    /**
     * Interface-level status listener. It receives zoom and centre changes, and full state reports
     * only if it is also a MapStatusChangeListener.
     */
    public MapStatusListener mapStatusCallback;
    /**
     * Reason code attached to state reports. It is set at each change start and reused at the
     * finish, so a finish with no preceding start reports the initial 1.
     */
    public int mapStatusReason = 1;

    /**
     * Status captured at a change start whose zoom differs from the previously captured zoom.
     */
    public MapStatus lastMapStatus;

    /*------------------------------ 室内地图相关属性 ------------------------------*/
    public MapBaseIndoorMapInfo indoorMapInfo;
    /**
     * Set once targetToIndoorMapRegion turns on indoor display. switchIndoorMapFloor and the zoom
     * correction in onMapStatusChange both depend on it.
     */
    public boolean indoorEnabled;
    /**
     * Latest indoor target point. Replacing it sets indoorTargetChanged, so the next different
     * building the SDK reports is accepted.
     */
    public CtripMapLatLng indoorTargetLatLng;
    public boolean indoorAutoZoom;
    /**
     * True while a new target has not yet been matched to a building reported by the SDK's indoor
     * callback.
     */
    public volatile boolean indoorTargetChanged;
    /**
     * Result callback from the most recent targetToIndoorMapRegion call. The indoor listener
     * always reads the current one, so a newer call redirects later reports.
     */
    public IndoorMapRegionCallback indoorMapCallback;

    /**
     * Time at which map creation succeeded. The first valid render logs the elapsed time and
     * resets this to zero, so that metric is sent at most once.
     */
    public long renderStartTime;

    public final String mapProviderName = "BaiduMap";
    /**
     * Start time for the load metric, taken at the top of initMap. getLoadSpendTime measures from
     * it.
     */
    public long loadStartTime;
    /**
     * Reason recorded when creating the SDK view threw. The load timeout reports it instead of the
     * generic timeout text.
     */
    public String loadErrorMessage;
    /**
     * Main-thread handler for the load timeout. initMap posts message 1 with a 15000 ms delay and
     * onMapLoaded removes it, so handleMessage logs a failed map show with masked key and map id
     * only when loading did not finish in time.
     */
    public final Handler timeoutHandler = (new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what == 1) {

                // Keeps a creation error if one was recorded earlier; otherwise the report states
                // the timeout.
                if (TextUtils.isEmpty(loadErrorMessage)) {
                    loadErrorMessage = "time out:" + 15000;
                }
                Map<String, Object> extra = new HashMap<>();
                extra.put("cuid", MapFeatureGate.getCuid());
                extra.put("baiduKey", MapRuntimeUtil.maskMiddle(MapFeatureGate.getBaiduKey()));
                extra.put("baiduMapId", MapRuntimeUtil.maskMiddle(baiduMapId));

                MapLogUtil.logMapShow(false, loadErrorMessage, getBizType(), mapProviderName, -1, extra);
            }

        }
    });
    // 面板滑动相关变量
    public List<SlidingUpPanelLayout.PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    /**
     * Current arrow direction, kept so that updateArrowIcon swaps the drawable only when the
     * direction actually changes.
     */
    public volatile boolean arrowDown = false;

    /**
     * Created on the first polygon draw. Keys are caller identifiers or random UUIDs, so a polygon
     * drawn without an id can only be removed through clearPolygons.
     */
    public ConcurrentHashMap<String, Overlay> polygons;    //多边形覆盖物集合

    /**
     * Every registered marker item. Lookups by SDK marker, identify or key all scan it linearly,
     * and removal paths take items out of it.
     */
    public Set<BaiduMarkerItem> mMapMarkerSet = new HashSet<>();
    /**
     * Route controllers keyed by identify or a random UUID. removeRouterByIdentify and clearRouter
     * clear their drawn routes before dropping them.
     */
    public ConcurrentHashMap<String, RouteController> routers = new ConcurrentHashMap<>();

    /**
     * Polylines from drawPolylinesWithIdentifyAndDisplayPriority, keyed for removeLineByIdentify.
     * lineOverlayList keeps the same overlays in order for clearLines.
     */
    public Map<String, Overlay> lineOverlays = new ConcurrentHashMap<>();
    public List<Overlay> lineOverlayList = new ArrayList<>();

    /**
     * Circle overlays keyed by the non-empty identify that drawCircle requires. The map is created
     * lazily on the first successful add.
     */
    public ConcurrentHashMap<String, Overlay> circles;

    /**
     * Each entry is a from/to pair taken from the first two points of a list passed to
     * registerPolylineAnimationPoints.
     */
    public List<CtripMapLatLng[]> polylineAnimationPoints;    //动画点
    /**
     * Cursor markers created by startPolylineAnimation, each with its repeating transformation.
     * stopPolylineAnimation removes the markers and clears this map.
     */
    public Map<Marker, Transformation> markerTransformations;

    /**
     * Code-only constructor. The business type comes from the static value unless it is set later,
     * for example by initBaiduMapView.
     */
    public CBaiduMapView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * XML constructor. It copies a bizType attribute into the static and instance fields before
     * initView, so the nav bar, toolbar and panel metric created during initialization already see
     * it.
     */
    public CBaiduMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, MapStyleables.CMapViewStyle);
        if (ta != null) {
            // getIndexCount covers only attributes that are actually set. Each pass copies the
            // static value into the instance field, so with no attributes set the instance relies
            // on getBizType's fallback.
            for (int i = 0; i < ta.getIndexCount(); i++) {
                int attr = ta.getIndex(i);
                if (attr == MapStyleables.CMapViewStyle_bizType) {
                    CBaiduMapView.mBizType = ta.getString(attr);
                }

                bizType = CBaiduMapView.mBizType;
            }
            ta.recycle();

            LogUtil.d("CBaiduMapView", "bizType=" + this.getBizType());
        }
        initView();
    }

    /**
     * Reads no attributes, so the business type comes only from the static value or from later
     * setters.
     */
    public CBaiduMapView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The only constructor that can choose a TextureMapView. The flag is stored before initView
     * because initMap branches on it.
     */
    public CBaiduMapView(@NonNull Context context, boolean useTextureMapView) {
        super(context);
        this.context = context;
        this.useTextureMapView = useTextureMapView;
        initView();
    }

    /**
     * Sets the static business type used by every instance whose own bizType is empty. Call it
     * before construction so that initView passes it to the nav bar and toolbar.
     */
    public static void registerBizType(String bizType) {
        CBaiduMapView.mBizType = bizType;
    }

    /**
     * Builds the view tree in a fixed order: look up child views, create the map in mapContainer,
     * add the nav bar over it, prepare the panel, then give the toolbar the business type and
     * install it as toolbar controller. initMap and initNavBar both need mapContainer, so the
     * lookups must come first.
     */
    public final void initView() {
        MapFeatureGate.init();
        // Inflating with this view as root attaches the layout directly to this FrameLayout, so
        // findViewById on the result searches the new children.
        View rootView = View.inflate(getContext(), MapLayoutIds.cmap_content_view, this);

        slidingPanel = rootView.findViewById(ViewIds5.mapSlidingPanel);
        panelContainer = rootView.findViewById(ViewIds5.panel_container);
        heightChangeView = rootView.findViewById(ViewIds5.mapHeightChangeView);
        mapContainer = rootView.findViewById(ViewIds5.mapContentView);
        toolBarView = rootView.findViewById(ViewIds5.mapToolBarView);
        dragContentView = rootView.findViewById(ViewIds5.mapDragContentView);
        headTextView = rootView.findViewById(ViewIds5.mapCardHeadText);
        arrowView = rootView.findViewById(ViewIds5.mapCardArrowView);
        customContentView = rootView.findViewById(ViewIds5.mapCustomContent);

        // The nav bar is added to mapContainer after the map view, so it is drawn above the map.
        initMap();
        initNavBar();
        initPanel();

        toolBarView.mBizType = getBizType();
        setToolbarBtnController(toolBarView);    //设置工具栏控制器
    }


    /**
     * Creates the chosen SDK view, hides its scale and zoom controls, turns off the compass and
     * overlook gestures, registers this object as listener, and arms the load timeout.
     * Construction errors are caught and recorded in loadErrorMessage, leaving baiduMap null; the
     * timeout then reports the failure.
     */
    public final void initMap() {
        // Timing starts before creation so that the logged load time includes building the SDK
        // view.
        loadStartTime = System.currentTimeMillis();
        if (mapContainer != null && getContext() != null) {
            // Reset so that a repeated call behaves like a fresh map: queued tasks wait for the
            // new load callback, and the empty-bizType toast can show again.
            mapLoaded = false;
            firstAddMarker = true;
            if (useTextureMapView) {
                try {
                    textureMapView = new TextureMapView(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadErrorMessage = "new TextureMapView error, " + e.toString();
                }
                if (textureMapView != null) {
                    // The view is attached to the container before onCreate, and it fills the
                    // container.
                    mapContainer.addView(textureMapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textureMapView.onCreate(getContext(), null);
                    textureMapView.showScaleControl(false);
                    textureMapView.showZoomControls(false);
                    textureMapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
                    baiduMap = textureMapView.getMap();
                }
            } else {
                try {
                    mapView = new MapView(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadErrorMessage = "new MapView error, " + e.toString();
                }
                if (mapView != null) {
                    mapContainer.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    mapView.onCreate(getContext(), null);
                    mapView.showScaleControl(false);
                    mapView.showZoomControls(false);
                    mapView.setLogoPosition(LogoPosition.logoPostionleftBottom);
                    baiduMap = mapView.getMap();
                }
            }
            if (baiduMap != null) {
                // Render timing starts only for a map that was created successfully;
                // onMapRenderValidData reports it once.
                renderStartTime = System.currentTimeMillis();
                mapValid = true;
                baiduMap.setCompassEnable(false);
                baiduMap.getUiSettings().setCompassEnabled(false);
                baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
                baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);
                // Marker click and drag listeners are not registered here; onMapLoaded adds them
                // after the map has loaded.
                baiduMap.setOnMapLoadedCallback(this);
                baiduMap.setOnMapStatusChangeListener(this);
                baiduMap.setOnMapClickListener(this);
                baiduMap.setOnMapLongClickListener(this);
                baiduMap.setOnMapRenderValidDataListener(this);

                // The style loader receives both view references. Only the one matching
                // useTextureMapView is non-null.
                customStyleController = new MapStyleLoader(this, mapView, textureMapView);
            }
        }

        // Any earlier timeout message is removed first, so repeated initMap calls keep a single
        // pending 15000 ms deadline.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
            timeoutHandler.sendEmptyMessageDelayed(1, 15000);
        }
    }

    // 指南针开关
    public static void applyCompass(BaiduMap baiduMap, boolean enableCompass) {
        // Shows the compass with a custom icon decoded at raw pixel size (inScaled false). The
        // icon is placed one icon width from the right screen edge and two icon heights from the
        // top; for example, a 60x60 icon on a 1080 px wide screen goes to (1020, 120). Showing it
        // also disables rotation gestures, and both branches keep overlook gestures off.
        if (baiduMap == null) {
            return;
        }
        if (enableCompass) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            Bitmap compassIcon = BitmapFactory.decodeResource(FoundationContextHolder.context.getResources(), DrawableResources4
                    .cmap_compass, options);
            baiduMap.setCompassIcon(compassIcon);
            UiSettings uiSettings = baiduMap.getUiSettings();
            uiSettings.setCompassEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
            Point p = new Point();
            p.set(DeviceUtil.getScreenWidth() - compassIcon.getWidth(), compassIcon.getHeight() * 2);
            baiduMap.setCompassPosition(p);
        } else {
            baiduMap.setCompassEnable(false);
            baiduMap.getUiSettings().setCompassEnabled(false);
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        }
    }

    /**
     * Adds a full-width nav bar on top of the map in mapContainer and gives it the current
     * business type. It does nothing when the layout has no map container.
     */
    public final void initNavBar() {
        if (mapContainer == null || getContext() == null) {
            return;
        }
        navBarView = new CtripMapNavBarView(getContext());
        mapContainer.addView(navBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        navBarView.mBizType = getBizType();
    }

    /**
     * Leaves the bottom panel collapsed with the subclass content, or an empty placeholder,
     * installed. It sets the anchor fraction and the expanded height, then registers this view as
     * slide listener. Removing before adding keeps a repeated call from registering twice. Each
     * call also logs one card-usage metric with the business type.
     */
    public final void initPanel() {
        if (slidingPanel == null) {
            return;
        }
        // Subclasses provide content by overriding getPanelContentView. The base returns null, so
        // a blank View fills the slot.
        View mapPanelView = getPanelContentView();
        if (mapPanelView == null) {
            mapPanelView = new View(getContext());
        }
        setPanelContentView(mapPanelView);
        updateAnchorPoint();    //刷新半展开占比

        setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // setPanelHeight ignores zero and negative values, so this call leaves the sliding panel's
        // current height unchanged.
        setPanelHeight(0);
        setExpandedHeight();

        slidingPanel.removePanelSlideListener(this);
        slidingPanel.addPanelSlideListener(this);

        // 埋点
        Map<String, Object> extra = new HashMap<>();
        extra.put("biztype", getBizType());
        UBTLogUtil.logMetric("o_map_component_card", 1, extra);
    }

    /**
     * 设置底部卡片 内容view
     */
    public View getPanelContentView() {
        // Hook for subclasses. Returning null makes initPanel install an empty placeholder view.
        return null;
    }

    /**
     * 半展开的高度
     *
     * @param anchoredHeight
     */
    public void setAnchoredHeight(float anchoredHeight) {
        // Accepts the anchored height only if its pixel value is at least the initial content
        // height and, once expandedHeight is set, no larger than it. It then turns the height into
        // a fraction between the initial content height and the top height. A ratio outside 0 to
        // 1, or a non-finite ratio from a zero span, is rejected by setPanelAnchorPoint.
        if (ResoucesUtils.getPixelFromDip(anchoredHeight) >= getInitialPanelContentHeight() && (this.expandedHeight == 0 || this.expandedHeight >= ResoucesUtils.getPixelFromDip(anchoredHeight))) {
            this.anchoredHeight = anchoredHeight;

            // The top of the range is expandedHeight once set; otherwise it is the container's
            // layout height minus panelBaseHeight.
            int keys = this.expandedHeight == 0 ? getDefaultPanelContentHeight() : (int) this.expandedHeight;
            int heightDis = keys - getInitialPanelContentHeight();
            // Example: an anchored height that converts to 600 px, an initial content height of
            // 188 and a top of 1000 give (600 - 188) / (1000 - 188) = 412 / 812, about 0.51.
            anchorRatio = ((float) ResoucesUtils.getPixelFromDip(anchoredHeight) - getInitialPanelContentHeight()) / (float) heightDis;

            setPanelAnchorPoint(anchorRatio);
        }
    }

    public void setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
    }

    /**
     * The instance value wins when non-empty. Otherwise the shared static value is used, and it is
     * null after any instance's onDestroy.
     */
    public String getBizType() {
        if (!TextUtils.isEmpty(bizType)) {
            return bizType;
        }
        return CBaiduMapView.mBizType;
    }

    /**
     * 获取默认面板高度
     *
     * @return
     */
    private int getDefaultPanelContentHeight() {
        // Derives the content height from the panel container's layout height by removing
        // panelBaseHeight, the reverse of setExpandedHeight. The values 1 and MATCH_PARENT (-1)
        // are returned without the offset. Example: a 1200 px container with a 496 px base gives
        // 704.
        int panelHeight = panelContainer.getLayoutParams().height;
        if (panelHeight == 1 || panelHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            return panelHeight;
        }

        return panelHeight - panelBaseHeight;
    }

    /**
     * Takes the anchor fraction from BottomSheetHolder's primary anchor. The fraction is 1 when
     * the anchor ignores anchoring, the anchor's own value when strictly between 0 and 1, and 0.5
     * otherwise, including when there is no primary anchor.
     */
    public final void updateAnchorPoint() {
        BottomSheetHolder.AnchorInfo primaryAnchorInfo = BottomSheetHolder.getPrimaryAnchor();
        if (primaryAnchorInfo != null) {
            if (primaryAnchorInfo.ignoreAnchored()) {
                setPanelAnchorPoint(1);
            } else if (primaryAnchorInfo.getAnchoredPoint() > 0 && primaryAnchorInfo.getAnchoredPoint() < 1) {
                setPanelAnchorPoint(primaryAnchorInfo.getAnchoredPoint());
            } else {
                setPanelAnchorPoint(0.5f);
            }
        } else {
            setPanelAnchorPoint(0.5f);
        }
    }

    @Override
    public CtripMapNavBarView getMapNavBarView() {
        return navBarView;
    }

    @Override
    public void setNavBarVisibility(boolean visible) {
        if (navBarView != null) {
            navBarView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * scaleControlShown changes only when the target view exists, so later positioning calls skip
     * a control that was never shown.
     */
    @Override
    public void enableMapScaleControl(boolean show) {
        if (useTextureMapView) {
            if (textureMapView != null) {
                textureMapView.showScaleControl(show);
                scaleControlShown = show;
            }
        } else {
            if (mapView != null) {
                mapView.showScaleControl(show);
                scaleControlShown = show;
            }
        }
    }

    /**
     * Before load the point is only remembered, and onMapLoaded calls this method again with it.
     * After load the point is applied, and the stored point cleared, only while the scale control
     * is shown. A null point leaves the control where it is.
     */
    @Override
    public void setupScaleControlPoint(Point point) {
        if (hasMapLoaded()) {
            if (scaleControlShown) {
                if (useTextureMapView) {
                    if (textureMapView != null && point != null) {
                        textureMapView.setScaleControlPosition(point);
                    }
                } else {
                    if (mapView != null && point != null) {
                        mapView.setScaleControlPosition(point);
                    }
                }
                scaleControlPoint = null;
            }
        } else {
            scaleControlPoint = point;
        }
    }

    @Override
    public void setLogoPosition(MapLogoPosition position) {

    }

    /**
     * Default scale-control position, used when no explicit point was given: 64 across and 120
     * down after dp conversion. It moves 40 dp below the nav bar's back view when that view is
     * visible. When only the nav bar is visible, it sits 120 dp left of the bar's left edge, level
     * with the bar's bottom. It does nothing while the control is hidden.
     */
    public final void updateScaleControlPosition() {
        if (!scaleControlShown) {
            return;
        }
        Point scaleControlPoint = new Point(DeviceUtil.getPixelFromDip(64), DeviceUtil.getPixelFromDip(120));

        if (navBarView != null) {
            if (navBarView.isBackViewVisible()) {
                scaleControlPoint.set(navBarView.getBackView().getLeft(), navBarView.getBackView().getBottom() + DeviceUtil.getPixelFromDip(40));
            } else if (navBarView.isNavBarVisible()) {
                scaleControlPoint.set(navBarView.getNavBar().getLeft() - DeviceUtil.getPixelFromDip(120), navBarView.getNavBar().getBottom());
            }
        }
        if (useTextureMapView) {
            if (textureMapView != null) {
                textureMapView.setScaleControlPosition(scaleControlPoint);
            }
        } else {
            if (mapView != null) {
                mapView.setScaleControlPosition(scaleControlPoint);
            }
        }
    }

    public void setFirstAddMarker(boolean firstAddMarker) {
        this.firstAddMarker = firstAddMarker;
    }

    public boolean isFirstAddMarker() {
        return firstAddMarker;
    }

    public void setAddAnnotationWithAnimation(boolean show) {
        this.addAnnotationWithAnimation = show;
    }

    /**
     * Add and remove animations also require API 26 or later. Below that, removeMarkers removes at
     * once and addMarkerOverlays adds markers without animation.
     */
    public boolean isAddAnnotationWithAnimation() {
        return addAnnotationWithAnimation && Build.VERSION.SDK_INT >= 26;
    }

    public void setOnMapActionListener(TouchActionListener actionListener) {
        mapActionListener = actionListener;
    }

    @Override
    public void setMaxAndMinZoomLevel(float max, float min) {
        if (baiduMap != null) {
            baiduMap.setMaxAndMinZoomLevel(max, min);
        }
    }

    /**
     * mapValid turns false in onDestroy, so this reports a destroyed map as not ready even though
     * baiduMap is still referenced.
     */
    public boolean isMapReady() {
        return baiduMap != null && mapValid;
    }

    /**
     * The flag is passed inverted to the SDK's setEnlargeCenterWithDoubleClickEnable. initMap
     * turns that setting on, so by default this feature is off.
     */
    public void setChangeCenterWithDoubleTouchPointEnabled(boolean enabled) {
        if (isMapReady() && baiduMap != null && baiduMap.getUiSettings() != null) {
            baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(!enabled);
        }
    }

    /**
     * 设置卡片滑动监听
     *
     * @param panelSlideListener
     */
    @Override
    public void addCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
        // Listeners live in a copy-on-write list and are also guarded by its monitor, matching the
        // synchronized iteration in onPanelSlide and onPanelStateChanged. Duplicates are allowed,
        // and each copy is called.
        synchronized (panelSlideListeners) {
            if (panelSlideListeners != null) {
                panelSlideListeners.add(panelSlideListener);
            }
        }

    }

    /**
     * Removes one occurrence per call, so a listener added twice must be removed twice.
     */
    @Override
    public void removeCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
        synchronized (panelSlideListeners) {
            if (panelSlideListeners != null) {
                panelSlideListeners.remove(panelSlideListener);
            }
        }

    }

    /**
     * Tells the action listener about down and up events and lets the normal dispatch run first.
     * The result is then forced to false while mapTouchable is off.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtil.e("point:\nx:" + event.getX() + "\n" + event.getY());
        if (mapActionListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mapActionListener.onActionDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mapActionListener.onActionUp();
            }
        }
        return super.dispatchTouchEvent(event) && mapTouchable;
    }

    /**
     * 判断地理坐标是否在地图显示范围内
     *
     * @param coordinate
     * @return
     */
    public boolean isPointInScreen(@NonNull CtripMapLatLng coordinate) {
        // Checks whether the converted point lies inside the current status bounds. A missing map,
        // status, bounds or coordinate gives false.
        if (baiduMap != null && coordinate != null) {
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                LatLngBounds bound = mapStatus.bound;
                return bound != null && bound.contains(coordinate.convertBD02LatLng());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns one boolean per input point, in order. A null list gives a null result rather than
     * an empty list, and a null callback skips the work entirely.
     */
    @Override
    public void isPointsInScreen(List<CtripMapLatLng> coordinateList, ScreenPointsCallback screenPointsCallback) {
        if (screenPointsCallback == null) {
            return;
        }
        List<Boolean> results = null;
        if (coordinateList != null) {
            results = new ArrayList<>();
            for (CtripMapLatLng coordinate : coordinateList) {
                results.add(isPointInScreen(coordinate));
            }
        }
        screenPointsCallback.onResult(results);
    }

    /**
     * The polygon is given as screen points. isPointInScreenPolygon unprojects them with the
     * current camera before the geographic test.
     */
    @Override
    public void isPolygonContainsPointV2(List<Point> polygonList, CtripMapLatLng coordinate, final PolygonContainsListener polygonContainsListener) {
        if (polygonContainsListener != null) {
            polygonContainsListener.onResult(isPointInScreenPolygon(polygonList, coordinate));
        }
    }

    /**
     * Background stage of addMarkersWithBubbles; it fills options and infoWindows from the items.
     * An item without an icon or options adds no option, and addMarkerOverlays then rejects the
     * whole batch because the counts differ. Bubbles are created only for items flagged
     * bubbleVisible that supply a bubble marker, and those items are marked bubbleShown.
     */
    public final void buildMarkerOptions(List<CtripMapMarker> markerItems, List<OverlayOptions> options, List<InfoWindow> infoWindows) {
        for (CtripMapMarker viewModel : markerItems) {
            BitmapDescriptor icon = viewModel.createDefaultIcon();
            if (icon != null) {
                MarkerOptions opt = viewModel.buildOptions(getBaiduMap(), icon);
                if (opt != null) {
                    options.add(opt);
                }
                if (viewModel.bubbleVisible) {
                    CtripMapMarker bubble = viewModel.getBubbleMarker();
                    if (bubble != null) {
                        viewModel.bubbleShown = true;
                        InfoWindow infoWindow = bubble.createInfoWindow();
                        if (infoWindow != null) {
                            infoWindows.add(infoWindow);
                        }
                    }
                }
            }
        }
    }

    /**
     * UI-thread stage of addMarkersWithBubbles. It adds all options in one SDK call and pairs the
     * returned overlays with items by index, which works only because buildMarkerOptions keeps
     * their order and the counts match. Each item is linked to its marker, tagged with its UUID,
     * registered (which may move the selection) and given a z-index. The callback completes before
     * the info windows are shown.
     */
    public final void addMarkerOverlays(List<OverlayOptions> options, List<CtripMapMarker> items, MapSearchCallback callback, List<InfoWindow> infoWindows) {
        if (options.size() != items.size()) {
            LogUtil.e("CBaiduMapView", "marker options create is incomplete");
            callback.onFail("marker options create is incomplete");
            return;
        }
        List<Overlay> markers = baiduMap.addOverlays(options);
        if (markers == null || markers.size() != items.size()) {
            LogUtil.e("CBaiduMapView", "markers add is incomplete");
            callback.onFail("markers add is incomplete");
            return;
        }
        for (int i = 0; i < markers.size(); i++) {
            // The casts assume every option was a MarkerOptions and every item a BaiduMarkerItem.
            Marker marker = (Marker) markers.get(i);
            BaiduMarkerItem item = (BaiduMarkerItem) items.get(i);
            if (isAddAnnotationWithAnimation()) {
                MapBoundsUtil.startAddAnimation(marker);
            }
            item.added = true;
            item.setMarker(marker);
            Bundle bundle = new Bundle();
            bundle.putString(CBaiduMapView.EXTAR_MARKER_KEY, item.getUuid());
            item.getMarker().setExtraInfo(bundle);
            registerMarker(item);
            if (item.getModel() != null) {
                // A displayLevel of -1 counts as unset, and the layer level's number decides the
                // z-index instead.
                if (item.getModel().displayLevel != -1) {
                    marker.setZIndex(MapFeatureGate.toZIndex(item.getModel().displayLevel));
                } else {
                    marker.setZIndex(MapFeatureGate.toZIndex(item.getModel().mLayerLevel.getLevel()));
                }
            }
        }
        callback.onComplete(items);

        if (!infoWindows.isEmpty()) {
            baiduMap.showInfoWindows(infoWindows);
        }
    }

    /**
     * Null when the active SDK view was never created.
     */
    @Override
    public Size getScaleControlViewSize() {
        if (useTextureMapView) {
            if (textureMapView != null) {
                return new Size(textureMapView.getScaleControlViewWidth(), textureMapView.getScaleControlViewHeight());
            }
        } else if (mapView != null) {
            return new Size(mapView.getScaleControlViewWidth(), mapView.getScaleControlViewHeight());
        }
        return null;
    }

    @Override
    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return slidingPanel;
    }

    /**
     * If the map has not loaded yet, onMapLoaded applies the style later from the stored flag.
     */
    @Override
    public void enableMapCustomStyle(boolean enable) {
        mapCustomStyleEnabled = enable;
        if (mapLoaded && enable) {
            applyCustomStyle();
        }
    }

    /**
     * 提供给crn使用，自定义fileName后，自动生效，无需再手动调用enableMapCustomStyle
     *
     * @param enable
     */
    public void enableMapCustomStyleForCRN(boolean enable) {
        // Enabling first loads the static customStyleFile through setCustomMapStyleFileV2 when no
        // style id is set, then applies the style at once if the map has loaded. Disabling clears
        // the static file, channel and id for every instance.
        if (enable) {
            if (StringUtil.emptyOrNull(customStyleId) && !StringUtil.emptyOrNull(customStyleFile)) {
                setCustomMapStyleFileV2(getContext(), customStyleChannel, customStyleFile);
            }
            if (mapLoaded) {
                applyCustomStyle();
            }
        } else {
            customStyleFile = null;
            customStyleChannel = null;
            customStyleId = null;
        }
        mapCustomStyleEnabled = enable;
    }

    @Override
    public boolean isMapCustomStyleEnable() {
        return mapCustomStyleEnabled;
    }

    /**
     * Runs at most once per instance unless the static customStyleChanged flag has been set by a
     * new style id. A non-empty customStyleId goes through MapStyleLoader. Otherwise the view
     * enables the style path given earlier by setCustomMapStyleFileV2.
     */
    public final void applyCustomStyle() {
        if (customStyleApplied && !customStyleChanged) {
            return;
        }

        if (!StringUtil.emptyOrNull(customStyleId)) {
            applyStyleById();

        } else {
            if (useTextureMapView) {
                if (textureMapView != null) {
                    textureMapView.setMapCustomStyleEnable(true);
                }
            } else {
                if (mapView != null) {
                    mapView.setMapCustomStyleEnable(true);
                }
            }

        }
        customStyleApplied = true;
    }

    /**
     * Also records the id as baiduMapId, which the load and timeout logs report in masked form.
     */
    public final void applyStyleById() {
        if (!StringUtil.emptyOrNull(customStyleId) && customStyleController != null) {
            customStyleController.applyStyle(new MapStyleInfo(customStyleId));
            baiduMapId = customStyleId;
        }
    }

    public boolean hasMapLoaded() {
        return mapLoaded;
    }

    /**
     * Only one callback is kept; a new one replaces the old. A callback set after load fires
     * immediately on the calling thread.
     */
    public void setMapLoadedCallbackListener(BaiduMap.OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (mapLoaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public MapView getBaiduMapView() {
        return mapView;
    }

    /**
     * Returns -1 when the active SDK view does not exist.
     */
    public int getMapLevel() {
        if (useTextureMapView) {
            if (textureMapView != null) {
                return textureMapView.getMapLevel();
            }
        } else {
            if (mapView != null) {
                return mapView.getMapLevel();
            }
        }
        return -1;
    }

    /**
     * @param point 地理经纬度
     * @return
     * @note 地理经纬度转换成屏幕坐标
     */
    public Point convertCoordinate(CtripMapLatLng point) {
        // Projects a point to screen pixels with the current projection. Projection errors are
        // swallowed and return null, as does a missing map or point.
        if (baiduMap != null && point != null) {
            Projection projection = baiduMap.getProjection();
            if (projection != null) {
                try {
                    return projection.toScreenLocation(point.convertBD02LatLng());
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * All or nothing: one failing point makes the whole result null. A null or empty list also
     * returns null rather than an empty list.
     */
    public List<Point> convertCoordinates(List<CtripMapLatLng> latLngList) {
        if (baiduMap != null && baiduMap.getProjection() != null
                && latLngList != null && !latLngList.isEmpty()) {

            List<Point> screenPointList = new ArrayList<>();
            for (CtripMapLatLng coordinate : latLngList) {
                try {
                    Point point = baiduMap.getProjection().toScreenLocation(coordinate.convertBD02LatLng());
                    screenPointList.add(point);
                } catch (Exception e) {
                    return null;
                }
            }
            return screenPointList;
        } else {
            return null;
        }
    }

    /**
     * Reuses the list version with zero or one element. The callback gets null when the point is
     * null or could not be projected, because that path produces an empty list.
     */
    @Override
    public void convertCoordinate(CtripMapLatLng point, CoordinateConvertCallback callback) {
        if (callback == null) {
            return;
        }

        List<CtripMapLatLng> seq = new ArrayList<>();
        if (point != null) {
            seq.add(point);
        }
        convertCoordinates(seq, new CoordinatesConvertCallback() {
            @Override
            public void onConvertComplete(List<ctrip.android.map.model.Point> points) {
                callback.onConvertComplete(points != null && points.size() > 0 ? points.get(0) : null);
            }
        });
    }

    /**
     * Failures reach the callback as an empty list, since a null from the helper leaves the result
     * empty.
     */
    @Override
    public void convertCoordinates(List<CtripMapLatLng> latLngList, final CoordinatesConvertCallback callback) {
        if (callback != null) {
            List<Point> points = convertCoordinates(latLngList);
            List<ctrip.android.map.model.Point> result = new ArrayList<>();
            if (points != null) {
                for (Point point : points) {
                    result.add(new ctrip.android.map.model.Point(point.x, point.y));
                }
            }
            callback.onConvertComplete(result);
        }
    }

    /**
     * Rounds fractional model coordinates to the nearest pixel; Math.round on a double yields a
     * long, and the string round trip turns it into an int. Example: (10.5, 20.4) becomes (11,
     * 20).
     */
    @Override
    public void convertPointToLatLng(ctrip.android.map.model.Point point, LatLngCallback callback) {
        if (callback != null) {
            callback.onResult(convertPointToLatLng(new Point(Integer.valueOf("" + Math.round(point.x)), Integer.valueOf("" + Math.round(point.y)))));
        }
    }

    @Override
    public void convertPointsToLatLngs(List<ctrip.android.map.model.Point> points, LatLngsCallback callback) {
        if (callback != null) {
            callback.onResult(convertPoints(points));
        }
    }

    /**
     * Any point that fails to unproject makes the whole result null. An empty input list gives an
     * empty result.
     */
    public final List<CtripMapLatLng> convertPoints(List<ctrip.android.map.model.Point> points) {
        List<CtripMapLatLng> result = new ArrayList<>();
        for (ctrip.android.map.model.Point point : points) {
            CtripMapLatLng latLng = convertPointToLatLng(new Point(Integer.valueOf("" + Math.round(point.x)), Integer.valueOf("" + Math.round(point.y))));
            if (latLng == null) {
                return null;
            }
            result.add(latLng);
        }
        return result;
    }

    /**
     * Deferred until the map loads, because the midpoint depends on the projection.
     */
    @Override
    public void getMidLatlng(CtripMapLatLng latLng, CtripMapLatLng latLng2, MidLatLngCallback midLatLngCallback) {
        runWhenLoaded(() -> {

            if (midLatLngCallback != null) {
                midLatLngCallback.onResult(getMidLatlng(latLng, latLng2));
            }

        });
    }

    @Override
    public void getMidLatlngs(List<CtripMapLatLng[]> latLngPairs, MidLatLngsCallback callback) {
        runWhenLoaded(() -> {

        });

    }

    /**
     * Passes the visible-area measures from getVisibleRect, which may be null, straight to the
     * callback.
     */
    @Override
    public void getMapRect(MapRectCallback callback) {
        if (callback != null) {
            callback.onMapRectResult(getVisibleRect());
        }
    }

    /**
     * Measures the visible area as two ground distances to the corner with the southwest latitude
     * and northeast longitude. The first runs from southwest to that corner, along the southern
     * edge; the second runs from northeast to that corner, along the eastern edge. Null if the
     * map, status, bounds or either corner is missing.
     */
    public MapRect getVisibleRect() {
        if (baiduMap != null) {
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                LatLngBounds bound = mapStatus.bound;
                if (bound != null) {
                    LatLng southwest = bound.southwest;
                    LatLng northeast = bound.northeast;
                    if (southwest != null && northeast != null) {
                        LatLng corner = new LatLng(southwest.latitude, northeast.longitude);
                        return new MapRect(DistanceUtil.getDistance(southwest, corner),
                                DistanceUtil.getDistance(northeast, corner));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the SDK's own bounds object, and only when both corners are present.
     */
    @Override
    public LatLngBounds getMapVisibleBounds() {
        if (baiduMap != null) {
            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {
                LatLngBounds bound = mapStatus.bound;
                if (bound != null && bound.southwest != null && bound.northeast != null) {
                    return bound;
                }
            }
        }
        return null;
    }


    /**
     * 获取A, B 两点中点
     *
     * @param latlngA
     * @param latlngB
     * @return
     */
    public CtripMapLatLng getMidLatlng(CtripMapLatLng latlngA, CtripMapLatLng latlngB) {
        // Midpoint in screen space, not along the earth's surface. Both points are projected,
        // their pixel coordinates averaged with integer division, and the result unprojected.
        // Example: (100, 400) and (301, 200) give (200, 300). Returns null if either input is null
        // or cannot be projected.
        if (latlngA == null || latlngB == null) {
            return null;
        }
        Point A = convertCoordinate(latlngA);
        Point B = convertCoordinate(latlngB);

        if (A == null || B == null) {
            return null;
        }

        return convertPointToLatLng(new Point((A.x + B.x) / 2, (A.y + B.y) / 2));
    }

    @Override
    public void isPointInScreen(CtripMapLatLng latLng, ScreenPointCallback screenPointCallback) {
        if (screenPointCallback == null) {
            return;
        }
        if (isPointInScreen(latLng)) {
            screenPointCallback.onResult(true);
        } else {
            screenPointCallback.onResult(false);
        }

    }

    /**
     * 在两个坐标点画圆弧
     *
     * @param start
     * @param end
     * @param width       线宽
     * @param color       颜色
     * @param isDotted    是否虚线
     * @param isClearLast 是否清除之前的路线
     */
    @Override
    public void drawArcLine(CtripMapLatLng start, CtripMapLatLng end, int width, int color, boolean isDotted, boolean isClearLast) {
        // Approximates a curve by sampling MapBoundsUtil.getArcPoint between the two projected
        // screen points in steps of 0.001, roughly 1000 samples. Each sample is unprojected back
        // to a map coordinate, the list is drawn as a polyline, and the camera fits the bounds of
        // all samples. Because sampling happens in screen space, the curve's geographic shape
        // depends on the zoom and position at the time of the call.
        if (start != null && end != null) {
            List<CtripMapLatLng> latLngList = new ArrayList<>();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            latLngList.add(start);
            builder.include(start.convertBD02LatLng());

            // Without a map or projection only the two endpoints are added, so a straight line is
            // drawn.
            if (baiduMap != null && baiduMap.getProjection() != null) {
                Point pointA = baiduMap.getProjection().toScreenLocation(start.convertBD02LatLng());
                Point pointB = baiduMap.getProjection().toScreenLocation(end.convertBD02LatLng());

                for (double i = 0; i < 1; i += 0.001) {
                    ctrip.android.map.model.Point p = MapBoundsUtil.getArcPoint(ctrip.android.map.model.Point.createFromPoint(pointA),
                            ctrip.android.map.model.Point.createFromPoint(pointB), i);

                    LatLng latLng = baiduMap.getProjection().fromScreenLocation(new Point((int) p.x, (int) p.y));
                    if (latLng != null) {
                        CtripMapLatLng c = new CtripMapLatLng(GeoType.BD09, latLng.latitude, latLng.longitude);
                        latLngList.add(c);

                        builder.include(latLng);
                    }
                }
            }

            latLngList.add(end);
            builder.include(end.convertBD02LatLng());

            // isClearLast is passed through, so true first clears every router and every
            // bulk-drawn line.
            drawPolyline(latLngList, width, color, isDotted, isClearLast);
            animateToRegion(builder.build());
        }
    }

    /**
     * 多边形颜色填充，并设置 戳边 戳边颜色 及填充颜色
     */
    @Override
    public void drawPolygon(List<CtripMapLatLng> polygonList, int strokeColor, int strokeWidth, int fillColor, boolean isClearLast) {
        // Draws without an id, so the polygon is stored under a random key.
        drawPolygonWithId(null, polygonList, strokeColor, strokeWidth, fillColor, isClearLast);
    }

    @Override
    public void drawPolygonWithId(String identify, List<CtripMapLatLng> polygonList, int strokeColor, int strokeWidth, int fillColor, boolean isClearLast) {
        drawPolygonWithExtParams(identify, polygonList, strokeColor, strokeWidth, fillColor, isClearLast, null);
    }


    /**
     * 百度版多边形扩展
     *
     * @param identify      唯一标识
     * @param polygonList   多边形点
     * @param strokeColor   颜色
     * @param strokeWidth  戳边
     * @param fillColor    填充颜色
     * @param isClearLast   重绘的时候是否清除上次画的区域
     * @param callback      扩展参数（是否虚线）
     */
    @Override
    public void drawPolygonWithExtParams(String identify, List<CtripMapLatLng> polygonList, int strokeColor, int strokeWidth, int fillColor, boolean isClearLast, PolygonCallback callback) {
        // Builds one polygon overlay from the converted points; the callback only supplies the
        // dashed-stroke flag. An empty list returns before any clearing, so isClearLast has no
        // effect then. SDK errors while adding are logged through logMapError instead of being
        // thrown, and nothing is stored for them.
        if (polygonList == null || polygonList.size() < 1) {
            return;
        }
        boolean dottedStroke = false;
        if (callback != null) {
            dottedStroke = callback.isDashLine;
        }

        if (isClearLast) {
            clearPolygons();
        }

        List<LatLng> latLngList = new ArrayList<>();
        for (CtripMapLatLng latLng : polygonList) {
            latLngList.add(latLng.convertBD02LatLng());
        }

        PolygonOptions options = new PolygonOptions()
                .points(latLngList)
                .fillColor(fillColor)
                .dottedStroke(dottedStroke)

                .isThined(false)
                .stroke(new Stroke(strokeWidth, strokeColor));

        if (baiduMap != null) {
            Overlay overlay = null;
            try {
                overlay = baiduMap.addOverlay(options);
            } catch (Throwable throwable) {
                // 捕获后输出日志
                logMapError(throwable);
            }
            if (polygons == null) {
                polygons = new ConcurrentHashMap<>();
            }
            if (overlay != null) {
                // A repeated identify replaces the stored entry.
                polygons.put(identify == null ? UUID.randomUUID().toString() : identify, overlay);
            }
        }
    }

    /**
     * Removes the overlay from the map, then drops the entry. An empty or unknown id does nothing.
     */
    @Override
    public void clearPolygonById(String identify) {
        if (StringUtil.emptyOrNull(identify)) {
            return;
        }
        if (polygons == null || !polygons.containsKey(identify)) {
            return;
        }
        Overlay overlay = polygons.get(identify);
        if (overlay != null) {
            overlay.remove();
        }
        polygons.remove(identify);
    }

    @Override
    public void drawPolyline(List<CtripMapLatLng> list, int strokeWidth, int color, boolean isDotted, boolean isClearLast) {
        drawPolylineWithIdentify(null, list, strokeWidth, color, isDotted, isClearLast);
    }

    public void drawPolylineWithIdentify(String identify, List<CtripMapLatLng> list, int strokeWidth, int color, boolean isDotted, boolean isClearLast) {
        drawPolylineWithIdentifyAndDisplayPriority(identify, 0, list, strokeWidth, color, isDotted, isClearLast);
    }

    /**
     * Each call builds a new RouteController and hands it the converted points with a display
     * priority. The plain drawPolyline path uses priority 0 and a null identify. Clearing first
     * removes all routers and all bulk lines, not just the one being redrawn.
     */
    public void drawPolylineWithIdentifyAndDisplayPriority(String identify, int displayPriority, List<CtripMapLatLng> list, int strokeWidth, int color, boolean isDotted, boolean isClearLast) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (isClearLast) {
            clearRouter();
        }
        RouteController controller = new RouteController.Builder().setMapView(this).build();
        List<LatLng> latLngList = new ArrayList<>();

        for (CtripMapLatLng latLng : list) {
            latLngList.add(latLng.convertBD02LatLng());
        }
        controller.showWalkingRoute(identify, displayPriority, latLngList, strokeWidth, color, isDotted);
    }

    /**
     * Adds many polylines in one SDK call. Each option carries its identify in the overlay's extra
     * bundle under line_identify, and the id is read back to register the overlay for
     * removeLineByIdentify. The drawn width is the requested width plus 5, and isClearLast clears
     * through clearRouter first.
     */
    @Override
    public void drawPolylinesWithIdentifyAndDisplayPriority(List<MapPolylineOptions> polylineOptions, boolean isClearLast) {
        if (polylineOptions == null || polylineOptions.isEmpty()) {
            return;
        }
        if (isClearLast) {
            clearRouter();
        }

        List<OverlayOptions> overlayOptions = new ArrayList<>();
        for (MapPolylineOptions options2 : polylineOptions) {
            List<CtripMapLatLng> latLngs = options2.getPoints();
            List<LatLng> options = new ArrayList<>();
            for (CtripMapLatLng latLng : latLngs) {
                options.add(latLng.convertBD02LatLng());
            }

            // A polyline needs at least two points; options below that are skipped without error.
            if (options.isEmpty() || options.size() < 2) {
                continue;
            }

            Bundle bundle = new Bundle();
            bundle.putString("line_identify", options2.getIdentify());

            PolylineOptions polylineOptions1 = new PolylineOptions().points(options)
                    .width(options2.getWidth() + 5)
                    .color(options2.getColor())
                    .dottedLine(options2.isDotted())
                    .zIndex(options2.getZIndex())
                    .extraInfo(bundle);
            // The circle-rectangle dash pattern is used only when the feature gate allows it;
            // otherwise a dotted line keeps the SDK's default pattern.
            if (polylineOptions1.isDottedLine() && MapFeatureGate.isDottedLineTypeEnabled()) {
                // 虚线样式
                polylineOptions1.dottedLineType(PolylineDottedLineType.DOTTED_LINE_CIRCLE_RECTANGLE);
            }
            overlayOptions.add(polylineOptions1);
        }

        if (!overlayOptions.isEmpty()) {
            try {
                // New overlays are appended to lineOverlayList so that clearLines can remove them
                // later.
                lineOverlayList.addAll(baiduMap.addOverlays(overlayOptions));
            } catch (Throwable throwable) {
                logMapError(throwable);
            }

            // The whole list is walked, so overlays from earlier calls are registered again under
            // their stored identify.
            for (Overlay overlay : lineOverlayList) {
                String identify = null;
                if (overlay.getExtraInfo() != null) {
                    identify = overlay.getExtraInfo().getString("line_identify");
                }
                putLineOverlay(identify, overlay);
            }
        }

    }

    /**
     * 记录覆盖物到集合中，便于后续针对指定线进行删除重绘
     *
     * @param identify
     * @param overlay
     */
    public final void putLineOverlay(String identify, Overlay overlay) {
        // A missing identify gets a random UUID, so such a line can only be removed through
        // clearLines.
        if (overlay != null) {
            if (StringUtil.emptyOrNull(identify)) {
                identify = UUID.randomUUID().toString();
            }
            lineOverlays.put(identify, overlay);
        }
    }

    /**
     * Passes the current mapValid and mapLoaded flags as strings, so the crash report shows
     * whether the map had been destroyed or had not yet loaded.
     */
    public final void logMapError(Throwable throwable) {
        MapLogUtil.logCatchBaiduSdkCrash(throwable, String.valueOf(mapValid), String.valueOf(mapLoaded));
    }

    /**
     * This and the next three button methods forward to the toolbar controller, which initView
     * sets to the toolbar view. They do nothing if it has been replaced with null.
     */
    public void disableChangeBtn() {
        if (toolbarController != null) {
            toolbarController.disableChangeBtn();
        }
    }

    public void enableChangeBtn(View.OnClickListener onClickListener) {
        if (toolbarController != null) {
            toolbarController.enableChangeBtn(onClickListener);
        }
    }

    public void disableReviewBtn() {
        if (toolbarController != null) {
            toolbarController.disableReviewBtn();
        }
    }

    public void enableReviewBtn(View.OnClickListener onClickListener) {
        if (toolbarController != null) {
            toolbarController.enableReviewBtn(onClickListener);
        }
    }

    @Override
    public void disableInfoWindow() {

    }

    /**
     * Replaces the controller that initView installed; the button methods then reach the new
     * controller.
     */
    public void setToolbarBtnController(MapToolbarCallback callback) {
        toolbarController = callback;
    }

    /**
     * A null text leaves the previous header text in place.
     */
    @Override
    public void setPanelHeadText(String headText) {
        if (headText == null) {
            return;
        }
        if (headTextView != null) {
            headTextView.setText(headText);
        }
    }

    /**
     * Keeps only the first two points of the list, as one from/to pair; lists shorter than two are
     * ignored. Pairs accumulate until stopPolylineAnimation clears them.
     */
    public void registerPolylineAnimationPoints(List<CtripMapLatLng> points) {
        if (points != null && points.size() >= 2) {
            if (polylineAnimationPoints == null) {
                polylineAnimationPoints = new ArrayList<>();
            }

            CtripMapLatLng[] pair = new CtripMapLatLng[]{points.get(0), points.get(1)};
            polylineAnimationPoints.add(pair);
        }

    }

    /**
     * 开始动画
     *
     * @param reverse
     */
    public void startPolylineAnimation(boolean reverse) {
        // For each registered pair, places a low-layer cursor marker at the start, rotated along
        // the segment, with a 2000 ms transformation to the end that restarts up to 1000 times.
        // Every marker in markerTransformations is then started, including any left from earlier
        // calls that were not stopped.
        if (baiduMap == null) {
            return;
        }
        if (polylineAnimationPoints != null && polylineAnimationPoints.isEmpty() == false) {
            if (markerTransformations == null) {
                markerTransformations = new HashMap<>();
            }

            for (CtripMapLatLng[] arrs : polylineAnimationPoints) {
                CtripMapLatLng from = reverse ? arrs[1] : arrs[0];
                CtripMapLatLng to = reverse ? arrs[0] : arrs[1];
                Point fromPoint = baiduMap.getProjection().toScreenLocation(from.convertBD02LatLng());
                Point toPoint = baiduMap.getProjection().toScreenLocation(to.convertBD02LatLng());

                CtripMapMarkerModel model = new CtripMapMarkerModel();
                model.mCoordinate = from;
                model.offsetDirection = CtripMapMarkerModel.MarkerOffsetDirection.CENTER;
                model.mType = CtripMapMarkerModel.MarkerType.ICON;
                model.mIconType = CtripMapMarkerModel.MarkerIconType.CUSTOM;
                model.mIconName = "next_stop_cursor.png";
                model.mLayerLevel = CtripMapMarkerModel.LayerLevel.LOW;
                model.forceBottom = true;
                // The angle comes from the screen vector pointing from the end back to the start.
                // atan2 on absolute values gives 0 to 90 degrees, and when dx and dy have opposite
                // signs or either is zero the angle becomes 360 minus that. Example: dx = -100 and
                // dy = 100 give 45, then 315.
                int dx = fromPoint.x - toPoint.x;
                int dy = fromPoint.y - toPoint.y;
                double angle = Math.atan2((double) Math.abs(dy), (double) Math.abs(dx)) * 360 / (2 * Math.PI);
                if (dx * dy <= 0) {
                    angle = 360 - angle;
                }

                model.angle = (float) angle;
                // The BaiduMarkerItem builder is used only to render the custom icon. The item is
                // never registered, so the cursor is not in mMapMarkerSet and has no UUID bundle.
                BitmapDescriptor icon = new BaiduMarkerItem.Builder().setMapView(this).setModel(model).build().createDefaultIcon();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(icon).position(model.mCoordinate.convertBD02LatLng()).anchor(0.5F, 0.5F);
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                Transformation transformation = new Transformation(from.convertBD02LatLng(), to.convertBD02LatLng());
                transformation.setDuration(2000L);
                transformation.setRepeatMode(Animation.RepeatMode.RESTART);
                transformation.setRepeatCount(1000);
                markerTransformations.put(marker, transformation);
            }

            for (Map.Entry<Marker, Transformation> entry : markerTransformations.entrySet()) {
                Marker marker = entry.getKey();
                Transformation transformation = entry.getValue();
                if (marker != null) {
                    marker.setAnimation(transformation);
                    marker.startAnimation();
                }
            }

        }
    }

    /**
     * 停止动画
     */
    public void stopPolylineAnimation() {
        // Removes every cursor marker from the map and forgets all registered pairs, so the next
        // start needs fresh registrations.
        if (markerTransformations != null && markerTransformations.isEmpty() == false) {
            for (Map.Entry<Marker, Transformation> entry : markerTransformations.entrySet()) {
                entry.getKey().remove();
            }

            markerTransformations.clear();
        }

        if (polylineAnimationPoints != null) {
            polylineAnimationPoints.clear();
        }

    }

    /**
     * Works only after targetToIndoorMapRegion has enabled indoor display and a building has been
     * reported; otherwise it returns without calling back. The SDK's result is mapped to
     * snake_case error strings, and a null result counts as unknown_error.
     */
    public void switchIndoorMapFloor(String floorID, IndoorFloorSwitchCallback callback) {
        if (baiduMap == null || StringUtil.isEmpty(floorID) || callback == null) {
            return;
        }
        if (indoorMapInfo == null || !indoorEnabled) {
            return;
        }
        MapBaseIndoorMapInfo.SwitchFloorError error = baiduMap.switchBaseIndoorMapFloor(floorID, indoorMapInfo.getID());

        if (error != null) {
            switch (error) {
                case SWITCH_OK:
                    callback.onSuccess();
                    break;
                case SWITCH_ERROR:
                    callback.onError("switch_error");
                    break;
                case FLOOR_OVERLFLOW:
                    callback.onError("floor_overflow");
                    break;
                case FLOOR_INFO_ERROR:
                    callback.onError("floor_info_error");
                    break;
                case FOCUSED_ID_ERROR:
                    callback.onError("focused_id_error");
                    break;
                default:
                    callback.onError("unknown_error");
                    break;
            }
        } else {
            callback.onError("unknown_error");
        }
    }

    /**
     * 根据经纬度定位室内地图
     */
    public void targetToIndoorMapRegion(CtripMapLatLng latLng, boolean autoZoom, final IndoorMapRegionCallback callback) {
        // Turns on indoor display, centres on the point at zoom 21, and replaces the SDK indoor
        // listener. The first building reported is accepted. After that, a different building is
        // accepted only if the target changed since the last acceptance; otherwise, with autoZoom
        // on, the camera is pulled back to the target. Leaving indoor mode with autoZoom on and an
        // unchanged target also re-centres.
        if (latLng == null || baiduMap == null || callback == null) {
            return;
        }
        indoorMapCallback = callback;

        // equals decides whether this is a new target; repeating the same point leaves the changed
        // flag as it was.
        if (!latLng.equals(indoorTargetLatLng)) {
            indoorTargetLatLng = latLng;
            indoorTargetChanged = true;
        }

        indoorAutoZoom = autoZoom;

        if (!indoorEnabled) {
            baiduMap.setIndoorEnable(true);
            indoorEnabled = true;
        }

        // setMapCenterWithZoomLevel keeps the current zoom instead if 21 is outside the map's
        // allowed range.
        setMapCenterWithZoomLevel(latLng, 21, true);


        baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean isIndoorMode, MapBaseIndoorMapInfo info) {
                if (isIndoorMode) {
                    if (info == null) {
                        if (indoorMapCallback != null) {
                            indoorMapCallback.onError();
                        }
                        return;
                    }
                    if (indoorMapInfo == null) {
                        indoorMapInfo = info;
                        indoorTargetChanged = false;
                        if (indoorMapCallback != null) {
                            indoorMapCallback.onResult(indoorMapInfo);
                        }
                    } else {
                        // The same building ID means nothing new to report; only a switch to
                        // another building is handled.
                        if (!indoorMapInfo.getID().equals(info.getID())) {
                            if (indoorTargetChanged) {
                                indoorMapInfo = info;
                                indoorTargetChanged = false;
                                if (indoorMapCallback != null) {
                                    indoorMapCallback.onResult(indoorMapInfo);
                                }
                            } else {
                                if (indoorAutoZoom) {
                                    setMapCenterWithZoomLevel(indoorTargetLatLng, 21, true);
                                }
                            }
                        }
                    }
                } else {
                    if (indoorAutoZoom) {
                        if (!indoorTargetChanged) {
                            setMapCenterWithZoomLevel(indoorTargetLatLng, 21, true);
                        }
                    }
                }

            }
        });
    }


    /**
     * Copies zoom, centre and bounds into a MapViewState with the given reason, labelling the
     * coordinates BD09. Returns null if the status, bounds, either corner or the target is
     * missing, and callers then skip their report.
     */
    public final MapViewState buildMapStatusInfo(final MapStatus mapStatus, int reason) {
        if (mapStatus == null || mapStatus.bound == null || mapStatus.target == null || mapStatus.bound.southwest == null || mapStatus.bound.northeast == null) {
            return null;
        }
        CtripMapLatLngBounds bounds = new CtripMapLatLngBounds();
        bounds.setNortheast(new CtripMapLatLng(GeoType.BD09, mapStatus.bound.northeast.latitude, mapStatus.bound.northeast.longitude));
        bounds.setSouthwest(new CtripMapLatLng(GeoType.BD09, mapStatus.bound.southwest.latitude, mapStatus.bound.southwest.longitude));
        final MapViewState mapViewState = new MapViewState();
        mapViewState.setZoom(mapStatus.zoom);
        mapViewState.setBounds(bounds);
        mapViewState.setCenter(new CtripMapLatLng(GeoType.BD09, mapStatus.target.latitude, mapStatus.target.longitude));
        mapViewState.setReason(reason);
        return mapViewState;
    }


    /**
     * 调整地图中心点
     *
     * @param point     经纬度
     * @param zoomLevel 放大级别
     * @param animated  是否需要动画
     */
    @Override
    public void setMapCenterWithZoomLevel(final CtripMapLatLng point, final double zoomLevel, boolean animated) {
        // Builds from the current status, so fields other than zoom and target carry over. A zoom
        // outside the min to max range is not clamped but replaced by the current zoom. Example:
        // with a range of 4 to 21 and a current zoom of 15, a request for 23 recentres at 15. The
        // point must not be null, because it is converted before any check.
        final com.baidu.mapapi.model.LatLng newPoint = point.convertBD02LatLng();
        if (baiduMap != null && newPoint != null && baiduMap.getMapStatus() != null) {
            float minLevel = baiduMap.getMinZoomLevel();
            float maxLevel = baiduMap.getMaxZoomLevel();
            double tempLevel = zoomLevel;
            if (zoomLevel < minLevel || zoomLevel > maxLevel) {
                tempLevel = baiduMap.getMapStatus().zoom;
            }
            MapStatus newMapStatus = new MapStatus.Builder(baiduMap.getMapStatus())
                    .zoom((float) tempLevel)
                    .target(newPoint)
                    .build();
            if (animated) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(newMapStatus));
            } else {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(newMapStatus));
            }
        }
    }

    /**
     * Uses the same zoom rule as setMapCenterWithZoomLevel. Padding is applied on the UI thread
     * from the keys left, top, right and bottom, each defaulting to 0, and the values are passed
     * without dp conversion. A non-animated move happens only when the built status has bounds.
     */
    public void fitToCoordinates(LatLng latLng, float zoomLevel, HashMap<String, Integer> padding, boolean animated) {
        if (baiduMap != null && latLng != null && baiduMap.getMapStatus() != null) {
            float minLevel = baiduMap.getMinZoomLevel();
            float maxLevel = baiduMap.getMaxZoomLevel();
            float tempLevel = (zoomLevel < minLevel || zoomLevel > maxLevel) && baiduMap.getMapStatus() != null ? baiduMap.getMapStatus().zoom : zoomLevel;
            MapStatus newMapStatus = new MapStatus.Builder(baiduMap.getMapStatus()).zoom(tempLevel).target(latLng).build();
            if (padding != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        baiduMap.setViewPadding(padding.get("left") != null ? padding.get("left").intValue() : 0,
                                padding.get("top") != null ? padding.get("top").intValue() : 0,
                                padding.get("right") != null ? padding.get("right").intValue() : 0,
                                padding.get("bottom") != null ? padding.get("bottom").intValue() : 0);
                    }
                });
            }
            if (animated) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(newMapStatus));
            } else if (newMapStatus.bound != null) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(newMapStatus));
            }
        }
    }

    /**
     * 根据业务标识，移除指定路径
     *
     * @param identifyID
     */
    @Override
    public void removeRouterByIdentify(String identifyID) {
        // Clears the controller's drawn route before dropping it. An empty or unknown id does
        // nothing.
        if (StringUtil.emptyOrNull(identifyID)) {
            return;
        }

        RouteController routeController = routers.get(identifyID);
        if (routeController != null) {
            routeController.clearRoute();
        }
        routers.remove(identifyID);
    }


    /**
     * Clears every route controller's drawing and empties the router map. Only when routers
     * existed does it also clear markers flagged attachedToRoute, ignoring errors during that
     * loop. Bulk-drawn lines are then cleared in every case.
     */
    @Override
    public void clearRouter() {
        if (routers != null && !routers.isEmpty()) {
            for (Map.Entry<String, RouteController> entry : routers.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().clearRoute();
                }
            }
            routers.clear();

            if (mMapMarkerSet != null && mMapMarkerSet.size() > 0) {
                try {
                    for (BaiduMarkerItem marker : mMapMarkerSet) {
                        if (marker.attachedToRoute) {
                            marker.clearMarker();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        clearLines();
    }


    /**
     * Stores the controller under a random UUID, so it can only be removed through clearRouter.
     */
    public void addRouter(RouteController routeController) {
        putRouter(UUID.randomUUID().toString(), routeController);
    }

    /**
     * Stamps the controller with this view's business type and stores it. An empty id gets a
     * random UUID, and a repeated id replaces the stored controller.
     */
    public void putRouter(String identifyID, RouteController routeController) {
        if (routeController == null)
            return;
        routeController.bizType = getBizType();

        if (StringUtil.emptyOrNull(identifyID)) {
            identifyID = UUID.randomUUID().toString();
        }

        routers.put(identifyID, routeController);
    }

    /**
     * 清除所有路线
     */
    public void clearLines() {
        // Removes every bulk-drawn polyline from the map, then empties both the ordered list and
        // the id map.
        if (lineOverlayList.isEmpty() == false) {
            for (Overlay line : lineOverlayList) {
                line.remove();
            }
        }
        lineOverlayList.clear();
        lineOverlays.clear();

    }

    /**
     * Builds the controller without starting a search. Returns null when no model is given.
     */
    @Override
    public RouteController buildRouter(CtripMapRouterModel routeModel, Bundle extras, RouteSearchCallback<RouteController> callback) {
        if (routeModel == null) {
            return null;
        }
        return (new RouteController.Builder()).setRouterModel(routeModel).setMapView(this).setExtras(extras).setCallback(callback).build();
    }

    /**
     * Searches between the model's start and end without drawing anything. A null model reports
     * failure with a null result, if there is a listener.
     */
    @Override
    public void calculatePathInfo(CtripMapRouterModel routeModel, RouteSearchListener listener) {
        if (routeModel != null) {
            RouteSearchHelper.searchRoute(routeModel.mStartLatLng, routeModel.mEndLatLng, routeModel.mRouterType, listener);
        } else if (listener != null) {
            listener.onRouteSearchSuccess(false, null);
        }
    }

    /**
     * 再控制地区显示时候，需要算上panel的占用高度
     *
     * @return
     */
    private int getInitialPanelContentHeight() {

        // Extra content height plus the header height when the drag header is visible;
        // panelBaseHeight is not included. Example: panelHeight 200 with a visible 88 px header
        // gives 288.
        View v = dragContentView;
        boolean isContainsHead = false;
        if (v != null) {
            if (v.getVisibility() == VISIBLE) {
                isContainsHead = true;
            }
        }
        return panelHeight + (isContainsHead ? panelHeadHeight : 0);
    }

    /**
     * 屏幕点转换成地理坐标
     *
     * @param point 屏幕点
     * @return
     */
    public CtripMapLatLng convertPointToLatLng(Point point) {
        // Unprojects a screen pixel with the current projection. SDK errors and missing inputs
        // give null.
        if (point != null && baiduMap != null && baiduMap.getProjection() != null) {
            try {
                LatLng latLng = baiduMap.getProjection().fromScreenLocation(point);
                if (latLng != null) {
                    return new CtripMapLatLng(GeoType.BD09, latLng.latitude, latLng.longitude);
                }
            } catch (Exception ignore) {
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Centre of the points' bounding box, not their average; a single point returns itself. Null
     * for a null or empty list.
     */
    @Override
    public CtripMapLatLng getBoundsCenter(List<CtripMapLatLng> points) {
        if (points != null && points.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (CtripMapLatLng point : points) {
                builder.include(point.convertBD02LatLng());
            }
            LatLngBounds bounds = builder.build();
            LatLng center = bounds.getCenter();
            return new CtripMapLatLng(GeoType.BD09, center.latitude, center.longitude);
        } else {
            return null;
        }
    }

    /**
     * Seconds since initMap started, or -1 if no start time was recorded. Example: 2500 ms elapsed
     * gives 2.5.
     */
    private float getLoadSpendTime() {
        float spendTime = -1f;
        if (loadStartTime > 0) {
            spendTime = (System.currentTimeMillis() - loadStartTime) / 1000.0f;
        }
        return spendTime;
    }

    /**
     * Runs in a fixed order: cancel the timeout, mark the map loaded and log success, run queued
     * tasks, position the scale control, apply a pending custom style, call the external load
     * callback, then register marker click and drag listeners. Queued tasks therefore run before
     * the external callback is told the map has loaded.
     */
    @Override
    public void onMapLoaded() {
        timeoutHandler.removeMessages(1);

        mapLoaded = true;
        Map<String, Object> extra = new HashMap<>();
        extra.put("cuid", MapFeatureGate.getCuid());
        extra.put("baiduKey", MapRuntimeUtil.maskMiddle(MapFeatureGate.getBaiduKey()));
        extra.put("baiduMapId", MapRuntimeUtil.maskMiddle(baiduMapId));
        extra.put("isUseTextureMapView", useTextureMapView);
        MapLogUtil.logMapShow(true, null, getBizType(), mapProviderName,
                getLoadSpendTime(), extra);

        // mapLoaded is already true here, so any task queued from inside these tasks runs at once
        // instead of waiting.
        pendingTasks.runAll();
        if (scaleControlPoint != null) {
            setupScaleControlPoint(scaleControlPoint);
        } else {
            updateScaleControlPosition();
        }

        if (mapCustomStyleEnabled) {
            applyCustomStyle();
        }
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }

        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(this);
            baiduMap.setOnMarkerDragListener(this);
        }
    }

    /**
     * 地图放大 同 setZoomLevel
     *
     * @param level 放大 (3 - 20 级别)
     */
    public void setZoomLevel(float level) {
        // Clamps to the fixed range 3 to 20 rather than the map's own limits, then jumps without
        // animation. Example: 25 becomes 20 and 1 becomes 3.
        if (baiduMap != null) {
            level = Math.min(Math.max(3, level), 20);
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
        }
    }

    @Override
    public void setScrollEnabled(boolean enable) {
        if (baiduMap != null && baiduMap.getUiSettings() != null) {
            baiduMap.getUiSettings().setScrollGesturesEnabled(enable);
        }
    }

    /**
     * Fits the given SDK points with paddings converted through getPixelFromDip. The update is
     * built on the calling thread and applied on the UI thread; when not animated it still uses
     * the animation call, with a 1 ms duration.
     */
    public void zoomToSpanWithPaddingForBaidu(List<com.baidu.mapapi.model.LatLng> points, int left, int top, int right, int bottom, boolean animated) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (points != null && points.size() > 0) {
            for (com.baidu.mapapi.model.LatLng latLng : points) {
                builder.include(latLng);
            }
        }

        final MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                ResoucesUtils.getPixelFromDip(left), ResoucesUtils.getPixelFromDip(top),
                ResoucesUtils.getPixelFromDip(right), ResoucesUtils.getPixelFromDip(bottom));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBaiduMap() != null) {
                    getBaiduMap().animateMapStatus(u, animated ? 300 : 1);
                }
            }
        });
    }

    /**
     * Requires a map, a point and a non-empty identify. The lineDashType entry of strokeDashArray
     * picks the stroke: 1 gives the square dotted type, 2 the plain dotted stroke, and anything
     * else or a missing key a solid one. Add errors are logged through logMapError and nothing is
     * stored.
     */
    @Override
    public void drawCircle(String identify, CtripMapLatLng point, int radius, int fillColor, int strokeWidth, int strokeColor, Map strokeDashArray) {
        if (this.baiduMap == null) {
            return;
        }
        if (point == null) {
            return;
        }
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        CircleDottedStrokeType circleDottedStrokeType = null;
        boolean isDottedStroke = false;
        if (strokeDashArray != null && strokeDashArray.containsKey("lineDashType")) {
            // The value must be an Integer; any other type fails the cast.
            int lineType = ((Integer) strokeDashArray.get("lineDashType")).intValue();
            if (lineType == 1) {
                circleDottedStrokeType = CircleDottedStrokeType.DOTTED_LINE_SQUARE;
            } else if (lineType == 2) {
                isDottedStroke = true;
            }
        }
        LatLng locPoint = point.convertBD02LatLng();
        CircleOptions circleOptions = (new CircleOptions()).center(locPoint).radius(radius).fillColor(fillColor).stroke(new Stroke(strokeWidth, strokeColor));
        if (circleDottedStrokeType != null) {
            circleOptions.dottedStrokeType(circleDottedStrokeType);
        } else {
            circleOptions.dottedStroke(isDottedStroke);
        }

        Overlay overlay = null;
        try {
            overlay = this.baiduMap.addOverlay(circleOptions);
        } catch (Throwable throwable) {
            logMapError(throwable);
        }
        if (overlay != null) {
            if (this.circles == null) {
                this.circles = new ConcurrentHashMap<>();
            }
            this.circles.put(identify, overlay);
        }
    }

    /**
     * Removes the overlay stored for the id and drops the entry. An empty or unknown id does
     * nothing.
     */
    @Override
    public void clearCircle(String identify) {
        if (TextUtils.isEmpty(identify) || this.circles == null || !this.circles.containsKey(identify)) {
            return;
        }

        Overlay circle = this.circles.get(identify);
        if (circle != null) {
            circle.remove();
        }
        this.circles.remove(identify);
    }

    public void enableOverLook(boolean allow) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setOverlookingGesturesEnabled(allow);
        }
    }

    /**
     * Passes the inverse to setAllGesturesEnabled, so true turns gestures off.
     */
    public void forbiddenGestures(boolean forbidden) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setAllGesturesEnabled(!forbidden);
        }
    }

    @Override
    public void enableRotate(boolean use) {
        if (baiduMap != null) {
            baiduMap.getUiSettings().setRotateGesturesEnabled(use);
        }
    }


    /**
     * Forwards to the user listener. It then captures the current status as lastMapStatus unless
     * its zoom equals the zoom already captured.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        if (userStatusChangeListener != null && status != null) {
            userStatusChangeListener.onMapStatusChangeStart(status);

            LogUtil.e("onMapStatusChangeStart", "zoom:" + status.zoom);
        }
        MapStatus mapStatus = baiduMap.getMapStatus();
        if (lastMapStatus != null && lastMapStatus.zoom == mapStatus.zoom) {
            return;
        }
        lastMapStatus = baiduMap.getMapStatus();
    }

    /**
     * Start reports reach mapStatusCallback only when it implements MapStatusChangeListener, and
     * they carry the reason code computed here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
        // 手势触发（reason 为 1）记为 0，其余记为 1
        mapStatusReason = reason == 1 ? 0 : 1;
        if (userStatusChangeListener != null && status != null) {
            userStatusChangeListener.onMapStatusChangeStart(status, reason);
        }

        if (mapStatusCallback instanceof MapStatusChangeListener) {
            MapViewState mapViewState = buildMapStatusInfo(status, mapStatusReason);
            if (mapViewState != null) {
                ((MapStatusChangeListener) this.mapStatusCallback).onMapStatusChangeStart(mapViewState);
            }
        }
    }

    /**
     * Returns early without a user status listener, so the indoor correction below also needs one.
     * While indoor targeting with autoZoom is on, zooming out to 19 or lower moves back to zoom 21
     * at the target.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {
        if (userStatusChangeListener == null || status == null) {
            return;
        }
        userStatusChangeListener.onMapStatusChange(status);
        LogUtil.e("onMapStatusChange", "zoom:" + status.zoom);

        if (indoorEnabled && status.zoom <= 19 && indoorAutoZoom) {
            setMapCenterWithZoomLevel(indoorTargetLatLng, 21, true);
        }
    }

    /**
     * Reports zoom and centre to mapStatusCallback, then the full state if it is a
     * MapStatusChangeListener. The state always goes to the state logger, even when it is null
     * because the status was incomplete.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        if (userStatusChangeListener != null && status != null) {
            userStatusChangeListener.onMapStatusChangeFinish(status);
            LogUtil.e("onMapStatusChangeFinish", "zoom:" + status.zoom);
        }

        MapViewState mapViewState = buildMapStatusInfo(status, mapStatusReason);
        if (mapStatusCallback != null && status != null) {
            this.mapStatusCallback.onZoomChange(status.zoom);

            if (status.target != null) {
                mapStatusCallback.onMapCenterChange(new CtripMapLatLng(GeoType.BD09, status.target.latitude, status.target.longitude));
            }

            if (mapStatusCallback instanceof MapStatusChangeListener) {
                if (mapViewState != null) {
                    ((MapStatusChangeListener) this.mapStatusCallback).onMapStatusChangeFinish(mapViewState);
                }
            }
        }

        MapLogUtil.logMapState(mapViewState);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (userClickListener != null) {
            userClickListener.onMapClick(latLng);
        }
    }

    /**
     * Both listeners get the same long click: the SDK-level one receives the raw LatLng, and
     * cMapLongClickListener receives a BD09-labelled coordinate.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        if (userLongClickListener != null) {
            userLongClickListener.onMapLongClick(latLng);
        }
        if (cMapLongClickListener != null) {
            CtripMapLatLng coordinate = new CtripMapLatLng(GeoType.BD09, latLng.latitude, latLng.longitude);
            cMapLongClickListener.onCMapLongClick(coordinate);
        }
    }

    /**
     * POI taps go to the same user click listener as plain map clicks.
     */
    @Override
    public void onMapPoiClick(MapPoi poi) {
        if (userClickListener != null) {
            userClickListener.onMapPoiClick(poi);
        }

    }

    /**
     * Every invalid render logs an error trace and a metric. The first valid render after creation
     * logs the seconds since renderStartTime, and resetting it to zero stops later valid renders
     * from logging again. hasDestroy is the inverse of mapValid.
     */
    @Override
    public void onMapRenderValidData(boolean isValid, int code, String info) {
        if (!isValid) {
            Map<String, Object> extra = new HashMap<>();

            extra.put("code", code);
            extra.put("info", info);
            extra.put("bizType", getBizType());
            extra.put("mapprovider", this.mapProviderName);
            extra.put("cuid", MapFeatureGate.getCuid());
            UBTLogUtil.logDevTrace("o_baidumap_render_error", extra);
            UBTLogUtil.logMetric("o_map_did_tile_rendered_error", 0.0F, extra);
        } else if (renderStartTime > 0) {
            float spendTime = (System.currentTimeMillis() - renderStartTime) / 1000.0f;

            Map<String, Object> extra = new HashMap<>();
            extra.put("spendTime", String.valueOf(spendTime));
            extra.put("hasDestroy", !mapValid);
            extra.put("bizType", getBizType());
            extra.put("mapprovider", mapProviderName);
            extra.put("cuid", MapFeatureGate.getCuid());
            UBTLogUtil.logMetric("o_map_did_tile_rendered", 0.0F, extra);

            renderStartTime = 0;
        }

    }

    /**
     * Finds the item through the UUID in the marker's extra bundle. A clickable, selectable,
     * unclustered item that is not already selected shows its bubble before the click is passed
     * on. Clicks on untracked markers, such as animation cursors, are ignored.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        BaiduMarkerItem markerItem = findMarkerByMarker(marker);
        if (markerItem != null && markerItem.isClickable()) {
            if (markerItem.isSelectable() && markerItem != selectedMarker && !markerItem.isClustered()) {
                markerItem.onBubbleChanged(true);
            }
            markerItem.notifyMarkerClick(markerItem);
        }
        return false;
    }

    /**
     * Drag events are forwarded only for markers found in mMapMarkerSet; the start and end
     * callbacks below follow the same lookup.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        CtripMapMarker markerItem = findMarkerByMarker(marker);
        if (markerItem != null) {
            markerItem.notifyMarkerDrag(markerItem);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        CtripMapMarker markerItem = findMarkerByMarker(marker);
        if (markerItem != null) {
            markerItem.notifyMarkerDragEnd(markerItem);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        CtripMapMarker markerItem = findMarkerByMarker(marker);
        if (markerItem != null) {
            markerItem.notifyDragStart(markerItem);
        }
    }

    /**
     * Works only for lines registered by drawPolylinesWithIdentifyAndDisplayPriority. It removes
     * the overlay and the id entry, while the list entry is left for clearLines.
     */
    @Override
    public void removeLineByIdentify(String identify) {

        if (StringUtil.emptyOrNull(identify)) {
            return;
        }

        Overlay overlay = this.lineOverlays.get(identify);

        if (overlay != null) {
            overlay.remove();
        }

        this.lineOverlays.remove(identify);
    }

    /**
     * Fits the camera to the points' bounds with converted paddings, using a fixed 200 ms
     * animation. A null list does nothing.
     */
    @Override
    public void animateToRegionWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding) {
        if (points == null) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (CtripMapLatLng point : points) {
            builder.include(point.convertBD02LatLng());
        }
        int duration = 200;

        this.animateToRegionWithPadding(builder.build(), padding, duration);
    }

    /**
     * Makes the active SDK view visible again before resuming it.
     */
    @Override
    public void onResume() {
        if (useTextureMapView) {
            if (textureMapView != null) {
                textureMapView.setVisibility(View.VISIBLE);
                textureMapView.onResume();
            }
        } else {
            if (mapView != null) {
                mapView.setVisibility(View.VISIBLE);
                mapView.onResume();
            }
        }
    }

    /**
     * Pauses only the active SDK view.
     */
    @Override
    public void onPause() {
        if (useTextureMapView) {
            if (textureMapView != null) {
                textureMapView.onPause();
            }
        } else {
            if (mapView != null) {
                mapView.onPause();
            }
        }
    }

    /**
     * Tears down the toolbar and SDK view and recycles shared icons. It also clears the static
     * business type and all static style settings, which affects every other live instance that
     * relies on them. mapValid is cleared last, so isMapReady then returns false.
     */
    @Override
    public void onDestroy() {
        if (toolBarView != null) {
            toolBarView.destoryView();
        }
        if (useTextureMapView) {
            if (textureMapView != null) {
                textureMapView.onDestroy();
            }
        } else {
            if (mapView != null) {
                mapView.onDestroy();
            }
        }

        MapIconHolder.recycleIcons();
        clearBizType();
        customStyleFile = null;
        customStyleChannel = null;
        customStyleId = null;

        mapValid = false;
    }

    private static void clearBizType() {
        mBizType = null;
    }

    /**
     * Delegates to applyCompass, which ignores a null map.
     */
    @Override
    public void setCompassEnable(boolean show) {
        applyCompass(baiduMap, show);
    }

    @Override
    @Deprecated
    public void setOnCMakerClickAndCancelSingleMarkClickListener(MarkerClickListener markerClickListener) {

    }

    @Override
    public void setOnCMapLongClickListener(MapLongClickListener listener) {
        cMapLongClickListener = listener;
    }

    /**
     * Stored as the SDK-level long-click listener that onMapLongClick calls before
     * cMapLongClickListener.
     */
    @Deprecated
    public void setMapLongClickListener(BaiduMap.OnMapLongClickListener listener) {
        userLongClickListener = listener;
    }

    @Deprecated
    public void setOnCustomMakerListener(CustomMarkerListener customMarkerListener) {

    }

    /**
     * Receives both plain map clicks and POI clicks.
     */
    public void setOnMapClickListener(BaiduMap.OnMapClickListener listener) {
        userClickListener = listener;
    }

    /**
     * Only the first listener is kept; later calls are ignored while one is set.
     */
    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        if (userStatusChangeListener == null) {
            userStatusChangeListener = listener;
        }
    }

    /**
     * Replaces any earlier status callback; unlike the SDK-level setter, the latest call wins.
     */
    @Override
    public void setOnMapStatusChangeListener(MapStatusListener listener) {
        this.mapStatusCallback = listener;
    }

    /**
     * Converts the path and hands it to moveMarkerAnimated. A null marker or empty points or
     * angles do nothing.
     */
    @Override
    public void moveMarker(CtripMapMarker marker, List<CtripMapLatLng> points, List<Integer> angles, int duration, AnimationFinishListener listener) {
        if (marker == null || points == null || points.size() == 0 || angles == null || angles.size() == 0) {
            return;
        }

        List<LatLng> latLngList = new ArrayList<>();
        for (CtripMapLatLng point : points) {
            latLngList.add(point.convertBD02LatLng());
        }
        this.moveMarkerAnimated(marker, latLngList, angles, duration, listener);
    }

    /**
     * Only BaiduMarkerItem markers can move; any other marker returns silently. A PathAnimator
     * built with this view, the marker, points, angles, duration and listener starts at once.
     */
    public final void moveMarkerAnimated(CtripMapMarker marker, List<LatLng> points, List<Integer> angles, int duration, AnimationFinishListener listener) {
        if (marker == null || points == null || points.size() == 0 || angles == null || angles.size() == 0) {
            return;
        }
        if (!(marker instanceof BaiduMarkerItem)) {
            return;
        }

        PathAnimator pathAnimator = (new PathAnimator.PathAnimatorBuilder()).setMapView(this).setMarker((BaiduMarkerItem) marker).setListener(listener).setPoints(points).setAngles(angles).setDuration(duration).build();
        pathAnimator.start();
    }

    /**
     * Fits the bounds without padding, applied on the UI thread. When not animated it uses a 1 ms
     * animation.
     */
    public void zoomToSpan(List<LatLng> points, boolean animated) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (points != null && points.size() > 0) {
            for (LatLng latLng : points) {
                builder.include(latLng);
            }
        }
        final MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBaiduMap() != null) {
                    getBaiduMap().animateMapStatus(u, animated ? 300 : 1);
                }
            }
        });
    }

    /**
     * Uses animateToRegion's 1 ms duration. If either end is null, no point is included in the
     * bounds.
     */
    @Override
    public void zoomToSpan(CtripMapLatLng start, CtripMapLatLng end) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (start != null && end != null) {
            builder.include(start.convertBD02LatLng()).include(end.convertBD02LatLng());
        }
        this.animateToRegion(builder.build());
    }

    /**
     * Padding values go through getPixelFromDip. A padding map must contain all four keys, because
     * each value is unboxed directly.
     */
    @Override
    public void zoomToSpanWithPadding(List<CtripMapLatLng> points, Map<String, Integer> padding, boolean animated) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (points != null && points.size() > 0) {
            for (CtripMapLatLng point : points) {
                builder.include(point.convertBD02LatLng());
            }
        }

        final MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("left").intValue() : 0.0F), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("top").intValue() : 0.0F), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("right").intValue() : 0.0F), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("bottom").intValue() : 0.0F));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBaiduMap() != null) {
                    getBaiduMap().animateMapStatus(u, animated ? 300 : 1);
                }
            }
        });
    }

    /**
     * Same padding rules as the list version, applied to the bounds of the two points.
     */
    @Override
    public void zoomToSpanWithPadding(CtripMapLatLng start, CtripMapLatLng end, Map<String, Integer> padding, boolean animated) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (start != null && end != null) {
            builder.include(start.convertBD02LatLng()).include(end.convertBD02LatLng());
        }
        final MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("left").intValue() : 0.0F), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("top").intValue() : 0.0F), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("right").intValue() : 0.0F), ResoucesUtils.getPixelFromDip(padding != null ? padding.get("bottom").intValue() : 0.0F));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getBaiduMap() != null) {
                    getBaiduMap().animateMapStatus(u, animated ? 300 : 1);
                }
            }
        });
    }

    /**
     * Centres on one point by fitting bounds that contain only that point, with a 1 ms animation.
     */
    public void animateToCoordinate(LatLng latLng) {
        this.animateToCoordinate(latLng, 1);
    }

    /**
     * A negative duration uses the SDK's default animation time; zero or more is passed through in
     * milliseconds.
     */
    public void animateToCoordinate(LatLng latLng, int duration) {
        if (baiduMap != null && latLng != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLng);
            LatLngBounds bounds = builder.build();
            if (duration < 0) {
                this.animateToRegion(bounds);
            } else {
                this.animateToRegion(bounds, duration);
            }

        }
    }

    /**
     * The default 1 ms duration makes the move practically immediate while still going through the
     * animation call.
     */
    public void animateToRegion(LatLngBounds bounds) {
        this.animateToRegion(bounds, 1);
    }

    /**
     * The update is built on the calling thread and applied on the UI thread. A negative duration
     * uses the SDK default.
     */
    public void animateToRegion(LatLngBounds bounds, int duration) {
        if (baiduMap != null && bounds != null) {
            final MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);

            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (duration < 0) {
                        baiduMap.animateMapStatus(u);
                    } else {
                        baiduMap.animateMapStatus(u, duration);
                    }
                }
            });

        }
    }

    /**
     * Fits the points' bounds with the given duration. A null or empty list does nothing.
     */
    @Override
    public void animateToRegion(List<CtripMapLatLng> points, int duration) {
        if (points != null && points.size() != 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (CtripMapLatLng point : points) {
                builder.include(point.convertBD02LatLng());
            }
            LatLngBounds bounds = builder.build();
            if (baiduMap != null && bounds != null) {
                this.animateToRegion(bounds, duration);
            }

        }
    }

    /**
     * Fits the points' bounds with the 1 ms default duration. A null list does nothing.
     */
    @Override
    public void animateToRegion(List<CtripMapLatLng> points) {
        if (points == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (CtripMapLatLng point : points) {
            builder.include(point.convertBD02LatLng());
        }

        LatLngBounds bounds = builder.build();
        this.animateToRegion(bounds);
    }

    /**
     * Each padding key may be missing and then counts as 0; values are converted with
     * getPixelFromDip. Example, if each value converts to twice itself: {left: 10, bottom: 20}
     * gives 20, 0, 0, 40 for left, top, right and bottom.
     */
    public void animateToRegionWithPadding(LatLngBounds bounds, Map<String, Integer> padding, final int duration) {
        if (baiduMap == null || bounds == null) {
            return;
        }
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (padding != null) {
            Integer value = padding.get("left");
            left = ResoucesUtils.getPixelFromDip(value != null ? value.intValue() : 0.0F);
            value = padding.get("top");
            top = ResoucesUtils.getPixelFromDip(value != null ? value.intValue() : 0.0F);
            value = padding.get("right");
            right = ResoucesUtils.getPixelFromDip(value != null ? value.intValue() : 0.0F);
            value = padding.get("bottom");
            bottom = ResoucesUtils.getPixelFromDip(value != null ? value.intValue() : 0.0F);

        }

        final MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds, left, top, right, bottom);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (duration < 0) {
                    baiduMap.animateMapStatus(u);
                } else {
                    baiduMap.animateMapStatus(u, duration);
                }
            }
        });
    }

    /**
     * Read by dispatchTouchEvent on every event, so the change takes effect from the next touch.
     */
    @Override
    public void setMapTouchable(boolean touchable) {
        mapTouchable = touchable;
    }

    /**
     * Always goes through moveToPosition with animation requested.
     */
    @Override
    public void setMapCenter(CtripMapLatLng point) {
        moveToPosition(point, true);
    }

    @Override
    public void moveToPosition(CtripMapLatLng point, boolean animated) {
        if (point == null) {
            return;
        }
        animateToCoordinate(point.convertBD02LatLng());
    }

    //地图放大
    @Override
    public void setZoomLevel(double zoomLevel) {
        // Unlike the float overload, this ignores an out-of-range level instead of clamping it,
        // using the map's own minimum and maximum. The change applies without animation and keeps
        // the current centre.
        if (baiduMap == null) {
            return;
        }
        if (zoomLevel < baiduMap.getMinZoomLevel() || zoomLevel > baiduMap.getMaxZoomLevel()) {
            return;
        }
        if (baiduMap.getMapStatus() != null) {
            MapStatus mapStatus = new MapStatus.Builder(baiduMap.getMapStatus())
                    .zoom((float) zoomLevel)
                    .build();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    /**
     * Uses the default bundle lookup: the product package first, then MapStyles.
     */
    public void setCustomMapStyleFileV2(Context context, String fileName) {
        setCustomMapStyleFileV2(context, null, fileName);
    }

    /**
     * 百度底图自定义Style
     *
     * @param context
     * @param bundleName 传入所在模块，默认为MapStyles
     * @param fileName
     */
    public void setCustomMapStyleFileV2(Context context, String bundleName, String fileName) {
        // Finds or prepares a style file and points the SDK view at it. With no bundle name it
        // first looks for fileName in the productName package. Otherwise it installs the bundle
        // (MapStyles when null), copies each file ending in .json or sty from its work directory
        // into files/customStyle, and falls back to assets/customStyle/baidu if fileName is still
        // missing. The path is set only if the final file exists; IO errors are printed and leave
        // the style unchanged.
        if (context == null) return;

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        File styleFile = null;
        if (TextUtils.isEmpty(bundleName)) {
            styleFile = findPackageFile(fileName, productName);
        }

        // An empty but non-null bundle name stays empty here, while null becomes MapStyles.
        if (bundleName == null) {
            bundleName = "MapStyles";
        }

        FileOutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            if (styleFile == null || !styleFile.exists()) {
                String[] assetNames = context.getAssets().list("customStyle/baidu");
                File styleDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "customStyle");
                if (!styleDir.exists()) {
                    styleDir.mkdirs();
                }

                styleFile = new File(styleDir, fileName);
                PackageInstallManager.installPackageForProduct(bundleName);
                String packagePath = PackageUtil.getWebappWorkDirByModule(bundleName).getAbsolutePath() + File.separator + bundleName;
                File packageDir = new File(packagePath);
                if (packageDir.exists() && packageDir.isDirectory() && packageDir.listFiles() != null && packageDir.listFiles().length > 0) {
                    File[] styleFiles = packageDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".json") || name.endsWith("sty");
                        }
                    });
                    if (styleFiles != null && styleFiles.length > 0) {

                        // Existing copies are deleted first, so each bundle file replaces any
                        // earlier version in the style directory.
                        for (File source : styleFiles) {
                            File target = new File(styleDir, source.getName());
                            if (target.exists()) {
                                target.delete();
                            }

                            FileUtil.copyFile(source, target);
                        }
                    }
                }

                if (assetNames != null && Arrays.asList(assetNames).contains(fileName) && !styleFile.exists()) {
                    inputStream = context.getAssets().open("customStyle/baidu/" + fileName);
                    // createNewFile returns false if the file already exists, and then nothing is
                    // written.
                    byte[] buffer = new byte[1024];
                    if (styleFile.createNewFile()) {
                        outputStream = new FileOutputStream(styleFile);

                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                }
            }

            if (styleFile.exists()) {
                if (useTextureMapView) {
                    if (textureMapView != null) {
                        textureMapView.setMapCustomStylePath(styleFile.getAbsolutePath());
                    }
                } else {
                    if (mapView != null) {
                        mapView.setMapCustomStylePath(styleFile.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not copying succeeded; a close error is printed
            // rather than thrown.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Installs the named package before looking, then returns the file at the module work
     * directory, bundle name and fileName only if it exists. An empty bundle name or any error
     * gives null.
     */
    public static File findPackageFile(String fileName, String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        PackageInstallManager.installPackageForProduct(bundleName);
        try {
            String path = PackageUtil.getWebappWorkDirByModule(bundleName).getAbsolutePath() + File.separator + bundleName + File.separator + fileName;
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Read by enableMapCustomStyleForCRN, which loads customStyleFile from this channel when no
     * style id is set.
     */
    public static void setCustomStyleChannelName(String channelName) {
        customStyleChannel = channelName;
    }

    public static void setCustomStyleFileName(String fileName) {
        customStyleFile = fileName;
    }

    public static String getCustomStyleFileName() {
        return customStyleFile;
    }

    /**
     * Tests geographic containment with SpatialRelationUtil after converting all points. An empty
     * polygon or a null input gives false.
     */
    public final boolean isPointInPolygon(List<CtripMapLatLng> polygon, CtripMapLatLng coordinate) {
        if (polygon != null && coordinate != null && polygon.size() != 0) {
            List<LatLng> latLngList = new ArrayList<>();
            for (CtripMapLatLng latLng : polygon) {
                latLngList.add(latLng.convertBD02LatLng());
            }
            return SpatialRelationUtil.isPolygonContainsPoint(latLngList, coordinate.convertBD02LatLng());
        }
        return false;
    }

    /**
     * Needs at least three screen vertices. Each is unprojected with the current camera, and
     * vertices that fail to unproject are dropped before the containment test.
     */
    public final boolean isPointInScreenPolygon(List<Point> screenPoints, CtripMapLatLng coordinate) {
        if (screenPoints != null && screenPoints.size() >= 3) {
            if (coordinate == null) {
                return false;
            }
            if (baiduMap == null) {
                return false;
            }

            List<CtripMapLatLng> latLngList = new ArrayList<>();
            for (Point point : screenPoints) {
                LatLng latLng = baiduMap.getProjection().fromScreenLocation(point);
                if (latLng != null) {
                    latLngList.add(new CtripMapLatLng(GeoType.BD09, latLng.latitude, latLng.longitude));
                }
            }

            return isPointInPolygon(latLngList, coordinate);

        } else {
            return false;
        }
    }

    /**
     * Keeps the single-selection rule for icon markers. When an item reports itself selected, the
     * previously selected unclustered item hides its bubble and this item becomes selectedMarker.
     * When the currently selected item reports itself unselected, its unselected listener fires
     * and the selection clears. Non-icon items are only added to the set.
     */
    public void selectMarker(BaiduMarkerItem model) {
        if (model == null) {
            return;
        }
        mMapMarkerSet.add(model);

        if (model.isIconStyle()) {
            if (model.isSelected()) {
                if (selectedMarker != null && selectedMarker != model && !selectedMarker.isClustered()) {
                    selectedMarker.onBubbleChanged(false);
                }
                selectedMarker = model;
            } else {
                if (selectedMarker == model) {
                    selectedMarker.notifyUnSelected(selectedMarker);
                    selectedMarker = null;
                }
            }

        }
    }

    /**
     * Clears the selection only if this item holds it; other items leave it alone.
     */
    public void clearSelectedMarker(BaiduMarkerItem model) {
        if (model == selectedMarker) {
            selectedMarker = null;
        }
    }

    /**
     * 返回百度构造点
     */
    public void registerMarker(BaiduMarkerItem model) {
        // Known items go through selectMarker. A new item is added, and if it is an already
        // selected icon item, the previous selection's bubble is hidden, clustered or not, before
        // this item takes over.
        if (model == null) {
            return;
        }

        if (mMapMarkerSet.contains(model)) {
            selectMarker(model);
        } else {
            mMapMarkerSet.add(model);

            if (model.isIconStyle()) {
                if (model.isSelected()) {
                    /**
                     * 首次构造，如果是选中，则需要将之前的选中点取消
                     */
                    if (selectedMarker != null) {
                        selectedMarker.onBubbleChanged(false);
                    }

                    selectedMarker = model;
                }
            }
        }

    }

    /**
     * Linear scan for the item whose UUID matches the one in the SDK marker's extra bundle.
     * Markers without that bundle entry, such as animation cursors, give null.
     */
    public final BaiduMarkerItem findMarkerByMarker(Marker marker) {
        if (marker == null) {
            return null;
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle == null) {
            return null;
        }
        String uuid = bundle.getString(EXTAR_MARKER_KEY);
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }

        for (BaiduMarkerItem markerItem : mMapMarkerSet) {
            if (uuid.equals(markerItem.getUuid())) {
                return markerItem;
            }
        }
        return null;
    }

    /**
     * Linear scan comparing identify; the first match in set iteration order wins, so duplicate
     * identifies return an arbitrary one of them.
     */
    @Override
    public CtripMapMarker findMarkerByIdentify(String identify) {
        if (StringUtil.isEmpty(identify)) {
            return null;
        }
        if (mMapMarkerSet.size() > 0) {
            Iterator<BaiduMarkerItem> markerIt = mMapMarkerSet.iterator();
            while (markerIt.hasNext()) {
                CtripMapMarker markerItem = markerIt.next();
                if (identify.equals(markerItem.identify)) {
                    return markerItem;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan comparing the item UUID, the same value stored under EXTAR_MARKER_KEY.
     */
    @Override
    public CtripMapMarker findMarkerByKey(String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        if (mMapMarkerSet.size() > 0) {
            Iterator<BaiduMarkerItem> markerIt = mMapMarkerSet.iterator();
            while (markerIt.hasNext()) {
                CtripMapMarker markerItem = markerIt.next();
                if (key.equals(markerItem.getUuid())) {
                    return markerItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list, so callers can change it without touching the set; its order follows the
     * HashSet.
     */
    @Override
    public List<CtripMapMarker> getAllAnnotations() {
        List<CtripMapMarker> markers = new ArrayList<>();
        try {
            if (mMapMarkerSet.size() > 0) {
                markers.addAll(mMapMarkerSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markers;
    }

    /**
     * Centre of the bounding box of raw SDK points; null for a null or empty list.
     */
    public LatLng getBaiduBoundsCenter(List<LatLng> points) {
        if (points == null || points.size() == 0) {
            return null;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            builder.include(latLng);
        }

        LatLngBounds bounds = builder.build();
        return bounds.getCenter();
    }

    /**
     * Centre of the bounding box of the unprojected screen points, labelled BD09.
     */
    @Override
    public CtripMapLatLng getCenterFromRegion(List<Point> points) {
        if (baiduMap != null && points != null && points.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Point point : points) {
                builder.include(baiduMap.getProjection().fromScreenLocation(point));
            }
            LatLngBounds bounds = builder.build();
            return new CtripMapLatLng(GeoType.BD09, bounds.getCenter().latitude, bounds.getCenter().longitude);
        }
        return null;
    }

    /**
     * Only drops the first matching item from the set; it does not call release or removeMarker on
     * it. Errors are swallowed.
     */
    public void removeMarkerByKey(String key) {
        try {
            if (!TextUtils.isEmpty(key) && mMapMarkerSet.size() > 0) {
                Iterator<BaiduMarkerItem> markerIt = mMapMarkerSet.iterator();
                while (markerIt.hasNext()) {
                    BaiduMarkerItem markerItem = markerIt.next();
                    if (markerItem != null) {
                        if (key.equals(markerItem.getUuid())) {
                            markerIt.remove();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Releases the item and forgets it; markers that are not BaiduMarkerItem are ignored.
     */
    @Override
    public void removeMarker(CtripMapMarker marker) {
        if (marker instanceof BaiduMarkerItem) {
            BaiduMarkerItem markerItem = (BaiduMarkerItem) marker;
            markerItem.release();
            if (mMapMarkerSet != null) {
                mMapMarkerSet.remove(marker);
            }

        }
    }

    /**
     * With animations, starts a remove animation for each marker, then polls on the main looper
     * every 100 ms until all have finished before removing them. Without animations it removes at
     * once. synchronized covers only starting this work; removal finishes later.
     */
    @Override
    public synchronized void removeMarkers(final List<CtripMapMarker> markers,
                                           final MapSearchCallback callback) {

        if (markers == null || markers.isEmpty()) {
            return;
        }
        // Reset before the remove animations start. Each finished animation increments it and a
        // per-call counter, and MarkerCountHandler waits for the per-call counter to reach
        // markers.size().
        markerCounter.set(0);
        final AtomicInteger removedCount = new AtomicInteger(0);

        if (isAddAnnotationWithAnimation()) {
            for (CtripMapMarker model : markers) {
                MapBoundsUtil.startRemoveAnimation(model.getMarker(), new MapBoundsUtil.RemoveAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        markerCounter.incrementAndGet();
                        removedCount.incrementAndGet();
                    }
                });
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    removeMarkersInner(markers, callback);
                }
            };
            MarkerCountHandler handler = new MarkerCountHandler(FoundationContextHolder.getContext().getMainLooper(), markers.size(), runnable);
            handler.counter = removedCount;
            handler.sendEmptyMessageDelayed(1, 100L);
        } else {
            removeMarkersInner(markers, callback);
        }
    }

    /**
     * Releases every item not flagged keepOnClear, then empties the set and the selection in every
     * case. Errors anywhere in the loop are printed and the rest is skipped.
     */
    @Override
    public void clearMarker() {
        if (mMapMarkerSet == null || mMapMarkerSet.isEmpty()) {
            return;
        }
        try {
            for (BaiduMarkerItem marker : mMapMarkerSet) {
                if (marker != null && !marker.keepOnClear) {
                    marker.release();
                }
            }
            selectedMarker = null;
            mMapMarkerSet.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every stored polygon overlay from the map, including unnamed ones, then empties the
     * map.
     */
    @Override
    public void clearPolygons() {
        if (polygons != null && polygons.size() > 0) {
            for (Map.Entry<String, Overlay> entry : polygons.entrySet()) {
                Overlay polygon = entry.getValue();
                polygon.remove();
            }
            polygons.clear();
        }
    }

    /**
     * Same as clearRouter: routers, route-attached markers and bulk lines.
     */
    @Override
    public void clearAllPolyLineForProxyView() {
        clearRouter();
    }

    @Override
    public CtripMapToolBarView getMapToolBarView() {
        return toolBarView;
    }

    /**
     * A null state is ignored.
     */
    @Override
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (slidingPanel != null && state != null) {
            slidingPanel.setPanelState(state);
        }
    }

    /**
     * Sets the sliding panel height to panelBaseHeight plus the header, when visible, plus the
     * given extra height. Zero or a negative value is ignored and the last value kept. Example:
     * base 496, header 88 and 200 give 784.
     */
    @Override
    public void setPanelHeight(int panelHeight) {
        if (slidingPanel == null || panelHeight <= 0) {
            return;
        }
        this.panelHeight = panelHeight;
        View v = dragContentView;
        boolean isContainsHead = false;
        if (v != null) {
            if (v.getVisibility() == VISIBLE) {
                isContainsHead = true;
            }
        }

        slidingPanel.setPanelHeight(panelBaseHeight + (isContainsHead ? panelHeadHeight : 0) + panelHeight);
    }

    /**
     * Values outside 0 to 1, and NaN, are ignored.
     */
    @Override
    public void setPanelAnchorPoint(float anchorPoint) {
        if (slidingPanel != null && anchorPoint >= 0 && anchorPoint <= 1) {
            slidingPanel.setAnchorPoint(anchorPoint);
        }
    }

    /**
     * Takes the expanded height in pixels from the primary anchor, or derives it from the
     * container when there is none. It is rejected if below the initial content height, or below
     * the anchored height once one is set. An accepted value sets the container height to it plus
     * panelBaseHeight; for example, 800 with a 496 base gives 1296.
     */
    @Override
    public void setExpandedHeight() {
        float expandedHeight = BottomSheetHolder.getPrimaryAnchor() != null ? BottomSheetHolder.getPrimaryAnchor().getExpandedHeight() : (float) getDefaultPanelContentHeight();
        if (expandedHeight < getInitialPanelContentHeight()) {
            return;
        }

        if (this.anchoredHeight == 0 || expandedHeight >= ResoucesUtils.getPixelFromDip(this.anchoredHeight)) {
            this.expandedHeight = expandedHeight;
            ViewGroup.LayoutParams lp = panelContainer.getLayoutParams();
            lp.height = (int) (expandedHeight + panelBaseHeight);

            panelContainer.setLayoutParams(lp);
            panelContainer.requestLayout();
        }
    }

    /**
     * Returns 0 when there is no sliding panel.
     */
    @Override
    public float getAnchorPoint() {
        if (this.slidingPanel != null) {
            return this.slidingPanel.getAnchorPoint();
        }
        return 0;
    }

    /**
     * Replaces any previous content and fills the custom content slot.
     */
    @Override
    public void setPanelContentView(@NonNull View paramView) {
        if (customContentView != null) {
            customContentView.removeAllViews();
            customContentView.addView(paramView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setPanelScrollableView(@NonNull View paramView) {
        if (slidingPanel != null) {
            slidingPanel.setScrollableView(paramView);
        }
    }

    /**
     * Re-applies the stored panel height so the header's new visibility is counted; this is
     * ignored while the stored height is zero.
     */
    @Override
    public void setPanelHeadVisibility(boolean show) {
        if (dragContentView != null) {
            this.dragContentView.setVisibility(show ? VISIBLE : GONE);
            setPanelHeight(panelHeight);
        }
    }

    /**
     * Re-applies the stored panel height after the visibility change; this is ignored while the
     * stored height is zero.
     */
    @Override
    public void setToolBarVisibility(boolean show) {
        if (toolBarView != null) {
            toolBarView.setVisibility(show ? VISIBLE : GONE);
            setPanelHeight(panelHeight);
        }
    }

    /**
     * Used by setCustomMapStyleFileV2 as the package searched first for a style file.
     */
    @Override
    public void setProductName(String name) {
        this.productName = name;
    }

    public String getProductName() {
        return productName;
    }

    public CtripMapMarker addMarker(CtripMapMarkerModel model) {
        return null;
    }

    /**
     * 批量添加 marker
     *
     * @param markerItems
     * @param callback
     */
    public void addMarkers(final List<CtripMapMarker> markerItems, final MapSearchCallback callback) {
        // Batch add entry point. It returns without calling back when the list is empty, the map
        // is missing or the callback is null. The first add in the test environment shows a toast
        // if no business type is set. The work itself runs in MarkerOptionsTask on a background
        // thread.
        if (markerItems == null || markerItems.isEmpty() || getBaiduMap() == null || callback == null) {
            return;
        }

        CtripMapMarkerModel testModel = markerItems.get(0).getModel();
        // The check applies only when the first item has a model with a coordinate.
        if (firstAddMarker && !(testModel == null || testModel.mCoordinate == null)) {
            if (StringUtil.isEmpty(getBizType()) && Env.isTestEnv()) {
                Toast.makeText(getContext(), "bizType is empty", Toast.LENGTH_SHORT).show();
            }
        }

        firstAddMarker = false;

        ThreadUtils.runOnBackgroundThread(new MarkerOptionsTask(this, markerItems, callback));
    }

    /**
     * Same guards as addMarkers. It then builds options on a background thread and adds overlays
     * on the UI thread through runThenPost; the two lists are shared between the stages.
     */
    @Override
    public void addMarkersWithBubbles(final List<CtripMapMarker> markerItems, final MapSearchCallback callback) {
        if (markerItems == null || markerItems.isEmpty() || getBaiduMap() == null || callback == null) {
            return;
        }
        CtripMapMarkerModel testModel = markerItems.get(0).getModel();
        if (firstAddMarker && !(testModel == null || testModel.mCoordinate == null)) {
            if (StringUtil.isEmpty(getBizType()) && Env.isTestEnv()) {
                Toast.makeText(getContext(), "bizType is empty", Toast.LENGTH_SHORT).show();
            }
        }

        firstAddMarker = false;
        final List<OverlayOptions> options = new ArrayList<>(markerItems.size());
        final List<InfoWindow> infoWindows = new ArrayList<>();

        final Runnable backgroundTask = () -> buildMarkerOptions(markerItems, options, infoWindows);
        // UI线程 调用百度sdk，加入覆盖物
        final Runnable uiTask = () -> addMarkerOverlays(options, markerItems, callback, infoWindows);

        // 后台线程 准备布局 UI线程 设置到百度sdk
        ThreadUtils.runOnBackgroundThread(() -> runThenPost(backgroundTask, uiTask));
    }

    /**
     * Runs the first task on the calling thread and only then posts the second, so the posted task
     * sees everything the first produced.
     */
    public static void runThenPost(Runnable beforeTask, Runnable postTask) {
        beforeTask.run();
        ThreadUtils.post(postTask);
    }

    /**
     * Synchronous variant that does both stages on the calling thread. It returns the same list on
     * success, or null when options or overlays do not match the item count. Unlike the
     * asynchronous path it never animates additions.
     */
    public List<CtripMapMarker> addMarkersWithBubblesSync(List<CtripMapMarker> markerItems) {
        if (markerItems == null || markerItems.isEmpty() || getBaiduMap() == null) {
            return null;
        }
        CtripMapMarkerModel testModel = markerItems.get(0).getModel();
        if (firstAddMarker && !(testModel == null || testModel.mCoordinate == null)) {
            if (StringUtil.isEmpty(getBizType()) && Env.isTestEnv()) {
                Toast.makeText(getContext(), "bizType is empty", Toast.LENGTH_SHORT).show();
            }
        }

        firstAddMarker = false;
        List<OverlayOptions> options = new ArrayList<>(markerItems.size());
        List<InfoWindow> infoWindows = new ArrayList<>();
        for (CtripMapMarker viewModel : markerItems) {
            BitmapDescriptor icon = viewModel.createDefaultIcon();
            if (icon != null) {
                MarkerOptions opt = viewModel.buildOptions(getBaiduMap(), icon);
                if (opt != null) {
                    options.add(opt);
                }
                if (viewModel.bubbleVisible) {
                    CtripMapMarker bubble = viewModel.getBubbleMarker();
                    if (bubble != null) {
                        viewModel.bubbleShown = true;
                        InfoWindow infoWindow = bubble.createInfoWindow();
                        if (infoWindow != null) {
                            infoWindows.add(infoWindow);
                        }
                    }
                }
            }
        }

        if (options.size() != markerItems.size()) {
            LogUtil.e("CBaiduMapView", "marker options create is incomplete");
            return null;
        }

        List<Overlay> markers = baiduMap.addOverlays(options);
        if (markers == null || markers.size() != markerItems.size()) {
            LogUtil.e("CBaiduMapView", "markers add is incomplete");
            return null;
        }

        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.get(i);
            BaiduMarkerItem item = (BaiduMarkerItem) markerItems.get(i);
            item.added = true;
            item.setMarker(marker);

            Bundle bundle = new Bundle();
            bundle.putString(EXTAR_MARKER_KEY, item.getUuid());
            item.getMarker().setExtraInfo(bundle);

            registerMarker(item);
            if (item.getModel() != null) {
                if (item.getModel().displayLevel != -1) {
                    marker.setZIndex(MapFeatureGate.toZIndex(item.getModel().displayLevel));
                } else {
                    marker.setZIndex(MapFeatureGate.toZIndex(item.getModel().mLayerLevel.getLevel()));
                }
            }
        }
        if (!infoWindows.isEmpty()) {
            baiduMap.showInfoWindows(infoWindows);
        }

        return markerItems;
    }

    /**
     * A null coordinate is ignored.
     */
    @Override
    public void animateToCoordinate(CtripMapLatLng coordinate) {
        if (coordinate != null) {
            animateToCoordinate(coordinate.convertBD02LatLng());
        }
    }

    /**
     * Builds a controller for the model and calls requestRoute on it; null models are ignored.
     */
    @Override
    public void searchRoute(CtripMapRouterModel routeModel) {
        if (routeModel == null) {
            return;
        }

        new RouteController.Builder().setRouterModel(routeModel).setMapView(this).build().requestRoute();
    }

    /**
     * Same as the single-argument version, with the callback attached to the controller.
     */
    @Override
    public void searchRoute(CtripMapRouterModel routeModel, RouteSearchCallback<RouteController> callback) {
        if (routeModel == null) {
            return;
        }

        new RouteController.Builder().setRouterModel(routeModel).setMapView(this).setCallback(callback).build().requestRoute();
    }


    /**
     * 地图加载完成后立即执行，否则排队等待加载完成
     *
     * @param closure
     */
    public final void runWhenLoaded(Runnable closure) {
        // Runs on the calling thread if the map has loaded; otherwise the closure waits in
        // pendingTasks for onMapLoaded.
        if (mapLoaded) {
            closure.run();
        } else {
            pendingTasks.enqueue(closure);
        }
    }

    /**
     * Works in two stages. removeMarker runs for each Baidu item on a background thread, then the
     * UI thread drops the items from mMapMarkerSet and calls onComplete with null. Errors in the
     * second stage are logged and the callback is skipped.
     */
    public final void removeMarkersInner(final List<CtripMapMarker> markers, final MapSearchCallback callback) {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        Runnable background = new Runnable() {
            @Override
            public void run() {

                for (CtripMapMarker marker : markers) {
                    if (marker instanceof BaiduMarkerItem) {
                        BaiduMarkerItem item = (BaiduMarkerItem) marker;
                        item.removeMarker();
                    }
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (CtripMapMarker viewModel : markers) {
                                if (viewModel != null) {
                                    mMapMarkerSet.remove(viewModel);
                                }
                            }
                            if (callback != null) {
                                callback.onComplete(null);
                            }
                        } catch (Exception e) {
                            LogUtil.e("removeMarkersInner", e);
                        }
                    }
                });
            }
        };

        ThreadUtils.runOnBackgroundThread(background);
    }

    /**
     * Applies the props only when they carry a start coordinate. A non-empty bizType overwrites
     * both the static and instance values, and the camera jumps to the coordinate at the initial
     * zoom without animation. The component-use metric is logged even when the map is missing.
     */
    public void initBaiduMapView(CMapProps props) {
        if (props != null && props.getMapLatLng() != null) {
            if (!TextUtils.isEmpty(props.getBizType())) {
                mBizType = props.getBizType();
                bizType = props.getBizType();
            }
            if (baiduMap != null) {
                baiduMap.showOperateLayer(props.isShowOperateLayer());
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(props.getMapLatLng().convertBD02LatLng()).zoom((float) props.getInitalZoomLevel())
                        .build());
                baiduMap.setMapStatus(update);
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("biztype", getBizType());
            UBTLogUtil.logMetric("o_map_component_times", 1, extra);
        }
    }

    /**
     * Snapshot for diagnostics; mapValid shows whether onDestroy has run.
     */
    public Map<String, Object> getMapStateInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("isMapValid", mapValid);
        info.put("mapprovider", "BaiduMap");
        info.put("bizType", getBizType());
        info.put("isUseTextureMapView", useTextureMapView);
        return info;
    }

    /*------------------------------ Start 样式相关 ------------------------------*/

    public static void setMapCustomStyleId(String styleId) {
        // Marks the style as changed only when an earlier id exists and the new value is not the
        // identical string object, so setting the first id does not force a reapply.
        customStyleChanged = !StringUtil.emptyOrNull(customStyleId) && customStyleId != styleId;
        customStyleId = styleId;
    }

    /**
     * Reports the centre, zoom and bounds, plus the ground distance from the centre to the point
     * at the centre's latitude on the bounds' east edge. Calls back only when the target and both
     * bound corners exist; otherwise it returns silently.
     */
    @Override
    public void getMapProperties(MapPropertiesCallback callback) {
        if (callback == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }
        MapStatus status = baiduMap.getMapStatus();
        if (status == null) {
            return;
        }
        CtripMapLatLng point = null;
        if (status.target != null) {
            point = new CtripMapLatLng(GeoType.BD09, status.target.latitude, status.target.longitude);
        }

        CtripMapLatLngBounds bounds = null;
        CtripMapLatLng eastEdge = null;
        if (status.bound != null
                && status.bound.southwest != null
                && status.bound.northeast != null) {
            CtripMapLatLng rightDown = new CtripMapLatLng(GeoType.BD09, status.bound.northeast.latitude, status.bound.northeast.longitude);
            CtripMapLatLng leftUp = new CtripMapLatLng(GeoType.BD09, status.bound.southwest.latitude, status.bound.southwest.longitude);
            bounds = new CtripMapLatLngBounds(rightDown, leftUp);
            if (point != null) {
                eastEdge = new CtripMapLatLng(GeoType.BD09, point.getLatitude(), status.bound.northeast.longitude);
            }
        }

        double level = status.zoom;

        if (point != null && eastEdge != null) {
            double distance = DistanceUtil.getDistance(eastEdge.convertBD02LatLng(), point.convertBD02LatLng());
            callback.onMapPropertiesGet(new MapProperties(point, level, bounds, distance));
        }
    }

    /*------------------------------ End ------------------------------*/



    // 面板滑动监听
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Offsets outside 0 to 1 are dropped. The arrow points down only at exactly 1, and
        // listeners receive the offset afterwards.
        if (slideOffset < 0 || slideOffset > 1) {
            return;
        }

        if (slideOffset == 1) {
            updateArrowIcon(true);
        } else {
            updateArrowIcon(false);
        }

        synchronized (panelSlideListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener panelSlideListener : panelSlideListeners) {
                if (panelSlideListener != null) {
                    panelSlideListener.onPanelSlide(panel, slideOffset);
                }
            }
        }
    }

    /**
     * When the primary anchor ignores anchoring and the panel leaves the expanded state, it is
     * forced to collapse before listeners hear about the original change.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        LogUtil.d("onPanelStateChanged", "previousState=" + previousState + "  newState=" + newState);
        if (SlidingUpPanelLayout.PanelState.EXPANDED == previousState && BottomSheetHolder.getPrimaryAnchor() != null && BottomSheetHolder.getPrimaryAnchor().ignoreAnchored()) {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        synchronized (panelSlideListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener : panelSlideListeners) {
                if (listener != null) {
                    listener.onPanelStateChanged(panel, previousState, newState);
                }
            }
        }
    }

    // 根据面板是否全展开切换箭头方向
    public final void updateArrowIcon(boolean state) {

        // True shows the down arrow and false the up arrow; a repeat of the current direction does
        // nothing.
        if (null == arrowView) {
            return;
        }

        if (arrowDown == state) {
            return;
        }

        if (state) {
            arrowDown = true;
            arrowView.setBackgroundResource(DrawableResources4.cmap_arrow_down);
        } else {
            arrowDown = false;
            arrowView.setBackgroundResource(DrawableResources4.cmap_arrow_up);
        }
    }

    /**
     * Asks every registered item to hide its bubble; an exception while advancing the iterator is
     * ignored for that step.
     */
    @Override
    public void hideAllBubbles() {
        if (this.mMapMarkerSet.size() > 0) {
            Iterator<BaiduMarkerItem> markerIt = mMapMarkerSet.iterator();

            while (markerIt.hasNext()) {
                BaiduMarkerItem markerItem = null;
                try {
                    markerItem = markerIt.next();
                } catch (Exception ignore) {
                }
                if (markerItem != null) {
                    markerItem.hideBubble();
                }
            }
        }
    }

    @Deprecated
    public interface CustomMarkerListener {
    }

    /**
     * Polls its looper every 100 ms until its counter reaches targetCount, then runs
     * completionTask once and stops rescheduling. The counter defaults to the static
     * markerCounter, which is shared by every map view and reset by each removeMarkers call;
     * removeMarkers gives each handler its own counter.
     */
    public static class MarkerCountHandler extends Handler {

        public int targetCount;     //marker个数
        public Runnable completionTask;    //执行任务
        public AtomicInteger counter = markerCounter;

        public MarkerCountHandler(@NonNull Looper looper, int mTargetCount, Runnable mCompletionTask) {
            super(looper);

            targetCount = mTargetCount;
            completionTask = mCompletionTask;
        }

        /**
         * Each message checks the counter once: it runs the task and stops, or posts itself again
         * 100 ms later until the target is reached.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (counter.get() >= targetCount) {
                    completionTask.run();
                } else {
                    sendEmptyMessageDelayed(1, 100L);
                }
            }
        }
    }
}
