/*
 * Minute stepper built on CtripSimpleNumberPicker: each tap on increment or decrement passes the
 * current value plus or minus 10 to the inherited changeCurrent, and a tap on the text field only
 * gives it focus.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PickerTabViewIds;

class CtripSimpleMinutePicker extends CtripSimpleNumberPicker {

	public CtripSimpleMinutePicker(Context context) {
		this(context, null);
	}

	public CtripSimpleMinutePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripSimpleMinutePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == PickerTabViewIds.increment) {
			changeCurrent(mCurrent + 10);
		} else if (id == PickerTabViewIds.decrement) {
			changeCurrent(mCurrent - 10);
		} else if (id == PickerTabViewIds.timepicker_input) {
			if (!mText.hasFocus())
				mText.requestFocus();
		}
	}
}
