/*
 * Runs the scene-template feature of the multi-image editor. It turns a template config into
 * metadata, restores an already applied template at start-up by downloading its resources behind a
 * loading indicator, and opens the template picker dialog. Picks made in the dialog come back
 * through onItemSelected, and the activity then updates the edit view and the template tab cover.
 * Two static helpers copy a template's stickers, filter and clip onto an image model, or clear
 * them. templateMetaData is set in isDataLegal, and doInitRenderTemplate and showDialog do nothing
 * while it is null. For a live photo, the user must confirm first, which clears the live-photo
 * state before the dialog opens.
 */
package ctrip.base.ui.imageeditor.multipleedit.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.config.CTImageTemplateConfig;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTTemplateSelectedModel;
import ctrip.base.ui.imageeditor.multipleedit.resources.download.ResourcesDownLoadManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemEditedModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateDataHandle;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateDialog;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateResources;
import ctrip.base.ui.imageeditor.multipleedit.template.CTTemplateWrapModel;
import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.CDialogBox;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxConfig;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.OnDialogBoxClickCallback;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CTMultipleImagesEditTemplateManager implements CTTemplateDialog.TemplateDialogListener {
    public final CTMultipleImagesEditActivity activity;
    /**
     * Holds the picker most recently created; showDialog replaces it each time.
     */
    public CTTemplateDialog dialog;
    /**
     * Built by isDataLegal from the config; null means the data was rejected.
     */
    public CTTemplateDataHandle.TemplateMetaData templateMetaData;
    /**
     * Copied from the config; when false the dialog is not opened automatically and no live-photo
     * confirmation is asked.
     */
    public boolean expanded;
    /**
     * Set only when isDataLegal gets a non-empty identifier; when set, doInitRenderTemplate
     * downloads resources but does not re-apply the selected template.
     */
    public String selectedIdentifier;

    /**
     * 初始化
     */
    public CTMultipleImagesEditTemplateManager(CTMultipleImagesEditActivity activity) {
        this.activity = activity;
    }

    /**
     * 将模板中的贴纸转换为贴纸属性数据
     */
    public static ArrayList<StickerItemPropertyModel> buildTemplateStickerProperties(CTTemplateModel templateModel) {
        // A null template gives an empty list rather than null, so callers can store the result
        // directly.
        if (templateModel == null) {
            return new ArrayList<>();
        }
        ArrayList<StickerItemPropertyModel> properties = new ArrayList<>();
        List<StickerItemEditedModel> stickers = templateModel.getStickers();
        if (stickers != null) {
            // Each template sticker becomes one property, in the same order: its fastjson form is
            // kept as metadata, position, scale and angle are copied, and it is flagged as coming
            // from a template. A template with two stickers therefore yields two properties.
            for (StickerItemEditedModel sticker : stickers) {
                StickerItemPropertyModel property = new StickerItemPropertyModel();
                property.setStickerItemModel(sticker);
                property.setMetaData(JSON.toJSONString(sticker));
                property.setPercentX(sticker.getPercentX());
                property.setPercentY(sticker.getPercentY());
                property.setScale(sticker.getScale());
                property.setAngle(sticker.getAngle());
                property.setInnerIsFromTemplate(true);
                properties.add(property);
            }
        }
        return properties;
    }

    /**
     * 将模板数据应用到图片数据上，模板为空时清除
     */
    public static void setImageTemplateData(CTMultipleImagesEditImageModel imageModel, CTTemplateWrapModel wrapModel) {
        if (imageModel == null) {
            return;
        }
        // A null wrap clears all four fields, removing every trace of a template from the image.
        if (wrapModel == null) {
            imageModel.setStickers(null);
            imageModel.setFilter(null);
            imageModel.setClip(null);
            imageModel.setTemplate(null);
        } else {
            CTTemplateModel templateModel = wrapModel.getCtTemplateModel();
            imageModel.setStickers(buildTemplateStickerProperties(templateModel));
            imageModel.setFilter(templateModel.getFilter());
            imageModel.setClip(templateModel.getClip());
            // Only the identifier is stored on the image; diffTemplateAndProduct and
            // getCurrentCoverImageUrl look the full template up again by this identifier in
            // templateMetaData.
            CTTemplateSelectedModel selectedModel = new CTTemplateSelectedModel();
            selectedModel.setIdentifier(templateModel.getIdentifier());
            imageModel.setTemplate(selectedModel);
        }
    }

    /**
     * 对传入的数据进行校验
     */
    public boolean isDataLegal(CTImageTemplateConfig config, String selectedIdentifier) {
        // A null config is still passed to createTemplateMetaData. A non-empty identifier
        // overrides the config's own selection; a null or empty one leaves the config as it is.
        if (config != null) {
            this.expanded = config.isExpand();
            if (!TextUtils.isEmpty(selectedIdentifier)) {
                config.setSelectedIdentifier(selectedIdentifier);
                this.selectedIdentifier = selectedIdentifier;
            }
        }
        templateMetaData = CTTemplateDataHandle.createTemplateMetaData(config);
        // The data counts as legal exactly when metadata could be built from it.
        return templateMetaData != null;
    }

    /**
     * 是否展开
     */
    public final boolean isExpanded() {
        return expanded;
    }

    /**
     * If the metadata already has a selected template, its resources are downloaded before it is
     * applied and the dialog is offered. Otherwise the dialog is offered at once, still subject to
     * expanded and to the live-photo confirmation.
     */
    public void doInitRenderTemplate() {
        if (templateMetaData == null) {
            return;
        }
        final CTTemplateWrapModel selectedModel = templateMetaData.getSelectedModel();
        // 如果没有应用过模板
        if (selectedModel == null) {
            showTemplateDialogIfReady();
        } else {
            // The start time keeps the loading indicator up for at least 200 ms in total.
            final long start = System.currentTimeMillis();
            activity.showLoading("合成中");
            ResourcesDownLoadManager.downLoad(CTTemplateResources.getResourceSetByTemplateWrapModel(selectedModel), new ResourcesDownLoadManager.OnResourcesDownLoadListener() {
                @Override
                public void onDownLoadSuccess(Map<String, String> localResourceMap) {
                    long diff = System.currentTimeMillis() - start;
                    // For example, a download that takes 50 ms gives a 150 ms delay, and one that
                    // takes 300 ms gives no delay.
                    final int delay = diff < 200 ? (int) (200 - diff) : 0;
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The template is applied in init mode only when no identifier was
                            // passed to isDataLegal.
                            if (TextUtils.isEmpty(selectedIdentifier)) {
                                onItemSelected(selectedModel, true);
                            }
                            activity.dismissLoading();
                            showTemplateDialogIfReady();
                        }
                    }, delay);
                }

                @Override
                public void onDownLoadFail() {
                    // On failure only the loading indicator is removed; the template is not
                    // applied and the dialog is not shown.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissLoading();
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks up the template of the image at position and checks whether the image's filter or any
     * of its stickers still match that template. If neither matches, the template is detached from
     * the image. Any exception is swallowed, and the finally block always pushes whatever
     * newCoverUrl held at that moment to the template tab: the template's cover when it is kept,
     * null when it is dropped or when the lookup failed first.
     */
    public void diffTemplateAndProduct(CTMultipleImagesEditImageModel current, int position) {
        if (current != null && current.getTemplate() != null) {
            String coverImageUrl = null;
            String newCoverUrl = null;
            try {
                CTTemplateSelectedModel templateSelectedModel = current.getTemplate();
                String templateIdentifier = templateSelectedModel.getIdentifier();
                CTTemplateWrapModel selectModel = CTTemplateDataHandle.getTemplateSelectedData(templateMetaData, templateIdentifier).selectedModel;
                coverImageUrl = selectModel.getCtTemplateModel().getCoverImageUrl();
                newCoverUrl = coverImageUrl;
                List<StickerItemEditedModel> stickerModels = selectModel.getCtTemplateModel().getStickers();
                CTImageFilterModel filterModel = selectModel.getCtTemplateModel().getFilter();
                CTMulImageEditView editView = activity.getImageEditViewByPosition(position);
                ArrayList<StickerItemPropertyModel> propertyModels = editView != null ? editView.getStickersV2PropertyData() : null;
                //切换模板时，判断该模板的滤镜和底下的贴纸是否与当前业务方所选的素材相同，若相同则保留，不相同则取消
                if (!isSameFilter(current.getFilter(), filterModel) && !hasOverlappingStickers(stickerModels, propertyModels)) {
                    current.setTemplate(null);
                    newCoverUrl = null;
                }
            } catch (Exception e) {
                //ignore
            } finally {
                activity.updateTemplateTabCover(newCoverUrl);
            }
        }
    }

    /**
     * Any null along the chain from current image to template cover ends in the caught exception
     * and a null result.
     */
    public String getCurrentCoverImageUrl() {
        try {
            String templateIdentifier = activity.getCurrentImageModel().getTemplate().getIdentifier();
            return CTTemplateDataHandle.getTemplateSelectedData(templateMetaData, templateIdentifier).selectedModel.getCtTemplateModel().getCoverImageUrl();
        } catch (Exception e) {
            //ignore
        }
        return null;
    }

    //场景化模板切换时，判断是否与当前业务方所选的素材相同
    //场景模板中的滤镜和当前编辑图片中的已设置的滤镜是否相同
    public final boolean isSameFilter(CTImageFilterModel filterModel, CTImageFilterModel modelFromTemplate) {
        if (filterModel == null || filterModel.emptyFilterState()) {
            return false;
        }
        try {
            return filterModel.getFilterName().equals(modelFromTemplate.getFilterName());
        } catch (Exception e) {
            return false;
        }
    }

    //场景模板中的贴纸和当前编辑图片中的已设置的贴纸是否相同
    public final boolean hasOverlappingStickers(List<StickerItemEditedModel> sticksFromTemplate, ArrayList<StickerItemPropertyModel> properties) {
        if (sticksFromTemplate == null || sticksFromTemplate.size() == 0) {
            return false;
        }
        boolean result = false;
        try {
            for (StickerItemModel sticker : sticksFromTemplate) {
                for (StickerItemPropertyModel property : properties) {
                    if (sticker.getIdentifier() != null && sticker.getIdentifier().equals(property.getStickerItemModel().getIdentifier())) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * Passes the current image's template so the dialog opens with that item preselected.
     */
    public final void showTemplateDialogIfReady() {
        runWithLivePhotoConfirm(new Runnable() {
            @Override
            public void run() {
                if (isExpanded() && activity.getCurrentImageModel() != null) {
                    showDialog(activity.getCurrentImageModel().getTemplate());
                }
            }
        });
    }

    /**
     * Skipped when there is no metadata or the activity is finishing or destroyed, because a
     * dialog cannot be attached to it then.
     */
    public void showDialog(CTTemplateSelectedModel template) {
        if (templateMetaData == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A visible old dialog is dismissed, then detached, so events from it no longer reach this
        // manager.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.setDialogListener(null);
        }
        // The metadata's current selection is set to the template's identifier, or null for none,
        // before the new dialog is built from it.
        templateMetaData.refreshCurrentSelectedData(template != null ? template.getIdentifier() : null);
        dialog = CTTemplateDialog.create(activity, templateMetaData);
        dialog.setDialogListener(this);
        dialog.show();
    }

    /**
     * For a live photo while expanded, the runnable runs only after the user confirms, which first
     * clears the live-photo state; cancelling drops it. In every other case it runs at once.
     */
    public final void runWithLivePhotoConfirm(final Runnable runnable) {
        final CTMultipleImagesEditImageModel current = activity.getCurrentImageModel();
        if (current != null && current.isLivePhoto() && isExpanded()) {
            final OnDialogBoxClickCallback callback = new OnDialogBoxClickCallback() {
                @Override
                public void onClickPositiveBtn() {
                    // 确定就清除LivePhoto状态
                    clearLivePhotoState();
                    runnable.run();
                }

                @Override
                public void onClickNegativeBtn() {
                    //ignore
                }
            };
            showLivePhotoConfirmDialog(callback);
        } else {
            runnable.run();
        }
    }

    /**
     * Does nothing unless both the current model and its view exist. Marking the image as modified
     * records that it is no longer a live photo.
     */
    public final void clearLivePhotoState() {
        final CTMultipleImagesEditImageModel current = activity.getCurrentImageModel();
        final CTMulImageEditView currentImageEditView = activity.getCurrentImageEditView();
        if (currentImageEditView == null || current == null) {
            return;
        }
        current.setLivePhoto(false);
        current.setLivePhotoVideoPath(null);
        current.setModify(true);
        currentImageEditView.setShowLivePhotoMark(false);
    }

    /**
     * Title and button texts come from the language manager, so the prompt follows the editor's
     * language.
     */
    public final void showLivePhotoConfirmDialog(OnDialogBoxClickCallback callback) {
        CDialogBox cDialogBox = new CDialogBox();
        DialogBoxConfig config = new DialogBoxConfig();
        config.title = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getLivePicEditTipsData());
        config.btnNegativeText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getCancelTextData());
        config.btnPositiveText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getConfirmTextData());
        config.callback = callback;
        cDialogBox.show(activity, config);
    }

    @Override
    public void onDialogDismiss() {
        // 弹窗关闭 恢复顶部按钮
        activity.setTopMenuViewVisibility(true);
    }

    @Override
    public void onDialogShow() {
        // 弹窗显示 隐藏顶部按钮
        activity.setTopMenuViewVisibility(false);
    }

    @Override
    public void onItemSelected(CTTemplateWrapModel model, boolean initMode) {
        String coverImageUrl = null;
        if (model != null && model.getCtTemplateModel() != null) {
            activity.updateImageEditViewWhenTemplateChanged(model, initMode);
            CTTemplateModel data = model.getCtTemplateModel();
            coverImageUrl = data.getCoverImageUrl();
            MultipleImagesEditLogUtil.tempItemSelectedLog(activity.getBaseLogMap(), data.getIdentifier(), data.getName());
        } else {
            // 清除模板
            activity.updateImageEditViewWhenTemplateChanged(model, initMode);
            MultipleImagesEditLogUtil.tempClickClearLog(activity.getBaseLogMap());
        }
        activity.updateTemplateTabCover(coverImageUrl);
    }
}
