/*
 * Shows a map drawn by a JavaScript page inside a WebView and drives it through the map-controller
 * interfaces, above a sliding bottom panel, a toolbar and a nav bar inflated from a layout. Native
 * calls become JavaScript strings sent by executeJS, which drops everything until the page reports
 * onMapLoaded. Commands that must wait are therefore queued in pendingTasks, or in
 * pendingTilesTasks for camera moves, until onMapLoaded or onTilesloaded drains them. The page
 * answers through the @JavascriptInterface methods: an asynchronous query stores its callback
 * under a random key, or in mapPropertiesCallbacks, and the matching bridge method looks it up and
 * delivers the result. Markers live in a concurrent set guarded by mMapMarkerSetLock, with
 * selectedMarker holding the single selected one, while a 50 ms timer polls the page and reports
 * failure if no availability answer arrives in time.
 */
package ctrip.android.map.google;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLngBounds;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.CtripMapLatLngBounds;
import ctrip.android.map.CtripMapMarker;
import ctrip.android.map.CtripMapMarkerModel;
import ctrip.android.map.CtripMapNavBarView;
import ctrip.android.map.CtripMapRouterModel;
import ctrip.android.map.CtripMapToolBarView;
import ctrip.android.map.MapToolbarCallback;
import ctrip.android.map.google.model.CGoogleCircleParams;
import ctrip.android.map.google.model.CGoogleMapStatus;
import ctrip.android.map.google.model.CGooglePolygonParams;
import ctrip.android.map.google.model.CGooglePolylineParams;
import ctrip.android.map.google.model.CGoogleRouteParams;
import ctrip.android.map.google.model.CGoogleSimpleCoordinate;
import ctrip.android.map.model.MapType;
import ctrip.android.map.model.Point;
import ctrip.android.map.slidingPanel.SlidingUpPanelLayout;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnimationFinishListener;
import unnamed.ArcLineMarkerCallback;
import unnamed.BottomSheetHolder;
import unnamed.BoundsChangeListener;
import unnamed.CenterChangeListener;
import unnamed.CommonAccessUtils;
import unnamed.CoordinateConvertCallback;
import unnamed.MapLatLngConverter;
import unnamed.CoordinatesConvertCallback;
import unnamed.DrawableResources4;
import unnamed.ExtendedMapView;
import unnamed.GoogleBorderOverlay;
import unnamed.LatLngCallback;
import unnamed.LatLngsCallback;
import unnamed.MapBoundsUtil;
import unnamed.GMapClickListener;
import unnamed.MapColorUtils;
import unnamed.MapFeatureFlags;
import unnamed.MapLayoutIds;
import unnamed.MapLoadCallback;
import unnamed.MapLogUtil;
import unnamed.MapLogoPosition;
import unnamed.MapLongClickListener;
import unnamed.MapPathSegment;
import unnamed.MapPropertiesCallback;
import unnamed.MapPropertiesListener;
import unnamed.MapRect;
import unnamed.MapRectCallback;
import unnamed.MapRuntimeUtil;
import unnamed.MapSearchCallback;
import unnamed.MapProperties;
import unnamed.MapStatusChangeListener;
import unnamed.MapStatusListener;
import unnamed.MapTask;
import unnamed.MapViewController;
import unnamed.MapViewState;
import unnamed.MarkerClickListener;
import unnamed.MidLatLngCallback;
import unnamed.MidLatLngsCallback;
import unnamed.PendingTaskQueue;
import unnamed.PointsResultCallback;
import unnamed.PolygonCallback;
import unnamed.PolygonContainsListener;
import unnamed.MapPolylineOptions;
import unnamed.RouteSearchCallback;
import unnamed.RouteSearchListener;
import unnamed.RouterCallback;
import unnamed.ScreenPointCallback;
import unnamed.ScreenPointsCallback;
import unnamed.StatusFinishListener;
import unnamed.ViewIds5;
import unnamed.ZoomChangeListener;

public class CGoogleMapView extends FrameLayout implements BaiduMap.OnMapLoadedCallback
        , SlidingUpPanelLayout.PanelSlideListener, MapViewController<CGoogleRouter>, ExtendedMapView<CGoogleRouter> {

    /**
     * Both heights are converted from dip to pixels once, when the class loads. panelHeadHeight is
     * the drag head and panelExpandedOffset the extra space added below panel content; at density
     * 3 they come to 132 px and 744 px.
     */
    public static final int panelHeadHeight = ResoucesUtils.getPixelFromDip(44);
    public static final int panelExpandedOffset = ResoucesUtils.getPixelFromDip(248);
    public FrameLayout mapContentView;
    /**
     * Holds tasks that need the page loaded; onMapLoaded runs them and onDestroy clears them.
     * Scale control, rotation and zoom limits are queued here.
     */
    public PendingTaskQueue pendingTasks = new PendingTaskQueue();
    /**
     * Holds tasks that need the first tile load, which comes after the map load; camera moves such
     * as setMapCenter, setZoomLevel and zoomToSpanWithPadding wait here.
     */
    public PendingTaskQueue pendingTilesTasks = new PendingTaskQueue();
    public WebView webView;
    public final String mapName = "GoogleMap";
    public CtripMapToolBarView toolBarView;
    public CtripMapNavBarView navBarView;
    public TextView navigationBarText;
    public ImageView closeButton;
    /**
     * Every marker the view tracks. The ConcurrentHashMap backing lets iteration run while other
     * threads add or remove, but compound steps such as check-then-add still synchronize on
     * mMapMarkerSetLock so they stay atomic.
     */
    public final Set<CGoogleMarker> markers = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public Object mMapMarkerSetLock = new Object();
    /**
     * Routers that clearRouter destroys; only searchRoute adds to this set, so routers from
     * calculatePathInfo or drawPolyline are not in it.
     */
    public Set<CGoogleRouter> routers;
    public boolean mapCustomStyleEnabled;
    public MapToolbarCallback toolbarBtnController;
    public RelativeLayout panelContainer;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * Last positive value given to setPanelHeight, kept so the total can be recomputed when head
     * or toolbar visibility changes.
     */
    public int panelHeight; // 不包含dragView的高度
    public View panelHeadView;
    public TextView panelHeadText;
    public View panelArrowView;
    public FrameLayout panelCustomContent;
    /**
     * Copy-on-write, so a listener can add or remove itself while onPanelSlide or
     * onPanelStateChanged is looping over the list.
     */
    public List<SlidingUpPanelLayout.PanelSlideListener> cardSlidingListeners = new CopyOnWriteArrayList<>();
    /**
     * Pending route searches keyed by the random id handed to the router; onRouteLineCallback
     * finds the listener by the listenerKey the page sends back.
     */
    public Map<String, RouteSearchListener> routeCallbacks = new ConcurrentHashMap<>();
    /**
     * Pending coordinate-to-screen conversions keyed by a random UUID that travels to the page and
     * returns in the reply's key field.
     */
    public Map<String, PointsResultCallback> screenPointCallbacks = new HashMap<>();
    /**
     * Pending screen-to-coordinate conversions, keyed the same way and answered by
     * onScreenPointsConvertedToCoordinates.
     */
    public Map<String, LatLngsCallback> latLngCallbacks = new HashMap<>();
    /**
     * Set at the start of initView; getLoadSpendTime measures the time until the page confirms the
     * map works.
     */
    public long loadStartTime;
    public String loadFailReason;
    public boolean touchable = true;
    /**
     * Written on the bridge thread by onMapLoaded and read by executeJS, which drops every script
     * while it is false.
     */
    public boolean mapLoaded; // 地图是否已经加载
    public boolean tilesLoaded;
    /**
     * Listeners waiting for a getMapProperties reply; a single onMapProperties call answers and
     * removes all of them at once.
     */
    public HashSet<MapPropertiesListener> mapPropertiesCallbacks;
    public MapLoadCallback gMapLoadCallback;
    /**
     * Both fields are written from bridge callbacks and may be read on other threads, hence
     * volatile.
     */
    public volatile float currentZoom;
    public volatile CtripMapLatLng mapCenter;
    public MapLongClickListener longClickListener;
    public String bizType;
    /**
     * Shared by every instance: initView overwrites it whenever props carry a biz type, and
     * onDestroy sets it to null, so getBizType may fall back to whatever another view left here.
     */
    public static String sBizType = "";
    public boolean firstAddMarker = true;
    public ZoomChangeListener zoomChangeListener;
    public StatusFinishListener statusChangeFinishListener;
    public CenterChangeListener centerChangeListener;
    public BoundsChangeListener boundsChangeListener;
    /**
     * -1 means no limit is waiting to be sent; setMaxAndMinZoomLevel parks requested limits here
     * until the map loads, then resets both.
     */
    public float maxZoomLevel = -1f;
    public float minZoomLevel = -1f;
    /**
     * null means no rotate change is waiting; enableRotate stores the latest request and its
     * queued task consumes it.
     */
    public Boolean rotateEnabled = null;
    public GoogleBorderOverlay zoomTracker;
    public GMapClickListener mapClickListener;
    public String googleMapId;
    public String googleMapKey;
    /**
     * The last idle status handed to statusChangeFinishListener; onMapIdle compares new reports
     * against it to suppress repeats.
     */
    public CGoogleMapStatus lastMapStatus;
    public String productName;
    /**
     * Ticks of loadTimer, counted on the Timer thread and reset to 0 by stopTimer.
     */
    public int timerCount;
    public Timer loadTimer;
    public boolean mapLoadFailed;
    /**
     * Guards checkGoogleMapEnableCallbackGood so the success log and timer stop happen once even
     * if the page reports repeatedly.
     */
    public boolean gmapEnableCallbackDone;
    /**
     * At most one selected marker is tracked; addMarkerInternal, refreshMarkerSelection and
     * onMarkerClick read and replace it from different threads.
     */
    public volatile CGoogleMarker selectedMarker;
    public CGoogleMapProps props;
    public View panelContentContainer;
    /**
     * True while panelArrowView shows the fully-open drawable; lets updateArrowState skip setting
     * the same background on every slide step.
     */
    public volatile boolean arrowUp = false;

    /**
     * Only this constructor receives props; the other constructors leave props null and initView
     * substitutes a default CGoogleMapProps.
     */
    public CGoogleMapView(@NonNull Context context, CGoogleMapProps props) {
        super(context);
        this.props = props;
        initView();
    }

    public CGoogleMapView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CGoogleMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CGoogleMapView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Start of the load clock used by getLoadSpendTime and the show log sent once the page
        // confirms it works.
        loadStartTime = System.currentTimeMillis();
        firstAddMarker = true;
        mapPropertiesCallbacks = new HashSet<>();
        zoomTracker = new GoogleBorderOverlay(this);
        routers = new HashSet<>();
        mapLoaded = false;
        if (props == null) {
            props = new CGoogleMapProps();
        }
        // A non-empty biz type updates both this instance and the shared static, so views created
        // later without a biz type inherit it.
        if (!TextUtils.isEmpty(props.getBizType())) {
            sBizType = props.getBizType();
            bizType = props.getBizType();
        }

        // Inflating with this view as the parent attaches the layout immediately, so the
        // findViewById lookups below read from the attached tree.
        View rootView = View.inflate(getContext(), MapLayoutIds.cmap_content_view, this);
        slidingPanel = rootView.findViewById(ViewIds5.mapSlidingPanel);
        panelContainer = rootView.findViewById(ViewIds5.panel_container);
        mapContentView = rootView.findViewById(ViewIds5.mapContentView);
        toolBarView = rootView.findViewById(ViewIds5.mapToolBarView);
        panelHeadView = rootView.findViewById(ViewIds5.mapDragContentView);
        panelHeadText = rootView.findViewById(ViewIds5.mapCardHeadText);
        panelArrowView = rootView.findViewById(ViewIds5.mapCardArrowView);
        panelCustomContent = rootView.findViewById(ViewIds5.mapCustomContent);
        panelContentContainer = rootView.findViewById(ViewIds5.mapDragContentView);
        navigationBarText = mapContentView.findViewById(ViewIds5.map_navigation_bar);
        closeButton = mapContentView.findViewById(ViewIds5.map_close);
        slidingPanel.setOnDragViewClick(new SlidingUpPanelLayout.OnDragViewClickListener() {
            @Override
            public void onDragViewClick(View v) {
                LogUtil.d("CGoogleMapView", "onDragViewClick======");
            }

        });

        // Order matters: initWebView inserts the WebView into mapContentView, so the lookups must
        // come first, and the toolbar reads getBizType only after all views exist.
        setToolbarBtnController(toolBarView);
        initWebView();
        initNavBar();
        initPanel();
        toolBarView.mBizType = getBizType();
        // The load timer starts only after the page has begun loading; its polls are dropped by
        // executeJS until onMapLoaded, so the timeout measures the whole load.
        startTimer();

        Map<String, Object> mTagUtilsMap = new HashMap<>();
        mTagUtilsMap.put("biztype", getBizType());
        UBTLogUtil.logMetric("o_map_component_times", 1, mTagUtilsMap);
    }

    /**
     * Adds the nav bar to mapContentView after the WebView, so it sits above the map, full width
     * and at its natural height.
     */
    private void initNavBar() {
        if (mapContentView == null || getContext() == null) {
            return;
        }
        navBarView = new CtripMapNavBarView(getContext());
        mapContentView.addView(navBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        navBarView.mBizType = getBizType();
    }

    private void initPanel() {
        if (slidingPanel != null) {
            // getPanelContentView returns null here, so a blank View fills the panel until a
            // caller supplies real content through setPanelContentView.
            View customContentView = getPanelContentView();
            if (customContentView == null) {
                customContentView = new View(getContext());
            }
            setPanelContentView(customContentView);
            applyPanelAnchor();
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // setPanelHeight ignores values at or below zero, so this call leaves the layout's own
            // panel height in place until a caller sets a positive content height.
            setPanelHeight(0);
            setExpandedHeight();
            // Removing first keeps the view from being registered twice if the panel is
            // initialised again.
            slidingPanel.removePanelSlideListener(this);
            slidingPanel.addPanelSlideListener(this);
            Map<String, Object> mTagUtilsMap = new HashMap<>();
            mTagUtilsMap.put("bizType", getBizType());
            mTagUtilsMap.put("mapType", mapName);
            UBTLogUtil.logMetric("o_map_component_card", 1, mTagUtilsMap);
        }
    }

    /**
     * Minimum content height for setExpandedHeight: the head counts only while visible. At density
     * 3 with the head visible and panelHeight 200, this gives 132 + 200 = 332 px.
     */
    private int getInitialPanelContentHeight() {
        return (panelHeadView != null && panelHeadView.getVisibility() == View.VISIBLE ? panelHeadHeight : 0) + panelHeight;
    }

    /**
     * Elapsed seconds since initView, e.g. a start 2350 ms ago gives 2.35; -1 is returned when no
     * start time was recorded.
     */
    private float getLoadSpendTime() {
        if (loadStartTime > 0) {
            return (System.currentTimeMillis() - loadStartTime) / 1000f;
        }
        return -1f;
    }

    /**
     * An anchor flagged to be ignored maps to 1, which effectively removes the intermediate stop.
     * An anchored point strictly between 0 and 1, such as 0.7, is used as given. Anything else,
     * including exactly 0 or 1 or no anchor info at all, falls back to 0.5.
     */
    private void applyPanelAnchor() {
        final BottomSheetHolder.AnchorInfo anchorInfo = BottomSheetHolder.getPrimaryAnchor();
        if (anchorInfo != null) {
            if (anchorInfo.ignoreAnchored()) {
                setPanelAnchorPoint(1);
            } else {
                if (anchorInfo.getAnchoredPoint() > 0f && anchorInfo.getAnchoredPoint() < 1f) {
                    setPanelAnchorPoint(anchorInfo.getAnchoredPoint());
                } else {
                    setPanelAnchorPoint(0.5f);
                }
            }
        } else {
            setPanelAnchorPoint(0.5f);
        }
    }

    public final void initWebView() {
        webView = new WebView(getContext());
        // Index 0 places the WebView beneath every other child of mapContentView, so the nav bar
        // and overlay controls draw on top of the map.
        mapContentView.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Remote debugging of the page is switched on only in test environments or when debug
        // logging is enabled.
        if (Env.isTestEnv() || LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(false); // 禁用 file:// 根目录读取文件
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.d("CGoogleMapView", "onConsoleMessage=" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Failures are only reported as a metric with the error text and code; the load
            // continues and the timer still decides whether the map counts as failed.
            @Override
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Map<String, Object> mTagUtilsMap = new HashMap<>();
                mTagUtilsMap.put("bizType", getBizType());
                mTagUtilsMap.put("mapType", mapName);
                mTagUtilsMap.put("failType", "webviewerror");
                if (error != null) {
                    mTagUtilsMap.put("errorReason", "onReceivedError2:" + error.getDescription());
                    mTagUtilsMap.put("errorCode", error.getErrorCode());
                    LogUtil.d("CGoogleMapView", "WebResourceError=" + error.getDescription() + ";errorCode=" + error.getErrorCode());
                }
                UBTLogUtil.logDevTrace("o_map_view_load_failed", mTagUtilsMap);
                super.onReceivedError(view, request, error);
            }

            // The SSL error is logged as a metric, then passed to the default handler, which
            // cancels the failing request.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.d("CGoogleMapView", "onReceivedSslError=" + view.getUrl());
                Map<String, Object> mTagUtilsMap = new HashMap<>();
                mTagUtilsMap.put("bizType", getBizType());
                mTagUtilsMap.put("mapType", mapName);
                mTagUtilsMap.put("failType", "webviewerror");
                mTagUtilsMap.put("errorMsg", "onReceivedSslError:" + error.toString());
                UBTLogUtil.logDevTrace("o_map_view_load_failed", mTagUtilsMap);
                super.onReceivedSslError(view, handler, error);
            }

            // Returning true keeps any navigation started inside the page from loading, so the map
            // page stays the only document in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
        // Exposes this object to page scripts as GoogleMapUtils; only the methods annotated with
        // @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(this, "GoogleMapUtils");
        String loadUrl = buildMapUrl();
        LogUtil.d("CGoogleMapView", "loadURL=" + loadUrl);
        webView.loadUrl(loadUrl);
    }

    /**
     * Builds the query string read by the bundled asset page. Values are appended as-is, without
     * URL encoding. With no locale and no country configured the URL carries ibuLanguage=zh_CN and
     * countryCode=CN. clearmode and showScale appear only when true, so the page sees them absent
     * otherwise.
     */
    public final String buildMapUrl() {
        StringBuilder urlStringBuilder = new StringBuilder("file:///android_asset/googlemap/index.html?");
        // Only the first configured key is used; the rest of the list is ignored.
        String googleMapKey = CommonAccessUtils.getFirstOrDefault(props.getGoogleKeys());
        String googleMapId = props.getGoogleMapId();
        String ibuLanguage = MapFeatureFlags.getDefaultLocale();
        if (TextUtils.isEmpty(ibuLanguage)) {
            ibuLanguage = "zh_CN";
        }
        String countryCode = MapFeatureFlags.getUseCountry();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "CN";
        }
        CtripMapLatLng mapLatLng = props.getInitalCenter();
        urlStringBuilder.append("mapKey=").append(googleMapKey);
        urlStringBuilder.append("&mapId=").append(googleMapId != null ? googleMapId : "");
        MapLogUtil.logCustomLayerLoad(googleMapId, null, 0, getMetricsParams());
        urlStringBuilder.append("&ibuLanguage=").append(ibuLanguage);
        urlStringBuilder.append("&countryCode=").append(countryCode);
        if (mapLatLng != null) {
            // The initial center is converted to WGS84 on the props object itself before its
            // values are read; without a center, initLat and initLng are left out.
            mapLatLng.convertWGS84LatLng();
            urlStringBuilder.append("&initLat=").append(mapLatLng.getLatitude());
            urlStringBuilder.append("&initLng=").append(mapLatLng.getLongitude());
        }
        urlStringBuilder.append("&initLevel=").append(props.getInitalZoomLevel());
        urlStringBuilder.append("&minLevel=").append(props.getMinZoomLevel());
        urlStringBuilder.append("&maxLevel=").append(props.getMaxZoomLevel());
        if (props.isClearMode()) {
            urlStringBuilder.append("&clearmode=").append(props.isClearMode());
        }

        if (props.isShowScale()) {
            urlStringBuilder.append("&showScale=").append(props.isShowScale());
        }
        urlStringBuilder.append("&v=" + MapFeatureFlags.getSdkVersion());
        urlStringBuilder.append("&host=" + getGoogleMapHost());


        // Remembered so getApikeyMap can log masked versions of the key and map id with later load
        // events.
        this.googleMapId = googleMapId;
        this.googleMapKey = googleMapKey;
        return urlStringBuilder.toString();
    }

    /**
     * Runs at once on the caller's thread when the map is loaded; otherwise queues the task for
     * onMapLoaded. Anything that calls executeJS must go through this or runWhenTilesLoaded,
     * because executeJS drops scripts sent before the load.
     */
    public final void runWhenMapLoaded(MapTask task) {
        if (isMapLoaded()) {
            task.run();
        } else {
            pendingTasks.addTask(task);
        }
    }

    /**
     * Same pattern keyed on tilesLoaded, which onTilesloaded sets on the UI thread; since tiles
     * arrive after the map loads, these tasks run later than runWhenMapLoaded ones.
     */
    public final void runWhenTilesLoaded(MapTask task) {
        if (tilesLoaded) {
            task.run();
        } else {
            pendingTilesTasks.addTask(task);
        }
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * 动画移动到指定坐标
     */
    @Override
    public void animateToCoordinate(final CtripMapLatLng ctripMapLatLng) {
        // The camera move waits for tiles. The coordinate is converted to WGS84 on the object
        // itself and sent as {"lat":..,"lng":..}; a null coordinate sends nothing.
        runWhenTilesLoaded(new MapTask() {
            @Override
            public void run() {
                if (ctripMapLatLng != null) {
                    ctripMapLatLng.convertWGS84LatLng();
                    MapLatLngParams mapLatLngParams = new MapLatLngParams();
                    mapLatLngParams.lat = ctripMapLatLng.getLatitude();
                    mapLatLngParams.lng = ctripMapLatLng.getLongitude();
                    executeJS("animateMapToLatLng(" + JSON.toJSONString(mapLatLngParams) + ");");
                }
            }
        });
    }

    /**
     * 获取区域中心点，返回 CtripMapLatLng
     */
    @Override
    public CtripMapLatLng getBoundsCenter(List<CtripMapLatLng> coords) {
        // Delegates the bounds to MapBoundsUtil and returns their center, or null when no bounds
        // could be formed from the list.
        CtripMapLatLngBounds ctripMapLatLngBounds = MapBoundsUtil.getBounds(coords);
        if (ctripMapLatLngBounds != null) {
            return ctripMapLatLngBounds.getCenter();
        }
        return null;
    }


    @Override
    public void moveToPosition(CtripMapLatLng ctripMapLatLng, boolean updateAnimated) {
        //Description: 这个方法逻辑里 updateAnimated 参数未使用，请注意使用时可能需要做其他操作
        animateToCoordinate(ctripMapLatLng);
    }

    @Override
    public void moveMarker(CtripMapMarker ctripMapMarker, List<CtripMapLatLng> coords, List<Integer> zoomLelList, int color, AnimationFinishListener listener) {
    }

    /**
     * 根据经纬度区域和对应padding动画到指定位置
     */
    @Override
    public void animateToRegionWithPadding(List<CtripMapLatLng> coords, Map<String, Integer> padding) {
        zoomToSpanWithPadding(coords, padding, true);
    }

    @Override
    public void animateToRegion(List<CtripMapLatLng> coords, int duration) {
        animateToRegion(coords);
    }

    @Override
    public void animateToRegion(List<CtripMapLatLng> coords) {
        animateToRegionWithPadding(coords, new HashMap<String, Integer>());
    }

    @Override
    public CtripMapLatLng getCenterFromRegion(List<android.graphics.Point> region) {
        return null;
    }

    @Override
    public void removeMarker(CtripMapMarker marker) {
        // Only CGoogleMarker instances are handled; any attached bubble is released before the
        // marker itself, and other marker types are ignored.
        if (marker instanceof CGoogleMarker) {
            if (marker.getBubbleMarker() != null) {
                ((CGoogleMarker) marker.getBubbleMarker()).release();
            }
            ((CGoogleMarker) marker).release();
        }
    }

    /**
     * Adds a new marker or, if it is already tracked, reconciles its selection through
     * refreshMarkerSelection. A new marker that is selectable and selected becomes selectedMarker
     * and the previous one is told to hide its bubble, so only one selection is tracked.
     */
    public void addMarkerInternal(CGoogleMarker marker) {
        if (marker != null) {
            if (markers.contains(marker)) {
                refreshMarkerSelection(marker);
            } else {
                synchronized (mMapMarkerSetLock) {
                    markers.add(marker);
                }
                if (marker.isSelectable() && marker.isSelected()) {
                    if (selectedMarker != null) {
                        selectedMarker.onBubbleChanged(false);
                    }
                    selectedMarker = marker;
                }
            }
        }
    }

    /**
     * Plain add with no selection bookkeeping, for callers that manage selection themselves.
     */
    public void addMarkerToSet(CGoogleMarker marker) {
        if (marker != null) {
            synchronized (mMapMarkerSetLock) {
                markers.add(marker);
            }
        }
    }

    // 将marker参数批量添加到地图
    public final void addMarkersToMap(List<CGoogleMarker.MapMarkerParams> params) {
        // Sends every param in one call as a JSON array, so a batch costs a single script
        // evaluation.
        executeJS("addMarkers("+ JSON.toJSONString(params) +");");
    }

    @Override
    public void removeMarkers(List<CtripMapMarker> markers, MapSearchCallback callback) {
        // Each marker goes through removeMarker; the callback then receives the same list that was
        // passed in, even when it is null.
        if (markers != null) {
            for (CtripMapMarker mk : markers) {
                this.removeMarker(mk);
            }
        }
        if (callback != null) {
            callback.onComplete(markers);
        }
    }

    /**
     * Removes only the first tracked marker whose uuid matches exactly; the marker is dropped from
     * the set but not released.
     */
    public void removeMarkerById(String markerId) {
        if (!TextUtils.isEmpty(markerId) && markers.size() > 0) {
            synchronized (mMapMarkerSetLock) {
                Iterator<CGoogleMarker> mIt = markers.iterator();
                while (mIt.hasNext()) {
                    CtripMapMarker mk = mIt.next();
                    if (mk != null && markerId.equals(mk.getUuid())) {
                        mIt.remove();
                        break;
                    }
                }
            }
        }
    }

    public void removeMarkerFromSet(CGoogleMarker marker) {
        if (marker != null) {
            synchronized (mMapMarkerSetLock) {
                markers.remove(marker);
            }
        }
    }

    /**
     * Clears the selection only when the given marker is the one currently selected, so a stale
     * marker cannot wipe out a newer selection.
     */
    public void clearSelectedMarker(CGoogleMarker selectedMarker) {
        if (selectedMarker == this.selectedMarker) {
            this.selectedMarker = null;
        }
    }

    /**
     * Puts the marker in the set if missing, then reconciles selection. If it is selected, it
     * replaces selectedMarker and the previous one hides its bubble unless it is the same marker
     * or clustered. If it is unselected but was the selection, it is notified and the selection
     * becomes empty. Non-selectable markers leave the selection alone.
     */
    public void refreshMarkerSelection(CGoogleMarker marker) {
        if (marker != null) {
            synchronized (mMapMarkerSetLock) {
                if (!markers.contains(marker)) {
                    markers.add(marker);
                }
            }
            if (marker.isSelectable()) {
                if (marker.isSelected()) {
                    if (selectedMarker != null && selectedMarker != marker && !selectedMarker.isClustered()) {
                        selectedMarker.onBubbleChanged(false);
                    }
                    selectedMarker = marker;
                } else if (selectedMarker == marker) {
                    selectedMarker.notifyUnSelected(selectedMarker);
                    selectedMarker = null;
                }
            }
        }
    }

    @Override
    public void clearMarker() {
        // Markers flagged keepOnClear survive; all others release their bubble and then
        // themselves. The set is looped under the lock, and its concurrent backing tolerates
        // changes made during the loop.
        if (markers != null) {
            synchronized (mMapMarkerSetLock) {
                for (CGoogleMarker mk : markers) {
                    if (mk != null && !mk.keepOnClear) {
                        if (mk.getBubbleMarker() != null) {
                            mk.getBubbleMarker().release();
                        }
                        mk.release();
                    }
                }
            }
        }
    }

    @Override
    public void clearRouter() {
        // Every tracked router is destroyed before the set is emptied, so nothing stays drawn by a
        // router the view no longer tracks.
        if (routers == null || routers.isEmpty()) {
            return;
        }
        for (CGoogleRouter router : routers) {
            if (router != null) {
                router.destroy();
            }
        }
        routers.clear();
    }

    @Override
    public boolean isMapCustomStyleEnable() {
        return mapCustomStyleEnabled;
    }

    @Override
    public void enableMapCustomStyle(boolean enable) {
        mapCustomStyleEnabled = enable;
        isMapLoaded();
    }

    /**
     * Empty scripts and any script sent before onMapLoaded are dropped without notice. A WebView
     * must be driven from the UI thread, so calls from other threads are reposted there; on the
     * main thread the script runs immediately.
     */
    public void executeJS(String jsStr) {
        if (TextUtils.isEmpty(jsStr)) {
            return;
        }
        if (!isMapLoaded()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            evaluateJsNow(jsStr);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    evaluateJsNow(jsStr);
                }
            });
        }
    }

    public final void evaluateJsNow(String jsStr) {
        if (webView != null) {
            // A javascript: URL runs the snippet in the current page; any answer comes back only
            // through the bridge methods.
            webView.loadUrl("javascript:" + jsStr);
        }
    }

    /**
     * 绘制圆
     */
    @Override
    public void drawCircle(String identity, CtripMapLatLng center, int radius, int fillColor, int strokeWidth, int strokeColor, Map optionDatas) {
        // Nothing is drawn without a center. An empty identity gets a random UUID that is not
        // returned, so such a circle cannot later be targeted by clearCircle. Colors go out as hex
        // strings and the center is converted to the Google coordinate type.
        if (center == null) {
            return;
        }
        CGoogleCircleParams circleParams = new CGoogleCircleParams();
        circleParams.identify = TextUtils.isEmpty(identity) ? UUID.randomUUID().toString() : identity;

        circleParams.strokeColor = MapColorUtils.colorToHex(strokeColor);
        circleParams.fillColor = MapColorUtils.colorToHex(fillColor);
        circleParams.lineWidth = strokeWidth;
        circleParams.radius = radius;
        CtripMapLatLng tempCenter = MapLatLngConverter.convertCoordinate(center, MapType.GOOGLE);
        circleParams.coords = new CGoogleSimpleCoordinate(tempCenter.getLatitude(), tempCenter.getLongitude());
        executeJS("drawCircle("+ JSON.toJSONString(circleParams) +");");
    }

    /**
     * 移除圆
     */
    @Override
    public void clearCircle(String identity) {
        // Removes circles drawn with this identify value; the string is placed inside double
        // quotes unchanged.
        executeJS("removeAllCircleById(\"" + identity + "\");");
    }

    /**
     * 移除线
     */
    @Override
    public void removeLineByIdentify(String identity) {
        executeJS("removeAllPolyLineById(\"" + identity + "\");");
    }

    /**
     * 移除多边形
     */
    @Override
    public void clearPolygonById(String identity) {
        executeJS("removeAllPolygonById(\"" + identity + "\");");
    }


    @Override
    public void removeRouterByIdentify(String identity) {
    }

    @Override
    public CtripMapMarker findMarkerByIdentify(String identity) {
        // Matches the identify field exactly. The set has no order, so when several markers share
        // an identify, which one comes back is not fixed.
        if (StringUtil.isEmpty(identity)) {
            return null;
        }
        synchronized (mMapMarkerSetLock) {
            for (CtripMapMarker mk : markers) {
                if (identity.equals(mk.identify)) {
                    return mk;
                }
            }
        }
        return null;
    }

    @Override
    public CtripMapMarker findMarkerByKey(String key) {
        // Matches uuid case-sensitively, unlike findMarkerById, which ignores case.
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        synchronized (mMapMarkerSetLock) {
            for (CtripMapMarker mk : markers) {
                if (key.equals(mk.getUuid())) {
                    return mk;
                }
            }
        }
        return null;
    }


    @Override
    public List<CtripMapMarker> getAllAnnotations() {
        // Returns a snapshot copy; later changes to the marker set do not show up in the returned
        // list.
        List<CtripMapMarker> ret = new ArrayList<>();
        if (markers.size() > 0) {
            synchronized (mMapMarkerSetLock) {
                ret.addAll(markers);
            }
        }
        return ret;
    }

    @Override
    public void addMarkersWithBubbles(List<CtripMapMarker> markers, MapSearchCallback mapSearchCallback) {
        // Fails through the callback when there is nothing to add or no WebView.
        if (markers == null || markers.isEmpty() || webView == null) {
            if (mapSearchCallback != null) {
                mapSearchCallback.onFail("fail params");
            }
            return;
        }
        CtripMapMarkerModel firstModel = markers.get(0).getModel();
        // In test environments the first batch whose first marker has a coordinate shows a toast
        // when no biz type is set.
        if (isFirstAddMarker() && firstModel != null && firstModel.mCoordinate != null) {
            if (StringUtil.isEmpty(getBizType()) && Env.isTestEnv()) {
                Toast.makeText(getContext(), "bizType is empty", Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared whatever happened above, so the biz-type check runs once per view.
        setFirstAddMarker(false);
        final CGoogleMapView mapView = this;
        Runnable addTask = new Runnable() {
            @Override
            public void run() {
                mapView.buildMarkerParams(markers, mapSearchCallback);
            }
        };

        // Params are built on a background thread; buildMarkerParams then hands the script step
        // back to the UI thread.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                addTask.run();
            }
        });
    }


    public CtripMapMarker addMarker(CtripMapMarkerModel markerModel) {
        return null;
    }

    /**
     *  构建marker数据
     */
    public final void buildMarkerParams(List<CtripMapMarker> markers, MapSearchCallback mapSearchCallback) {
        // Markers without a model or not of type CGoogleMarker are skipped. Each accepted marker
        // adds its own params and, when its bubble is enabled and is a CGoogleMarker, the bubble's
        // params too. clearMarkers lists only markers whose own params were built. Example: two
        // markers, one with an enabled bubble, give three params and two entries in clearMarkers.
        List<CtripMapMarker> clearMarkers = new ArrayList<>();
        final List<CGoogleMarker.MapMarkerParams> markerParams = new ArrayList<>();
        for (CtripMapMarker mk : markers) {
            if (mk.getModel() == null || !(mk instanceof CGoogleMarker)) {
                continue;
            }
            CGoogleMarker gmarker = (CGoogleMarker) mk;
            CGoogleMarker.MapMarkerParams gparams = gmarker.createParams();
            if (gparams != null) {
                clearMarkers.add(mk);
                markerParams.add(gparams);

                addMarkerInternal(gmarker);
                mk.added = true;
            }

            //添加气泡
            CGoogleMarker.MapMarkerParams pparams;
            if (mk.getBubbleMarker() != null && mk.getBubbleMarker().getModel() != null && mk.bubbleEnabled && (gmarker.getBubbleMarker() instanceof CGoogleMarker)) {
                gmarker = (CGoogleMarker) gmarker.getBubbleMarker();
                pparams = gmarker.createParams();
                if (pparams != null) {
                    markerParams.add(pparams);
                    mk.bubbleVisible = true;
                    mk.added = true;
                }
            }
        }
        // The UI-thread task receives the built params, the callback and the markers whose params
        // were built.
        ThreadUtils.runOnUiThread(new ClearAndNotifyTask(this, markerParams, mapSearchCallback, clearMarkers));
    }

    @Override
    public void setupScaleControlPoint(android.graphics.Point point) {
        // Sends only the control's pixel position; visibility is left as it is.
        setScaleControlJs(null, point);
    }

    @Override
    public Size getScaleControlViewSize() {
        return null;
    }

    @Override
    public void isPointInScreen(CtripMapLatLng ctripMapLatLng, ScreenPointCallback screenPointCallback) {
        // Wraps the list form with a single coordinate; a null coordinate, or an empty or missing
        // result, counts as off screen.
        if (screenPointCallback == null) {
            return;
        }
        if (ctripMapLatLng == null) {
            screenPointCallback.onResult(false);
            return;
        }
        List<CtripMapLatLng> coords = new ArrayList<>();
        coords.add(ctripMapLatLng);
        isPointsInScreen(coords, new ScreenPointsCallback() {
            @Override
            public void onResult(List<Boolean> values) {
                screenPointCallback.onResult(values != null && !values.isEmpty() && Boolean.TRUE.equals(values.get(0)));
            }
        });
    }

    @Override
    public void isPointsInScreen(final List<CtripMapLatLng> coords, final ScreenPointsCallback screenPointsCallback) {
        // Answers asynchronously from the current visible bounds, with one entry per coordinate in
        // the same order. If properties or bounds cannot be read, every entry is false.
        if (screenPointsCallback == null) {
            return;
        }
        if (coords == null) {
            screenPointsCallback.onResult(null);
            return;
        }
        getMapProperties(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties status) {
                CtripMapLatLngBounds bounds = null;
                if (status != null) {
                    bounds = status.getBounds();
                }
                List<Boolean> result = new ArrayList<>();
                for (CtripMapLatLng coord : coords) {
                    result.add(isPointInScreenWithBounds(bounds, coord));
                }
                if (screenPointsCallback != null) {
                    screenPointsCallback.onResult(result);
                }
            }
        });
    }

    /**
     * Without bounds nothing counts as inside.
     */
    public boolean isPointInScreenWithBounds(CtripMapLatLngBounds bounds, CtripMapLatLng coord) {
        if (bounds != null) {
            return bounds.contains(coord);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so children always receive the event; touchable only changes the
        // returned value, and false tells the parent the gesture was not consumed.
        return super.dispatchTouchEvent(ev) && touchable;
    }

    /**
     * 设置地图上所有点是否响应事件
     */
    @Override
    public void setMapTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public void getMapProperties(final MapPropertiesCallback callback) {
        // Registers a one-shot listener and asks the page for its state; the reply is parsed when
        // onMapProperties runs. mapStatus is created before any key is read, so a reply missing a
        // field yields a partly filled object rather than null, and a null reply yields null.
        if (callback == null) {
            return;
        }
        MapPropertiesListener listener = new MapPropertiesListener() {
            @Override
            public void onMapProperties(JSONObject jsonObject) {
                MapProperties mapStatus = null;
                try {
                    if (jsonObject != null) {
                        mapStatus = new MapProperties();
                        mapStatus.setZoomLevel(jsonObject.getDouble("zoomLevel"));
                        mapStatus.setScreenRadius(jsonObject.getDouble("screenRadius"));
                        JSONObject centerJsonObject = jsonObject.getJSONObject("mapCenter");
                        CtripMapLatLng center = new CtripMapLatLng();
                        center.setLatLng(centerJsonObject.optDouble("lat"), centerJsonObject.optDouble("lng"));
                        MapLatLngConverter.convertCoordinate(center, MapType.GOOGLE);
                        mapStatus.setCenter(center);

                        CtripMapLatLngBounds ctripMapLatLngBounds = new CtripMapLatLngBounds();
                        JSONObject visibleRect = jsonObject.getJSONObject("visibleRect");
                        CtripMapLatLng sw = new CtripMapLatLng();
                        sw.setLatLng(visibleRect.optDouble("swLat"), visibleRect.optDouble("swLng"));
                        MapLatLngConverter.convertCoordinate(sw, MapType.GOOGLE);
                        ctripMapLatLngBounds.southwest = sw;
                        CtripMapLatLng ne = new CtripMapLatLng();
                        ne.setLatLng(visibleRect.optDouble("neLat"), visibleRect.optDouble("neLng"));
                        MapLatLngConverter.convertCoordinate(ne, MapType.GOOGLE);
                        ctripMapLatLngBounds.northeast = ne;
                        mapStatus.setBounds(ctripMapLatLngBounds);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onMapPropertiesGet(mapStatus);
                }
            }
        };
        addMapPropertiesCallback(listener);
    }

    /**
     * Registration and the request run together on the UI thread, so the listener is in the set
     * before the page can reply.
     */
    public final void addMapPropertiesCallback(final MapPropertiesListener callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapPropertiesCallbacks.add(callback);
                executeJS("getMapProperties();");
            }
        });
    }

    /**
     * Null or empty padding becomes zero on all four sides; otherwise the map is sent with its
     * keys and values unchanged.
     */
    public final JSONObject buildPaddingJson(Map<String, Integer> padding) {
        JSONObject paddingJson;
        Map<String, Integer> realPadding = new HashMap<>();
        if (padding == null || padding.size() == 0) {
            realPadding = getDefaultPaddingMap();
        } else {
            realPadding = padding;
        }
        paddingJson = new JSONObject(realPadding);
        return paddingJson;
    }

    private Map<String, Integer> getDefaultPaddingMap() {
        Map<String, Integer> paddingMap = new HashMap<>();
        Integer zero = 0;
        paddingMap.put("left", zero);
        paddingMap.put("top", zero);
        paddingMap.put("right", zero);
        paddingMap.put("bottom", zero);
        return paddingMap;
    }

    @Override
    public void zoomToSpan(CtripMapLatLng minPoint, CtripMapLatLng maxPoint) {
        // Without padding or animation.
        zoomToSpanWithPadding(minPoint, maxPoint, null, false);
    }

    @Override
    public void zoomToSpanWithPadding(final CtripMapLatLng minPoint, final CtripMapLatLng maxPoint, final Map<String, Integer> padding, final boolean animate) {
        // The camera move waits for tiles so it is not lost while the page is still loading.
        runWhenTilesLoaded(new MapTask() {
            @Override
            public void run() {
                zoomToSpan2Js(minPoint, maxPoint, padding, animate);
            }
        });
    }

    /**
     * Either corner missing sends nothing. Both corners are converted to WGS84 on the objects
     * themselves and sent as four numbers followed by the padding JSON.
     */
    public final void zoomToSpan2Js(CtripMapLatLng minPoint, CtripMapLatLng maxPoint, Map<String, Integer> padding, boolean animate) {
        if (minPoint != null && maxPoint != null) {
            JSONObject paddingJson = buildPaddingJson(padding);
            minPoint.convertWGS84LatLng();
            maxPoint.convertWGS84LatLng();
            executeJS("zoomToSpan2(" + minPoint.getLatitude() + "," + minPoint.getLongitude() + "," + maxPoint.getLatitude() + ","
                    + maxPoint.getLongitude() + "," + paddingJson.toString() + ");");
        }
    }

    @Override
    public void zoomToSpanWithPadding(List<CtripMapLatLng> coords, Map<String, Integer> padding, boolean animate) {
        // A single point has no span, so two extra points 0.1 degree either side are added: for
        // (31.2, 121.4) the bounds become (31.1, 121.3) to (31.3, 121.5). Any other list size goes
        // straight to MapBoundsUtil, and missing bounds or corners stop the call.
        CtripMapLatLngBounds bounds = null;
        if (coords != null && coords.size() == 1) {
            CtripMapLatLng coord = coords.get(0);
            List<CtripMapLatLng> spanCoords = new ArrayList<>();
            CtripMapLatLng coord2Up = new CtripMapLatLng(coord.getCoordinateType(), coord.getLatitude() + 0.1, coord.getLongitude() + 0.1);
            CtripMapLatLng coord2Down = new CtripMapLatLng(coord.getCoordinateType(), coord.getLatitude() - 0.1, coord.getLongitude() - 0.1);
            spanCoords.add(coord);
            spanCoords.add(coord2Up);
            spanCoords.add(coord2Down);
            bounds = MapBoundsUtil.getBounds(spanCoords);
        } else {
            bounds = MapBoundsUtil.getBounds(coords);
        }
        if (bounds == null || bounds.getSouthwest() == null || bounds.getNortheast() == null) {
            return;
        }
        CtripMapLatLng sw = bounds.getSouthwest();
        CtripMapLatLng ne = bounds.getNortheast();
        zoomToSpanWithPadding(sw, ne, padding, animate);
    }

    @Override
    public void enableRotate(boolean enable) {
        // Only the latest value is stored. Each queued task reads and clears it, so after several
        // calls before the load the first task sends the last value and the rest send nothing.
        rotateEnabled = enable;
        runWhenMapLoaded(new MapTask() {
            @Override
            public void run() {
                if (rotateEnabled != null) {
                    enableRotateJs(rotateEnabled);
                    rotateEnabled = null;
                }
            }
        });
    }

    /**
     * 获取区域范围，返回 MapRect
     */
    @Override
    public void getMapRect(MapRectCallback rectCallback) {
        // Null properties or incomplete bounds give the callback a null MapRect.
        getMapProperties(new MapPropertiesCallback() {
            @Override
            public void onMapPropertiesGet(MapProperties status) {
                rectCallback.onMapRectResult(boundsToRect(status));
            }
        });
    }

    public final MapRect boundsToRect(MapProperties status) {
        MapRect mapRect = null;
        if (status == null) {
            return mapRect;
        }
        CtripMapLatLngBounds bounds = status.getBounds();
        if (bounds == null || bounds.northeast == null || bounds.southwest == null) {
            return mapRect;
        }
        // The reference point takes the southwest latitude and the northeast longitude; both
        // corners are turned into map points relative to it.
        CtripMapLatLng nw = new CtripMapLatLng(bounds.southwest.getCoordinateType(), bounds.southwest.getLatitude(), bounds.northeast.getLongitude());
        mapRect = new MapRect(MapBoundsUtil.toMapPoint(bounds.southwest, nw), MapBoundsUtil.toMapPoint(bounds.northeast, nw));
        return mapRect;
    }

    public final void enableRotateJs(boolean enable) {
        executeJS("enableRotate(" + enable + ");");
    }

    private Map<String, Object> getApikeyMap() {
        Map<String, Object> apiKeyMap = new HashMap<>();
        // The key and map id are masked before being added to log parameters.
        apiKeyMap.put("googleKey", MapRuntimeUtil.maskMiddle(getCurrentGoogleMapKey()));
        apiKeyMap.put("googleMapId", MapRuntimeUtil.maskMiddle(getCurrentGoogleMapId()));
        return apiKeyMap;
    }

    public Map<String, Object> getMetricsParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("mapprovider", mapName);
        params.put("bizType", getBizType());
        return params;
    }

    /**
     * Polls every 50 ms on the Timer thread, starting immediately. After 160 ticks, about 8
     * seconds, the load is reported as failed with reason "time out", unless
     * checkGoogleMapEnableCallbackGood has stopped the timer first.
     */
    public final void startTimer() {
        loadTimer = new Timer();
        loadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerCount++;
                LogUtil.d("CGoogleMapView", "checkGoogleMapEnableByTimer:" + timerCount);
                if (timerCount <= 160) {
                    executeJS("checkGoogleMapEnable();");
                } else {
                    stopTimer();
                    loadFailReason = "time out";
                    onMapLoadFailed();
                }
            }
        }, 0, 50);
    }

    /**
     * Cancels and forgets the timer and resets the count; once stopped, later calls do nothing,
     * which onDestroy relies on to tell whether loading was still pending.
     */
    public final void stopTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
            timerCount = 0;
            LogUtil.d("CGoogleMapView", "stopTimer");
        }
    }

    private String getGoogleMapHost() {
        return "https://maps.google.com";
    }

    @JavascriptInterface
    public void checkGoogleMapEnableCallbackGood(String params) {
        // Only the first success report logs the show event with the elapsed seconds; stopping the
        // timer here keeps the timeout path from firing afterwards.
        if (gmapEnableCallbackDone) {
            return;
        }
        gmapEnableCallbackDone = true;
        Map<String, Object> apiKeyMap = getApikeyMap();
        MapLogUtil.logMapShow(true, null, getBizType(), mapName, getLoadSpendTime(), apiKeyMap);
        stopTimer();
    }

    @JavascriptInterface
    public void printNativeLog(String message) {
        LogUtil.d("CGoogleMapView", "mapLog: " + message);
    }

    @Override
    @JavascriptInterface
    public void onMapLoaded() {
        // Repeats are ignored. mapLoaded is set before posting, so the scripts sent by queued
        // tasks are not dropped, and the load callback is notified before those tasks run.
        if (mapLoaded) {
            return;
        }
        mapLoaded = true;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                notifyMapLoaded();
                pendingTasks.runAll();
            }
        });
    }

    @JavascriptInterface
    public void onMapLoadFailed() {
        // Reached from the page or from the timer after its timeout; only the first call reports
        // the failure.
        if (mapLoadFailed) {
            return;
        }
        mapLoadFailed = true;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("CGoogleMapView", "onMapLoadFailed--0");
                notifyMapLoadFailed();
            }
        });
    }

    /**
     * A callback registered after the outcome is known is notified at once; null is ignored rather
     * than clearing the current callback.
     */
    public void setGMapLoadCallback(MapLoadCallback gMapLoadCallback) {
        if (gMapLoadCallback == null) {
            return;
        }
        this.gMapLoadCallback = gMapLoadCallback;
        if (mapLoaded) {
            this.notifyMapLoaded();
        } else if (mapLoadFailed) {
            this.notifyMapLoadFailed();
        }

    }

    public final void notifyMapLoadFailed() {
        // The log carries loadFailReason, which only the timer sets, so failures reported by the
        // page log a null reason.
        MapLogUtil.logMapSwitchFail(this.loadFailReason, this.getBizType(), this.mapName, this.getApikeyMap());
        if (gMapLoadCallback != null) {
            gMapLoadCallback.onMapLoadFailed();
        }
    }

    public final void notifyMapLoaded() {
        if (gMapLoadCallback != null) {
            gMapLoadCallback.onMapLoaded();
        }
    }

    @JavascriptInterface
    public void mapLongClicked(String params) {
        // Expects a JSON object whose coordinate field holds a coordinate object; malformed input
        // or a missing listener drops the event without notice.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (longClickListener != null) {
                    try {
                        String json = JSON.parseObject(params).getString("coordinate");
                        CGoogleSimpleCoordinate coordinate = JSON.parseObject(json, CGoogleSimpleCoordinate.class);
                        longClickListener.onCMapLongClick(coordinate.toCtripMapLatLng());
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapClicked(final String params) {
        LogUtil.d("onMapClicked " + params);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (mapClickListener != null) {
                    try {
                        // Unlike mapLongClicked, the whole payload is parsed as the coordinate;
                        // parse errors are dropped without notice.
                        CGoogleSimpleCoordinate coordinate = JSON.parseObject(params, CGoogleSimpleCoordinate.class);
                        mapClickListener.onGMapClick(coordinate.toCtripMapLatLng());
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapProperties(String params) {
        // One reply answers every listener registered so far, and each is removed after being
        // called. The payload is parsed again for each listener; if it cannot be parsed, each
        // listener receives null.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                for (Iterator<MapPropertiesListener> it = mapPropertiesCallbacks.iterator(); it.hasNext(); ) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(params);
                    } catch (Exception e) {
                        LogUtil.e("onMapProperties", e);
                    }
                    MapPropertiesListener MapPropertiesCallback = it.next();
                    MapPropertiesCallback.onMapProperties(jsonObject);
                    it.remove();
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapZoomChanged(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // currentZoom changes only when the payload has a zoom key. The border overlay is still
        // given currentZoom even for bad input, while the listener is skipped when no zoom was
        // read and the value stayed at -1.
        float zoom = -1;
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("zoom")) {
                zoom = (float) jsonObject.getDouble("zoom");
                currentZoom = zoom;
            }
        } catch (Exception e) {

        }
        if (zoomTracker != null) {
            zoomTracker.onZoomChanged(currentZoom);
        }
        final float finalZoom = zoom;
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (zoomChangeListener != null && finalZoom != -1) {
                    zoomChangeListener.onZoomChanged(finalZoom);
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapIdle(final String params) {
        LogUtil.d("onMapIdle MockActivity: " + params);
        // A payload that cannot be parsed leaves mapStatus null: zoom is not updated, nothing is
        // logged and no finish event fires.
        CGoogleMapStatus mapStatus = null;
        try {
            mapStatus = JSON.parseObject(params, CGoogleMapStatus.class);
        } catch (Exception e) {

        }
        CGoogleMapStatus finalMapStatus = mapStatus;
        if (mapStatus != null) {
            currentZoom = mapStatus.zoom;
            MapViewState mapViewState = mapStatus.convertCMapStatus();
            MapLogUtil.logMapState(mapViewState);
        }
        // The overlay is told about positive zoom levels only, so the initial 0 is never passed
        // on.
        if (zoomTracker != null && currentZoom > 0) {
            zoomTracker.onZoomChanged(currentZoom);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Idle reports equal to the last delivered status are suppressed. lastMapStatus
                // changes only when a listener exists, so suppression starts with the first
                // delivered event.
                if (lastMapStatus != null && CGoogleMapStatus.isValueEquals(lastMapStatus, finalMapStatus)) {
                    return;
                }
                if (statusChangeFinishListener != null && finalMapStatus != null) {
                    lastMapStatus = finalMapStatus;
                    statusChangeFinishListener.onStatusChangeFinish(finalMapStatus);
                }
            }
        });
    }

    @JavascriptInterface
    public void onMarkerClick(final String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                String markerId = "";
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    if (jsonObject.has("markerId")) {
                        markerId = jsonObject.getString("markerId");
                    }
                } catch (Exception e) {

                }
                // The marker is looked up by case-insensitive uuid; unknown or non-interactive
                // markers get no click. Its bubble is switched on only when the marker asks for a
                // view update on select, is not already selected and is not clustered.
                CGoogleMarker cMapMarker = findMarkerById(markerId);
                if (cMapMarker != null && cMapMarker.isInteractive()) {
                    if (cMapMarker.shouldUpdateViewOnSelect() && cMapMarker != selectedMarker && !cMapMarker.isClustered()) {
                        cMapMarker.onBubbleChanged(true);
                    }
                    cMapMarker.notifyMarkerClick(cMapMarker);
                    Map<String, Object> tagMap = new HashMap<>();
                    tagMap.put("biztype", getBizType());
                    UBTLogUtil.logTrace("o_map_component_dot_click", tagMap);
                }
            }
        });
        Map<String, Object> tagMap = new HashMap<>();
        tagMap.put("bizType", getBizType());
        tagMap.put("mapType", mapName);
        UBTLogUtil.logTrace("o_map_component_dot_click", tagMap);
    }

    public final CGoogleMarker findMarkerById(String id) {
        // Case-insensitive uuid match; an empty id or no match gives null.
        if (!TextUtils.isEmpty(id)) {
            synchronized (mMapMarkerSetLock) {
                Iterator<CGoogleMarker> iter = markers.iterator();
                while (iter.hasNext()) {
                    CGoogleMarker marker = iter.next();
                    if (marker != null && id.equalsIgnoreCase(marker.getUuid())) {
                        return marker;
                    }
                }
            }
        }
        return null;
    }

    @JavascriptInterface
    public void onTilesloaded() {
        // The flag is set and the queue drained on the UI thread, and only the first report runs
        // the queue.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!tilesLoaded) {
                    tilesLoaded = true;
                    pendingTilesTasks.runAll();
                }
            }
        });
    }

    @JavascriptInterface
    public void onMapBoundsChanged(String params) {
        // A payload that cannot be parsed gives no listener call, though it is still logged.
        CGoogleMapStatus mapStatus = null;
        try {
            mapStatus = JSON.parseObject(params, CGoogleMapStatus.class);
        } catch (Exception e) {

        }
        final CGoogleMapStatus finalMapStatus = mapStatus;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (boundsChangeListener != null && finalMapStatus != null) {
                    boundsChangeListener.onBoundsChanged(finalMapStatus);
                }
            }
        });


        LogUtil.d("onMapBoundsChanged :" + params);
    }

    @JavascriptInterface
    public void onMapCenterChanged(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // A missing lat or lng defaults to 0. The converted coordinate is cached in mapCenter
        // before the listener runs on the UI thread; parse errors leave mapCenter unchanged and
        // skip the listener.
        CtripMapLatLng coord = null;
        try {
            JSONObject jsonObject = new JSONObject(params);
            double lat = 0, lon = 0;
            if (jsonObject.has("lat")) {
                lat = jsonObject.getDouble("lat");
            }
            if (jsonObject.has("lng")) {
                lon = jsonObject.getDouble("lng");
            }
            coord = new CtripMapLatLng();
            coord.setLatLng(lat, lon);
            MapLatLngConverter.convertCoordinate(coord, MapType.GOOGLE);
            mapCenter = coord;
        } catch (Exception e) {

        }
        final CtripMapLatLng finalMapStatus = coord;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (centerChangeListener != null && finalMapStatus != null) {
                    centerChangeListener.onCenterChanged(finalMapStatus);
                }
            }
        });
    }

    @JavascriptInterface
    public void onCoordinatesConvertedToScreenPoints(String params) {
        if (StringUtil.isEmpty(params)) {
            return;
        }
        // The reply names its request by key; a missing key or unknown request ends here without
        // calling anything.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject != null) {
            String key = jsonObject.getString("key");
            String pointsJson = jsonObject.getString("points");
            if (StringUtil.isEmpty(key)) {
                return;
            }
            PointsResultCallback callback = screenPointCallbacks.get(key);
            if (callback == null) {
                return;
            }
            List<Point> points = null;
            try {
                points = JSON.parseArray(pointsJson, Point.class);
            } catch (Exception e) {
            }
            final List<Point> result = new ArrayList<>();
            if (points != null) {
                for (Point point : points) {
                    Point screenPoint = new Point();
                    // The page works in dip, so each value is converted to pixels: at density 3 a
                    // point (10, 20) becomes (30, 60). A points array that cannot be parsed yields
                    // an empty list.
                    screenPoint.setX(MapColorUtils.dipToPixel(point.x));
                    screenPoint.setY(MapColorUtils.dipToPixel(point.y));
                    result.add(screenPoint);
                }
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
            LogUtil.d("CGoogleMapView", "onCoordinatesConvertedToScreenPoints:" + params);
        }
    }

    @JavascriptInterface
    public void onScreenPointsConvertedToCoordinates(String params) {
        if (StringUtil.isEmpty(params)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        if (jsonObject != null) {
            String key = jsonObject.getString("key");
            String latLngsJson = jsonObject.getString("latlngs");
            if (StringUtil.isEmpty(key)) {
                return;
            }
            LatLngsCallback callback = latLngCallbacks.get(key);
            if (callback == null) {
                return;
            }
            List<CGoogleSimpleCoordinate> coordinates = null;
            try {
                coordinates = JSON.parseArray(latLngsJson, CGoogleSimpleCoordinate.class);
            } catch (Exception e) {
            }
            // A parse failure or an empty array gives the callback null rather than an empty list,
            // matching the null that convertPointsToLatLngs returns for empty input.
            List<CtripMapLatLng> result = null;
            if (coordinates != null && coordinates.size() > 0) {
                result = new ArrayList<>();
                for (CGoogleSimpleCoordinate coordinate : coordinates) {
                    result.add(coordinate.toCtripMapLatLng());
                }
            }
            final List<CtripMapLatLng> finalResult = result;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(finalResult);
                }
            });
        }
    }

    @JavascriptInterface
    public void onRouteLineCallback(String params) {
        LogUtil.d("CGoogleMapView", "onRouteLineCallback = " + params);
        // Only the first leg is read, and the paths of all its steps are flattened into one
        // coordinate list. If the route JSON cannot be parsed, the segment still carries distance
        // and duration with an empty path. status false gives a null segment, and an unknown key
        // or malformed payload ends without a callback.
        try {
            JSONObject jsonObject = new JSONObject(params);
            String listenerKey = jsonObject.getString("listenerKey");
            RouteSearchListener listener = routeCallbacks.get(listenerKey);
            if (listener == null) {
                return;
            }
            boolean success = jsonObject.getBoolean("status");
            MapPathSegment pathSegment;
            if (success) {
                float distance = (float) jsonObject.getDouble("distance");
                float duration = (float) jsonObject.getDouble("duration");
                String routeJson = jsonObject.optString("route");
                List<CtripMapLatLng> coords = new ArrayList<>();
                try {
                    Iterator<CGoogleRouteParams.Steps> it = JSON.parseObject(routeJson, CGoogleRouteParams.class).legs
                            .get(0).steps.iterator();
                    while (it.hasNext()) {
                        for (CGoogleSimpleCoordinate coordinate : it.next().path) {
                            coords.add(coordinate.toCtripMapLatLng());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("onRouteLineCallback routeJson", e);
                }
                pathSegment = new MapPathSegment(distance, duration, coords);
            } else {
                pathSegment = null;
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRouteSearchSuccess(success, pathSegment);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("onRouteLineCallback", e);
        }
    }

    @Override
    public void setMapCenterWithZoomLevel(CtripMapLatLng ctripMapLatLng, double zoomLevel, boolean updateAnimated) {
        // The move waits for tiles; the zoom is narrowed to float when sent.
        final CtripMapLatLng finalCtripMapLatLng = ctripMapLatLng;
        final double finalZoomLevel = zoomLevel;
        final boolean finalUpdateAnimated = updateAnimated;
        runWhenTilesLoaded(new MapTask() {
            @Override
            public void run() {
                setMapCenterAndZoomJs(finalCtripMapLatLng, finalZoomLevel, finalUpdateAnimated);
            }
        });
    }

    public final void setMapCenterAndZoomJs(CtripMapLatLng ctripMapLatLng, double zoomLevel, boolean updateAnimated) {
        // A null center sends nothing; otherwise the center is converted to WGS84 on the object
        // itself.
        if (ctripMapLatLng == null) {
            return;
        }
        ctripMapLatLng.convertWGS84LatLng();
        executeJS("setMapCenterAndZoom(" + ctripMapLatLng.getLatitude() + "," + ctripMapLatLng.getLongitude() + "," + (float) zoomLevel + "," + updateAnimated + ");");
    }

    @Override
    public void setOnMapStatusChangeListener(final MapStatusListener listener) {
        // Replaces all four internal listeners at once. Zoom and center changes reach any
        // MapStatusListener, while bounds changes become status-change starts and idle reports
        // become finishes only for a MapStatusChangeListener.
        setZoomChangeListener(new ZoomChangeListener() {
            @Override
            public void onZoomChanged(float v) {
                if (listener != null) {
                    listener.onZoomChange(v);
                }
            }
        });
        setCenterChangeListener(new CenterChangeListener() {
            @Override
            public void onCenterChanged(CtripMapLatLng latlng) {
                if (listener != null) {
                    listener.onMapCenterChange(latlng);
                }
            }
        });
        setOnBoundsChangeListener(new BoundsChangeListener() {
            @Override
            public void onBoundsChanged(CGoogleMapStatus status) {
                if (listener instanceof MapStatusChangeListener) {
                    MapViewState ms = status.convertCMapStatus();
                    if (ms != null) {
                        ((MapStatusChangeListener) listener).onMapStatusChangeStart(ms);
                    }
                }
            }
        });
        setOnGMapStatusChangeFinishListener(new StatusFinishListener() {
            @Override
            public void onStatusChangeFinish(CGoogleMapStatus status) {
                if (listener instanceof MapStatusChangeListener) {
                    MapViewState ms = status.convertCMapStatus();
                    if (ms != null) {
                        ((MapStatusChangeListener) listener).onMapStatusChangeFinish(ms);
                    }
                }
            }
        });
    }

    @Override
    public void setOnCMapLongClickListener(MapLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnMapClickListener(GMapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void drawPolygon(List<CtripMapLatLng> pointList, int strokeColor, int strokeWidth, int fillColor, boolean isClearOld) {
        this.drawPolygonWithId(null, pointList, strokeColor, strokeWidth, fillColor, isClearOld);
    }

    @Override
    public void drawPolygonWithId(String identify, List<CtripMapLatLng> pointList, int strokeColor, int strokeWidth, int fillColor, boolean isClearOld) {
        this.drawPolygonWithExtParams(identify, pointList, strokeColor, strokeWidth, fillColor, isClearOld, null);
    }

    @Override
    public void drawPolygonWithExtParams(String identity, List<CtripMapLatLng> pointList, int strokeColor, int strokeWidth, int fillColor, boolean isClearOld, PolygonCallback polygonCallback) {
        // At least one point is required. With isClearOld every polygon is removed first. An empty
        // identity gets a random UUID, and each point is converted to the Google coordinate type
        // before sending.
        if (pointList != null && pointList.size() >= 1) {
            if (isClearOld) {
                clearPolygons();
            }
            CGooglePolygonParams polylineParams = new CGooglePolygonParams();
            polylineParams.identify = TextUtils.isEmpty(identity) ? UUID.randomUUID().toString() : identity;
            polylineParams.strokeColor = MapColorUtils.colorToHex(strokeColor);
            polylineParams.fillColor = MapColorUtils.colorToHex(fillColor);
            polylineParams.lineWidth = strokeWidth;
            List<CGoogleSimpleCoordinate> coords = new ArrayList<>();
            for (CtripMapLatLng point : pointList) {
                CtripMapLatLng tempPoint = MapLatLngConverter.convertCoordinate(point, MapType.GOOGLE);
                CGoogleSimpleCoordinate tempSimpleCoordinate = new CGoogleSimpleCoordinate(tempPoint.getLatitude(), tempPoint.getLongitude());
                coords.add(tempSimpleCoordinate);
            }
            polylineParams.coords = coords;
            executeJS("drawPolygon("+ JSON.toJSONString(polylineParams) +");");
        }
    }

    @Override
    public void drawPolyline(List<CtripMapLatLng> pointList, int lineColor, int lineWidth, boolean isNeedLocation, boolean isNeedClear) {
        if (pointList != null && pointList.size() != 0) {
            if (isNeedClear) {
                clearAllPolyLineForProxyView();
            }
            List<CGoogleSimpleCoordinate> coords = new ArrayList<>();
            for (CtripMapLatLng point : pointList) {
                CtripMapLatLng tempPoint = MapLatLngConverter.convertCoordinate(point, MapType.GOOGLE);
                CGoogleSimpleCoordinate tempSimpleCoordinate = new CGoogleSimpleCoordinate(tempPoint.getLatitude(), tempPoint.getLongitude());
                coords.add(tempSimpleCoordinate);
            }
            // A fresh router is used only to draw the line; it is not added to routers, so
            // clearRouter does not reach it. isNeedClear above removes all polylines and resets
            // markers flagged resetOnLineClear.
            CGoogleRouter router = new CGoogleRouter.CGoogleRouterBuilder().setMapView(this).build();
            router.drawPolyLine2(coords, lineColor, lineWidth, isNeedLocation);
        }
    }

    @Override
    public void drawArcLine(CtripMapLatLng startPoint, CtripMapLatLng endPoint, int lineColor, int lineWidth, boolean isClearOld, boolean isNeedLocation) {
        // Straight-line variant with no middle marker.
        drawArcLineInternal(startPoint, endPoint, lineColor, lineWidth, isClearOld, isNeedLocation, false);
    }

    public void drawArcLineWithMiddleMarker(CtripMapLatLng startPoint, CtripMapLatLng endPoint, CtripMapMarkerModel model, int lineColor, int lineWidth, boolean isClockwise, boolean isClearOld, boolean isNeedLocation, ArcLineMarkerCallback markerCallback) {
        // Passes a MarkerAddTask built from the endpoints, model and direction as the arc callback
        // of the curved variant.
        drawArcLine(startPoint, endPoint, lineColor, lineWidth, isClearOld, isNeedLocation, new MarkerAddTask(this, startPoint, endPoint, model, isClockwise, markerCallback));
    }

    public void drawArcLine(CtripMapLatLng startPoint, CtripMapLatLng endPoint, int lineColor, int lineWidth, boolean isClearOld, boolean isNeedLocation, ArcLineMarkerCallback markerCallback) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // Both endpoints are first converted to screen points; CurvePolylineInterpolator receives
        // that result together with a list holding the start point, the end point, the styling and
        // the marker callback.
        List<CtripMapLatLng> oldValues = new ArrayList<>();
        oldValues.add(startPoint);
        PointsResultCallback coordinatesConvertCallback = new CurvePolylineInterpolator(this, oldValues, endPoint, lineColor, lineWidth, isClearOld, isNeedLocation, markerCallback);
        List<CtripMapLatLng> values = Arrays.asList(startPoint, endPoint);
        convertLatLngsToPoints2(values, coordinatesConvertCallback);
    }

    public final void drawArcLineInternal(CtripMapLatLng startPoint, CtripMapLatLng endPoint, int lineColor, int lineWidth, boolean isClearOld, boolean isNeedLocation, boolean showMarker) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        // Same flow as the curved variant, with LinearPolylineInterpolator and a showMarker flag
        // instead of a marker callback.
        List<CtripMapLatLng> oldValues = new ArrayList<>();
        oldValues.add(startPoint);
        PointsResultCallback coordinatesConvertCallback = new LinearPolylineInterpolator(this, oldValues, endPoint, lineColor, lineWidth, isClearOld, isNeedLocation, showMarker);
        List<CtripMapLatLng> values = Arrays.asList(startPoint, endPoint);
        convertLatLngsToPoints2(values, coordinatesConvertCallback);
    }

    @Override
    public void drawPolylinesWithIdentifyAndDisplayPriority(List<MapPolylineOptions> options, boolean isClearOld) {
        if (options != null && !options.isEmpty()) {
            if (isClearOld) {
                clearAllPolyLineForProxyView();
            }
            // One script call per option; each line keeps its own identify and zIndex, so it can
            // be removed by id and ordered against the others.
            for (MapPolylineOptions option : options) {
                CGooglePolylineParams polylineParams = new CGooglePolylineParams();
                polylineParams.coords = MapColorUtils.toSimpleCoordinates(option.getCoords());
                polylineParams.strokeColor = MapColorUtils.colorToHex(option.getColor());
                polylineParams.strokeWeight = option.getWidth();
                polylineParams.isDashLine = option.isDashLine();
                polylineParams.identify = option.getIdentify();
                polylineParams.zIndex = option.getZIndex();
                executeJS("drawPolyLine("+ JSON.toJSONString(polylineParams) +");");
            }
        }
    }

    public void setOnPanelDragViewClick(DragViewClickListener dragViewClickListener) {
    }

    @Override
    public void getMidLatlng(CtripMapLatLng startPoint, CtripMapLatLng endPoint, MidLatLngCallback midLatLngCallback) {
        if (midLatLngCallback == null) {
            return;
        }
        // The midpoint is taken in screen space, not on the globe: points (100, 200) and (300,
        // 400) give (200, 300), which is converted back to a coordinate. A missing endpoint sends
        // an empty list, so the result is null.
        List<CtripMapLatLng> values = new ArrayList<>();
        if (startPoint != null && endPoint != null) {
            values.add(startPoint);
            values.add(endPoint);
        }
        convertCoordinates(values, new CoordinatesConvertCallback() {
            @Override
            public void onConvertComplete(List<Point> points) {
                if (points != null && points.size() >= 2) {
                    Point start = points.get(0);
                    Point end = points.get(1);
                    Point[] midPoints = {new Point((start.x + end.x) / 2.0, (start.y + end.y) / 2.0)};
                    convertPointsToLatLngs(Arrays.asList(midPoints), new LatLngsCallback() {
                        @Override
                        public void onResult(List<CtripMapLatLng> coords) {
                            if (coords != null && coords.size() > 0) {
                                midLatLngCallback.onResult(coords.get(0));
                            } else {
                                midLatLngCallback.onResult(null);
                            }
                        }
                    });
                } else {
                    midLatLngCallback.onResult(null);
                }
            }
        });

    }

    @Override
    public void getMidLatlngs(List<CtripMapLatLng[]> targetFinalLatLng, MidLatLngsCallback midLatLngsCallback) {
        if (targetFinalLatLng == null) {
            if (midLatLngsCallback != null) {
                midLatLngsCallback.onResult(null);
            }
            return;
        }
        // Each pair is flattened in start, end order for MidpointConverter. A pair shorter than
        // two aborts the whole call with null, and longer arrays add only their first two entries.
        List<CtripMapLatLng> originLatlngs = new ArrayList<>();
        for (CtripMapLatLng[] targetLatlng : targetFinalLatLng) {
            if (targetLatlng.length >= 2) {
                originLatlngs.add(targetLatlng[0]);
                originLatlngs.add(targetLatlng[1]);
            } else {
                if (midLatLngsCallback != null) {
                    midLatLngsCallback.onResult(null);
                }
                return;
            }
        }
        convertCoordinates(originLatlngs, new MidpointConverter(this, originLatlngs, midLatLngsCallback));
    }

    @Override
    public void setPanelContentView(@NonNull View content) {
        // 填充自定义View到SlidingUpPanelLayout中。
        if (panelCustomContent != null) {
            // Any previous content is removed before the new view is added filling the container.
            panelCustomContent.removeAllViews();
            panelCustomContent.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setPanelContentViewVisibility(boolean isVisible) {
        if (panelContentContainer != null) {
            panelContentContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置卡片SlidingUpPanelLayout需要监听滑动的View，比如ScrollView、Listview这种。
     * 如果SlidingUpPanelLayout内的View没有其他可滑动的View，则不需要调这个
     */
    @Override
    public void setPanelScrollableView(@NonNull View scrollableView) {
        if (slidingPanel != null) {
            slidingPanel.setScrollableView(scrollableView);
        }
    }

    @Override
    public void setPanelState(SlidingUpPanelLayout.PanelState state) {
        if (slidingPanel != null && state != null) {
            slidingPanel.setPanelState(state);
        }
    }

    @Override
    public void setPanelHeight(int panelHeight) {
        // Values at or below zero are ignored. The panel height in pixels is the visible head plus
        // content plus the expanded offset; at density 3, with the head visible, 200 gives 132 +
        // 200 + 744 = 1076.
        if (slidingPanel != null && panelHeight > 0) {
            int headHeight = 0;
            if (panelHeadView != null && panelHeadView.getVisibility() == View.VISIBLE) {
                headHeight = panelHeadHeight;
            }
            this.panelHeight = panelHeight;
            int finalPanelHeight = headHeight + panelHeight + panelExpandedOffset;
            // 单位 px
            slidingPanel.setPanelHeight(finalPanelHeight);
        }
    }

    @Override
    public void setPanelHeadVisibility(boolean isVisible) {
        if (panelHeadView != null) {
            panelHeadView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            // The head height is part of the panel height, so the total is recomputed from the
            // stored content height.
            setPanelHeight(panelHeight);
        }
    }

    @Override
    public void setToolBarVisibility(boolean isVisible) {
        if (toolBarView != null) {
            toolBarView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            setPanelHeight(panelHeight);
        }
    }

    @Override
    public void setPanelHeadText(String headText) {
        if (headText != null && panelHeadText != null) {
            panelHeadText.setText(headText);
        }
    }

    @Override
    public void setPanelAnchorPoint(float anchorPoint) {
        // Anchors outside 0 to 1 are ignored and the current anchor stays.
        if (slidingPanel != null && anchorPoint >= 0 && anchorPoint <= 1) {
            slidingPanel.setAnchorPoint(anchorPoint);
        }
    }

    @Override
    public float getAnchorPoint() {
        if (slidingPanel != null) {
            return slidingPanel.getAnchorPoint();
        }
        return 0;
    }

    @Override
    public void setNavBarVisibility(boolean visible) {
        if (navBarView != null) {
            navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public CtripMapNavBarView getMapNavBarView() {
        return navBarView;
    }

    @Override
    public CtripMapToolBarView getMapToolBarView() {
        return toolBarView;
    }

    @Override
    public LatLngBounds getMapVisibleBounds() {
        return null;
    }

    @Override
    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return slidingPanel;
    }

    public View getPanelContentView() {
        return null;
    }

    @Override
    public void onResume() {
        // Passes the host's lifecycle on to the WebView so the page pauses and resumes with it.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Queued tasks are cleared first so nothing runs against the destroyed WebView.
        pendingTasks.clear();
        pendingTilesTasks.clear();
        if (webView != null) {
            try {
                webView.destroy();
                removeView(webView);
                // A timer still running here means neither success nor timeout has happened yet,
                // which is logged as a user cancel.
                boolean userCancel = loadTimer != null;
                stopTimer();
                //用户取消了
                if (userCancel) {
                    LogUtil.d("CGoogleMapView", "onDestroy usercancel");
                    Map<String, Object> mapMap = new HashMap<>();
                    mapMap.put("bizType", getBizType());
                    mapMap.put("mapType", mapName);
                    mapMap.put("failType", "usercancel");
                    UBTLogUtil.logDevTrace("o_map_view_load_failed", mapMap);
                }
                LogUtil.d("CGoogleMapView", "onDestroy googleMap success!");
            } catch (Exception e) {

            }
        }
        // The shared static biz type is cleared for every instance, not just this one.
        unRegisterBizType();
    }


    @Override
    public void convertCoordinate(CtripMapLatLng coords, CoordinateConvertCallback callback) {
        if (callback != null) {
            List<CtripMapLatLng> values = new ArrayList<>();
            // A null coordinate sends an empty list, which is answered at once, so the callback
            // gets a null point on the caller's thread.
            if (coords != null) {
                values.add(coords);
            }
            convertCoordinates(values, new CoordinatesConvertCallback() {
                @Override
                public void onConvertComplete(List<Point> points) {
                    Point point = null;
                    if (points != null && points.size() > 0) {
                        point = points.get(0);
                    }

                    callback.onConvertComplete(point);
                }
            });
        }
    }

    @Override
    public void convertCoordinates(final List<CtripMapLatLng> coords, CoordinatesConvertCallback callback) {
        if (callback != null) {
            this.convertLatLngsToPoints2(coords, new PointsResultCallback() {
                @Override
                public void onResult(List<Point> pointResult) {
                    callback.onConvertComplete(pointResult);
                }
            });
        }
    }

    public final void convertLatLngsToPoints2(List<CtripMapLatLng> coords, PointsResultCallback callback) {
        if (callback == null) {
            return;
        }
        // Null or empty input is answered at once with an empty list on the caller's thread.
        // Otherwise a fresh key is registered and each coordinate is sent in WGS84.
        if (coords != null && !coords.isEmpty()) {
            String key = UUID.randomUUID().toString();
            this.screenPointCallbacks.put(key, callback);
            List<MapLatLngParams> latLngParams = new ArrayList<>();
            for (int i = 0; i < coords.size(); i++) {
                CtripMapLatLng coord = coords.get(i);
                if (coord != null) {
                    // Null entries are skipped, so the reply can be shorter than the input and
                    // later indexes shift; the conversion is applied to the caller's object
                    // itself.
                    coord.convertWGS84LatLng();
                    MapLatLngParams mapLatLngParams = new MapLatLngParams();
                    mapLatLngParams.lat = coord.getLatitude();
                    mapLatLngParams.lng = coord.getLongitude();
                    latLngParams.add(mapLatLngParams);
                }
            }
            executeJS("convertLatLngsToPoints(" + JSON.toJSONString(latLngParams) + ",\"" + key + "\");");
        } else {
            callback.onResult(new ArrayList<>());
        }
    }


    @Override
    public void convertPointToLatLng(Point point, LatLngCallback latLngCallback) {
        // A null point returns without calling the callback at all.
        if (point == null) {
            return;
        }
        List<Point> points = Arrays.asList(point);
        convertPointsToLatLngs(points, new LatLngsCallback() {
            @Override
            public void onResult(List<CtripMapLatLng> coords) {
                if (latLngCallback != null) {
                    CtripMapLatLng pt = null;
                    if (coords != null && coords.size() > 0) {
                        pt = coords.get(0);
                    }
                    latLngCallback.onResult(pt);
                }
            }
        });
    }

    @Override
    public void convertPointsToLatLngs(List<Point> points, LatLngsCallback latLngsCallback) {
        if (latLngsCallback == null) {
            return;
        }
        if (points == null || points.size() <= 0) {
            latLngsCallback.onResult(null);
            return;
        }
        String key = UUID.randomUUID().toString();
        this.latLngCallbacks.put(key, latLngsCallback);
        // Pixel points are converted to dip before sending, mirroring the dip-to-pixel step on
        // replies; at density 3 (300, 600) goes out as (100, 200).
        List<Point> pointParams = new ArrayList<>();
        for (Point point : points) {
            Point pointParam = new Point();
            pointParam.setX(MapColorUtils.pixelToDip(point.x));
            pointParam.setY(MapColorUtils.pixelToDip(point.y));
            pointParams.add(pointParam);
        }
        executeJS("convertPointsToLatLngs(" + JSON.toJSONString(pointParams) + ",\"" + key + "\");");
    }

    public final CGoogleRouter createRouter(CtripMapRouterModel routerModel, Bundle options, final RouterCallback routerCallback) {
        if (routerModel == null) {
            return null;
        }
        // The random key is both the router's JS callback id and the routeCallbacks entry, so
        // onRouteLineCallback can bring the page's reply back here. The reply goes to the router
        // first, then to routerCallback, and finally the search time in seconds since creation is
        // logged.
        String listenerKey = UUID.randomUUID().toString();
        final CGoogleRouter router = new CGoogleRouter.CGoogleRouterBuilder().setRouterModel(routerModel).setMapView(this).setJsCallbackId(listenerKey).setExtras(options).build();
        final long startTime = System.currentTimeMillis();
        routeCallbacks.put(listenerKey, new RouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(boolean success, MapPathSegment pathSegment) {
                router.setListener(pathSegment);
                if (routerCallback != null) {
                    routerCallback.onRouterResult(success, pathSegment, router);
                }
                MapLogUtil.logRouteSearch((System.currentTimeMillis() - startTime) / 1000.0F, getMetricsParams());
            }
        });
        return router;
    }

    /**
     * 计算两点间路线
     */
    @Override
    public void calculatePathInfo(final CtripMapRouterModel routerModel, final RouteSearchListener routeSearchListener) {
        if (routeSearchListener == null) {
            return;
        }
        // The router is not added to routers; a null model means no router, and failure is
        // reported synchronously.
        CGoogleRouter router = createRouter(routerModel, null, new RouterCallback() {
            @Override
            public void onRouterResult(boolean success, MapPathSegment pathSegment, CGoogleRouter router) {
                if (routeSearchListener != null) {
                    routeSearchListener.onRouteSearchSuccess(success, pathSegment);
                }
            }
        });
        if (router != null) {
            router.calculateRoute();
        } else {
            routeSearchListener.onRouteSearchSuccess(false, null);
        }
    }

    @Override
    public CGoogleRouter buildRouter(CtripMapRouterModel routerModel, Bundle options, final RouteSearchCallback<CGoogleRouter> searchCallback) {
        CGoogleRouter router = createRouter(routerModel, options, new RouterCallback() {
            @Override
            public void onRouterResult(boolean success, MapPathSegment pathSegment, CGoogleRouter router) {
                if (searchCallback != null) {
                    searchCallback.onMapRouterCallback(success, router);
                }
            }
        });
        // Without a router, failure is reported at once; the route itself is not calculated here,
        // callers start it.
        if (router == null && searchCallback != null) {
            searchCallback.onMapRouterCallback(false, null);
        }
        return router;
    }

    @Override
    public void searchRoute(CtripMapRouterModel routerModel) {
        searchRoute(routerModel, null);
    }

    @Override
    public void searchRoute(CtripMapRouterModel routerModel, RouteSearchCallback<CGoogleRouter> searchCallback) {
        // With clearPreRoute set, earlier routers are destroyed first. The new router starts
        // calculating and is then tracked for clearRouter.
        if (routerModel.clearPreRoute) {
            clearRouter();
        }
        CGoogleRouter router = buildRouter(routerModel, null, searchCallback);
        if (router != null) {
            router.calculateRoute();
            addRouter(router);
        }
    }

    public void addRouter(CGoogleRouter router) {
        if (router != null) {
            routers.add(router);
        }
    }

    @Override
    public void disableInfoWindow() {
        disableGooglePOIInfoWindow();
    }

    @Override
    public void setMapCenter(CtripMapLatLng coord) {
        final CtripMapLatLng finalCoord = coord;
        // The move waits for tiles; the coordinate is converted to WGS84 on the object itself, and
        // null sends nothing.
        runWhenTilesLoaded(new MapTask() {
            @Override
            public void run() {
                if (finalCoord != null) {
                    final CtripMapLatLng latLng = finalCoord;
                    latLng.convertWGS84LatLng();
                    executeJS("setMapCenter(" + latLng.getLatitude() + "," + latLng.getLongitude() + ");");
                }
            }
        });

    }

    @Override
    public void setZoomLevel(double zoomLevel) {
        // Negative levels are ignored; 0 is still sent.
        if (zoomLevel < 0) {
            return;
        }
        final double finalZoomLevel = zoomLevel;
        runWhenTilesLoaded(new MapTask() {
            @Override
            public void run() {
                executeJS("setZoomLevel(" + finalZoomLevel + ");");
            }
        });
    }

    @Override
    public void clearPolygons() {
        executeJS("removeAllPolygon();");
    }

    @Override
    public void clearAllPolyLineForProxyView() {
        executeJS("removeAllPolyLine();");
        // After removing every polyline, markers flagged resetOnLineClear are reset under the
        // marker lock.
        synchronized (mMapMarkerSetLock) {
            for (CGoogleMarker mk : markers) {
                if (mk.resetOnLineClear) {
                    mk.reset();
                }
            }
        }
    }

    public void drawPolyLineParams(CGooglePolylineParams polylineParams) {
        if(polylineParams != null){
            executeJS("drawPolyLine("+ JSON.toJSONString(polylineParams) +");");
        }
    }

    public void setPolyLineVisibleById(String identify, boolean visible) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identify", identify);
            // visible goes out as the string "true" or "false", not as a JSON boolean.
            jsonObject.put("visible", String.valueOf(visible));
        } catch (JSONException e) {
        }
        executeJS("setPolyLineVisibleById(" + jsonObject.toString() + ");");
    }

    public interface DragViewClickListener {

    }

    @Override
    public void setScrollEnabled(boolean isEnable) {

    }

    /**
     * fastjson serializes the public fields, so an instance is sent as {"lat":..,"lng":..}.
     */
    public static class MapLatLngParams implements Serializable {
        public double lat;
        public double lng;
    }

    public static class MapSizeParams implements Serializable {
        public int height;
        public int width;
    }

    public int getMarkerCountOnScreen(double bottomLeftLat, double bottomLeftLng, double topRightLat, double topRightLng) {
        int count = 0;
        synchronized (mMapMarkerSetLock) {
            for (CGoogleMarker cMapMarker : markers) {
                // Only markers whose model sets countFlag are counted, while markers without a
                // model always are. The bounds test is strict, so a marker lying exactly on an
                // edge of the box is not counted.
                if (cMapMarker != null && (cMapMarker.getModel() == null || cMapMarker.getModel().countFlag)) {
                    CtripMapLatLng coord = cMapMarker.getCoordinate();
                    if (coord != null) {
                        LogUtil.d("CGoogleMapView", " getLatitude=" + coord.getLatitude()+ "getLongitude" + coord.getLongitude());
                        if (coord.getLatitude() > bottomLeftLat && coord.getLatitude() < topRightLat
                                && coord.getLongitude() > bottomLeftLng && coord.getLongitude() < topRightLng) {
                            count++;
                        }
                    } else {
                        return 0;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void setCompassEnable(boolean enable) {

    }


    @Deprecated
    @Override
    public void setOnCMakerClickAndCancelSingleMarkClickListener(MarkerClickListener l) {

    }

    @Override
    public void setLogoPosition(MapLogoPosition position) {

    }

    @Override
    public void isPolygonContainsPointV2(List<android.graphics.Point> points, CtripMapLatLng coords, PolygonContainsListener polygoncontainsListener) {

    }

    public void disableChangeBtn() {
        // Each toolbar helper forwards to the controller set in initView and does nothing while
        // none is set.
        if (toolbarBtnController != null) {
            toolbarBtnController.disableChangeBtn();
        }
    }

    public void enableChangeBtn(View.OnClickListener listener) {
        if (toolbarBtnController != null) {
            toolbarBtnController.enableChangeBtn(listener);
        }
    }

    public void disableReviewBtn() {
        if (toolbarBtnController != null) {
            toolbarBtnController.disableReviewBtn();
        }
    }

    public void enableReviewBtn(View.OnClickListener listener) {
        if (toolbarBtnController != null) {
            toolbarBtnController.enableReviewBtn(listener);
        }

    }

    public void setToolbarBtnController(MapToolbarCallback toolbarBtnController) {
        this.toolbarBtnController = toolbarBtnController;
    }


    @Override
    public void enableMapScaleControl(boolean enable) {
        setScaleControlJs(enable, null);
    }

    public final void setScaleControlJs(Boolean enable, android.graphics.Point leftTop) {
        // Nothing is sent when both arguments are null; either field can go alone. The position is
        // sent in dip, e.g. pixel (90, 30) at density 3 becomes (30, 10).
        if (enable == null && leftTop == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (enable != null) {
            jsonObject.put("show", enable);
        }
        if (leftTop != null) {
            com.alibaba.fastjson.JSONObject jb = new com.alibaba.fastjson.JSONObject();
            jb.put("x", MapColorUtils.pixelToDip(leftTop.x));
            jb.put("y", MapColorUtils.pixelToDip(leftTop.y));
            jsonObject.put("position", jb);
        }
        final com.alibaba.fastjson.JSONObject finalJSONObject = jsonObject;
        // Waits only for the map load, not for tiles.
        runWhenMapLoaded(new MapTask() {
            @Override
            public void run() {
                executeJS("setScaleControl(" + finalJSONObject.toJSONString() + ");");
            }
        });
    }

    /**
     * 添加面板滑动回调。需要在不使用该滑动面板的时候手动调用 removeCardSlidingListener 方法
     */
    @Override
    public void addCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        // The explicit lock on top of copy-on-write keeps add, remove and the notification loops
        // from overlapping.
        synchronized (cardSlidingListeners) {
            if (cardSlidingListeners != null) {
                cardSlidingListeners.add(listener);
            }
        }
    }

    /**
     * 移除面板滑动回调
     */
    @Override
    public void removeCardSlidingListener(SlidingUpPanelLayout.PanelSlideListener listener) {
        synchronized (cardSlidingListeners) {
            if (cardSlidingListeners != null) {
                cardSlidingListeners.remove(listener);
            }
        }
    }

    /**
     * 底部卡片滑动的回调
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Offsets outside 0 to 1 are dropped before they reach listeners. Only exactly 1, the
        // fully open panel, marks the arrow as up; every other offset marks it down.
        if (slideOffset < 0 || slideOffset > 1) {
            return;
        }
        // 箭头样式变化
        if (slideOffset == 1) {
            updateArrowState(true);
        } else {
            updateArrowState(false);
        }

        synchronized (cardSlidingListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener : cardSlidingListeners) {
                if (listener != null) {
                    listener.onPanelSlide(panel, slideOffset);
                }
            }
        }
    }

    private void updateArrowState(boolean isUp) {
        // The up state sets cmap_arrow_down and the down state cmap_arrow_up; the arrowUp check
        // skips setting the same background again.
        if (panelArrowView != null && arrowUp != isUp) {
            if (isUp) {
                arrowUp = true;
                panelArrowView.setBackgroundResource(DrawableResources4.cmap_arrow_down);
            } else {
                arrowUp = false;
                panelArrowView.setBackgroundResource(DrawableResources4.cmap_arrow_up);
            }
        }
    }

    /**
     * 底部卡片状态变化的回调
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        LogUtil.d("onPanelStateChanged", "previousState=" + previousState + "  newState=" + newState);
        // When the primary anchor is to be ignored, leaving the expanded state forces COLLAPSED,
        // whatever newState the panel reported.
        if (SlidingUpPanelLayout.PanelState.EXPANDED == previousState && BottomSheetHolder.getPrimaryAnchor() != null && BottomSheetHolder.getPrimaryAnchor().ignoreAnchored()) {
            setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        synchronized (cardSlidingListeners) {
            for (SlidingUpPanelLayout.PanelSlideListener listener : cardSlidingListeners) {
                if (listener != null) {
                    listener.onPanelStateChanged(panel, previousState, newState);
                }
            }
        }
    }


    @Override
    public void setExpandedHeight() {
        // The target content height comes from the primary anchor or, without one, from the
        // container's current height.
        float viewHeight = BottomSheetHolder.getPrimaryAnchor() != null ? BottomSheetHolder.getPrimaryAnchor().getExpandedHeight() : getDefaultPanelContentHeight();
        int minHeight = getInitialPanelContentHeight();
        // It is applied only when at least the head plus stored content height; the container then
        // gets that height plus the expanded offset, e.g. 600 px at density 3 becomes 1344.
        if (viewHeight >= minHeight) {
            ViewGroup.LayoutParams params = panelContainer.getLayoutParams();
            params.height = (int) (panelExpandedOffset + viewHeight);
            panelContainer.setLayoutParams(params);
            panelContainer.requestLayout();
        }
    }

    private int getDefaultPanelContentHeight() {
        // Strips the expanded offset from an explicit container height: 1000 px at density 3 gives
        // 256. The values 1 and MATCH_PARENT are returned unchanged.
        int viewHeight = panelContainer.getLayoutParams().height;
        if (viewHeight != 1 && viewHeight != RelativeLayout.LayoutParams.MATCH_PARENT) {
            // 减去底部padding的高度
            viewHeight -= panelExpandedOffset;
        }
        return viewHeight;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public static boolean isGoogleMapServiceEnable() {
        return MapFeatureFlags.isEnabled();
    }

    public String getCurrentGoogleMapId() {
        return googleMapId;
    }

    public String getCurrentGoogleMapKey() {
        return googleMapKey;
    }

    private void setZoomChangeListener(ZoomChangeListener zoomChangeListener) {
        this.zoomChangeListener = zoomChangeListener;
    }

    private void setOnGMapStatusChangeFinishListener(StatusFinishListener statusChangeFinishListener) {
        this.statusChangeFinishListener = statusChangeFinishListener;
    }

    private void setCenterChangeListener(CenterChangeListener centerChangeListener) {
        this.centerChangeListener = centerChangeListener;
    }

    private void setOnBoundsChangeListener(BoundsChangeListener boundsChangeListener) {
        this.boundsChangeListener = boundsChangeListener;
    }

    /**
     * 设置是否是第一次addMarkers
     *
     * @param firstAddMarker true为第一次addMarkers, false为正常addMarkers
     */
    public void setFirstAddMarker(boolean firstAddMarker) {
        this.firstAddMarker = firstAddMarker;
    }

    public boolean isFirstAddMarker() {
        return firstAddMarker;
    }

    public String getBizType() {
        // The instance value wins; otherwise the shared static is returned, which can be null
        // after any view's onDestroy.
        if (!TextUtils.isEmpty(bizType)) {
            return bizType;
        } else {
            return sBizType;
        }
    }

    public static void registerBizType(String type) {
        // Sets the biz type shared by every instance that has none of its own.
        sBizType = type;
    }

    public static void unRegisterBizType() {
        sBizType = null;
    }

    @Override
    public void setMaxAndMinZoomLevel(float maxLevel, float minLevel) {
        // Limits wait for the map load, and -1 means leave that limit unchanged. After sending,
        // both fields reset to -1, so several calls made before the load collapse into the last
        // pair, sent by the first queued task.
        maxZoomLevel = maxLevel;
        minZoomLevel = minLevel;
        runWhenMapLoaded(new MapTask() {
            @Override
            public void run() {
                applyZoomLimits(maxZoomLevel, minZoomLevel);
                maxZoomLevel = -1f;
                minZoomLevel = -1f;
            }
        });
    }

    private void applyZoomLimits(float max, float min){
        // Each bound is sent only when it is not -1, so one limit can change without touching the
        // other.
        if(max != -1){
            executeJS("setMapMaxLevel("+max+");");
        }
        if(min != -1 ){
            executeJS("setMapMinLevel("+min+");");
        }
    }

    public void disableGooglePOIInfoWindow() {
        executeJS("disableGooglePOIInfoWindow();");
    }

    @Override
    public void hideAllBubbles() {
        // Only CGoogleMarker instances are asked to hide their bubble, under the marker lock.
        synchronized (mMapMarkerSetLock) {
            for (CtripMapMarker mk : markers) {
                if (mk instanceof CGoogleMarker) {
                    mk.hideBubble();
                }
            }
        }
    }

}
