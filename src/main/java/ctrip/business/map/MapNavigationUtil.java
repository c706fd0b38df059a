/*
 * Starts an installed map app (Baidu, Gaode, Tencent or Google) with a route from an origin to a
 * destination. getInstance stores the Context in a static field, so it must be called before
 * openNavigation. openNavigation reads the destination coordinates from a Bundle and picks a
 * private opener by a case-insensitive type name. Except for Baidu, each opener parses the
 * coordinate strings, converts the points to the target app's coordinate system, builds that app's
 * URI and starts an activity. Baidu instead receives the raw strings together with a coord_type
 * parameter.
 */
package ctrip.business.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.map.CtripMapLatLng;
import ctrip.android.map.model.MapType;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.geo.convert.GeoType;

import unnamed.MapResources;
import unnamed.MapLogUtil;
import unnamed.MapLatLngConverter;

/**
 * 调用三方地图（百度、高德、腾讯、谷歌）应用进行导航的工具类.
 */
@Deprecated
public class MapNavigationUtil {

    /**
     * Eager singleton: every getInstance call returns this one object.
     */
    private static MapNavigationUtil instance = new MapNavigationUtil();

    /**
     * Static and replaced by each getInstance call, so all later navigation uses the Context that
     * was passed most recently.
     */
    private static Context mContext;

    /**
     * Holds the last Bundle given to openNavigation; the openers read the destination from it
     * through their arguments.
     */
    private Bundle mCoordsData;

    /**
     * Baidu's default mode when no travel mode is given.
     */
    private final String NAVIGATE_MODE_DRIV = "driving";

    private static final String NAVIGATE_MODE_TRANS = "transit";

    private static final String NAVIGATE_MODE_WALK = "walking";

    /**
     * Compared against the Gaode app's integer versionCode. An app that is not installed reports
     * 0, which is below this value.
     */
    private static final double AUTO_NAVI_SUPPORT_MIN_VERSION_CODE = 153.0;

    public static int NormalNav = 1;

    public static int OverseaNav = 2;

    private MapNavigationUtil() {
    }

    /**
     * 谷歌导航模式: r：公共交通，w：步行，其余为 driving.
     */
    private static String convertGoogleNavigationMode(String mode) {
        // Any mode other than transit or walking, including null, maps to "driving". For example,
        // "walking" gives "w" and "bike" gives "driving".
        String googleMapMode = "driving";
        if (NAVIGATE_MODE_TRANS.equals(mode)) {
            googleMapMode = "r";
        } else if (NAVIGATE_MODE_WALK.equals(mode)) {
            googleMapMode = "w";
        }

        return googleMapMode;
    }

    /**
     * 腾讯导航模式
     */
    private static String convertTenCentNavigationMode(String mode) {
        // Same mapping rules as the Google version but with Tencent's words: transit gives bus,
        // walking gives walk, and anything else, including null, gives drive.
        String googleMapMode = "drive";
        if (NAVIGATE_MODE_TRANS.equals(mode)) {
            googleMapMode = "bus";
        } else if (NAVIGATE_MODE_WALK.equals(mode)) {
            googleMapMode = "walk";
        }

        return googleMapMode;
    }

    @Deprecated
    public static MapNavigationUtil getInstance(Context context) {
        // Overwrites the shared static Context for every caller of this singleton.
        mContext = context;
        MapLogUtil.logComponentApiCall(false, MapNavigationUtil.class, "getInstance");
        return instance;
    }

    /**
     * 打开高德地图导航
     */
    private void openAutoNaviMap(String sourcePointlon, String sourcePointLat,
                                 String originName, String destinationPointlon,
                                 String destinationPointlat, String destinationPoint,
                                 String coordinatetype, String mTravleMode,
                                 boolean useCurrentLocation) {
        try {
            // The destination strings are required here, while the origin may be left empty when
            // useCurrentLocation is true.
            if (TextUtils.isEmpty(destinationPointlat) || TextUtils.isEmpty(destinationPointlon)) {
                CommonUtil.showToast("导航信息获取失败，暂时无法导航，建议检查手机内存或者网络后再试");
                return;
            }
            // Either point is null if its latitude or longitude string is empty.
            CtripMapLatLng sourcePoint = parseLatlngFromStr(sourcePointLat, sourcePointlon,
                    coordinatetype);
            CtripMapLatLng destPoint = parseLatlngFromStr(destinationPointlat,
                    destinationPointlon, coordinatetype);
            // Stops without a message when the origin is missing and current location is not
            // allowed, or when the destination could not be built.
            if ((sourcePoint == null && !useCurrentLocation) || destPoint == null) {
                return;
            }

            // Converts both points into Gaode's coordinate system, using the coordinate type set
            // by parseLatlngFromStr.
            CtripMapLatLng sourceLatlng = MapLatLngConverter.convertCoordinateWithLocation(
                    sourcePoint, MapType.GAODE);
            CtripMapLatLng destLatlng = MapLatLngConverter.convertCoordinateWithLocation(
                    destPoint, MapType.GAODE);

            LogUtil.d("toLatitude:" + destinationPointlat + "toLongitude:" + destinationPointlon);

            // getVersionCode returns 0 when the package is missing, so an absent app also takes
            // the unsupported-tip branch.
            double autoNaviVersionNo = getVersionCode(mContext, "com.autonavi.minimap");
            LogUtil.d("versionNo:" + autoNaviVersionNo);
            // Example: versionCode 150 is below 153.0, so a tip is shown and no intent is sent.
            if (autoNaviVersionNo < AUTO_NAVI_SUPPORT_MIN_VERSION_CODE) {
                CommonUtil.showToast(mContext
                        .getString(MapResources.map_navigation_not_support_tip));
                return;
            }

            StringBuffer autoNavgationRequestUrl = new StringBuffer();
            autoNavgationRequestUrl.append("androidamap://route");
            autoNavgationRequestUrl.append("?sourceApplication=travelapp");
            autoNavgationRequestUrl.append("&" + "slat=" + sourceLatlng.getLatitude()
                    + "&slon=" + sourceLatlng.getLongitude());
            // An empty name falls back to the fixed labels for origin and destination.
            autoNavgationRequestUrl.append("&" + "sname="
                    + (!TextUtils.isEmpty(originName) ? originName : "起点"));

            autoNavgationRequestUrl.append("&" + "dlat="
                    + destLatlng.getLatitude() + "&dlon="
                    + destLatlng.getLongitude());

            autoNavgationRequestUrl.append("&" + "dname="
                    + (!TextUtils.isEmpty(destinationPoint) ? destinationPoint : "终点"));
            autoNavgationRequestUrl.append("&" + "dev" + "=" + 0);
            autoNavgationRequestUrl.append("&" + "m" + "=" + 0);

            // The travel mode is matched case-insensitively: transit gives t=1, walking gives t=4,
            // and anything else or an empty value gives t=2. openNavigation passes null, so it
            // always gets 2.
            int type;
            if (!TextUtils.isEmpty(mTravleMode)) {
                if ("transit".equalsIgnoreCase(mTravleMode)) {
                    type = 1;
                } else if ("walking".equalsIgnoreCase(mTravleMode)) {
                    type = 4;
                } else {
                    type = 2;
                }
            } else {
                type = 2;
            }

            autoNavgationRequestUrl.append("&" + "t" + "=" + type);
            // setPackage pins the intent to the Gaode app so no other handler of the scheme
            // receives it.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(autoNavgationRequestUrl
                    .toString()));
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage("com.autonavi.minimap");

            mContext.startActivity(intent);
        } catch (Exception e) {
            // Any exception thrown while building or starting the intent ends in the same
            // unsupported tip.
            LogUtil.e("start auto naviMap exception:" + e);
            CommonUtil.showToast(mContext
                    .getString(MapResources.map_navigation_not_support_tip));
        }
    }

    /**
     * 启动百度导航.
     */
    private void openBaiduMap(String sourcePointlon, String sourcePointlat,
                              String originName, String destinationPointlon,
                              String destinationPointlat, String destinationPoint,
                              String coordinatetype, String mTravleMode) {
        // Baidu gets the coordinate strings unconverted and parses nothing itself; the coordinate
        // system travels in coord_type.
        Intent intent = null;
        try {
            StringBuffer baiduRequestUrlBuffer = new StringBuffer();
            baiduRequestUrlBuffer.append("intent://map/direction?");
            String origin = "起点";
            if (!TextUtils.isEmpty(originName)) {
                origin = originName;
            }
            // The origin is written as latlng:lat,lon|name:…, with latitude first even though the
            // parameter list puts longitude first.
            baiduRequestUrlBuffer.append("origin=latlng:");
            baiduRequestUrlBuffer.append(sourcePointlat + "," + sourcePointlon);
            baiduRequestUrlBuffer.append("|name:" + origin);

            baiduRequestUrlBuffer.append("&destination=");
            // The latlng part of the destination is left out unless both strings are non-empty;
            // the name part is always written.
            if (!StringUtil.emptyOrNull(destinationPointlat)
                    && !StringUtil.emptyOrNull(destinationPointlon)) {
                baiduRequestUrlBuffer.append("latlng:");
                baiduRequestUrlBuffer.append(destinationPointlat + ","
                        + destinationPointlon);
            }
            if (!TextUtils.isEmpty(destinationPoint)) {
                baiduRequestUrlBuffer.append("|name:" + destinationPoint);
            } else {
                baiduRequestUrlBuffer.append("|name:" + "终点");
            }

            // An empty mode becomes "driving"; a non-empty value is passed to Baidu as it is.
            String mode = NAVIGATE_MODE_DRIV;
            if (!TextUtils.isEmpty(mTravleMode)) {
                mode = mTravleMode;
            }

            baiduRequestUrlBuffer.append(String.format("&mode=%s", mode));
            // An empty or null coordinate type is sent as gcj02.
            if (!StringUtil.emptyOrNull(coordinatetype)) {
                baiduRequestUrlBuffer.append("&coord_type=" + coordinatetype);
            } else {
                baiduRequestUrlBuffer.append("&coord_type=" + "gcj02");
            }
            baiduRequestUrlBuffer.append("&src=travelapp|travelappWiress");
            baiduRequestUrlBuffer.append("#Intent;"
                    + "scheme=bdapp;"
                    + "package=com.baidu.BaiduMap;"
                    + "end");

            LogUtil.d("baidu intentUri" + baiduRequestUrlBuffer.toString());
            // Intent.getIntent parses the intent-URI syntax built above; the NEW_TASK flag allows
            // the start from a non-Activity Context.
            intent = Intent.getIntent(baiduRequestUrlBuffer.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            CommonUtil.showToast(mContext
                    .getString(MapResources.map_navigation_not_support_tip));
        }

        mContext.startActivity(intent); // 启动调用
    }

    /**
     * 打开谷歌地图导航
     */
    private void openGoogleMap(boolean needCurrentLocation,
                               String sourcePointlon, String sourcePointlat,
                               String originPonit, String destinationPointlon,
                               String destinationPointlat,
                               String destinationPoint, String coordinatetype,
                               String mTravleMode, String sourcePointAddr,
                               String destinationPointAddr) {
        // Only the destination strings are required; the origin is used only when
        // needCurrentLocation is false.
        if (TextUtils.isEmpty(destinationPointlat)
                || TextUtils.isEmpty(destinationPointlon)) {
            CommonUtil.showToast("导航信息获取失败，暂时无法导航，建议检查手机内存或者网络后再试");
            return;
        }

        CtripMapLatLng sourcePoint = parseLatlngFromStr(sourcePointlat, sourcePointlon,
                coordinatetype);
        CtripMapLatLng destPoint = parseLatlngFromStr(destinationPointlat,
                destinationPointlon, coordinatetype);
        // A missing destination ends the method silently, after the empty-string check above has
        // already handled the shown-tip case.
        if (destPoint == null) {
            return;
        }

        // The origin is converted even when it is null; a null result matters only in the branch
        // that needs an origin.
        CtripMapLatLng nativeLatLng = MapLatLngConverter.convertCoordinateWithLocation(
                sourcePoint, MapType.GOOGLE);
        CtripMapLatLng destLatlng = MapLatLngConverter.convertCoordinateWithLocation(
                destPoint, MapType.GOOGLE);

        StringBuffer googleRequsturlBuffer = new StringBuffer(); // 创建字符串变量
        googleRequsturlBuffer.append("http://maps.google.com/maps?");
        String daddr;
        // A non-empty destination address replaces the converted coordinates in daddr.
        if (TextUtils.isEmpty(destinationPointAddr)) {
            daddr = "daddr=" + destLatlng.getLatitude() + ","
                    + destLatlng.getLongitude();
        } else {
            daddr = "daddr=" + destinationPointAddr;
        }

        // With needCurrentLocation set, the URL has only daddr, so the route starts where the
        // device is.
        if (needCurrentLocation) {// 默认当前位置到目的地
            googleRequsturlBuffer.append(daddr);
        } else {
            // Without a current-location start, a missing origin point ends the method without a
            // message.
            if (nativeLatLng == null)
                return;

            String saddr;
            if (!TextUtils.isEmpty(sourcePointAddr)) {
                saddr = "saddr=" + sourcePointAddr;
            } else {
                saddr = "saddr=" + nativeLatLng.getLatitude() + ","
                        + nativeLatLng.getLongitude();
            }

            googleRequsturlBuffer.append(saddr);
            googleRequsturlBuffer.append("&" + daddr);
        }

        // dirflg comes from convertGoogleNavigationMode; the null mode passed by openNavigation
        // yields "driving".
        googleRequsturlBuffer.append(String.format("&dirflg=%s",
                convertGoogleNavigationMode(mTravleMode)));
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(googleRequsturlBuffer
                .toString()));
        intent.addFlags(0);
        // Targets the Google Maps activity by explicit class name, so the http URL is not offered
        // to a browser.
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("start google map exception:" + e);
            CommonUtil.showToast(mContext
                    .getString(MapResources.map_navigation_not_support_tip));
        }
    }

    /**
     * 启动腾讯导航
     */
    private void openTenCentGuideMap(String sourcePointlon, String sourcePointlat,
                                     String originName, String destPointlon,
                                     String destPointlat, String destintionPoint,
                                     String coordinatetype, String mTravleMode,
                                     boolean useCurrentLocation) {
        try {
            // Same required-destination rule as the Gaode opener.
            if (TextUtils.isEmpty(destPointlat) || TextUtils.isEmpty(destPointlon)) {
                CommonUtil.showToast("导航信息获取失败，暂时无法导航，建议检查手机内存或者网络后再试");
                return;
            }
            CtripMapLatLng sourcePoint = parseLatlngFromStr(sourcePointlat, sourcePointlon,
                    coordinatetype);
            CtripMapLatLng destPoint = parseLatlngFromStr(destPointlat,
                    destPointlon, coordinatetype);
            // Same early return as the Gaode opener: no origin without current location, or no
            // destination.
            if ((sourcePoint == null && !useCurrentLocation) || destPoint == null) {
                return;
            }

            CtripMapLatLng sourceLatlng = MapLatLngConverter.convertCoordinateWithLocation(
                    sourcePoint, MapType.TENCENT);
            CtripMapLatLng destLatlng = MapLatLngConverter.convertCoordinateWithLocation(
                    destPoint, MapType.TENCENT);

            // A null converted point becomes 0,0 here instead of being dereferenced.
            double slat = sourceLatlng != null ? sourceLatlng.getLatitude() : 0;
            double slot = sourceLatlng != null ? sourceLatlng.getLongitude() : 0;
            double dlat = destLatlng != null ? destLatlng.getLatitude() : 0;
            double dlot = destLatlng != null ? destLatlng.getLongitude() : 0;
            // An origin at exactly 0,0 is treated as unknown. Example: when the source converts to
            // null, slat and slot are 0, so fromcoord becomes CurrentLocation.
            if (!useCurrentLocation && 0 == slat && 0 == slot) {
                useCurrentLocation = true;
            }
            // The names are concatenated unescaped, and a null name appears as the text "null" in
            // the URI.
            String fromcoord = useCurrentLocation ? "CurrentLocation" : slat + "," + slot;
            String intent = "qqmap://map/routeplan?" + "type=" + convertTenCentNavigationMode(
                    mTravleMode) + "&from=" + originName + "&fromcoord=" + fromcoord + "&to=" +
                    destintionPoint + "&tocoord=" + dlat + "," + dlot;

            Intent mIntent = new Intent();
            mIntent.setData(Uri.parse(intent));
            mContext.startActivity(mIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a point from strings and tags it with a coordinate type for the converters.
     */
    private CtripMapLatLng parseLatlngFromStr(String lat, String lon, String coordinateType) {
        CtripMapLatLng res = null;
        // Returns null when either string is null or empty; otherwise an object is always
        // returned.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            res = new CtripMapLatLng();
            try {
                // On a number that cannot be parsed, the trace is printed and the object is still
                // returned without the new coordinates.
                res.setLatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The type is matched case-insensitively: "bd09ll" and "BD09" both give BD09. Any
            // other string, or null, gives UNKNOWN.
            if ("BD09".equalsIgnoreCase(coordinateType) || "bd09ll".equalsIgnoreCase(coordinateType)) {
                res.setCoordinateType(GeoType.BD09);
            } else if ("WGS84".equalsIgnoreCase(coordinateType)) {
                res.setCoordinateType(GeoType.WGS84);
            } else if ("GCJ02".equalsIgnoreCase(coordinateType)) {
                res.setCoordinateType(GeoType.GCJ02);
            } else {
                res.setCoordinateType(GeoType.UNKNOWN);
            }
        }
        return res;
    }

    /**
     * @param type             type为地图类型
     * @param sourcePointlon   起点经度
     * @param sourcePointlat   起点纬度
     * @param originName       起点地址或名称
     * @param data             目的地坐标（mGeoLongStr、mGeoLatStr）
     * @param destinationPoint 目的地名称或地址
     * @param coordinateType   坐标类型
     */
    @Deprecated
    public void openNavigation(String type, String sourcePointlon,
                               String sourcePointlat, String originName,
                               Bundle data, String destinationPoint,
                               String coordinateType) {
        MapLogUtil.logComponentApiCall(false, MapNavigationUtil.class, "openNavigation");

        LogUtil.d("openNavigation params :" + type + " " + sourcePointlon + " " + data.toString());

        // data must not be null, since it is logged and sized before any check.
        mCoordsData = data;

        // An empty Bundle ends the call before any app is opened.
        if (data.size() <= 0) {
            return;
        }

        // The type name is matched case-insensitively, and an unknown type does nothing. Every
        // branch passes a null travel mode and reads the destination from the keys mGeoLongStr and
        // mGeoLatStr, longitude first.
        if ("BaiduMap".equalsIgnoreCase(type)) {
            openBaiduMap(sourcePointlon, sourcePointlat, originName, mCoordsData
                    .getString("mGeoLongStr"), mCoordsData.getString("mGeoLatStr"), destinationPoint,
                    coordinateType, null);

        } else if ("GoogleMap".equalsIgnoreCase(type)) {
            openGoogleMap(false, sourcePointlon, sourcePointlat, originName,
                    mCoordsData.getString("mGeoLongStr"), mCoordsData.getString("mGeoLatStr"),
                    destinationPoint, coordinateType, null, null, null);

        } else if ("AMap".equalsIgnoreCase(type)) {// 高德地图

            openAutoNaviMap(sourcePointlon, sourcePointlat, originName, mCoordsData
                    .getString("mGeoLongStr"), mCoordsData.getString("mGeoLatStr"), destinationPoint,
                    coordinateType, null, false);

        } else if ("TencentMap".equalsIgnoreCase(type)) {
            openTenCentGuideMap(sourcePointlon, sourcePointlat, originName, mCoordsData
                    .getString("mGeoLongStr"), mCoordsData.getString("mGeoLatStr"), destinationPoint,
                    coordinateType, null, false);
        }
    }

    /**
     * 谷歌地图到导航接口.
     */

    private void openGoogleMap(String sourcePointlon,
                               String sourcePointlat, String originPonit,
                               String destinationPointlon, String destinationPointlat,
                               String destinationPoint, String directionsmode) {

        // Builds the route URL straight from the given strings, with no parsing or coordinate
        // conversion.
        if (TextUtils.isEmpty(destinationPointlat)
                || TextUtils.isEmpty(destinationPointlon)) {
            CommonUtil.showToast("导航信息获取失败，暂时无法导航，建议检查手机内存或者网络后再试");
            return;
        }

        StringBuffer googleRequsturlBuffer = new StringBuffer(); // 创建字符串变量
        googleRequsturlBuffer.append("http://maps.google.com/maps?");

        // Empty origin strings are still written, which gives a saddr value of only ",".
        googleRequsturlBuffer.append("saddr=" + sourcePointlat + "," + sourcePointlon);
        googleRequsturlBuffer.append("&daddr=" + destinationPointlat + ","
                + destinationPointlon);

        // directionsmode is appended only when it is non-empty; otherwise the URL has no mode at
        // all.
        if (!TextUtils.isEmpty(directionsmode)) {
            googleRequsturlBuffer.append(String.format("&directionsmode=%s",
                    directionsmode));
        }

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(googleRequsturlBuffer
                .toString()));
        intent.addFlags(0);
        intent.setClassName("com.google.android.apps.maps",
                "com.google.android.maps.MapsActivity");
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("start google map exception:" + e);
            CommonUtil.showToast(mContext
                    .getString(MapResources.map_navigation_not_support_tip));
        }
    }

    /**
     * 获取APP的版本号.
     */
    private int getVersionCode(Context context, String pkgName) {
        // Looks up the installed package with no extra flags.
        PackageManager mPackageManager = context.getPackageManager();
        PackageInfo mPackageInfo = null;
        int versionCode = 0;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(pkgName, 0);
            // The value stays 0 when the package is not found.
            versionCode = mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
