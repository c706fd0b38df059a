/*
 * A horizontally scrolling bottom bar that holds one tab item per edit mode inside a single
 * LinearLayout container. setTabItems rebuilds the container from a list of models and sizes each
 * tab from the screen width. refreshWidth later reapplies that width to the existing tabs. Other
 * methods find a tab by its mode to toggle the sticker badge, apply an enable state to every tab,
 * or report each tab's window position and size. Only children that are tab item views are counted
 * or changed; any other child of the container is skipped.
 */
package ctrip.base.ui.imageeditor.multipleedit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImagesEditTabMeta;
import ctrip.base.ui.imageeditor.multipleedit.model.ViewPoint;
import ctrip.base.ui.imageeditor.multipleedit.model.ViewSize;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTMulImageEditTabLayout extends HorizontalScrollView {
    /**
     * Found inside the layout inflated into this scroll view. setTabItems switches its width
     * between MATCH_PARENT and WRAP_CONTENT.
     */
    public LinearLayout tabContainer;

    /**
     * One tab's edit mode, its optional remote icon URL, and the click listener attached to that
     * tab. An empty URL falls back to the mode's icon resource.
     */
    public static class Model {
        public View.OnClickListener onClickListener;
        public CTMulImageEditMode mode;
        public String tabIconUrl;

        public Model(CTMulImageEditMode mode, String tabIconUrl, View.OnClickListener onClickListener) {
            this.mode = mode;
            this.tabIconUrl = tabIconUrl;
            this.onClickListener = onClickListener;
        }
    }

    public CTMulImageEditTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public final void addTabView(View view) {
        this.tabContainer.addView(view);
    }

    // up to 5 tabs share the width evenly; otherwise 5.5 tabs are visible and the rest scroll
    public final int calculateTabWidth(int tabCount) {
        // A zero or negative count also uses the 5.5 divisor, which avoids dividing by zero.
        // Example: a content width of 1020 gives 255 per tab for 4 tabs, and 1020 / 5.5 = 185 for
        // 7 tabs.
        if (tabCount <= 0 || tabCount > 5) {
            return (int) (((float) getContentWidth()) / 5.5f);
        }
        return getContentWidth() / tabCount;
    }

    private static int getContentWidth() {
        // Derived from the screen width rather than this view's measured width, so it can be
        // computed before layout.
        return DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(20.0f);
    }

    public final void initView(Context context) {
        this.tabContainer = (LinearLayout) LayoutInflater.from(context).inflate(LayoutIds.common_multiple_images_edit_bottom_tab_layout, (ViewGroup) this, true).findViewById(ViewIds2.mul_image_edit_tab_container_ll);
        // Turns off the overscroll effect and the scrollbar.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void clear() {
        // Scrolling back to the start first means a rebuilt bar opens at its first tab.
        scrollTo(0, 0);
        this.tabContainer.removeAllViews();
    }

    public void dismissStickerModeNewFlag() {
        CTMulImageEditTabItemView tabItemViewByMode = getTabItemViewByMode(CTMulImageEditMode.STICKER);
        if (tabItemViewByMode != null) {
            tabItemViewByMode.setNewFlagViewShow(false);
        }
    }

    public List<CTImagesEditTabMeta> getAllTabMeta() {
        // Entries follow container order. Positions and sizes are only meaningful after layout;
        // before that, the width and height read here are 0.
        ArrayList arrayList = new ArrayList();
        for (CTMulImageEditTabItemView tabItemView : getAllTabView()) {
            View tabContentView = tabItemView.getTabContentView();
            int[] location = new int[2];
            tabContentView.getLocationInWindow(location);
            ViewPoint viewPoint = new ViewPoint(location[0], location[1]);
            arrayList.add(new CTImagesEditTabMeta(tabItemView.getMode(), viewPoint, new ViewSize(tabContentView.getWidth(), tabContentView.getHeight())));
        }
        return arrayList;
    }

    public List<CTMulImageEditTabItemView> getAllTabView() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            View childAt = this.tabContainer.getChildAt(i);
            if (childAt instanceof CTMulImageEditTabItemView) {
                arrayList.add((CTMulImageEditTabItemView) childAt);
            }
        }
        return arrayList;
    }

    /**
     * Modes are compared by reference. Returns null when no tab has the mode, and both badge
     * methods check for that.
     */
    public CTMulImageEditTabItemView getTabItemViewByMode(CTMulImageEditMode mode) {
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            View childAt = this.tabContainer.getChildAt(i);
            if (childAt instanceof CTMulImageEditTabItemView) {
                CTMulImageEditTabItemView tabItemView = (CTMulImageEditTabItemView) childAt;
                if (mode == tabItemView.getMode()) {
                    return tabItemView;
                }
            }
        }
        return null;
    }

    /**
     * Counts the tabs first, so the width follows the same rule as setTabItems. Tabs without
     * layout params keep their width.
     */
    public void refreshWidth() {
        int i = 0;
        int tabCount = 0;
        for (int childIndex = 0; childIndex < this.tabContainer.getChildCount(); childIndex++) {
            if (this.tabContainer.getChildAt(childIndex) instanceof CTMulImageEditTabItemView) {
                tabCount++;
            }
        }
        int calculateTabWidth = calculateTabWidth(tabCount);
        while (true) {
            int index = i;
            if (index < this.tabContainer.getChildCount()) {
                View childAt = this.tabContainer.getChildAt(index);
                if (childAt instanceof CTMulImageEditTabItemView) {
                    ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = calculateTabWidth;
                        childAt.setLayoutParams(layoutParams);
                    }
                }
                i = index + 1;
            } else {
                return;
            }
        }
    }

    public void setEnableState(boolean enabled) {
        for (int i = 0; i < this.tabContainer.getChildCount(); i++) {
            View childAt = this.tabContainer.getChildAt(i);
            if (childAt instanceof CTMulImageEditTabItemView) {
                ((CTMulImageEditTabItemView) childAt).setEnableState(enabled);
            }
        }
    }

    /**
     * Replaces all tabs. Up to 5 tabs fill the bar (MATCH_PARENT, CENTER_HORIZONTAL).
     * More tabs use WRAP_CONTENT so the container can grow past the bar and scroll.
     */
    public void setTabItems(List<Model> list) {
        clear();
        int size = list.size();
        int calculateTabWidth = calculateTabWidth(size);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.tabContainer.getLayoutParams();
        if (size <= 5) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            // Gravity is not reset here, so a CENTER_HORIZONTAL left by an earlier call with five
            // or fewer tabs stays on the container.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.tabContainer.setLayoutParams(layoutParams);
        for (int i = 0; i < size; i++) {
            CTMulImageEditTabItemView tabItemView = new CTMulImageEditTabItemView(getContext());
            Model model = list.get(i);
            // setView runs first because it stores the mode that the title, icon and
            // getTabItemViewByMode depend on.
            tabItemView.setView(model);
            // Each tab takes the bar's full height.
            tabItemView.setLayoutParams(new FrameLayout.LayoutParams(calculateTabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabItemView.setOnClickListener(model.onClickListener);
            addTabView(tabItemView);
        }
    }

    public void showStickerModeNewFlag() {
        // Shows the sticker tab's badge only when a sticker tab exists; otherwise the call does
        // nothing.
        CTMulImageEditTabItemView tabItemViewByMode = getTabItemViewByMode(CTMulImageEditMode.STICKER);
        if (tabItemViewByMode != null) {
            tabItemViewByMode.setNewFlagViewShow(true);
        }
    }
}
