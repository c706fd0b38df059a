/*
 * Wraps NumberPicker so its inner text field never takes focus, and offers a change listener that
 * receives this class instead of the base NumberPicker.
 */
package ctrip.android.basebusiness.ui.wheeldatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of whole numbers from a minimum to a maximum.
 */
public class CtripWheelNumberPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(CtripWheelNumberPicker picker, int oldVal, int newVal);
    }

    public CtripWheelNumberPicker(Context context) {
        super(context);
        // Every constructor does this, so no creation path lets the value be typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public CtripWheelNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public CtripWheelNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * An overload, not an override: the listener is wrapped so callers receive this picker, and
     * null clears any listener on the base picker.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(CtripWheelNumberPicker.this, oldVal, newVal);
            }
        });
    }
}
