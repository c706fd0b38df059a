/*
 * Reads two boolean switches from the "shareConfig" mobile config category, whose content is
 * parsed as JSON with fastjson. Each switch falls back to true when the config or the key is
 * absent or reading throws.
 */
package ctrip.android.basebusiness.ui.picker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

class DateTimePickerConfigSwitch {
    private static Boolean useGMT8Boolean = null;
    /**
     * The config is read again on every call, so a change takes effect on the next call.
     */
    public static boolean useCopyInputCalendar() {
        boolean useCopyInputCalendar = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("shareConfig");
            if (config != null) {
                JSONObject json = JSON.parseObject(config.configContent);
                if (json.containsKey("useCopyInputCalendar")) {
                    useCopyInputCalendar = json.getBooleanValue("useCopyInputCalendar");
                }
            }
        } catch (Throwable e) {
            useCopyInputCalendar = true;
        }
        return useCopyInputCalendar;
    }

    /**
     * The first result is cached in useGMT8Boolean, including the default true for an absent
     * config or key. An exception returns true without caching it, so later calls read the config
     * again.
     */
    public static boolean useGMT8() {
        try {
        	if (useGMT8Boolean != null) {
        		return useGMT8Boolean;
			}
            CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory("shareConfig");
            if (config != null) {
                JSONObject json = JSON.parseObject(config.configContent);
				if (json.containsKey("useGMT8")) {
					useGMT8Boolean = json.getBooleanValue("useGMT8");
				} else {
					useGMT8Boolean = true;
				}
            } else {
				useGMT8Boolean = true;
			}
        } catch (Throwable ignore) {
            return true;
        }
        return useGMT8Boolean;
    }
}
