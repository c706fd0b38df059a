/*
 * Draws outlined text by pairing this view with a second TextView, strokeView, whose paint uses
 * STROKE style. onDraw paints that outline copy first and then the normal fill over it. While the
 * stroke is enabled, layout, measure, background, padding, layout params, text size and bold
 * changes are copied to strokeView, and onMeasure also copies the current text. Stroke width comes
 * from the MapStyleables.MapStrokeText attributes, and the outline color is applied by
 * enableStroke. The single-argument constructor leaves strokeView null, so views built that way
 * never draw an outline.
 */
package ctrip.android.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import ctrip.foundation.util.DeviceUtil;

import unnamed.MapStyleables;

public class CMapStrokeTextView extends AppCompatTextView {
    public boolean strokeEnabled;
    public int strokeColor = Color.WHITE;
    /**
     * The default is 1dp converted to pixels; init replaces it when the map_stroke_width attribute
     * is present.
     */
    public float strokeWidth = DeviceUtil.getPixelFromDip(1f);
    public TextView strokeView = null;


    public CMapStrokeTextView(Context context){
        super(context);
    }

    public CMapStrokeTextView(Context context,AttributeSet attr){
        super(context,attr);
        // Built from the same attributes, so the outline copy starts with the same XML text
        // settings as this view.
        strokeView = new TextView(context, attr);
        init(attr);
    }

    public CMapStrokeTextView(Context context,AttributeSet attr,int defStyleAttr){
        super(context,attr,defStyleAttr);
        strokeView = new TextView(context, attr, defStyleAttr);
        init(attr);
    }

    private void init(AttributeSet attr) {
        // The attribute array is recycled once the color and width have been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, MapStyleables.MapStrokeText);
        if (typedArray != null) {
            strokeColor = typedArray.getColor(MapStyleables.MapStrokeText_map_stroke_color, strokeColor);
            strokeWidth = typedArray.getDimension(MapStyleables.MapStrokeText_map_stroke_width, strokeWidth);
            typedArray.recycle();
        }
        Paint paint = strokeView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setGravity(getGravity());
        // The size is copied in pixels because getTextSize already returns pixels; copying it in
        // sp would scale it a second time.
        strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getTextSize());
    }

    /**
     * 启用文字描边
     */
    public void enableStroke(boolean enable,@ColorInt int color){
        // The color is applied only when enabling. Disabling keeps the last color. init never sets
        // strokeView's text color, so the outline takes the color passed here, not the one read
        // from attributes.
        strokeEnabled = enable;
        if(strokeEnabled){
            strokeColor = color;
            if(strokeView!=null){
                strokeView.setTextColor(strokeColor);
            }
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        if(strokeEnabled&&strokeView!=null){
            strokeView.layout(l, t, r, b);
        }
        super.layout(l, t, r, b);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(strokeEnabled&&strokeView!=null){
            // Drawn first so that the fill drawn by super covers the inner part of the stroke and
            // leaves only an outline.
            strokeView.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(strokeEnabled&&strokeView!=null){
            strokeView.layout(left, top, right, bottom);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(strokeEnabled&&strokeView!=null) {
            CharSequence text = strokeView.getText();
            // The text is synced only when it differs from this view's text, and a redraw is
            // posted so the outline matches.
            if (text == null || !text.equals(getText())){
                strokeView.setText(getText());
                postInvalidate();
            }
            // Measured with the same specs so the outline copy gets the same size as this view.
            strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // All the mirroring overrides copy only while the stroke is enabled. A padding or
        // background set before enableStroke(true) does not reach strokeView. The null check also
        // covers calls made by the superclass constructor, which run before strokeView is
        // assigned.
        if(strokeEnabled&&strokeView!=null){
            strokeView.setBackground(background);
        }
        super.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        if(strokeEnabled&&strokeView!=null){
            strokeView.setBackgroundResource(resid);
        }
        super.setBackgroundResource(resid);
    }

    public void setBold(boolean bold) {
        if(strokeEnabled&&strokeView!=null){
            strokeView.getPaint().setFakeBoldText(bold);
        }
        // This view's own paint is always updated, whether or not the stroke is enabled.
        this.getPaint().setFakeBoldText(bold);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if(strokeEnabled&&strokeView!=null){
            strokeView.setLayoutParams(params);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if(strokeEnabled&&strokeView!=null) {
            strokeView.setPadding(left, top, right, bottom);
        }
        super.setPadding(left, top, right, bottom);

    }

    @Override
    public void setTextSize(float size) {
        if(strokeEnabled&&strokeView!=null) {
            strokeView.setTextSize(size);
        }
        super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if(strokeEnabled&&strokeView!=null) {
            strokeView.setTextSize(unit,size);
        }
        super.setTextSize(unit, size);
    }
}
