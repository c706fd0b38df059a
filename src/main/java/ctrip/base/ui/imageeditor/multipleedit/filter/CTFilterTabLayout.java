/*
 * Horizontally scrolling bar of filter category tabs. setTabItems rebuilds the children from a
 * list of keys, and each key is also shown as the tab's label. Tapping a tab marks it as the only
 * selected one and reports its key to the listener. updateSelectTab lets callers select a tab by
 * key from outside and remembers that key in selectedKey; taps do not update selectedKey.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

/**
 * 滤镜分类tab区域
 */
public class CTFilterTabLayout extends HorizontalScrollView implements View.OnClickListener{

    public LinearLayout tabContainer;
    public OnFilterTabClickListener listener;
    public String selectedKey;

    public CTFilterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Matches by object identity, so exactly the tapped view is highlighted and every other tab is
     * cleared.
     */
    private void setSelectedTab(CTFilterTabItemView tabItemView) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child = tabContainer.getChildAt(i);
            if (child instanceof CTFilterTabItemView) {
                CTFilterTabItemView itemView = (CTFilterTabItemView) child;
                if (tabItemView == itemView) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            }
        }
    }

    public final void clearTabs() {
        // Scrolls back to the start before removing the children, so a rebuilt bar always opens at
        // its left edge.
        scrollTo(0, 0);
        tabContainer.removeAllViews();
    }

    public final void initView(Context context) {
        View mView = LayoutInflater.from(context)
                .inflate(LayoutIds.common_multiple_edit_images_filter_tab_layout, this, true);
        tabContainer = mView.findViewById(ViewIds2.filter_tab_layout);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CTFilterTabItemView) {
            CTFilterTabItemView tabItemView = (CTFilterTabItemView) v;
            setSelectedTab(tabItemView);
            if (this.listener != null) {
                listener.onSelected(tabItemView.getTabKey());
            }
        }
    }

    public void setOnFilterTabClickListener(OnFilterTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * 清空并重新添加所有tab
     *
     * @param tabs
     * @param selectedTabKey
     */
    public void setTabItems(List<String> tabs, String selectedTabKey) {
        // Does not set selectedKey, so a later updateSelectTab with the same key still repaints
        // the tabs.
        clearTabs();
        for (int i = 0; i < tabs.size(); i++) {
            String categoryKey = tabs.get(i);
            CTFilterTabItemView itemView = new CTFilterTabItemView(getContext());
            // A null key never matches, so a null entry is added but always starts unselected.
            if (categoryKey != null && categoryKey.equals(selectedTabKey)) {
                itemView.setSelected(true);
            }
            tabContainer.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The key is used both as the visible label and as the value reported on click.
            itemView.setTabData(categoryKey,categoryKey);
            // The layout itself handles every tab's click, routing it to onClick below.
            itemView.setOnClickListener(this);
        }
    }

    public void updateSelectTab(String selectedTabName) {
        // Skips only when the same non-null key is passed again. A null always goes through:
        // updateSelectTab(null) sets selectedKey to null and deselects every tab.
        if (selectedTabName != null && this.selectedKey != null && selectedTabName.equals(this.selectedKey)) { //避免重复赋值
            return;
        }
        this.selectedKey = selectedTabName;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View child=tabContainer.getChildAt(i);
            if (child instanceof CTFilterTabItemView) {
                CTFilterTabItemView tab = (CTFilterTabItemView) child;
                if (selectedTabName != null && selectedTabName.equals(tab.getTabKey())) {
                    tab.setSelected(true);
                } else {
                    tab.setSelected(false);
                }
            }
        }
    }


    /**
     * The argument passed to onSelected is the tapped tab's key.
     */
    public interface OnFilterTabClickListener {
        void onSelected(String tabName);
    }

}
