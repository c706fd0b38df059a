/*
 * Reads system properties by calling android.os.SystemProperties.get through ReflectHelper, and
 * uses that to test one debug-on property.
 */
package unnamed;

import android.text.TextUtils;

public class SystemPropertiesHelper {
    private static final String TAG = "SystemPropertiesUtil";
    private static final String KEY_HUAWEI_DEBUG_ON = "persist.sys.huawei.debug.on";

    /**
     * 获取属性
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = (String) ReflectHelper.forName("android.os.SystemProperties")
                .invoke("get", key, defaultValue)
                .getResult();

        // A null or empty result falls back to defaultValue.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    public static boolean isHuaweiDebugOn() {
        String systemProperty = getSystemProperty(KEY_HUAWEI_DEBUG_ON, "0");
        LogHelper.d(TAG,"debugOnFlag is:" + systemProperty);
        // Only the exact value "1" counts as on; a missing property reads as "0".
        boolean enable = "1".equals(systemProperty);
        return enable;
    }
}
