/*
 * Singleton entry point that turns a location request into a running location client and routes
 * the result to the caller's CTLocationListener. Every startLocating overload ends in the
 * CTLocationParams variant. That variant returns a string request tag at once and posts the work
 * to the UI thread, where the PreLocationHandler decides whether to call proceed. proceed chooses
 * a system mock, an internal mock, a failure for missing permission or service, or a real
 * CTBDLocationClient or CTGDLocationClient, through the V1 or V2 path that the config provider
 * selects. Shared client maps, queues and the last-start timestamp let later requests cancel
 * earlier ones, join them, or be throttled by them.
 */
package ctrip.android.location;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import ctrip.android.location.CTLocation.CTLocationFailType;
import ctrip.android.location.mock.CTMockLocationManager;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PermissionCompat;

/**
 * One instance serves the whole process through getInstance. The only state kept across requests
 * is the maps, queues and timestamp below.
 */
public class CTLocationManager {

    /**
     * Timeout handed to the location clients when an overload takes no timeout argument; its unit
     * is whatever the client classes expect.
     */
    public static final int DEFAULT_TIMEOUT = 15000;
    public static final boolean DEFAULT_NEED_CITY_MODEL = false;
    /**
     * Because this is true, an Unsetted location type resolves to the cache-first Default mode in
     * parseLocationType whenever an overload falls back to it.
     */
    public static final boolean DEFAULT_USING_CACHE = true;

    /**
     * Keys passed to the config provider's getBizTypeList: this one when isAllowToLocate runs with
     * isForce false, the next one when isForce is true.
     */
    private static final String bizTypeListConfigKey = "biztypeList";
    private static final String enhanceBizTypeListConfigKey = "enhanceBiztypeList";



    /**
     * Each BD client started by starNormalBDLocating or starNormalBDLocatingV2, mapped to the
     * request tag its caller received. cancelLocating matches on that tag, and the
     * onLocationFinished callback removes the entry; ConcurrentHashMap lets callbacks remove
     * entries while another thread iterates.
     */
    private final Map<CTBaseLocationClient, String> locationClientList = new ConcurrentHashMap<>();
    /**
     * Same mapping for GD clients. Entries leave through the result listeners set in
     * startGaodeLocating or limitStartGDLocating, through removeGDLocatingClientQueue, or through
     * cancelLocating.
     */
    private final Map<CTGDLocationClient, String> gdLocationClientList = new ConcurrentHashMap<>();
    /**
     * BD clients started with needSequenceLocating, oldest first. A new sequenced request chains
     * onto the element at index 0; access is guarded by synchronizing on the list itself.
     */
    private final LinkedList<CTBDLocationClient> mLocatingClientList;
    /**
     * BD clients currently running a real Manual or Force fix. A throttled Force request that
     * finds an entry here attaches its listener to the head instead of starting another fix.
     * Access is synchronized on the list.
     */
    private final LinkedList<CTBDLocationClient> mLocatingClientQueue;
    /**
     * GD counterpart of mLocatingClientQueue; removeGDLocatingClientQueue takes entries out.
     */
    private final LinkedList<CTGDLocationClient> mGDLocatingClientQueue;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CTLocationManager mLocationManager = null;
    /**
     * Always an application context, set once in the constructor.
     */
    private Context mContext;
    /**
     * Wall-clock millis of the last Manual or Force start. Force requests made within
     * getUseLocationRateDuration of it are throttled, and zero means no start has been recorded
     * yet.
     */
    private long lastLocationTimeStamp = 0;
    /**
     * 强制关闭限流的标示符
     */
    private boolean disableLocateLimit = false;
    /**
     * Records the needSequenceLocating flag of the latest V1 BD request; the chaining decision
     * itself reads the method parameter.
     */
    private boolean mNeedSequenceLocating;
    /**
     * Static switch exposed only through aidLocationEnable and enableAidLocation in this class.
     */
    private static boolean enableAidLocation;
    /**
     * Static flag exposed through setForceBDFail and forceBDFail; this class reads it nowhere
     * else.
     */
    private static boolean forceBDFail;
    /**
     * Public, and also set by setPreLocationHandler. While it is null the posted runnable skips
     * the request entirely, so no client starts and the listener is never called.
     */
    public PreLocationHandler preLocationHandler;
    /**
     * Gate run on the UI thread before each request; locating starts only if the implementation
     * calls chain.proceed(), either at once or later. scene receives the caller's
     * customerAlertMessage. isUseCity receives true on the V1 path and, on V2, the isAllowToLocate
     * result for the normal list.
     */
    public interface PreLocationHandler{
         void beforeLocation(PreLocationHandlerChain chain, String scene, CTLocationType locationType, boolean isUseCity);
    }

    /**
     * One-shot continuation built per request; proceed runs the mock, permission and service
     * checks and then starts a client.
     */
    public interface PreLocationHandlerChain{
         void proceed();
    }

    /**
     * 当startLocating时是否需要阻塞不能进行执行任何定位
     */
    private static volatile boolean needBlock;

    /**
     * Keeps the application context so the process-wide singleton does not hold on to an Activity
     * or another short-lived context.
     */
    private CTLocationManager(Context context) {
        if (context instanceof Application) {
            mContext = context;
        } else {
            this.mContext = context.getApplicationContext();
        }
        mLocatingClientList = new LinkedList<>();
        mLocatingClientQueue = new LinkedList<>();
        mGDLocatingClientQueue = new LinkedList<>();
    }


    public static boolean aidLocationEnable() {
        return enableAidLocation;
    }

    public static void enableAidLocation(boolean aidLocationEnable) {
        enableAidLocation = aidLocationEnable;
    }

    /**
     * Adds the listener as an extra receiver of the client's result, so one fix can serve several
     * callers; a null client or listener makes this a no-op.
     */
    private void attachExtraListenerToClient(CTBDLocationClient locationClient, CTLocationListener listener) {
        if (locationClient != null && listener != null) {
            locationClient.registerExtraLocationListener(listener);
        }
    }

    /**
     * Undoes attachExtraListenerToClient. It runs when the caller's own client wins the sequencing
     * race, so the head client does not deliver a second result to that listener.
     */
    private void detachExtraListenerFromClient(CTBDLocationClient locationClient, CTLocationListener listener) {
        if (locationClient != null && listener != null) {
            locationClient.unRegisterExtraLocationListener(listener);
        }
    }

    /**
     * Stops one client and logs any exception instead of throwing, so stopAllLocating keeps going
     * through the rest of the map when one client fails.
     */
    private void stopLocating(CTBaseLocationClient client) {
        if (client != null) {
            try {
                client.stopLocating();
            } catch (Exception e) {
                LogUtil.d("CTLocationManager", "stopLocating", e);
            }
        }
    }


    /**
     * Reads the last GPS fix held by the system LocationManager and wraps it as a WGS84 coordinate
     * tagged with provider sys_mock. A missing fix gives null, and so does any Throwable, such as
     * a SecurityException when permission is not held.
     */
    private CTCoordinate2D getSysMockCoordinate() {
        CTCoordinate2D coordinate2D = null;
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (null != location) {
                coordinate2D = new CTCoordinate2D(location.getLongitude(), location.getLatitude());
                coordinate2D.provider = "sys_mock";
                coordinate2D.coordinateType = CTCoordinateType.WGS84;
            }
        } catch (Throwable e) {
        }
        return coordinate2D;
    }


    /**
     * True only when the sys-mock switch in CTLocationUtil is on and the system also has a last
     * GPS fix; if either is missing, the request goes on to the internal mock or to the real path.
     */
    private boolean isSysMockLocationUsable() {
        if (!CTLocationUtil.getSysMockEnable()) {
            return false;
        } else if (getSysMockCoordinate() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decides whether bizType may trigger a fresh fix. disableLocateLimit accepts everything;
     * otherwise a null or empty bizType is refused. The built-in set is chosen by isForce, but a
     * non-null set from the config provider replaces it completely, and an empty set refuses every
     * bizType. Example: isForce false, the provider returns null, and FLT-City-915cc3c0 is in
     * getDefaultTypeSet, so the result is true; with isForce true the same bizType is refused
     * because the enhanced set does not contain it.
     */
    private boolean isAllowToLocate(String bizType, boolean isForce) {
        if (disableLocateLimit) {
            return true;
        }
        if (TextUtils.isEmpty(bizType)) {
            return false;
        }

        boolean allow = false;
        HashSet<String> bizTypeList;

        if(isForce){
            bizTypeList = getDefaultEnhanceTypeSet();
        }else{
            bizTypeList = getDefaultTypeSet();
        }

        // A null list from the provider keeps the built-in set rather than refusing the request.
        if(CTLocationConfig.getLocationConfigProvider() != null){
            String key = isForce ? enhanceBizTypeListConfigKey: bizTypeListConfigKey;
            HashSet<String> serverBizTypeList = CTLocationConfig.getLocationConfigProvider().getBizTypeList(key);
            bizTypeList = serverBizTypeList != null ? serverBizTypeList : bizTypeList;
        }
        if (bizTypeList != null && !bizTypeList.isEmpty()) {
            if (bizTypeList.contains(bizType)) {
                allow = true;
            }
        }

        return allow;
    }

    /**
     * Built-in allow list for isForce true, used only when the config provider is absent or
     * returns null. A new set is built on each call, so changes to the returned set do not
     * persist.
     */
    private HashSet<String> getDefaultEnhanceTypeSet(){
        HashSet<String> bizTypeList = new HashSet<>();
        bizTypeList.add("FLT-enhance-0f87bb6f");//机票,
        bizTypeList.add("TOUR-enhance-e60903f7");//旅游,
        bizTypeList.add("myctrip-enhance-d3aa97c8");//我的
        bizTypeList.add("ship-SEARCH-enhance-4371e3bf");//邮轮
        bizTypeList.add("pointbus-SEARCH-enhance-bdab6659");//城际
        bizTypeList.add("TOUR-SHOPLIST-enhance-0ccc8a89");//周边游：
        bizTypeList.add("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423");//base建站的bizType
        bizTypeList.add("HOTEL-enhance-myplace-fbebd020");//酒店 - 我的地点

        bizTypeList.add("HOTEL-enhance-tabswitch-30057035");//酒店 - listFooterLocation

        bizTypeList.add("homepage-enhance-a856b249");//首页的地图主动定位
        bizTypeList.add("Base_Launch_enhance_8d3e5f8b");//首页强制定位
        bizTypeList.add("baoche-Plathome-ehance-7d860d23");//包车-首页强制定位
        bizTypeList.add("Base_Business_CITYCHOOSE-559e9554");//base_business 用于选择城市页
        bizTypeList.add("NEFS-enhance-ce40e7ae");//钱包
        return bizTypeList;
    }

    /**
     * Built-in allow list for isForce false. The Base_Business entry also appears in the enhanced
     * set, so that bizType passes both checks.
     */
    private HashSet<String> getDefaultTypeSet(){
        HashSet<String> bizTypeList = new HashSet<>();

        bizTypeList.add("FLT-CTYCHOOSE-0f87bb6f");//机票【寻址 && 切换城市】

        bizTypeList.add("im-SENDLOC-947c7d6d");//im
        bizTypeList.add("zhuanche-DEPARTPLACE-ea5234ff");//接送机-出发地

        bizTypeList.add("Base_Business-d91c2a4c-f051-4e46-9819-d2d12972c423");//base建站的bizType
        bizTypeList.add("pointbus-DEPART-bdab6659");//城际-出发地

        bizTypeList.add("TOUR-CTYCHOOSE-e60903f7");//周边游-选择城市
        bizTypeList.add("TOUR-SHOPLIST-f0af02e2");//周边游:周边游-获取地址信息
        bizTypeList.add("bus-DEPART-8350732d");//汽车-出发地
        bizTypeList.add("bus-8350732d-a810-4dcc-8c3a-bd8177b251dd");//汽车【寻址 && 切换城市】

        bizTypeList.add("NEFS-ce40e7ae-b7e0-4ae0-8d0b-ca336bf164da");//钱包【寻址 && 切换城市】
        bizTypeList.add("FLT-City-915cc3c0");//机票-选择城市
        bizTypeList.add("FLT-Airport-56329aa8");//机票-选择机场

        bizTypeList.add("HOTEL-homepage-d95b5789");//酒店-寻址
        bizTypeList.add("HOTEL-citychoose-d95b5789");//酒店-切换城市
        bizTypeList.add("zuche-MapShop-0aa0f057");//汽车【选择取还地点】

        bizTypeList.add("baoche-PICKUPPLACE-7ce5a1ed");//包车-选择接机地点
        bizTypeList.add("tour-MAILADDRESS-9692e549");//邮轮【新的更新收货地址接口】
        bizTypeList.add("baoche-Plathome-7d860d23");//包车-首页寻址
        return bizTypeList;
    }

    /**
     * V2 is chosen when the config provider's disableForceDefaultLocation returns true; without a
     * provider the V1 path is used.
     */
    private boolean isUsingLocationV2(){
        boolean isUsingLocationV2 = false;
        if(CTLocationConfig.getLocationConfigProvider() != null) {
            isUsingLocationV2 = CTLocationConfig.getLocationConfigProvider().disableForceDefaultLocation();
        }
        return isUsingLocationV2;
    }


    /**
     * Double-checked lazy singleton. The context matters only on the first call; later calls
     * return the existing instance whatever context they pass.
     */
    public static CTLocationManager getInstance(Context context) {
        if (mLocationManager == null) {
            synchronized (LocationManager.class) {
                if (mLocationManager == null) {
                    mLocationManager = new CTLocationManager(context);
                }
            }
        }
        return mLocationManager;
    }

    /**
     * Uses the context held by FoundationContextHolder. On the first call it must be non-null,
     * because the constructor calls getApplicationContext on any context that is not an
     * Application.
     */
    public static CTLocationManager getInstance() {

        return getInstance(FoundationContextHolder.getContext());
    }

    /**
     * Passes isUseCache false, isNeedCtripCity true, no listener and no bizType. The type
     * therefore resolves to Force, and on V2 the null bizType fails the enhanced check and the
     * request falls back to the cache path unless disableLocateLimit is set.
     */
    @Deprecated
    public Object startLocating() {
        return startLocating(DEFAULT_TIMEOUT, false, null, true);
    }

    /**
     * Same defaults as the deprecated no-argument form (cache off, city model on, no listener),
     * but a bizType is supplied so a Force request can pass the enhanced allow list.
     */
    public Object startLocating(String bizType){
        return startLocating(bizType,DEFAULT_TIMEOUT, false, null, true);
    }

    @Deprecated
    public Object startLocating(CTLocationListener listener) {
        return startLocating(DEFAULT_TIMEOUT, listener);
    }

    public Object startLocating(String bizType,CTLocationListener listener){
        return startLocating(bizType,DEFAULT_TIMEOUT,listener);
    }


    /**
     * Overloads without a bizType leave it null. isAllowToLocate then refuses Manual requests, and
     * V2 Force requests, unless disableLocateLimit is set.
     */
    @Deprecated
    public Object startLocating(int timeout, CTLocationListener listener) {
        return startLocating(timeout, DEFAULT_USING_CACHE, listener, DEFAULT_NEED_CITY_MODEL);
    }

    public Object startLocating(String bizType,int timeout,CTLocationListener listener){
        return startLocating(bizType,timeout, DEFAULT_USING_CACHE, listener, DEFAULT_NEED_CITY_MODEL);
    }

    @Deprecated
    public Object startLocating(int timeout, CTLocationListener listener, boolean isNeedCtripCity) {
        return startLocating(timeout, DEFAULT_USING_CACHE, listener, isNeedCtripCity);
    }

    public Object startLocating(String bizType,int timeout, CTLocationListener listener, boolean isNeedCtripCity) {
        return startLocating(bizType,timeout, DEFAULT_USING_CACHE, listener, isNeedCtripCity);
    }

    @Deprecated
    public Object startLocating(int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity) {
        return startLocating(timeout, isUseCache, listener, isNeedCtripCity, false, null);
    }

    public Object startLocating(String bizType,int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity) {
        return startLocating(bizType,timeout, isUseCache, listener, isNeedCtripCity, false, null);
    }

    /**
     * For callers that pick the type explicitly: default timeout, cache allowed, no city model, no
     * sequencing, no permission handler and an empty alert message.
     */
    public Object startLocating(String bizType, CTLocationListener listener, CTLocationType locationType){
        return startLocating(bizType,DEFAULT_TIMEOUT,DEFAULT_USING_CACHE,listener,DEFAULT_NEED_CITY_MODEL,false,(ILocationPermissionHandler)null,"",locationType);
    }

    public Object startLocating(String bizType, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity,CTLocationType locationType){
        return startLocating(bizType,DEFAULT_TIMEOUT,isUseCache,listener,isNeedCtripCity,false,(ILocationPermissionHandler)null,"",locationType);
    }


    /**
     * Resolves Unsetted from isUseCache: cache allowed gives Default, otherwise Force. Any other
     * type passes through unchanged, so Manual only arrives here when the caller asks for it.
     */
    private CTLocationType parseLocationType(CTLocationType locationType,boolean isUseCache){
        if (locationType == CTLocationType.Unsetted) {
            if (isUseCache) {
                locationType = CTLocationType.Default;
            } else {
                locationType = CTLocationType.Force;
            }
        }
        return locationType;
    }

    /**
     * Sequenced locating only chains clients on the V1 BD path through starNormalBDLocating.
     */
    @Deprecated
    public Object startLocating(int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating) {
        return startLocating(timeout, isUseCache, listener, isNeedCtripCity, needSequenceLocating,(ILocationPermissionHandler)null);
    }

    public Object startLocating(String bizType,int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating) {
        return startLocating(bizType,timeout, isUseCache, listener, isNeedCtripCity, needSequenceLocating,(ILocationPermissionHandler)null);
    }

    @Deprecated
    public Object startLocating(int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating, ILocationPermissionHandler mPermissionHandler) {
        // Delegates with a null bizType.
        return startLocating(null,timeout, isUseCache, listener, isNeedCtripCity, needSequenceLocating,mPermissionHandler);
    }
    public Object startLocating(String bizType,int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating, ILocationPermissionHandler mPermissionHandler) {
        return startLocating(bizType,timeout, isUseCache, listener, isNeedCtripCity, needSequenceLocating,mPermissionHandler,"");
    }

    public Object startLocating(String bizType,int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating, ILocationPermissionHandler mPermissionHandler,String alertMessage) {
        // Unsetted lets parseLocationType pick Default or Force from isUseCache later, inside the
        // limit methods.
        return startLocating(bizType,timeout, isUseCache, listener, isNeedCtripCity, needSequenceLocating,mPermissionHandler,alertMessage,CTLocationType.Unsetted);
    }

    /**
     * Packs the positional arguments into CTLocationParams so that every overload shares the one
     * implementation below.
     */
    public Object startLocating(String bizType, int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating,ILocationPermissionHandler mPermissionHandler,String customerAlertMessage,CTLocationType locationType) {
        return startLocating(new CTLocationParams.Builder()
                .bizType(bizType)
                .timeout(timeout)
                .canUseCache(isUseCache)
                .needCtripCity(isNeedCtripCity)
                .needSequenceLocating(needSequenceLocating)
                .customerAlertMessage(customerAlertMessage)
                .locationType(locationType)
                .build(),listener,mPermissionHandler);
    }

    /**
     * Returns a String tag at once, built from System.nanoTime; the listener is called later,
     * after the UI-thread hop and the PreLocationHandler. cancelLocating can match the tag against
     * locationClientList or gdLocationClientList once a client has been registered under it. With
     * null params the tag is returned and nothing starts.
     */
    public Object startLocating(CTLocationParams locationParams, CTLocationListener listener, ILocationPermissionHandler mPermissionHandler) {
        String requestTag = "LT:" + System.nanoTime();
        if(locationParams == null){
            return requestTag;
        }
        String bizType = locationParams.getBizType();
        int timeout = locationParams.getTimeout();
        boolean isUseCache = locationParams.getCanUseCache();
        boolean isNeedCtripCity = locationParams.getNeedCtripCity();
        boolean needSequenceLocating = locationParams.getNeedSequenceLocating();
        String customerAlertMessage = locationParams.getCustomerAlertMessage();
        CTLocationType locationType = locationParams.getLocationType();

        // The V2 switch is read once per request, before the UI-thread hop, and V2 creates and
        // returns its own tag.
        if(isUsingLocationV2()){
            return startLocatingV2(bizType,timeout,isUseCache,listener,isNeedCtripCity,needSequenceLocating,mPermissionHandler,customerAlertMessage,locationType);
        }
        // Posted to the UI thread so the handler and the clients start there; the caller already
        // holds the tag before any of this runs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Copied to a local so that a concurrent setPreLocationHandler cannot swap it
                // between the null check and the call.
                PreLocationHandler locationHandler = preLocationHandler;
                if(locationHandler != null){
                    PreLocationHandlerChain locationHandlerChain = new PreLocationHandlerChain() {
                        @Override
                        public void proceed() {
                            LocationLogUtil.d("CTLocationManager startLocating timeout");
                            LocationPermissionLog.logPermission();
                            // Order of precedence: a system mock fix, then the internal mock
                            // coordinate, then the permission and service checks, then a real BD
                            // fix.
                            if (CTLocationManager.this.isSysMockLocationUsable()) {
                                startSysMockLocating(timeout, isUseCache, isNeedCtripCity, listener);
                            } else if (CTLocationUtil.getMockCoordinate() != null) {
                                startInternalMockLocating(timeout, isUseCache, isNeedCtripCity, listener);
                            } else {
                                // Only ACCESS_FINE_LOCATION is checked. A denied permission and a
                                // disabled location service both report
                                // CTLocationFailTypeNotEnabled and differ only in the logged
                                // message.
                                int isLocationPermissionGranted = PermissionCompat.checkSelfPermission(FoundationContextHolder.getContext(), "android.permission.ACCESS_FINE_LOCATION");
                                if (isLocationPermissionGranted == PackageManager.PERMISSION_DENIED) {
                                    if (listener != null) {
                                        CTLocationFailType failType = CTLocationFailType.CTLocationFailTypeNotEnabled;
                                        listener.onLocationFail(failType);
                                        LocationLogUtil.logLocationFail(failType,bizType,locationType,-1,"ACCESS_FINE_LOCATION denied",null,-1);
                                    }
                                } else if (!CTLocationUtil.isLocationServiceAvailable()) {
                                    if (listener != null) {
                                        CTLocationFailType failType = CTLocationFailType.CTLocationFailTypeNotEnabled;
                                        listener.onLocationFail(failType);
                                        LocationLogUtil.logLocationFail(failType,bizType,locationType,-1,"Location Service not Available",null,-1);
                                    }
                                } else {
                                    // Passes the outer tag so cancelLocating can find the client;
                                    // the client object returned here is discarded.
                                    starNormalBDLocating(bizType,timeout, requestTag,isUseCache, isNeedCtripCity, needSequenceLocating, listener,mPermissionHandler,locationType);
                                }
                            }
                        }
                    };

                    // V1 always reports isUseCity as true to the handler.
                    locationHandler.beforeLocation(locationHandlerChain,customerAlertMessage,locationType,true);
                }
            }
        });
        return requestTag;
    }


    /**
     * Same flow as the V1 body, but with early returns, an extra CTMockLocationManager check, and
     * a real allow-list result handed to the PreLocationHandler. The tag created here is the one
     * the caller receives; the tag made by startLocating before the switch is not returned.
     */
    private Object startLocatingV2(String bizType,int timeout, boolean isUseCache, CTLocationListener listener, boolean isNeedCtripCity, boolean needSequenceLocating,ILocationPermissionHandler mPermissionHandler,String customerAlertMessage,CTLocationType locationType) {
        String requestTag = "LT:" + System.nanoTime();
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreLocationHandler locationHandler = preLocationHandler;
                if(locationHandler != null){
                    PreLocationHandlerChain locationHandlerChain = new PreLocationHandlerChain() {
                        @Override
                        public void proceed() {
                            LocationPermissionLog.logPermission();
                            if (CTLocationManager.this.isSysMockLocationUsable()) {
                                startSysMockLocating(timeout, isUseCache, isNeedCtripCity, listener);
                            } else if (CTLocationUtil.getMockCoordinate() != null) {
                                startInternalMockLocating(timeout, isUseCache, isNeedCtripCity, listener);
                            } else {
                                // While CTMockLocationManager is enabled, real locating is
                                // skipped. The listener gets the mock manager's configured fail
                                // type, or CTLocationFailTypeCoordinate when none is set, and
                                // nothing is logged.
                                if (CTMockLocationManager.getInstance().isEnableMock()) {
                                    if (listener != null) {
                                        CTLocationFailType failType = CTMockLocationManager.getInstance().getCurrentLocationFailType();
                                        if (null != failType) {
                                            listener.onLocationFail(failType);
                                        } else {
                                            listener.onLocationFail(CTLocationFailType.CTLocationFailTypeCoordinate);
                                        }
                                    }
                                    return;
                                }

                                int isLocationPermissionGranted = PermissionCompat.checkSelfPermission(FoundationContextHolder.getContext(), "android.permission.ACCESS_FINE_LOCATION");
                                if (isLocationPermissionGranted == PackageManager.PERMISSION_DENIED) {
                                    if (listener != null) {
                                        CTLocationFailType failType = CTLocationFailType.CTLocationFailTypeNotEnabled;
                                        listener.onLocationFail(failType);
                                        LocationLogUtil.logLocationFail(failType,bizType,locationType,-1,"ACCESS_FINE_LOCATION denied",null,-1);
                                    }
                                    return;
                                }

                                if (!CTLocationUtil.isLocationServiceAvailable()) {
                                    if (listener != null) {
                                        CTLocationFailType failType = CTLocationFailType.CTLocationFailTypeNotEnabled;
                                        listener.onLocationFail(failType);
                                        LocationLogUtil.logLocationFail(failType,bizType,locationType,-1,"Location Service not Available",null,-1);
                                    }
                                    return;
                                }
                                starNormalBDLocatingV2(bizType,timeout, requestTag,isUseCache, isNeedCtripCity, needSequenceLocating, listener,mPermissionHandler,locationType);
                            }
                        }
                    };

                    // Computed against the normal list even for Force requests. The handler
                    // decides what to do with it, and the enhanced check happens later in
                    // limitStartLocatingV2 or limitStartGDLocating.
                    boolean allowToLocate = isAllowToLocate(bizType,false);
                    locationHandler.beforeLocation(locationHandlerChain,customerAlertMessage,locationType,allowToLocate);
                }
            }
        });

        return requestTag;
    }

    /**
     * @return Object  返回CTBDLocationClient，needBlock时返回null
     */
    private Object starNormalBDLocating(String bizType ,int timeout, String requestTag, boolean isUseCache, boolean isNeedCtripCity, boolean needSequenceLocating, CTLocationListener listener, ILocationPermissionHandler mPermissionHandler,CTLocationType locationType) {
        // V1 BD start. needBlock refuses the request before any client exists. Otherwise the
        // client is registered under the tag, optionally chained for sequencing, and handed to
        // limitStartLocating, either directly or after the permission handler grants.
        if (needBlock) {
            if (listener != null) {
                listener.onLocationFail(CTLocationFailType.CTLocationFailTypeAuthorizationNotStart);
            }
            return null;
        }
        // Wall-clock millis serve as the sequence id that ties the request log to later fail logs;
        // two requests in the same millisecond share an id.
        final long sequenceId = System.currentTimeMillis();
        final CTBDLocationClient bdLocationClient = new CTBDLocationClient(mContext);
        bdLocationClient.setSequenceId(sequenceId);
        if(bizType!= null){
            bdLocationClient.setBizType(bizType);
        }
        // V1 logs before the permission handler runs, whereas the V2 paths log inside their limit
        // methods after permission is granted.
        logLocationRequest(sequenceId,bizType,timeout,isUseCache,locationType,false);
        // Registered before starting, so cancelLocating by tag works even while the permission
        // handler is still pending.
        locationClientList.put(bdLocationClient, requestTag);
        bdLocationClient.setOnLocationStatusChangeListener(new CTBaseLocationClient.OnLocationStatusChangeListener() {
            @Override
            public void onLocationStarted(CTBaseLocationClient client) {

            }

            @Override
            public void onLocationFinished(CTBaseLocationClient client) {
                if (client != null) {
                    locationClientList.remove(client);
                }
            }
        });
        mNeedSequenceLocating = needSequenceLocating;
        // Sequenced locating: if an earlier sequenced client is still in mLocatingClientList, the
        // new caller's listener is also attached to that head client, and both clients run.
        // Whichever reports first wins, and the two flags in handleResultMap record which side
        // handled the result so the other does not deliver a second one.
        if (needSequenceLocating) {
            if(mLocatingClientList.size() > 0){
                CTBDLocationClient headClient;
                synchronized (mLocatingClientList) {
                    headClient = mLocatingClientList.get(0);
                }
                if (headClient != null) {
                    attachExtraListenerToClient(headClient, listener);
                    //map记录处理结果
                    final Map<String, Object> handleResultMap = new ConcurrentHashMap<>();
                    // Both flags start false. Example: the head fixes first, sees
                    // nextClientHandleResult false, stops the new client and sets
                    // headClientHandleResult true. If instead the new client fixes first, it
                    // detaches the listener from the head and sets nextClientHandleResult true, so
                    // the head's callback leaves the new client alone.
                    handleResultMap.put("headClientHandleResult", false);
                    handleResultMap.put("nextClientHandleResult", false);
                    headClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {

                        @Override
                        public void onLocationFailed() {
                            synchronized (mLocatingClientList) {
                                headClient.stopLocationManager();
                                mLocatingClientList.remove(headClient);
                            }
                        }

                        @Override
                        public void onLocationReceived() {
                            LocationLogUtil.d("===headClient onLocationReceived===" + headClient.hashCode());
                            LocationLogUtil.d("===current client stopLocating===" + bdLocationClient.hashCode());
                            if (handleResultMap.get("nextClientHandleResult") != null && false == Boolean.valueOf((boolean) handleResultMap.get("nextClientHandleResult"))) {
                                bdLocationClient.stopLocating();
                                handleResultMap.put("headClientHandleResult", true);
                            }
                            synchronized (mLocatingClientList) {
                                headClient.stopLocationManager();
                                mLocatingClientList.remove(headClient);
                            }
                        }
                    });
                    bdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                        @Override
                        public void onLocationReceived() {
                            if (handleResultMap.get("headClientHandleResult") != null && false == Boolean.valueOf((boolean) handleResultMap.get("headClientHandleResult"))) {
                                detachExtraListenerFromClient(headClient, listener);
                                handleResultMap.put("nextClientHandleResult", true);
                            }
                            synchronized (mLocatingClientList) {
                                bdLocationClient.stopLocationManager();
                                mLocatingClientList.remove(bdLocationClient);
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            detachExtraListenerFromClient(headClient, listener);
                            synchronized (mLocatingClientList) {
                                bdLocationClient.stopLocationManager();
                                mLocatingClientList.remove(bdLocationClient);
                            }
                        }
                    });
                }
            }

            // Appended after the wiring, so this client becomes the head only once every earlier
            // sequenced client has been removed.
            mLocatingClientList.add(bdLocationClient);
        }
        // With a permission handler, the start waits for its callback; on denial the listener gets
        // CTLocationFailTypeNotEnabled and the client is never started.
        if (mPermissionHandler != null) {
            mPermissionHandler.handlePermission(mContext, new ILocationPermissionHandler.OnLocationPermissionHandleResultListener() {
                @Override
                public void onPermissionGranted() {
                    limitStartLocating(bdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener,locationType);
                }

                @Override
                public void onPermissionDenied() {
                    if(listener != null){
                        listener.onLocationFail(CTLocationFailType.CTLocationFailTypeNotEnabled);
                        LocationLogUtil.logLocationFail(CTLocationFailType.CTLocationFailTypeNotEnabled,bizType,locationType,bdLocationClient.getSequenceId(),"customer location permission denied",null,-1);
                    }
                }
            });
        } else {
            limitStartLocating(bdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener,locationType);
        }

        return bdLocationClient;
    }

    /**
     * V2 BD start: same needBlock guard, but the GD_BD policy hands the whole request to
     * startGaodeLocating. No sequence chaining is set up here.
     */
    private Object starNormalBDLocatingV2(String bizType,int timeout, String requestTag, boolean isUseCache, boolean isNeedCtripCity, boolean needSequenceLocating, CTLocationListener listener, ILocationPermissionHandler mPermissionHandler,CTLocationType locationType) {
        if (needBlock) {
            if (listener != null) {
                listener.onLocationFail(CTLocationFailType.CTLocationFailTypeAuthorizationNotStart);
            }
            return null;
        }
        // The policy is read on each request, and under GD_BD this method returns a GD client
        // rather than a BD one.
        if(CTLocationConfig.getLocationPolicy() == LocationPolicy.GD_BD){
            return startGaodeLocating(bizType,timeout,requestTag,isUseCache,isNeedCtripCity,needSequenceLocating,listener,mPermissionHandler,locationType);
        }

        final CTBDLocationClient bdLocationClient = new CTBDLocationClient(mContext);
        bdLocationClient.setSequenceId(System.currentTimeMillis());
        if(bizType!= null){
            bdLocationClient.setBizType(bizType);
        }

        locationClientList.put(bdLocationClient, requestTag);
        bdLocationClient.setOnLocationStatusChangeListener(new CTBaseLocationClient.OnLocationStatusChangeListener() {
            @Override
            public void onLocationStarted(CTBaseLocationClient client) {

            }

            @Override
            public void onLocationFinished(CTBaseLocationClient client) {
                if (client != null) {
                    locationClientList.remove(client);
                }
            }
        });

        // Same permission gate as V1, except that limitStartLocatingV2 also logs the request once
        // permission has passed.
        if (mPermissionHandler != null) {
            mPermissionHandler.handlePermission(mContext, new ILocationPermissionHandler.OnLocationPermissionHandleResultListener() {
                @Override
                public void onPermissionGranted() {
                    limitStartLocatingV2(bdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener,locationType);
                }

                @Override
                public void onPermissionDenied() {
                    if(listener != null){
                        listener.onLocationFail(CTLocationFailType.CTLocationFailTypeNotEnabled);
                        LocationLogUtil.logLocationFail(CTLocationFailType.CTLocationFailTypeNotEnabled,bizType,locationType,bdLocationClient.getSequenceId(),"customer location permission denied",null,-1);
                    }
                }
            });
        } else {
            limitStartLocatingV2(bdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener,locationType);
        }

        return bdLocationClient;
    }

    /**
     * Starts a GD client: registers it under the tag in gdLocationClientList, then applies the
     * permission gate and the GD limits. A bizType is set only when it is non-empty.
     */
    private Object startGaodeLocating(String bizType, int timeout, String requestTag, boolean isUseCache, boolean isNeedCtripCity, boolean needSequenceLocating, CTLocationListener listener, ILocationPermissionHandler mPermissionHandler,CTLocationType locationType) {
        final CTGDLocationClient gdLocationClient = new CTGDLocationClient(mContext);
        if(!TextUtils.isEmpty(bizType)){
            gdLocationClient.setBizType(bizType);
        }
        gdLocationClient.setSequenceId(System.currentTimeMillis());

        gdLocationClientList.put(gdLocationClient, requestTag);
        // limitStartGDLocating replaces this listener on the Manual and Force paths; there
        // removeGDLocatingClientQueue drops the entry instead.
        gdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
            // This removal stays in effect on the Default path and for Force requests that are
            // throttled or refused, where limitStartGDLocating registers nothing of its own.
            @Override
            public void onLocationFailed() {
                gdLocationClientList.remove(gdLocationClient);
            }

            @Override
            public void onLocationReceived() {
                gdLocationClientList.remove(gdLocationClient);
            }
        });

        if (mPermissionHandler != null) {
            mPermissionHandler.handlePermission(mContext, new ILocationPermissionHandler.OnLocationPermissionHandleResultListener() {
                @Override
                public void onPermissionGranted() {
                    limitStartGDLocating(gdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener,locationType);
                }

                @Override
                public void onPermissionDenied() {
                    if(listener != null){
                        listener.onLocationFail(CTLocationFailType.CTLocationFailTypeNotEnabled);
                        LocationLogUtil.logLocationFail(CTLocationFailType.CTLocationFailTypeNotEnabled,bizType,locationType,gdLocationClient.getSequenceId(),"customer location permission denied",null,-1);
                    }
                }
            });
        } else {
            limitStartGDLocating(gdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener,locationType);
        }

        return gdLocationClient;
    }




    /**
     * V1 limits. Default uses the SDK cache when a coordinate exists and otherwise re-enters as
     * Force. Manual needs the bizType in either allow list. Force skips the allow lists and faces
     * only the rate throttle.
     */
    private void limitStartLocating(CTBDLocationClient bdLocationClient, String bizType,int timeout, boolean isUseCache, boolean isNeedCtripCity, CTLocationListener listener,CTLocationType locationType) {
        if (bdLocationClient == null) {
            return;
        }
        CTLocationType finalLocationType = parseLocationType(locationType,isUseCache);
        if (finalLocationType == CTLocationType.Default) {
            final CTCoordinate2D cachedCoordinate = checkCacheLocationData();
            if (cachedCoordinate != null) {
                bdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener,finalLocationType);
            } else {
                // The recursion ends after one step, because parseLocationType returns Force
                // unchanged.
                limitStartLocating(bdLocationClient, bizType,timeout, isUseCache, isNeedCtripCity, listener, CTLocationType.Force);
            }
        } else if (finalLocationType == CTLocationType.Manual) {
            // V1 accepts a Manual bizType from either the normal list or the enhanced list.
            if (isAllowToLocate(bizType,false) || isAllowToLocate(bizType,true)) {
                //刷新需要排队，避免并发刷新
                synchronized (mLocatingClientQueue) {
                    mLocatingClientQueue.add(bdLocationClient);
                }
                bdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                    @Override
                    public void onLocationReceived() {
                        synchronized (mLocatingClientQueue) {
                            bdLocationClient.stopLocationManager();
                            mLocatingClientQueue.remove(bdLocationClient);
                        }
                    }

                    @Override
                    public void onLocationFailed() {
                        synchronized (mLocatingClientQueue) {
                            bdLocationClient.stopLocationManager();
                            mLocatingClientQueue.remove(bdLocationClient);
                        }
                    }
                });
                // A Manual start also resets the throttle clock, so a Force request made right
                // after a refresh is served from the queue or the cache.
                setLastLocationTimeStamp(System.currentTimeMillis());
                bdLocationClient.startLocating(bizType,timeout, false, isNeedCtripCity, listener, finalLocationType);
            }else{
                // Not allowed: the client reports its manual-not-allowed failure instead of
                // starting.
                bdLocationClient.fireLocationFailTypeManualTypeNotAllow();
            }
        } else if (finalLocationType == CTLocationType.Force) {
            // Throttle example: with interval 30000 and the last start at 100000, a Force request
            // at 120000 gives delay 20000, which is not above 30000, so no new fix starts. A
            // request at 140000 gives delay 40000 and starts one. A delay equal to the interval
            // counts as throttled.
            long interval = CTLocationUtil.getUseLocationRateDuration();
            long current = System.currentTimeMillis();
            // getInstance returns this same singleton, so this reads this object's
            // lastLocationTimeStamp.
            long delay = current - getInstance(FoundationContextHolder.getContext()).getLastLocationTimeStamp();
            if (delay > interval) {
                synchronized (mLocatingClientQueue) {
                    mLocatingClientQueue.add(bdLocationClient);
                }
                setLastLocationTimeStamp(current);
                bdLocationClient.startLocating(bizType,timeout, false, isNeedCtripCity, listener, finalLocationType);
                bdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                    @Override
                    public void onLocationReceived() {
                        synchronized (mLocatingClientQueue) {
                            bdLocationClient.stopLocationManager();
                            mLocatingClientQueue.remove(bdLocationClient);
                        }
                    }

                    @Override
                    public void onLocationFailed() {
                        synchronized (mLocatingClientQueue) {
                            bdLocationClient.stopLocationManager();
                            mLocatingClientQueue.remove(bdLocationClient);
                        }
                    }
                });
            } else {
                // Throttled: join an in-flight fix if one is queued, otherwise answer from the
                // cache. Holding the queue lock keeps the head from being removed between the size
                // check and get(0) in handleLocatingClientQueue.
                synchronized (mLocatingClientQueue){
                    //获取最新的位置
                    if (mLocatingClientQueue.size() > 0) {
                        handleLocatingClientQueue(listener, LocationPolicy.BD);
                    } else {
                        bdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener,finalLocationType);
                    }
                }
            }
        }
    }

    /**
     * V2 limits differ from V1: Default goes straight to the cache path without probing the cache,
     * Manual needs the normal list only, and Force must pass the enhanced list or it is served
     * from the cache.
     */
    private void limitStartLocatingV2(CTBDLocationClient bdLocationClient, String bizType, int timeout, boolean isUseCache, boolean isNeedCtripCity, CTLocationListener listener,CTLocationType locationType) {
        if (bdLocationClient == null) {
            return;
        }
        // Logs the caller's locationType before resolution, so Unsetted appears in the log as is.
        logLocationRequest(bdLocationClient.getSequenceId(),bizType,timeout,isUseCache,locationType,true);
        CTLocationType finalLocationType = parseLocationType(locationType,isUseCache);
        if (finalLocationType == CTLocationType.Default) {
            bdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener,finalLocationType);
        } else if (finalLocationType == CTLocationType.Manual) {
            if (isAllowToLocate(bizType,false)) {
                //刷新需要排队，避免并发刷新
                synchronized (mLocatingClientQueue) {
                    mLocatingClientQueue.add(bdLocationClient);
                }
                bdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                    @Override
                    public void onLocationReceived() {
                        synchronized (mLocatingClientQueue) {
                            bdLocationClient.stopLocationManager();
                            mLocatingClientQueue.remove(bdLocationClient);
                        }
                    }

                    @Override
                    public void onLocationFailed() {
                        synchronized (mLocatingClientQueue) {
                            bdLocationClient.stopLocationManager();
                            mLocatingClientQueue.remove(bdLocationClient);
                        }
                    }
                });
                setLastLocationTimeStamp(System.currentTimeMillis());
                bdLocationClient.startLocating(bizType,timeout, false, isNeedCtripCity, listener, finalLocationType);
            }else{
                bdLocationClient.fireLocationFailTypeManualTypeNotAllow();
            }
        } else if (finalLocationType == CTLocationType.Force) {
            if (isAllowToLocate(bizType,true)) {
                long interval = CTLocationUtil.getUseLocationRateDuration();
                long current = System.currentTimeMillis();
                long delay = current - getInstance(FoundationContextHolder.getContext()).getLastLocationTimeStamp();
                if (delay > interval) {
                    synchronized (mLocatingClientQueue) {
                        mLocatingClientQueue.add(bdLocationClient);
                    }
                    setLastLocationTimeStamp(current);
                    bdLocationClient.startLocating(bizType,timeout, false, isNeedCtripCity, listener, finalLocationType);
                    bdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                        @Override
                        public void onLocationReceived() {
                            synchronized (mLocatingClientQueue) {
                                bdLocationClient.stopLocationManager();
                                mLocatingClientQueue.remove(bdLocationClient);
                            }
                        }

                        @Override
                        public void onLocationFailed() {
                            synchronized (mLocatingClientQueue) {
                                bdLocationClient.stopLocationManager();
                                mLocatingClientQueue.remove(bdLocationClient);
                            }
                        }
                    });
                } else {
                    synchronized (mLocatingClientQueue){
                        //获取最新的位置
                        if (mLocatingClientQueue.size() > 0) {
                            handleLocatingClientQueue(listener, LocationPolicy.BD);
                        } else {
                            bdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener,finalLocationType);
                        }
                    }
                }
            } else {
                // A Force request refused by the enhanced list degrades to the cache path instead
                // of failing.
                bdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener,finalLocationType);
            }
        }
    }

    /**
     * GD twin of limitStartLocatingV2. It uses mGDLocatingClientQueue and
     * removeGDLocatingClientQueue, so a finished client also leaves gdLocationClientList.
     */
    private void limitStartGDLocating(CTGDLocationClient gdLocationClient, String bizType, int timeout, boolean isUseCache, boolean isNeedCtripCity, CTLocationListener listener, CTLocationType locationType) {
        if (gdLocationClient == null) {
            return;
        }
        logLocationRequest(gdLocationClient.getSequenceId(),bizType,timeout,isUseCache,locationType,true);
        CTLocationType finalLocationType = parseLocationType(locationType,isUseCache);
        if (finalLocationType == CTLocationType.Default) {
            gdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener, finalLocationType);
        } else if (finalLocationType == CTLocationType.Manual) {
            if (isAllowToLocate(bizType,false)) {
                //刷新需要排队，避免并发刷新
                synchronized (mGDLocatingClientQueue) {
                    mGDLocatingClientQueue.add(gdLocationClient);
                }
                gdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                    @Override
                    public void onLocationReceived() {
                        removeGDLocatingClientQueue(gdLocationClient);
                    }

                    @Override
                    public void onLocationFailed() {
                        removeGDLocatingClientQueue(gdLocationClient);
                    }
                });
                setLastLocationTimeStamp(System.currentTimeMillis());
                gdLocationClient.startLocating(bizType, timeout, false, isNeedCtripCity, listener, finalLocationType);
            }else{
                gdLocationClient.fireLocationFailTypeManualTypeNotAllow();
            }
        } else if (finalLocationType == CTLocationType.Force) {
            boolean alllowToLocate = isAllowToLocate(bizType,true);
            if(alllowToLocate){
                long interval = CTLocationUtil.getUseLocationRateDuration();
                long current = System.currentTimeMillis();
                // getInstance() returns this instance, as in the BD forms.
                long delay = current - getInstance().getLastLocationTimeStamp();
                if (delay > interval) {
                    synchronized (mGDLocatingClientQueue) {
                        mGDLocatingClientQueue.add(gdLocationClient);
                    }
                    setLastLocationTimeStamp(current);
                    gdLocationClient.startLocating(bizType,timeout, false, isNeedCtripCity, listener, finalLocationType);
                    gdLocationClient.registerLocationReceivedListener(new CTBaseLocationClient.OnLocationResultListener() {
                        @Override
                        public void onLocationReceived() {
                            removeGDLocatingClientQueue(gdLocationClient);
                        }

                        @Override
                        public void onLocationFailed() {
                            removeGDLocatingClientQueue(gdLocationClient);
                        }
                    });
                } else {
                    synchronized (mGDLocatingClientQueue){
                        //获取最新的位置
                        if (mGDLocatingClientQueue.size() > 0) {
                             // Throttled GD Force requests attach to the head of the GD queue
                             // while the queue lock is still held.
                             handleLocatingClientQueue(listener, LocationPolicy.GD_BD);
                        } else {
                             gdLocationClient.startLocatingUseCache(bizType, timeout, isNeedCtripCity, listener,finalLocationType);
                        }
                    }
                }
            } else {
                //禁止强制刷新，走降级逻辑
                gdLocationClient.startLocatingUseCache(bizType,timeout, isNeedCtripCity, listener, finalLocationType);
            }
        }

    }

    /**
     * Writes one o_location_request record as semicolon-separated key:value pairs. Example:
     * sequenceId 42, null bizType, cache allowed and type Unsetted give
     * sequenceId:42;bizType:;locationPolicy:(policy
     * description);disableCache:0;locationType:Unsetted. CTLocationConfig.getLocationPolicy() must
     * be non-null here.
     */
    private void logLocationRequest(long sequenceId, String bizType, int timeout, boolean isUseCache, CTLocationType locationType, boolean isV2) {
        CTLogUtil.logInfo("o_location_request", "sequenceId:" + sequenceId
                + ";bizType:" + (TextUtils.isEmpty(bizType) ? "" : bizType)
                + ";locationPolicy:" + CTLocationConfig.getLocationPolicy().getDescription()
                + ";disableCache:" + (!isUseCache ? 1 : 0)
                + ";locationType:" + (locationType != null ? locationType.name() : ""));
    }

    /**
     * Attaches the listener to the head of the queue that locationPolicy selects, so the caller
     * receives the in-flight result. On an empty queue get(0) throws IndexOutOfBoundsException,
     * which the catch swallows and the listener stays unattached; both callers check the size
     * first. Any other policy value does nothing.
     */
    private void handleLocatingClientQueue(CTLocationListener listener, LocationPolicy locationPolicy) {
        try {
            if (locationPolicy == LocationPolicy.BD) {
                CTBDLocationClient bdLocationClient;
                synchronized (mLocatingClientQueue) {
                    bdLocationClient = mLocatingClientQueue.get(0);
                }
                if (bdLocationClient == null) {
                    return;
                }
                attachExtraListenerToClient(bdLocationClient, listener);
            } else if(locationPolicy == LocationPolicy.GD_BD) {
                CTGDLocationClient gdLocationClient;
                synchronized (mGDLocatingClientQueue) {
                    gdLocationClient = mGDLocatingClientQueue.get(0);
                }
                if (gdLocationClient == null) {
                    return;
                }
                if (listener != null) {
                    gdLocationClient.registerExtraLocationListener(listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache probe used only by the V1 Default branch.
     */
    private CTCoordinate2D checkCacheLocationData() {
        return CTLocationUtil.getSDKCachedCoordinate();
    }

    /**
     * mock模式 startLocating
     */
    private Object startInternalMockLocating(int timeOut, boolean isUseCache, boolean needCtCity, CTLocationListener ctLocationListener) {
        // Starts a CTMockLocationClient with the coordinate from CTLocationUtil. The client is not
        // put in locationClientList, so neither cancelLocating by string tag nor stopAllLocating
        // reaches it.
        LocationLogUtil.d("CTLocationManager startInternalMockLocating timeout:" + timeOut);
        CTCoordinate2D mockCoordinate = CTLocationUtil.getMockCoordinate();
        CTBaseLocationClient ctMockLocationClient = new CTMockLocationClient(mContext, mockCoordinate);
        ctMockLocationClient.startLocating("startInternalMockLocating",timeOut, isUseCache, needCtCity, ctLocationListener,CTLocationType.Unsetted);
        return ctMockLocationClient;
    }

    /**
     * System-mock counterpart; it reads the system's last GPS fix again after
     * isSysMockLocationUsable already did, and it is also kept out of the client maps.
     */
    private Object startSysMockLocating(int timeOut, boolean isUseCache, boolean needCtCity, CTLocationListener ctLocationListener) {
        LocationLogUtil.d("CTLocationManager startSysMockLocating timeout:" + timeOut + " canUseCache:" + isUseCache);
        CTCoordinate2D sysMockCoordinate = getSysMockCoordinate();
        CTBaseLocationClient ctMockLocationClient = new CTMockLocationClient(mContext, sysMockCoordinate);
        ctMockLocationClient.startLocating("startSysMockLocating",timeOut, isUseCache, needCtCity, ctLocationListener,CTLocationType.Unsetted);
        return ctMockLocationClient;
    }

    /**
     * Accepts either a client object or the String tag from startLocating. A client object is
     * stopped directly. A tag is matched case-insensitively against both maps, and each match is
     * removed and stopped; removing while iterating is allowed because both maps are
     * ConcurrentHashMap. A null tag, or a tag with no registered client, does nothing.
     */
    public void cancelLocating(Object requestTag) {
        LocationLogUtil.d("CTLocationManager cancelLocating locationRequest:" + requestTag);
        if (requestTag != null) {
            if (requestTag instanceof CTBaseLocationClient) {
                ((CTBaseLocationClient) requestTag).stopLocating();
            } else if (requestTag instanceof String) {
                for (Map.Entry<CTBaseLocationClient, String> entry : locationClientList.entrySet()) {
                    if (StringUtil.equalsIgnoreCase(entry.getValue(), (String) requestTag)) {
                        entry.getKey().stopLocationManager();
                        locationClientList.remove(entry.getKey());
                        entry.getKey().stopLocating();
                    }
                }
                for (Map.Entry<CTGDLocationClient, String> gdEntry : gdLocationClientList.entrySet()) {
                    if (StringUtil.equalsIgnoreCase(gdEntry.getValue(), (String) requestTag)) {
                        gdLocationClientList.remove(gdEntry.getKey());
                        gdEntry.getKey().innerStopLocating();
                    }
                }
            }
        }
    }

    /**
     * If the SDK cache holds a coordinate, marks it fromCache and fires the client's result
     * listener. With no cached coordinate, or no listener on the client, nothing is called.
     */
    public void getCacheLocation(CTBaseLocationClient client, boolean isUseCache) {
        if (client == null) {
            return;
        }
        CTCoordinate2D cachedCoordinate2D = CTLocationUtil.getSDKCachedCoordinate();
        if (cachedCoordinate2D != null) {
            cachedCoordinate2D.fromCache = true;
            if (client.mLocationResultListener != null) {
                client.mLocationResultListener.onLocationReceived();
            }
        }
    }

    /**
     * Stops every registered BD and GD client, each map in its own try so that a failure with one
     * map does not skip the other. No entries are removed here.
     */
    public void stopAllLocating() {
        try {
            synchronized (locationClientList){
                if (locationClientList != null && !locationClientList.isEmpty()) {
                    for (CTBaseLocationClient client : locationClientList.keySet()) {
                        stopLocating(client);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            synchronized (gdLocationClientList) {
                if (gdLocationClientList != null && !gdLocationClientList.isEmpty()) {
                    for (CTGDLocationClient item : gdLocationClientList.keySet()) {
                        if (item != null) {
                            item.innerStopLocating();
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Read by the Force throttle in all three limit methods.
     */
    public long getLastLocationTimeStamp() {
        return lastLocationTimeStamp;
    }

    /**
     * While true, isAllowToLocate accepts any bizType, including null or empty ones.
     */
    public void setDisableLocateLimit(boolean disableLocateLimit) {
        this.disableLocateLimit = disableLocateLimit;
    }

    /**
     * An older value shortens the throttle for the next Force request; a value in the future makes
     * the delay negative, so Force requests are throttled until the interval has passed beyond it.
     */
    public void setLastLocationTimeStamp(long lastLocationTimeStamp) {
        this.lastLocationTimeStamp = lastLocationTimeStamp;
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * Maps a string code to a type: 1 gives Default, 2 Force, 3 Manual. Code 0 and a null or empty
     * string depend on isUseCache, giving Force when it is true and Default when false, which is
     * the opposite of parseLocationType(CTLocationType, boolean). Any other code stays Unsetted.
     * Example: 0 with isUseCache false gives Default.
     */
    public CTLocationType parseLocationType(String locationType,boolean isUseCache){
        CTLocationType ctLocationType = CTLocationType.Unsetted;
        if(!TextUtils.isEmpty(locationType)){
            if("0".equals(locationType)){
                ctLocationType = isUseCache ? CTLocationType.Force : CTLocationType.Default;
            }else if("1".equals(locationType)){
                ctLocationType = CTLocationType.Default;
            }else if("2".equals(locationType)){
                ctLocationType = CTLocationType.Force;
            }else if("3".equals(locationType)){
                ctLocationType = CTLocationType.Manual;
            }
        }else{
            ctLocationType = isUseCache ? CTLocationType.Force : CTLocationType.Default;
        }
        return ctLocationType;
    }


    /**
     * 从高德定位队列中移除
     */
    private void removeGDLocatingClientQueue(CTGDLocationClient bdLocationClient) {
        // Removes the GD client from the active queue and from the tag map. Any Throwable is
        // printed and swallowed, so a result callback never throws from here.
        try {
            if (mGDLocatingClientQueue != null) {
                synchronized (mGDLocatingClientQueue) {
                    mGDLocatingClientQueue.remove(bdLocationClient);
                }
                // Clearing the tag map as well means cancelLocating no longer finds a finished GD
                // client.
                gdLocationClientList.remove(bdLocationClient);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 是否强制BD定位失败
     */
    public static void setForceBDFail(boolean forceBDFail) {
        CTLocationManager.forceBDFail = forceBDFail;
    }

    public static boolean forceBDFail() {
        return forceBDFail;
    }

    /**
     * Static and volatile: a change is seen by the next starNormalBDLocating or
     * starNormalBDLocatingV2 call on any thread, while requests already started are unaffected.
     */
    public static void setNeedBlock(boolean needBlock) {
        CTLocationManager.needBlock = needBlock;
    }

    /**
     * Must be set before startLocating has any effect; requests posted while it is null are
     * dropped without a callback.
     */
    public void setPreLocationHandler(PreLocationHandler preLocationHandler) {
        this.preLocationHandler = preLocationHandler;
    }
}
