package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/** Tells whether a runtime permission is granted (PackageManager.PERMISSION_GRANTED) or not. */
public final class PermissionCheckHelper {
    private PermissionCheckHelper() {}

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
