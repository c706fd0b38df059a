/*
 * Draws a filled triangle inside the view's box, pointing toward the left, top, right or bottom.
 * The constructor reads the size, direction and colour from XML attributes once, and onDraw builds
 * a three-point path from those stored values. The size comes from the declared layout width and
 * height, not from the measured size. Without attributes, the width and height stay 0, so nothing
 * visible is drawn.
 */
package ctrip.business.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StyleableResources;

public class HomeTriangleView extends View {

    private int mWidth = 0;
    private int mHeight = 0;
    private int mLocation = 0;
    private int mBackground = 0;

    public HomeTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.HomeTriangleView);
            // Read once here and never updated, so later layout changes don't reshape the
            // triangle.
            mHeight = (int) array.getDimension(StyleableResources.HomeTriangleView_android_layout_height, 0);
            mWidth = (int) array.getDimension(StyleableResources.HomeTriangleView_android_layout_width, 0);
            // A direction of 0 means left, 1 top and 2 right; any other value points down. The
            // colour defaults to white.
            mLocation = array.getInt(StyleableResources.HomeTriangleView_paint_location, 0);
            mBackground = array.getColor(StyleableResources.HomeTriangleView_paint_color, Color.WHITE);
            // The TypedArray must be recycled after its values have been copied into the fields.
            array.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor( mBackground);
        Path path = new Path();
        // Each branch puts the apex on one edge and the base on the opposite edge. For example,
        // with width 20 and height 10, pointing left gives an apex at (0,5) and a base from (20,0)
        // to (20,10).
        if (mLocation == 0) {//左
            // Integer division rounds odd sizes down, so a height of 11 puts the apex at y=5.
            path.moveTo(0, mHeight / 2);
            path.lineTo(mWidth, 0);
            path.lineTo(mWidth, mHeight);
        } else if (mLocation == 1) {//上
            path.moveTo(mWidth / 2, 0);
            path.lineTo(mWidth, mHeight);
            path.lineTo(0, mHeight);
        } else if (mLocation == 2) {//右
            path.moveTo(mWidth, mHeight / 2);
            path.lineTo(0, mHeight);
            path.lineTo(0, 0);
        } else {//下
            path.moveTo(mWidth / 2, mHeight);
            path.lineTo(0, 0);
            path.lineTo(mWidth, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
