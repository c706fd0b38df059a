/*
 * Decides for each gesture whether the finger is swiping a row sideways or scrolling the list, and
 * sends swipe moves to the touched row's SwipeMenuLayout. Vertical moves stay with ListView.
 * setAdapter wraps the caller's adapter in SwipeMenuAdapter, which builds each row as a
 * SwipeMenuLayout of content plus a SwipeMenuView from the creator, so the touch code finds that
 * layout among the list's children. touchView and touchPosition remember the row under the last
 * down; they link the interception, the touch handling and the closing after a menu click.
 * onTouchEvent hands every event to ListView while no menu creator is set.
 */
package com.norvavio.component.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import unnamed.SwipeMenu;
import unnamed.SwipeMenuCreator;

/**
 * A ListView whose rows can be swiped sideways to show a menu made by its SwipeMenuCreator. Only
 * one row is open at a time; a tap on a menu cell goes to the OnMenuItemClickListener, which
 * closes the row unless it returns true.
 */
public class SwipeMenuListView extends ListView {

	/** Swipe towards the left; the menu sits on the right. */
	public static final int DIRECTION_LEFT = 1;
	/** Swipe towards the right; the menu sits on the left. */
	public static final int DIRECTION_RIGHT = -1;

	/**
	 * Gesture state of the current touch: undecided, horizontal swipe or vertical scroll; it
	 * resets on every down and after a swipe's up or cancel.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_X = 1;
	private static final int TOUCH_Y = 2;

	/**
	 * The system's minimum movement in pixels before a move counts as a gesture.
	 */
	private final int touchSlop;
	private int swipeDirection = DIRECTION_LEFT;
	private float downX;
	private float downY;
	private int touchState = TOUCH_NONE;
	/**
	 * Adapter position of the row under the last down; it is reset to INVALID_POSITION when the
	 * row's onSwipe on up returns false.
	 */
	private int touchPosition = INVALID_POSITION;
	private SwipeMenuLayout touchView;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	/** DIRECTION_LEFT (1) or DIRECTION_RIGHT (-1). */
	public void setSwipeDirection(int direction) {
		this.swipeDirection = direction;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapped so every row view is a SwipeMenuLayout; a null adapter clears the list.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	/** Closes the open row, if any. */
	public void smoothCloseMenu() {
		if (touchView != null && touchView.isOpen()) {
			touchView.smoothCloseMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_NONE;
			// Off any row this is INVALID_POSITION, and getChildAt then gets an out-of-range index
			// and returns null, so touchView ends up null.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View view = getChildAt(position - getFirstVisiblePosition());
			// A touch on another row closes the open one and starts no swipe.
			if (touchView != null && touchView.isOpen() && position != touchPosition) {
				touchView.smoothCloseMenu();
				touchView = null;
				// Returning true takes the rest of this gesture from the rows, so the tapped row
				// gets no click.
				return true;
			}
			touchPosition = position;
			if (view instanceof SwipeMenuLayout) {
				touchView = (SwipeMenuLayout) view;
				// Set on every down, so a direction changed through setSwipeDirection also reaches
				// rows built earlier.
				touchView.setSwipeDirection(swipeDirection);
				// The down goes to the row as well, so it knows where the swipe starts.
				touchView.onSwipe(ev);
			} else {
				touchView = null;
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			// Intercepts once the finger is past the slop and moving more sideways than
			// vertically, e.g. dx 20 and dy 5 with slop 16. From then on this list's onTouchEvent
			// gets the moves and the row's children get a cancel.
			if (dx > touchSlop && dx > dy) {
				touchState = TOUCH_X;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (menuCreator == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_MOVE: {
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// The axis is chosen once per gesture, and vertical wins ties, so a 45-degree drag
				// scrolls the list.
				if (touchState == TOUCH_NONE) {
					if (dy > touchSlop && dy >= dx) {
						touchState = TOUCH_Y;
					} else if (dx > touchSlop) {
						touchState = TOUCH_X;
					}
				}
				if (touchState == TOUCH_X && touchView != null) {
					touchView.onSwipe(ev);
					getSelector().setState(new int[]{0});
					// ListView is sent a cancel instead of the move, so it neither scrolls nor
					// fires a click or long press during the swipe.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchState == TOUCH_X) {
					// The row gets the up or cancel and settles open or closed itself.
					if (touchView != null && !touchView.onSwipe(ev)) {
						touchPosition = INVALID_POSITION;
					}
					touchState = TOUCH_NONE;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				// A gesture that was no swipe falls through to ListView below, so taps and scrolls
				// work as usual.
				touchState = TOUCH_NONE;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnMenuItemClickListener {
		/** Returns true to keep the row open after the click. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Wraps each row of the given adapter in a SwipeMenuLayout with the row's menu.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

		private final ListAdapter adapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled row keeps its layout and menu and is only closed and rebound. Its content
			// view is passed back to the caller's adapter as convertView, and the view that
			// adapter returns is ignored, so that adapter must bind into the view it is given.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				layout.closeMenu();
				adapter.getView(position, layout.getContentView(), parent);
			} else {
				View contentView = adapter.getView(position, null, parent);
				// A new row gets its own menu, built once by the creator for this position and
				// view type; a recycled row keeps the menu it was built with.
				SwipeMenu menu = new SwipeMenu(getContext());
				menu.setViewType(adapter.getItemViewType(position));
				if (menuCreator != null) {
					menuCreator.create(menu, position);
				}
				SwipeMenuView menuView = new SwipeMenuView(menu, SwipeMenuListView.this);
				menuView.setOnSwipeItemClickListener(this);
				layout = new SwipeMenuLayout(contentView, menuView);
			}
			layout.setSwipeDirection(swipeDirection);
			// Refreshed on every bind, since a recycled layout moves between positions.
			layout.setPosition(position);
			if (menuCreator != null) {
				menuCreator.onBindItem(position, layout);
			}
			return layout;
		}

		@Override
		public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
			boolean keepOpen = false;
			if (onMenuItemClickListener != null) {
				keepOpen = onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
			}
			// Closes touchView, the row under the last down, unless the listener returned true to
			// keep it open.
			if (touchView != null && !keepOpen) {
				touchView.smoothCloseMenu();
			}
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
