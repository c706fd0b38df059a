/*
 * Draws, inside its bounds, a red stroked frame and a half-transparent black box holding three
 * white text lines: image size, view size, and ratio to two decimal places. The sizes are fixed at
 * construction, while the text size is worked out from the bounds on each draw.
 */
package ctrip.business.imageloader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * Debug layer laid over an image far bigger than its view: a red frame and the image size, the
 * view size and their ratio.
 */
public class BadImageDrawable extends Drawable {

    private final int viewWidth;
    private final int viewHeight;
    private final int imageWidth;
    private final int imageHeight;
    private final float ratio;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadImageDrawable(int viewWidth, int viewHeight, int imageWidth, int imageHeight, float ratio) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.ratio = ratio;

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.RED);
        framePaint.setStrokeWidth(4);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // 0x80000000 is black at half alpha, so the image stays visible under the text box.
        backgroundPaint.setColor(0x80000000);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn while the bounds are unset or zero-sized.
        if (bounds.isEmpty()) {
            return;
        }
        canvas.drawRect(bounds, framePaint);

        String[] lines = {
                "img: " + imageWidth + "x" + imageHeight,
                "view: " + viewWidth + "x" + viewHeight,
                "ratio: " + String.format(Locale.US, "%.2f", ratio)
        };
        // The text fits the narrower side: about a tenth of it per line, at least 10 px.
        float textSize = Math.max(10, Math.min(bounds.width(), bounds.height()) / 10f);
        textPaint.setTextSize(textSize);
        // Bounds of 300x200 give 20 px text and 24 px lines. Bounds of 50x80 give 5 px, which is
        // raised to 10.
        float lineHeight = textSize * 1.2f;
        float maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(line));
        }
        float left = bounds.left + 4;
        float top = bounds.top + 4;
        // The box starts 4 px in from the corner and is padded 4 px on each side. Its size is the
        // widest line plus 8 by three lines plus 8, so it is 80 px tall with 24 px lines.
        canvas.drawRect(left, top, left + maxWidth + 8, top + lineHeight * lines.length + 8, backgroundPaint);
        for (int i = 0; i < lines.length; i++) {
            // Each baseline sits at the bottom of its line, lifted by a fifth of the text size to
            // leave room for descenders. With 20 px text, the first baseline is at top + 24.
            canvas.drawText(lines[i], left + 4, top + 4 + lineHeight * (i + 1) - textSize * 0.2f, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        framePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        framePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the frame and the box leave the image beneath showing.
        return PixelFormat.TRANSLUCENT;
    }
}
