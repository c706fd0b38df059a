package unnamed;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.TimeZone;

/**
 * What map navigation asks of the app around it: whether a navigation app is installed, whether
 * the device is set up for mainland China, and a toast.
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(String packageName) {
        Context context = FoundationContextHolder.getContext();
        // With no context yet, or an empty name, the answer is false without asking the system.
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        return DeviceUtil.isAppInstalled(context, packageName);
    }

    /**
     * True when the device runs on China time (Asia/Shanghai), the app's mark of a mainland user.
     */
    public static boolean isRestricted() {
        // Only the ID "Asia/Shanghai" counts, ignoring case; any other zone ID gives false.
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone != null && "Asia/Shanghai".equalsIgnoreCase(timeZone.getID());
    }

    public static void showToast(String message) {
        ToastHelper.showToast(message);
    }
}
