package ctrip.android.basebusiness.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The input filters every text field of the components shares: typed or pasted text loses broken
 * characters (a lone half of a UTF-16 surrogate pair), which can't be encoded when the text is sent.
 * The view's own filters are kept.
 */
public class InputFilterUtil {

    /**
     * One shared instance, so contains() below finds it by identity and repeated calls don't stack
     * copies.
     */
    private static final InputFilter BROKEN_CHARACTER_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            boolean broken = false;
            // A first pass only checks: text with complete pairs is accepted as it is, without a
            // copy.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isHighSurrogate(c)) {
                    if (i + 1 < end && Character.isLowSurrogate(source.charAt(i + 1))) {
                        // Skips the low half of a complete pair.
                        i++;
                        continue;
                    }
                    broken = true;
                    break;
                } else if (Character.isLowSurrogate(c)) {
                    broken = true;
                    break;
                }
            }
            if (!broken) {
                // Null tells the view to take the source unchanged.
                return null;
            }
            // Keeps complete pairs and plain characters and drops lone halves: "a", lone high
            // half, "b" gives "ab".
            SpannableStringBuilder kept = new SpannableStringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(source.charAt(i + 1))) {
                    kept.append(source, i, i + 2);
                    i++;
                } else if (!Character.isSurrogate(c)) {
                    kept.append(c);
                }
            }
            return kept;
        }
    };

    public static void addInputFilter(TextView textView) {
        addInputFilterWithFilters(textView, null);
    }

    /** Adds the shared filters and then the given ones to the view's filters. */
    public static void addInputFilterWithFilters(TextView textView, InputFilter[] filters) {
        if (textView == null) {
            return;
        }
        // The view's filters come first and stay, e.g. a length limit.
        List<InputFilter> all = new ArrayList<>(Arrays.asList(textView.getFilters()));
        if (!all.contains(BROKEN_CHARACTER_FILTER)) {
            all.add(BROKEN_CHARACTER_FILTER);
        }
        if (filters != null) {
            for (InputFilter filter : filters) {
                if (filter != null) {
                    // The given filters are not checked against existing ones, so repeated calls
                    // add them again.
                    all.add(filter);
                }
            }
        }
        // setFilters replaces the whole array, hence the merged list.
        textView.setFilters(all.toArray(new InputFilter[0]));
    }
}
