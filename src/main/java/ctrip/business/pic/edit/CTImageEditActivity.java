/*
 * Runs a swipeable editor over one or more images, offering mosaic, doodle, text and clip tools,
 * and returns the edited files. onCreate takes its config from CTImageEditDataHolder through the
 * intent's "tag" key and builds one page item per image. It then wires the title bar, the tool
 * tabs, the bottom action bar and, for multi-image use, a thumbnail strip. A tab click enters an
 * edit mode (toEditMode) that locks paging and swaps in save/cancel/undo controls, and save or
 * cancel return to preview through toPreviewMode. mEditItems is the list handed to both the pager
 * adapter and the thumbnail strip, so every removal or insertion is followed by adapter and strip
 * notifications. Finishing writes the bitmaps on a background thread and delivers the results both
 * through setResult and through a callback found by intent id; exiting does the same with a
 * cancel.
 */
package ctrip.business.pic.edit;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxConfig;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxInstance;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.OnDialogBoxClickCallback;
import ctrip.base.ui.imageeditor.styleimpl.loading.LoadingConfig;
import ctrip.base.ui.imageeditor.styleimpl.loading.LoadingInstance;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.business.pic.album.utils.AIbumImageUtils;
import ctrip.business.pic.edit.config.CTImageEditBaseConfig;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.pic.edit.widget.CTImageEditBottomConfirmActionBar;
import ctrip.business.pic.edit.widget.CTImageEditTabLayout;
import ctrip.business.pic.edit.widget.CTImageEditThumbnailStrip;
import ctrip.business.pic.edit.widget.CTImageEditTitleBar;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;
import unnamed.KeepAnnotation;

/**
 * 图片编辑Activity
 */
@KeepAnnotation
public class CTImageEditActivity extends CTMediaToolsBaseActivity implements View.OnClickListener {

    public static final String tag = "EditImageViewActivity";
    public static final String EDIT_IMAGE_INFO = "imgInfo";
    public static final String EDIT_IMAGE_FROM_CAMERA = "fromCamera";
    private ViewPager2 mViewPager;
    private CTImageEditTabLayout menuContent;
    /**
     * Bottom container holding the thumbnails and tool tabs; it is painted with the same panel
     * color used for the navigation bar.
     */
    private View thumbnailAndTabLayout;
    private CTImageEditBottomConfirmActionBar mBottomConfirmActionBar;
    /** 配置信息 */
    private CTImageEditConfig mImageEditConfig;
    /** 一个图片路径是否已经编辑了 */
    private boolean imgIsEdited = false;
    /** 原图是否来自拍摄 */
    private boolean rawImgFromCamera = false;

    /** 编辑页列表 */
    private final ArrayList<CTImageEditPageItem> mEditItems = new ArrayList<>();
    /**
     * Builds the edit view for each page item and looks views up by item through getEditViewAt,
     * which may return null when that page has no view.
     */
    private CTImageEditPagerAdapter mPagerAdapter;

    private CTImageEditTitleBar mTitleBar;
    /**
     * Starts at 1 and is replaced by the configured max count in onCreate; it decides gallery
     * saving, the thumbnail strip and the page counter.
     */
    private int maxImageCount = 1;
    private boolean needShowThumbnailList;
    private boolean needShowPageNumber;
    private boolean useSystemPicker;
    private boolean saveToSystemGallery;
    /**
     * Stays null unless more than one image is allowed, so every use checks for null.
     */
    private CTImageEditThumbnailStrip mThumbnailStrip = null;
    /**
     * Key used to fetch and later remove the result callback in CTImageEditManger.
     */
    private String mIntentId;

    @Override
    public Integer getBarColor() {
        // Uses the same panel background color that onCreate applies to the navigation bar.
        return MediaToolsResourceManager.getInstance().getImageEditPanelBackgroundColor();
    }

    @Override
    public Boolean isLightBars() {
        return false;
    }

    @Override
    public String getPageCode() {
        return "widget_img_edit";
    }

    /**
     * Returns an empty map until a config is loaded, e.g. when loadConfig failed, so page logs
     * then carry no business fields; versionType is always "old".
     */
    public Map<String, Object> getLogBaseMap() {
        Map<String, Object> log = new HashMap<>();
        if (mImageEditConfig != null) {
            log.put("biztype", mImageEditConfig.getBiztype());
            log.put("source", mImageEditConfig.getSource());
            log.put("ext", mImageEditConfig.getExt());
            log.put("versionType", "old");
        }
        return log;
    }

    @Override
    public Map<String, Object> getPageCodeData() {
        return getLogBaseMap();
    }

    /**
     * Skips logging when the page is empty, and adds "edit" only when editModel is non-empty.
     */
    private void logUBTTrace(String page, String editModel) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        Map<String, Object> log = new HashMap<>();
        log.putAll(getLogBaseMap());
        log.put("mode", "picture");
        if (!TextUtils.isEmpty(editModel)) {
            log.put("edit", editModel);
        }
        UBTLogUtil.logTrace(page, log);
    }

    /**
     * Same map as logUBTTrace but sent as an action; callers pass "" (as in c_edit_back) to leave
     * out the edit field.
     */
    private void logUBTAction(String code, String editModel) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Map<String, Object> log = new HashMap<>();
        log.putAll(getLogBaseMap());
        log.put("mode", "picture");
        if (!TextUtils.isEmpty(editModel)) {
            log.put("edit", editModel);
        }
        UBTLogUtil.logAction(code, log);
    }

    @Override
    public boolean statusBarTransparent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSlideSwitch = false;
        // The config must be loaded before anything else because every later step reads
        // mImageEditConfig; on failure the activity finishes before any layout is set.
        if (!loadConfig()) {
            finish();
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setNavigationBarColor(MediaToolsResourceManager.getInstance().getImageEditPanelBackgroundColor());
        }
        setContentView(LayoutIds.activity_edit_image);
        rawImgFromCamera = mImageEditConfig.rawImageFromCamera();
        maxImageCount = mImageEditConfig.getMaxCount();
        useSystemPicker = mImageEditConfig.isUseSystemPicker();
        // With max count 1 the single result is saved to the system gallery and no strip or page
        // number is shown; with max count 3 the strip and counter are shown and gallery saving is
        // off.
        saveToSystemGallery = (maxImageCount <= 1);
        needShowThumbnailList = (maxImageCount > 1);
        needShowPageNumber = (maxImageCount > 1);
        List<CTImageEditImageModel> images = mImageEditConfig.getImages();
        // No images means nothing to edit, so the page closes right after inflating its layout.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        // Each item starts with only the original path; its bitmap stays null until an edit is
        // saved or onDoneClick captures it.
        for (CTImageEditImageModel imageModel : images) {
            CTImageEditPageItem editItem = new CTImageEditPageItem();
            editItem.orgPath = imageModel.getOrgImagePath();
            mEditItems.add(editItem);
        }
        // initViews must run first because the pager setup uses mViewPager, mTitleBar and
        // mThumbnailStrip found there.
        initViews();
        initViewPagerAndThumbnails();
    }

    /**
     * Returns false when there is no intent or no config is stored under the "tag" key; the holder
     * is cleared only after a successful read.
     */
    private boolean loadConfig() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        String configKey = intent.getStringExtra("tag");
        mIntentId = intent.getStringExtra("intent_id_key");
        CTImageEditConfig editConfig = CTImageEditDataHolder.get(configKey);
        if (editConfig == null) {
            return false;
        }
        mImageEditConfig = editConfig;
        CTImageEditDataHolder.clear();
        return true;
    }

    /**
     * Shared by the bottom bar's cancel and save buttons and dispatched by view id.
     */
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == ViewIdResources.edit_img_bottom_edit_action_cancel_layout) {
                modeCancel();
            } else if (vId == ViewIdResources.edit_img_bottom_edit_action_save_layout) {
                modelDone();
            }
        }
    };

    private void initViews() {
        mTitleBar = findViewById(ViewIdResources.edit_img_title_layout);
        mTitleBar.setNeedShowPageNumber(needShowPageNumber);
        mTitleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRetainDialogOrClose(false);
            }
        });
        mTitleBar.setOnNextStepClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneClick();
            }
        });
        // The counter starts at page 1 of N, and the next-step button shows the image count N.
        mTitleBar.setPageCounter(1, mEditItems.size());
        mTitleBar.setNextStepCount(mEditItems.size());
        mViewPager = findViewById(ViewIdResources.edit_img_viewpager);
        menuContent = findViewById(ViewIdResources.edit_img_bottom_edit_menu);
        // 只初始化配置的编辑功能
        ArrayList<CTImageEditTabLayout.Model> models =
                new ArrayList<>();
        StringBuilder showEditLog = new StringBuilder();
        // The call order fixes the tab order: mosaic, doodle, text, clip; tools whose config is
        // null get no tab.
        initEditConfig(mImageEditConfig.getMosaicConfig(), models, showEditLog);
        initEditConfig(mImageEditConfig.getDoodleConfig(), models, showEditLog);
        initEditConfig(mImageEditConfig.getTextConfig(), models, showEditLog);
        initEditConfig(mImageEditConfig.getClipConfig(), models, showEditLog);
        // Each tool appends its code plus a comma, so the last comma is cut off; for two tools
        // with codes X and Y the builder holds "X,Y," and "X,Y" is logged.
        if (showEditLog.length() != 0) {
            logUBTTrace("o_edit_show", showEditLog.substring(0, showEditLog.length() - 1));
        }
        menuContent.setTabItems(models);
        mBottomConfirmActionBar = findViewById(ViewIdResources.edit_img_bottom_edit_action_layout);
        thumbnailAndTabLayout =
                findViewById(ViewIdResources.edit_img_bottom_thumbnail_and_tab_layout);
        thumbnailAndTabLayout.setBackgroundColor(MediaToolsResourceManager.getInstance()
                .getImageEditPanelBackgroundColor());
        // The add-text button goes to this activity's onClick, and the last-step button triggers
        // undo.
        mBottomConfirmActionBar.setOnAddTextClickListener(this);
        mBottomConfirmActionBar.setOnLastStepClickListener(v -> onUndoClick());
        mBottomConfirmActionBar.setOnCancelClickListener(actionClickListener);
        mBottomConfirmActionBar.setOnSaveClickListener(actionClickListener);
        if (needShowThumbnailList) {
            mThumbnailStrip = findViewById(ViewIdResources.edit_img_thumbnail_strip);
        }
    }

    private void initViewPagerAndThumbnails() {
        // Keeps one page on each side built, so swiping to a neighbor reuses its edit view.
        mViewPager.setOffscreenPageLimit(1);
        // The adapter receives setupListenersOnEditView as a callback, so it can attach the
        // undo-state listener to the edit views it creates.
        mPagerAdapter = new CTImageEditPagerAdapter(mEditItems, this::setupListenersOnEditView);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updatePageCounter(position);
                if (mThumbnailStrip != null) {
                    mThumbnailStrip.setSelectedIndex(position);
                }
            }
        });
        // Counter is reset to 1 of N once the adapter is attached.
        if (mTitleBar != null) {
            mTitleBar.setPageCounter(1, mEditItems.size());
        }
        if (needShowThumbnailList) {
            if (mThumbnailStrip != null) {
                mThumbnailStrip.setVisibility(View.VISIBLE);
                // The strip reports picker inserts, clicks and deletes back through the three
                // method references.
                mThumbnailStrip.setupMultiImage(mEditItems, maxImageCount, this,
                        this::onThumbnailImagesInsertedFromPicker,
                        this::onThumbnailClick,
                        this::onThumbnailDelete,
                        useSystemPicker);
            }
            if (mTitleBar != null) {
                mTitleBar.setPageCounter(1, mEditItems.size());
            }
            if (mBottomConfirmActionBar != null) {
                mBottomConfirmActionBar.hideAddTextLayoutBg();
            }
        } else {
            if (mThumbnailStrip != null) {
                mThumbnailStrip.setVisibility(View.GONE);
            }
        }
        // The first page's view may already exist here; if so, its listener is attached directly,
        // and a null lookup is skipped.
        if (mEditItems.size() > 0) {
            CTImageEditView editView = mPagerAdapter.getEditViewAt(mEditItems.get(0));
            if (editView != null) {
                setupListenersOnEditView(editView);
            }
        }
    }

    /**
     * Out-of-range positions from the strip are ignored; valid ones scroll the pager with
     * animation.
     */
    private void onThumbnailClick(int position) {
        if (mViewPager != null && position >= 0 && position < mEditItems.size()) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    /**
     * Deleting the only remaining image is treated as leaving the page, and passing true makes the
     * retain dialog always appear.
     */
    private void onThumbnailDelete(int position) {
        if (mEditItems.size() <= 1) {
            showRetainDialogOrClose(true);
            return;
        }
        if (position < 0 || mEditItems.size() <= position) {
            return;
        }
        // The current page is read before removal, because the next selection is derived from
        // where the user was.
        int cur = (mViewPager != null) ? mViewPager.getCurrentItem() : 0;
        CTImageEditPageItem removedItem = mEditItems.get(position);
        // Order matters: the strip thumbnail is recycled, the item removed from the shared list,
        // its cached view dropped, then adapter and strip are told about the removal.
        removedItem.recycleStripThumb();
        mEditItems.remove(position);
        mPagerAdapter.removeViewCacheWithPageItem(removedItem);
        mPagerAdapter.notifyItemRemoved(position);
        if (mThumbnailStrip != null) {
            mThumbnailStrip.notifyThumbnailItemRemoved(position);
        }
        // Keeps the same image in view. Example: cur 2, delete 0 gives next 1. With 3 items, cur
        // 2, delete 2 leaves size 2, so next is 1. With cur 1, delete 1 and size 3, next stays 1,
        // which now shows the following image.
        int next = cur;
        if (position < cur || (position == cur && position >= mEditItems.size())) {
            next = cur - 1;
        }
        // Stops without updating counters when the computed page is outside the shortened list.
        if (next < 0 || next >= mEditItems.size()) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(Math.max(0, next), false);
            updatePageCounter(mViewPager.getCurrentItem());
        }
        if (mTitleBar != null) {
            mTitleBar.setNextStepCount(mEditItems.size());
        }
        if (mThumbnailStrip != null && mViewPager != null) {
            mThumbnailStrip.updateAddButtonVisibility();
            mThumbnailStrip.setSelectedIndex(mViewPager.getCurrentItem());
        }
    }

    /**
     * Receives the range the strip inserted; this method adds nothing to mEditItems itself and
     * only notifies the adapter and refreshes the counts from the list size.
     */
    private void onThumbnailImagesInsertedFromPicker(int positionStart, int itemCount) {
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
        if (mTitleBar != null) {
            mTitleBar.setNextStepCount(mEditItems.size());
            // ViewPager2 indices are zero-based and the counter is one-based, so index 0 shows as
            // page 1.
            int curPage = (mViewPager != null) ? (mViewPager.getCurrentItem() + 1) : 1;
            mTitleBar.setPageCounter(curPage, mEditItems.size());
        }
    }

    /**
     * Only doAction matters here: each drawing action refreshes the undo button's enabled state.
     */
    private void setupListenersOnEditView(CTImageEditView editView) {
        if (editView == null) {
            return;
        }
        editView.setCaptureLister(new CTImageEditView.CaptureLister() {
            @Override
            public void onTouchDown() {}

            @Override
            public void doAction() {
                updateLastStep();
            }

            @Override
            public void onStickerShow() {}
        });
    }

    /**
     * 更新底部操作栏 撤销箭头状态
     */
    private void updateLastStep() {
        // Undo stays enabled in clip mode, where it acts as a reset; other modes enable it only
        // when they have something to undo.
        CTImageEditView imageEditView = getCurrentImageEditView();
        if (imageEditView == null || mBottomConfirmActionBar == null) {
            return;
        }
        CTImageEditMode mode = imageEditView.getMode();
        if (mode == CTImageEditMode.DOODLE && !imageEditView.isDoodleEmpty()) {
            mBottomConfirmActionBar.setLastStepEnable(true);
        } else if (mode == CTImageEditMode.MOSAIC && !imageEditView.isMosaicEmpty()) {
            mBottomConfirmActionBar.setLastStepEnable(true);
        } else if (mode == CTImageEditMode.TEXT && imageEditView.getAllStickerViewSize() > 0) {
            mBottomConfirmActionBar.setLastStepEnable(true);
        } else if (mode == CTImageEditMode.CLIP) {
            mBottomConfirmActionBar.setLastStepEnable(true);
        } else {
            mBottomConfirmActionBar.setLastStepEnable(false);
        }
    }

    /**
     * Called once for each tool config; the tab's mode comes from the config passed in, and its
     * click handler captures that mode to open the editor and log the click.
     */
    private void initEditConfig(CTImageEditBaseConfig mosaicConfig,
            List<CTImageEditTabLayout.Model> models,
            StringBuilder showEditLog) {
        if (mosaicConfig == null) {
            return;
        }
        CTImageEditMode mode = mosaicConfig.getMode();
        showEditLog.append(mode.getLogCode()).append(",");
        models.add(new CTImageEditTabLayout.Model(mode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toEditMode(mode);
                logUBTAction("c_edit_click", mode.getLogCode());
            }
        }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tab layout recalculates its width after a configuration change such as rotation.
        if (menuContent != null) {
            menuContent.refreshWidth();
        }
    }

    @Override
    public void onDestroy() {
        // A destroy caused by recreation rather than finishing keeps the callback registered.
        super.onDestroy();
        // The callback registered for this page is dropped once the page is gone for good, on
        // every exit path.
        if (isFinishing()) {
            CTImageEditManger.removeCallbackByIntentId(mIntentId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent through the same retain-dialog path as the
        // title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackPress() {
        showRetainDialogOrClose(false);
    }

    /**
     * Uses the clamped position, so it returns null only when the list is empty.
     */
    private CTImageEditPageItem getCurrentEditItem() {
        return mEditItems.isEmpty() ? null : mEditItems.get(getCurrentPosition());
    }

    /**
     * Uses the pager's raw index; any exception from the lookup, such as an index past the list
     * end, yields null, and every caller then returns early.
     */
    private CTImageEditView getCurrentImageEditView() {
        if (mPagerAdapter != null) {
            try {
                return mPagerAdapter.getEditViewAt(mEditItems.get(mViewPager.getCurrentItem()));
            } catch (Exception e) { return null;}
        }
        return null;
    }

    /**
     * Clamps the pager index to the list; e.g. index 3 with 3 items gives 2.
     */
    private int getCurrentPosition() {
        if (mViewPager == null || mEditItems == null || mEditItems.isEmpty()) return 0;
        return Math.min(mViewPager.getCurrentItem(), mEditItems.size() - 1);
    }

    /**
     * The dialog is shown when the last image is being deleted, after any saved edit, or whenever
     * the system picker is in use; otherwise the page exits at once. The back action is logged in
     * both branches, even if the user then cancels the dialog.
     */
    public void showRetainDialogOrClose(boolean isFinished) {
        if ((isFinished || imgIsEdited) || useSystemPicker) {
            DialogBoxConfig boxConfig = new DialogBoxConfig();
            boxConfig.title =
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditImageReturnAlertMessageData());
            boxConfig.btnNegativeText =
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCancelData());
            boxConfig.btnPositiveText =
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getExitData());
            boxConfig.callback = new OnDialogBoxClickCallback() {
                @Override
                public void onClickPositiveBtn() {
                    cancelGoResult();
                }

                @Override
                public void onClickNegativeBtn() {
                }
            };
            // Showing a dialog on an activity that is already finishing is skipped.
            if (!isFinishing()) {
                DialogBoxInstance.create().show(CTImageEditActivity.this, boxConfig);
            }
        } else {
            cancelGoResult();
        }
        logUBTAction("c_edit_back", "");
    }

    /**
     * 退出编辑页
     */
    private void cancelGoResult() {
        if (rawImgFromCamera) {
            onCancel();
        } else {
            onCancel();
        }
    }

    /**
     * 保存当前编辑的图片
     * 历史编辑会消失
     */
    private void modelDone() {
        // The mode is read before toPreviewMode resets the UI. Clip is applied and empty text
        // stickers are checked before saveBitmap, so the saved bitmap includes them. It then
        // becomes the page's base image and its strip thumbnail is recycled so the strip can
        // rebuild it. imgIsEdited is set even when saving returns null.
        CTImageEditView editView = getCurrentImageEditView();
        if (editView == null) {
            return;
        }
        CTImageEditMode curMode = editView.getMode();
        toPreviewMode();
        imgIsEdited = true;
        if (curMode == CTImageEditMode.CLIP) {
            editView.doClip();
        } else if (curMode == CTImageEditMode.TEXT) {
            editView.checkSavedNullSticker();
        }
        Bitmap savedBitmap = editView.saveBitmap();
        if (savedBitmap != null) {
            CTImageEditPageItem currentItem = getCurrentEditItem();
            if (currentItem != null) {
                currentItem.hasEdited = true;
                currentItem.bitmap = savedBitmap;
                currentItem.recycleStripThumb();
                editView.setImageBitmap(currentItem.bitmap);
            }
        }
        if (mThumbnailStrip != null) {
            mThumbnailStrip.notifyThumbnailChanged(getCurrentPosition());
        }
        editView.setMode(CTImageEditMode.NONE);
    }

    /**
     * 取消当前编辑
     */
    private void modeCancel() {
        // Discards only the work of the current mode and reloads the page's last saved bitmap, if
        // any, so earlier saved edits survive.
        CTImageEditView editView = getCurrentImageEditView();
        if (editView == null) {
            return;
        }
        CTImageEditMode curMode = editView.getMode();
        toPreviewMode();
        // 清除画布
        if (curMode == CTImageEditMode.CLIP) {
            editView.cancelClip();
        } else if (curMode == CTImageEditMode.DOODLE) {
            editView.cancelDoodle();
        } else if (curMode == CTImageEditMode.MOSAIC) {
            editView.cancelMosaic();
        } else if (curMode == CTImageEditMode.TEXT) {
            editView.clearAllStickerView();
        }
        CTImageEditPageItem currentItem = getCurrentEditItem();
        if (currentItem != null) {
            if (currentItem.bitmap != null) {
                editView.setImageBitmap(currentItem.bitmap);
            }
        }
        editView.setMode(CTImageEditMode.NONE);
    }

    /**
     * 添加文字贴图
     */
    private void addTextView() {
        CTImageEditView editView = getCurrentImageEditView();
        if (editView != null) {
            // Starts a blank white text sticker for the user to fill in.
            editView.addStickerText(new CTImageEditText("", Color.WHITE));
        }
    }

    /**
     * 工具栏点击时的处理
     *
     * @param mode
     */
    public void onModeClick(CTImageEditMode mode) {
        // Toggles: choosing the mode the view is already in switches it back to NONE.
        CTImageEditView editView = getCurrentImageEditView();
        if (editView == null) {
            return;
        }
        editView.setMode(editView.getMode() == mode ? CTImageEditMode.NONE : mode);
    }

    /**
     * 完成选择
     */
    public void onDoneClick() {
        // The loading dialog stays up until finish. saveAllPages runs first, then any page still
        // lacking a bitmap is captured from its edit view; pages with no view keep a null bitmap.
        LoadingInstance.create().show(CTImageEditActivity.this, new LoadingConfig());
        logUBTAction("c_edit_select", "");
        if (mPagerAdapter != null) {
            mPagerAdapter.saveAllPages();
        }
        for (int idx = 0; idx < mEditItems.size(); idx++) {
            CTImageEditPageItem page = mEditItems.get(idx);
            if (page.bitmap == null && mPagerAdapter != null) {
                CTImageEditView editView = mPagerAdapter.getEditViewAt(page);
                if (editView != null) {
                    page.bitmap = editView.saveBitmap();
                }
            }
        }
        // File writing runs off the UI thread, and the result list is handed back to the UI thread
        // for delivery.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CTImageEditImageModel> results = new ArrayList<>();
                for (int idx = 0; idx < mEditItems.size(); idx++) {
                    CTImageEditPageItem page = mEditItems.get(idx);
                    CTImageEditImageModel result = new CTImageEditImageModel();
                    result.setOrgImagePath(page.orgPath);
                    if (page.bitmap != null) {
                        // Edited pages are written to a file whose name is derived from the
                        // original path.
                        String editImagePath = CTImageEditUtils.getEditImageFileName(page.orgPath);
                        CTImageEditUtils.saveBitmapToSDCardV2(page.bitmap, editImagePath,
                                page.needKeepAlpha, saveToSystemGallery);
                        result.setEditImagePath(editImagePath);
                    }
                    // A page with no bitmap, or whose path stayed empty, gets its original image
                    // compressed under the same derived file name; that helper returns the
                    // original image when compression fails.
                    if (TextUtils.isEmpty(result.getEditImagePath())) {
                        result.setEditImagePath(
                                AIbumImageUtils.compressImageIfFailReturnOriginImage(
                                        result.getOrgImagePath(),
                                        CTImageEditUtils.getEditImageFileName(page.orgPath),
                                        0L));
                    }
                    results.add(result);
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageEditSuccessMulti(results);
                    }
                });
            }
        });
    }

    /**
     * Results go both into the activity result under "imageEditResult" and to the registered
     * callback, if any, before closing.
     */
    private void imageEditSuccessMulti(ArrayList<CTImageEditImageModel> imgInfo) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("imageEditResult", imgInfo);
        setResult(RESULT_OK, intent);
        CTImageEditManger.ImageEditCallback imageEditCallback =
                CTImageEditManger.getCallbackByIntentId(mIntentId);
        if (imageEditCallback != null) {
            imageEditCallback.onResult(imgInfo);
        }
        finish();
    }

    /**
     * Mirrors imageEditSuccessMulti for exit: canceled result, callback onCancel, then finish.
     */
    private void onCancel() {
        setResult(RESULT_CANCELED);
        CTImageEditManger.ImageEditCallback imageEditCallback =
                CTImageEditManger.getCallbackByIntentId(mIntentId);
        if (imageEditCallback != null) {
            imageEditCallback.onCancel();
        }
        finish();
    }

    public void onUndoClick() {
        CTImageEditView editView = getCurrentImageEditView();
        if (editView == null) {
            return;
        }
        String editModelStr = "";
        // Each mode has its own undo action and log name: doodling, mosaic, trim (a full clip
        // reset) or word (the newest sticker). In NONE mode nothing is undone and the edit field
        // is left out.
        CTImageEditMode mode = editView.getMode();
        if (mode == CTImageEditMode.DOODLE) {
            editView.undoDoodle();
            editModelStr = "doodling";
        } else if (mode == CTImageEditMode.MOSAIC) {
            editView.undoMosaic();
            editModelStr = "mosaic";
        } else if (mode == CTImageEditMode.CLIP) {
            editView.resetClip();
            editModelStr = "trim";
        } else if (mode == CTImageEditMode.TEXT) {
            editView.removeLastStickerView();
            editModelStr = "word";
        }
        logUBTAction("c_edit_prev", editModelStr);
    }

    /**
     * 根据对应Model开启对应view的编辑模式
     *
     * @param mode
     */
    private void toEditMode(CTImageEditMode mode) {
        // Paging is disabled so the edited page cannot change under the user, and the tabs and
        // strip are hidden while the save/cancel actions show.
        CTImageEditView editView = getCurrentImageEditView();
        if (editView == null) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.setUserInputEnabled(false);
        }
        menuContent.setVisibility(View.INVISIBLE);
        mBottomConfirmActionBar.showEditingActions();
        if (mThumbnailStrip != null) {
            mThumbnailStrip.setVisibility(View.INVISIBLE);
        }
        if (mTitleBar != null) {
            mTitleBar.showEditModeState();
            mTitleBar.setCenterText(mode.getTitleRes());
        }
        CTImageEditPageItem currentItem = getCurrentEditItem();
        if (currentItem != null) {
            // The edit view is reloaded with the last saved bitmap so new edits build on earlier
            // saves.
            if (currentItem.bitmap != null) {
                editView.setImageBitmap(currentItem.bitmap);
            }
        }
        // onModeClick toggles, so entering works because the view is normally in NONE after
        // toPreviewMode.
        onModeClick(mode);
        // Text mode adds a blank sticker right away, and clip mode labels the undo button as reset
        // because undo resets the clip there.
        if (mode == CTImageEditMode.TEXT) {
            mBottomConfirmActionBar.setAddTextVisibility(View.VISIBLE);
            addTextView();
            mBottomConfirmActionBar.setLastStepText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditLastStepData()));
        } else {
            mBottomConfirmActionBar.setAddTextVisibility(View.GONE);
            if (mode == CTImageEditMode.CLIP) {
                mBottomConfirmActionBar.setLastStepText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditResetData()));
            } else {
                mBottomConfirmActionBar.setLastStepText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditLastStepData()));
            }
        }
        // Sets the undo button for the new mode, e.g. enabled at once for clip.
        updateLastStep();
    }

    /**
     * 关闭对应view的编辑模式
     */
    private void toPreviewMode() {
        // Reverses toEditMode: paging, tabs and strip come back and the counter shows the current
        // page.
        if (mViewPager != null) {
            mViewPager.setUserInputEnabled(true);
        }
        menuContent.setVisibility(View.VISIBLE);
        mBottomConfirmActionBar.hideEditingActions();
        if (mThumbnailStrip != null) {
            mThumbnailStrip.setVisibility(View.VISIBLE);
        }
        if (mTitleBar != null) {
            mTitleBar.showPreviewState();
            mTitleBar.setPageCounter(getCurrentPosition() + 1, mEditItems.size());
        }
    }

    /**
     * Converts the pager's zero-based index to the one-based counter.
     */
    private void updatePageCounter(int position) {
        if (mTitleBar != null) {
            mTitleBar.setPageCounter(position + 1, mEditItems.size());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the bottom bar's add-text button is routed here.
        if (v.getId() == ViewIdResources.edit_img_bottom_edit_action_addtext) {
            addTextView();
        }
    }
}
