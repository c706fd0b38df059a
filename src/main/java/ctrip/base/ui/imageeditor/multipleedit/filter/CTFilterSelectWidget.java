/*
 * Provides a bottom panel in a multi-image editor for picking a colour filter for the current
 * image and setting how strongly it applies. At construction it loads the filter list and builds
 * lookup maps: filter name to list position and group, and group to its first position. These maps
 * drive the group tabs and the horizontal thumbnail list. A thumbnail tap, a horizontal swipe on
 * the top blank area, a tab tap or a strength drag changes the shared selectedModel. The CPU
 * filter then renders the result off the UI thread, and a separate copy of the model reaches the
 * host through FilterSelectWidgetListener. The host supplies the CPU filter and clip ratio through
 * setters; until a filter is set, rendering does nothing. The name "original" marks the no-filter
 * state throughout.
 */
package ctrip.base.ui.imageeditor.multipleedit.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.filter.FilterModel;
import ctrip.base.ui.imageeditor.filter.FilterModelUtils;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;
import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.CDialogBox;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxConfig;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.OnDialogBoxClickCallback;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.base.ui.imageeditor.util.CTImageEditorStyleUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIds2;
import unnamed.DrawableResourceIds3;
import unnamed.ColorResourceIds2;

/**
 * A RelativeLayout that inflates its own content and acts as the click handler for the restore,
 * close and confirm buttons. It also receives swipe and tap events from the blank area above the
 * panel.
 */
public class CTFilterSelectWidget extends RelativeLayout implements View.OnClickListener, CTFilterWidgetGesturesBlankView.TouchScrollChangeListener {
    /**
     * 选中的滤镜实体
     */
    private CTFilterSelectedModel selectedModel = new CTFilterSelectedModel();
    /**
     * CPU滤镜实例
     */
    private CTCpuFilter cpuFilter;
    /**
     * 所有的滤镜数据实体
     */
    private List<FilterModel> filterModels;
    /**
     * 列表适配器
     */
    private FilterAdapter adapter;
    /**
     * 回调
     */
    private FilterSelectWidgetListener listener;
    //按组名记录，每个组中的第一个 实体下标
    LinkedHashMap<String, Integer> groupFirstIndex = new LinkedHashMap<>();
    //按模板名记录，实体下标，分组名,path
    LinkedHashMap<String, CTFilterPositionModel> positionModels = new LinkedHashMap<>();
    //分组名
    List<String> groupNames = new ArrayList<String>();
    /**
     * Time of the last render started by a strength drag; with lastStrength it throttles renders
     * while the seek bar moves.
     */
    private long lastStrengthChangeTime;
    private CTMultipleImagesThemeColorManager themeColorManager;

    /**
     * The edit host and its theme manager are stored before initViews runs, because the style
     * getters called during view setup read themeColorManager.
     */
    public CTFilterSelectWidget(Context context, ICTMultipleImagesEdit imageEdit) {
        super(context);
        this.multipleImagesEdit = imageEdit;
        this.themeColorManager = multipleImagesEdit.getThemeColorManager();
        initViews();
    }

    /**
     * Looks up the list position of the selected filter's name. It returns -1 for "original" or an
     * unknown name, and produceFilter treats -1 as nothing to render.
     */
    private int getSelectedFilterPosition() {
        String curFilterName = selectedModel.getFilterName();
        return positionModels.get(curFilterName) != null ? positionModels.get(curFilterName).index : -1;
    }

    private void setApplyAllChecked(boolean alreadyApplyAll) {
        if (alreadyApplyAll) {
            applyAllCheckBox.setChecked(true);
        } else {
            applyAllCheckBox.setChecked(false);
        }
    }

    /**
     * When disabled, the restore button loses its click listener, so performClick on it from the
     * close button does nothing. The strength row is made INVISIBLE rather than GONE, so the
     * layout keeps its height.
     */
    private void setRestoreBtnEnabled(boolean enabled) {
        ImageView restoreBtnIv = (ImageView) findViewById(ViewIds2.filter_widget_tabs_restore_iv);
        if (enabled) {
            restoreBtn.setOnClickListener(this);
            strengthLayout.setVisibility(View.VISIBLE);
            strengthText.setVisibility(View.VISIBLE);
            restoreBtnIv.setAlpha(1.0f);
        } else {
            restoreBtn.setOnClickListener(null);
            strengthLayout.setVisibility(View.INVISIBLE);
            strengthText.setVisibility(View.INVISIBLE);
            restoreBtnIv.setAlpha(0.6f);
        }
    }


    /**
     * Takes a percentage 0–100, the strength times 100, and keeps the numeric label in step with
     * the bar.
     */
    private void setSeekBarProgress(int progress) {
        strengthSeekBar.setProgress(progress);
        strengthText.setText(progress + "");
    }

    /**
     * A null index clears the tab highlight. Otherwise the list position is mapped to the filter's
     * name and then to its group tab. A position outside the list, such as -1 when no item is
     * visible, throws; the exception is caught and the tab stays as it was.
     */
    private void setSelectFilterTab(Integer selectedIndex) {
        if (selectedIndex == null) {
            tabLayout.updateSelectTab(null);
        } else {
            CTFilterPositionModel positionModel = null;
            try {
                positionModel = positionModels.get(filterModels.get(selectedIndex).senseName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (positionModel != null) {
                String groupName = positionModel.groupName;
                tabLayout.updateSelectTab(groupName);
            }
        }
    }

    /**
     * Puts the model back to "original" at the default strength 0.9 and clears the list highlight
     * and tab. It then sends the unfiltered bitmap to the listener. If no original bitmap is
     * cached yet, it decodes one from the original path on a background thread using realClipRatio
     * and notifies on the UI thread. With neither a cached bitmap nor a CPU filter, no
     * notification is sent.
     */
    private void resetToOriginal() {
        selectedModel.setStrength(0.9f);
        selectedModel.setFilterName("original");
        setRestoreBtnEnabled(false);
        setSelectFilterTab(null);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectedModel.getOriginalBp() != null) {
            notifyFilterSelectChanged();
        } else if (cpuFilter != null) {
            ThreadUtils.runOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bp = CTCpuFilter.getBitmapByConfig(realClipRatio, selectedModel.getOriginalPath());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectedModel.setOriginalBp(bp);
                            notifyFilterSelectChanged();
                        }
                    });
                }
            });
        }
    }


    /**
     * Sends a copy whose output is the original bitmap, so the host shows the image with no filter
     * applied; the input bitmap is cleared on the copy only.
     */
    private void notifyFilterSelectChanged() {
        if (listener != null) {
            CTFilterSelectedModel model = selectedModel.deepCopy();
            model.setOutputBp(selectedModel.getOriginalBp());
            model.setInputBp(null);
            listener.onFilterSelectChanged(model);
        }
    }

    private void notifyFilterSelectClose() {
        if (listener != null) {
            listener.onFilterSelectClose();
        }
    }

    /**
     * Drops the first entry of the loaded list, so every stored index refers to the trimmed list.
     * Names are indexed by senseName; a repeated name keeps the last position. Example: groups A,
     * A, B give groupFirstIndex {A:0, B:2} and groupNames [A, B] in that order. An empty or null
     * list leaves every map empty.
     */
    private void loadFilterData() {
        filterModels = FilterModelUtils.getFilterData(getContext(), null);
        if (filterModels == null || filterModels.size() == 0) {
            return;
        }
        // 删除第一个
        filterModels.remove(0);
        //建立索引数据
        for (int i = 0; i < filterModels.size(); i++) {
            FilterModel itemModel = filterModels.get(i);
            String group = itemModel.getGroupName();
            //根据模板名记录，实体下标
            CTFilterPositionModel positionModel = new CTFilterPositionModel();
            positionModel.index = i;
            positionModel.groupName = group;
            positionModel.path = itemModel.getPath();
            positionModels.put(itemModel.senseName, positionModel);
            //记录每个组的第一个下标
            if (groupFirstIndex.get(group) == null) {
                groupFirstIndex.put(group, i);
            }
        }
        for (String key : groupFirstIndex.keySet()) {
            groupNames.add(key);
        }
    }


    /**
     * Set to DRAGGING only by a user drag and forced to IDLE by a tab tap; onScrolled moves the
     * tab highlight only while it is DRAGGING.
     */
    int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    RecyclerView recyclerView;
    CTFilterScrollLinearLayoutManger layoutManager;
    View closeBtn;
    View confirmBtn;
    private View contentView;
    private CTFilterSelectSeekBar strengthSeekBar;
    private TextView strengthText;
    private ViewGroup strengthLayout;
    private View restoreBtn;
    private CheckBox applyAllCheckBox;
    private View applyAllLayout;
    /**
     * Clip ratio passed to every CPU filter call, both for decoding the original and for
     * rendering; null until the host sets it.
     */
    private float[] realClipRatio;

    /**
     * Wires the list scroll tracking, the strength seek bar and the apply-all toggle; it must run
     * after the layout manager exists, because onScrolled reads it.
     */
    private void bindListeners() {
        //长按滚轮时，更改tab选中状态(选择过后不滑动列表)
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once a user drag starts, the state stays dragging through settling until the list
                // goes idle, so the tab keeps following a fling. A tab click sets idle, so its own
                // scroll does not move the tab selection.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                } else {
                    scrollState = newState;
                }
                LogUtil.d("onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a user-driven scroll, the tab follows the group of the first visible
                // thumbnail.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 刷新titles选中项
                    int firstIndex = layoutManager.findFirstVisibleItemPosition();
                    setSelectFilterTab(firstIndex);
                }
            }
        });
        //每次开始滑动强度条都让对应的模板进行更改
        strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strengthSeekBar.onMyProgressChanged();
                // Only user drags with a real filter selected change the strength. For example,
                // progress 45 becomes 0.45. Programmatic calls through setSeekBarProgress update
                // the label but never trigger a render.
                if (fromUser && !"original".equals(selectedModel.getFilterName())) {
                    selectedModel.setStrength(seekBar.getProgress() * 1.0f / 100);
                    throttledProduceFilter(getSelectedFilterPosition());
                }
                strengthText.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Renders once more without throttling when the finger lifts, so the final
                // strength is always applied even if the last drag steps were skipped.
                produceFilter(getSelectedFilterPosition());
            }
        });
        //应用全部
        applyAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox still holds its old state here. Unchecked means the user is turning
                // apply-all on, and checked means turning it off.
                if (!applyAllCheckBox.isChecked()) {
                    // When a live photo is present the user chooses in a dialog. The negative
                    // button applies to all with keepLive true, and the positive button applies to
                    // all with keepLive false.
                    if (multipleImagesEdit.existLivePhoto()) {
                        CDialogBox cDialogBox = new CDialogBox();
                        DialogBoxConfig config = new DialogBoxConfig();
                        config.title = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getLiveTipsWhenApplyAllClickData());
                        config.btnNegativeText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getSkipLiveTextData());
                        config.btnPositiveText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getApplyAllTextData());
                        config.callback = new OnDialogBoxClickCallback() {
                            @Override
                            public void onClickNegativeBtn() {
                                applyAllFilter(true, true);
                            }

                            @Override
                            public void onClickPositiveBtn() {
                                applyAllFilter(true, false);
                            }
                        };
                        // The cast requires the widget to have been created with an Activity
                        // context.
                        cDialogBox.show((Activity) getContext(), config);
                    } else {
                        applyAllFilter(true, false);
                    }
                } else {
                    applyAllFilter(false, false);
                }
            }
        });
    }

    /**
     * UI加载
     */
    private void initViews() {
        // Filter data is loaded before inflation so that the adapter and tabs created below
        // already have their items.
        loadFilterData();
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_edit_images_filter_widget, this, true);
        //关联视图
        contentView = findViewById(ViewIds2.filter_widget_select_content_view);
        recyclerView = findViewById(ViewIds2.filter_widget_list);
        tabLayout = (CTFilterTabLayout) findViewById(ViewIds2.filter_widget_tabs_layout);
        gesturesBlankView = (CTFilterWidgetGesturesBlankView) findViewById(ViewIds2.filter_widget_gestures_blank_view);
        strengthLayout = (ViewGroup) findViewById(ViewIds2.filter_widget_progress_strength_layout);
        restoreBtn = findViewById(ViewIds2.filter_widget_tabs_restore_btn);
        applyAllCheckBox = (CheckBox) findViewById(ViewIds2.filter_widget_apply_all_cb);
        applyAllLayout = findViewById(ViewIds2.filter_widget_apply_all_cb_layout);
        strengthSeekBar = (CTFilterSelectSeekBar) findViewById(ViewIds2.filter_widget_progress_seekBar);
        strengthText = (TextView) findViewById(ViewIds2.filter_strength_progress_tv);
        closeBtn = findViewById(ViewIds2.mult_images_filter_close);
        confirmBtn = findViewById(ViewIds2.mult_images_filter_confirm);

        CTImageEditorStyleUtil.setTextAppearance(applyAllCheckBox, null);
        CTImageEditorStyleUtil.setTextViewSizeNumber(applyAllCheckBox, 12f, 1.3f);

        SeekBar defSeek = (SeekBar) findViewById(ViewIds2.filter_widget_progress_seekBar_default);
        // The second, default seek bar is fixed at 90, the same value as the 0.9 default strength
        // used when resetting.
        defSeek.setProgress(90);
        restoreBtn.setOnClickListener(this);
        // 控件可访问性
        CTImageEditorAccessibilityUtil.setViewsAccessibilityButton(restoreBtn);
        CTImageEditorAccessibilityUtil.setViewContentDescription(restoreBtn, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getResetTextData()));

        closeBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        gesturesBlankView.setTouchScrollChangeListener(this);
        layoutManager = new CTFilterScrollLinearLayoutManger(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 8dp of space on the left of the list items.
        recyclerView.addItemDecoration(new CTLeftSpaceItemDecoration(DeviceUtil.getPixelFromDip(8.0f)));
        adapter = new FilterAdapter();
        recyclerView.setAdapter(adapter);
        bindListeners();
        setupTabs();

        strengthSeekBar.setProgressDrawable(getSeekbarProgressDrawable());
        applyAllCheckBox.setButtonDrawable(getApplyAllButtonDrawable());
        applyAllCheckBox.setText(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getApplyAllTextData()));
        applyAllLayout.setBackground(getApplyAllCBLayoutDrawable());
        contentView.setBackground(getSelectContentViewDrawable());
    }

    /**
     * Renders only when one of three conditions holds: nothing has rendered yet (lastStrength 0),
     * more than 300 ms have passed, or the strength moved by at least 0.1. Example: last render at
     * 0.50; 100 ms later 0.55 is skipped but 0.61 renders and becomes the new reference.
     */
    private void throttledProduceFilter(int position) {
        long now = System.currentTimeMillis();
        long delta = now - lastStrengthChangeTime;
        if (lastStrength == 0 || (delta > 300) || (Math.abs(lastStrength - selectedModel.getStrength()) >= 0.1)) {
            lastStrength = selectedModel.getStrength();
            lastStrengthChangeTime = System.currentTimeMillis();
            produceFilter(position);
        }
    }

    private float lastStrength = 0f;

    /**
     * Does nothing without a CPU filter, for "original", or for a position outside the list. The
     * source is the cached original bitmap when present, or else the original path. The callback
     * stores the returned original so later renders skip decoding it again.
     */
    private void produceFilter(int position) {
        if (cpuFilter != null && !"original".equals(selectedModel.getFilterName())) {
            if (position < 0) {
                return;
            }
            if (filterModels == null || !(filterModels.size() > 0) || !(filterModels.size() > position)) {
                return;
            }
            // 第一次时，使用from  path
            Object object = selectedModel.getOriginalBp();
            if (object == null) {
                object = selectedModel.getOriginalPath();
            }
            // The filter file comes from the list entry at the given position, so the position
            // must match the selected name.
            cpuFilter.asynProduceFilter(realClipRatio, object, filterModels.get(position).getPath(), selectedModel.getStrength(), new FilterProduceCallback() {
                @Override
                public void callback(Bitmap originalBitmap, Bitmap outputBitmap) {
                    // 如果已经退出，则不处理
                    if (listener != null) {
                        // 设置原始图，不要删除
                        selectedModel.setOriginalBp(originalBitmap);
                        // The listener gets its own model object carrying the output bitmap, while
                        // selectedModel keeps only the original bitmap.
                        CTFilterSelectedModel model = selectedModel.deepCopy();
                        // 设置输出图，并回调
                        model.setOutputBp(outputBitmap);
                        model.setInputBp(null);
                        listener.onFilterSelectChanged(model);
                    }
                }
            });
        }
    }

    /**
     * Tabs are built from groupNames in first-seen order. A tap scrolls to the group's first item
     * and resets scrollState, so that scroll does not move the tab highlight again.
     */
    private void setupTabs() {
        tabLayout.setTabItems(groupNames, null);
        tabLayout.setOnFilterTabClickListener(new CTFilterTabLayout.OnFilterTabClickListener() {
            @Override
            public void onSelected(String tabTitle) {
                Integer filterItemIndex = groupFirstIndex.get(tabTitle);
                if (filterItemIndex != null) {
                    scrollState = RecyclerView.SCROLL_STATE_IDLE;
                    smoothScrollToGroup(filterItemIndex, true);
                }
            }
        });
    }

    /**
     * Waits 100 ms before scrolling, after the adapter refresh that precedes each call, then has
     * the layout manager centre the target item.
     */
    private void scrollToPositionCentered(final int position, final boolean smooth) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutManager.setIsScrollCenter(true, smooth);
                recyclerView.smoothScrollToPosition(position);
            }
        }, 100);
    }

    /**
     * Unlike scrollToPositionCentered, this passes false as the first layout-manager flag and
     * scrolls at once; a negative index is ignored.
     */
    private void smoothScrollToGroup(int index, boolean scrollCenter) {
        layoutManager.setIsScrollCenter(false, scrollCenter);
        if (index >= 0) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void TopBlankTouchScrollChange(boolean isRightMove) {
        if (filterModels == null) {
            return;
        }
        int curIndex = getSelectedFilterPosition();
        int nextIndex;
        if (isRightMove) {
            if (curIndex >= 0) {
                nextIndex = curIndex + 1;
                if (nextIndex > filterModels.size() - 1) {
                    nextIndex = 0;
                }
            } else {
                nextIndex = 0;
            }
        } else {
            nextIndex = curIndex - 1;
            if (nextIndex < 0) {
                nextIndex = filterModels.size() - 1;
            }
        }
        if (nextIndex >= 0) {
            if (filterModels != null && nextIndex < filterModels.size()) {
                //选择的模板
                String tempName = filterModels.get(nextIndex).senseName;
                selectedModel.setFilterName(tempName);
                refreshFromModel();
                produceFilter(nextIndex);
            }
        }
    }


    /**
     * Brings every control in line with selectedModel. An empty name becomes "original", and a
     * name missing from the index resets the model. A known name is highlighted, centred and given
     * its tab. Restore, strength, seek bar and apply-all state follow afterwards.
     */
    private void refreshFromModel() {
        String noId = selectedModel.getFilterName();
        if ("original".equals(noId) || TextUtils.isEmpty(noId)) {
            selectedModel.setFilterName("original");
            setSelectFilterTab(null);
            adapter.notifyDataSetChanged();
        } else {
            Integer index = null;
            if (positionModels.get(noId) != null) {
                index = positionModels.get(noId).index;
            }
            if (TextUtils.isEmpty(noId) || index == null) {
                selectedModel.reset();
                setSelectFilterTab(null);
                adapter.notifyDataSetChanged();
            } else {
                selectedModel.setFilterName(noId);
                adapter.notifyDataSetChanged();
                scrollToPositionCentered(index, true);
                setSelectFilterTab(index);
            }
        }
        setRestoreBtnEnabled(!"original".equals(selectedModel.getFilterName()));


        // Any strength outside 0–1 is replaced by 0.9; for example, 1.5 becomes 0.9 and the bar
        // shows 90.
        if (selectedModel.getStrength() < 0 || selectedModel.getStrength() > 1) {
            selectedModel.setStrength(0.9f);
        }
        setSeekBarProgress((int) (selectedModel.getStrength() * 100));
        setApplyAllChecked(selectedModel.isAlreadyApplyAll());
    }

    CTFilterTabLayout tabLayout;
    CTFilterWidgetGesturesBlankView gesturesBlankView;
    private ICTMultipleImagesEdit multipleImagesEdit;

    /**
     * 外部设置当前滤镜and强度
     */
    public void setFilterData(CTFilterSelectedModel model) {
        boolean applyAllAndKeepLive = selectedModel.isApplyAllAndKeepLive();
        selectedModel = model.deepCopy();
        selectedModel.setApplyAllAndKeepLive(applyAllAndKeepLive);
        if (recyclerView.getHeight() == 0) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshFromModel();
                }
            });
        } else {
            refreshFromModel();
        }
    }

    /**
     * 回复原图
     */
    private void restoreOriginalAndNotify() {
        resetToOriginal();
        if (listener != null) {
            listener.onFilterHasEdit(false, false);
        }
    }

    /**
     * 应用全部
     */
    private void applyAllFilter(boolean applyAll, boolean keepLive) {
        applyAllCheckBox.setChecked(applyAll);
        selectedModel.setApplyAllAndKeepLive(keepLive);
        if (applyAll) {
            selectedModel.setAlreadyApplyAll(true);
            ImageEditorExternalApiProvider.showToast(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getApplyAllToastTextData()));
            MultipleImagesEditLogUtil.fliterApplyallLog(multipleImagesEdit.getBaseLogMap(), selectedModel.getFilterName());
        } else {
            selectedModel.setAlreadyApplyAll(false);
        }
        FilterSelectWidgetListener localListener = listener;
        if (localListener != null) {
            localListener.onFilterHasEdit(true, keepLive);
        }
    }

    /**
     * 设置滤镜编辑监听器
     */
    public void setFilterSelectWidgetListener(FilterSelectWidgetListener listener) {
        this.listener = listener;
    }

    /**
     * 外部释放bp
     */
    public void clearBitmap() {
        selectedModel.clearBitmap();
    }

    /**
     * 释放cpu滤镜
     */
    public void destroy() {
        if (cpuFilter != null) {
            cpuFilter.destroy();
            cpuFilter = null;
        }
    }

    public void setCTCpuFilter(CTCpuFilter cpuFilter) {
        this.cpuFilter = cpuFilter;
    }

    public void setRealClipRatio(float[] clip) {
        this.realClipRatio = clip;
    }

    /**
     * Copies the checkbox state into the model and returns the widget's own instance, not a copy,
     * so changes by the caller affect the widget.
     */
    public CTFilterSelectedModel getCurrentFilterSelectedModel() {
        //同步应用全部的勾选状态
        selectedModel.setAlreadyApplyAll(applyAllCheckBox.isChecked());
        return selectedModel;
    }

    public interface FilterSelectWidgetListener {
        /**
         * 滤镜发生编辑改动时回调
         *
         * @param isApply 是否应用全部回调
         */
        public void onFilterHasEdit(boolean isApply, boolean keepLive);

        /**
         * 滤镜改变回调
         */
        public void onFilterSelectChanged(CTFilterSelectedModel model);

        /**
         * 滤镜退出
         */
        public void onFilterSelectClose();

    }

    @Override
    public void onClick(View v) {
        if (v == restoreBtn) {
            //恢复原始滤镜
            restoreOriginalAndNotify();
        } else if (v == closeBtn) {
            //点击关闭按钮，模拟点击一下恢复按钮就关闭滤镜
            if (restoreBtn != null) {
                restoreBtn.performClick();
            }
            //关闭滤镜框
            notifyFilterSelectClose();
            MultipleImagesEditLogUtil.onFunctionFloatSwitchClick(false, "filter");
            MultipleImagesEditLogUtil.logFloatingLayerClose(CTMulImageEditMode.FILTER);
        } else if (v == confirmBtn) {
            notifyFilterSelectClose();
            // 自动打点「图片编辑（功能-浮层开关）」
            MultipleImagesEditLogUtil.onFunctionFloatSwitchClick(true, "filter");
            MultipleImagesEditLogUtil.logFloatingLayerConfirm(CTMulImageEditMode.FILTER);
        }
    }

    @Override
    public void onTopBlankViewClick() {
        //点击居上的空白区域，关闭滤镜框
        notifyFilterSelectClose();
        MultipleImagesEditLogUtil.logFloatingLayerBlankClose(CTMulImageEditMode.FILTER);
    }

    /**
     * One item per filter in the trimmed list; an unloaded list shows nothing.
     */
    private class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            if (holder != null) {
                holder.bindItem(position);
            }
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemRootView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_edit_images_filter_item, parent, false);
            return new FilterViewHolder(itemRootView);
        }

        @Override
        public int getItemCount() {
            return filterModels == null ? 0 : filterModels.size();
        }
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemContainer;
        private ImageView thumbImage; // 滤镜缩略图
        private TextView nameText; // 滤镜名称
        private View maskView;// 遮罩view
        private View spaceView;
        private CardView cardView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            //关联UI视图
            itemContainer = (LinearLayout) itemView.findViewById(ViewIds2.ct_filter_thumb_item_container);
            thumbImage = (ImageView) itemView.findViewById(ViewIds2.edit_images_filter_item_iv);
            nameText = (TextView) itemView.findViewById(ViewIds2.edit_images_filter_thumb_item_name);
            maskView = itemView.findViewById(ViewIds2.edit_images_filter_item_iv_mask);
            spaceView = itemView.findViewById(ViewIds2.edit_images_filter_item_space_view);
            cardView = itemView.findViewById(ViewIds2.edit_images_filter_item_cardview);

        }

        /**
         * Binds one thumbnail. The selection check compares the filter name with the model, and
         * the spacer appears before the first item of every group except the one at position 0.
         * The click handler captures the selection state at bind time, so tapping the
         * already-selected item does nothing until the next rebind. A tap keeps the current
         * strength and applies it to the new filter.
         */
        public void bindItem(final int position) {
            cardView.setRadius(
                    getFilterItemImageRadius()
            );
            //滤镜实体
            final FilterModel model = filterModels.get(position);
            // 加载缩略图
            Drawable defaultDraw = getIconLoadingStateDrawable();
            // Thumbnails are cached in memory only, are bounded by screen size, and use a dark
            // placeholder while loading, on failure and for an empty URL.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setTapToRetryEnabled(false)
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnFail(defaultDraw)
                    .showImageOnLoading(defaultDraw)
                    .showImageForEmptyUri(defaultDraw)
                    .cacheInMemory(true)
                    .setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight()))
                    .cacheOnDisk(false)
                    .build();
            String cover = ImageEditorExternalApiProvider.getFilterItemCoverImageUrl(model);
            CtripImageLoader.getInstance().displayImage(cover, thumbImage, options);
            //赋值名字
            CTImageEditorLanguageModel imageEditorLanguageModel = new CTImageEditorLanguageModel(model.getSharkKey(), model.getCtripName());
            nameText.setText(CTImageEditorLanguageManager.getLanguageText(imageEditorLanguageModel));

            boolean isSelected = false;
            String filterName = selectedModel.getFilterName();
            final String senseName = model.senseName;
            if (filterName != null && filterName.equals(senseName)) {
                isSelected = true;
            }
            if (isSelected) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackground(getMaskBgDrawable());
                nameText.setTextColor(getSelectedFilterNameTvColor());
            } else {
                maskView.setVisibility(View.INVISIBLE);
                nameText.setTextColor(getUnselectedFilterNameTvColor());
            }
            Integer cur = groupFirstIndex.get(model.getGroupName());
            if (position > 0 && cur != null && cur == position) {
                spaceView.setVisibility(VISIBLE);
            } else {
                spaceView.setVisibility(GONE);
            }
            final boolean selectedCopy = isSelected;
            itemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedCopy) {
                        // 点击时处理
                        //选择的模板
                        selectedModel.setFilterName(senseName);
                        adapter.notifyDataSetChanged();
                        produceFilter(position);
                        scrollToPositionCentered(position, false);
                        setSelectFilterTab(position);
                        setRestoreBtnEnabled(true);
                        setSeekBarProgress((int) (selectedModel.getStrength() * 100));
                        MultipleImagesEditLogUtil.fliterNameClickLog(multipleImagesEdit.getBaseLogMap(), senseName);
                        if (listener != null) {
                            listener.onFilterHasEdit(false, false);
                        }
                    }
                }
            });
        }
    }

// 样式设置和事件处理

    /**
     * 设置拖动条样式
     */
    public Drawable getSeekbarProgressDrawable() {
        return themeColorManager.getProgressDrawable(getContext());
    }

    /**
     * 设置应用全部选中框样式
     */
    public Drawable getApplyAllButtonDrawable() {
        return themeColorManager.getApplyAllButtonDrawable(getContext());
    }

    /**
     * 设置应用全部样式
     */
    public Drawable getApplyAllCBLayoutDrawable() {
        // A pill-shaped background with 25dp corners and a translucent grey fill behind the
        // apply-all toggle.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(25.0f));
        gradientDrawable.setColor(Color.parseColor("#26999999"));
        return gradientDrawable;
    }


    /**
     * 设置滤镜缩略项图标加载状态样式
     */
    public Drawable getIconLoadingStateDrawable() {
        return new ColorDrawable(
                Color.parseColor("#3C3C3C")
        );
    }

    /**
     * 底部滤镜编辑区域背景色
     */
    public Drawable getSelectContentViewDrawable() {
        return getResources().getDrawable(DrawableResourceIds3.common_mul_edit_images_filter_select_dialog_bg);
    }

    /**
     * 滤镜缩略项图片圆角大小px
     */
    public int getFilterItemImageRadius() {
        return DeviceUtil.getPixelFromDip(8.0f);
    }

    /**
     * 选中滤镜缩略图和标题的边框样式
     */
    public GradientDrawable getMaskBgDrawable() {
        // Outline drawn over the selected thumbnail: a 2dp stroke in the theme colour with 7.3dp
        // corners, against the card's 8dp radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(2.0f), themeColorManager.getSelectedColor());
        return gradientDrawable;
    }

    /**
     * 选中滤镜的标题的字体颜色
     */
    public int getSelectedFilterNameTvColor() {
        return themeColorManager.getSelectedColor();
    }

    /**
     * 未选中滤镜标题的字体颜色
     */
    public int getUnselectedFilterNameTvColor() {
        return getResources().getColor(ColorResourceIds2.ct_imageeditor_color_white_a60);
    }

}
