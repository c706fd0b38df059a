/*
 * Chooses which map adapter to show for a request, creates it by reflection and adds it to the
 * container view. When the adapter reports its map is unavailable, it falls back to the next
 * candidate. selectAndAttachMap drives the flow: resolveMapType applies the debug override,
 * feature switches and network limits, and getCandidateMapTypes turns the result into an ordered
 * list. attachMapView then walks that list one index at a time from the availability callback. The
 * view last attached is kept in currentMapView, and the lifecycle methods forward to it.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import ctrip.android.map.adapter.CAdapterMapView;
import ctrip.android.map.adapter.type.CAdapterMapType;
import ctrip.android.map.adapter.util.CAdapterMapDebugSwitchMapUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MapInitializer {

    public static final String TAG = "ms";

    public final CAdapterMapView mapContainer;
    public final MapConfig request;
    public AdapterMapView currentMapView;

    public MapInitializer(CAdapterMapView mapContainer, MapConfig request) {
        this.mapContainer = mapContainer;
        this.request = request;
    }

    public static String getTag() {
        return TAG;
    }

    // 实际只检查 Mapbox 适配类是否存在
    public static boolean isGoogleMapAvailable() {
        return isMapboxAvailable();
    }

    /**
     * Loads the adapter class by name. Any Throwable, including a missing class or a failed static
     * initializer, prints its trace and yields false.
     */
    public static boolean isMapboxAvailable() {
        boolean hasMapbox;
        try {
            Class.forName("ctrip.android.map.adapter.mapbox.CAdapterMapboxMapView");
            hasMapbox = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            hasMapbox = false;
        }
        return hasMapbox;
    }

    /**
     * Any type other than these five returns null, which attachMapView logs as a creation error
     * with null exception info.
     */
    public final View createMapViewInstance(CAdapterMapType mapType)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (mapType == CAdapterMapType.BAIDU) {
            return createMapViewByName("ctrip.android.map.adapter.baidu.CAdapterBaiduMapView");
        }
        if (mapType == CAdapterMapType.GOOGLE) {
            return createMapViewByName("ctrip.android.map.adapter.google.CAdapterGoogleMapView");
        }
        if (mapType == CAdapterMapType.GMS) {
            return createMapViewByName("ctrip.android.map.adapter.gms.CAdapterGMSMapView");
        }
        if (mapType == CAdapterMapType.MAPBOX) {
            return createMapViewByName("ctrip.android.map.adapter.mapbox.CAdapterMapboxMapView");
        }
        if (mapType == CAdapterMapType.AMAP) {
            return createMapViewByName("ctrip.android.map.adapter.amap.CAdapterAMapView");
        }
        return null;
    }

    public final View createMapViewByName(String className) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // Requires a public constructor taking (Context, MapConfig), since getConstructor finds
        // only public ones. Lookup and constructor exceptions all propagate to attachMapView,
        // which catches them.
        Class<?> clazz = Class.forName(className);
        Constructor<?> constructor = clazz.getConstructor(
                Context.class, MapConfig.class);
        constructor.setAccessible(true);
        return (View) constructor.newInstance(mapContainer.getContext(), request);
    }

    public final void attachMapView(
            List<CAdapterMapType> mapTypeList,
            int mapTypeIndex,
            PreviousMapInfo previousMapInfo) {
        // A null or empty list, or a destroyed container, logs and stops before anything is
        // created. mapTypeIndex must be below the list size; the retry below recurses only with an
        // index it has checked.
        if (mapTypeList == null || mapTypeList.size() == 0) {
            MapLogger.logEvent(LogEvent.MAP_LOAD_ERROR, "mapTypeList is null return", null);
            return;
        }
        if (mapContainer.isDestroyed()) {
            MapLogger.logEvent(LogEvent.MAP_LOAD_ERROR, "map hasCallDestroy return", null);
            return;
        }
        final List<CAdapterMapType> listDownGrade = mapTypeList;
        final int mapTypeIndexDowngrade = mapTypeIndex;
        CAdapterMapType mapType = listDownGrade.get(mapTypeIndex);

        View view = null;
        String exceptionInfo;
        try {
            view = createMapViewInstance(mapType);
            exceptionInfo = null;
        } catch (Throwable throwable) {
            exceptionInfo = throwable.toString();
        }

        if (view == null) {
            MapLogger.logError(LogEvent.MAP_LOAD_ERROR, "createMapViewInstance error," + exceptionInfo, mapType, null);
            return;
        }

        // Every adapter must implement both AdapterMapView and AdapterMapViewExtras. These casts are outside
        // the try, so a mismatch throws to the caller.
        final AdapterMapView mapView = (AdapterMapView) view;
        AdapterMapViewExtras iOnAdapterMapAvailable = (AdapterMapViewExtras) view;
        // Set as soon as the view is created, before availability is known, so lifecycle calls
        // reach this view even if it is replaced later.
        currentMapView = mapView;
        iOnAdapterMapAvailable.setPreviousMapInfo(previousMapInfo);
        mapContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final View createdView = view;
        // The listener captures the list, the index and this view, so each failure tries the next
        // entry. For [GOOGLE, MAPBOX], an unavailable GOOGLE view is destroyed and removed, then
        // attachMapView runs at index 1 with the PreviousMapInfo it reported.
        iOnAdapterMapAvailable.setOnAdapterMapAvailableListener(new MapAvailableListener() {
            @Override
            public void onMapAvailableResult(boolean ok, PreviousMapInfo lastMapInfo) {
                if (ok) {
                    MapLogger.logEvent(LogEvent.MAP_AVAILABLE,
                            "onMapAvailableResult=" + ok, mapView.getAdapterMapType());
                    // Only an available map becomes the container's delegate.
                    mapContainer.setDelegate(mapView);
                } else {
                    MapLogger.logEvent(LogEvent.MAP_UNAVAILABLE,
                            "onMapAvailableResult=" + ok, mapView.getAdapterMapType());
                    int newIndex = mapTypeIndexDowngrade + 1;
                    if (listDownGrade.size() > newIndex) {
                        mapView.onDestroy();
                        try {
                            mapContainer.removeView(createdView);
                        } catch (Exception e) {
                        }
                        attachMapView(listDownGrade, newIndex, lastMapInfo);
                    } else {
                        // When the last candidate fails, only a log line is written; the failed
                        // view stays in the container and in currentMapView.
                        Log.e(getTag(), " no map Switch");
                    }
                }
            }
        });
    }

    /**
     * Returns the ordered types to try, and any type not handled here yields null. For example,
     * GOOGLE with the Mapbox adapter class present gives [GOOGLE, AMAP or MAPBOX], and without it
     * gives [GOOGLE, BAIDU].
     */
    public final List<CAdapterMapType> getCandidateMapTypes(
            CAdapterMapType type, boolean fromPublicNetwork) {
        List<CAdapterMapType> mapTypeList = null;

        if (type == CAdapterMapType.GOOGLE) {
            if (isGoogleMapAvailable()) {
                mapTypeList = Arrays.asList(CAdapterMapType.GOOGLE, getFallbackMapType());
            } else {
                mapTypeList = Arrays.asList(CAdapterMapType.GOOGLE, CAdapterMapType.BAIDU);
            }
        } else if (type == CAdapterMapType.BAIDU) {
            mapTypeList = Collections.singletonList(CAdapterMapType.BAIDU);
        } else if (type == CAdapterMapType.GMS) {
            mapTypeList = Arrays.asList(CAdapterMapType.GMS, getFallbackMapType());
        } else if (type == CAdapterMapType.MAPBOX) {
            // With fromPublicNetwork false, this is one fallback type, AMAP or MAPBOX, never a
            // two-entry list.
            mapTypeList = fromPublicNetwork
                    ? Collections.singletonList(CAdapterMapType.MAPBOX)
                    : Collections.singletonList(getFallbackMapType());
        } else if (type == CAdapterMapType.AMAP) {
            mapTypeList = fromPublicNetwork
                    ? Collections.singletonList(CAdapterMapType.AMAP)
                    : Collections.singletonList(getFallbackMapType());
        }
        return mapTypeList;
    }

    public final CAdapterMapType resolveMapType(CAdapterMapType type, boolean fromPublicNetwork) {
        // A debug-forced type skips every check below.
        CAdapterMapType mapTypeFromDebug = CAdapterMapDebugSwitchMapUtil.getDebugForceMapType();
        if (mapTypeFromDebug != null) {
            return mapTypeFromDebug;
        }

        boolean resultNoLimit = MapEnvironment.isNoLimit();

        // GOOGLE is kept only when its switch is on and either fromPublicNetwork or the no-limit
        // flag holds. Otherwise it becomes the fallback type when the Mapbox adapter class exists,
        // or BAIDU when it does not. BAIDU, MAPBOX and AMAP pass through unchanged.
        if (type == CAdapterMapType.GOOGLE) {
            if (!FeatureLayerUtils.isGoogleMapEnabled()) {
                if (isGoogleMapAvailable()) {
                    type = getFallbackMapType();
                } else {
                    type = CAdapterMapType.BAIDU;
                }
            } else if ((!fromPublicNetwork) && (!resultNoLimit)) {
                if (isGoogleMapAvailable()) {
                    type = getFallbackMapType();
                } else {
                    type = CAdapterMapType.BAIDU;
                }
            }
        } else if (type == CAdapterMapType.GMS) {
            if (!FeatureLayerUtils.isGmsMapEnabled()) {
                // GMS不可用，使用降级地图控制
                type = getFallbackMapType();
            } else if ((!fromPublicNetwork) && (!resultNoLimit)) {
                type = getFallbackMapType();
            } else if (FeatureLayerUtils.isGMSToGoogleJS()) {
                type = CAdapterMapType.GOOGLE;
            }
        }
        return type;
    }

    /**
     * The request's isChecked value is the fromPublicNetwork argument for resolution, while
     * candidate building receives whether a debug type was forced. So without a debug type, a
     * resolved MAPBOX or AMAP yields a single fallback candidate.
     */
    public void selectAndAttachMap() {
        CAdapterMapType debugMapType = CAdapterMapDebugSwitchMapUtil.getDebugForceMapType();

        CAdapterMapType resultMapType;
        if (debugMapType != null) {
            resultMapType = debugMapType;
        } else {
            CAdapterMapType requestType =
                    CAdapterMapType.convertMapTypeFromInt(request.getMode());
            resultMapType = resolveMapType(requestType, request.isChecked());
        }

        // Falls back to GOOGLE or BAIDU when resolution yields null.
        if (resultMapType == null) {
            resultMapType = getDefaultMapType();
        }

        List<CAdapterMapType> candidates =
                getCandidateMapTypes(resultMapType, debugMapType != null);
        attachMapView(candidates, 0, null);
    }

    public static CAdapterMapType getDefaultMapType() {
        return isGoogleMapAvailable() ? CAdapterMapType.GOOGLE : CAdapterMapType.BAIDU;
    }

    /**
     * This and the other lifecycle methods do nothing until attachMapView has created a view.
     */
    public void startMap() {
        if (currentMapView != null) {
            currentMapView.onStart();
        }
    }

    public void resumeMap() {
        if (currentMapView != null) {
            currentMapView.onResume();
        }
    }

    public void pauseMap() {
        if (currentMapView != null) {
            currentMapView.onPause();
        }
    }

    public void stopMap() {
        if (currentMapView != null) {
            currentMapView.onStop();
        }
    }

    public void destroyMap() {
        if (currentMapView != null) {
            currentMapView.onDestroy();
        }
    }

    /**
     * Decides whether AMAP may serve as the fallback, and logs the reason through
     * MapLogger.logAMapResult on every call, so each getFallbackMapType call logs once. With the
     * use-mode switch open, index 1 passes, index 2 fails with useModeNotSupport, and other
     * indices depend on the title's biztype check. Index 3 is rejected before these checks, and a
     * passing request can still fail the arm64 gate.
     */
    public final boolean isRequestSupported(MapConfig request) {
        boolean isSupported = false;
        String reason = "hit";
        // 关闭高德地图的降级策略
        if (request == null || FeatureLayerUtils.isAMapDisabled()) {
            reason = "mcdDisableAMap";
        } else {
            if (!AppCommonUtils.isAllowed()) {
                reason = "UserLocationNoPass";
            } else if (request.getIndex() == 3) {
                reason = "useModeNotSupport3";
            } else {
                boolean isUseModeSupported = false;
                if (!FeatureLayerUtils.isAmapUseModeOpened()
                        || (request.getIndex() != 1 && request.getIndex() != 2)) {
                    isUseModeSupported = FeatureLayerUtils.isMapboxBiztypeToAMap(request.getTitle());
                    if (!isUseModeSupported) {
                        reason = "biztypeNotSupport";
                    }
                } else if (request.getIndex() != 1) {
                    // 当前灰度策略，只针对useMode=1进行配置
                    isUseModeSupported = false;
                    reason = "useModeNotSupport";
                } else {
                    isUseModeSupported = true;
                }
                if (isUseModeSupported && FeatureLayerUtils.isAMapDisabledForArm64() && !AppCommonUtils.isArm64()) {
                    reason = "arm64NotSupport";
                    isUseModeSupported = false;
                }
                isSupported = isUseModeSupported;
            }
        }
        MapLogger.logAMapResult(reason);
        return isSupported;
    }

    /**
     * AMAP when isRequestSupported accepts the stored request, MAPBOX otherwise.
     */
    public final CAdapterMapType getFallbackMapType() {
        return isRequestSupported(request) ? CAdapterMapType.AMAP : CAdapterMapType.MAPBOX;
    }
}
