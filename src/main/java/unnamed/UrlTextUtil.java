package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/** Text of URLs and URL parameters compared without regard to case. */
public final class UrlTextUtil {

    private UrlTextUtil() {
    }

    /** Lower case in Locale.US (no locale-specific rules such as the dotless i); "" for empty text. */
    public static String normalize(String text) {
        if (TextUtils.isEmpty(text)) {
            // Null also gives "", so callers can compare results without a null check.
            return "";
        }
        return text.toLowerCase(Locale.US);
    }
}
