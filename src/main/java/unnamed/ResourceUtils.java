/*
 * Static lookups by resource id: color state lists through PermissionChecker.getColorStateList,
 * and drawables through the AppCompat ResourceManagerInternal singleton.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ResourceUtils {
    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int id) {
        return PermissionChecker.getColorStateList(context, id);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int id) {
        return androidx.appcompat.widget.ResourceManagerInternal.get().getDrawable(context, id);
    }
}
