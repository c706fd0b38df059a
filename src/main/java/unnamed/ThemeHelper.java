package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.widget.TextView;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;

/**
 * Look of the map navigation list: the system's dark mode, the aging (elder) mode's
 * high-contrast colour set, and the font of its texts.
 */
public class ThemeHelper {

    /**
     * True when the system runs in night mode.
     */
    public static boolean isDarkMode() {
        Context context = FoundationContextHolder.getContext();
        // Without an app context the light look is assumed.
        if (context == null) {
            return false;
        }
        // uiMode also holds the UI type, so the mask keeps only the night bits.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True in the app's aging accessible mode, which uses the stronger colour set.
     */
    public static boolean useThemeColors() {
        // A missing base info provider counts as the normal colour set.
        return FoundationLibConfig.getBaseInfoProvider() != null
                && FoundationLibConfig.getBaseInfoProvider().getAgingAccessibleMode();
    }

    /**
     * Sets the typeface; a null typeface keeps the text view's own font.
     */
    public static void applyFont(TextView textView, Typeface typeface) {
        if (textView != null && typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
