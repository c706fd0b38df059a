package ctrip.business.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: append() starts a piece, the setters that follow style that
 * piece, and build() returns the text (and puts it on the TextView given to with()).
 */
public final class SpanUtils {

    /**
     * Sentinel for no color set; passing exactly this value to setForegroundColor applies no color
     * span.
     */
    private static final int COLOR_DEFAULT = 0xFEFFFFFF;

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence text;
    private int foregroundColor;
    private boolean isBold;

    private SpanUtils(TextView textView) {
        this.textView = textView;
        resetStyle();
    }

    public SpanUtils() {
        this(null);
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    /** Starts a new piece of text; the previous one keeps the style set for it. */
    public SpanUtils append(CharSequence text) {
        // Styles set before the first append carry over to it, because applyLast keeps the style
        // when no text is pending.
        applyLast();
        this.text = text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        this.foregroundColor = color;
        return this;
    }

    public SpanUtils setBold() {
        this.isBold = true;
        return this;
    }

    public SpannableStringBuilder build() {
        // Calling build again adds nothing new and returns the same builder.
        applyLast();
        if (textView != null) {
            textView.setText(builder);
        }
        return builder;
    }

    private void applyLast() {
        if (text == null) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        if (foregroundColor != COLOR_DEFAULT) {
            // Exclusive bounds keep text appended later from taking this piece's style.
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (isBold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text = null;
        // The style resets after each piece, so every piece needs its own setters.
        resetStyle();
    }

    private void resetStyle() {
        foregroundColor = COLOR_DEFAULT;
        isBold = false;
    }
}
