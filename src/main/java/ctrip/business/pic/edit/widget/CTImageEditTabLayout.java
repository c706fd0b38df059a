/*
 * Horizontally scrollable bottom bar that lists the editor's mode tabs inside one inner
 * LinearLayout. setTabItems clears that container, sizes it and creates one CTImageEditTabItemView
 * for each non-null model, each taking a width shared out of the screen width. refreshWidth
 * recomputes that width from the tab views actually present, and refreshSelectedTabItems marks the
 * tab whose mode matches.
 */
package ctrip.business.pic.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import ctrip.business.pic.edit.CTImageEditMode;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 编辑控件底部栏布局
 */
public class CTImageEditTabLayout extends HorizontalScrollView {

    public static class Model {
        public CTImageEditMode mode;
        public OnClickListener onClickListener;

        public Model(CTImageEditMode mode, OnClickListener onClickListener) {
            this.mode = mode;
            this.onClickListener = onClickListener;
        }
    }

    private LinearLayout mContainerLl;

    public CTImageEditTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void addTabItem(View v) {
        mContainerLl.addView(v);
    }

    private static int getContentWidth() {
        return DeviceUtil.getScreenWidth();
    }

    /**
     * Up to five tabs split the screen evenly; more, or zero, use the screen width over 5.5, so
     * half a tab shows at the edge. On a 1080 pixel screen, 4 tabs get 270 each and 7 tabs get
     * 196.
     */
    private int getTabItemWidth(int count) {
        //五个以内均分屏幕, 大于五个可横向滚动 显示5.5个宽度
        return count > 0 && count <= 5 ? getContentWidth() / count : (int) (getContentWidth() / 5.5f);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(LayoutIds.common_image_edit_bottom_tab_layout, this, true);
        mContainerLl = root.findViewById(ViewIdResources.image_edit_tab_container_ll);
        // Turns off over-scroll effects and the scroll bar, so a short tab row sits still.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * 移除所有tab项目
     */
    public void clear() {
        // Scrolling back to the start first keeps a new, possibly shorter set of tabs from opening
        // at an old offset.
        scrollTo(0, 0);
        mContainerLl.removeAllViews();
    }

    /**
     * 刷新选中的tab项目
     *
     * @param mode 编辑模式
     */
    public void refreshSelectedTabItems(CTImageEditMode mode) {
        int count = mContainerLl.getChildCount();
        for (int i = 0; i < count; i++) {
            if (mContainerLl.getChildAt(i) instanceof CTImageEditTabItemView) {
                CTImageEditTabItemView tabItemView = (CTImageEditTabItemView) mContainerLl.getChildAt(i);
                // Modes are compared by reference and every tab is set, so tabs with other modes
                // are deselected.
                tabItemView.setSelected(tabItemView.getMode() == mode);
            }
        }
    }

    public void refreshWidth() {
        int tabCount = 0;
        // Counts only tab item views, so other children neither change the width nor get resized.
        for (int i = 0; i < mContainerLl.getChildCount(); i++) {
            View view = mContainerLl.getChildAt(i);
            if (view instanceof CTImageEditTabItemView) {
                tabCount++;
            }
        }

        int width = getTabItemWidth(tabCount);
        for (int i = 0; i < mContainerLl.getChildCount(); i++) {
            View view = mContainerLl.getChildAt(i);
            if (view instanceof CTImageEditTabItemView) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params != null) {
                    params.width = width;
                    view.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 设置tab项目
     *
     * @param modeList 编辑模式的list
     */
    public void setTabItems(List<Model> modeList) {
        if (modeList == null) {
            return;
        }
        clear();
        int count = modeList.size();
        int width = getTabItemWidth(count);

        // The cast relies on the container's params being FrameLayout params. Up to five tabs fill
        // and center the row; more use WRAP_CONTENT, so the row can be wider than the screen and
        // scroll.
        LayoutParams params = (LayoutParams) mContainerLl.getLayoutParams();
        if (count <= 5) {
            params.width = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
        }
        mContainerLl.setLayoutParams(params);

        Model model;
        CTImageEditTabItemView tabItemView;
        for (int i = 0; i < count; i++) {
            model = modeList.get(i);

            // Null entries add no tab view.
            if (model == null) {
                continue;
            }
            tabItemView = new CTImageEditTabItemView(getContext());
            tabItemView.setView(model.mode);
            // Each tab takes the computed width and the bar's full height.
            tabItemView.setLayoutParams(new LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT));
            tabItemView.setOnClickListener(model.onClickListener);
            addTabItem(tabItemView);
        }
    }

}
