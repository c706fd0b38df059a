/*
 * Draws a fixed icon above a single line of text, with an optional red dot beside the icon and an
 * optional small flag image carrying short text, all configured from XML attributes. The
 * constructor reads the attributes, builds the paints and bitmaps, then calls updateLayout, which
 * measures the text, trims it with dots past 64dp and computes contentWidth and contentHeight.
 * onMeasure reports those sizes, taking the spec width instead under EXACTLY, and onDraw centres
 * everything within contentWidth. Most setters store values without remeasuring, so reset() should
 * follow any change to text, sizes or gap.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.norvavio.m.WingonApplication;

import ctrip.android.pkg.R;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import unnamed.ScreenDensityUtil;
import unnamed.DeeplinkUtils;
import unnamed.PermissionChecker;
import unnamed.Styleables;

public class RedTipImageTextView extends View {

    public float imageWidth = 20;

    public float imageHeight = 20;

    public float gap = 10;

    public Paint textPaint;

    public Paint markPaint;

    public Paint flagPaint;

    public float textSize = 15;

    public float textWidth;

    public float textHeight;

    public int textColor;

    public float contentWidth;

    public float contentHeight;

    public int imageResId;

    public Bitmap image;
    public Bitmap flagBitmap;

    public String text;
    public String flagText;
    public float flagTop;
    public float flagOffset;
    public boolean showMark = false;

    public RectF imageRect;
    public RectF flagRect;

    public float flagMarginRight;
    public float flagWidth;
    public float flagHeight;

    public boolean textBold = false;

    /**
     * Radius in pixels of the red dot; the width calculation reserves two radii beside the image
     * for it.
     */
    public int markRadius = 10;

    /**
     * Counts the characters dropped during updateLayout's shortening loop; it is set back to 0 at
     * the end of each call.
     */
    public int truncateCount = 0;

    /**
     * Set and cleared by touch events; only getBitmapFromDrawable reads it, to choose a child of a
     * state-list drawable.
     */
    public boolean pressed = false;

    public float flagTextWidth;

    public RedTipImageTextView(Context context) {
        this(context, null);

    }

    public RedTipImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedTipImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Measures the text and flag text by their bounds, shortens the text, then derives the content
     * box. Example: a 10-character text measuring 80dp whose first 7 characters are the first
     * prefix under 64dp ends the loop with truncateCount 3, and the text becomes its first 6
     * characters plus three dots. The shortened string replaces the field, so a later call
     * measures the dotted text.
     */
    public final void updateLayout() {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();


        if (DeeplinkUtils.isEmpty(flagText)) {
            flagTextWidth = 0;
        } else {
            Rect flagRect = new Rect();
            flagPaint.getTextBounds(flagText, 0, flagText.length(), flagRect);
            flagTextWidth = flagRect.width();
        }


        // shorten the measured text until it is narrower than 64dp
        while (ScreenDensityUtil.px2dp(WingonApplication.getInstance(), textWidth) >= 64 && text.length() > truncateCount) {
            // Each pass measures one more character off the end; the length check ends the loop
            // once the whole string has been dropped, and the check below then skips the cut.
            textPaint.getTextBounds(text, 0, text.length() - (++truncateCount), rect);
            textWidth = rect.width();
        }

        if (truncateCount > 0 && text.length() > truncateCount) {
            text = text.substring(0, text.length() - (truncateCount + 1)) + '.' + '.' + '.';
        }

        // Width is the wider of the text and the image plus two mark radii plus the flag width.
        // Example: imageWidth 20, markRadius 10 and flagWidth 72 reserve 112 pixels, so a 90-pixel
        // text gives 112 plus the start and end padding. Height stacks image, gap and text inside
        // the vertical padding.
        contentWidth = getPaddingStart() + getPaddingEnd() + Math.max(textWidth, imageWidth + markRadius * 2 + flagWidth);
        contentHeight = getPaddingTop() + getPaddingBottom() + textHeight + imageHeight + gap;

        truncateCount = 0;
    }

    /**
     * Attributes are read by index into fields with defaults, and a text reported empty becomes
     * the empty string before any measuring. Both bitmaps come from getBitmapFromDrawable, which
     * throws for drawable types it does not handle. The typed array is recycled before the paints
     * are built, and updateLayout runs only after textPaint and flagPaint exist because it
     * measures with both.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RedTipImageTextView);

        flagText = typedArray.getString(1);
        flagTop = typedArray.getDimension(2, 1);
        flagOffset = typedArray.getDimension(0, 0);
        imageWidth = typedArray.getDimension(5, 20);

        imageHeight = typedArray.getDimension(4, 20);
        gap = typedArray.getDimension(3, 10);
        textColor = typedArray.getColor(10, Color.BLACK);
        textSize = typedArray.getDimension(11, 15);
        textBold = typedArray.getBoolean(9, false);
        text = typedArray.getString(8);
        if (DeeplinkUtils.isEmpty(text)) {
            text = "";
        }
        imageResId = typedArray.getResourceId(6, R.drawable.common_file_icon_default);

        showMark = typedArray.getBoolean(7, false);

        image = getBitmapFromDrawable(context, imageResId);

        flagBitmap = getBitmapFromDrawable(context, com.norvavio.m.R.drawable.entry_hint_bg);

        flagWidth = ScreenDensityUtil.dp2px(context, 24F);
        flagHeight = ScreenDensityUtil.dp2px(context, 12F);

        flagMarginRight = ScreenDensityUtil.dp2px(context, 0F);

        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(textBold);

        markPaint = new Paint();
        markPaint.setColor(Color.RED);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setAntiAlias(true);


        flagPaint = new Paint();
        flagPaint.setColor(Color.WHITE);
        flagPaint.setTextSize(ScreenDensityUtil.dp2px(context, 8F));
        flagPaint.setTypeface(Typeface.DEFAULT_BOLD);
        flagPaint.setAntiAlias(true);


        updateLayout();

        imageRect = new RectF();
        flagRect = new RectF();
    }

    /**
     * Turns a drawable resource into a bitmap. Bitmap drawables give their own bitmap; vector
     * drawables are rendered at intrinsic size onto a new ARGB_8888 bitmap; state-list drawables
     * select child 1 when not pressed or child 0 when pressed, and that child must itself be a
     * bitmap drawable. Any other type raises IllegalArgumentException, which aborts view creation
     * when it happens in the constructor.
     */
    public Bitmap getBitmapFromDrawable(Context context, @DrawableRes int drawableId) {
        Drawable drawable = PermissionChecker.getDrawable(context, drawableId);

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {

            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

            drawable.draw(canvas);

            return bitmap;
        } else if (drawable instanceof StateListDrawable) {

            StateListDrawable stateListDrawable = (StateListDrawable) drawable;

            stateListDrawable.selectDrawable(!pressed ? 1 : 0);
            drawable = stateListDrawable.getCurrent();

            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    public float getGap() {
        return gap;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public int getImg() {
        return imageResId;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isShowMark() {
        return showMark;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The image is centred horizontally within contentWidth and placed just below the top
        // padding.
        imageRect.left = (contentWidth - imageWidth) / 2;
        imageRect.top = getPaddingTop();
        imageRect.right = (contentWidth + imageWidth) / 2;
        imageRect.bottom = getPaddingTop() + imageHeight;

        if (image != null) {
            canvas.drawBitmap(image, null, imageRect, markPaint);
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();

        float startX = (contentWidth - textWidth) / 2;
        // Puts the text's vertical middle at the centre of a textHeight band below the gap: half
        // of ascent plus descent is negative, so subtracting it lowers the baseline. Example:
        // ascent -14 and descent 4 move the baseline 5 pixels below the band's middle.
        float startY = getPaddingTop() + imageHeight + gap + (textHeight / 2) - (fm.ascent + fm.descent) / 2;

        canvas.drawText(text, startX, startY, textPaint);

        if (showMark) {
            // The dot's centre sits one radius right of the image's right edge and one radius
            // below the top padding, so the circle touches the image edge.
            canvas.drawCircle((contentWidth + imageWidth) / 2 + markRadius, getPaddingTop() + markRadius, markRadius, markPaint);
        }

        if (!DeeplinkUtils.isEmpty(flagText)) {

            if (flagOffset != 0) {
                // offset from the image's right edge
                flagRect.top = imageRect.top + flagTop;
                flagRect.left = imageRect.right + flagOffset;
                flagRect.right = flagRect.left + flagWidth;
                flagRect.bottom = flagRect.top + flagHeight;
            } else {
                // aligned to the view's right edge
                flagRect.top = imageRect.top + flagTop;
                flagRect.right = contentWidth - flagMarginRight;
                flagRect.left = flagRect.right - flagWidth;
                flagRect.bottom = flagRect.top + flagHeight;
            }

            canvas.drawBitmap(flagBitmap, null, flagRect, markPaint);

            // Flag text is centred horizontally by its measured width and vertically with the same
            // ascent and descent shift as the main text.
            float flagTextStartX = flagRect.left + ((flagWidth - flagTextWidth) / 2);
            float flagTextStartY = flagRect.top + (flagHeight / 2 - (flagPaint.getFontMetrics().ascent + flagPaint.getFontMetrics().descent) / 2);
            canvas.drawText(flagText, flagTextStartX, flagTextStartY, flagPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthVal = MeasureSpec.getSize(widthMeasureSpec);

        int mWidth = mWidthVal;

        // Under EXACTLY the spec size is used; otherwise the content width.
        if (mWidthMode != MeasureSpec.EXACTLY) {
            mWidth = (int) contentWidth;
        }

        // onDraw centres against contentWidth, so storing the measured width here makes an exact
        // width change the centring area; the height always comes from contentHeight whatever the
        // spec says.
        contentWidth = mWidth;

        setMeasuredDimension(mWidth, (int) contentHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;

            case MotionEvent.ACTION_UP:
                // Up clears pressed and calls performClick before handing the event on to View's
                // own handling.
                pressed = false;
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Recomputes sizes from the current fields and requests a new measure pass; needed after
     * setText, setGap, setImageWidth, setImageHeight, setFlagText or setTextSize, none of which
     * remeasure.
     */
    public void reset() {
        updateLayout();
        requestLayout();
    }

    public void setFlagText(String flagText) {
        this.flagText = flagText;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setImageHeight(float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(float imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Replaces the drawn bitmap without touching the layout sizes, since onDraw scales it into
     * imageRect.
     */
    public void setImg(Bitmap image) {
        this.image = image;
        invalidate();
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    public void setText(String text) {
        // Text that DeeplinkUtils.isEmpty reports empty is stored as the empty string, the same
        // rule initFromAttributes applies.
        this.text = DeeplinkUtils.isEmpty(text) ? "" : text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
