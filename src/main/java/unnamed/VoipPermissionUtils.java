/*
 * Answers whether the app holds one runtime permission, using Context.checkSelfPermission.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a runtime permission (the call kit asks this for the microphone).
 */
public final class VoipPermissionUtils {

    private VoipPermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // A null context or a null permission name counts as not granted instead of throwing.
        if (context == null || permission == null) {
            return false;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
