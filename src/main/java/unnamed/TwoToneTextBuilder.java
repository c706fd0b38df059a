/*
 * Joins two strings into one spannable text, styling the first part and the second part with
 * separate text appearances.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

public class TwoToneTextBuilder {

    public Context context;

    public TwoToneTextBuilder(Context context) {
        this.context = context;
    }


    public SpannableStringBuilder buildTwoToneText(String firstText,
                                                   String secondText,
                                                   int boldTextAppearance,
                                                   int normalTextAppearance) {
        String mergedString = firstText + secondText;
        // Stays null, and is returned as null, when no context is set.
        SpannableStringBuilder mSpannableStringBuilder = null;
        // firstText must be non-null since its length is read; that length is the split point, so
        // "Hi" + "there" styles 0 to 2 and 2 to 7.
        int boldStringLen = firstText.length();
        int mergedStringLen = mergedString.length();
        if (context != null) {
            mSpannableStringBuilder = new SpannableStringBuilder(mergedString);

            // An empty first part gets no span, so no zero-length range is set.
            if (boldStringLen != 0) {
                mSpannableStringBuilder.setSpan(
                        new TextAppearanceSpan(
                                context,
                                boldTextAppearance),
                        0,
                        boldStringLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Equal lengths mean the second text is empty, so no normal span is added.
            if (mergedStringLen != boldStringLen) {
                mSpannableStringBuilder.setSpan(
                        new TextAppearanceSpan(
                                context,
                                normalTextAppearance),
                        boldStringLen,
                        mergedStringLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return mSpannableStringBuilder;
    }
}
