package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

import java.io.File;

import ctrip.foundation.util.FileUtil;

/** App facts the H5 pages ask for: the app's version, the network state, the top activity; and reading a script file. */
public class AppVersionUtil {

    /** The app's version name, "" when unknown. */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Covers the package-not-found case and any other failure: both give "".
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same as getVersionName.
     */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    /** {hasNetwork, networkType} */
    public static JSONObject getNetworkStatus() {
        // getNetworkStatus and getNetworkStatusJson return the same thing.
        return H5Util.getNetworkInfo();
    }

    public static JSONObject getNetworkStatusJson() {
        return H5Util.getNetworkInfo();
    }

    public static String getTopActivityClassName(Activity activity) {
        return H5Util.getTopActivityName(activity);
    }

    /** The file's text, "" when it cannot be read. */
    public static String readFile(File file) {
        // A missing file gives "" without reading it.
        if (file == null || !file.exists()) {
            return "";
        }
        String content = FileUtil.file2String(file);
        // An unreadable file also gives "".
        return content != null ? content : "";
    }
}
