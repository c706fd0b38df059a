/*
 * Draws an optional icon bitmap centred above a label of at most six characters, with an optional
 * badge image and text pinned near the icon's top-right corner. The constructor reads attributes
 * and builds paints, then updateLayout measures the label and sets the preferred width to 85dp and
 * the height to no less than 58dp. onMeasure uses those values unless the spec is EXACTLY, and
 * onDraw lays out from the view's actual width. Setters that affect the measured text or height
 * rerun updateLayout before invalidating; the others only invalidate.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.norvavio.m.R;

import unnamed.ScreenDensityUtil;
import unnamed.DeeplinkUtils;
import unnamed.Styleables;

public class RedTipImageTextViewV2 extends View {

    /**
     * Preferred width in dp, shared by every instance because it is static; updateLayout converts
     * it to pixels.
     */
    public static float defaultContentWidth = 85;

    public float imageWidth = 32;
    public float imageHeight = 32;
    public float imageTopMargin = 0;
    public float gap = 4;
    public float textBottomMargin = 0;
    /**
     * Horizontal offset of the badge from the icon's right edge; the negative default pulls the
     * badge back over the icon.
     */
    public float badgeLeftMargin = -2;
    public Paint textPaint;
    public Paint badgePaint;
    public Paint iconPaint;
    public float textSize = 13;
    public float textWidth;
    public float textHeight;
    public int textColor = Color.parseColor("#222222");
    public float contentWidth;
    public float totalHeight;
    public Bitmap icon;
    public String text = "";
    public String badgeText = "";
    public RectF iconRect;
    public RectF badgeRect;

    public Bitmap badgeBitmap;
    public float badgeWidth;
    public float badgeHeight;

    public boolean textBold = false;

    public RedTipImageTextViewV2(Context context) {
        this(context, null);

    }

    public RedTipImageTextViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedTipImageTextViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Only the first six characters are measured, matching what onDraw prints, and the height uses
     * the font's ascent-to-descent span, so it does not vary with the letters. Example: at 3x
     * density, a 96-pixel icon, a 12-pixel gap, a 46-pixel text line and no margins stack to 154
     * pixels, which is raised to the 174-pixel minimum of 58dp.
     */
    public final void updateLayout() {
        if (text != null) {
            String shownText = text.length() > 6 ? text.substring(0, 6) : text;
            textWidth = textPaint.measureText(shownText);
            textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        } else {
            textWidth = 0;
            textHeight = 0;
        }
        contentWidth = ScreenDensityUtil.dp2px(getContext(), defaultContentWidth);
        totalHeight = imageTopMargin + imageHeight + gap + textHeight + textBottomMargin;
        // 确保最小高度
        totalHeight = Math.max(totalHeight, ScreenDensityUtil.dp2px(getContext(), 58F));
    }

    /**
     * Any exception during decoding yields null, as does a resource BitmapFactory cannot decode;
     * onDraw checks the badge bitmap for null before drawing it.
     */
    public final Bitmap loadBitmap(Context context, int id) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Attributes are read by index, with dp defaults converted to pixels; text and badge text can
     * come back null, which updateLayout handles by measuring zero. Bold defaults to true here.
     * updateLayout runs once textPaint exists, since it measures with it; the badge bitmap and
     * sizes are set afterwards, which is fine because layout does not depend on them.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.RedTipImageTextViewV2);
        imageWidth = typedArray.getDimension(5, ScreenDensityUtil.dp2px(context, 32F));
        imageHeight = typedArray.getDimension(3, ScreenDensityUtil.dp2px(context, 32F));
        imageTopMargin = typedArray.getDimension(4, 0);
        gap = typedArray.getDimension(2, ScreenDensityUtil.dp2px(context, 4F));
        textBottomMargin = typedArray.getDimension(8, 0);
        badgeLeftMargin = typedArray.getDimension(0, ScreenDensityUtil.dp2px(context, -2F));
        textSize = typedArray.getDimension(10, ScreenDensityUtil.dp2px(context, 13F));
        textColor = typedArray.getColor(9, Color.parseColor("#222222"));
        textBold = typedArray.getBoolean(7, true);
        text = typedArray.getString(6);
        badgeText = typedArray.getString(1);
        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true); // 开启抗锯齿
        textPaint.setFakeBoldText(textBold);

        badgePaint = new Paint();
        badgePaint.setColor(Color.WHITE);
        badgePaint.setTextSize(ScreenDensityUtil.dp2px(context, 8F));
        badgePaint.setTypeface(Typeface.DEFAULT_BOLD);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true); // 开启抗锯齿

        updateLayout();

        iconRect = new RectF();
        badgeRect = new RectF();
        badgeBitmap = loadBitmap(context, R.drawable.entry_hint_bg);

        badgeWidth = ScreenDensityUtil.dp2px(context, 24F);
        badgeHeight = ScreenDensityUtil.dp2px(context, 12F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Horizontal positions come from the actual view width rather than contentWidth, so an
        // exact width re-centres the content.
        float centerX = getWidth() / 2f;
        float currentY = imageTopMargin;

        // Without an icon, iconRect keeps its previous values, all zeros if no icon was ever
        // drawn, and the badge below is still placed from it.
        if (icon != null) {
            iconRect.left = centerX - imageWidth / 2f;
            iconRect.top = currentY;
            iconRect.right = centerX + imageWidth / 2f;
            iconRect.bottom = currentY + imageHeight;

            canvas.drawBitmap(icon, null, iconRect, iconPaint);
        }

        if (!DeeplinkUtils.isEmpty(badgeText)) {
            float badgeRectLeft = iconRect.right + badgeLeftMargin;
            float badgeRectRight = badgeRectLeft + badgeWidth;
            // A badge that would cross the right padding is shifted left to end exactly there.
            // Example: width 200, no padding, icon right edge 175.5, margin -6 and badge width 72
            // give 169.5 to 241.5, which moves to 128 to 200.
            if (badgeRectRight > getWidth() - getPaddingRight()) {
                badgeRectLeft = getWidth() - getPaddingRight() - badgeWidth;
                badgeRectRight = getWidth() - getPaddingRight();
            }
            badgeRect.left = badgeRectLeft;
            badgeRect.top = iconRect.top;
            badgeRect.right = badgeRectRight;
            badgeRect.bottom = iconRect.top + badgeHeight;

            if (badgeBitmap != null) {
                canvas.drawBitmap(badgeBitmap, null, badgeRect, iconPaint);
            }
            // Half the sum of ascent and descent is negative, so subtracting it lowers the
            // baseline enough to centre the badge text within the badge height.
            float textPaintShiftY1 = (badgePaint.getFontMetrics().ascent + badgePaint.getFontMetrics().descent) / 2;
            float textX = badgeRect.left + ((badgeWidth - badgePaint.measureText(badgeText)) / 2);
            float textY = badgeRect.top + (badgeHeight / 2 - textPaintShiftY1);
            canvas.drawText(badgeText, textX, textY, badgePaint);
        }

        // The text band starts below the image slot even when no icon is drawn, so the label keeps
        // its position.
        currentY += imageHeight + gap;

        if (!DeeplinkUtils.isEmpty(text)) {
            String shownText = text.length() > 6 ? text.substring(0, 6) : text;
            // Centring uses textWidth from updateLayout, measured from the same six-character cut.
            float textX = centerX - textWidth / 2;
            float textY = currentY + textHeight / 2 - (textPaint.getFontMetrics().ascent + textPaint.getFontMetrics().descent) / 2;
            canvas.drawText(shownText, textX, textY, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Under EXACTLY the spec size is used; otherwise the fixed content width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : (int) contentWidth;

        // 计算最终使用的高度值
        int calculatedHeight = (int) totalHeight;
        // Under EXACTLY the spec height is taken. It is still raised to 58dp below,
        // even when exact.
        int finalHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : calculatedHeight;

        // 确保视图有最小高度
        finalHeight = Math.max(finalHeight, ScreenDensityUtil.dp2px(getContext(), 58F));

        setMeasuredDimension(width, finalHeight);
    }

    /**
     * Image height feeds totalHeight, so layout is recomputed before redrawing.
     */
    public void setImageSize(float widthDp, float heightDp) {
        this.imageWidth = widthDp;
        this.imageHeight = heightDp;
        updateLayout();
        invalidate();
    }

    public void setTextBold(boolean bold) {
        this.textBold = bold;
        textPaint.setFakeBoldText(bold);
        invalidate();
    }

    public void setTextSize(float sizeDp) {
        this.textSize = sizeDp;
        textPaint.setTextSize(sizeDp);
        updateLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setGap(float gapDp) {
        this.gap = gapDp;
        updateLayout();
        invalidate();
    }

    public void setTextBottomMargin(float textBottomMarginDp) {
        this.textBottomMargin = textBottomMarginDp;
        updateLayout();
        invalidate();
    }

    public void setImageTopMargin(float topMarginDp) {
        this.imageTopMargin = topMarginDp;
        updateLayout();
        invalidate();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        updateLayout();
        invalidate();
    }

    /**
     * Badge text and margin do not affect the measured size, so this setter and the next only
     * redraw.
     */
    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        invalidate();
    }

    public void setBadgeLeftMargin(float marginDp) {
        this.badgeLeftMargin = marginDp;
        invalidate();
    }

    /**
     * Sets label, icon and badge together and recomputes layout once, instead of once per setter.
     */
    public void updateUI(String text, Bitmap icon, String badgeText) {
        this.text = text;
        this.icon = icon;
        this.badgeText = badgeText;
        updateLayout();
        invalidate();
    }
}
