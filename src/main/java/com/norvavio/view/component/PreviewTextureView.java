/*
 * Texture view that sizes itself to a set aspect ratio, fitting the largest such box inside the
 * space its parent offers.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PreviewTextureView extends TextureView {

    /**
     * Ratio terms; while either is zero the view takes the full offered size.
     */
    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public PreviewTextureView(@NonNull Context context) {
        super(context);
    }

    public PreviewTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreviewTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 按宽高比自适应view大小
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Width-limited when the offered width is less than the full height would need. For
            // example 1080 x 1920 offered with ratio 3:4: 1080 < 1920 * 3 / 4 = 1440, so the size
            // is 1080 x 1440; integer division truncates.
            if (width < height * aspectWidth / aspectHeight) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth);
            } else {
                setMeasuredDimension(height * aspectWidth / aspectHeight, height);
            }
        }
    }

    /**
     * Zero is allowed and turns the ratio off; requestLayout makes onMeasure run again with the
     * new terms.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0)
            throw new IllegalArgumentException("Size cannot be negative.");
        aspectWidth = width;
        aspectHeight = height;
        requestLayout();
    }
}
