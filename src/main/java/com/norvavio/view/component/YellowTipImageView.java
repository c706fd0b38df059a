package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with a small yellow dot at its top right corner, marking that a filter is in force.
 * setTipVisibility(1) shows the dot, any other value hides it. Subclasses give the dot another colour.
 */
public class YellowTipImageView extends AppCompatImageView {

	private static final int TIP_COLOR = Color.parseColor("#FFC900");

	private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean showTip;

	public YellowTipImageView(Context context) {
		this(context, null);
	}

	public YellowTipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public YellowTipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// tipColor runs here, before a subclass's instance fields are set, so an override must
		// return a static value, as RedTipImageView does.
		tipPaint.setColor(tipColor());
		tipPaint.setStyle(Paint.Style.FILL);
	}

	public void setTipVisibility(int visibility) {
		// Only 1 shows the dot; View.VISIBLE is 0, so passing it hides the dot.
		boolean show = visibility == 1;
		// Redraws only when the state changes.
		if (show != showTip) {
			showTip = show;
			invalidate();
		}
	}

	/** The dot's colour; called from the constructor. */
	protected int tipColor() {
		return TIP_COLOR;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showTip) {
			// 4 dp radius, with the centre one radius in from the right and top padding, so the
			// dot touches that padded corner; density 3 gives a 12 px radius.
			float radius = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, tipPaint);
		}
	}
}
