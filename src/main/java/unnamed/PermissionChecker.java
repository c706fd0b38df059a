package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Context access that works on every API level (permission checks, drawables, colours, the main
 * executor): androidx ContextCompat's static helpers under the name the app calls them by.
 */
public class PermissionChecker extends ContextCompat {
    /**
     * Protected: all members are static, and only subclasses may create an instance.
     */
    protected PermissionChecker() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED when this app holds the permission, else PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission) {
        // The same as ContextCompat.checkSelfPermission, under the name the app calls.
        return checkSelfPermission(context, permission);
    }
}
