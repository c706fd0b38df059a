/*
 * Shows three radio buttons as a single-choice switch with an animated indicator image, and
 * reports the checked option to a SelectionListener. Construction inflates the flight toggle
 * layout, checks the left button and labels the buttons from styled attributes. Selection changes
 * never move the indicator: callers move it with moveIndicator and can use getIndicatorWidth to
 * work out offsets.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvavio.m.R;

import unnamed.StyleAttrs;

public class ToggleFlightSwitchView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	private ToggleSwitchView.SelectionListener listener = null ;
	private RadioButton leftButton, centerButton, rightButton ;
	private ImageView indicatorView;

	public ToggleFlightSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 0 labels the center button, 1 the left and 2 the right. The array is
		// recycled in finally even if inflation throws.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.Styleable.ToggleSwitchOptions, 0, 0);

		try {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.widget_flight_toggle_switch, this);

			RadioGroup group = (RadioGroup) findViewById(R.id.rg_toggle_switch);
			group.setOnCheckedChangeListener(this);

			leftButton = (RadioButton) findViewById(R.id.rb_left_toggle_switch);
			// The group listener is already attached, but no selection listener can exist yet, so
			// this initial check is never forwarded.
			leftButton.setChecked(true);

			centerButton = (RadioButton) findViewById(R.id.rb_center_toggle_switch);
			rightButton = (RadioButton) findViewById(R.id.rb_right_toggle_switch);
			indicatorView = (ImageView) findViewById(R.id.iv_flight_indicator);

			String center = typedArray.getString(0);
			String left = typedArray.getString(1);
			String right = typedArray.getString(2);

			leftButton.setText(left);
			centerButton.setText(center);
			rightButton.setText(right);

		} catch (Exception e) {
			// A failure is only logged, and any view looked up after the failing step stays null.
			Log.e("Inflate Error: ", e.getMessage());
		}
		finally {
			typedArray.recycle();
		}
	}
	
	public void hideRightButton() {
		rightButton.setVisibility(GONE);
	}
	
	public void moveIndicator(int distance) {
		if (indicatorView != null) {
			// translationX sets an absolute offset from the laid-out position, so calling with 120
			// twice leaves the indicator at 120, not 240. Each move runs for 200 milliseconds.
			indicatorView.animate().setDuration(200).translationX(distance);
		}
	}

	public void showRightButton() {
		rightButton.setVisibility(VISIBLE);
	}

	public int getIndicatorWidth() {
		if (indicatorView != null) {
			return indicatorView.getMeasuredWidth();
		}
		return 0;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (listener != null) {
			// Exactly one flag is true when checkedId matches a button. A cleared group reports
			// -1, which gives all three false.
			listener.onSelectionChanged(
					checkedId == R.id.rb_left_toggle_switch,
					checkedId == R.id.rb_center_toggle_switch,
					checkedId == R.id.rb_right_toggle_switch);
		}
	}

	public void setCenterSelected() {
		centerButton.setChecked(true);
	}

	public void setLeftSelected() {
		leftButton.setChecked(true);
	}

	public void setOnToggleSwitchChangeListener (ToggleSwitchView.SelectionListener listener) {
		this.listener = listener ;
	}

	public void setRightSelected() {
		rightButton.setChecked(true);
	}

}
