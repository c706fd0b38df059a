/*
 * Image view that can show a remove icon at its top-right corner and reports taps on that icon or
 * elsewhere to a RemoveIconListener. onDraw places the icon and records its position and size in
 * fields. onTouchEvent later builds the hit area from those fields, so a tap is judged against
 * where the icon was last drawn. setRemoveIconVisibility also resets the top and right padding so
 * the icon fits.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvavio.m.R;

import unnamed.Styleables;

public class RemovableImageView extends AppCompatImageView {

    public Paint iconPaint;
    public Bitmap removeIcon;
    /**
     * Compared with View.VISIBLE; any other value hides the icon.
     */
    public int iconVisibility = GONE;
    public int iconLeft;
    public int iconTop;

    public int iconWidth;
    public int iconHeight;

    public RemoveIconListener removeListener;

    public float touchDownX = 0;
    public float touchDownY = 0;

    public RemovableImageView(Context context) {
        super(context);
        init(null);
    }

    public RemovableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RemovableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attribute index 0 defaults to 0, which equals View.VISIBLE, so a view inflated with
     * attributes shows the icon unless told otherwise, while the one-argument constructor keeps
     * GONE.
     */
    public void init(AttributeSet attrs) {
        final int defaultIcon = R.drawable.icon_removable;
        removeIcon = BitmapFactory.decodeResource(getResources(), defaultIcon);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.RemovableImageView);
            int visible = array.getInt(0, 0);
            this.iconVisibility = visible;
            array.recycle();
        }
        iconPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconVisibility == VISIBLE) {
            // 把icon直接画在右上角
            iconWidth = removeIcon.getWidth();
            iconHeight = removeIcon.getHeight();
            // The icon's right edge sits on the right padding line and its vertical centre on the
            // top padding line.
            iconLeft = getWidth() - getPaddingRight() - removeIcon.getWidth();
            iconTop = getPaddingTop() - removeIcon.getHeight()/2;
            canvas.drawBitmap(removeIcon, iconLeft, iconTop, iconPaint);
        }
    }

    public final boolean isNearby(float x1, float x2, float y1, float y2)
    {
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        if (dx > 200 || dy > 200) {
            return false;
        }
        return true;
    }

    /**
     * Edges count as inside; a null rect is never a hit.
     */
    public final boolean isInsideIcon(float x,float y,Rect iconRect) {
        if (iconRect == null) {
            return false;
        }
        if (x < iconRect.left || x > iconRect.right || y < iconRect.top || y > iconRect.bottom) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Press and release return true so the gesture stays with this view; other actions go to
        // the image view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 点击位置在图标内
                if (iconVisibility == VISIBLE && this.isNearby(touchDownX, event.getX(), touchDownY, event.getY()) && this.isInsideIcon(touchDownX, touchDownY, new Rect(iconLeft-iconWidth, iconTop, iconLeft + iconWidth*2, iconTop + iconHeight*2))) {
                    // The hit area is three icons wide and two tall, starting one icon width left
                    // of the icon, and is tested with the press point. For example a 40 x 40 icon
                    // on a 200 px view after setRemoveIconVisibility gives right padding 20,
                    // iconLeft 140 and iconTop 0, so the area is x 100 to 220, y 0 to 80.
                    if (this.removeListener != null) {
                        this.removeListener.onRemoveIconClick();
                    }
                } else { // 点击位置在图标以外
                    // Any other release, including a drag longer than 200 px, counts as an outside
                    // click.
                    if (this.removeListener != null) {
                        this.removeListener.onOutsideClick();
                    }
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public interface RemoveIconListener {
        void onRemoveIconClick();
        void onOutsideClick();
    }

    public void setRemoveIconListener(RemoveIconListener listener) {
        this.removeListener = listener;
    }

    public void setRemoveIconVisibility(int visibility) {
        this.iconVisibility = visibility;

        // 把icon直接画在右上角
        int iconHeight = removeIcon.getHeight();
        int iconWidth = removeIcon.getWidth();
        int incomingLeftPadding = getPaddingLeft();
        int incomingBottomPadding = getPaddingBottom();
        setPadding(incomingLeftPadding, iconHeight / 2, iconWidth / 2, incomingBottomPadding);
        invalidate();
    }
}
