/*
 * Reads bundle values as strings, with a default for missing data.
 */
package ctrip.business.pic.support;

import android.os.Bundle;

/**
 * 获取参数工具类
 *
 */
public class ArgumentsUtil {
    public static final String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }

        // Any non-null type is converted with toString; for example, an Integer 5 gives "5".
        Object value = bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }
}
