package com.norvavio.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * A ScrollView whose single child can be dragged past the top or bottom edge and springs back on
 * release.
 */
public class OverScrollView extends ScrollView {

	// View
	private View contentView;
	
	// Status checking
	private Rect originalBounds = new Rect();
	private boolean isIdle = true;
	private float lastTouchY;
	
	public OverScrollView(Context context) {
		super(context);
	}
	
	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// MARK: - Animation
	
	public void animateBack() {
		// Moves the child from its shifted position back to where it sat before the drag; the real
		// layout is restored only when the animation ends.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, originalBounds.top - contentView.getTop());
		ta.setDuration(200);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isIdle = false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the animation before relayout keeps the translation from being applied
				// on top of the restored bounds.
				contentView.clearAnimation();
				contentView.layout(originalBounds.left,
									originalBounds.top,
									originalBounds.right,
									originalBounds.bottom); 
				
				// Emptying the bounds marks the view as no longer pulled, so the next edge drag
				// records fresh bounds.
				originalBounds.setEmpty();
				isIdle = true;
			}
		});
				
		contentView.startAnimation(ta);
	}

	// MARK: - Checking Methods
	
	// Handy check method to detect how the user drag the view
	public void handleTouch(MotionEvent event) {
		// Touches are ignored while the spring-back animation runs, so a new drag cannot fight it.
		if (isIdle) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					this.lastTouchY = event.getY();
					super.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_UP:
					this.lastTouchY = 0;
					if (isPulled() == true) {
						animateBack();
					}
					super.onTouchEvent(event);
					break;
				case MotionEvent.ACTION_MOVE:
					// A zero last position means no ACTION_DOWN was seen or it was reset on
					// ACTION_UP, so the first move yields no shift.
					float startY = this.lastTouchY == 0 ? event.getY() : this.lastTouchY;
					float endY = event.getY();
					int dy = (int) (startY - endY);
					this.lastTouchY = endY;
					
					// Only allow move when the user is dragging up from bottom or
					// dragging down from the top, or the child is already pulled
					if (isPulled() || (isAtScrollEdge() && (getScrollY() == 0 ? dy < 0 : dy > 0))) {
						// The bounds are captured only once per pull so that animateBack returns
						// to the pre-drag position, not an intermediate one.
						if (originalBounds.isEmpty() == true) {
							originalBounds.set(contentView.getLeft(),
												contentView.getTop(),
												contentView.getRight(),
												contentView.getBottom());
						}
						
						// Shift the view by half of the drag distance
						contentView.layout(contentView.getLeft(),
											contentView.getTop() - (dy / 2),
											contentView.getRight(),
											contentView.getBottom() - (dy / 2));
					}
					else {
						super.onTouchEvent(event);
					}
					break;
				default:
					super.onTouchEvent(event);
					break;
			}
		}
	}
	
	public boolean isPulled() {
		return originalBounds.isEmpty() == false ? true : false;
	}
	
	// Check for whether the scroller is at the bottom or the top
	public boolean isAtScrollEdge() {
		// Scroll range of the child; scrollY equal to this means the bottom, zero means the top.
		int maxHeight = contentView.getMeasuredHeight() - getHeight();
		int leftOverHeight = getScrollY();
		
		return leftOverHeight == 0 || leftOverHeight == maxHeight ? true : false;
	}
	
	// MARK: - Override Methods
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first child is dragged; with no child, contentView stays null and onTouchEvent
		// falls back to plain scrolling.
		if (this.getChildCount() > 0) {
			this.contentView = this.getChildAt(0);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (contentView == null) {
			return super.onTouchEvent(event);
		}
		
		// handleTouch forwards to super only the events that should scroll.
		handleTouch(event);
		return true;
	}

}
