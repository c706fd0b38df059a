/*
 * Forwards named actions, with optional properties, to UBTLogUtil.logAction, and drops any call
 * whose action name is null or empty.
 */
package ctrip.business.pic.support;

import android.text.TextUtils;

import ctrip.foundation.util.UBTLogUtil;

import java.util.Map;

/**
 * description: 移动端埋点工具
 */
public class TraceUtil {
    public static void write(String actionName) {
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        // The one-argument form sends null as the properties.
        UBTLogUtil.logAction(actionName, null);
    }

    public static void write(String actionName, Map<String, Object> properties) {
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        UBTLogUtil.logAction(actionName, properties);
    }

    /**
     * 切换PageCode，目前不做任何处理
     * @param pageCode
     */
    public static void changePageCode(String pageCode) {
        if (TextUtils.isEmpty(pageCode)) {
        }
    }
}
