/*
 * Compares dotted version strings segment by segment as integers, and reads a remote config flag
 * that decides whether URL mapping is platform-enabled.
 */
package ctrip.business.util;

import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import org.json.JSONObject;

public class Utils {
    /**
     * Compare the two versions. example : curVersion = 7.8.4 ; minVersion = 7.9.1   will be return -1
     *
     * @param curVersion
     * @param minVersion
     * @return if curVersion < minVersion , return -1
     * if curVersion == minVersion , return 0
     * if curVersion  > minVersion , return 1
     */
    public static int compareVersion(String curVersion, String minVersion) {
        // Empty handling comes first: both empty gives 0, only curVersion empty gives -1, and only
        // minVersion empty gives 1.
        if (TextUtils.isEmpty(curVersion) && TextUtils.isEmpty(minVersion)) {
            return 0;
        }
        if (TextUtils.isEmpty(curVersion)) {
            return -1;
        }
        if (TextUtils.isEmpty(minVersion)) {
            return 1;
        }

        String[] curArray;
        String[] minArray;
        int loop, curEnumeration, minEnumeration;

        try {
            curArray = curVersion.split("\\.");
            minArray = minVersion.split("\\.");
            // The loop runs to the longer length and pads the shorter version with 0, so "7.8" and
            // "7.8.0" compare equal. For "7.8.4" against "7.9.1": at i=0, 7 equals 7; at i=1, 8 is
            // less than 9, so the method returns -1.
            loop = curArray.length > minArray.length ? curArray.length : minArray.length;

            for (int i = 0; i < loop; i++) {
                // stringParseInt turns a non-numeric segment into 0, so "7.a" compares equal to
                // "7.0".
                curEnumeration = i < curArray.length ? Utils.stringParseInt(curArray[i]) : 0;
                minEnumeration = i < minArray.length ? Utils.stringParseInt(minArray[i]) : 0;

                if (curEnumeration > minEnumeration) {
                    return 1;
                } else if (curEnumeration < minEnumeration) {
                    return -1;
                }
            }
        } catch (Exception e) {
            // Any exception during splitting or comparing falls through to the 0 below, reporting
            // the two versions as equal.
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns 0 for an empty or unparsable value instead of throwing, which keeps compareVersion
     * going on malformed segments.
     */
    private static int stringParseInt(String value) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isUrlMappingSupportPlatform(){

        //默认是支持平台化的
        boolean defaultCanSupportPlatform = true;
        try {
            // The "supportPlatform" boolean is read from the "UrlMappingConfig" category. A
            // missing model, missing JSON, missing key or any exception each leave the result
            // true.
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("UrlMappingConfig");
            if (configModel != null) {
                JSONObject value = configModel.configJSON();
                if (value != null ){
                    defaultCanSupportPlatform = value.optBoolean("supportPlatform", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultCanSupportPlatform;
    }
}
