package ctrip.android.basebusiness.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Permission checks, and the table from the function names that H5 and CRN pages ask about to the
 * Android permission each needs ("checkGps" stands for the location service switch).
 */
public class PermissionUtils {

    /**
     * A plain shared map, filled once when the class loads.
     */
    public static final Map<String, String> permissionMap = new HashMap<>();

    static {
        permissionMap.put("camera", Manifest.permission.CAMERA);
        permissionMap.put("photo", Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionMap.put("storage", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionMap.put("microphone", Manifest.permission.RECORD_AUDIO);
        permissionMap.put("location", Manifest.permission.ACCESS_FINE_LOCATION);
        permissionMap.put("contacts", Manifest.permission.READ_CONTACTS);
        permissionMap.put("calendar", Manifest.permission.WRITE_CALENDAR);
        permissionMap.put("phone", Manifest.permission.CALL_PHONE);
        permissionMap.put("phoneState", Manifest.permission.READ_PHONE_STATE);
        // This value is a marker, not a manifest permission name.
        permissionMap.put("gps", "checkGps");
    }

    /**
     * True when every permission given is granted. No context or no permission gives false.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // An empty list gives false rather than the loop's vacuous true, so "nothing to check"
        // never reads as granted.
        if (context == null || permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            // One empty name fails the whole check.
            if (TextUtils.isEmpty(permission)) {
                return false;
            }
            // A RuntimeException from the check counts as not granted instead of reaching the
            // caller.
            try {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would show its explanation for at least one of the permissions, that is
     * the user refused it before without choosing "don't ask again".
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        // Null gives false, so checkPermissions goes on to request directly.
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            // Empty names are skipped here, while hasSelfPermissions fails on them. One permission
            // with a rationale is enough for true.
            if (!TextUtils.isEmpty(permission) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every result is PERMISSION_GRANTED (an empty result counts as refused).
     */
    public static boolean verifyPermissions(int... grantResults) {
        // The system hands back an empty array when the request was interrupted.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean areNotificationsEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
