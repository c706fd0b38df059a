/*
 * A seek bar whose touch input can be switched off through canMove. While it is false, both
 * dispatch and touch handling return false without reaching the base seek bar, so the thumb cannot
 * be dragged. While it is true, a press claims the gesture from the parent until the finger lifts
 * or the gesture is cancelled.
 */
package ctrip.base.ui.videoplayer.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class CTVideoPlayerSeekbarView extends AppCompatSeekBar {

    public boolean canMove = true;

    public CTVideoPlayerSeekbarView(Context context) {
        super(context);
    }

    public CTVideoPlayerSeekbarView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVideoPlayerSeekbarView(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!canMove) {
            // Returning false reports the event as unhandled, so the parent view may handle the
            // touch itself.
            return false;
        }
        super.dispatchTouchEvent(event);
        // The base result is ignored and true is always reported, so this view keeps getting the
        // rest of the gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove) {
            return false;
        }
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an intercepting parent, such as a scroll container, from taking the drag
                // away; the claim is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }
}
