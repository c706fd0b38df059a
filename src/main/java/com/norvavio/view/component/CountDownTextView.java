package com.norvavio.view.component;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "send verification code" button. While a code is being sent (beginSend, or start) it is
 * locked; when the answer comes (endSend, or stop) it is free again. Once a code has gone out
 * (startCountDown, or reset: the wait starts again from the full time) it stays locked for the
 * count-down time, showing the seconds left after its own text, and then shows its text again.
 * The two backgrounds (drawable resources) mark the free and the locked state.
 */
public class CountDownTextView extends AppCompatTextView {

    private long countDownMillis = 60000L;
    private int enabledBackgroundRes;
    private int disabledBackgroundRes;
    private CharSequence normalText;
    private CountDownTimer timer;
    private boolean counting;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownMillis(long millis) {
        this.countDownMillis = millis;
    }

    /** Backgrounds of the free and the locked button. */
    public void setCountDownColor(int enabledBackgroundRes, int disabledBackgroundRes) {
        this.enabledBackgroundRes = enabledBackgroundRes;
        this.disabledBackgroundRes = disabledBackgroundRes;
        // Reapplies the current state so the new background shows at once.
        setLocked(!isEnabled());
    }

    public void beginSend() {
        setLocked(true);
    }

    public void endSend() {
        // While counting, the answer to a send does not unlock the button; only the end of the
        // count-down does.
        if (!counting) {
            setLocked(false);
        }
    }

    public void start() {
        beginSend();
    }

    public void stop() {
        endSend();
    }

    public void reset() {
        startCountDown();
    }

    public void startCountDown() {
        // Cancels a running count so two timers never write the text at once; reset restarts from
        // the full time this way.
        if (timer != null) {
            timer.cancel();
        }
        // The text is captured only on the first count-down; a later capture would take the text
        // with its "(Ns)" suffix.
        if (normalText == null) {
            normalText = getText();
        }
        counting = true;
        setLocked(true);
        timer = new CountDownTimer(countDownMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59001 ms left shows 60s and 1 ms shows 1s, so 0s is never shown
                // before onFinish.
                setText(normalText + " (" + ((millisUntilFinished + 999L) / 1000L) + "s)");
            }

            @Override
            public void onFinish() {
                finishCountDown();
            }
        };
        timer.start();
    }

    private void finishCountDown() {
        counting = false;
        timer = null;
        if (normalText != null) {
            setText(normalText);
        }
        setLocked(false);
    }

    private void setLocked(boolean locked) {
        setEnabled(!locked);
        setClickable(!locked);
        int background = locked ? disabledBackgroundRes : enabledBackgroundRes;
        // A resource of 0 (none set) keeps the current background.
        if (background != 0) {
            setBackgroundResource(background);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled so it does not tick into a view no longer shown; counting is cleared so
        // endSend can unlock again.
        if (timer != null) {
            timer.cancel();
            timer = null;
            counting = false;
        }
    }
}
