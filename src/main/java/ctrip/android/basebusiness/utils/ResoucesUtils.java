/*
 * Converts dp to pixels, reads colours, builds sized or bold text and sets view visibility. Every
 * conversion uses the app context's display metrics and falls back to the system's when there is
 * no context.
 */
package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import ctrip.foundation.FoundationContextHolder;

/**
 * Unit conversions and small text and view helpers, against the app's resources.
 */
public class ResoucesUtils {

    private static DisplayMetrics metrics() {
        // Without an app context, the system display metrics still allow conversion.
        Context context = FoundationContextHolder.context;
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** dp to pixels, rounded, at least 1 pixel for a positive dp value. */
    public static int getPixelFromDip(float dip) {
        float pixels = dipToPixels(dip);
        // Adding 0.5 before the cast rounds to nearest; 0.3dp at density 1.5 is 0.45px, which
        // rounds to 0 and is then raised to 1, so small positive sizes never vanish.
        int rounded = (int) (pixels + 0.5f);
        return rounded == 0 && dip > 0 ? 1 : rounded;
    }

    public static float dipToPixels(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics());
    }

    public static int getColor(int colorResId) {
        Context context = FoundationContextHolder.context;
        return ContextCompat.getColor(context, colorResId);
    }

    /** The text at the given size in dp. */
    public static SpannableString getSizeString(String text, int sizeDip) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // The true flag makes the size count in dp, not pixels; null text becomes an empty string.
        spannable.setSpan(new AbsoluteSizeSpan(sizeDip, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The text in bold. */
    public static SpannableString getBlodString(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void setVisibility(View view, int visibility) {
        // Skips the call when the view is already in that state.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
