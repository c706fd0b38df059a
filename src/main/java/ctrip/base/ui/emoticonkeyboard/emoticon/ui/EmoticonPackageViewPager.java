/*
 * A ViewPager that, when measured at exactly 0×0, still measures its children with those zero
 * specs and reports 0×0 itself instead of running ViewPager's own measurement. Any other spec,
 * including 0 in only one dimension, goes through normal ViewPager measuring.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

class EmoticonPackageViewPager extends ViewPager {

  public EmoticonPackageViewPager(@NonNull Context context) {
    super(context);
  }

  public EmoticonPackageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

    // 宽高均为精确的 0 时仍测量子 View，自身尺寸设为 0
    if (widthMode == View.MeasureSpec.EXACTLY && widthSize == 0
        && heightMode == View.MeasureSpec.EXACTLY && heightSize == 0) {
      for (int i = 0; i < getChildCount(); i++) {
        getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
      }
      setMeasuredDimension(0, 0);

    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
