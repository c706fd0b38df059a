/*
 * Builds SpannableStringBuilder text in which consecutive segments carry different styling, using
 * the Context held by the instance. Each multi-part method joins its segments and takes each
 * segment's end offset as the cumulative length up to and including it. A segment gets spans only
 * when its start and end offsets differ, so empty segments are skipped. Styling comes from text
 * appearance style resources, or from a map of integer colors and dip sizes under fixed key names.
 * Every method returns null when the context is null.
 */
package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;

import java.util.Map;

public class CtripSpannableUtil {
    /**
     * Needed to build TextAppearanceSpan objects and to load drawables; a null context makes every
     * builder return null.
     */
    private Context context;

    public CtripSpannableUtil(Context context) {
        this.context = context;
    }

    /**
     * Applies one text appearance style over the whole of fullString, from 0 to its length. It
     * returns null when StringUtil.emptyOrNull accepts fullString or the context is null.
     */
    public SpannableStringBuilder getSpannableString(
            String fullString, int style) {
        SpannableStringBuilder stylSpannableStringBuilder = null;
        if (!StringUtil.emptyOrNull(fullString) && context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
            stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context,
                            style), 0, fullString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stylSpannableStringBuilder;
    }

    /**
     * Colors and sizes title and subTitle from textMap and, when subTitle is non-empty and
     * drawable is positive, puts an icon span over the title's last character. For example, title
     * "Price*" and subTitle "99" are styled over 0..6 and 6..8, with the icon over 5..6. textMap
     * must hold every key read for a non-empty segment, because each value is unboxed to int.
     */
    public SpannableStringBuilder getSpannableStringWithImage(String title,
                                                              int drawable,
                                                              String subTitle,
                                                              Map<String, Integer> textMap) {
        SpannableStringBuilder stylSpannableStringBuilder = null;
        String fullString = title + subTitle;
        int titleLength = title.length();
        int fullStringLength = fullString.length();
        if (context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            if (titleLength != 0) {
                stylSpannableStringBuilder.setSpan(new ForegroundColorSpan(
                                textMap.get("titleColor")), 0,
                        titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Passing true to AbsoluteSizeSpan makes it read the size as dip rather than
                // pixels.
                stylSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(
                                textMap.get("titleSize"), true), 0,
                        titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (fullStringLength != titleLength) {

                if (drawable>0) {
                    Drawable resourceIcon = context.getResources().getDrawable(
                            drawable);
                    // A resourceIconColor of 0 leaves the drawable untinted. Any other value tints
                    // it with SRC_IN, which keeps the drawable's shape and replaces its colors.
                    int ptColor = textMap
                            .get("resourceIconColor");
                    if (ptColor != 0)
                        resourceIcon.setColorFilter(new PorterDuffColorFilter(
                                ptColor, PorterDuff.Mode.SRC_IN));
                    int dip9 = DeviceUtil.getPixelFromDip(8);
                    // The icon is a square with DeviceUtil.getPixelFromDip(8) on each side.
                    resourceIcon.setBounds(0, 0, dip9, dip9);
                    // The span starts at titleLength - 1, so it covers the title's last character
                    // and needs a non-empty title.
                    stylSpannableStringBuilder.setSpan(new CenterAlignImageSpan(resourceIcon),titleLength-1, titleLength,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                stylSpannableStringBuilder.setSpan(
                        new ForegroundColorSpan(textMap
                                .get("subTitleColor")),
                        titleLength, fullStringLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                stylSpannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(textMap
                                .get("subTitleSize"), true),
                        titleLength, fullStringLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stylSpannableStringBuilder;
    }

    /**
     * Two-segment version using style resources: titleStyle covers 0..title.length() and
     * subTitleStyle covers the rest. For example, "Hi" and "you" give spans over 0..2 and 2..5.
     */
    public SpannableStringBuilder getSpannableString(String title, String subTitle, int titleStyle, int subTitleStyle) {
        SpannableStringBuilder stylSpannableStringBuilder = null;
        String fullString = title + subTitle;
        int titleLength = title.length();
        int fullStringLength = fullString.length();
        if (context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            if (titleLength != 0) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, titleStyle), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (fullStringLength != titleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, subTitleStyle), titleLength, fullStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stylSpannableStringBuilder;
    }

    /**
     * Uses the same textMap colors and dip sizes as getSpannableStringWithImage but adds no icon.
     * Only the keys for non-empty segments are read.
     */
    public SpannableStringBuilder getSpannableString(String title, String subTitle, Map<String, Integer> textMap) {
        SpannableStringBuilder stylSpannableStringBuilder = null;
        String fullString = title + subTitle;
        int titleLength = title.length();
        int fullStringLength = fullString.length();
        if (context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            if (titleLength != 0) {
                stylSpannableStringBuilder.setSpan(new ForegroundColorSpan(
                                textMap.get("titleColor")), 0,
                        titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                stylSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(
                                textMap.get("titleSize"), true), 0,
                        titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (fullStringLength != titleLength) {
                stylSpannableStringBuilder.setSpan(
                        new ForegroundColorSpan(textMap
                                .get("subTitleColor")),
                        titleLength, fullStringLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                stylSpannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(textMap
                                .get("subTitleSize"), true),
                        titleLength, fullStringLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stylSpannableStringBuilder;
    }

    /**
     * Three segments whose end offsets are running totals. Title "A", subTitle "" and tailTitle
     * "BC" give 1, 1 and 3, so the empty subTitle is skipped and tailTitleStyle covers 1..3.
     */
    public SpannableStringBuilder getSpannableString(String title, String subTitle, String tailTitle, int titleStyle, int subTitleStyle, int tailTitleStyle) {
        SpannableStringBuilder stylSpannableStringBuilder = null;

        String fullString = title + subTitle + tailTitle;
        int titleLength = title.length();
        // subTitleLength is the end offset of subTitle in the full string, not the length of
        // subTitle alone.
        int subTitleLength = (title + subTitle).length();
        int fullStringLength = fullString.length();

        if (context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            if (titleLength != 0) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, titleStyle), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleLength != subTitleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, subTitleStyle), titleLength, subTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (subTitleLength != fullStringLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, tailTitleStyle), subTitleLength, fullStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stylSpannableStringBuilder;
    }

    /**
     * Four-segment form of the same scheme; each style is applied only when its end offset differs
     * from the previous one.
     */
    public SpannableStringBuilder getSpannableString(String title, String subTitle, String lastTitle, String lastLastTitle, int titleStyle, int subTitleStyle, int lastTitleStyle, int lastLastTitleStyle) {
        SpannableStringBuilder stylSpannableStringBuilder = null;

        String fullString = title + subTitle + lastTitle + lastLastTitle;
        int titleLength = title.length();
        int subTitleLength = (title + subTitle).length();
        // lastTitleLength is the end offset of lastTitle, the length of title, subTitle and
        // lastTitle joined.
        int lastTitleLength = (title + subTitle + lastTitle).length();
        int fullStringLength = fullString.length();

        if (context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            if (titleLength != 0) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, titleStyle), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleLength != subTitleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, subTitleStyle), titleLength, subTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (subTitleLength != lastTitleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, lastTitleStyle), subTitleLength, lastTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (lastTitleLength != fullStringLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, lastLastTitleStyle), lastTitleLength, fullStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stylSpannableStringBuilder;
    }

    /**
     * Five-segment form. For "A", "BC", "", "D" and "EF" the end offsets are 1, 3, 3, 4 and 6, so
     * lastTitleStyle is skipped and the other four styles cover 0..1, 1..3, 3..4 and 4..6.
     */
    public SpannableStringBuilder getSpannableString(String title, String subTitle, String lastTitle, String lastLastTitle, String lastLastLastTitle, int titleStyle, int subTitleStyle, int lastTitleStyle, int lastLastTitleStyle, int lastLastLastTitleStyle) {
        SpannableStringBuilder stylSpannableStringBuilder = null;

        String fullString = title + subTitle + lastTitle + lastLastTitle + lastLastLastTitle;
        int titleLength = title.length();
        int subTitleLength = (title + subTitle).length();
        int lastTitleLength = (title + subTitle + lastTitle).length();
        int lastLastTitleLength = (title + subTitle + lastTitle + lastLastTitle).length();
        int fullStringLength = fullString.length();

        if (context != null) {
            stylSpannableStringBuilder = new SpannableStringBuilder(fullString);
            if (titleLength != 0) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, titleStyle), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (titleLength != subTitleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, subTitleStyle), titleLength, subTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (subTitleLength != lastTitleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, lastTitleStyle), subTitleLength, lastTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (lastTitleLength != lastLastTitleLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, lastLastTitleStyle), lastTitleLength, lastLastTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The final segment runs from the end of lastLastTitle to the end of the full string
            // and is skipped when lastLastLastTitle is empty.
            if (lastLastTitleLength != fullStringLength) {
                stylSpannableStringBuilder.setSpan(new TextAppearanceSpan(context, lastLastLastTitleStyle), lastLastTitleLength, fullStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return stylSpannableStringBuilder;
    }

}
