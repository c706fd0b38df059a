/*
 * Drives in-app map navigation: startNavigation logs the request, builds the list of available map
 * apps for the NAVIGATE behavior type, and then queryAndNavigate shows a selection dialog. The
 * dialog's selection listener passes the chosen NavigationMapType to a per-app method that builds
 * a deep-link or web URI, wraps it in an Intent and hands it to NavigationUtils.launchIntent;
 * Kakao and Naver are delegated to their own launchers. Each URI-building method records failures
 * in errMsg and reports them through MapNavigationTracker in its finally block. Results reach the
 * caller through notifyMapSelected, which reports a cancel as an empty map name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.map.navigation.CTMapNavigationCallPlatform;
import ctrip.android.map.navigation.NavigationMapListDataUtil;
import ctrip.android.map.navigation.type.CTMapNavigationBehaviorType;
import ctrip.android.map.navigation.type.NavigationMapType;
import ctrip.android.map.navigation.widget.GoogleMapNavigationTipsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图导航总控制。
 * 负责查询可用地图、弹出选择弹框、处理地图选择回调，
 * 并把具体唤起工作分发给各地图 Launcher。
 */
public class MapNavigationLauncher {
    /** 当前导航调用平台，用于日志统计。 */
    public static CTMapNavigationCallPlatform callPlatform = null;

    /** 当前入口对应的业务行为类型。 */
    public static final CTMapNavigationBehaviorType behaviorType = CTMapNavigationBehaviorType.NAVIGATE;

    /**
     * 查询可用地图列表并弹出统一导航选择弹框。
     */
    public static void startNavigation(Activity activity, RouteInfo params, MapResultCallback callback) {
        // The static callPlatform is read once per call and falls back to NATIVE when unset. The
        // local of the same name lives only inside this try, so the reset to null right after the
        // block clears the static field, and a platform set by a caller applies to a single
        // startNavigation call. Any exception from JSON serialization or logging is swallowed.
        try {
            String searchParamsJson = JSON.toJSONString(params);
            CTMapNavigationCallPlatform callPlatform = MapNavigationLauncher.callPlatform;
            if (callPlatform == null) {
                callPlatform = CTMapNavigationCallPlatform.NATIVE;
            }
            MapNavigationTracker.logNavigateLocation(activity, behaviorType, "popMapNavigationDialog", searchParamsJson, callPlatform);
        } catch (Exception e) {
            // 打点失败不影响主流程
        }
        // 恢复默认值
        callPlatform = null;

        // The request is logged before this check, so a null activity or params is still logged
        // first. On this path and on the empty-list path below, the callback is never invoked.
        if (activity == null || params == null) {
            MapNavigationTracker.logNavigateError(getBehaviorType(), "popMapNavigationDialog",
                    null, "activity == null or params == null", null);
            return;
        }

        CTMapNavigationBehaviorType behaviorType = getBehaviorType();
        // The list is built from the current behavior type and this RouteInfo. A null or empty
        // item list means there is no map app to offer, so only a toast is shown.
        final MapListResult mapListData = NavigationMapListDataUtil.buildMapListData(behaviorType, params);
        List<MapItem> mapList = mapListData.items;
        // 本地无地图app，展示toast，打点
        if (mapList == null || mapList.isEmpty()) {
            MapNavigationTracker.logInstalledMaps(behaviorType);
            LocalizedText noMapAppTip = LocalizedTextFactory.noMapAppTip();
            String span = MessageBuilder.getText(noMapAppTip);
            AppInstallChecker.showToast(span);
            return;
        }

        // The dialog step is posted through NavigationUtils.runOnMain rather than run inline. The
        // Runnable captures activity, params, the built list and callback.
        NavigationUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                queryAndNavigate(activity, params, mapListData, callback);
            }
        });
    }

    /**
     * 弹出筛选后的导航地图弹框，并根据用户选择继续拉起对应地图。
     */
    public static void queryAndNavigate(
            final Activity activity, final RouteInfo params, MapListResult result,
            final MapResultCallback callback
    ) {
        CTMapNavigationBehaviorType behaviorType = getBehaviorType();
        // Exposure is logged before the dialog appears. The listener below runs on the user's
        // choice from that dialog.
        MapNavigationTracker.logRecommendExposure(behaviorType, params, result);

        MapListLoader.showNavigationDialog(activity, result, new MapListLoader.MapListCallback() {
            @Override
            public void onItemSelected(MapItem item, List<MapItem> mapList) {
                // A null item, or an item without a mapType, is treated as a cancel: it is logged,
                // and the callback receives an empty map name.
                if (item == null || item.mapType == null) {
                    MapNavigationTracker.logPoiCancelClick(getBehaviorType());
                    notifyMapSelected(callback, null);
                    return;
                }

                NavigationMapType mapType = item.mapType;
                // applySelection runs on mapList before logMapClick receives that same list.
                NavigationMapListDataUtil.applySelection(mapList, mapType);
                MapNavigationTracker.logMapClick(getBehaviorType(), item, mapList);

                // Dispatch compares enum constants by identity. A type matched by none of these
                // branches launches nothing, but it still reaches the callback below.
                if (mapType == NavigationMapType.GOOGLE) {
                    navigateGoogle(activity, mapType, params, callback);
                } else if (mapType == NavigationMapType.BAIDU) {
                    openBaiduMap(activity, mapType, params);
                } else if (mapType == NavigationMapType.GAODE) {
                    openGaodeMap(activity, mapType, params);
                } else if (mapType == NavigationMapType.TENCENT) {
                    openTencentMap(activity, mapType, params);
                } else if (mapType == NavigationMapType.BEIJING) {
                    openBeijingMap(activity, mapType, params);
                } else if (mapType == NavigationMapType.NAVER) {
                    openNaverMap(activity, mapType, params);
                } else if (mapType == NavigationMapType.KAKAO) {
                    openKakaoMap(activity, mapType, params);
                }

                // Google is excluded here because navigateGoogle notifies the callback itself, and
                // only once Google Maps is actually opened. Every other type, including an
                // unmatched one, is reported right after its launch attempt, even when that
                // attempt failed.
                if (mapType != NavigationMapType.GOOGLE) {
                    notifyMapSelected(callback, mapType);
                }
            }
        });
    }

    /**
     * 构建 Google 原生地图所需的 origin / destination 片段。
     */
    public static String buildLocationParams(boolean isOrigin, NavigationPoint point,
                                             String address, String placeId) {
        // Keys are chosen by isOrigin, so the same method builds either the origin or the
        // destination fragment of the Google directions URL.
        String locationKey = "origin";
        String placeIdKey = "origin_place_id";
        if (!isOrigin) {
            locationKey = "destination";
            placeIdKey = "destination_place_id";
        }

        // An empty address falls back to the point's coordinates, so point must be non-null
        // whenever address is empty, or the call throws. The fallback always contains a comma, so
        // the emptiness check below always passes. Example: isOrigin false, empty address, point
        // 31.2/121.4 and placeId abc give &destination=31.2,121.4&destination_place_id=abc.
        if (TextUtils.isEmpty(address)) {
            address = null;
        }

        String locationValue = address;
        if (TextUtils.isEmpty(locationValue)) {
            locationValue = point.getLatitude() + "," + point.getLongitude();
        }

        if (!TextUtils.isEmpty(locationValue)) {
            locationValue = "&" + locationKey + "=" + locationValue;
        }
        // The place id is appended only together with a location value; without a placeId, the
        // bare location fragment is returned.
        if (!TextUtils.isEmpty(locationValue) && !TextUtils.isEmpty(placeId)) {
            return locationValue + "&" + placeIdKey + "=" + placeId;
        }
        return locationValue;
    }

    /**
     * 拉起百度地图路线规划页。
     */
    public static void openBaiduMap(Activity activity,
                                    NavigationMapType mapType,
                                    RouteInfo params) {
        // errMsg also serves as the failure flag for the finally block. An early return inside try
        // still runs finally, so a params error is logged with a null openUri.
        String openUri = null;
        String errMsg = null;
        try {
            // isHideSelfApp is treated as starting from the current location. In that case origin
            // may be null, and it is left out of the URI.
            boolean isCurrentLocation = params.isHideSelfApp();
            NavigationPoint origin = params.getOrigin();
            NavigationPoint destination = params.getDestination();
            if ((origin == null && !isCurrentLocation) || destination == null) {
                errMsg = "params error";
                return;
            }
            String originName = NavigationUtils.encodeName(params.getOriginName(), true);
            String destinationName = NavigationUtils.encodeName(params.getDestinationName(), false);

            String coordType = null;
            double originLat = 0;
            double originLon = 0;
            double destinationLat = 0;
            double destinationLon = 0;
            // When starting from the current location, there are no origin coordinates, and the
            // coordinate type is the destination's.
            if (isCurrentLocation) {
                coordType = NavigationUtils.toCoordTypeName(destination.getCoordinateType());
                destinationLat = destination.getLatitude();
                destinationLon = destination.getLongitude();
            } else {
                String originUid = origin.getCoordinateType();
                String destinationUid = destination.getCoordinateType();
                // 起点 uid 为空或与终点 uid 相同时直接使用原始坐标，否则转换为目标地图坐标
                if (originUid == null || originUid.equals(destinationUid)) {
                    coordType = NavigationUtils.toCoordTypeName(destinationUid);
                    originLat = origin.getLatitude();
                    originLon = origin.getLongitude();
                    destinationLat = destination.getLatitude();
                    destinationLon = destination.getLongitude();
                } else {
                    // When the two coordinate types differ, both points are converted for Baidu
                    // and coordType stays null, so no coord_type parameter is appended below.
                    NavigationPoint originPoint = MapAppCoordinateConverter.toMapPoint(params.getOrigin(), mapType);
                    NavigationPoint destPoint1 = MapAppCoordinateConverter.toMapPoint(params.getDestination(), mapType);
                    originLat = originPoint.getLatitude();
                    originLon = originPoint.getLongitude();
                    destinationLat = destPoint1.getLatitude();
                    destinationLon = destPoint1.getLongitude();
                }
            }

            // The URI uses Android's intent: syntax, and mode comes from the navigation type. With
            // an origin uid, the origin is given by uid and name only; otherwise it is given by
            // latlng and name.
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append("intent://map/direction?");
            uriBuilder.append(String.format("mode=%s", NavigationUtils.getModeParam(params.getNaviType())));
            if (!isCurrentLocation) {
                if (!TextUtils.isEmpty(params.getOriginUid())) {
                    uriBuilder.append("&origin_uid=").append(params.getOriginUid());
                    uriBuilder.append("&origin=").append(originName);
                } else {
                    uriBuilder.append("&origin=latlng:").append(originLat)
                            .append(",").append(originLon).append("|name:").append(originName);
                }
            }
            uriBuilder.append("&destination=latlng:").append(destinationLat)
                    .append(",").append(destinationLon).append("|name:").append(destinationName);

            if (!TextUtils.isEmpty(params.getDestinationUid())) {
                uriBuilder.append("&destination_uid=").append(params.getDestinationUid());
            }
            if (!TextUtils.isEmpty(coordType)) {
                uriBuilder.append("&coord_type=").append(coordType);
            }

            // The trailing #Intent;scheme;package;end section is what Intent.getIntent parses into
            // the bdapp scheme and the Baidu package.
            uriBuilder.append("&src=ctrip|ctripWiress#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            openUri = uriBuilder.toString();
            Intent intent = Intent.getIntent(openUri);
            intent.addFlags(0);
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, getBehaviorType());
        } catch (Throwable t) {
            t.printStackTrace();
            errMsg = t.toString();
        } finally {
            // Detailed error logging happens only on failure, while logOpenUriError is called on
            // every exit, with a null errMsg on success.
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extensionMap = new HashMap<>();
                extensionMap.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(getBehaviorType(), "openBaiduMap", mapType, errMsg, extensionMap);
            }
            MapNavigationTracker.logOpenUriError(getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    /**
     * 拉起北京地图路线规划页。
     */
    public static void openBeijingMap(Activity activity,
                                      NavigationMapType mapType,
                                      RouteInfo params) {
        String openUri = null;
        String errMsg = null;
        try {
            boolean isCurrentLocation = params.isHideSelfApp();
            NavigationPoint origin = params.getOrigin();
            NavigationPoint destination = params.getDestination();
            if ((origin == null && !isCurrentLocation) || destination == null) {
                errMsg = "params error";
                return;
            }
            String originName = NavigationUtils.encodeName(params.getOriginName(), true);
            String destinationName = NavigationUtils.encodeName(params.getDestinationName(), false);
            StringBuilder uriBuilder = new StringBuilder();
            uriBuilder.append("bjmap://web.beijingmap.cn/plan?");
            // Unlike Baidu, both points are always converted for this app, and coord_type is
            // always bd09ll. The current-location branch sends only the e_ coordinates and the
            // destination name.
            if (!isCurrentLocation) {
                String originUid = origin.getCoordinateType();
                String destinationUid = destination.getCoordinateType();
                NavigationPoint originPoint = MapAppCoordinateConverter.toMapPoint(params.getOrigin(), mapType);
                NavigationPoint destinationPoint = MapAppCoordinateConverter.toMapPoint(params.getDestination(), mapType);
                double originLat = originPoint.getLatitude();
                double originLon = originPoint.getLongitude();
                double destinationLat = destinationPoint.getLatitude();
                double destinationLon = destinationPoint.getLongitude();
                uriBuilder.append("s_lat=").append(originLat)
                        .append("&s_lon=").append(originLon)
                        .append("&e_lat=").append(destinationLat)
                        .append("&e_lon=").append(destinationLon)
                        .append("&coord_type=").append("bd09ll")
                        .append("&start_address=").append(originName)
                        .append("&query=").append(destinationName);
            } else {
                NavigationPoint destinationPoint = MapAppCoordinateConverter.toMapPoint(params.getDestination(), mapType);

                uriBuilder.append("e_lat=").append(destinationPoint.getLatitude())
                        .append("&e_lon=").append(destinationPoint.getLongitude())
                        .append("&coord_type=").append("bd09ll")
                        .append("&query=").append(destinationName);
            }
            openUri = uriBuilder.toString();
            Intent intent = new Intent();
            intent.setData(Uri.parse(openUri));
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, getBehaviorType());
        } catch (Throwable t) {
            t.printStackTrace();
            errMsg = t.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extensionMap = new HashMap<>();
                extensionMap.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(getBehaviorType(), "openBeijingMap", mapType, errMsg, extensionMap);
            }
            MapNavigationTracker.logOpenUriError(getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    /**
     * 拉起高德地图导航页。
     */
    public static void openGaodeMap(Activity activity,
                                    NavigationMapType mapType,
                                    RouteInfo params) {
        String openUri = null;
        String errMsg = null;
        try {
            // A version above 0 and below 153 is rejected with a toast, but a version of 0 or less
            // is not rejected. Example: 152 is rejected, while 153 and 0 both continue to the
            // launch.
            double version = NavigationUtils.getVersion(mapType.getPackageName());
            // 高德版本过低时提示不支持
            if (version > 0 && version < 153) {
                LocalizedText tip = LocalizedTextFactory.navigationNotSupportTip();
                String toast = MessageBuilder.getText(tip);
                AppInstallChecker.showToast(toast);
                errMsg = "version NotSupport";
                return;
            }

            boolean isCurrentLocation = params.isHideSelfApp();
            // Here the null check runs on the converted points rather than on the raw RouteInfo
            // points.
            NavigationPoint origin = MapAppCoordinateConverter.toMapPoint(params.getOrigin(), mapType);
            NavigationPoint destination = MapAppCoordinateConverter.toMapPoint(params.getDestination(), mapType);
            if ((origin == null && !isCurrentLocation) || destination == null) {
                errMsg = "params error";
                return;
            }
            String originName = NavigationUtils.encodeName(params.getOriginName(), true);
            String destinationName = NavigationUtils.encodeName(params.getDestinationName(), false);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("androidamap://route");
            stringBuffer.append("?sourceApplication=ctrip");
            // When starting from the current location, the slat, slon and sname parameters are
            // omitted.
            if (!isCurrentLocation) {
                stringBuffer.append("&slat=" + origin.getLatitude() + "&slon=" + origin.getLongitude());
                stringBuffer.append("&sname=" + originName);
            }
            stringBuffer.append("&dlat=" + destination.getLatitude() + "&dlon=" + destination.getLongitude());
            stringBuffer.append("&dname=" + destinationName);
            stringBuffer.append("&dev=0&m=0");
            stringBuffer.append("&t=" + NavigationUtils.getGaodeTypeParam(params.getNaviType()));
            openUri = stringBuffer.toString();
            // setPackage limits the VIEW intent to the Gaode package taken from mapType.
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(openUri));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(mapType.getPackageName());
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, getBehaviorType());
        } catch (Throwable t) {
            t.printStackTrace();
            errMsg = t.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extensionMap = new HashMap<>();
                extensionMap.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(getBehaviorType(), "openGaodeMap", mapType, errMsg, extensionMap);
            }
            MapNavigationTracker.logOpenUriError(getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    /**
     * Google 地图可用时直接拉起，否则先弹出提示框。
     */
    public static void navigateGoogle(Activity activity, NavigationMapType mapType, RouteInfo params, MapResultCallback searchCallback) {
        // If Google Maps is installed, it opens immediately. Otherwise a tips dialog decides: only
        // its positive button opens the map and notifies, so a negative click leaves the callback
        // uncalled.
        if (AppInstallChecker.isAppInstalled(NavigationMapType.GOOGLE.getPackageName())) {
            openGoogleMapDirect(activity, mapType, params);
            notifyMapSelected(searchCallback, mapType);
            return;
        }

        GoogleMapNavigationTipsDialog.TipsActionListener listener = new GoogleMapNavigationTipsDialog.TipsActionListener() {
            @Override
            public void onPositiveBtnClick() {
                openGoogleMapDirect(activity, mapType, params);
                notifyMapSelected(searchCallback, mapType);
            }

            @Override
            public void onNegativeBtnClick() {
            }
        };

        GoogleMapNavigationTipsDialog.showTips(activity, listener);
    }

    /**
     * 直接拉起 Google 原生地图导航页。
     */
    public static void openGoogleMapDirect(Activity activity, NavigationMapType mapType, RouteInfo params) {
        String openUri = null;
        String errMsg = null;
        try {
            // No null check is made here. A null converted point together with an empty address
            // makes buildLocationParams throw, and that is caught and logged below.
            boolean isCurrentLocation = params.isHideSelfApp();
            NavigationPoint origin = MapAppCoordinateConverter.toMapPoint(params.getOrigin(), mapType);
            NavigationPoint destination = MapAppCoordinateConverter.toMapPoint(params.getDestination(), mapType);
            String originText = NavigationUtils.getAddressParam(params.getOriginAddress());
            String destinationText = NavigationUtils.getAddressParam(params.getDestinationAddress());
            String originPlaceId = params.getOriginPlaceId();
            String destinationPlaceId = params.getDestinationPlaceId();
            StringBuilder builder = new StringBuilder();
            builder.append("https://www.google.com/maps/dir/?api=1");
            String originParams = null;
            // When starting from the current location, no origin fragment is added, and the URL
            // carries only the destination.
            if (!isCurrentLocation) {
                originParams = buildLocationParams(true, origin, originText, originPlaceId);
            }
            String destinationParams = buildLocationParams(false, destination, destinationText, destinationPlaceId);
            if (originParams != null) {
                builder.append(originParams);
            }
            builder.append(destinationParams);
            builder.append("&travelmode=" + NavigationUtils.getTravelModeParam(params.getNaviType()));
            openUri = builder.toString();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent names the Maps activity explicitly by package and class.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, getBehaviorType());
        } catch (Throwable t) {
            t.printStackTrace();
            errMsg = t.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extensionMap = new HashMap<>();
                extensionMap.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(getBehaviorType(), "openGoogleMap", mapType, errMsg, extensionMap);
            }
            MapNavigationTracker.logOpenUriError(getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    /**
     * 拉起 Kakao 地图导航。
     */
    public static void openKakaoMap(Activity activity,
                                    NavigationMapType mapType,
                                    RouteInfo params) {
        // Kakao launching, including any error reporting, is left entirely to KakaoMapLauncher;
        // this class adds no tracker calls here.
        KakaoMapLauncher.launch(activity, mapType, params);
    }

    /**
     * 拉起 Naver 地图导航。
     */
    public static void openNaverMap(Activity activity,
                                    NavigationMapType mapType,
                                    RouteInfo params) {
        // As with Kakao, Naver launching and any error reporting are left to NaverMapLauncher.
        NaverMapLauncher.launch(activity, mapType, params);
    }

    /**
     * 拉起腾讯地图导航页。
     */
    public static void openTencentMap(Activity activity,
                                      NavigationMapType mapType,
                                      RouteInfo params) {
        String openUri = null;
        String errMsg = null;
        try {
            boolean isCurrentLocation = params.isHideSelfApp();
            NavigationPoint origin = MapAppCoordinateConverter.toMapPoint(params.getOrigin(), mapType);
            NavigationPoint destination = MapAppCoordinateConverter.toMapPoint(params.getDestination(), mapType);
            if ((origin == null && !isCurrentLocation) || destination == null) {
                errMsg = "params error";
                return;
            }

            String originName = NavigationUtils.encodeName(params.getOriginName(), true);
            String destinationName = NavigationUtils.encodeName(params.getDestinationName(), false);

            // The literal CurrentLocation replaces the origin coordinates when starting from the
            // current location, but the from name is still sent.
            String originLatLon = "CurrentLocation";
            if (!isCurrentLocation) {
                originLatLon = origin.getLatitude() + "," + origin.getLongitude();
            }

            openUri = "qqmap://map/routeplan?type=" + NavigationUtils.getTencentTypeParam(params.getNaviType()) + "&from=" + originName + "&to=" + destinationName
                    + "&fromcoord=" + originLatLon
                    + "&tocoord=" + destination.getLatitude() + "," + destination.getLongitude();
            Intent intent = new Intent();
            intent.setData(Uri.parse(openUri));
            NavigationUtils.launchIntent(activity, intent, openUri, mapType, getBehaviorType());
        } catch (Throwable t) {
            t.printStackTrace();
            errMsg = t.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extensionMap = new HashMap<>();
                extensionMap.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(getBehaviorType(), "openTencentMap", mapType, errMsg, extensionMap);
            }
            MapNavigationTracker.logOpenUriError(getBehaviorType(), mapType, openUri, errMsg);
        }
    }

    /* ================= 结果回传统一收口 ================= */

    /**
     * 将地图选择结果通过回调返回给业务侧。
     */
    public static void notifyMapSelected(
            MapResultCallback callback,
            NavigationMapType mapType) {
        // A null callback is ignored. A null mapType yields an empty name, which is how a
        // cancelled selection is reported.
        if (callback == null) {
            return;
        }

        MapTypeResult result = new MapTypeResult(
                mapType != null ? mapType.getEnName() : ""
        );

        callback.onResult(result);
    }

    /**
     * 返回当前导航入口对应的业务行为类型。
     */
    public static CTMapNavigationBehaviorType getBehaviorType() {
        // Always returns the NAVIGATE constant, so every log call in this class uses the same
        // behavior type.
        return behaviorType;
    }
}
