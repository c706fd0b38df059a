/*
 * Builds a JSON string that describes the current screen from a ConfigProvider and the current
 * page reported by UBTMobileAgent, logging a failure instead of throwing it.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import ctrip.foundation.util.LogUtil;

public class ActivityInfoCollector {
    public static String collectActivityInfo(ConfigProvider configProvider) {
        JSONObject activityJson = new JSONObject();
        try {
            activityJson.put("activityName", configProvider.getActivityName());
            if (configProvider.getFragmentName() != null) {
                activityJson.put("fragmentName", configProvider.getFragmentName());
                // lastUrl is only added when a fragmentName is present.
                if (configProvider.getLastUrl() != null) {
                    activityJson.put("lastUrl", configProvider.getLastUrl());
                }
            }
            // putAll runs last, so a key in the page map, activityName included, overwrites the
            // value set above; after an exception the partly filled object is still returned.
            activityJson.putAll(UBTMobileAgent.getInstance().getCurrentPage());
        } catch (Exception e) {
            LogUtil.e("CTRIP_CRASH", "error when collect activity", e);
        }
        return activityJson.toString();
    }
}
