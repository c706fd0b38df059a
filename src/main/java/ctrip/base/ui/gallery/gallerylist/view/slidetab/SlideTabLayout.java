/*
 * A horizontally scrolling tab strip. setTabItems fills an inner horizontal LinearLayout with
 * SlideTabItemView cells of equal width. Tapping a cell marks it selected by name, scrolls it
 * toward the center and reports its model index to the registered listener. Selection is matched
 * by firstTabName, so tabs that share a name are all selected together. Tab widths depend only on
 * the tab count, and refeshTabWidth recomputes them for the current children.
 */
package ctrip.base.ui.gallery.gallerylist.view.slidetab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ctrip.foundation.util.DeviceUtil;

import java.util.List;

public class SlideTabLayout extends HorizontalScrollView implements View.OnClickListener {

    /**
     * This is the scroll view's only child and holds the tabs in order, so after setTabItems child
     * i is the i-th item of that list.
     */
    public LinearLayout tabContainer;

    public final int maxVisibleTabs = 4;

    public interface SlideTabClickListener{
        void onSelected(int index);
    }

    public SlideTabClickListener clickListener;

    public SlideTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void clearTabs(){
        scrollTo(0, 0);
        tabContainer.removeAllViews();
    }

    /**
     * Up to four tabs share the screen width evenly; beyond that each tab is screen/4.5 wide, so
     * about four and a half tabs fit across the screen and the rest scroll. On a 1080 px screen, 3
     * tabs are 360 each and 6 tabs are 240 each. count must be above zero, or the integer division
     * throws.
     */
    public final int calcTabWidth(int count){
        return (int) (count <= maxVisibleTabs ? DeviceUtil.getScreenWidth() / count : DeviceUtil.getScreenWidth() / 4.5f);
    }

    public final void initView(Context context){
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * width is the summed width of the tabs before the target, and the computed x centers the
     * target tab in this view. For example, offset 400, a tab 200 wide and a view 900 wide give
     * 400 + 100 - 450 = 50. Before layout the child width is still zero, so nothing scrolls.
     */
    public final void scrollToTabView(int width, int toTabIndex){
        View child = tabContainer.getChildAt(toTabIndex);
        if(child != null && child.getWidth() != 0){
            int scrollToX = width + child.getWidth() / 2 - getWidth() / 2;
            smoothScrollTo(scrollToX, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only tabs with a model react, and the visual selection is updated before the listener is
        // notified.
        if (v instanceof SlideTabItemView) {
            SlideTabItemView slideTabItemView = (SlideTabItemView) v;
            if((slideTabItemView).getSlideTabItemModel() != null){
                updateSelectTab(slideTabItemView.getSlideTabItemModel().firstTabName);
                if(clickListener != null){
                    clickListener.onSelected(slideTabItemView.getSlideTabItemModel().index);
                }
            }
        }
    }

    public void refeshTabWidth(){
        int tabcount = tabContainer.getChildCount();
        for (int i = 0; i < tabcount; i++) {
            View tabView = tabContainer.getChildAt(i);
            ViewGroup.LayoutParams lp = tabView.getLayoutParams();
            if(lp != null){
                lp.width = calcTabWidth(tabcount);
                tabView.setLayoutParams(lp);
            }
        }
    }

    public void setSlideTabClickListener(SlideTabClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Rebuilds the strip from scratch and computes the width once from the list size. Layout
     * params are read only after addView, because the container creates LinearLayout params at
     * that point. The cell whose name equals selectTabName starts selected, but nothing scrolls
     * here.
     */
    public void setTabItems(List<SlideTabItemModel> tabItems, String selectTabName){
        clearTabs();
        int width = tabItems.isEmpty() ? 0 : calcTabWidth(tabItems.size());
        for (int i = 0; i < tabItems.size(); i++) {
            SlideTabItemModel model = tabItems.get(i);
            String name = tabItems.get(i).firstTabName;
            SlideTabItemView v = new SlideTabItemView(getContext());
            if (name != null && name.equals(selectTabName)) {
                v.setSelected(true);
            }
            tabContainer.addView(v);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.width = width;
            v.setLayoutParams(lp);
            v.setTabName(model);
            v.setOnClickListener(this);
        }
    }

    /**
     * offset sums the widths of the unselected tabs met before the match, and scrollToTabView uses
     * it as the match's left edge. A null tabName deselects every tab. The child to scroll to is
     * looked up by the model's index, which equals its child position when the indices follow list
     * order.
     */
    public void updateSelectTab(String tabName){
        int offset = 0;
        for(int i = 0; i < tabContainer.getChildCount(); i++){
            View v = tabContainer.getChildAt(i);
            if(v instanceof SlideTabItemView){
                SlideTabItemView slideTabItemView = (SlideTabItemView) v;
                if (tabName != null && slideTabItemView.getSlideTabItemModel() != null && tabName.equals(slideTabItemView.getSlideTabItemModel().firstTabName)){
                    slideTabItemView.setSelected(true);
                    scrollToTabView(offset, slideTabItemView.getSlideTabItemModel().index);
                }else{
                    slideTabItemView.setSelected(false);
                    offset += slideTabItemView.getWidth();
                }
            }

        }
    }


}
