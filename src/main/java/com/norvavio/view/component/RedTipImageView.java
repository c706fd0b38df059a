package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * An image with a small red dot at its top right corner, marking something unread: YellowTipImageView's
 * dot in red. setRedTipVisibility(1) shows the dot, any other value hides it.
 */
public class RedTipImageView extends YellowTipImageView {

	// This app's own red (assumed): no file gives the dot's colour.
	private static final int TIP_COLOR = Color.parseColor("#FF3B30");

	public RedTipImageView(Context context) {
		this(context, null);
	}

	public RedTipImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedTipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int tipColor() {
		// Static, so it is ready when YellowTipImageView's constructor calls tipColor before this
		// class's fields are set.
		return TIP_COLOR;
	}

	public void setRedTipVisibility(int visibility) {
		// Same rule as setTipVisibility: only 1 shows the dot.
		setTipVisibility(visibility);
	}
}
