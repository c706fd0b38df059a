/*
 * Builds a JSON list of the non-system packages the PackageManager reports, then writes it to the
 * log and to a developer trace. The singleton holds no state. getInstalledAppList reads the
 * context from FoundationContextHolder on each call and returns an empty appList when that context
 * is null.
 */
package ctrip.android.basebusiness.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

/**
 * The apps installed on the device (user-installed ones, not system apps).
 */
public class AppInfoManager {

    private static final String TAG = "AppInfoManager";
    private static volatile AppInfoManager instance;

    /**
     * Uses double-checked locking. The volatile field makes the instance created by one thread
     * visible, fully built, to the others.
     */
    public static AppInfoManager getInstance() {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * {"appList": [{"packageName", "appName", "versionName", "versionCode"}, ...]}.
     */
    public JSONObject getInstalledAppList() throws JSONException {
        JSONArray apps = new JSONArray();
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for no extra package details such as activities or permissions.
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packages) {
                // Packages with no application info, or with FLAG_SYSTEM set, are skipped. An
                // updated system app still carries FLAG_SYSTEM, so it is skipped too.
                if (info.applicationInfo == null || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                JSONObject app = new JSONObject();
                app.put("packageName", info.packageName);
                app.put("appName", String.valueOf(info.applicationInfo.loadLabel(packageManager)));
                // A null versionName becomes "", so every entry has all four keys.
                app.put("versionName", info.versionName == null ? "" : info.versionName);
                app.put("versionCode", info.versionCode);
                apps.put(app);
            }
        }
        JSONObject result = new JSONObject();
        result.put("appList", apps);
        return result;
    }

    /**
     * Writes the installed app list to the log and to a developer trace.
     */
    public void logInstalledAppList() {
        try {
            // The whole list goes into the trace as one JSON string under appList, not as nested
            // objects.
            String list = getInstalledAppList().toString();
            LogUtil.d(TAG, list);
            Map<String, Object> data = new HashMap<>();
            data.put("appList", list);
            UBTLogUtil.logDevTrace("o_installed_app_list", data);
        } catch (JSONException e) {
            LogUtil.e(TAG, "logInstalledAppList", e);
        }
    }
}
