/*
 * Seek bar that can draw its current progress as a number above the thumb. initAttributes reads a
 * text color, a text size and a touch-blocking flag from the style attributes, then builds the
 * text paint. It sizes a text area for a three-digit label and pads the bar sideways so a label
 * centered on the thumb fits at both ends. onDraw places the number over the progress point, and
 * owners call onMyProgressChanged to redraw it.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import ctrip.foundation.util.DeviceUtil;

import unnamed.ResourceStyleables;

public class SelectFilterSeekBar extends AppCompatSeekBar {

    public Paint textPaint;
    public boolean cancelTouch;
    public final int textHeight;
    public String progressText;
    public int textColor;
    public float textSize;
    public int textAreaWidth;
    public boolean showProgressText;
    public boolean showTextOnTop;
    /**
     * Pixels between the label and the bar when the label sits on top.
     */
    public final int textGap = DeviceUtil.getPixelFromDip(4.0f);

    public SelectFilterSeekBar(Context context) {
        this(context, null);
    }

    public SelectFilterSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFilterSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textHeight = DeviceUtil.getPixelFromDip(18.0f);
        initAttributes(context, attrs);
    }

    //测量文本的宽度
    private int measureTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Left offset plus width is the right edge of the bounds, so any leading space before the
        // glyphs is counted.
        return rect.left + rect.width();
    }

    //初始化属性值
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.CTFilterSelectSeekBar);
            int n = typedArray.getIndexCount();
            // Only attributes set in the layout are visited; any left out keep the field default
            // of 0 or false, and with null attrs the paint gets color 0 and size 0.
            for (int i = 0; i < n; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == ResourceStyleables.CTFilterSelectSeekBar_textColor) {
                    textColor = typedArray.getColor(attr, Color.WHITE);
                } else if (attr == ResourceStyleables.CTFilterSelectSeekBar_textSize) {
                    textSize = typedArray.getDimension(attr, 14);
                } else if (attr == ResourceStyleables.CTFilterSelectSeekBar_cancelTouch) {
                    cancelTouch = typedArray.getBoolean(attr, false);
                }
            }
            typedArray.recycle();
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Width of the three-digit label "100" plus 3 px, the widest label when max is 100.
        textAreaWidth = measureTextWidth("100", textPaint) + 3;

        // Half the text area on each side keeps a label centered on the thumb inside the view at 0
        // and at max. The top padding reserves textHeight plus textGap only if showTextOnTop is
        // already true when this runs.
        int px = Math.round(textAreaWidth / 2f);
        setPadding(
                px,
                showTextOnTop ? Math.round(textHeight) + textGap : 0,
                px,
                0
        );
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showProgressText) return;
        if (showTextOnTop) {
            progressText = String.valueOf(getProgress());
            Rect bounds = getProgressDrawable().getBounds();
            float textWidth = measureTextWidth(progressText, textPaint);
            // The thumb x is the progress fraction of the track width, and the label is then
            // centered within textAreaWidth. Example: a 300 px track at 50 of 100 with
            // textAreaWidth 30 and a label width of 20 gives 150 + 5 = 155. The int product is
            // cast to float before the division.
            float x = (float) (bounds.width() * getProgress()) / getMax() + (textAreaWidth - textWidth) / 2;
            // A baseline at textHeight puts the label at the bottom of the reserved top area.
            float y = textHeight;
            canvas.drawText(progressText, x, y, textPaint);
        }
    }


    public void onMyProgressChanged() {
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the cancelTouch attribute set, the bar consumes no touches and only displays
        // progress.
        if (cancelTouch) return false;
        return super.onTouchEvent(event);
    }
}
