/*
 * Builds a ColorFilter that applies a color with a BlendModeCompat mode: BlendModeColorFilter on
 * API 29 and later, PorterDuffColorFilter before that. When the mode has no equivalent on the
 * running level, the converter gives null and the method returns null instead of a filter.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.BlendModeCompat;

public class ColorFilterHelper {


    @Nullable
    public static ColorFilter createColorFilter(
            int color, @NonNull BlendModeCompat blendModeCompat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The converted mode comes back as Object, so this method never names the BlendMode
            // type; the cast happens only inside BlendModeApi29.
            Object blendModeObj = BlendModeConverter.Api29Impl.toBlendMode(blendModeCompat);
            if (blendModeObj != null) {
                return BlendModeApi29.create(color, blendModeObj);
            }
        } else {
            PorterDuff.Mode mode = BlendModeConverter.toPorterDuffMode(blendModeCompat);
            if (mode != null) {
                return new PorterDuffColorFilter(color, mode);
            }
        }
        return null;
    }

    @RequiresApi(29)
    public static class BlendModeApi29 {
        @DoNotInline
        public static ColorFilter create(int color, @NonNull Object blendMode) {
            return new BlendModeColorFilter(color, (BlendMode) blendMode);
        }
    }
}
