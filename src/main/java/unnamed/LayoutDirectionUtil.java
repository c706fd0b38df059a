/*
 * Delegates to TextUtils to get a locale's layout direction as an int.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

public final class LayoutDirectionUtil {
    public static int getLayoutDirection(@Nullable Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

}
