/*
 * An image button that tells its picker when a press ends, so the picker can stop stepping. Touch
 * and trackball events end a press on UP or CANCEL, and key events end one on release of DPAD
 * center or Enter. The button's own id decides whether it cancels incrementing or decrementing.
 * The picker is set through setNumberPicker.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import unnamed.PickerTabViewIds;

/**
 * The increment or decrement button of a picker (by its id). Letting go of it, by touch or key,
 * stops the picker's repeating steps.
 */
public class CtripNumberPickerButton extends AppCompatImageButton {

    /**
     * Null until setNumberPicker is called; until then a release cancels nothing.
     */
    private IWheelPicker mNumberPicker;

    public CtripNumberPickerButton(Context context) {
        super(context);
    }

    public CtripNumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtripNumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNumberPicker(IWheelPicker picker) {
        mNumberPicker = picker;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs before super, so the repeat stops even when the superclass consumes the event.
        cancelLongpressIfRequired(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        cancelLongpressIfRequired(event);
        return super.onTrackballEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            cancelLongpress();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void cancelLongpressIfRequired(MotionEvent event) {
        int action = event.getActionMasked();
        // CANCEL counts as a release too, for example when a parent takes over the gesture;
        // otherwise the picker would keep stepping.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            cancelLongpress();
        }
    }

    private void cancelLongpress() {
        if (mNumberPicker == null) {
            return;
        }
        // Any other id does nothing, so a button without one of the two picker ids never stops a
        // repeat.
        if (getId() == PickerTabViewIds.increment) {
            mNumberPicker.cancelIncrement();
        } else if (getId() == PickerTabViewIds.decrement) {
            mNumberPicker.cancelDecrement();
        }
    }
}
