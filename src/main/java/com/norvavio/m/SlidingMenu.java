/*
 * A horizontal scroll container that slides a panel beside a content view. The first measure pass
 * finds the wrapper's two children. It sets the first child's width to the screen width minus
 * menuWidth and the second child's width to the full screen width. The first changed layout then
 * scrolls to menuOffset. Every scroll translates the content view by the scroll amount, and on
 * release the view snaps to whichever end is nearer. Touches inside menuContainer are neither
 * intercepted nor handled, so that view's own children receive them.
 */
package com.norvavio.m;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;

import unnamed.StyleAttrs;

public class SlidingMenu extends HorizontalScrollView {

  // width read from the SlidingMenu attribute, 50dp by default
  private int menuWidth;
  // screenWidth - menuWidth
  private int menuOffset;
  // menuOffset / 2
  private int halfOffset;
  // screen width
  private int screenWidth;
  // view inside the second child whose touches are not intercepted
  private ViewGroup menuContainer;
  // first child, translated along with the scroll
  private ViewGroup contentView;
  // if the menu has been open
  private boolean menuOpen;
  // set after the first changed layout
  private boolean measured;

  public SlidingMenu(Context context) {
    this(context, null, 0);
  }

  public SlidingMenu(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    screenWidth = getScreenWidth(context);
    TypedArray array =
            context.getTheme().obtainStyledAttributes(attrs, StyleAttrs.Styleable.SlidingMenu, defStyle, 0);
    int count = array.getIndexCount();
    for (int i = 0; i < count; i++) {
      int attr = array.getIndex(i);
      switch (attr) {
        // The loop visits only the attributes present in attrs; index 0 is the menu width,
        // converted to pixels.
        case 0:
          menuWidth =
                  array.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                      TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics()));
          break;
      }
    }
    array.recycle();
  }

  /**
   * get screen width in pixels
   */
  private int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    return outMetrics.widthPixels;
  }

  private boolean isTouchInside(ViewGroup v, MotionEvent evt) {
    if (v == null) {
      return false;
    }
    Rect r = new Rect();
    v.getGlobalVisibleRect(r);
    // Compares raw event coordinates with a global screen rectangle, both in screen space.
    return r.contains((int) evt.getRawX(), (int) evt.getRawY());
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (isTouchInside(menuContainer, ev)) {
      return false;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (changed) {
      // Runs whenever the layout's bounds change, so a resize resets the scroll to menuOffset;
      // measured then stops onMeasure from recomputing the widths.
      this.scrollTo(menuOffset, 0);
      measured = true;
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Widths are written into the children's layout params before the super call, so this same
    // pass already uses them. For example, a 1080 px screen with a 150 px menu width gives
    // menuOffset 930 and halfOffset 465.
    if (!measured) {
      LinearLayout wrapper = (LinearLayout) getChildAt(0);
      contentView = (ViewGroup) wrapper.getChildAt(0);
      ViewGroup menuListBg = (ViewGroup) wrapper.getChildAt(1);
      menuContainer = (ViewGroup) menuListBg.findViewById(R.id.vp);

      menuOffset = screenWidth - menuWidth;
      halfOffset = menuOffset / 2;
      ViewGroup.LayoutParams lp = contentView.getLayoutParams();
      lp.width = menuOffset;
      menuListBg.getLayoutParams().width = screenWidth;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Translating contentView by the scroll offset cancels its scroll movement, so it stays in
    // place on screen while the other panel moves.
    ViewHelper.setTranslationX(contentView, l);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean result = false;
    // Events inside menuContainer return false without reaching super, so the scroll view does not
    // scroll for them.
    if (!isTouchInside(menuContainer, ev)) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
          // Snap threshold: with halfOffset 465, releasing at scrollX 500 scrolls to 930, and
          // releasing at 400 scrolls back to 0.
          if (getScrollX() > halfOffset) {
            smoothScrollTo(menuOffset, 0);
            menuOpen = false;
          } else {
            smoothScrollTo(0, 0);
            menuOpen = true;
          }
          result = true;
          break;
        default:
          result = super.onTouchEvent(ev);
          break;
      }
    }
    return result;
  }
}
