package ctrip.base.ui.mediatools.util;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Text helpers of the media tools.
 */
public class CTMediaToolsTextUtil {

    private static final float DEFAULT_BOLD_STROKE_WIDTH = 1.0F;

    public static void setTextBold(TextView textView) {
        setTextBold(textView, DEFAULT_BOLD_STROKE_WIDTH);
    }

    /**
     * Thickens the glyphs by stroking them with the given width (in px); a small width gives a
     * lighter weight than a bold typeface would.
     */
    public static void setTextBold(TextView textView, float strokeWidth) {
        if (textView == null) {
            return;
        }
        Paint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        // FILL_AND_STROKE keeps the fill and strokes the outline of each glyph, widening it by the
        // stroke width.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Redraws so the new stroke shows without waiting for another change.
        textView.invalidate();
    }
}
