/*
 * An activity that edits several images one page at a time. onCreate reads the config from the
 * intent and finishes when it is missing or has no images. It then builds the controller and the
 * per-mode managers, the views, the tabs and the tag event. Page changes flow through
 * updateCurrentPage, which moves currentIndex, the top counter, the controller's display and the
 * template comparison together. Every "current" getter resolves through currentIndex, and page
 * edit views are found through ViewPager2's inner RecyclerView. The managers and controller call
 * back into the public methods here, and onDestroy releases what onCreate registered.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.json.JSONObject;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.clip.CTImageClipDialog;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditTagConfig;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageStickerConfig;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesEditClipManager;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesEditDataManager;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesEditFilterManager;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesEditStickerManager;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesEditTemplateManager;
import ctrip.base.ui.imageeditor.multipleedit.manager.CTMultipleImagesThemeColorManager;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.Coordinate;
import ctrip.base.ui.imageeditor.multipleedit.model.CoverButtonClickInfo;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.StickerDataManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateWrapModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.multipleedit.widget.CTMulImageEditTabLayout;
import ctrip.base.ui.imageeditor.multipleedit.widget.CTMulImageEditTopMenuView;
import ctrip.base.ui.imageeditor.styleimpl.loading.ILoading;
import ctrip.base.ui.imageeditor.styleimpl.loading.LoadingConfig;
import ctrip.base.ui.imageeditor.styleimpl.loading.LoadingInstance;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 多图编辑页: the images as swipeable pages, a top bar (back, index, delete, done) and a bottom bar
 * of edit modes (clip, filter, tag, sticker, template) taken from the config. The controller holds
 * the image models and the editing logic; the managers run each mode's dialog.
 */
public class CTMultipleImagesEditActivity extends CTMediaToolsBaseActivity implements ICTMultipleImagesEdit {

    /**
     * Used to look up the caller's callback when the cover button is pressed.
     */
    public String callbackId;
    public CTMultipleImagesEditConfig config;
    /**
     * Starts empty so a config without images still reaches the finish check; otherwise it is
     * replaced by the config's list, and that same reference goes to the data manager, controller,
     * filter manager and adapter.
     */
    public ArrayList<CTMultipleImagesEditImageModel> imageModels = new ArrayList<>();
    public CTMultipleImagesEditController controller;
    public CTMultipleImagesEditFilterManager filterManager;
    public CTMultipleImagesEditStickerManager stickerManager;
    public CTMultipleImagesEditTemplateManager templateManager;
    public CTMultipleImagesEditClipManager clipManager;
    public CTMultipleImagesThemeColorManager themeColorManager;

    public ViewPager2 viewPager;
    public CTMultipleImagesEditPreAdapter adapter;
    public CTMulImageEditTopMenuView topMenuView;
    public CTMulImageEditTabLayout tabLayout;
    public ILoading loading;
    /**
     * The page on screen, kept in step by onPageSelected; if it is out of range,
     * getCurrentImageModel returns null.
     */
    public int currentIndex = 0;
    /**
     * Built once in onCreate and passed to every log call.
     */
    public Map<String, Object> baseLogMap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackId = getIntent().getStringExtra(CTMultipleImagesEditManager.CALLBACK_ID_KEY);
        Object extra = getIntent().getSerializableExtra(CTMultipleImagesEditManager.MULTIPLE_EDIT_CONFIG_KEY);
        // instanceof is also false for a missing extra, so a null extra finishes the activity too.
        if (!(extra instanceof CTMultipleImagesEditConfig)) {
            finish();
            // Returning matters: everything below needs config.
            return;
        }
        config = (CTMultipleImagesEditConfig) extra;
        if (config.getImages() != null) {
            imageModels = config.getImages();
            CTMultipleImagesEditDataManager.initDataManager(imageModels);
        }
        // Reached with the initial empty list when the config had no images, or with an empty list
        // from the config.
        if (imageModels.isEmpty()) {
            finish();
            return;
        }
        baseLogMap = MultipleImagesEditLogUtil.getLogBase(config, imageModels.size());
        // The theme manager must exist before initViews, which gives it to the top menu.
        // templateManager must exist before initTabs, which asks it to validate template data.
        themeColorManager = new CTMultipleImagesThemeColorManager(config.getThemeColorType());
        controller = new CTMultipleImagesEditController(this, imageModels, config);
        filterManager = new CTMultipleImagesEditFilterManager(this, imageModels);
        stickerManager = new CTMultipleImagesEditStickerManager(this);
        templateManager = new CTMultipleImagesEditTemplateManager(this);
        clipManager = new CTMultipleImagesEditClipManager(this);

        // initTabs fills the tabLayout that initViews creates, so this order is required.
        initViews();
        initTabs();
        registerTagEvent();
        MultipleImagesEditLogUtil.callLog(getBaseLogMap());

        int selected = config.getSelectedIndex();
        // Out-of-range selections fall back to the first page. Example: with 5 images, 7 or -1
        // become 0.
        if (selected < 0 || selected >= imageModels.size()) {
            selected = 0;
        }
        currentIndex = selected;
        // Jumps to the page without a scroll animation; the counter is then set directly.
        viewPager.setCurrentItem(selected, false);
        topMenuView.setCurrentIndexAndCount(selected, imageModels.size());
        // The listener is given the chosen index and hooked to global layout of the pager.
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new CTMultipleImagesLayoutWaitListener(this, selected));

        // The template tab exists only when the template config passed validation in initTabs.
        if (tabLayout.getTabItemViewByMode(CTMulImageEditMode.TEMPLATE) != null) {
            // A template chosen beforehand is applied once the pages exist.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    templateManager.doInitRenderTemplate();
                }
            });
        }
    }

    private void initViews() {
        // The screen is built in code: the pager fills a black root, and the top bar and tab bar
        // are added after it so they sit over it.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager2(this);
        adapter = new CTMultipleImagesEditPreAdapter(imageModels);
        adapter.setImagesEditPreAdapterListener(new CTMultipleImagesEditPreAdapter.ImagesEditPreAdapterListener() {
            @Override
            public void onClickAddItem() {
                controller.onClickAddItem();
            }
        });
        adapter.setOnViewAttachedToWindowListener(new CTMultipleImagesEditPreAdapter.OnViewAttachedToWindowListener() {
            @Override
            public void onAttachedToWindow(int position) {
                // Pages are recycled, so each page refreshes its display from its model when it
                // attaches.
                controller.updateDisplayByPosition(position);
            }
        });
        viewPager.setAdapter(adapter);
        // Keeps one neighbour page on each side bound, so edit views for those positions can be
        // found; farther pages give null.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateCurrentPage(CTMultipleImagesEditActivity.this, position);
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        topMenuView = new CTMulImageEditTopMenuView(this);
        topMenuView.setThemeColorManager(themeColorManager);
        if (!TextUtils.isEmpty(config.getFinishText())) {
            topMenuView.setNextTv(config.getFinishText());
        }
        topMenuView.doShowCoverButton(config.isShowCoverButton());
        // Delete shows unless the config hides it; the cover-button flag is passed along.
        topMenuView.setDeleteBtnViewVisibility(!config.isHideDelete(), config.isShowCoverButton());
        topMenuView.setImageEditTopMenuListener(new CTMulImageEditTopMenuView.ImageEditTopMenuListener() {
            @Override
            public void onBackBtnClick() {
                MultipleImagesEditLogUtil.backClickLog(getBaseLogMap());
                controller.onBackPress();
            }

            @Override
            public void onCenterBtnClick() {
                CTMultipleImagesEditManager.CTMultipleImagesEditCallback callback = CTMultipleImagesEditManager.getCallbackByCallbackId(callbackId);
                // There may be no callback registered under this id.
                if (callback != null) {
                    callback.onCoverButtonClick(new CoverButtonClickInfo(config.getPageId()));
                }
            }

            @Override
            public void onDeleteBtnClick() {
                controller.onDeleteBtnClick(currentIndex);
            }

            @Override
            public void onNextBtnClick() {
                MultipleImagesEditLogUtil.nextClickLog(getBaseLogMap());
                controller.onDoneClick();
            }
        });
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        topParams.gravity = Gravity.TOP;
        root.addView(topMenuView, topParams);

        tabLayout = new CTMulImageEditTabLayout(this, null);
        // The tab bar is 64 dp high, converted to pixels.
        FrameLayout.LayoutParams tabParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(64));
        tabParams.gravity = Gravity.BOTTOM;
        root.addView(tabLayout, tabParams);

        setContentView(root);
    }

    /** One tab per edit mode the config asks for. */
    private void initTabs() {
        // Tabs are added in a fixed order (clip, filter, tag, sticker, template), each only when
        // its part of the config is present.
        List<CTMulImageEditTabLayout.Model> tabs = new ArrayList<>();
        if (config.getImageCutConfig() != null) {
            tabs.add(new CTMulImageEditTabLayout.Model(CTMulImageEditMode.CLIP, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultipleImagesEditLogUtil.trimClickLog(getBaseLogMap());
                    showClip();
                }
            }));
        }
        if (config.getImageFilterConfig() != null) {
            tabs.add(new CTMulImageEditTabLayout.Model(CTMulImageEditMode.FILTER, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultipleImagesEditLogUtil.filterClickLog(getBaseLogMap());
                    CTMultipleImagesEditImageModel model = getCurrentImageModel();
                    if (model != null) {
                        // The filter dialog opens for the current page's model.
                        filterManager.showDialog(currentIndex, null, model);
                    }
                }
            }));
        }
        if (config.getImageTagConfig() != null) {
            tabs.add(new CTMulImageEditTabLayout.Model(CTMulImageEditMode.TAG, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultipleImagesEditLogUtil.locationClickLog(getBaseLogMap());
                    openTagSelect();
                }
            }));
        }
        if (config.getImageStickerConfig() != null) {
            tabs.add(new CTMulImageEditTabLayout.Model(CTMulImageEditMode.STICKER, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultipleImagesEditLogUtil.stickerClickLog(getBaseLogMap());
                    showStickerMenu();
                }
            }));
        }
        if (config.getImageTemplateConfig() != null
                && templateManager.isDataLegal(config.getImageTemplateConfig(), config.getImageTemplateConfig().getSelectedIdentifier())) {
            tabs.add(new CTMulImageEditTabLayout.Model(CTMulImageEditMode.TEMPLATE, templateManager.getCurrentCoverImageUrl(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultipleImagesEditLogUtil.tempTabClickLog(getBaseLogMap());
                    templateManager.runWithLivePhotoConfirm(new Runnable() {
                        @Override
                        public void run() {
                            // The model is read when the runnable runs, after the live-photo
                            // confirmation, so it is the page current at that time.
                            CTMultipleImagesEditImageModel model = getCurrentImageModel();
                            if (model != null) {
                                templateManager.showDialog(model.getTemplate());
                            }
                        }
                    });
                }
            }));
        }
        tabLayout.setTabItems(tabs);
        // With no tabs the bar is GONE and takes no space.
        tabLayout.setVisibility(tabs.isEmpty() ? View.GONE : View.VISIBLE);
        MultipleImagesEditLogUtil.showActionModesLog(getBaseLogMap(), tabs);
    }

    private void showClip() {
        final CTMultipleImagesEditImageModel model = getCurrentImageModel();
        final CTMulImageEditView editView = getCurrentImageEditView();
        if (model == null || editView == null) {
            return;
        }
        // The clip dialog works on a bitmap taken from the edit view; a null bitmap ends the
        // action silently.
        Bitmap source = editView.saveBitmap();
        if (source == null) {
            return;
        }
        // Every clip scale type is offered, copied into an ArrayList since Arrays.asList has a
        // fixed size.
        ArrayList<CTMulImageClipScaleType> ratios = new ArrayList<>(Arrays.asList(CTMulImageClipScaleType.values()));
        clipManager.showDialog(source, ratios, model.getClip(), new CTImageClipDialog.OnClipConfirmListener() {
            @Override
            public void callback(Bitmap clipImage, CTMulImageClipScaleType scaleType) {
                // editView and model were captured when the dialog opened, so the clip result goes
                // to that page.
                editView.onEdit();
                controller.onClipCallback(clipImage, scaleType, editView, model);
            }
        });
    }

    private void showStickerMenu() {
        CTImageStickerConfig stickerConfig = config.getImageStickerConfig();
        StickerModel stickerModel = StickerDataManager.getStickerModelFromMCD(false,
                stickerConfig != null ? stickerConfig.getAccess() : null, StickerDataManager.CHANNEL_IMAGE_EDIT);
        // Without sticker data no dialog opens.
        if (stickerModel != null) {
            stickerManager.showDialog(stickerModel);
        }
    }

    /** The tag page answers through the tag event of the config. */
    private void registerTagEvent() {
        final CTImageEditTagConfig tagConfig = config.getImageTagConfig();
        // Without an event name no listener is registered, so tags chosen on the tag page never
        // arrive.
        if (tagConfig == null || TextUtils.isEmpty(tagConfig.getTagEventName())) {
            return;
        }
        CtripEventCenter.getInstance().register(this, tagConfig.getTagEventName(), new CtripEventCenter.OnInvokeResponseCallback() {
            @Override
            public void invokeResponseCallback(String tagName, final JSONObject params) {
                if (params == null) {
                    return;
                }
                // The event callback may come off the main thread; the tag is added on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.addTag(params, tagConfig.getTagKey());
                    }
                });
            }
        });
    }

    private void openTagSelect() {
        CTMultipleImagesEditImageModel model = getCurrentImageModel();
        CTImageEditTagConfig tagConfig = config.getImageTagConfig();
        if (model == null || tagConfig == null) {
            return;
        }
        // Nothing opens once the limit is reached. Example: maxCount 3 and 3 tags already.
        if (model.getTags() != null && model.getTags().size() >= tagConfig.getMaxCount()) {
            return;
        }
        String url = buildTagSelectUrl(model.getCoordinate());
        if (!TextUtils.isEmpty(url)) {
            ImageEditorExternalApiProvider.openUri(this, url);
        }
    }

    /** The tag page url of the config, with the picture's place when it has one. */
    public String buildTagSelectUrl(Coordinate coordinate) {
        CTImageEditTagConfig tagConfig = config != null ? config.getImageTagConfig() : null;
        if (tagConfig == null || TextUtils.isEmpty(tagConfig.getTagSelectUrl())) {
            return null;
        }
        String url = tagConfig.getTagSelectUrl();
        // A coordinate of (0, 0) counts as no place. Example: "tag?from=a" with lat 31.2 and lon
        // 121.4 becomes "tag?from=a&lat=31.2&lon=121.4".
        if (coordinate != null && (coordinate.latitude != 0 || coordinate.longitude != 0)) {
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("lat", String.valueOf(coordinate.latitude))
                    .appendQueryParameter("lon", String.valueOf(coordinate.longitude))
                    .build().toString();
        }
        return url;
    }

    // ---------------------------------------------------------------------------------------
    // pages
    // ---------------------------------------------------------------------------------------

    public static ViewPager2 getViewPager(CTMultipleImagesEditActivity activity) {
        return activity.viewPager;
    }

    /**
     * Called from onPageSelected.
     */
    public static void updateCurrentPage(CTMultipleImagesEditActivity activity, int position) {
        activity.currentIndex = position;
        activity.topMenuView.setCurrentIndexAndCount(position, activity.imageModels.size());
        activity.controller.updateDisplayByPosition(position);
        // The comparison runs after currentIndex moves, so it checks the new page.
        activity.diffTemplateAndProduct();
    }

    public CTMulImageEditView getImageEditViewByPosition(int position) {
        // ViewPager2's first child is its inner RecyclerView. findViewHolderForAdapterPosition
        // gives null for positions not bound now, so callers must handle null.
        if (viewPager == null || viewPager.getChildCount() == 0 || !(viewPager.getChildAt(0) instanceof RecyclerView)) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof CTMultipleImagesEditPreAdapter.PreItemViewHolder) {
            return ((CTMultipleImagesEditPreAdapter.PreItemViewHolder) holder).editView;
        }
        return null;
    }

    public CTMulImageEditView getCurrentImageEditView() {
        return getImageEditViewByPosition(currentIndex);
    }

    public CTMultipleImagesEditImageModel getCurrentImageModel() {
        if (currentIndex >= 0 && currentIndex < imageModels.size()) {
            return imageModels.get(currentIndex);
        }
        return null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The model must already be removed from imageModels, since the size is read afterwards.
     * Example: 3 images, page 2 deleted, size 2, so the index becomes 1. With none left the index
     * is 0 and the counter gets -1.
     */
    public void adapterNotifyItemRemoved(int index) {
        adapter.notifyItemRemoved(index);
        if (currentIndex >= imageModels.size()) {
            currentIndex = Math.max(0, imageModels.size() - 1);
        }
        topMenuView.setCurrentIndexAndCount(imageModels.isEmpty() ? -1 : currentIndex, imageModels.size());
    }

    public void setTopMenuViewVisibility(boolean visible) {
        // INVISIBLE keeps both bars' sizes, unlike the GONE used when there are no tabs.
        topMenuView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        tabLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // ---------------------------------------------------------------------------------------
    // filter, stickers, template
    // ---------------------------------------------------------------------------------------

    public boolean isFilterSDKUserAble() {
        return ImageEditorExternalApiProvider.hasSTFilterFeature();
    }

    public void asynProduceFilter(Bitmap input, String filterName, float strength, FilterProduceCallback callback) {
        filterManager.asynProduceFilter(input, filterName, strength, callback);
    }

    /** The filtered picture from the filter dialog goes on the current page. */
    public void setCurrentImageViewFilterBitmap(Bitmap bitmap, CTImageFilterModel filterModel) {
        CTMulImageEditView editView = getCurrentImageEditView();
        CTMultipleImagesEditImageModel model = getCurrentImageModel();
        if (editView == null || model == null || bitmap == null) {
            return;
        }
        // The model takes the filter before the view, onEdit marks the page edited, and the
        // template comparison then sees the new filter.
        model.setFilter(filterModel);
        editView.setNewFilterModel(filterModel);
        editView.setImageBitmap(bitmap);
        editView.onEdit();
        diffTemplateAndProduct();
    }

    public void updateImageEditViewFilterWithPosition(int position) {
        // Redraws that page from its model, with the flag set to true.
        controller.updateDisplayByPosition(position, true);
    }

    public void setCurrentImageModelStickerProperty(ArrayList<StickerItemPropertyModel> stickers) {
        CTMultipleImagesEditImageModel model = getCurrentImageModel();
        if (model != null) {
            model.setStickers(stickers);
            // Marked modified so the change counts as an edit; nothing happens without a current
            // model.
            model.setModify(true);
        }
    }

    public void diffTemplateAndProduct() {
        diffTemplateAndProduct(getCurrentImageModel(), currentIndex);
    }

    public void diffTemplateAndProduct(CTMultipleImagesEditImageModel model, int position) {
        // Does nothing until onCreate has created templateManager.
        if (templateManager != null) {
            templateManager.diffTemplateAndProduct(model, position);
        }
    }

    public void updateTemplateTabCover(String coverImageUrl) {
        if (tabLayout == null) {
            return;
        }
        // Null when the template tab is absent, so then nothing changes.
        if (tabLayout.getTabItemViewByMode(CTMulImageEditMode.TEMPLATE) != null) {
            tabLayout.getTabItemViewByMode(CTMulImageEditMode.TEMPLATE).setTabIcon(coverImageUrl);
        }
    }

    /** A template was chosen (or cleared): the current picture takes its filter, clip and stickers. */
    public void updateImageEditViewWhenTemplateChanged(CTTemplateWrapModel model, boolean initMode) {
        CTMultipleImagesEditImageModel current = getCurrentImageModel();
        if (current == null) {
            return;
        }
        // The template data is copied into the model first. Stickers are restored only when the
        // page's edit view is bound, but the display refresh runs either way.
        CTMultipleImagesEditTemplateManager.setImageTemplateData(current, model);
        current.setModify(true);
        CTMulImageEditView editView = getCurrentImageEditView();
        if (editView != null) {
            controller.restoreStickers(current, editView);
        }
        controller.updateDisplayByPosition(currentIndex, true);
    }

    // ---------------------------------------------------------------------------------------
    // ICTMultipleImagesEdit
    // ---------------------------------------------------------------------------------------

    @Override
    public CTMultipleImagesThemeColorManager getThemeColorManager() {
        return themeColorManager;
    }

    @Override
    public CTMultipleImagesEditConfig getImagesEditConfig() {
        return config;
    }

    @Override
    public Map getBaseLogMap() {
        return baseLogMap;
    }

    @Override
    public boolean existLivePhoto() {
        // False before onCreate has created the controller.
        return controller != null && controller.existLivePhoto();
    }

    // ---------------------------------------------------------------------------------------
    // loading and lifecycle
    // ---------------------------------------------------------------------------------------

    public void showLoading(String title) {
        // Created once and reused; if creation gives null, no loading shows.
        if (loading == null) {
            loading = LoadingInstance.create();
        }
        if (loading != null) {
            LoadingConfig loadingConfig = new LoadingConfig();
            loadingConfig.title = title;
            loading.show(this, loadingConfig);
        }
    }

    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the controller instead of super, so the controller decides whether the page
        // closes.
        controller.onBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the tag event listener registered in registerTagEvent.
        CtripEventCenter.getInstance().unregisterAll(this);
        // The null checks cover an onCreate that finished early before building these.
        if (controller != null) {
            controller.markFinished();
        }
        if (filterManager != null) {
            filterManager.destroy();
        }
        dismissLoading();
    }
}
