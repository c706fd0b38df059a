/*
 * Embeds a Google Maps JavaScript page, bundled as a local asset, in a WebView and bridges it to
 * native callers. buildMapUrl puts locale, API key, map id, initial centre, zoom limits and
 * display flags into the page's query string. Native commands become JavaScript snippets, held in
 * queues until the page reports the map was created or its tiles first loaded. Events and query
 * replies come back through @JavascriptInterface methods, which parse JSON on the bridge thread
 * and post listener calls to the UI thread. Asynchronous queries are matched to their callers by a
 * random UUID key held in a concurrent map.
 */
package ctrip.android.map.adapter.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.google.model.CAdapterGoogleMapStatus;
import ctrip.android.map.adapter.google.model.CAdapterGoogleRouteResultModel;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AdapterLatLng;
import unnamed.AppCommonUtils;
import unnamed.CAdapterRouteLineInfo;
import unnamed.MapEnvironment;
import unnamed.Defaults;
import unnamed.GoogleMapRequest;
import unnamed.JsBridge;
import unnamed.LocaleMapper;
import unnamed.LogEvent;
import unnamed.MapConfig;
import unnamed.MapError;
import unnamed.MapLogger;
import unnamed.MapPoint;
import unnamed.MapSettings;
import unnamed.MapShotCallback;
import unnamed.MapStatusInfo;
import unnamed.MapTask;
import unnamed.Pixel;
import unnamed.RouteParams;
import unnamed.RouteResult;
import unnamed.RunnableQueue2;
import unnamed.ScaleControl;
import unnamed.TaskQueue2;
import unnamed.ValueAdjuster;

/**
 * ViewConstructor is suppressed because the only constructor takes a MapConfig, so this view
 * cannot be inflated from layout XML and must be built in code.
 */
@SuppressLint("ViewConstructor")
public class CAdapterGoogleMapWebView extends FrameLayout {

    /**
     * Created, sized to fill this layout and loaded in initWebView; onDestroy removes and destroys
     * it.
     */
    public WebView webView;
    public final String bizType;
    public JsBridge bridge;

    /**
     * Volatile because the JavaScript bridge thread reads these flags while the UI thread writes
     * them. mapCreated gates executeJS and mapRenderComplete gates executeJSWhenRenderComplete;
     * both are cleared again by onDestroy.
     */
    public volatile boolean mapCreated;
    public volatile boolean mapRenderComplete;
    /**
     * Last status passed to onGoogleMapStatusChangeFinish. onMapIdle compares against it to skip
     * repeated reports, and onMapBoundsChanged clears it to null.
     */
    public CAdapterGoogleMapStatus mapStatus;

    /**
     * Copied from MapConfig.isDirty() at construction. It is passed to
     * ValueAdjuster.adjustUnlessFlagged for zoom values sent to the page and to convertCMapStatus
     * for statuses read back.
     */
    public final boolean realZoom;
    /**
     * Tasks queued by runWhenMapCreated before the page calls onMapCreated; drained once on the UI
     * thread.
     */
    public final TaskQueue2 mapCreatedTasks = new TaskQueue2();
    /**
     * Tasks queued by runWhenRenderComplete until the first onTilesloaded drains them.
     */
    public final RunnableQueue2 renderCompleteTasks = new RunnableQueue2();
    public boolean hasCallDestroy;
    public GoogleMapReadyListener mapReadyListener;
    public GoogleMapLoadResultListener loadResultListener;
    public GoogleMapLongClickListener mapLongClickListener;
    public GoogleMapDoubleClickListener mapDoubleClickListener;
    public GoogleMapClickListener mapClickListener;

    public TileRenderedListener tileRenderedListener;

    public GoogleMapStatusChangeListener mapStatusChangeListener;

    public GoogleMapRealZoomChangeListener realZoomChangeListener;

    public GoogleMapPoiClickListener poiClickListener;

    public GoogleMarkerClickListener markerClickListener;

    public GoogleMarkerLongClickListener markerLongClickListener;

    /**
     * Latest message from onReceivedError or onReceivedSslError, kept for callers through
     * getLastWebViewReceivedErrorMsg.
     */
    public String lastWebViewReceivedErrorMsg;

    /**
     * Set at the start of initWebView; getLoadSpendTime measures from it, so the load time
     * includes WebView creation.
     */
    public long mapStartLoadTimestamp;

    /**
     * The four current* fields are written by buildMapUrl and record what was actually sent to the
     * page after all fallbacks.
     */
    public String currentGoogleMapId;

    public String currentGoogleMapKey;

    public String currentLanguage;

    public String currentRegion;

    /**
     * One-shot guard so only the first checkGoogleMapEnableCallback reply reaches the bridge.
     */
    public boolean googleMapEnableChecked = false;
    /**
     * Ensures the load time is logged only once, even though onTilesloaded can fire many times.
     */
    public boolean performanceLoadReported = false;
    /**
     * Static, so it is shared by every instance in the process: after the first
     * advancedMarkerEnableCallback reply is parsed, replies from any instance are ignored.
     */
    public static boolean advancedMarkerEnabled = false;

    /**
     * The four callback maps are written on the caller's thread and read on the JavaScript bridge
     * thread, which is why they use ConcurrentHashMap. Keys are UUIDs sent with the request and
     * echoed back in the reply as listenerKey.
     */
    public final Map<String, GoogleMapStatusCallback> mapStatusCallbacks = new ConcurrentHashMap<>();

    public final Map<String, LatLngsToPixelsCallback> latLngsToPixelsCallbacks = new ConcurrentHashMap<>();

    public final Map<String, PixelsToLatLngsCallback> pixelsToLatLngsCallbacks = new ConcurrentHashMap<>();

    public final Map<String, RouteSearchCallback> routeSearchCallbacks = new ConcurrentHashMap<>();

    /**
     * realZoom and bizType are assigned before initWebView because buildMapUrl needs realZoom for
     * the zoom levels and createBaseLogMap reads bizType.
     */
    public CAdapterGoogleMapWebView(@NonNull Context context, MapConfig mapConfig) {
        super(context);
        this.realZoom = mapConfig.isDirty();
        this.bizType = mapConfig.getTitle();
        initWebView(mapConfig);
    }

    /**
     * Builds the asset URL that starts the page, as query parameters after the '?'. For example,
     * with no registered locale, an empty code and description, and an overseas environment, the
     * string contains "&language=en&region=US". Values are appended as they are. The method also
     * records the effective language, region, key and map id in fields and logs the resolved
     * configuration.
     */
    public final String buildMapUrl(MapConfig mapConfig) {
        StringBuilder sb = new StringBuilder();
        sb.append("file:///android_asset/adaptergooglemap/CTAdapterGoogleMap.html?");
        String host = MapSettings.getHost();
        sb.append("host=").append(host);
        String language = "";
        String region = "";
        boolean isDefaultLanguageRegion = false;
        // 如果匹配到预注册的语言和国家Code，使用注册的
        LocaleMapper.LocaleInfo info = LocaleMapper.find(getAdapterMapType());
        // A locale registered for the GOOGLE map type takes precedence over anything passed in
        // MapConfig.
        if (info != null) {
            language = info.language;
            region = info.region;
            isDefaultLanguageRegion = false;
        } else {
            // 1. 使用地图实例传递的语言和国家Code
            language = mapConfig.getCode();
            region = mapConfig.getDescription();
            // 2. 当没有传递的时候，如果是国内使用简体中文，如果是海外使用英语-美国
            if (TextUtils.isEmpty(language) && TextUtils.isEmpty(region)) {
                if (MapEnvironment.isOverseas()) {
                    language = "en";
                    region = "US";
                } else {
                    language = "zh-CN";
                    region = "CN";
                }
                isDefaultLanguageRegion = true;
            }
        }
        sb.append("&language=").append(language);
        sb.append("&region=").append(region);
        this.currentLanguage = language;
        this.currentRegion = region;
        String version = MapSettings.getVersion();
        if (!TextUtils.isEmpty(version)) {
            sb.append("&v=").append(version);
        }
        // 地图key
        String key = mapConfig.getSubtitle();
        // An empty key from MapConfig falls back to MapSettings' default key. Map id falls back to
        // MapSettings' default map id in the same way.
        if (TextUtils.isEmpty(key)) {
            key = MapSettings.getDefaultMapKey();
        }
        // 地图ID
        String googleMapId = mapConfig.getLabel();
        if (TextUtils.isEmpty(googleMapId)) {
            googleMapId = MapSettings.getDefaultMapId();
        }
        // "none", in any letter case, explicitly asks for no map id and is sent as an empty mapId,
        // even when a default map id exists.
        if ("none".equalsIgnoreCase(googleMapId)) {
            googleMapId = "";
        }
        sb.append("&mapKey=").append(key);
        sb.append("&mapId=").append(googleMapId != null ? googleMapId : "");
        MapLogger.logMapId(googleMapId, null, 0, createBaseLogMap());
        // 初始化中心点
        CAdapterGoogleCoordinate coordinate = CAdapterGoogleCoordinate.convertGoogleCoordinate(mapConfig.getSource());
        if (coordinate != null) {
            sb.append("&initLat=").append(coordinate.lat);
            sb.append("&initLng=").append(coordinate.lng);
        }
        // 初始化以及最小，最大层级
        sb.append("&initLevel=").append(ValueAdjuster.adjustUnlessFlagged(mapConfig.getTextSize(), realZoom));

        sb.append("&minLevel=").append(ValueAdjuster.adjustUnlessFlagged(mapConfig.getBorderWidth(), realZoom));

        sb.append("&maxLevel=").append(ValueAdjuster.adjustUnlessFlagged(mapConfig.getIconSize(), realZoom));
        // 是否使用高级标记
        sb.append("&advancedMarkerUsable=").append(MapSettings.isAdvancedMarkerUsable());
        // 地图类型
        if (mapConfig.getListener() != null && !TextUtils.isEmpty(mapConfig.getListener().secondaryText)) {
            sb.append("&mapTypeId=").append(mapConfig.getListener().secondaryText);
        }
        MapLogger.logMapType(true, mapConfig.getListener(), getAdapterMapType(), createBaseLogMap());
        // 是否禁用默认UI
        sb.append("&disableDefaultUI=").append(MapSettings.isDisableDefaultUi());
        // 暗黑模式
        if (mapConfig.getCount() == Defaults.DEFAULT_SCALE) {
            boolean darkMode = true;
            sb.append("&darkMode=").append(darkMode);
        }
        this.currentGoogleMapId = googleMapId;
        this.currentGoogleMapKey = key;
        this.currentLanguage = language;
        // 输出配置信息
        Map<String, Object> configMap = new HashMap<>(createBaseLogMap());
        try {
            // The system language is split on '-' if present, else on '_'. "en-US" logs language
            // en and region US. "en" logs language en, then index 1 throws and the catch leaves
            // region out of the log map.
            String systemLanguage = MapEnvironment.getSystemLanguage();
            if (systemLanguage != null) {
                String sep = systemLanguage.contains("-") ? "-" : "_";
                configMap.put("language", systemLanguage.split(sep)[0]);
                configMap.put("region", systemLanguage.split(sep)[1]);
            }
        } catch (Exception e) {
        }
        configMap.put("settingCountryCode", MapEnvironment.getSettingCountryCode());
        configMap.put("toMapLanguage", language);
        configMap.put("toMapRegion", region);
        configMap.put("isDefaultLanguageRegion", isDefaultLanguageRegion);
        MapLogger.logMapConfig(configMap);

        return sb.toString();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void initWebView(MapConfig mapConfig) {
        // The timestamp is taken before anything else so getLoadSpendTime covers the whole
        // start-up.
        mapStartLoadTimestamp = System.currentTimeMillis();
        MapLogger.logEvent(LogEvent.INIT, "initWebView", getAdapterMapType());
        webView = new WebView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(webView, params);
        // Remote debugging of web contents is turned on only in the test environment or when
        // either log switch is enabled.
        if (Env.isTestEnv() || LogUtil.xlgEnabled() || LogUtil.toastLgEnable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // The client only records and logs load errors; it does not report them to
        // loadResultListener.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (error != null) {
                    String errorMsg = "onReceivedError:errorCode=" + error.getErrorCode() + ",description=" + error.getDescription();
                    lastWebViewReceivedErrorMsg = errorMsg;
                    MapLogger.logEvent(LogEvent.WEB_RECEIVED_ERROR, errorMsg, getAdapterMapType(), createBaseLogMap());
                }
                // The base class is still called after logging, so default WebView error handling
                // is kept.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (error != null) {
                    String errorMsg = "onReceivedSslError:" + error.toString();
                    lastWebViewReceivedErrorMsg = errorMsg;
                    MapLogger.logEvent(LogEvent.WEB_SSL_ERROR, errorMsg, getAdapterMapType(), createBaseLogMap());
                }
                // The base WebViewClient implementation cancels the request, so a page resource
                // with an SSL error is not loaded.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the WebView on the map page: any navigation the page tries
                // is consumed and not loaded.
                return true;
            }
        });
        // Registered before loadUrl so page scripts can call the @JavascriptInterface methods
        // below under the name AdapterGoogleMapWebView from the first script on.
        webView.addJavascriptInterface(this, "AdapterGoogleMapWebView");
        String url = buildMapUrl(mapConfig);
        LogUtil.d("CAdapterGoogleMapWebView", "loadURL=" + url);
        webView.loadUrl(url);
        // The bridge is created after loading starts. checkGoogleMapEnableCallback does nothing if
        // the bridge is still null, and onDestroy tears it down first.
        bridge = new JsBridge(this);
    }

    /**
     * Called from onTilesloaded on the UI thread. The load-time log is sent once, with the page's
     * performanceLoadList attached when the JSON provides it. The tile listener is notified on
     * every call, not only the first.
     */
    public final void reportLoadPerformance(String result) {
        if (!performanceLoadReported) {
            performanceLoadReported = true;
            Map<String, Object> extraMap = createBaseLogMap();
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                extraMap.put("performanceLoadList", jsonObject.getString("performanceLoadList"));
            } catch (Exception e) {
            }
            float loadSpendTime = getLoadSpendTime();
            // The same elapsed seconds are passed for both time arguments.
            MapLogger.logLoadTime(loadSpendTime, loadSpendTime, extraMap);
        }
        notifyTileRendered();
    }

    /**
     * Runs the task at once if the page has already reported creation, otherwise queues it in
     * mapCreatedTasks. Because onDestroy clears mapCreated, tasks submitted after destroy are
     * queued instead of run.
     */
    public final void runWhenMapCreated(MapTask runnable) {
        if (mapCreated) {
            runnable.run();
        } else {
            mapCreatedTasks.addTask(runnable);
        }
    }

    /**
     * Same pattern as runWhenMapCreated, keyed on the first tiles-loaded event instead.
     */
    public final void runWhenRenderComplete(MapTask runnable) {
        if (mapRenderComplete) {
            runnable.run();
        } else {
            renderCompleteTasks.enqueue(runnable);
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * The bridge is destroyed before the WebView. Removal and destroy exceptions are swallowed so
     * teardown continues, and the flags are reset so later commands queue instead of touching the
     * destroyed WebView.
     */
    public void onDestroy() {
        if (bridge != null) {
            bridge.destroy();
        }
        if (webView != null) {
            try {
                this.removeView(webView);
                webView.destroy();
            } catch (Exception e) {
            }
        }
        this.mapCreated = false;
        this.mapRenderComplete = false;
        this.hasCallDestroy = true;
    }

    /**
     * A null list is ignored. Otherwise the points go to the page's addFeatureLayers as a JSON
     * array once the map exists. The same JSON is logged as soon as it is queued, before the page
     * has run it; the page reports success separately through logAddFeatureLayersSuccess.
     */
    public void addFeatureLayers2(List<MapPoint> points) {
        if (points == null) {
            return;
        }
        String layerJson = JSON.toJSONString(points);
        String script = "addFeatureLayers(" + layerJson + ");";
        executeJS(script);
        
        // 记录图层添加信息
        Map<String, Object> logMap = new HashMap<>(createBaseLogMap());
        logMap.put("layers", layerJson);
        MapLogger.logLayers(logMap);
    }

    /**
     * Counterpart of addFeatureLayers2, calling the page's removeFeatureLayers with the same JSON
     * form. Nothing is logged here.
     */
    public void removeFeatureLayers2(List<MapPoint> points) {
        if (points == null) {
            return;
        }
        String layerJson = JSON.toJSONString(points);
        String script = "removeFeatureLayers(" + layerJson + ");";
        executeJS(script);
    }

    /**
     * Most commands in this class go through here, so they are held until onMapCreated and then
     * run in submission order by mapCreatedTasks.
     */
    public void executeJS(String script) {
        runWhenMapCreated(new MapTask() {
            @Override
            public void run() {
                evaluateJs(script);
            }
        });
    }

    /**
     * For scripts that need rendered tiles; they wait for the first onTilesloaded rather than map
     * creation.
     */
    public void executeJSWhenRenderComplete(String script) {
        runWhenRenderComplete(new MapTask() {
            @Override
            public void run() {
                evaluateJs(script);
            }
        });
    }

    /**
     * Every outcome, including thrown exceptions, reaches the listener through a MapError whose
     * second argument carries the failure text, or an empty string on success. A null listener
     * makes the call a no-op.
     */
    public void captureSnapshot(int captureType, MapShotCallback mapShotListener) {
        if (mapShotListener == null) {
            return;
        }
        try {
            // A zero width would make Bitmap.createBitmap fail, so it is rejected early with a
            // clear message that the catch below forwards.
            if (this.getWidth() == 0) {
                throw new IllegalStateException("View width cannot be 0");
            }
            // Type 1 copies the pixels shown in the activity window under this view, using
            // PixelCopy; any other type redraws the view hierarchy into an offscreen bitmap.
            if (captureType == 1) {
                final Activity activity = AppCommonUtils.findActivity(getContext());
                int[] location = new int[2];
                this.getLocationInWindow(location);
                // The window-relative rectangle for the view: a 1080x800 view at window position
                // (0, 200) gives Rect(0, 200, 1080, 1000).
                final Rect area = new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
                final Bitmap shot = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
                // PixelCopy.request with a Window exists only from API 26, so older devices get an
                // error result instead.
                if (Build.VERSION.SDK_INT < 26) {
                    throw new IllegalStateException("PixelCopy.request requires API level 26");
                }
                // The copy completes asynchronously; its result is delivered on the main looper,
                // and any code other than SUCCESS is reported as text.
                PixelCopy.request(activity.getWindow(), area, shot, new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            mapShotListener.onResult(new MapError(shot, ""));
                        } else {
                            mapShotListener.onResult(new MapError(null, "fail,copyResult = " + copyResult));
                        }
                    }
                }, new Handler(Looper.getMainLooper()));
            } else {
                // Synchronous path: the listener is called before captureSnapshot returns.
                Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                this.draw(canvas);
                mapShotListener.onResult(new MapError(bitmap, ""));
            }
        } catch (Exception e) {
            mapShotListener.onResult(new MapError(null, e.toString()));
        }
    }

    /**
     * The load-result listener always hears the outcome first; the ready listener is called only
     * when result is true, and after it.
     */
    public void notifyMapLoadResult(boolean result, String msg) {
        if (loadResultListener != null) {
            loadResultListener.onGoogleMapLoadResult(result, msg);
        }

        if (result && mapReadyListener != null) {
            mapReadyListener.onGoogleMapReady();
        }
    }

    /**
     * Null or empty input short-circuits, and the callback gets an empty list synchronously with
     * no page round trip. Otherwise a UUID key is stored with the callback and sent as
     * {"latLngs":[...],"listenerKey":key}. onConvertLatLngsToPixelsResult later delivers the
     * answer on the UI thread.
     */
    public void convertLatLngsToPixels(List<AdapterLatLng> list, final LatLngsToPixelsCallback callback) {
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<Pixel>());
            }
            return;
        }
        final String listenerKey = UUID.randomUUID().toString();
        latLngsToPixelsCallbacks.put(listenerKey, new LatLngsToPixelsCallback() {
            @Override
            public void onResult(List<Pixel> pixels) {
                if (callback != null) {
                    callback.onResult(pixels);
                }
            }
        });
        // Each input is converted with CAdapterGoogleCoordinate.convertGoogleCoordinate before
        // serialisation.
        List<CAdapterGoogleCoordinate> coordinates = new ArrayList<>();
        for (AdapterLatLng latLng : list) {
            coordinates.add(CAdapterGoogleCoordinate.convertGoogleCoordinate(latLng));
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("latLngs", JSON.toJSON(coordinates));
        jsonObject.put("listenerKey", listenerKey);
        String script = "convertLatLngsToPixels(" + jsonObject.toJSONString() + ");";
        executeJS(script);
    }

    /**
     * Reply from the page's convertLatLngsToPixels. The callback is found by listenerKey, and each
     * entry of the "pixels" array is read as {x, y}. An unknown key leaves the callback null, so
     * nothing is delivered.
     */
    @JavascriptInterface
    public void onConvertLatLngsToPixelsResult(String result) {
        List<Pixel> pixels = new ArrayList<>();
        LatLngsToPixelsCallback callback = null;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            String listenerKey = jsonObject.getString("listenerKey");
            callback = latLngsToPixelsCallbacks.get(listenerKey);
            JSONArray json = jsonObject.getJSONArray("pixels");
            for (int i = 0; i < json.size(); i++) {
                JSONObject item = json.getJSONObject(i);
                double x = item.getDoubleValue("x");
                double y = item.getDoubleValue("y");
                pixels.add(new Pixel(x, y));
            }
        } catch (Exception e) {
            pixels = new ArrayList<>();
        }
        List<Pixel> finalPixels = pixels;
        LatLngsToPixelsCallback finalCallback = callback;
        // Bridge methods run off the UI thread, so delivery is posted to it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalCallback != null) {
                    finalCallback.onResult(finalPixels);
                }
            }
        });
    }

    /**
     * Mirrors convertLatLngsToPixels. Empty input answers at once with an empty list; otherwise
     * the pixels are sent as {"pixels":[...],"listenerKey":key}.
     */
    public void convertPixelsToLatLngs(List<Pixel> list, final PixelsToLatLngsCallback callback) {
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<AdapterLatLng>());
            }
            return;
        }
        final String listenerKey = UUID.randomUUID().toString();
        pixelsToLatLngsCallbacks.put(listenerKey, new PixelsToLatLngsCallback() {
            @Override
            public void onResult(List<AdapterLatLng> latLngs) {
                if (callback != null) {
                    callback.onResult(latLngs);
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pixels", JSON.toJSON(list));
        jsonObject.put("listenerKey", listenerKey);
        String script = "convertPixelsToLatLngs(" + jsonObject.toJSONString() + ");";
        executeJS(script);
    }

    /**
     * The reply carries the coordinates under the lowercase key "latlngs", not the "latLngs" used
     * in the forward request. The coordinates are parsed only when a callback is registered for
     * the key.
     */
    @JavascriptInterface
    public void onConvertPixelsToLatLngsResult(String result) {
        List<AdapterLatLng> latlngs = new ArrayList<>();
        PixelsToLatLngsCallback callback = null;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            String listenerKey = jsonObject.getString("listenerKey");
            callback = pixelsToLatLngsCallbacks.get(listenerKey);
            if (callback != null) {
                // Each Google coordinate is converted back with convertCAdapterMapCoordinate; a
                // missing array leaves the list empty.
                List<CAdapterGoogleCoordinate> coordinates = JSON.parseArray(jsonObject.getString("latlngs"), CAdapterGoogleCoordinate.class);
                if (coordinates != null) {
                    for (CAdapterGoogleCoordinate coordinate : coordinates) {
                        AdapterLatLng cAdapterMapCoordinate = coordinate.convertCAdapterMapCoordinate();
                        latlngs.add(cAdapterMapCoordinate);
                    }
                }
            }
        } catch (Exception e) {
            latlngs = new ArrayList<>();
        }
        PixelsToLatLngsCallback finalCallback = callback;
        List<AdapterLatLng> finalLatlngs = latlngs;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalCallback != null) {
                    finalCallback.onResult(finalLatlngs);
                }
            }
        });
    }

    /**
     * Asks the page for its current camera state. The UUID key is passed as a quoted string
     * argument, not inside a JSON object, and the answer arrives in onGetMapStatusResult.
     */
    public void getMapStatus(final GoogleMapStatusCallback callback) {
        final String listenerKey = UUID.randomUUID().toString();
        mapStatusCallbacks.put(listenerKey, new GoogleMapStatusCallback() {
            @Override
            public void onMapStatus(CAdapterGoogleMapStatus status) {
                if (callback != null) {
                    callback.onMapStatus(status);
                }
            }
        });
        String script = "getMapStatus(\"" + listenerKey + "\");";
        executeJS(script);
    }

    /**
     * Among the reply handlers shown here, only this one removes its callback entry, so a second
     * reply with the same key finds nothing.
     */
    @JavascriptInterface
    public void onGetMapStatusResult(String result) {
        GoogleMapStatusCallback callback = null;
        CAdapterGoogleMapStatus status = null;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            final String listenerKey = jsonObject.getString("listenerKey");
            callback = mapStatusCallbacks.get(listenerKey);
            if (callback != null) {
                mapStatusCallbacks.remove(listenerKey);
                // The whole reply object is mapped onto CAdapterGoogleMapStatus. If this fails
                // after the callback was found, the callback is still invoked, with a null status.
                status = JSON.parseObject(result, CAdapterGoogleMapStatus.class);
            }
        } catch (Exception e) {
        }
        GoogleMapStatusCallback finalCallback = callback;
        CAdapterGoogleMapStatus finalStatus = status;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalCallback != null) {
                    finalCallback.onMapStatus(finalStatus);
                }
            }
        });
    }

    /**
     * The tilt value goes to the page's setTilt as is, with no range check on this side.
     */
    public void setTilt(float tilt) {
        String script = "setTilt(" + tilt + ");";
        executeJS(script);
    }

    public void enableRotate(boolean enableRotate) {
    }

    public void enableTilt(boolean enableTilt) {
    }

    /**
     * Values of zero or below are ignored. Positive values are adjusted the same way as the URL's
     * minLevel and maxLevel before being sent.
     */
    public void setMaxZoom(float maxZoom) {
        if (maxZoom > 0) {
            String script = "setMaxZoom(" + ValueAdjuster.adjustUnlessFlagged(maxZoom, realZoom) + ");";
            executeJS(script);
        }
    }

    public void setMinZoom(float minZoom) {
        if (minZoom > 0) {
            String script = "setMinZoom(" + ValueAdjuster.adjustUnlessFlagged(minZoom, realZoom) + ");";
            executeJS(script);
        }
    }

    /**
     * The whole ScaleControl object is serialised to JSON for the page; null sends nothing.
     */
    public void setScaleControl(ScaleControl scaleControl) {
        if (scaleControl != null) {
            String script = "setScaleControl(" + JSON.toJSONString(scaleControl) + ");";
            executeJS(script);
        }
    }

    /**
     * The id is inserted between single quotes as a JavaScript string literal.
     */
    public void setMapTypeId(String mapTypeId) {
        String script = "setMapTypeId('" + mapTypeId + "');";
        executeJS(script);
    }

    public void clickablePoi(boolean clickablePoi) {
        String script = "setClickablePoi(" + clickablePoi + ");";
        executeJS(script);
    }

    public boolean isRealZoom() {
        return realZoom;
    }

    /**
     * Needs a non-null callback; without one the method returns and sends nothing. Missing params,
     * route type, start or end are answered synchronously with a failed RouteResult. For example,
     * a null params object gives the message "Illegal parameters:param is null".
     */
    public void routeSearch(RouteParams routeParams, final RouteSearchCallback callback) {
        if (callback == null) {
            return;
        }
        if (routeParams == null || routeParams.getRouteType() == null || routeParams.getStart() == null || routeParams.getEnd() == null) {
            String errorMsg = "Illegal parameters:";
            if (routeParams == null) {
                errorMsg += "param is null";
            } else {
                errorMsg += routeParams.toString();
            }
            RouteResult result = new RouteResult();
            result.setSuccess(false);
            result.setErrorMsg(errorMsg);
            callback.onRouteSearchResult(result);
            return;
        }
        final String listenerKey = UUID.randomUUID().toString();
        CAdapterGoogleCoordinate start = CAdapterGoogleCoordinate.convertGoogleCoordinate(routeParams.getStart());
        CAdapterGoogleCoordinate end = CAdapterGoogleCoordinate.convertGoogleCoordinate(routeParams.getEnd());
        JSONObject jsonObject = new JSONObject();
        // Start and end are round-tripped through a JSON string so they nest as JSON objects
        // inside the request, not as Java beans.
        jsonObject.put("start", JSON.parseObject(JSON.toJSONString(start)));
        jsonObject.put("end", JSON.parseObject(JSON.toJSONString(end)));
        jsonObject.put("routeType", routeParams.getRouteType());
        jsonObject.put("listenerKey", listenerKey);
        // The callback is registered before the script is queued, so a reply can always find its
        // key.
        routeSearchCallbacks.put(listenerKey, new RouteSearchCallback() {
            @Override
            public void onRouteSearchResult(RouteResult result) {
                if (callback != null) {
                    callback.onRouteSearchResult(result);
                }
            }
        });
        String script = "routeSearch(" + jsonObject.toJSONString() + ");";
        executeJS(script);
    }

    /**
     * Reply from the page's routeSearch. When isSuccess is true, the "route" object is converted
     * to a single route line. Otherwise the page's errorMsg is used.
     */
    @JavascriptInterface
    public void onRouteSearchCallback(String result) {
        CAdapterRouteLineInfo routeInfo = null;
        String errorMsg = "";
        RouteSearchCallback callback = null;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            String listenerKey = jsonObject.getString("listenerKey");
            boolean isSuccess = jsonObject.getBooleanValue("isSuccess");
            if (isSuccess) {
                CAdapterGoogleRouteResultModel googleRouteResult = JSON.parseObject(jsonObject.getString("route"), CAdapterGoogleRouteResultModel.class);
                if (googleRouteResult != null) {
                    routeInfo = googleRouteResult.toCAdapterRouteLineInfo();
                }
            } else {
                errorMsg = jsonObject.getString("errorMsg");
                LogUtil.d("CAdapterGoogleMapWebView", "onRouteSearchCallback errorMsg=" + errorMsg);
            }
            // The callback is looked up only after parsing succeeds, so a malformed reply reaches
            // no caller.
            callback = routeSearchCallbacks.get(listenerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success depends only on whether a route line was produced: isSuccess true with an
        // unconvertible route gives a failure with an empty error message.
        final RouteResult routeResult = new RouteResult();
        if (routeInfo != null) {
            routeResult.setSuccess(true);
            routeResult.setRoutes(Arrays.asList(routeInfo));
        } else {
            routeResult.setSuccess(false);
            routeResult.setErrorMsg(errorMsg);
        }

        final RouteSearchCallback finalCallback = callback;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalCallback != null) {
                    finalCallback.onRouteSearchResult(routeResult);
                }
            }
        });
    }

    /**
     * Handled on the UI thread, and only the first reply per view is used.
     */
    @JavascriptInterface
    public void checkGoogleMapEnableCallback(final String result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (googleMapEnableChecked) {
                    return;
                }
                // The flag is set before the bridge and value checks, so a reply other than "true"
                // or "false" still uses up the single check, and later replies are ignored.
                googleMapEnableChecked = true;
                if (bridge == null) {
                    return;
                }
                if ("true".equals(result)) {
                    MapLogger.logEvent(LogEvent.CHECK_GOOGLE_MAP_LOAD, "onCheckGoogleMapLoadSuccess", getAdapterMapType(), createBaseLogMap());
                    bridge.onCheckSuccess();
                } else if ("false".equals(result)) {
                    bridge.onCheckFail("checkGoogleMapEnableCallback fail");
                }
            }
        });
    }

    /**
     * Copies every key of the page's JSON onto the base log map as a string, so nested values are
     * logged in their string form. Failures are dropped silently.
     */
    @JavascriptInterface
    public void logAddFeatureLayersSuccess(String result) {
        try {
            Map<String, Object> customLogMap = new HashMap<>(createBaseLogMap());
            JSONObject jsonObject = JSON.parseObject(result);
            if (jsonObject != null) {
                for (String key : jsonObject.keySet()) {
                    Object value = jsonObject.get(key);
                    customLogMap.put(key, String.valueOf(value));
                }
            }
            MapLogger.logLayersSuccess(customLogMap);
        } catch (Exception e) {
        }
    }

    /**
     * Logs the page's advanced-marker availability and error message with the current map id.
     */
    @JavascriptInterface
    public void advancedMarkerEnableCallback(String result) {
        if (advancedMarkerEnabled) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            boolean advancedMarkerEnable = jsonObject.getBooleanValue("enable");
            String errorMsg = jsonObject.getString("errorMsg");
            // The static flag is set only after both fields are read. A reply that fails to parse
            // leaves it clear, so a later reply from any instance can still be logged.
            advancedMarkerEnabled = true;
            MapLogger.logAdvancedMarker(advancedMarkerEnable, errorMsg, getCurrentGoogleMapId(), createBaseLogMap());
        } catch (Exception e) {
        }
    }

    /**
     * Clears the stored status on the UI thread, so the next onMapIdle compares against null
     * instead of the last reported status. It then converts the bounds reply with realZoom and
     * forwards it as a region change. An unparsable reply still clears the status but notifies
     * nobody.
     */
    @JavascriptInterface
    public void onMapBoundsChanged(String result) {
        // 重置之前的map status
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mapStatus = null;
            }
        });
        // 计算新的mapstatus
        MapStatusInfo mapStatusInfo = null;
        try {
            CAdapterGoogleMapStatus googleMapStatus = JSON.parseObject(result, CAdapterGoogleMapStatus.class);
            mapStatusInfo = googleMapStatus.convertCMapStatus(realZoom);
        } catch (Exception e) {
        }
        if (mapStatusInfo == null) {
            return;
        }
        // 回调onRegionChanged
        final MapStatusInfo finalMapStatusInfo = mapStatusInfo;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onGoogleMapRegionChange(finalMapStatusInfo);
                }
            }
        });
    }

    /**
     * A parse failure is only logged; the listener runs only with a successfully parsed request.
     */
    @JavascriptInterface
    public void onMapLongClicked(String result) {
        GoogleMapRequest request = null;
        try {
            request = JSON.parseObject(result, GoogleMapRequest.class);
        } catch (Exception e) {
            LogUtil.d("CAdapterGoogleMapWebView", e.toString());
        }
        final GoogleMapRequest finalRequest = request;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mapLongClickListener != null && finalRequest != null) {
                    mapLongClickListener.onGoogleMapLongClick(finalRequest);
                }
            }
        });
    }

    /**
     * -1 marks "no value": a missing or unparsable zoom leaves it at -1, and the UI-thread check
     * then skips the listener.
     */
    @JavascriptInterface
    public void onMapZoomChanged(String result) {
        float zoom = -1;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            zoom = jsonObject.getFloat("zoom");
        } catch (Exception e) {
        }
        final float finalZoom = zoom;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (realZoomChangeListener != null && finalZoom != -1) {
                    realZoomChangeListener.onRealZoomChanged(finalZoom);
                }
            }
        });
    }

    /**
     * The early return uses the flag set on the UI thread below, so replies after creation has
     * been processed are ignored. The creation event is logged before the post, on the bridge
     * thread.
     */
    @JavascriptInterface
    public void onMapCreated() {
        if (mapCreated) {
            return;
        }
        MapLogger.logEvent(LogEvent.JS_MAP_CREATED, "js onMapCreated", getAdapterMapType(), createBaseLogMap());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before the queue is drained, so executeJS calls made from now on
                // run directly instead of queuing.
                mapCreated = true;
                mapCreatedTasks.runAll();
            }
        });
    }

    /**
     * The first call marks rendering complete, drains the render-complete queue and logs. Every
     * call, including later ones, goes through reportLoadPerformance and so notifies the tile
     * listener.
     */
    @JavascriptInterface
    public void onTilesloaded(String result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mapRenderComplete) {
                    mapRenderComplete = true;
                    renderCompleteTasks.runAll();
                    MapLogger.logEvent(LogEvent.TILES_LOADED, "onTilesloaded", getAdapterMapType(), createBaseLogMap());
                }
                reportLoadPerformance(result);
            }
        });
    }

    @JavascriptInterface
    public void onTilesload(String result) {
    }

    /**
     * Reports a finished camera change only when the status differs from the last one reported.
     * The stored status is updated only while a status listener is set, so with no listener every
     * idle counts as a change once one is added. The raw zoom is sent to the zoom listener on
     * every idle, changed or not.
     */
    @JavascriptInterface
    public void onMapIdle(String result) {
        CAdapterGoogleMapStatus googleMapStatus = null;
        try {
            googleMapStatus = JSON.parseObject(result, CAdapterGoogleMapStatus.class);
        } catch (Exception e) {
        }
        if (googleMapStatus == null) {
            return;
        }
        final CAdapterGoogleMapStatus finalMapStatus = googleMapStatus;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!CAdapterGoogleMapStatus.isMapStatusValueEquals(mapStatus, finalMapStatus)) {
                    if (mapStatusChangeListener != null) {
                        mapStatus = finalMapStatus;
                        mapStatusChangeListener.onGoogleMapStatusChangeFinish(finalMapStatus.convertCMapStatus(realZoom));
                    }
                }
                if (realZoomChangeListener != null) {
                    realZoomChangeListener.onRealZoomChanged(finalMapStatus.zoom);
                }
            }
        });
    }

    /**
     * Parses the marker's "identify" string from the reply. No listener call is made if it is
     * missing or the reply does not parse.
     */
    @JavascriptInterface
    public void onMarkerClick(String result) {
        String identify = null;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            identify = jsonObject.getString("identify");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalIdentify = identify;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (markerClickListener != null && finalIdentify != null) {
                    markerClickListener.onGoogleMarkerClick(finalIdentify);
                }
            }
        });
    }

    /**
     * Same handling as onMarkerClick, for the long-press listener.
     */
    @JavascriptInterface
    public void onMarkerLongClick(String result) {
        String identify = null;
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            identify = jsonObject.getString("identify");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalIdentify = identify;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (markerLongClickListener != null && finalIdentify != null) {
                    markerLongClickListener.onGoogleMarkerLongClick(finalIdentify);
                }
            }
        });
    }

    /**
     * One page event serves two listeners: an empty label means a plain map click, and a non-empty
     * label means a POI was tapped.
     */
    @JavascriptInterface
    public void onMapClicked(String result) {
        GoogleMapRequest request = null;
        try {
            request = JSON.parseObject(result, GoogleMapRequest.class);
        } catch (Exception e) {
            LogUtil.d("CAdapterGoogleMapWebView", e.toString());
        }
        final GoogleMapRequest finalRequest = request;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalRequest != null) {
                    if (TextUtils.isEmpty(finalRequest.label)) {
                        if (mapClickListener != null) {
                            mapClickListener.onGoogleMapClick(finalRequest);
                        }
                    } else {
                        if (poiClickListener != null) {
                            poiClickListener.onGoogleMapPoiClick(finalRequest);
                        }
                    }
                }
            }
        });
    }

    /**
     * Parse failures are logged, and the listener runs only with a parsed request.
     */
    @JavascriptInterface
    public void onMapDoubleClicked(String result) {
        GoogleMapRequest request = null;
        try {
            request = JSON.parseObject(result, GoogleMapRequest.class);
        } catch (Exception e) {
            LogUtil.d("CAdapterGoogleMapWebView", e.toString());
        }
        final GoogleMapRequest finalRequest = request;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mapDoubleClickListener != null && finalRequest != null) {
                    mapDoubleClickListener.onGoogleMapDoubleClick(finalRequest);
                }
            }
        });
    }

    /**
     * Parsing is skipped entirely when no status listener is set at the time the event arrives. A
     * status is forwarded, converted with realZoom, only when parsing produced one.
     */
    @JavascriptInterface
    public void onMapWillChange(String result) {
        if (mapStatusChangeListener != null) {
            CAdapterGoogleMapStatus googleMapStatus = null;
            try {
                googleMapStatus = JSON.parseObject(result, CAdapterGoogleMapStatus.class);
            } catch (Exception e) {

            }
            final CAdapterGoogleMapStatus finalStatus = googleMapStatus;
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (finalStatus != null) {
                        mapStatusChangeListener.onGoogleMapRegionWillChange(finalStatus.convertCMapStatus(realZoom));
                    }
                }
            });
        }
    }

    /**
     * Lets page scripts write to the native debug log.
     */
    @JavascriptInterface
    public void printNativeLog(String result) {
        LogUtil.d("CAdapterGoogleMapWebView", "printNativeLog: " + result);
    }

    public void setOnMapReadyListener(GoogleMapReadyListener listener) {
        this.mapReadyListener = listener;
    }

    public void setOnMapLongClickListener(GoogleMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    public void setOnMapDoubleClickListener(GoogleMapDoubleClickListener listener) {
        this.mapDoubleClickListener = listener;
    }

    public void setOnMapClickListener(GoogleMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapPoiClickListener(GoogleMapPoiClickListener listener) {
        this.poiClickListener = listener;
    }

    /**
     * Null is ignored, so a listener already set cannot be cleared this way. If the load time was
     * already reported, the new listener is called at once so it does not miss the tiles that have
     * already rendered.
     */
    public void setOnGoogleMapDidTileRenderedListener(TileRenderedListener listener) {
        if (listener != null) {
            this.tileRenderedListener = listener;
            if (performanceLoadReported) {
                notifyTileRendered();
            }
        }
    }

    /**
     * Called synchronously on whatever thread invokes it; from onTilesloaded that is the UI
     * thread.
     */
    public final void notifyTileRendered() {
        if (tileRenderedListener != null) {
            tileRenderedListener.onTileRendered();
        }
    }

    public void setOnGoogleMapLoadResultListener(GoogleMapLoadResultListener listener) {
        this.loadResultListener = listener;
    }

    public void setOnMarkerClickListener(GoogleMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMarkerLongClickListener(GoogleMarkerLongClickListener listener) {
        this.markerLongClickListener = listener;
    }

    public void setOnMapStatusChangeListener(GoogleMapStatusChangeListener listener) {
        this.mapStatusChangeListener = listener;
    }

    public void setOnGoogleMapRealZoomChange(GoogleMapRealZoomChangeListener listener) {
        this.realZoomChangeListener = listener;
    }

    /**
     * Null WebView or empty scripts are dropped. The script runs as a javascript: URL, which must
     * be issued on the UI thread, so calls from other threads are posted there.
     */
    public void evaluateJs(final String jsStr) {
        if (webView == null || TextUtils.isEmpty(jsStr)) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            webView.loadUrl("javascript:" + jsStr);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + jsStr);
                }
            });
        }
    }

    public String getBiztype() {
        return bizType;
    }

    public String getLastWebViewReceivedErrorMsg() {
        return lastWebViewReceivedErrorMsg;
    }

    public long getMapStartLoadTimestamp() {
        return mapStartLoadTimestamp;
    }

    /**
     * Returns a new map on each call, so callers may add their own keys without affecting other
     * log entries.
     */
    public Map<String, Object> createBaseLogMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("isMapCreated", mapCreated);
        map.put("hasCallDestroy", hasCallDestroy);
        map.put("isMapRenderComplete", mapRenderComplete);
        map.put("bizType", bizType);
        map.put("mapprovider", getAdapterMapType().getName());
        return map;
    }

    public CAdapterMapType getAdapterMapType() {
        return CAdapterMapType.GOOGLE;
    }

    /**
     * Seconds since initWebView began: starting at 1000 ms and calling at 3500 ms gives 2.5.
     * Returns -1 if the start time was never set.
     */
    public float getLoadSpendTime() {
        if (getMapStartLoadTimestamp() > 0) {
            return (System.currentTimeMillis() - getMapStartLoadTimestamp()) / 1000f;
        }
        return -1;
    }

    public String getCurrentGoogleMapId() {
        return currentGoogleMapId;
    }

    public String getCurrentRegion() {
        return currentRegion;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Key and map id pass through AppCommonUtils.maskString before being put in the map.
     */
    public Map<String, Object> getApikeyMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("googleKey", AppCommonUtils.maskString(getCurrentGoogleMapKey()));
        map.put("googleMapId", AppCommonUtils.maskString(getCurrentGoogleMapId()));
        return map;
    }

    public String getCurrentGoogleMapKey() {
        return currentGoogleMapKey;
    }

    /**
     * Called from notifyTileRendered: once per onTilesloaded, and also at registration if loading
     * was already reported.
     */
    public interface TileRenderedListener {
        void onTileRendered();
    }

    public interface GoogleMapReadyListener {

        public void onGoogleMapReady();
    }

    public interface GoogleMapLongClickListener {
        public void onGoogleMapLongClick(GoogleMapRequest request);
    }

    public interface GoogleMapDoubleClickListener {
        public void onGoogleMapDoubleClick(GoogleMapRequest request);
    }

    public interface GoogleMapClickListener {
        public void onGoogleMapClick(GoogleMapRequest request);
    }

    public interface GoogleMapPoiClickListener {
        public void onGoogleMapPoiClick(GoogleMapRequest request);
    }

    public interface GoogleMapStatusCallback {
        public void onMapStatus(CAdapterGoogleMapStatus status);
    }

    public interface LatLngsToPixelsCallback {
        public void onResult(List<Pixel> pixels);
    }

    public interface PixelsToLatLngsCallback {
        public void onResult(List<AdapterLatLng> latLngs);
    }

    public interface RouteSearchCallback {
        public void onRouteSearchResult(RouteResult result);
    }

    /**
     * The errorMsg parameter receives the msg passed to notifyMapLoadResult; mapReadyListener
     * fires after this only on success.
     */
    public interface GoogleMapLoadResultListener {
        public void onGoogleMapLoadResult(boolean result, String errorMsg);
    }

    /**
     * The three phases map to page events: onMapWillChange calls RegionWillChange,
     * onMapBoundsChanged calls RegionChange, and onMapIdle calls StatusChangeFinish, which is
     * skipped when the status is unchanged.
     */
    public interface GoogleMapStatusChangeListener {
        public void onGoogleMapRegionChange(MapStatusInfo statusInfo);

        public void onGoogleMapRegionWillChange(MapStatusInfo statusInfo);

        public void onGoogleMapStatusChangeFinish(MapStatusInfo statusInfo);
    }

    /**
     * Fed both by onMapZoomChanged and by the raw zoom of every onMapIdle, so the same value can
     * arrive more than once.
     */
    public interface GoogleMapRealZoomChangeListener {
        public void onRealZoomChanged(float zoom);
    }

    public interface GoogleMarkerClickListener {
        public void onGoogleMarkerClick(String marker);
    }

    public interface GoogleMarkerLongClickListener {
        public void onGoogleMarkerLongClick(String marker);
    }
}
