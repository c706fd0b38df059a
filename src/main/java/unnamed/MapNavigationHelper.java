/*
 * Lets a user pick a map app for one destination and then opens that app on the point.
 * showMapPoiMarkerDialog logs the call, checks its inputs and builds the map list. It then shows a
 * selection dialog on the main thread through navigateWithMapList. The chosen type goes to a
 * per-app launcher, which builds a URI string, wraps it in an Intent and passes it to
 * NavigationUtils.launchIntent; the launchers written here log any failure. The chosen map's
 * English name, or an empty string on cancel, goes back through MapResultCallback. The static
 * callPlatform is read and cleared on each entry call.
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
 * 地图导航工具类入口。
 */
public class MapNavigationHelper {
    /**
     * Every tracking and launch call in this class passes this same POIMARKER value.
     */
    public static final CTMapNavigationBehaviorType behaviorType = CTMapNavigationBehaviorType.POIMARKER;
    /**
     * Read by showMapPoiMarkerDialog and then set back to null, so a value set before one call is
     * logged for that call only. Null is logged as NATIVE.
     */
    public static CTMapNavigationCallPlatform callPlatform;

    public static CTMapNavigationBehaviorType getBehaviorType() {
        return behaviorType;
    }

    public static void reportMapType(MapResultCallback mapResultCallback, NavigationMapType mapType) {
        sendMapTypeResult(mapResultCallback, mapType);
    }

    public static void startNavigation(Activity activity, NavDestination dest, MapListResult mapListResult, MapResultCallback callback) {
        navigateWithMapList(activity, dest, mapListResult, callback);
    }

    public static void openBaiduMap(Activity activity, NavigationMapType uniqueMapType, final NavDestination dest) {
        launchBaiduMapPoi(activity, uniqueMapType, dest);
    }

    public static void openGaodeMap(Activity activity, NavigationMapType selected, NavDestination dest) {
        launchGaodeMapPoi(activity, selected, dest);
    }

    public static void openGoogleMapWithCallback(Activity activity, NavigationMapType selected, final NavDestination dest, final MapResultCallback callback) {
        openGoogleMapWithTips(activity, selected, dest, callback);
    }

    public static void openGoogleMap(Activity activity, NavigationMapType selected, NavDestination dest) {
        launchGoogleMapPoi(activity, selected, dest);
    }

    public static void openKakaoMap(Activity activity, NavigationMapType selected, NavDestination dest) {
        launchKakaoMap(activity, selected, dest);
    }

    public static void openNaverMap(Activity activity, NavigationMapType selected, NavDestination dest) {
        launchNaverMap(activity, selected, dest);
    }

    public static void openTencentMap(Activity activity, NavigationMapType selected, NavDestination dest) {
        launchTencentMapPoi(activity, selected, dest);
    }

    //region 公用退出逻辑

    public static void sendMapTypeResult(MapResultCallback mapResultCallback, NavigationMapType navigationMapType) {
        // A null callback means nothing is reported. A null map type still produces a result, with
        // an empty name, and the cancel path relies on this.
        if (mapResultCallback != null) {
            mapResultCallback.onResult(new MapTypeResult(navigationMapType != null ? navigationMapType.getEnName() : ""));
        }
    }
    //endregion


    //region 列表选择相关


    public static void navigateWithMapList(final Activity activity, final NavDestination dest, final MapListResult mapListResult, final MapResultCallback mapResultCallback) {
        // Exposure is logged before the dialog is shown, whether or not the user goes on to pick
        // anything.
        MapNavigationTracker.logRecommendExposure(behaviorType, dest, mapListResult);
        MapListLoader.showNavigationDialog(activity, mapListResult, new MapListLoader.MapListCallback() {
            @Override
            public void onItemSelected(MapItem item, final List<MapItem> shownItems) {
                // A null item and an item whose mapType is null are both handled as a cancel.
                NavigationMapType uniqueMapType = null;
                if (item != null) {
                    uniqueMapType = item.mapType;
                }
                if (uniqueMapType == null) {
                    MapNavigationTracker.logPoiCancelClick(getBehaviorType());
                    // Passes null, so the callback receives a MapTypeResult with an empty name.
                    reportMapType(mapResultCallback, uniqueMapType);
                } else {
                    // Runs before logMapClick, so any change it makes to shownItems is what gets
                    // logged.
                    NavigationMapListDataUtil.applySelection(shownItems, uniqueMapType);
                    MapNavigationTracker.logMapClick(getBehaviorType(), item, shownItems);
                    // GOOGLE takes the tips path, which sends its own result to the callback.
                    if (uniqueMapType == NavigationMapType.GOOGLE) {
                        openGoogleMapWithCallback(activity, uniqueMapType, dest, mapResultCallback);
                    } else if (uniqueMapType == NavigationMapType.BAIDU) {
                        openBaiduMap(activity, uniqueMapType, dest);
                    } else if (uniqueMapType == NavigationMapType.GAODE) {
                        openGaodeMap(activity, uniqueMapType, dest);
                    } else if (uniqueMapType == NavigationMapType.TENCENT) {
                        openTencentMap(activity, uniqueMapType, dest);
                    } else if (uniqueMapType == NavigationMapType.NAVER) {
                        openNaverMap(activity, uniqueMapType, dest);
                    } else if (uniqueMapType == NavigationMapType.KAKAO) {
                        openKakaoMap(activity, uniqueMapType, dest);
                    }
                    // GOOGLE is skipped here because openGoogleMapWithTips reports by itself, and
                    // reporting again would send the result twice. Any other type is reported even
                    // if none of the branches above launched an app for it.
                    if (uniqueMapType != NavigationMapType.GOOGLE) {
                        reportMapType(mapResultCallback, uniqueMapType);
                    }
                }
            }
        });
    }


    //endregion

    //region 拉起单个地图的逻辑

    public static String buildBaiduMapUri(NavDestination dest) throws Exception {
        // Baidu gets the raw location plus a coord_type parameter. The other builders convert
        // coordinates with MapAppCoordinateConverter instead.
        NavigationPoint latLng = dest.getConfig();
        // Both the title and the content text come from the destination. The title is required,
        // while the content is optional.
        String addressTitle = NavigationUtils.getNullableText(dest.getType());
        String addressContent = NavigationUtils.getNullableText(dest.getXcid());
        // A missing location or an empty title throws. The launcher catches this and logs it, and
        // no app is opened.
        if (latLng == null || TextUtils.isEmpty(addressTitle)) {
            throw new Exception("latlng or addressTitle cannot be empty");
        }
        // The coordinate type name comes from the destination's own point, and Baidu uses it to
        // interpret the raw latitude and longitude.
        String coordType = NavigationUtils.toCoordTypeName(dest.getConfig().getCoordinateType());
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("baidumap://map/marker?");
        // Latitude comes first; for example, 31.2 and 121.5 give location=31.2,121.5.
        mapUri.append("location=").append(latLng.getLatitude()).append(",").append(latLng.getLongitude());
        mapUri.append("&coord_type=").append(coordType);
        if (!TextUtils.isEmpty(addressTitle)) {
            mapUri.append("&title=").append(addressTitle);
        }
        if (!TextUtils.isEmpty(addressContent)) {
            mapUri.append("&content=").append(addressContent);
        }
        mapUri.append("&traffic=on");
        mapUri.append("&src=andr.baidu.openAPIdemo");
        return mapUri.toString();
    }


    public static String buildGaodeMapUri(NavDestination dest) throws Exception {
        // The point is converted to the GAODE coordinate system first. A null result throws, so no
        // URI is built.
        MapAppPoint latLng = MapAppCoordinateConverter.toMapPoint(dest.getConfig(), NavigationMapType.GAODE);
        if (latLng == null) {
            throw new Exception("latlng cannot be empty");
        }
        String name = NavigationUtils.getNullableText(dest.getType());
        double lat = latLng.getLatitude();
        double lng = latLng.getLongitude();
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("androidamap://viewMap?sourceApplication=ctrip");
        // A null name becomes an empty poiname. For example, a null name at 31.2, 121.5 ends the
        // URI with &poiname=&lat=31.2&lon=121.5&dev=0.
        mapUri.append("&poiname=").append(name == null ? "" : name);
        mapUri.append("&lat=").append(lat);
        mapUri.append("&lon=").append(lng);
        mapUri.append("&dev=0");
        return mapUri.toString();
    }

    /**
     * The query value is addressName when it is non-empty, otherwise "lat,lng" when latLng is
     * non-null, otherwise null. If either of the first two is used, it is prefixed with &query=.
     * The fourth argument is added as query_place_id only when a query exists. Example: empty
     * addressName, point 31.2, 121.5 and fourth argument "abc" give
     * &query=31.2,121.5&query_place_id=abc.
     */
    public static String buildGoogleQuery(MapAppPoint latLng, String title, String addressName, String googleRating) {
        String query = null;
        if (!TextUtils.isEmpty(addressName)) {
            query = addressName;
        }
        if (TextUtils.isEmpty(query) && latLng != null) {
            String latlngStr = latLng.getLatitude() + "," + latLng.getLongitude();
            query = latlngStr;
        }
        if (!TextUtils.isEmpty(query)) {
            query = "&query=" + query;
        }
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(googleRating)) {
            query += "&query_place_id=" + googleRating;
        }
        return query;
    }

    public static String buildGoogleGeoUri(NavDestination dest) throws Exception {
        NavigationPoint ctripLatLng = dest.getConfig();
        MapAppPoint latLng = MapAppCoordinateConverter.toMapPoint(ctripLatLng, NavigationMapType.GOOGLE);
        String addressTitle = NavigationUtils.getNullableText(dest.getType());
        // A non-empty text from getBuCode replaces the title as the label.
        String addressName = NavigationUtils.getText(dest.getBuCode());
        if (latLng == null) {
            throw new Exception("latlng cannot be empty");
        }
        double lat = latLng.getLatitude();
        double lng = latLng.getLongitude();
        if (!TextUtils.isEmpty(addressName)) {
            addressTitle = addressName;
        }
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("geo:");
        // With a label, the form is geo:0,0?q=31.2,121.5(Label). Without one, it is just
        // geo:31.2,121.5.
        if (!TextUtils.isEmpty(addressTitle)) {
            mapUri.append("0,0");
            mapUri.append("?q=");
            mapUri.append(lat).append(",").append(lng);
            mapUri.append("(").append(addressTitle).append(")");
        } else {
            mapUri.append(lat).append(",").append(lng);
        }
        return mapUri.toString();
    }

    /**
     * Called only when getGradeUrl is non-empty (see launchGoogleMapPoi), so in practice the place
     * id is always appended whenever a query is formed.
     */
    public static String buildGoogleSearchUri(NavDestination dest) {
        NavigationPoint ctripLatLng = dest.getConfig();
        MapAppPoint latLng = MapAppCoordinateConverter.toMapPoint(ctripLatLng, NavigationMapType.GOOGLE);
        StringBuilder result = new StringBuilder();
        result.append("https://www.google.com/maps/search/?api=1");
        String addressTitle = NavigationUtils.getNullableText(dest.getType());
        String addressName = NavigationUtils.getText(dest.getBuCode());
        String gradeUrl = dest.getGradeUrl();
        String query = buildGoogleQuery(latLng, addressTitle, addressName, gradeUrl);
        result.append(query);
        return result.toString();
    }

    public static String buildTencentMapUri(NavDestination dest) throws Exception {
        // This builder needs both a converted point and a non-empty title. The address is
        // optional.
        MapAppPoint latlng = MapAppCoordinateConverter.toMapPoint(dest.getConfig(), NavigationMapType.TENCENT);
        String title = NavigationUtils.getNullableText(dest.getType());
        if (latlng == null || TextUtils.isEmpty(title)) {
            throw new Exception("latlng or title cannot be empty");
        }
        String addr = NavigationUtils.getNullableText(dest.getXcid());
        double lat = latlng.getLatitude();
        double lng = latlng.getLongitude();
        StringBuilder mapUri = new StringBuilder();
        mapUri.append("qqmap://map/marker?");
        // Marker fields are joined with semicolons; for example,
        // marker=coord:31.2,121.5;title:T;addr:A.
        mapUri.append("marker=coord:").append(lat).append(",").append(lng);
        if (!TextUtils.isEmpty(title)) {
            mapUri.append(";title:").append(title);
        }
        if (!TextUtils.isEmpty(addr)) {
            mapUri.append(";addr:").append(addr);
        }
        return mapUri.toString();
    }

    /**
     * Each launcher built on this pattern catches any Throwable, including the builder's
     * Exception. On failure, errMsg is set and openUri stays null if the builder itself threw.
     */
    public static void launchBaiduMapPoi(Activity activity, NavigationMapType uniqueMapType, NavDestination dest) {
        String openUri = null;
        String errMsg = null;
        try {
            // The URI is built inside the try block, so a failure here skips the launch and is
            // reported in finally.
            openUri = buildBaiduMapUri(dest);
            Intent intent = new Intent();
            intent.setData(Uri.parse(openUri));
            intent.addFlags(0);
            NavigationUtils.launchIntent(activity, intent, openUri, uniqueMapType, behaviorType);
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = e.toString();
        } finally {
            // the outcome is reported on success too, with errMsg left null
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(behaviorType, "openBaiduMapPoi", uniqueMapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(behaviorType, uniqueMapType, openUri, errMsg);
        }
    }

    public static void launchGaodeMapPoi(Activity activity, NavigationMapType uniqueMapType, NavDestination dest) {
        String openUri = null;
        String errMsg = null;
        try {
            openUri = buildGaodeMapUri(dest);
            // Unlike the Baidu and Tencent launchers, this Intent sets an explicit VIEW action and
            // DEFAULT category. It is also limited to the package of the selected map type.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(openUri));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(uniqueMapType.getPackageName());
            NavigationUtils.launchIntent(activity, intent, openUri, uniqueMapType, behaviorType);
        } catch (Throwable e) {
            errMsg = e.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                // The tag string names the failing operation in the error log. Each launcher
                // passes its own tag.
                MapNavigationTracker.logNavigateError(behaviorType, "openGDMapPoi", uniqueMapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(behaviorType, uniqueMapType, openUri, errMsg);
        }
    }

    public static void openGoogleMapWithTips(final Activity activity, final NavigationMapType uniqueMapType, final NavDestination dest, final MapResultCallback mapResultCallback) {
        // When Google Maps is installed, the tips are skipped and the result is reported right
        // away. With the dialog shown, it is only reported on the positive button. A negative tap
        // reports nothing to the callback.
        if (AppInstallChecker.isAppInstalled(NavigationMapType.GOOGLE.getPackageName())) {
            launchGoogleMapPoi(activity, uniqueMapType, dest);
            sendMapTypeResult(mapResultCallback, uniqueMapType);
            return;
        }
        // Reached only when the package check fails. Even so, a positive tap still tries the
        // launch, and any failure is logged by the launcher.
        GoogleMapNavigationTipsDialog.showTips(activity, new GoogleMapNavigationTipsDialog.TipsActionListener() {

            @Override
            public void onPositiveBtnClick() {
                openGoogleMap(activity, uniqueMapType, dest);
                reportMapType(mapResultCallback, uniqueMapType);
            }

            @Override
            public void onNegativeBtnClick() {
            }
        });
    }

    public static void launchGoogleMapPoi(Activity activity, NavigationMapType uniqueMapType, NavDestination dest) {
        String openUri = null;
        String errMsg = null;
        try {
            // A non-empty getGradeUrl selects the search URI, which can carry the place id.
            // Otherwise the geo URI is built from the point and label.
            String addressName = dest.getGradeUrl();
            if (!TextUtils.isEmpty(addressName)) {
                openUri = buildGoogleSearchUri(dest);
            } else {
                openUri = buildGoogleGeoUri(dest);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Targets the maps activity by explicit class name instead of letting the system
            // choose a handler.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            NavigationUtils.launchIntent(activity, intent, openUri, uniqueMapType, behaviorType);
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = e.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(behaviorType, "openGoogleMapPoi", uniqueMapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(behaviorType, uniqueMapType, openUri, errMsg);
        }
    }

    public static void launchKakaoMap(Activity activity, NavigationMapType uniqueMapType, NavDestination dest) {
        // Delegates completely. URI building and error logging for this map happen inside
        // KakaoMapLauncher, not in this class.
        KakaoMapLauncher.launch(activity, uniqueMapType, dest);
    }

    public static void launchNaverMap(Activity activity, NavigationMapType uniqueMapType, NavDestination dest) {
        // Delegates completely to NaverMapLauncher, so none of this class's error logging applies.
        NaverMapLauncher.launch(activity, uniqueMapType, dest);
    }

    public static void launchTencentMapPoi(Activity activity, NavigationMapType uniqueMapType, NavDestination dest) {
        String openUri = null;
        String errMsg = null;
        try {
            openUri = buildTencentMapUri(dest);
            Intent intent = new Intent();
            intent.setData(Uri.parse(openUri));
            // Adds FLAG_ACTIVITY_NEW_TASK, as the Google launcher does; the Baidu and Gaode
            // launchers do not.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NavigationUtils.launchIntent(activity, intent, openUri, uniqueMapType, behaviorType);
        } catch (Throwable e) {
            e.printStackTrace();
            errMsg = e.toString();
        } finally {
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("openUri", openUri);
                MapNavigationTracker.logNavigateError(behaviorType, "openTencentMapPoi", uniqueMapType, errMsg, extraInfo);
            }
            MapNavigationTracker.logOpenUriError(behaviorType, uniqueMapType, openUri, errMsg);
        }
    }

    //endregion

    //region 入口方法


    public static void showMapPoiMarkerDialog(Activity activity, NavDestination dest, MapResultCallback mapResultCallback) {
        // 记录端上调用记录
        try {
            // Logging runs before the null checks, so dest may still be null here. Any Exception
            // is swallowed so that a serialization problem never stops the dialog.
            String paramJson = JSON.toJSONString(dest);
            // This local variable shadows the static field but holds the same constant.
            CTMapNavigationBehaviorType behaviorType = getBehaviorType();
            CTMapNavigationCallPlatform platform = callPlatform == null ? CTMapNavigationCallPlatform.NATIVE : callPlatform;
            MapNavigationTracker.logNavigateLocation(activity, behaviorType, "popMapPoiMarkerDialog", paramJson, platform);
        } catch (Exception e) {
            // Do nothing
        }
        // Cleared after logging and before validation, so even a call that fails validation
        // consumes the value.
        callPlatform = null;
        if (activity == null || dest == null) {
            // Null input logs an error with no map type and returns without calling the callback.
            MapNavigationTracker.logNavigateError(behaviorType, "popMapPoiMarkerDialog", null, "activity == null or params == null", null);
            return;
        }

        final MapListResult mapListResult = NavigationMapListDataUtil.buildMapListData(behaviorType, dest);
        // A null or empty list logs the installed maps and shows a toast. The callback is not
        // called in this case.
        if (mapListResult.items == null || mapListResult.items.isEmpty()) {
            MapNavigationTracker.logInstalledMaps(behaviorType);
            AppInstallChecker.showToast(MessageBuilder.getText(LocalizedTextFactory.noMapAppTip()));
        } else {
            // The dialog is started through runOnMain, and the callback fires later, once the user
            // acts in the dialog.
            NavigationUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    startNavigation(activity, dest, mapListResult, mapResultCallback);
                }
            });
        }
    }
    //endregion
}
