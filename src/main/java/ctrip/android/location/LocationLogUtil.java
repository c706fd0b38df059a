/*
 * Gathers the location module's logging and telemetry helpers. Logcat output under one tag is
 * gated by a switch that stays off until setLogEnable(true). logLocationFail turns a failure into
 * a tagged o_location_fail metric whose value is the elapsed time in seconds, and hands it to
 * logMonitor, which reaches UBTMobileAgent through reflection. The two updateUBTGlobal methods
 * push city or GPS details into the UBT environment at most once per process, guarded by static
 * flags.
 */
package ctrip.android.location;

import android.text.TextUtils;
import android.util.Log;

import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.foundation.util.UBTLogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class LocationLogUtil {
    public static final String TAG = "CTLocation_Tag";
    /**
     * hasUpdate guards the GPS push and lbsHasUpdate guards the city push; each is set once and
     * never reset here.
     */
    private static boolean hasUpdate = false;
    private static boolean lbsHasUpdate = false;
    /**
     * False until setLogEnable is called, so every log method below is silent by default.
     */
    private static boolean mLogEnable;

    public static void logDebug(String message) {
        if (mLogEnable) {
            Log.d("CTLocation_Tag", message);
        }
    }

    public static void logError(String message) {
        if (mLogEnable) {
            Log.e("CTLocation_Tag", message);
        }
    }

    public static void d(String message) {
        logDebug(message);
    }

    public static void i(String message) {
        if (mLogEnable) {
            Log.i("CTLocation_Tag", message);
        }
    }

    public static void e(String message) {
        logError(message);
    }

    /**
     * Drops the text after the last hyphen: "hotel-list-detail" becomes "hotel-list" and "abc-"
     * becomes "abc". Null, empty and hyphen-free values come back unchanged.
     */
    public static String formatLocationBizType(String bizType) {
        try {
            if (TextUtils.isEmpty(bizType)) return bizType;
            if (bizType.contains("-")) {
                int last = bizType.lastIndexOf("-");
                if (last >= 0) bizType = bizType.substring(0, last);
            }
        } catch (Exception e) {
        }
        return bizType;
    }
    /**
     * Maps each listed fail type to a code from 1 to 9, and any other type to 0. A null type
     * throws from the switch, and logLocationFail catches that.
     */
    public static int formatTypeCode(CTLocation.CTLocationFailType type) {
        int code = 0;
        switch (type) {
            case CTLocationFailTypeNotEnabled:
                code = 1;  // 系统定位服务关闭
                break;
            case CTLocationFailTypeCoordinate:
                code = 2;   // 无法获取当前定位坐标
                break;
            case CTLocationFailTypeTimeout:
                code = 3; // 定位超时
                break;
            case CTLocationFailTypeGeoAddress:
                code = 4;
                break;
            case CTLocationFailTypeCtripCity:
                code = 5;
                break;
            case CTLocationFailTypeKeyError:
                code = 6;
                break;
            case CTLocationFailTypeManualTypeNotAllow:
                code = 7;
                break;
            case CTLocationFailTypePrivacyRestrictedMode: // 隐私合规模式下调用
                code = 8;
                break;
            case CTLocationFailTypeCacheExpire: // 缓存过期
                code = 9;
                break;
            default:
                code = 0;
                break;
        }
        return code;
    }
    public static void logLocationFail(CTLocation.CTLocationFailType type, String bizType, CTLocationType locationType,
                                       long sequenceID, String rawErrorReason, Map<String, Object> extras, long startTime) {
        try {
            Map<String, Object> params = new HashMap<>();
            // failType carries the numeric code and failReason the enum name, so both forms are
            // reported.
            params.put("failType", formatTypeCode(type));
            params.put("failReason", String.valueOf(type));
            params.put("sequenceId", sequenceID);
            params.put("locationType", locationType != null ? locationType.name() : "");
            params.put("biztype", formatLocationBizType(bizType));
            params.put("rawErrorReason", rawErrorReason);
            params.put("bdLocationHighAccuracy", CTLocationConfig.isBdLocationHighAccuracy() ? "1" : "0");
            params.put("currentTimeZone", TimeZone.getDefault().getID());
            params.put("locationPolicy", CTLocationConfig.getLocationPolicy().getDescription());

            // Extras are added last, so an extra with the same key replaces the standard tag.
            if (extras != null && !extras.isEmpty()) params.putAll(extras);
            // if startTime<=0, use now
            if (startTime <= 0) startTime = System.currentTimeMillis();
            // Elapsed time in seconds; e.g. a start 2,500 ms ago gives 2.5, and a startTime of
            // zero or less gives about 0.
            float locationTimeInterval = (System.currentTimeMillis() - startTime) / 1000.0f;
            logMonitor("o_location_fail", (double) locationTimeInterval, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射调用 UBTMobileAgent 上报监控埋点
    public static void logMonitor(String metricName, Number value, Map<String, Object> tags) {
        try {
            Class<?> clazz = UBTMobileAgent.class;
            // getInstance is static, so invoke ignores the clazz passed as receiver. Any failure
            // here, such as a missing method, is caught and only logged, and only when logging is
            // enabled.
            Method getInstanceMethod = clazz.getMethod("getInstance");
            Object instance = getInstanceMethod.invoke(clazz);

            Method trackMonitorMethod = clazz.getMethod("trackMonitor",
                    String.class, Number.class, Map.class);
            trackMonitorMethod.invoke(instance, metricName, value, tags);

        } catch (Exception e) {
            logError(e.toString());
        }
    }

    public static void setLogEnable(boolean logEnable) {
        LocationLogUtil.mLogEnable = logEnable;
    }

    public static void updateUBTGlobalCityInfo(String country, String province, String city, String cityID) {
        try {
            // Only the first successful call takes effect; if setEnvironmentWithParams throws, the
            // flag stays false and a later call tries again.
            if (lbsHasUpdate) return;
            Map<String, Object> tags = new HashMap<>();
            tags.put("country", country);
            tags.put("province", province);
            tags.put("city", city);
            tags.put("cityID", cityID);
            UBTLogUtil.setEnvironmentWithParams(tags);
            lbsHasUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUBTGlobalGPSInfo(String latStr, String lonStr) {
        // Skipped when both coordinates are null or empty. One non-empty value is enough, and the
        // other is still sent as given.
        if (!hasUpdate && (!TextUtils.isEmpty(latStr) || !TextUtils.isEmpty(lonStr))) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("lat", latStr);
            tags.put("long", lonStr);
            UBTLogUtil.setEnvironmentWithParams(tags);
            hasUpdate = true;
        }
    }
}
