/*
 * Shows filter category keys as a horizontally scrolling row of tab views inside tabContainer and
 * tracks which one is highlighted. setTabItems rebuilds the row from a list of keys and highlights
 * the one matching the given key. Each tab's click comes back to onClick, which highlights that
 * tab and reports its key to OnTabSelectedListener. updateSelectTab lets the owner move the
 * highlight from outside, keeping the last key in selectedTabKey so a repeated key is skipped.
 * initLayout runs from the constructor because every other method works on tabContainer.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class SelectFilterTabLayout extends HorizontalScrollView implements
        View.OnClickListener {
    /**
     * Holds the tab views; every highlight and rebuild works only on its direct children.
     */
    public LinearLayout tabContainer;
    /**
     * Last key passed to updateSelectTab, used only to skip a repeat of the same non-null key.
     */
    public String selectedTabKey;
    public OnTabSelectedListener onTabSelectedListener;

    public SelectFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Highlights exactly the given tab by identity and clears all others; children that are not
     * tab item views are left alone.
     */
    private void setSelectedTab(SelectFilterTabItemView selectedTab) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            if (view instanceof SelectFilterTabItemView) {
                SelectFilterTabItemView selectFilterTabItemView = (SelectFilterTabItemView) view;
                if (selectedTab == view) {
                    selectFilterTabItemView.setSelected(true);
                } else {
                    selectFilterTabItemView.setSelected(false);
                }
            }
        }
    }

    public final void clearTabs() {
        // Scroll is reset first so a rebuilt row starts at its left edge.
        scrollTo(0,0);
        tabContainer.removeAllViews();
    }

    public final void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the container is looked up inside
        // the inflated content.
        View rootView = inflater.inflate(LayoutIds.common_multiple_edit_images_filter_tab_layout, this, true);
        tabContainer = (LinearLayout) rootView.findViewById(ResourceIds.filter_tab_layout);
        // 关闭越界回弹效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof SelectFilterTabItemView) {
            SelectFilterTabItemView selectFilterTabItemView = (SelectFilterTabItemView) v;
            setSelectedTab(selectFilterTabItemView);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(selectFilterTabItemView.getTabKey());
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Rebuilds the row from scratch with one tab per key, using the key as both tab key and label;
     * an empty list leaves an empty row. A null key gets a tab but can never match
     * selectFilterType. E.g. keys [a, b, c] with "b" gives three tabs with only b highlighted.
     */
    public void setTabItems(List<String> filterTypeIdList, String selectFilterType) {
        clearTabs();
        for (int i = 0; i < filterTypeIdList.size(); i++) {
            String filterTypeId = filterTypeIdList.get(i);
            SelectFilterTabItemView tabView = new SelectFilterTabItemView(getContext());
            if (filterTypeId != null && filterTypeId.equals(selectFilterType)) {
                tabView.setSelected(true);
            }
            tabContainer.addView(tabView);
            tabView.setTabData(filterTypeId, filterTypeId);
            tabView.setOnClickListener(this);
        }
    }

    public void updateSelectTab(String selectFilterType) {
        // A repeat of the last non-null key returns at once; a null key always goes through and
        // clears every highlight.
        if (selectFilterType != null && selectedTabKey != null && selectFilterType.equals(selectedTabKey)) {
            return;
        }
        selectedTabKey = selectFilterType;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            if (view instanceof SelectFilterTabItemView) {
                SelectFilterTabItemView selectFilterTabItemView = (SelectFilterTabItemView) view;
                if (selectFilterType != null && selectFilterType.equals(selectFilterTabItemView.getTabKey())) {
                    selectFilterTabItemView.setSelected(true);
                } else {
                    selectFilterTabItemView.setSelected(false);
                }
            }
        }
    }

    /**
     * Receives the key of the tab the user tapped.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(String tabKey);
    }

}
