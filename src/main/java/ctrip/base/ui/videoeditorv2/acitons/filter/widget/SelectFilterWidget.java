/*
 * Hosts the filter picker panel: a horizontal list of filter items fed by SelectFilterAdapter, a
 * category tab row, a strength slider, and restore, close and confirm buttons, all wired to this
 * object in bindListeners. setFilterData loads the items, tab keys and a key-to-list-position map
 * and sets the current filter. The tab row and list are then kept in step both ways: a tab tap
 * scrolls the list through tabIndexMap, and a user drag of the list moves the tab highlight to the
 * first visible item's category. Choosing an item, changing strength or resetting updates
 * currentFilterItemModel and forwards the change to FilterWidgetEventListener for rendering.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.multipleedit.filter.CTFilterScrollLinearLayoutManger;
import ctrip.base.ui.imageeditor.multipleedit.filter.CTLeftSpaceItemDecoration;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class SelectFilterWidget extends FrameLayout implements
        SelectFilterTabLayout.OnTabSelectedListener,
        SelectFilterStrengthProgressView.OnStrengthProgressChangeListener,
        View.OnClickListener,
        SelectFilterAdapter.OnFilterItemSelectedListener{
    public RecyclerView recyclerView;
    public CTFilterScrollLinearLayoutManger layoutManager;
    public List<String> tabKeys = new ArrayList<>();//筛选tab列表
    public SelectFilterTabLayout tabLayout;
    /**
     * Maps each tab key to the list position its tab scrolls to; read by onTabSelected and
     * replaced whole by setFilterData.
     */
    public Map<String, Integer> tabIndexMap = new LinkedHashMap<>();
    public SelectFilterAdapter adapter;

    public SelectFilterStrengthProgressView strengthProgressView;

    public View restoreBtn;//重置按钮
    public ImageView restoreIcon;
    public View closeBtn;
    public View confirmBtn;

    public FilterWidgetEventListener eventListener;

    public SelectFilterItemModel currentFilterItemModel;//当前控件操作的滤镜的Model（备注：个体滤镜有可能为空）

    /**
     * Steps the selection one item forward or back by clicking through the adapter, as a user tap
     * would. With no current filter the start is -1, so next picks item 0 and previous gives -2
     * and does nothing. At position 3 of 5 items, next clicks item 4; from 4, next gives 5, which
     * fails the size check and is ignored.
     */
    public void preDoClickFilterItem(boolean isNext) {
        if (adapter != null) {
            List<SelectFilterItemModel> filterItemList = adapter.getDataList();
            int currentPosition = findCurrentFilterPosition();
            currentPosition = currentPosition < 0 ? -1 : currentPosition;
            if (isNext) {
                currentPosition++;
            } else {
                currentPosition--;
            }
            if (currentPosition >= 0 && filterItemList != null && filterItemList.size() > currentPosition) {
                adapter.doClickFilterItem(currentPosition, filterItemList.get(currentPosition));
            }
        }
    }

    /**
     * doRenderFilter receives null for both arguments from resetFilter, meaning no filter is
     * applied.
     */
    public interface FilterWidgetEventListener{
        void onCloseWidget();
        void doRenderFilter(SelectFilterItemModel model, String category);
        void doRenderFilterStrength(float strength);
        boolean isDialogShowing();
        Map getBaseLogMap();
    }

    /**
     * Last list scroll state as kept by the scroll listener; it holds DRAGGING through the fling
     * that follows a drag until the list goes idle.
     */
    public int scrollState = 0;

    public SelectFilterWidget(@NonNull Context context) {
        this(context, null);
    }

    public SelectFilterWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFilterWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the panel into this view, sets the list to horizontal with an 8dp item gap, and
     * calls bindListeners last because it uses the views and adapter made here.
     */
    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(
                LayoutIds.common_multiple_media_editor_select_filter_widget, this, true);
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.select_filter_widget_list);
        tabLayout = (SelectFilterTabLayout) rootView.findViewById(ResourceIds.select_filter_widget_tabs_layout);
        strengthProgressView = (SelectFilterStrengthProgressView) rootView.findViewById(ResourceIds.select_filter_widget_strength_progress_view);
        restoreBtn = rootView.findViewById(ResourceIds.select_filter_widget_tabs_restore_btn);
        restoreIcon = (ImageView) rootView.findViewById(ResourceIds.select_filter_widget_tabs_restore_iv);
        closeBtn = rootView.findViewById(ResourceIds.select_filter_widget_close);
        confirmBtn = rootView.findViewById(ResourceIds.select_filter_widget_confirm);
        //配置列表布局
        layoutManager = new CTFilterScrollLinearLayoutManger(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //配置列表项间距
        recyclerView.addItemDecoration(new CTLeftSpaceItemDecoration(DeviceUtil.getPixelFromDip(8.0f)));
        //配置列表适配器
        adapter = new SelectFilterAdapter();
        recyclerView.setAdapter(adapter);

        bindListeners();
    }

    public void setCurrentFilterItemModel(SelectFilterItemModel selectFilterItemModel) {
        this.currentFilterItemModel = selectFilterItemModel;
    }

    /**
     * Adapter data is refreshed before the tabs are built, and scrollToCurrentFilter runs last so
     * it searches the new list.
     */
    public void setFilterData(List<SelectFilterItemModel> filterDataList, List<String> tabKeys, Map<String, Integer> tabIndexMap, SelectFilterItemModel currentItem) {
        setCurrentFilterItemModel(currentItem);
        this.tabKeys = tabKeys;
        this.tabIndexMap = tabIndexMap;
        adapter.setDataList(filterDataList, tabIndexMap);
        adapter.notifyDataSetChanged();

        // Only the tab matching the current filter's category is highlighted; with no current
        // filter none is.
        tabLayout.setTabItems(this.tabKeys, getCurrentFilterItemModel() != null ? getCurrentFilterItemModel().getCategory() : null);
        if (getCurrentFilterItemModel() == null) {
            strengthProgressView.setVisibility(INVISIBLE);
        } else {
            strengthProgressView.setVisibility(VISIBLE);
            strengthProgressView.setStrengthProgressData(getCurrentFilterItemModel().fetchCurrentStrength(), getCurrentFilterItemModel().getDefaultStrength());
        }

        // This shows or hides the slider again, so restore and slider both follow whether a
        // current filter exists.
        setRestoreBtnEnabled(getCurrentFilterItemModel() != null);

        scrollToCurrentFilter();
    }

    public void setFilterWidgetEventListener(FilterWidgetEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public boolean isDialogShowing() {
        // False whenever no listener is set.
        return eventListener != null && eventListener.isDialogShowing();
    }

    public final void bindListeners() {
        //切换原图
        restoreBtn.setOnClickListener(this);

        tabLayout.setOnTabSelectedListener(this);
        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        strengthProgressView.setOnStrengthProgressChangeListener(this);
        adapter.setOnFilterItemSelectedListener(this);
        // Clearing first keeps a repeat call from stacking a second scroll listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // 拖动后的惯性滑动仍视为拖动状态，直到停止
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                } else {
                    scrollState = newState;
                }
                LogUtil.d("onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Only user drags move the tab highlight. A scroll started in code goes from IDLE
                // to SETTLING and leaves the tabs alone, so the scroll a tab tap starts does not
                // move the highlight through the categories it passes.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    setSelectFilterTab(firstVisibleItemPosition);
                }
            }
        });
    }

    /**
     * Highlights the tab for the item at pos, or clears every tab when pos is null. A position
     * outside the list, such as -1 from findFirstVisibleItemPosition on an empty list, throws
     * inside the try, leaves category null and so leaves the tab row unchanged.
     */
    private void setSelectFilterTab(Integer pos) {
        String category = null;
        if (pos == null) {
            tabLayout.updateSelectTab(null);
        } else {
            try {
                category = adapter.getDataList().get(pos).getCategory();//根据对象取得类型id
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (category != null) {
                // 选中该 tab
                tabLayout.updateSelectTab(category);
            }
        }
    }

    /**
     * Enabling attaches this as restore's click listener and shows the slider; disabling removes
     * the listener, so a tap or performClick on restore then does nothing, and hides the slider.
     */
    private void setRestoreBtnEnabled(boolean btnEnabled) {
        if (btnEnabled) {
            restoreBtn.setOnClickListener(this);
            strengthProgressView.setVisibility(VISIBLE);
            restoreIcon.setAlpha(0.6f);
        } else {
            restoreBtn.setOnClickListener(null);
            strengthProgressView.setVisibility(INVISIBLE);
            restoreIcon.setAlpha(1f);
        }
    }

    public final void resetFilter() {
        // The model is cleared before the rest so the tabs, restore button and adapter refresh all
        // see no current filter.
        setCurrentFilterItemModel(null);
        setRestoreBtnEnabled(false);
        setSelectFilterTab(null);
        //重置所有的Item是否选中状态
        adapter.notifyDataSetChanged();
        if (eventListener != null) {
            eventListener.doRenderFilter(null, null);//此时不选中所有滤镜效果
        }
    }

    /**
     * 平滑滚动到指定位置（不居中）
     */
    public final void smoothScrollToPositionCentered(int pos, boolean autoScroll) {
        // The flags are handed to the layout manager even when pos is negative and no scroll
        // follows.
        layoutManager.setIsScrollCenter(false, autoScroll);
        if (pos >= 0) {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    /**
     * 延迟一点SmoothScrollToPosition，并滚到中间
     */
    public final void scrollToPositionDelayed(final int pos, final boolean autoScroll) {
        // Negative positions, such as -1 for not found, are ignored.
        if (pos < 0) {
            return;
        }
        // The scroll runs 100 ms later on the list's message queue, after the current call
        // returns. The flags are set inside the runnable so they apply at the moment this scroll
        // starts.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.setIsScrollCenter(true, autoScroll);
                recyclerView.smoothScrollToPosition(pos);

            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        if (v == restoreBtn) {
            //重置滤镜
            resetFilter();
        } else if (v == closeBtn) {
            if(restoreBtn != null){
                // This resets the filter only while restore has this as its listener, that is,
                // while a current filter exists; after that the close is reported.
                restoreBtn.performClick();//重置滤镜
            }
            notifyCloseWidget();

            // Logs false for close and true for confirm; confirm keeps the current filter.
            MultipleVideoEditorLogUtil.onFilterSwitchClick(false);
        } else if (v == confirmBtn) {
            notifyCloseWidget();

            MultipleVideoEditorLogUtil.onFilterSwitchClick(true);
        }
    }

    public final void notifyCloseWidget() {
        if (eventListener != null) {
            eventListener.onCloseWidget();
        }
    }

    public void onDialogShow() {
        // Re-centres the current filter each time the dialog opens.
        scrollToCurrentFilter();
    }

    public final void scrollToCurrentFilter() {
        int filterPosition = findCurrentFilterPosition();
        if (filterPosition >= 0) {
            scrollToPositionDelayed(filterPosition, true);
        }
    }

    /**
     * Returns the index of the first list item whose filter name equals the current model's, or -1
     * when there is no model, no list, no name or no match.
     */
    public final int findCurrentFilterPosition() {
        List<SelectFilterItemModel> filterDataList = adapter.getDataList();
        SelectFilterItemModel filterItemModel = getCurrentFilterItemModel();
        if (filterItemModel == null || filterDataList == null) {
            return -1;
        }
        for (int i = 0; i < filterDataList.size(); i++) {
            SelectFilterItemModel dataListFilterItemModel = filterDataList.get(i);
            if (filterItemModel.getFilterName() != null && filterItemModel.getFilterName().equals(dataListFilterItemModel.getFilterName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public SelectFilterItemModel getCurrentFilterItemModel() {
        return currentFilterItemModel;
    }

    @Override
    public void onFilterItemClick(int position) {
        // Centres the tapped item without changing the current filter.
        scrollToPositionDelayed(position, false);
    }

    @Override
    public void onFilterItemSelected(int position, SelectFilterItemModel filterInfo, String typeId) {
        // The current model is set first so the tab, restore button and render call all work on
        // the new filter; the slider then gets that filter's current and default strength.
        setCurrentFilterItemModel(filterInfo);
        setSelectFilterTab(position);
        setRestoreBtnEnabled(true);
        scrollToPositionDelayed(position, false);
        if (eventListener != null) {
            eventListener.doRenderFilter(filterInfo, typeId);
        }
        if (filterInfo != null) {
            strengthProgressView.setStrengthProgressData(filterInfo.fetchCurrentStrength(), filterInfo.getDefaultStrength());
        }

    }

    @Override
    public void onStrengthProgressChanged(float value) {
        if (getCurrentFilterItemModel() != null) {
            getCurrentFilterItemModel().setStrength(value);
        }
        if (eventListener != null) {
            eventListener.doRenderFilterStrength(value);
        }
    }

    @Override
    public void onTabSelected(String tabKey) {
        // An unknown key does nothing. A known key scrolls the list there without centring, then
        // passes the position to setSelectFilterTab, which records that item's category in the tab
        // row through updateSelectTab.
        Integer position = tabIndexMap.get(tabKey);
        if (position != null) {
            smoothScrollToPositionCentered(position, true);

            setSelectFilterTab(position);
        }
    }

}
