/*
 * Lets the user pull the page down from its top to reveal a header. The header is added in the
 * constructor and the content view goes on top of it. onInterceptTouchEvent records each gesture's
 * start and takes the gesture over once the finger has moved down past the touch slop while the
 * content cannot scroll up. onTouchEvent then moves the content by half of the finger's travel,
 * sizes the header to that offset and switches its status at releaseDistance. Up or cancel calls
 * reset(). The two touch methods share downY and dragging, so interception must come first.
 */
package ctrip.android.view.h5.view.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the page's web view: pulling down while the page is scrolled to its top moves the page down
 * and shows a PullHeaderView above it ("pull" / "release" text); letting go springs the page back.
 * A pull past the header's height (CAN_LOOSE) is told to the OnPullReleaseListener, if one is set.
 */
public class HistoryPullLayout extends FrameLayout {

    public enum PullStatus {
        NORMAL,
        PULLING,
        CAN_LOOSE
    }

    public interface OnPullReleaseListener {
        void onPullRelease();
    }

    /** Pull distance (dp) after which a release counts. */
    private static final int RELEASE_DISTANCE_DP = 80;
    /** The page moves by this share of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Added before any content view, so the content draws over it and the header shows only in the
     * gap left as the content moves down.
     */
    private final PullHeaderView headerView;
    private View contentView;
    private final int touchSlop;
    /**
     * 80 dp in pixels, e.g. 240 px at density 3.0. It is compared with the already halved offset,
     * so the finger must travel 160 dp before a release counts.
     */
    private final int releaseDistance;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and used as the origin by onTouchEvent as well.
     */
    private float downY;
    private boolean dragging;
    private OnPullReleaseListener onPullReleaseListener;

    public HistoryPullLayout(Context context) {
        this(context, null);
    }

    public HistoryPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (RELEASE_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        headerView = new PullHeaderView(context, "下拉查看浏览历史", "释放查看浏览历史");
        headerView.setVisibility(View.INVISIBLE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces any earlier content view; passing null just removes it.
     */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnPullReleaseListener(OnPullReleaseListener listener) {
        this.onPullReleaseListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) is false only when the content is at its top. Upward
                // moves give a negative dy and never start a drag.
                if (dy > touchSlop && !contentView.canScrollVertically(-1)) {
                    dragging = true;
                    headerView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // Returning true mid-gesture takes the gesture from the content, which receives
        // ACTION_CANCEL; later events then come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drag under way, touches get the plain FrameLayout handling.
        if (!dragging || contentView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving back above the start point clamps the offset to 0. At density 3.0, a 300
                // px travel gives 150 px, which is PULLING; a 480 px travel gives 240 px, which
                // reaches CAN_LOOSE.
                float offset = Math.max(0, (event.getY() - downY) * DRAG_RATE);
                contentView.setTranslationY(offset);
                headerView.updateHeight((int) offset);
                headerView.updatePullStatus(offset >= releaseDistance ? PullStatus.CAN_LOOSE : PullStatus.PULLING);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The status is read before reset() sets it back to NORMAL, and a cancel never
                // counts as a release.
                boolean release = headerView.status == PullStatus.CAN_LOOSE && event.getActionMasked() == MotionEvent.ACTION_UP;
                reset();
                if (release && onPullReleaseListener != null) {
                    onPullReleaseListener.onPullRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void reset() {
        dragging = false;
        // The content animates back over 200 ms while the header collapses and hides at once.
        contentView.animate().translationY(0).setDuration(200).start();
        headerView.updateHeight(0);
        headerView.updatePullStatus(PullStatus.NORMAL);
        headerView.setVisibility(View.INVISIBLE);
    }
}
