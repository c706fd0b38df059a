/*
 * Makes a list row draggable sideways. Once a move passes the touch slop, the row takes the
 * gesture from its children and its parent and scrolls its content left as the finger moves, up to
 * the width of its last child. On release it snaps fully open or closed. Each attached row listens
 * for the close broadcast through LocalBroadcaster, so one broadcast closes every attached row.
 */
package ctrip.voip.uikit.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import unnamed.LocalBroadcaster;

/**
 * History row that slides left to show the delete button (its last child, laid out past the right
 * edge). A local broadcast of VOIP_HISTORY_SWIPE_CLOSE slides every open row back.
 */
public class VoipSwipeRelativeLayout extends RelativeLayout {

    public static final String VOIP_HISTORY_SWIPE_CLOSE = "VOIP_HISTORY_SWIPE_CLOSE";

    /**
     * The platform's minimum travel before a move counts as a drag, so taps on the row and its
     * buttons still work.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            close();
        }
    };

    public VoipSwipeRelativeLayout(Context context) {
        this(context, null);
    }

    public VoipSwipeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoipSwipeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed on detach, so rows that leave the window stop getting the
        // broadcast.
        LocalBroadcaster.getInstance(getContext()).registerReceiver(closeReceiver, new IntentFilter(VOIP_HISTORY_SWIPE_CLOSE));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcaster.getInstance(getContext()).unregisterReceiver(closeReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * How far the row may slide: 0 when there are fewer than two children or the last child is
     * GONE, so such a row cannot open.
     */
    private int menuWidth() {
        if (getChildCount() < 2) {
            return 0;
        }
        View menu = getChildAt(getChildCount() - 1);
        return menu.getVisibility() == GONE ? 0 : menu.getWidth();
    }

    public void close() {
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked. Returning true sends the rest of the
                // gesture to onTouchEvent, and the disallow request keeps the parent list from
                // taking it over.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // A positive scrollX shifts the content left. E.g. with scrollX 0 and the finger
                // moving from 300 to 250, target is 50, which is then clamped to between 0 and
                // menuWidth.
                int target = (int) (getScrollX() + (lastX - ev.getX()));
                scrollTo(Math.max(0, Math.min(target, menuWidth())), 0);
                lastX = ev.getX();
                dragging = true;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Snap open when dragged past half of the delete button, else closed.
                    scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
