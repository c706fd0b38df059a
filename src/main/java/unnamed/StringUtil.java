package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Collection;
import java.util.Locale;

/**
 * String helpers of the app's screens: empty checks, joining, and colouring the words a user
 * searched for.
 */
public final class StringUtil {
    /** Colour of a searched keyword when the caller gives none: the app's theme blue. */
    private static final int KEYWORD_COLOR = Color.parseColor("#2182FC");

    private StringUtil() {}

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(CharSequence str) {
        // trim() strips only characters up to U+0020. A string of other whitespace, such as
        // no-break spaces, is not blank.
        return str == null || str.toString().trim().length() == 0;
    }

    /** Joins the values with commas, skipping nulls; an empty or null collection gives "". */
    public static String join(Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (value == null) {
                    continue;
                }
                // A comma is written only between two values, so nulls leave no empty slots: [a,
                // null, b] gives "a,b".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(value);
            }
        }
        return sb.toString();
    }

    /** Colours every occurrence of keyword in text with the theme blue. */
    public static CharSequence highlight(String text, String keyword) {
        return highlight(text, new String[]{keyword}, KEYWORD_COLOR);
    }

    /** Colours every occurrence of each word in text. */
    public static CharSequence highlight(String text, String[] words, int color) {
        return span(text, words, color, false);
    }

    /** Like highlight, but matches the words ignoring case. */
    public static CharSequence highlightKeyword(String text, String[] words, int color) {
        return span(text, words, color, true);
    }

    private static CharSequence span(String text, String[] words, int color, boolean ignoreCase) {
        // Null or empty text comes back unchanged as a String, not a span. A null words array does
        // the same.
        if (isEmpty(text) || words == null) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        // Locale.ROOT makes case folding independent of the device language.
        String source = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        for (String word : words) {
            // An empty word would match at every index and never advance, since its length is
            // zero.
            if (isEmpty(word)) {
                continue;
            }
            String target = ignoreCase ? word.toLowerCase(Locale.ROOT) : word;
            int from = source.indexOf(target);
            while (from >= 0) {
                // A new span object is needed for each match, because one span object can cover
                // only one range.
                spannable.setSpan(new ForegroundColorSpan(color), from, from + target.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so matches never overlap: "aa" in "aaa"
                // colours 0..2 only.
                from = source.indexOf(target, from + target.length());
            }
        }
        return spannable;
    }
}
