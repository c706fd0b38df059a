/*
 * Draws its text as 1dp outlines instead of filled glyphs. Only the three-argument constructor
 * also sets the text colour to white.
 */
package ctrip.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ctrip.foundation.util.DeviceUtil;

public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public StrokeTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setTextColor(Color.WHITE);
    }

    /**
     * The style and width are set on the view's own paint before each draw, so they stay on that
     * paint for every later measure and draw.
     */
    @Override
    public void onDraw(Canvas canvas) {

        Paint paint = getPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DeviceUtil.getPixelFromDip(1.0f));
        super.onDraw(canvas);
    }
}
