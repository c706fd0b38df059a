/*
 * Lets a list bounce past its top and bottom by a fixed distance, whatever vertical limit the list
 * itself would pass in. Each constructor stores the context and then computes that distance in
 * pixels, which the overscroll hook uses in place of the vertical maximum.
 */
package com.norvavio.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FlexiListView extends ListView {

	private Context context;
	private int overScrollLimit;
	
	public FlexiListView(Context context) {
		super(context);
		this.context = context;
		this.initOverScrollLimit();
	}

	public FlexiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initOverScrollLimit();
	}

	public FlexiListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initOverScrollLimit();
	}
	
	private void initOverScrollLimit() {
		final float density = context.getResources().getDisplayMetrics().density;
		// Converts 100 dp to pixels and truncates: at density 2.0 this gives 200 px, at 1.5 it
		// gives 150.
		this.overScrollLimit = (int) (100.0f * density);
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical maximum is replaced; horizontal overscroll keeps the value passed in.
		return super.overScrollBy(deltaX, deltaY,
									scrollX, scrollY,
									scrollRangeX, scrollRangeY,
									maxOverScrollX, this.overScrollLimit, isTouchEvent);
									
	}
}
