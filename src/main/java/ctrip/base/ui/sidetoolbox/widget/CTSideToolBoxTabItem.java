/*
 * Builds one tab as a vertical column: a 14sp centred title with a 16×2 dp indicator bar 4 dp
 * below it. setTabSelected switches the title between black bold and gray regular and shows or
 * hides the bar to match.
 */
package ctrip.base.ui.sidetoolbox.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.foundation.util.DeviceUtil;

import unnamed.ColorResources5;
import unnamed.ViewIds11;

/**
 * One tab of the side tool box's product tabs: its title over an indicator bar that shows while
 * the tab is selected.
 */
public class CTSideToolBoxTabItem extends LinearLayout {

    public TextView titleTv;
    public View indicatorView;
    /**
     * Mirrors the last setTabSelected call; isTabSelected reads it.
     */
    public boolean selected;

    public CTSideToolBoxTabItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        titleTv = new TextView(context);
        titleTv.setId(ViewIds11.side_tool_box_tab_item_title_tv);
        titleTv.setTextSize(14);
        titleTv.setGravity(Gravity.CENTER);
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        indicatorView = new View(context);
        indicatorView.setId(ViewIds11.side_tool_box_tab_item_indicator_view);
        // The bar uses the same black color resource as a selected title.
        indicatorView.setBackgroundColor(CTSideToolBoxUtils.getColor(context, ColorResources5.side_tool_box_entrance_black_color));
        LayoutParams indicatorParams = new LayoutParams(DeviceUtil.getPixelFromDip(16), DeviceUtil.getPixelFromDip(2));
        indicatorParams.topMargin = DeviceUtil.getPixelFromDip(4);
        addView(indicatorView, indicatorParams);
        // Every new tab starts unselected, with a gray title and a hidden bar, until its layout
        // selects it.
        setTabSelected(false);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTabSelected(boolean selected) {
        this.selected = selected;
        titleTv.setTextColor(CTSideToolBoxUtils.getColor(getContext(), selected
                ? ColorResources5.side_tool_box_entrance_black_color
                : ColorResources5.side_tool_box_entrance_gray_color));
        titleTv.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // INVISIBLE rather than GONE keeps the bar's 2 dp and its margin in the layout, so the
        // tab's height stays the same when the selection moves.
        indicatorView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    public boolean isTabSelected() {
        return selected;
    }
}
