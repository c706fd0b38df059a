package com.norvavio.component.swipelistview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * One list row: the item's own view on top and its SwipeMenuView beside it. A horizontal swipe
 * slides the content aside to show the menu; releasing past half the menu width (or flinging)
 * opens it, otherwise it closes again.
 */
public class SwipeMenuLayout extends FrameLayout {

	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;

	private final View contentView;
	private final SwipeMenuView menuView;
	private final OverScroller scroller;
	private final int minFlingVelocity;
	/**
	 * Direction is 1 or -1 and is also the sign of the open scroll: left opens at +menuWidth,
	 * right at -menuWidth.
	 */
	private int swipeDirection = SwipeMenuListView.DIRECTION_LEFT;
	private int state = STATE_CLOSE;
	private float downX;
	private long downTime;
	/**
	 * The scroll at touch-down, so a drag on an already open row continues from where it sits.
	 */
	private int baseX;
	private int position;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
		super(contentView.getContext());
		this.contentView = contentView;
		this.menuView = menuView;
		this.menuView.setLayout(this);
		this.scroller = new OverScroller(getContext());
		this.minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
		setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public View getContentView() {
		return contentView;
	}

	public SwipeMenuView getMenuView() {
		return menuView;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
		menuView.setPosition(position);
	}

	public void setSwipeDirection(int swipeDirection) {
		this.swipeDirection = swipeDirection;
	}

	public boolean isOpen() {
		return state == STATE_OPEN;
	}

	/**
	 * Feeds a touch event of the list to this row; returns true while the row takes the gesture.
	 */
	public boolean onSwipe(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downTime = event.getEventTime();
				baseX = getScrollX();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Positive when the finger moves left: down at 300 and now at 220 gives 80.
				int dis = (int) (downX - event.getX());
				swipe(baseX + dis);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int menuWidth = menuView.getWidth();
				int opened = Math.abs(getScrollX());
				// Multiplied by the direction so that positive always means towards opening, on
				// either side.
				float moved = (downX - event.getX()) * swipeDirection;
				// At least 1 ms, so the speed below never divides by zero.
				long elapsed = Math.max(1, event.getEventTime() - downTime);
				// Speed in px/s: 120 px in 100 ms gives 1200, compared with the system's minimum
				// fling speed.
				boolean fling = Math.abs(moved) * 1000 / elapsed > minFlingVelocity;
				// A fling decides by its direction alone, even past half. Otherwise, with a 200 px
				// menu, 101 px open opens and 100 closes.
				if ((fling && moved > 0) || (!fling && opened > menuWidth / 2)) {
					smoothOpenMenu();
				} else {
					smoothCloseMenu();
					// False tells the list the row is closing, so it forgets the touched position.
					return false;
				}
				return true;
			default:
				return true;
		}
	}

	/** Scrolls to x, kept between closed (0) and fully open on the menu's side. */
	private void swipe(int x) {
		int menuWidth = menuView.getWidth();
		if (swipeDirection == SwipeMenuListView.DIRECTION_LEFT) {
			// With a 200 px menu, x = 250 becomes 200 and x = -30 becomes 0.
			x = Math.max(0, Math.min(x, menuWidth));
		} else {
			x = Math.min(0, Math.max(x, -menuWidth));
		}
		scrollTo(x, 0);
	}

	public void smoothOpenMenu() {
		// State changes as the animation starts, so isOpen is already true while the row is still
		// sliding.
		state = STATE_OPEN;
		int target = menuView.getWidth() * swipeDirection;
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 350);
		// Starts the frames that computeScroll continues until the scroller finishes.
		postInvalidateOnAnimation();
	}

	public void smoothCloseMenu() {
		state = STATE_CLOSE;
		scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 350);
		postInvalidateOnAnimation();
	}

	/** Closes at once, without animating (for rows being rebound). */
	public void closeMenu() {
		// Aborted first, or a running animation would keep scrolling the rebound row.
		scroller.abortAnimation();
		state = STATE_CLOSE;
		scrollTo(0, 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The menu takes the content's height, and each cell its own width.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = contentView.getMeasuredHeight();
		contentView.layout(0, 0, width, height);
		int menuWidth = menuView.getMeasuredWidth();
		if (swipeDirection == SwipeMenuListView.DIRECTION_LEFT) {
			// The menu sits just outside the row's bounds, and only scrolling brings it into view.
			menuView.layout(width, 0, width + menuWidth, height);
		} else {
			menuView.layout(-menuWidth, 0, 0, height);
		}
	}
}
