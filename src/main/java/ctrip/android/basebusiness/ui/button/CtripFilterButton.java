/*
 * Builds a centered horizontal filter button from two TextViews created in code: a title, then a
 * count badge 15 dp square with a 5 dp left margin. The constructor runs initView, which must
 * create both views before setFilterTitle and setFilterCount use them. setFilterCount shows the
 * badge with the number on its drawable background for positive counts and hides it otherwise.
 */
package ctrip.android.basebusiness.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;

import unnamed.FilterPickerStrings;
import unnamed.FilterPickerDrawableIds;
import unnamed.FilterPickerStyleIds;

public class CtripFilterButton extends LinearLayout {
    private static final int DEFAULT_FILTER_COUNT = 0;
    private static final int DEFAULT_FILTER_COUNT_MARGIN = 5;
    private static final int DEFAULT_FILTER_COUNT_STYLE = FilterPickerStyleIds.CtripFilterButtonCountTytleStyle;
    private static final int DEFAULT_FILTER_COUNT_WIDTH = 15;
    private static final int DEFAULT_FILTER_COUNT_BACKGROUND = FilterPickerDrawableIds.common_filter_button_count_color;
    private static final int DEFAULT_FILTER_COUNT_EMPTY = FilterPickerDrawableIds.common_icon_arrow_filter_selector;
    private static final int DEFAULT_TITLE_STR = FilterPickerStrings.filter_btn_title;
    private static final int DEFAULT_TITLE_STYLE = FilterPickerStyleIds.CtripFilterButtonTytleStyle;
    private int mFilterCountBackground;
    private int mFilterCountEmpty;
    /**
     * Badge view whose size is set through its layout params here and set again on each positive
     * count.
     */
    private TextView mFilterCountTxt;
    private TextView mTitleTxt;

    public CtripFilterButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context, attributeSet);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTitleTxt = new TextView(context);
        mTitleTxt.setTextAppearance(context, DEFAULT_TITLE_STYLE);
        addView(mTitleTxt);
        mFilterCountTxt = new TextView(context);
        mFilterCountTxt.setTextAppearance(context, DEFAULT_FILTER_COUNT_STYLE);
        mFilterCountTxt.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts 15 dp using the screen density, so at density 2.0 each side of the square badge
        // is 30 px.
        int pixelFromDip = DeviceUtil.getPixelFromDip(displayMetrics, 15.0f);
        LayoutParams layoutParams = new LayoutParams(pixelFromDip, pixelFromDip);
        layoutParams.leftMargin = DeviceUtil.getPixelFromDip(displayMetrics, DEFAULT_FILTER_COUNT_MARGIN);
        addView(mFilterCountTxt, layoutParams);
        setFilterTitle(context.getResources().getString(DEFAULT_TITLE_STR));
        // Set before setFilterCount(0), which takes the hide branch, so this background is first
        // applied on a later positive count.
        mFilterCountBackground = FilterPickerDrawableIds.common_filter_button_count_color;
        mFilterCountEmpty = FilterPickerDrawableIds.common_icon_arrow_filter_selector;
        setFilterCount(0);
    }

    public void setFilterCount(int count) {
        // Zero and negative counts both hide the badge: setFilterCount(3) shows "3", while
        // setFilterCount(-1) sets it to GONE so the title stays centered alone.
        if (count > 0) {
            mFilterCountTxt.setVisibility(VISIBLE);
            // Appending an empty string turns the int into its decimal text.
            mFilterCountTxt.setText(count + "");
            mFilterCountTxt.setWidth(DeviceUtil.getPixelFromDip(15.0f));
            mFilterCountTxt.setHeight(DeviceUtil.getPixelFromDip(15.0f));
            mFilterCountTxt.setBackgroundResource(mFilterCountBackground);
            mFilterCountTxt.setGravity(Gravity.CENTER);
            return;
        }
        mFilterCountTxt.setVisibility(GONE);
        mTitleTxt.setGravity(Gravity.CENTER);
    }

    public void setFilterTitle(String title) {
        TextView textView = mTitleTxt;
        // Skips the update when the title view has not been created yet.
        if (textView != null) {
            textView.setText(title);
        }
    }

    public void setFilterTitleStyle(int style) {
        TextView textView = mTitleTxt;
        if (textView != null) {
            // The style is a resource id and replaces the default title appearance applied in
            // initView.
            textView.setTextAppearance(getContext(), style);
        }
    }
}
