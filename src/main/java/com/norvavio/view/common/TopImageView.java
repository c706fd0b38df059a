/*
 * Behaves exactly as an AppCompatImageView: the one- and two-argument constructors chain to the
 * three-argument one with a null attribute set and zero default style, and onDraw hands straight
 * to the superclass.
 */
package com.norvavio.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class TopImageView extends AppCompatImageView {

    public int maxHeight = 50;

    public TopImageView(Context context) {
        this(context, null);
    }

    public TopImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
