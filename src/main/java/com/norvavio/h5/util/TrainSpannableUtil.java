/*
 * Builds styled text by joining one to four string segments and giving each its own
 * TextAppearanceSpan, so each part can use a different text appearance style. The context from the
 * constructor is needed to resolve each style id, and with a null context every overload returns
 * null. Segment boundaries are running totals of the segment lengths, and a segment of length zero
 * gets no span.
 */
package com.norvavio.h5.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import ctrip.foundation.util.StringUtil;

public class TrainSpannableUtil {

    private Context context = null;

    /**
     * Context may be null; the overloads then return null instead of throwing.
     */
    public TrainSpannableUtil(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder getSpannableString(String srcText,
                                                     int textStyleId) {
        SpannableStringBuilder builder = null;
        // Also returns null for null or empty text, unlike the multi-segment overloads, which
        // still build a builder when all parts are empty.
        if (!StringUtil.emptyOrNull(srcText) && context != null) {
            builder = new SpannableStringBuilder(srcText);
            builder.setSpan(new TextAppearanceSpan(context, textStyleId), 0,
                    srcText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public SpannableStringBuilder getSpannableString(String srcText0,
                                                     String srcText1, int textStyleId0, int textStyleId1) {
        SpannableStringBuilder builder = null;
        // srcText0 must be non-null because its length is read; a null srcText1 is concatenated as
        // the text "null" and styled as the second segment.
        String srcText = srcText0 + srcText1;
        int lengthSum0 = srcText0.length();
        int lengthSum1 = srcText.length();
        if (context != null) {
            builder = new SpannableStringBuilder(srcText);
            // setSpan rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span, so empty segments are
            // skipped; EXCLUSIVE_EXCLUSIVE also keeps text later inserted at a segment edge out of
            // that span.
            if (lengthSum0 != 0) {
                builder.setSpan(new TextAppearanceSpan(context, textStyleId0),
                        0, lengthSum0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (lengthSum1 != lengthSum0) {
                builder.setSpan(
                        new TextAppearanceSpan(context, textStyleId1),
                        lengthSum0, lengthSum1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public SpannableStringBuilder getSpannableString(String srcText0,
                                                     String srcText1, String srcText2, int textStyleId0,
                                                     int textStyleId1, int textStyleId2) {
        SpannableStringBuilder builder = null;
        String srcText = srcText0 + srcText1 + srcText2;
        int lengthSum0 = srcText0.length();
        // Running totals: for "ab", "" and "cde" they are 2, 2 and 5, so the first style covers 0
        // to 2, the empty second segment is skipped and the third covers 2 to 5.
        int lengthSum1 = (srcText0 + srcText1).length();
        int lengthSum2 = srcText.length();
        if (context != null) {
            builder = new SpannableStringBuilder(srcText);
            if (lengthSum0 != 0) {
                builder.setSpan(new TextAppearanceSpan(context, textStyleId0),
                        0, lengthSum0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Equal totals mean the second segment is empty.
            if (lengthSum0 != lengthSum1) {
                builder.setSpan(
                        new TextAppearanceSpan(context, textStyleId1),
                        lengthSum0, lengthSum1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (lengthSum1 != lengthSum2) {
                builder.setSpan(
                        new TextAppearanceSpan(context, textStyleId2),
                        lengthSum1, lengthSum2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return builder;
    }

    public SpannableStringBuilder getSpannableString(String srcText0,
                                                     String srcText1, String srcText2, String srcText3,
                                                     int textStyleId0, int textStyleId1, int textStyleId2,
                                                     int textStyleId3) {
        SpannableStringBuilder builder = null;
        String srcText = srcText0 + srcText1 + srcText2 + srcText3;
        int lengthSum0 = srcText0.length();
        // Same running-total scheme with a fourth boundary; each span starts where the previous
        // segment ended, so spans never overlap.
        int lengthSum1 = (srcText0 + srcText1).length();
        int lengthSum2 = (srcText0 + srcText1 + srcText2).length();
        int lengthSum3 = srcText.length();
        if (context != null) {
            builder = new SpannableStringBuilder(srcText);
            if (lengthSum0 != 0) {
                builder.setSpan(new TextAppearanceSpan(context, textStyleId0),
                        0, lengthSum0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (lengthSum0 != lengthSum1) {
                builder.setSpan(
                        new TextAppearanceSpan(context, textStyleId1),
                        lengthSum0, lengthSum1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (lengthSum1 != lengthSum2) {
                builder.setSpan(
                        new TextAppearanceSpan(context, textStyleId2),
                        lengthSum1, lengthSum2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The last segment runs to the full length of the joined text.
            if (lengthSum2 != lengthSum3) {
                builder.setSpan(
                        new TextAppearanceSpan(context, textStyleId3),
                        lengthSum2, lengthSum3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

}
