/*
 * Builds a horizontal row of tappable cells, one per SwipeMenuItem, and reports taps through
 * OnSwipeItemClickListener. The constructor gives each item a sequential id, used as both the
 * cell's view id and its tag, so the index passed to the listener matches the item's order in the
 * menu. A tap is forwarded only after setLayout has supplied the owning SwipeMenuLayout and that
 * layout reports itself open. The position is stored for callers and is not read here.
 */
package com.norvavio.component.swipelistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.SwipeMenu;
import unnamed.SwipeMenuItem;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

	private SwipeMenu menu;
	private OnSwipeItemClickListener onSwipeItemClickListener;
	private SwipeMenuLayout layout;
	private int position;

	public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
		super(menu.getContext());
		this.menu = menu;
		// Ids start at 0 and go up by one per item, so tapping the first item reports index 0.
		int id = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			addItem(item, id++);
		}
	}

	private ImageView createIcon(SwipeMenuItem item) {
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(item.getIcon());
		return iv;
	}

	private void addItem(SwipeMenuItem item, int id) {
		// Each cell takes the item's own width and fills the row's height.
		LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(id);
		parent.setTag(id);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setLayoutParams(params);
		parent.setBackgroundDrawable(item.getBackground());
		parent.setOnClickListener(this);
		addView(parent);
		// An item with no icon and an empty title still produces a cell that takes up its width
		// and receives clicks.
		if (item.getIcon() != null) {
			parent.addView(createIcon(item));
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			parent.addView(createTitle(item));
		}
	}

	private TextView createTitle(SwipeMenuItem item) {
		TextView tv = new TextView(getContext());
		tv.setText(item.getTitle());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(item.getTitleSize());
		tv.setTextColor(item.getTitleColor());
		return tv;
	}

	public OnSwipeItemClickListener getOnSwipeItemClickListener() {
		return onSwipeItemClickListener;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public void onClick(View v) {
		if (onSwipeItemClickListener != null && layout.isOpen()) {
			onSwipeItemClickListener.onItemClick(this, menu, v.getId());
		}
	}

	public void setLayout(SwipeMenuLayout mLayout) {
		this.layout = mLayout;
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
		this.onSwipeItemClickListener = onSwipeItemClickListener;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public static interface OnSwipeItemClickListener {
		void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
	}

}
