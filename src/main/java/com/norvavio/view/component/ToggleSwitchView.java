/*
 * Presents three radio buttons as a single-choice switch and reports which one is checked through
 * SelectionListener, an interface the flight variant also uses. Construction inflates the switch
 * layout, checks the left button and sets the three labels from styled attributes. The right
 * option can then be hidden or shown, and the center button's background and a divider view change
 * to match.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvavio.m.R;

import unnamed.StyleAttrs;

public class ToggleSwitchView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Gets one flag per button, and at most one of them is true for any change.
	 */
	public interface SelectionListener {
		public void onSelectionChanged(boolean isLeftChecked, boolean isCenterChecked, boolean isRightChecked);
	}

	private RadioButton leftButton, centerButton, rightButton ;
	private View rightDivider;
	private SelectionListener listener = null ;

	public ToggleSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 0 labels the center button, 1 the left and 2 the right. recycle runs in
		// finally even when inflation throws.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.Styleable.ToggleSwitchOptions, 0, 0);

		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.widget_toggle_switch, this);

			RadioGroup group = (RadioGroup) findViewById(R.id.rg_toggle_switch);
			group.setOnCheckedChangeListener(this);

			leftButton = (RadioButton) findViewById(R.id.rb_left_toggle_switch);
			// No listener can be set during construction, so this default selection is never
			// forwarded.
			leftButton.setChecked(true);

			centerButton = (RadioButton) findViewById(R.id.rb_center_toggle_switch);
			rightButton = (RadioButton) findViewById(R.id.rb_right_toggle_switch);
			rightDivider = findViewById(R.id.v_right);

			String center = typedArray.getString(0);
			String left = typedArray.getString(1);
			String right = typedArray.getString(2);

			leftButton.setText(left);
			centerButton.setText(center);
			rightButton.setText(right);

		} catch (Exception e) {
			Log.e("Inflate Error: ", e.getMessage());
		}
		finally {
			typedArray.recycle();
		}
	}

	public void setLeftSelected() {
		leftButton.setChecked(true);
	}

	public void setCenterSelected() {
		centerButton.setChecked(true);
	}

	public void setRightSelected() {
		rightButton.setChecked(true);
	}

	public void hideRightOption() {
		rightButton.setVisibility(GONE);
		// While the right button is gone, the center button takes the right-hand selector
		// drawable. showRightOption puts the plain one back.
		centerButton.setBackgroundResource(R.drawable.selector_bg_toggle_switch_right);
		rightDivider.setVisibility(GONE);
	}

	public void showRightOption() {
		rightButton.setVisibility(VISIBLE);
		centerButton.setBackgroundResource(R.drawable.selector_bg_toggle_switch);
		rightDivider.setVisibility(VISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (listener != null) {
			listener.onSelectionChanged(
					checkedId == R.id.rb_left_toggle_switch,
					checkedId == R.id.rb_center_toggle_switch,
					checkedId == R.id.rb_right_toggle_switch);
		}
	}

	public void setOnToggleSwitchChangeListener (SelectionListener listener) {
		this.listener = listener ;
	}

	public void setButtonOnClickListener (View.OnClickListener listener) {
		// The same click listener goes on all three buttons. It fires on every click, even on a
		// button that is already checked, as well as the checked-change callback.
		leftButton.setOnClickListener(listener);
		centerButton.setOnClickListener(listener);
		rightButton.setOnClickListener(listener);
	}
}
