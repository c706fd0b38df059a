/*
 * A horizontally scrolling row of category tabs that highlights one tab and centres it.
 * setTabItems rebuilds the row from a list of category names, uses each name as the tab's key and
 * registers this view as the click handler of each tab. A click selects that tab, centres it and
 * reports its key to the listener, while updateSelectTab makes the same selection from outside
 * without notifying anyone. The tabs live in one horizontal LinearLayout, created at construction,
 * which is the scroll view's only child.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.List;

public class CTTemplateTabLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * This is the scroll view's only child and every tab is added to it, so its width is the full
     * scrollable width.
     */
    public LinearLayout tabContainer;
    public OnTabClickListener tabClickListener;
    public String selectedKey;

    /**
     * Tabs are compared by reference, so exactly the clicked tab is selected and every other tab
     * is cleared.
     */
    private void setSelectedTab(CTTemplateTabItemView selectedTab) {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View childView = tabContainer.getChildAt(i);
            if (childView instanceof CTTemplateTabItemView) {
                CTTemplateTabItemView tabItemView = (CTTemplateTabItemView) childView;
                if (selectedTab == tabItemView) {
                    tabItemView.setSelected(true);
                    scrollToTab(tabItemView);
                } else {
                    tabItemView.setSelected(false);
                }
            }
        }
    }

    public static void scrollTabIntoView(CTTemplateTabLayout self, CTTemplateTabItemView itemView) {
        self.scrollToTab(itemView);
    }

    public CTTemplateTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContainer();
    }

    public final void clearTabs() {
        // The scroll position is reset before the tabs are removed, so the next row starts at its
        // left edge.
        this.scrollTo(0, 0);
        tabContainer.removeAllViews();
    }

    public final void initContainer() {
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Existing children are removed first, since a HorizontalScrollView accepts only one
        // direct child.
        this.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(tabContainer, params);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public final void scrollToTab(CTTemplateTabItemView tabItemView) {
        if (tabItemView == null) {
            return;
        }
        // The target puts the tab's centre at the view's centre: a 100-wide tab at left 500 in a
        // 300-wide view gives 500 - (300 - 100) / 2 = 400.
        int scrollX = tabItemView.getLeft() - (getWidth() - tabItemView.getWidth()) / 2;
        // The target is clamped to 0 at the start and to the container width minus the view width
        // at the end, so with a 1000-wide container and a 300-wide view the target is at most 700.
        scrollX = Math.max(scrollX, 0);
        scrollX = Math.min(tabContainer.getWidth() - getWidth(), scrollX);
        // smoothScrollBy takes a delta, so the current offset is subtracted from the target.
        int dx = scrollX - getScrollX();
        smoothScrollBy(dx, 0);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CTTemplateTabItemView) {
            CTTemplateTabItemView tabItemView = (CTTemplateTabItemView) v;
            setSelectedTab(tabItemView);
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(tabItemView.getTabKey());
            }
        }
    }

    /***
     * 设置Tab标签监听
     * @param tabClickListener OnTabClickListener
     */
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /***
     * 加载Tab
     * @param list List
     */
    public void setTabItems(List<String> list, String selectedKey) {
        clearTabs();
        CTTemplateTabItemView mSelectedTab = null;
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            CTTemplateTabItemView tabItemView = new CTTemplateTabItemView(getContext());
            // A tab whose name equals selectedKey is marked selected; if several names match, each
            // stays highlighted but only the last is kept for the delayed scroll.
            if (item != null && item.equals(selectedKey)) {
                tabItemView.setSelected(true);
                mSelectedTab = tabItemView;
            }
            tabContainer.addView(tabItemView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The name doubles as the key, which a click reports back and updateSelectTab matches
            // against.
            tabItemView.setTabData(item, item, i == 0);
            tabItemView.setOnClickListener(this);
        }
        CTTemplateTabItemView finalSelectedTab = mSelectedTab;
        // The scroll is delayed by 100 ms because the new tabs have no position or width until
        // they are laid out, and the isSelectedTab check skips it if the selection has moved to
        // another tab in the meantime.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (finalSelectedTab != null && finalSelectedTab.isSelectedTab()) {
                    scrollTabIntoView(CTTemplateTabLayout.this, finalSelectedTab);
                }
            }
        }, 100L);
    }

    /***
     * 更新Tab标签
     * @param key String
     */
    public void updateSelectTab(String key) {
        // Unlike a click, this does not call the tab listener, and a null or unknown key leaves
        // every tab unselected.
        selectedKey = key;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View childView = tabContainer.getChildAt(i);
            if (childView instanceof CTTemplateTabItemView) {
                CTTemplateTabItemView tabItemView = (CTTemplateTabItemView) childView;
                if (key != null && key.equals(tabItemView.getTabKey())) {
                    tabItemView.setSelected(true);
                    scrollToTab(tabItemView);
                } else {
                    tabItemView.setSelected(false);
                }
            }
        }
    }

    /***
     * 添加Tab监听
     */
    public interface OnTabClickListener {
        /**
         * @param key
         */
        void onTabSelected(String key);
    }
}
