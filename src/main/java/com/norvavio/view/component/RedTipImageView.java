package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a small red dot at its top right corner, marking something unread.
 * setRedTipVisibility(1) shows the dot, any other value hides it.
 */
public class RedTipImageView extends AppCompatImageView {

	// This app's own red (assumed): no file gives the dot's colour.
	private static final int TIP_COLOR = Color.parseColor("#FF3B30");

	private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean showTip;

	public RedTipImageView(Context context) {
		this(context, null);
	}

	public RedTipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedTipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tipPaint.setColor(TIP_COLOR);
		tipPaint.setStyle(Paint.Style.FILL);
	}

	public void setRedTipVisibility(int visibility) {
		boolean show = visibility == 1;
		if (show != showTip) {
			showTip = show;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showTip) {
			float radius = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, tipPaint);
		}
	}
}
