package com.ctrip.ibu.localization.shark.util;

import android.text.TextUtils;

import com.ctrip.ibu.localization.Shark;

import java.util.Locale;

public class VersionUtil {

    /**
     * 版本号的格式假定为17.7.7-red01这样，符合大版本.中版本.小版本-日期
     *
     * @param version 版本号
     * @return double类型的版本号
     */
    public static double versionCode(String version) {
        if (!TextUtils.isEmpty(version)) {
            String versionL = version.contains("-") ? version.substring(0, version.indexOf("-")) : version;
            String[] numbers = versionL.split("\\.");
            // "17.7.7-red01" gives 1700 + 7 + 0.007 = 1707.007. At least three numeric parts are
            // needed before "-"; fewer throw.
            return Double.valueOf(numbers[0]) * 100 + Double.valueOf(numbers[1]) + Double.valueOf(numbers[2]) / 1000d;
        } else {
            return 0;
        }
    }

    public static String versionCodeString(String version) {
        // Locale.CHINA fixes "." as the decimal separator so the result parses, e.g. "1707.007".
        String versionStr = String.format(Locale.CHINA, "%.3f", versionCode(version));
        try {
            Float.parseFloat(versionStr);
            return versionStr;
        } catch (Throwable e) {
            // A formatted text that does not parse back falls back to the double's own text,
            // which always uses "." (e.g. "1707.007").
            Shark.getConfiguration();
            return String.valueOf(versionCode(version));
        }
    }

}
