/*
 * Exposes boolean switches read from the NavigationConfig entry supplied by MapEnvironment, and
 * fetches that JSON again on every call. When the entry is null or a key is absent, each method
 * returns its own default: false for openBeijingMap, openNavigateRecommendFlag and closeNKakaoMap,
 * and true for isJudgeKinmenMatsu, useParamRegionType and useURLEncode.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 导航SDK开关配置
 */
public class NavigationConfig {

    /**
     * 是否能打开北京地图
     */
    public static boolean isOpenBeijingMap() {
        JSONObject config = getNavigationConfig();
        if (config != null) {
            return config.optBoolean("openBeijingMap",
                    false);
        }
        return false;
    }

    /**
     * 是否能打开推荐路线
     */
    public static boolean isOpenNavigateRecommend() {
        JSONObject config = getNavigationConfig();
        if (config != null) {
            return config.optBoolean("openNavigateRecommendFlag", false);
        }
        return false;
    }

    /**
     * 是否判断经纬度位置为金门
     */
    public static boolean isJudgeKinmenMatsu() {
        JSONObject config = getNavigationConfig();
        if (config != null) {
            // The result is true both when the key is absent and when the whole config is null, so
            // turning this check off needs an explicit false.
            return config.optBoolean("isJudgeKinmenMatsu", true);
        }
        return true;
    }

    public static boolean isUseParamRegionType() {
        JSONObject config = getNavigationConfig();
        if (config != null) {
            return config.optBoolean("useParamRegionType", true);
        }
        return true;
    }

    public static boolean isUseUrlEncode() {
        JSONObject config = getNavigationConfig();
        if (config != null) {
            // The JSON key is spelled useURLEncode, which differs from the method name, so the key
            // string must stay as written.
            return config.optBoolean("useURLEncode", true);
        }
        return true;
    }

    public static boolean isCloseNKakaoMap() {
        JSONObject config = getNavigationConfig();
        if (config != null) {
            return config.optBoolean("closeNKakaoMap", false);
        }
        return false;
    }

    public static JSONObject getNavigationConfig() {
        return MapEnvironment.getConfig("NavigationConfig");
    }
}
