/*
 * Shows a two-digit value between an up button and a down button and wraps it within 0 to 59. A
 * click calls changeCurrent once. A long click sets a direction flag and starts a main-thread
 * runnable that steps every 300 ms and posts itself again. The runnable stops when
 * CtripNumberPickerButton, on release, clears the flag through cancelIncrement or cancelDecrement.
 * changeCurrent is the single place that wraps the value, records the previous one and refreshes
 * the text.
 */
package ctrip.android.basebusiness.ui.picker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PickerTabViewIds;

/**
 * A number from 0 to 59, shown between an increment and a
 * decrement button. A tap steps once; holding a button steps repeatedly. Values wrap around.
 */
public class CtripSimpleNumberPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, IWheelPicker {

    /**
     * Inclusive bounds: 60 possible values, which is the divisor used when wrapping.
     */
    protected final int mStart = 0;
    protected final int mEnd = 59;
    protected int mCurrent;
    /**
     * The value before the latest changeCurrent; it is set even when the new value equals the old
     * one.
     */
    protected int mPrevious;
    protected final TextView mText;
    private final CtripNumberPickerButton mIncrementButton;
    private final CtripNumberPickerButton mDecrementButton;
    /**
     * Main-looper handler, so repeated steps touch the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIncrement;
    private boolean mDecrement;
    /**
     * Delay in milliseconds between steps while a button is held.
     */
    private final long mSpeed = 300;

    /**
     * Posts itself again only while a flag is set; once the release clears it, the next run does
     * nothing and the chain ends. Increment is checked first if both flags are set.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            if (mIncrement) {
                changeCurrent(mCurrent + 1);
                mHandler.postDelayed(this, mSpeed);
            } else if (mDecrement) {
                changeCurrent(mCurrent - 1);
                mHandler.postDelayed(this, mSpeed);
            }
        }
    };

    public CtripSimpleNumberPicker(Context context) {
        this(context, null);
    }

    public CtripSimpleNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripSimpleNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Children are added in order, so from top to bottom there are the up button, the value
        // text and the down button.
        mIncrementButton = button(context, PickerTabViewIds.increment, android.R.drawable.arrow_up_float);
        mText = new TextView(context);
        mText.setId(PickerTabViewIds.timepicker_input);
        mText.setGravity(Gravity.CENTER);
        mText.setFocusable(true);
        mText.setFocusableInTouchMode(true);
        mText.setOnClickListener(this);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDecrementButton = button(context, PickerTabViewIds.decrement, android.R.drawable.arrow_down_float);
        // Shows the starting value of 0 as "00".
        updateView();
    }

    private CtripNumberPickerButton button(Context context, int id, int image) {
        CtripNumberPickerButton button = new CtripNumberPickerButton(context);
        button.setId(id);
        button.setImageResource(image);
        button.setOnClickListener(this);
        button.setOnLongClickListener(this);
        button.setNumberPicker(this);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /** Moves to the value, wrapping past either end, and tells the listener. */
    protected void changeCurrent(int current) {
        if (current > mEnd) {
            // Example: 60 gives 0 + (60-59-1)%60 = 0, and 125 gives (125-60)%60 = 5, so
            // overshooting by more than one full range still lands inside it.
            current = mStart + (current - mEnd - 1) % (mEnd - mStart + 1);
        } else if (current < mStart) {
            // Example: -1 gives 59 - (0+1-1)%60 = 59, and -2 gives 58.
            current = mEnd - (mStart - current - 1) % (mEnd - mStart + 1);
        }
        mPrevious = mCurrent;
        mCurrent = current;
        updateView();
    }

    protected void updateView() {
        mText.setText(String.format(java.util.Locale.US, "%02d", mCurrent));
    }

    public void onClick(View v) {
        // Any click, including one on the text itself, moves focus to the value text.
        if (!mText.hasFocus()) {
            mText.requestFocus();
        }
        if (v.getId() == PickerTabViewIds.increment) {
            changeCurrent(mCurrent + 1);
        } else if (v.getId() == PickerTabViewIds.decrement) {
            changeCurrent(mCurrent - 1);
        }
    }

    public boolean onLongClick(View v) {
        mText.clearFocus();
        if (v.getId() == PickerTabViewIds.increment) {
            mIncrement = true;
            // post runs the first step on the next loop pass rather than after the delay.
            mHandler.post(mRunnable);
        } else if (v.getId() == PickerTabViewIds.decrement) {
            mDecrement = true;
            mHandler.post(mRunnable);
        }
        // Returning true consumes the long click, so the release fires no extra onClick step.
        return true;
    }

    public void cancelIncrement() {
        mIncrement = false;
    }

    public void cancelDecrement() {
        mDecrement = false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state on to the children, because disabling a LinearLayout alone leaves its
        // children clickable.
        super.setEnabled(enabled);
        mIncrementButton.setEnabled(enabled);
        mDecrementButton.setEnabled(enabled);
        mText.setEnabled(enabled);
    }
}
