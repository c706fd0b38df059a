/*
 * Hosts the template menu: category tabs, a restore button that clears the applied template, close
 * and confirm buttons, and a horizontal list driven by CTTemplateAdapter. setTemplateListData
 * loads the entries, the category-to-first-position map and any preselected item. A tap then runs
 * confirmApplyTemplate, the adapter fetches resources, and selectTemplate scrolls to the item,
 * syncs the tab, enables restore and reports the choice through OnTemplateWidgetEventListener.
 * Tabs and list follow each other: a user drag updates the tab from the first visible item, and a
 * tab click scrolls to that category's first position. Clearing resets the selection and reports a
 * null template.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxConfig;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxInstance;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.IDialogBox;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.OnDialogBoxClickCallback;
import ctrip.base.ui.imageeditor.util.CTImageEditorAccessibilityUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.CenterScrollLayoutManager;
import unnamed.Layouts;
import unnamed.SpaceItemDecoration;
import unnamed.ViewIds;

/**
 * 模板编辑菜单
 */
public class CTTemplateWidget extends FrameLayout {

    public interface OnTemplateWidgetEventListener {
        void onTemplateChosen(CTTemplateWrapModel data);

        void onConfirmClick();
    }

    private final ICTMultipleImagesEdit editor;
    private RecyclerView recyclerView;
    /**
     * 滑动状态
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private View restoreButton;
    private CTTemplateTabLayout tabLayout;
    private FrameLayout closeLayout;
    private FrameLayout confirmLayout;
    private CenterScrollLayoutManager layoutManager;
    private CTTemplateAdapter adapter;
    /**
     * True when the loaded data already had an applied template, so the first tap asks before
     * covering it.
     */
    protected boolean mSelectFirstTag;
    /**
     * Maps each category to its first adapter position, in insertion order, which is also the tab
     * order.
     */
    LinkedHashMap<String, Integer> tabPositions = new LinkedHashMap<>();
    OnTemplateWidgetEventListener eventListener;
    /**
     * Mirrors whether a template is applied, and the close button reads it to decide whether to
     * offer clearing.
     */
    boolean restoreBtnEnabled = false;

    /**
     * When disabled, the icon is dimmed to 0.6 alpha and the button stops taking clicks.
     */
    private void setRestoreBtnEnabledStatus(boolean enabled) {
        ImageView restoreImageView = findViewById(ViewIds.select_template_widget_tabs_restore_iv);
        if (enabled) {
            restoreButton.setClickable(true);
            restoreImageView.setAlpha(1f);
            restoreBtnEnabled = true;
        } else {
            restoreButton.setClickable(false);
            restoreImageView.setAlpha(0.6f);
            restoreBtnEnabled = false;
        }
    }

    private void setTabStatusByTabName(String category) {
        tabLayout.updateSelectTab(category);
    }

    /**
     * editor is assigned before init, because init builds the adapter from it.
     */
    public CTTemplateWidget(@NonNull Context context, ICTMultipleImagesEdit editor) {
        super(context);
        this.editor = editor;
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(Layouts.common_multiple_edit_images_template_widget, this, true);
        recyclerView = findViewById(ViewIds.select_template_widget_list);
        restoreButton = findViewById(ViewIds.select_template_widget_tabs_restore_btn);
        tabLayout = findViewById(ViewIds.select_template_widget_tabs_layout);
        closeLayout = findViewById(ViewIds.mult_images_template_close);
        confirmLayout = findViewById(ViewIds.mult_images_template_confirm);
        layoutManager = new CenterScrollLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DeviceUtil.getPixelFromDip(8f)));
        adapter = new CTTemplateAdapter(editor);
        recyclerView.setAdapter(adapter);

        // Listeners are bound after the adapter exists, since bindListeners registers on it.
        bindListeners();
        CTImageEditorAccessibilityUtil.setViewsAccessibilityButton(restoreButton);
        CTImageEditorAccessibilityUtil.setViewContentDescription(restoreButton, CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getResetTextData()));
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once a drag starts, the state stays DRAGGING through the settle that follows it
                // until IDLE. So IDLE→DRAGGING→SETTLING keeps DRAGGING and fling motion keeps
                // syncing tabs, while a programmatic scroll goes IDLE→SETTLING and never drives
                // the tabs.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
                } else {
                    scrollState = newState;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolling started by the user moves the tab. A scroll started by a tab
                // click or selection leaves the tab alone.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    int pos = layoutManager.findFirstVisibleItemPosition();
                    setTabStatusByTabName(adapter.getCategoryAt(pos));
                }
            }
        });

        adapter.setListener(new CTTemplateAdapter.AdapterListener() {
            @Override
            public void onItemSelected(final int positionInAdapter, final CTTemplateWrapModel item, CTTemplateAdapter.ApplyCallback callback) {
                confirmApplyTemplate(positionInAdapter, item, callback);
            }

            @Override
            public void onReadyToApply(int positionInAdapter, CTTemplateWrapModel item) {
                selectTemplate(positionInAdapter, item);
            }

            @Override
            public Integer getTabPosition(String tag) {
                // A null category has no tab and no spacer.
                if (tag == null) {
                    return null;
                }
                return tabPositions.get(tag);
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog(false);
            }

        });

        tabLayout.setOnTabClickListener(new CTTemplateTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(String tag) {
                Integer position = tabPositions.get(tag);
                if (position != null) {
                    scrollToTabPosition(position, true);
                }
            }

        });

        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a template is applied, closing first offers to clear it and then confirms.
                // Otherwise closing confirms directly.
                if (restoreBtnEnabled) {
                    showClearDialog(true);
                } else if (eventListener != null) {
                    eventListener.onConfirmClick();
                }
                // Logging runs on every close click, whatever the dialog outcome.
                MultipleImagesEditLogUtil.onFunctionFloatSwitchClick(false, "template");
                MultipleImagesEditLogUtil.logFloatingLayerClose(CTMulImageEditMode.TEMPLATE);
            }
        });

        confirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onConfirmClick();
                }
                MultipleImagesEditLogUtil.onFunctionFloatSwitchClick(true, "template");
                MultipleImagesEditLogUtil.logFloatingLayerConfirm(CTMulImageEditMode.TEMPLATE);
            }
        });
    }

    /**
     * If there is no preselected template to protect, the tap proceeds immediately. Otherwise the
     * tap proceeds only after the user confirms covering.
     */
    private void confirmApplyTemplate(final int positionInAdapter, CTTemplateWrapModel item, final CTTemplateAdapter.ApplyCallback callback) {
        if (!mSelectFirstTag) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // The flag is cleared before the dialog shows, so each data load asks at most once.
        // Cancelling leaves the tapped item unapplied, and a later tap proceeds without asking.
        mSelectFirstTag = false;
        DialogBoxConfig config = new DialogBoxConfig();
        config.title = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getCoverTemplateData());
        config.btnNegativeText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getCancelTextData());
        config.btnPositiveText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getConfirmTextData());
        config.callback = new OnDialogBoxClickCallback() {
            @Override
            public void onClickNegativeBtn() {
            }

            @Override
            public void onClickPositiveBtn() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        };
        IDialogBox dialogBox = DialogBoxInstance.create();
        if (dialogBox != null) {
            // The widget's context must be an Activity for this cast.
            dialogBox.show((Activity) getContext(), config);
        }
    }

    /**
     * Runs only after the adapter has confirmed and downloaded. It centres the item, moves the tab
     * to its category, enables restore and passes the template on.
     */
    private void selectTemplate(int positionInAdapter, CTTemplateWrapModel data) {
        scrollToPosition(positionInAdapter, true);
        setTabStatusByTabName(data.getCategory());
        setRestoreBtnEnabledStatus(true);
        if (eventListener != null) {
            eventListener.onTemplateChosen(data);
        }
    }

    /**
     * 滚动某个position 到中间
     */
    private void scrollToPosition(int position, boolean isSmooth) {
        // Does nothing for -1 (no selection) or before any child is laid out, because the offset
        // below needs a child's width.
        if (position >= 0 && recyclerView.getChildCount() > 0) {
            if (isSmooth) {
                layoutManager.setIsScrollCenter(true, true);
                recyclerView.smoothScrollToPosition(position);
            } else {
                layoutManager.setIsScrollCenter(false, false);
                // Offset centres an item of the first child's width: a 1080px list with 180px
                // items gives (1080 - 180) / 2 = 450.
                int offsetPos = (recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()) / 2;
                layoutManager.scrollToPositionWithOffset(position, offsetPos);
            }
        }
    }

    /**
     * confirmOnClear is true only from the close button, where a confirmed clear also ends
     * editing.
     */
    private void showClearDialog(final boolean confirmOnClear) {
        DialogBoxConfig config = new DialogBoxConfig();
        config.title = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getClearTemplateData());
        config.btnNegativeText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getCancelTextData());
        config.btnPositiveText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getConfirmTextData());
        config.callback = new OnDialogBoxClickCallback() {
            @Override
            public void onClickNegativeBtn() {
            }

            @Override
            public void onClickPositiveBtn() {
                setRestoreBtnEnabledStatus(false);
                setTabStatusByTabName(null);
                // Passing -1 removes the border from every row.
                adapter.setSelectedPosition(-1);
                if (eventListener != null) {
                    eventListener.onTemplateChosen(null);
                    if (confirmOnClear) {
                        eventListener.onConfirmClick();
                    }
                }
            }
        };
        IDialogBox dialogBox = DialogBoxInstance.create();
        if (dialogBox != null) {
            dialogBox.show((Activity) getContext(), config);
        }
    }

    public void setOnTemplateWidgetEventListener(OnTemplateWidgetEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Expects non-null metaData. selectedPosition stays -1 unless a selected model is present.
     */
    public void setTemplateListData(CTTemplateDataHandle.TemplateMetaData metaData) {
        String category = null;
        int selectedPosition = -1;
        if (metaData.getSelectedModel() != null && metaData.getSelectedModel() != null) {
            category = metaData.currentSelectedData.selectedModel.getCategory();
            selectedPosition = metaData.currentSelectedData.selectedPosition;
        }
        // The map is used as given, not copied, and the adapter reads it later through
        // getTabPosition.
        this.tabPositions = metaData.categoryPositions;
        tabLayout.setTabItems(new ArrayList<>(tabPositions.keySet()), category);
        adapter.setTemplates(metaData.wrapModels, selectedPosition);
        // setTemplates does not refresh, so the list is redrawn here.
        adapter.notifyDataSetChanged();
        setRestoreBtnEnabledStatus(selectedPosition >= 0);
        mSelectFirstTag = selectedPosition >= 0;
        final int position = selectedPosition;
        // Defers the initial jump to a later UI message so the list can lay out children first;
        // otherwise scrollToPosition would see getChildCount() == 0 and skip.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(position, false);
            }
        }, 0L);
    }

    /**
     * Used for tab clicks. It smooth-scrolls with centring turned off and passes isSmooth as the
     * second flag.
     */
    private void scrollToTabPosition(int position, boolean isSmooth) {
        if (position >= 0) {
            layoutManager.setIsScrollCenter(false, isSmooth);
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
