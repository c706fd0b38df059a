/*
 * Decides once per process whether the filter engine accepts the licence text in the app assets,
 * and keeps a success in a static flag. The licence is read line by line; a stored activation code
 * is checked against it, and when there is none or it is refused, the engine generates a new code,
 * which is saved in private preferences and checked again. Only a successful check is cached, so a
 * refusal or an exception is tried again on the next call. A separate method reads a boolean
 * switch from the "imagesdit" mobile config.
 */
package ctrip.base.ui.imageeditor.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.softsugar.stmobile.STMobileAuthentificationNative;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

/**
 * Licence check of the filter engine: the licence file shipped in the assets must be accepted by
 * the engine before any filter is used.
 */
public class STLicenseUtils {

    private static final String LICENSE_NAME = "SenseME.lic";
    private static final String PREF_ACTIVATE_CODE_FILE = "activate_code_file";
    private static final String PREF_ACTIVATE_CODE = "activate_code";
    private static final int ST_OK = 0;

    /**
     * Only becomes true after the engine accepts an activation code; it is written only inside the
     * synchronized checkLicense, and volatile makes the value visible to other threads.
     */
    private static volatile boolean licenseChecked = false;

    /**
     * True once the engine has accepted the licence; a refused or missing licence gives false and
     * is checked again on the next call.
     */
    public static synchronized boolean checkLicense(Context context) {
        if (licenseChecked) {
            return true;
        }
        if (context == null) {
            return false;
        }
        String license = readLicense(context);
        // Covers an asset that is missing or unreadable, for which readLicense returns null.
        if (TextUtils.isEmpty(license)) {
            return false;
        }
        try {
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREF_ACTIVATE_CODE_FILE, Context.MODE_PRIVATE);
            String activateCode = sp.getString(PREF_ACTIVATE_CODE, null);
            // Any value other than ST_OK works here: with no stored code the check below is
            // skipped and the generation path runs.
            int result = -1;
            if (activateCode != null) {
                // The lengths passed are String character counts of the rebuilt licence text and
                // of the code.
                result = STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, license, license.length(), activateCode, activateCode.length());
            }
            if (result != ST_OK) {
                // Reached when no code was stored or the stored one was refused; a fresh code is
                // generated from the same licence text.
                activateCode = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, license, license.length());
                if (activateCode != null && activateCode.length() > 0) {
                    // apply() writes in the background; the saved code lets a later process pass
                    // with the first check alone.
                    sp.edit().putString(PREF_ACTIVATE_CODE, activateCode).apply();
                    result = STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, license, license.length(), activateCode, activateCode.length());
                }
            }
            // A generated code that is null or empty leaves result at its refused value, so the
            // flag stays false.
            licenseChecked = result == ST_OK;
        } catch (Throwable e) {
            e.printStackTrace();
            // Keeps the flag false so the next call starts over.
            licenseChecked = false;
        }
        return licenseChecked;
    }

    /**
     * Whether the filter camera is switched on in the "imagesdit" mobile config (key
     * isUseFilterCamera); off when the config or the key is missing.
     */
    public static boolean getIsUseFilterCameraFromMCD() {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("imagesdit");
            if (model != null && !TextUtils.isEmpty(model.configContent)) {
                JSONObject obj = JSON.parseObject(model.configContent);
                if (obj != null && obj.containsKey("isUseFilterCamera")) {
                    // Only reached when the key is present; a missing key falls through to false.
                    return obj.getBooleanValue("isUseFilterCamera");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String readLicense(Context context) {
        StringBuilder builder = new StringBuilder();
        try (InputStream inputStream = context.getAssets().open(LICENSE_NAME);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line terminators, so every line gets a single '\n': Windows
                // line endings become '\n' and the text always ends with '\n', even when the file
                // does not.
                builder.append(line).append('\n');
            }
        } catch (Exception e) {
            // Null tells checkLicense the licence is unavailable.
            return null;
        }
        return builder.toString();
    }
}
