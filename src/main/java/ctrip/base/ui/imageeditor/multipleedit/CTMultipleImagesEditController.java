/*
 * Coordinates a multi-image editor. It holds the list of image models and the edit config, decodes
 * each page's bitmap off the UI thread with an optional filter, and pushes the result to that
 * page's edit view on the UI thread, re-adding watermark, tags and stickers on each render. On
 * submit it turns each page into a saved edited file, waits until every model is marked data
 * complete and the metadata task is done, then resets the models and delivers a result to the
 * callback registered under the activity's callback id. Shared state is imageModels, which
 * background and UI code both read and change, and the finished flag, which with the current page
 * index decides whether a pending render is dropped.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback;
import ctrip.base.ui.imageeditor.multipleedit.helper.ImageMetadataHelper;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageClipModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageFilterModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditResult;
import ctrip.base.ui.imageeditor.multipleedit.model.Coordinate;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.StickerDataManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditStickerV2PoiModifyHelper;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerLogFrom;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerSupportTemplateTypeManager;
import ctrip.base.ui.imageeditor.multipleedit.tags.CTAddTagModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesCompressUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxConfig;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.DialogBoxInstance;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.IDialogBox;
import ctrip.base.ui.imageeditor.styleimpl.dialogbox.OnDialogBoxClickCallback;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CTMultipleImagesEditController {

    /**
     * Host activity, queried for the current index, the edit view at each position, filter
     * production, log maps and tag URLs.
     */
    public CTMultipleImagesEditActivity activity;
    /**
     * Read and changed from background work (rendering, collecting) and from UI callbacks;
     * volatile only makes a new list reference visible across threads.
     */
    public volatile ArrayList<CTMultipleImagesEditImageModel> imageModels;
    /**
     * Set by markFinished and finishEditing; once true, shouldAbortTask drops every pending
     * display render.
     */
    public boolean finished;
    public CTMultipleImagesEditConfig config;
    /**
     * Ratio bounds copied from config once in the constructor; getRealClipRatio reads config again
     * instead of these fields.
     */
    public float minAspectRatio = 0;
    public float maxAspectRatio = 0;

    /**
     * Fired once every model's edited data is ready, after waitForDataComplete's checks pass.
     */
    public interface OnDataCompleteCallback {
        void onDataCompleteCallback();
    }

    /**
     * Fired after a background render has reached the view (500 ms later), or at once when there
     * is nothing to render.
     */
    public interface OnRenderCompleteCallback {
        void onCallback();
    }

    /**
     * config must not be null, because its ratio getters are called right away.
     */
    public CTMultipleImagesEditController(CTMultipleImagesEditActivity activity,
                                          ArrayList<CTMultipleImagesEditImageModel> imageModels,
                                          CTMultipleImagesEditConfig config) {
        this.activity = activity;
        this.imageModels = imageModels;
        this.config = config;
        minAspectRatio = config.getMinAspectRatio();
        maxAspectRatio = config.getMaxAspectRatio();
    }

    /**
     * Sets the flag without closing the activity, which is enough to stop pending renders.
     */
    public void markFinished() {
        finished = true;
    }

    //重置imageModels全部属性（提交数据时使用）
    public final void resetImageModels() {
        // Read once before the loop, so every model is treated the same way.
        boolean canKeepModify = MultipleImagesEditUtil.getKeepImageModifyFromMCD();
        for (int i = 0; i < imageModels.size(); i++) {
            CTMultipleImagesEditImageModel imageModel = imageModels.get(i);
            // Drops each model's runtime attribute (load error, blank and data-complete flags)
            // before the models leave in the result.
            imageModel.innerSetImageAttribute(null);
            activity.diffTemplateAndProduct(imageModel, i);
            // When the setting is on, every returned model reports modified, whether or not it was
            // edited.
            if (canKeepModify) {
                imageModel.setModify(true);
            }
        }
    }

    //显示加载后续图片逻辑
    public final void loadDisplayAsync(final CTMultipleImagesEditImageModel model, final CTMulImageEditView imageEditView) {
        // Clears an earlier load error first, so a failed page can be retried.
        model.innerGetImageAttribute().setErrorLoad(false);
        // Only the current page and its two neighbours are loaded, and nothing is loaded after the
        // editor has finished.
        if (shouldAbortTask(model)) {
            return;
        }
        // Decoding and filtering run off the UI thread; the task gets this controller, the model
        // and the view.
        ThreadUtils.runOnBackgroundThread(new CTMultipleImagesFilterRenderTask(this, model, imageEditView));
    }

    // 后台线程中执行
    public final void renderWithFilter(final CTMultipleImagesEditImageModel model, final CTMulImageEditView imageEditView, final OnRenderCompleteCallback callback) {
        // The min/max aspect pair from getRealClipRatio bounds how the file is decoded.
        float[] clipRatio = getRealClipRatio(config, model);
        final Bitmap plain = MultipleImagesCompressUtil.getBitmap(model.getImagePath(), clipRatio[0], clipRatio[1]);
        // Unfiltered path: no filter, an empty filter state or an unusable filter SDK sends the
        // plain bitmap with changed set to null, so the view shows plain.
        if (model.getFilter() == null || model.getFilter().emptyFilterState() || !activity.isFilterSDKUserAble()) {
            applyRenderedBitmapsWithCallback(model, imageEditView, callback, plain, null);
        } else {
            // Runs with no abort check, unlike loadDisplayAsync, so submission can render pages
            // far from the current one; the filter callback gets both the plain and the filtered
            // bitmap.
            activity.asynProduceFilter(plain, model.getFilter().getFilterName(), model.getFilter().getStrength(),
                    new FilterProduceCallback() {
                        @Override
                        public void callback(Bitmap plain, Bitmap changed) {
                            applyRenderedBitmapsWithCallback(model, imageEditView, callback, plain, changed);
                        }
                    });
        }
    }

    /**
     * Returns {min, max}; both are 0 when config or model is null. A clip whose scale type has a
     * fixed aspect ratio pins both ends to it, so a type with ratio 0.75 gives {0.75, 0.75}
     * whatever the config bounds are.
     */
    public static float[] getRealClipRatio(CTMultipleImagesEditConfig config, CTMultipleImagesEditImageModel model) {
        float min = 0, max = 0;
        if (config == null || model == null) {
            return new float[]{min, max};
        }
        min = config.getMinAspectRatio();
        max = config.getMaxAspectRatio();

        if (model.getClip() != null) {
            CTMulImageClipScaleType type = CTMulImageClipScaleType
                    .getCTMulImageClipScaleTypeByName(model.getClip().getScaleType());
            if (type != null && type.getAspectRatio() != null) {
                min = type.getAspectRatio();
                max = type.getAspectRatio();
            }
        }
        return new float[]{min, max};
    }

    // 在主线程中更新图片，任务已失效时回收位图
    public final void applyRenderedBitmaps(final CTMultipleImagesEditImageModel model, final CTMulImageEditView imageEditView, final Bitmap plain, final Bitmap changed) {
        // Checked before posting to the UI thread; a stale task's bitmaps are recycled here
        // because no view will show them.
        if (shouldAbortTask(model)) {
            recycleBitmap(changed);
            recycleBitmap(plain);
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //host ui thread update the image bitmap
                if (changed == null && plain == null) {
                    model.innerGetImageAttribute().setErrorLoad(true);
                }
                // A filtered bitmap wins; storing the filter on the view lets isFilterChanged
                // later compare what is shown against the model.
                if (changed != null) {
                    imageEditView.setNewFilterModel(model.getFilter());
                    applyImageToView(imageEditView, changed, model);
                } else {
                    // A null filter model records that the view now shows the unfiltered image.
                    imageEditView.setNewFilterModel(null);
                    applyImageToView(imageEditView, plain, model);
                }
                imageEditView.setShowLivePhotoMark(model.isLivePhoto());
            }
        });

    }

    /**
     * Same UI update as applyRenderedBitmaps, but with no abort check and no live-photo mark; it
     * always ends by firing the callback.
     */
    public final void applyRenderedBitmapsWithCallback(final CTMultipleImagesEditImageModel model,
                                                  final CTMulImageEditView imageEditView,
                                                  final OnRenderCompleteCallback callback,
                                                  final Bitmap plain, final Bitmap changed) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //host ui thread update the image bitmap
                if (changed == null && plain == null) {
                    model.innerGetImageAttribute().setErrorLoad(true);
                }
                if (changed != null) {
                    imageEditView.setNewFilterModel(model.getFilter());
                    applyImageToView(imageEditView, changed, model);
                } else {
                    imageEditView.setNewFilterModel(null);
                    applyImageToView(imageEditView, plain, model);
                }

                // The 500 ms delay is posted after applyImageToView's 100 ms tag restore, so tags
                // are back on the view before the callback runs.
                imageEditView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback();
                        }
                    }
                }, 500);
            }
        });
    }

    // Accessors for the render and save tasks, which live in their own classes.
    public static CTMultipleImagesEditActivity getActivity(CTMultipleImagesEditController controller) {
        return controller.activity;
    }

    public static CTMultipleImagesEditConfig getConfig(CTMultipleImagesEditController controller) {
        return controller.config;
    }

    public static boolean invokeShouldAbortTask(CTMultipleImagesEditController controller, CTMultipleImagesEditImageModel model) {
        return controller.shouldAbortTask(model);
    }

    public static void invokeApplyRenderedBitmaps(CTMultipleImagesEditController controller, CTMultipleImagesEditImageModel model,
                                                  CTMulImageEditView imageEditView, Bitmap plain, Bitmap changed) {
        controller.applyRenderedBitmaps(model, imageEditView, plain, changed);
    }

    public static void invokeWaitForDataComplete(CTMultipleImagesEditController controller, OnDataCompleteCallback callback) {
        controller.waitForDataComplete(callback);
    }

    /**
     * Null and already recycled bitmaps are skipped; any exception from recycle is printed and
     * swallowed.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tagNameKey names the JSON field that holds the tag text; the whole object is kept as the
     * tag's poi.
     */
    public void addTag(JSONObject pioObject, String tagNameKey) {
        String tagName = null;
        try {
            // 如果是其他类型则不接收 , 不设置tag
            String scen = pioObject.optString("scen");
            // A missing or empty "scen", or exactly "MediaEdit", is accepted; any other scene
            // leaves tagName null and no tag is added.
            if (TextUtils.isEmpty(scen) || "MediaEdit".equals(scen)) {
                // getString throws when the key is absent; the catch leaves tagName null, so the
                // method returns below.
                tagName = pioObject.getString(tagNameKey);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        // Tags go only to the current page, and both its model and its view must exist.
        CTMultipleImagesEditImageModel currentModel = activity.getCurrentImageModel();
        CTMulImageEditView curEditView = activity.getCurrentImageEditView();
        if (currentModel != null && curEditView != null) {
            CTAddTagModel ctAddTagModel = new CTAddTagModel();
            ctAddTagModel.setITag(tagName);
            ctAddTagModel.setPoi(pioObject.toString());
            // The tag list is created on first use, so a model may carry null tags until then.
            if (currentModel.getTags() == null) {
                currentModel.setTags(new ArrayList<CTAddTagModel>());
            }
            currentModel.getTags().add(ctAddTagModel);
            curEditView.onEdit();
            // The view gets the full list as well as the new tag, plus a select URL built from the
            // model's coordinate.
            addTagView(curEditView, currentModel.getTags(), ctAddTagModel, currentModel.getCoordinate());
        }
    }

    /**
     * False for a null or empty list; true as soon as any model is a live photo.
     */
    public boolean existLivePhoto() {
        if (imageModels != null) {
            for (CTMultipleImagesEditImageModel model : imageModels) {
                if (model.isLivePhoto()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removing every sticker view first keeps repeated renders from stacking duplicate stickers.
     */
    public final void restoreStickers(final CTMultipleImagesEditImageModel model, final CTMulImageEditView view) {
        if (view != null && model != null) {
            view.removeAllStickerV2View();
            if (model.getStickers() != null && model.getStickers().size() > 0) {
                for (final StickerItemPropertyModel propertyModel : model.getStickers()) {
                    // Stickers whose metadata no longer resolves to an item are skipped silently.
                    final StickerItemModel stickerItemModel = StickerDataManager.getStickerItemModel(propertyModel.getMetaData());
                    if (stickerItemModel == null) {
                        continue;
                    }
                    // The item's own log entries go in first, so base log entries from the
                    // activity overwrite any shared keys.
                    Map<String, String> logMap = new HashMap<>();
                    if(stickerItemModel.getInnerLogMap() != null){
                        logMap.putAll(stickerItemModel.getInnerLogMap());
                    }
                    logMap.putAll(activity.getBaseLogMap());
                    final Map<String, String> finalLogMap = logMap;
                    view.addStickerV2(StickerSupportTemplateTypeManager.getStickerTemplateViewByType(
                            view.getContext(), stickerItemModel), stickerItemModel, propertyModel, new ICTImageEditStickerV2EventProvider() {
                        @Override
                        public StickerLogFrom logFrom() {
                            return StickerLogFrom.IMAGE_EDITOR;
                        }

                        @Override
                        public void onRemoveStickerItem(StickerItemModel curModel) {
                            // Uses the activity's no-argument diff, unlike resetImageModels, which
                            // passes model and index.
                            activity.diffTemplateAndProduct();
                        }

                        @Override
                        public List<StickerV2PopupWindowOptionsView.Option> getPopOptions() {
                            List<StickerV2PopupWindowOptionsView.Option> mOptions = new ArrayList<>();
                            // DELETE is the only action offered in the sticker popup.
                            mOptions.add(StickerV2PopupWindowOptionsView.Option.DELETE);
                            return mOptions;
                        }

                        @Override
                        public Map<String, String> logMap() {
                            return finalLogMap;
                        }

                        @Override
                        public void onMoveStop() {
                            // Writes this view's sticker positions into whatever model the
                            // activity holds as current.
                            activity.setCurrentImageModelStickerProperty(view.getStickersV2PropertyData());
                        }

                        @Override
                        public void onDoOtherOption(StickerV2PopupWindowOptionsView.Option curOpt, CTImageEditEditStickerV2View stickerView) {

                        }

                        @Override
                        public boolean isPopOutsideTouchDismiss() {
                            return true;
                        }

                        @Override
                        public CTMulImageEditView getCurrentImageEditView() {
                            // Returns the activity's current view, which need not be the view
                            // these stickers were restored into.
                            return activity.getCurrentImageEditView();
                        }

                        @Override
                        public void onStickerEditStateChange(CTImageEditEditStickerV2View selectedStickV2View, boolean selected) {

                        }

                        @Override
                        public CTMultipleImagesEditConfig getImageEditConfig() {
                            return config;
                        }
                    });
                }
            }
        }
    }

    /**
     * A model with null or empty tags posts nothing, so tag views already on the view stay.
     */
    public final void restoreTagViews(final CTMultipleImagesEditImageModel model, final CTMulImageEditView view) {
        if (view != null && model != null) {
            final List<CTAddTagModel> tags = model.getTags();
            if (tags != null && tags.size() > 0) {
                // Runs 100 ms later on the view's thread; it reads the same tags list then, so
                // tags added in between appear too.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Switches the view into tag mode and clears its tag views before
                        // re-adding, so calling it again does not duplicate tags.
                        view.setMode(CTMulImageEditMode.TAG);
                        view.removeAllStickerTagView();
                        for (final CTAddTagModel tag : tags) {
                            view.addStickerTagView(activity, tags, tag, activity.buildTagSelectUrl(model.getCoordinate()));
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * The select URL is derived from the given coordinate at the moment the tag is added.
     */
    public final void addTagView(CTMulImageEditView view, List<CTAddTagModel> tags,
                            CTAddTagModel tag, Coordinate coordinate) {
        view.addStickerTagView(activity, tags, tag, activity.buildTagSelectUrl(coordinate));
    }

    /**
     * Any modified model brings up a discard confirmation; a null list or no modifications closes
     * the editor at once.
     */
    public void onBackPress() {
        if (imageModels != null) {
            boolean modify = false;
            for (CTMultipleImagesEditImageModel model : imageModels) {
                if (model.isModify()) {
                    modify = true;
                    break;
                }
            }
            if (modify) {
                // This local config shadows the edit-config field for the rest of the block.
                DialogBoxConfig config = new DialogBoxConfig();
                config.title = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getGiveupAlertTextData());
                config.btnNegativeText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getContinueEditTextData());
                config.btnPositiveText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getConfirmTextData());
                config.callback = new OnDialogBoxClickCallback() {
                    @Override
                    public void onClickNegativeBtn() {
                    }

                    @Override
                    public void onClickPositiveBtn() {
                        finishEditing();
                    }
                };
                IDialogBox dialogBox = DialogBoxInstance.create();
                // When no dialog implementation is available nothing is shown and the editor stays
                // open.
                if (dialogBox != null) {
                    dialogBox.show(activity, config);
                }
            } else {
                finishEditing();
            }
        } else {
            finishEditing();
        }
    }

    public void onClickAddItem() {
    }

    /**
     * All four arguments must be non-null; otherwise nothing changes.
     */
    public void onClipCallback(Bitmap clip,
                               CTMulImageClipScaleType type,
                               CTMulImageEditView imageEditView,
                               CTMultipleImagesEditImageModel imageModel) {
        if (type != null && clip != null && imageEditView != null && imageModel != null) {
            // The cropped bitmap is saved to a new file; an empty path means the save failed and
            // the model is left untouched.
            final String savePath = MultipleImagesEditUtil.saveBitmapToInternalSDCard(clip, imageModel.getImagePath());
            if (!TextUtils.isEmpty(savePath)) {
                CTImageClipModel clipModel = imageModel.getClip();
                if (clipModel == null) {
                    clipModel = new CTImageClipModel();
                }
                // Records the scale type, so getRealClipRatio later pins the aspect ratio for this
                // image.
                clipModel.setScaleType(type.getScaleType());
                imageModel.setClip(clipModel);
                // The cropped file becomes the source, and the old edit path and filter are
                // cleared, so later renders start unfiltered from the crop.
                imageModel.setImagePath(savePath);
                imageModel.setEditPath(null);
                imageModel.setFilter(null);
                applyImageToView(imageEditView, clip, imageModel);
            }
        }
    }

    public void onDeleteBtnClick(final int position) {
        // The delete log is written before the position is checked, so a rejected position is
        // logged too.
        MultipleImagesEditLogUtil.deleteLog(activity.getBaseLogMap());
        if (imageModels == null || imageModels.size() <= 0 || imageModels.size() <= position) {
            return;
        }
        DialogBoxConfig config = new DialogBoxConfig();
        config.title = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getDeleteAlertTitleTextData());
        config.btnNegativeText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getCancelTextData());
        config.btnPositiveText = CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getDeleteTextData());
        config.callback = new OnDialogBoxClickCallback() {
            @Override
            public void onClickNegativeBtn() {
            }

            @Override
            public void onClickPositiveBtn() {
                // Removal waits for the positive button, and it uses the position captured when
                // the dialog opened.
                removeImageAt(position);
            }
        };
        IDialogBox dialogBox = DialogBoxInstance.create();
        if (dialogBox != null) {
            dialogBox.show(activity, config);
        }
    }

    public void onDoneClick() {
        submitEdit();
    }

    public final void applyWatermark(CTMulImageEditView ctMulImageEditView) {
        // The watermark is added only when a watermark config exists and both its text and its
        // icon are non-empty.
        if (this.config.getWatermarkConfig() != null && !TextUtils.isEmpty(this.config.getWatermarkConfig().getWatermarkText()) && !TextUtils.isEmpty(this.config.getWatermarkConfig().getWatermarkIcon())) {
            ctMulImageEditView.addWatermark(this.config.getWatermarkConfig());
        }
    }

    /**
     * Runs on the UI thread: loading is shown and hints are cleared there, then collecting moves
     * to a background thread.
     */
    public final void submitEdit() {
        activity.showLoading(null);
        clearEmptyHints();

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                collectEditedImages(new OnDataCompleteCallback() {
                    @Override
                    public void onDataCompleteCallback() {
                        LogUtil.d("dataComplete onDataCompleteCallback");
                        // Runs on whichever thread delivered completion, before the result is
                        // built.
                        resetImageModels();
                        final CTMultipleImagesEditResult result = new CTMultipleImagesEditResult();
                        // The result holds the same list instance, not a copy.
                        result.setImages(imageModels);
                        //回调结果
                        MultipleImagesEditLogUtil.callbackLog(activity.getBaseLogMap(), result);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissLoading();
                                finishEditing();
                                // The result is looked up by the activity's callback id after the
                                // activity is finished; with no registered callback the result is
                                // dropped.
                                CTMultipleImagesEditManager.CTMultipleImagesEditCallback callback = CTMultipleImagesEditManager.getCallbackByCallbackId(activity.callbackId);
                                if (callback != null) {
                                    callback.onResultCallback(result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Synchronized so completions reported from different threads check the list one at a time. It
     * returns at the first model not yet data complete, so only a call made after all are complete
     * goes on; callback must be non-null because the method reference is taken from it.
     */
    public final synchronized void waitForDataComplete(OnDataCompleteCallback callback) {
        for (int i = 0; i < imageModels.size(); i++) {
            if (!imageModels.get(i).innerGetImageAttribute().isDataComplete()) {
                return;
            }
        }
        // wait for getMetaData background task done
        ImageMetadataHelper.waitGetImageMetadataBackgroundTask(imageModels, callback::onDataCompleteCallback);
    }

    /**
     * Pages with no bound view are skipped.
     */
    public final void clearEmptyHints(){
        for (int i = 0; i < imageModels.size(); i++) {
            CTMulImageEditView imageEditView = activity.getImageEditViewByPosition(i);
            if (imageEditView == null) {
                continue;
            }
            imageEditView.clearEmptyTextHint();
        }
    }

    /**
     * An index at or past the size is ignored.
     */
    public final void removeImageAt(int index) {
        if (imageModels != null && imageModels.size() > index) {
            imageModels.remove(index);
            activity.adapterNotifyItemRemoved(index);
        }
        // Emptying the list, even one that was already empty, submits at once, giving a result
        // with no images.
        if (imageModels != null && imageModels.size() == 0) {
            submitEdit();
        }
    }

    /**
     * Order matters: the bitmap goes in before watermark and overlays, and hasDrawOverlay is set
     * last. collectEditedImages relies on that flag to capture the view directly instead of
     * rendering again.
     */
    public final void applyImageToView(CTMulImageEditView imageEditView,
                                  Bitmap bitmap,
                                  CTMultipleImagesEditImageModel imageModel) {
        imageEditView.setWillNotDraw(false);
        imageEditView.setImageBitmap(bitmap);
        applyWatermark(imageEditView);
        // Tags are re-added 100 ms later, while stickers are re-added right away.
        restoreTagViews(imageModel, imageEditView);
        restoreStickers(imageModel, imageEditView);
        imageEditView.setHasDrawOverlay(true);
    }

    public void updateDisplayByPosition(int position) {
        updateDisplayByPosition(position, false);
    }

    /**
     * Out-of-range positions and missing views or models are ignored.
     */
    public void updateDisplayByPosition(final int position, boolean needUpdate) {
        if (position < 0 || position >= imageModels.size()) {
            return;
        }
        CTMulImageEditView imageEditView = activity.getImageEditViewByPosition(position);
        CTMultipleImagesEditImageModel model = imageModels.get(position);
        if (imageEditView == null || model == null) {
            return;
        }

        // A reload happens when the view still shows its default bitmap, a reload is forced, the
        // view's filter differs from the model's, or this is the current page and the helper
        // reports a sticker with an empty poi.
        boolean isDefaultBitmap = imageEditView.isDefaultBitmap();
        boolean isModifyNotStickers = isFilterChanged(imageEditView.getFilterModel(), model.getFilter());
        final boolean isModifyStickers = position == activity.getCurrentIndex() && CTImageEditStickerV2PoiModifyHelper.hasEmptyPoiSticker(model.getStickers());

        if (isDefaultBitmap || needUpdate || isModifyNotStickers || isModifyStickers) {
            loadDisplayAsync(model, imageEditView);
        }
    }

    /**
     * Every early exit still fires the callback, so the completion chain of a submission keeps
     * moving.
     */
    public void updateDisplayByPositionBackground(final int position, final OnRenderCompleteCallback callback) {
        if (position < 0 || position >= imageModels.size()) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }
        CTMulImageEditView imageEditView = activity.getImageEditViewByPosition(position);
        CTMultipleImagesEditImageModel model = imageModels.get(position);
        if (imageEditView == null || model == null) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }

        // Renders on the calling thread; only the final view update is posted to the UI thread.
        renderWithFilter(model, imageEditView, callback);
    }

    /**
     * Both parameters are filter models: the first is the one shown on the view, the second the
     * one on the model.
     */
    public static boolean isFilterChanged(CTImageFilterModel imageEditView, CTImageFilterModel imModel) {
        // With exactly one side null, it counts as changed only when the other side has a
        // non-empty filter name; two nulls count as unchanged.
        if (imageEditView == null || imModel == null) {
            if (imageEditView == null && imModel != null && !TextUtils.isEmpty(imModel.getFilterName())) {
                return true;
            }
            return imModel == null && imageEditView != null && !TextUtils.isEmpty(imageEditView.getFilterName());
        }

        // Two empty filter states count as the same even if their names or strengths differ.
        if (imageEditView.emptyFilterState() && imModel.emptyFilterState()) {
            return false;
        }

        // A null name on the view side, a different name, or an unequal strength means changed;
        // for example ("a", 0.5) against ("a", 0.8) returns true.
        if (imageEditView.getFilterName() == null ||
                !imageEditView.getFilterName().equals(imModel.getFilterName()) ||
                imModel.getStrength() != imageEditView.getStrength()) {
            return true;
        }
        return false;
    }

    /**
     * The flag is also set, so renders still in flight abort.
     */
    public void finishEditing() {
        activity.finish();
        finished = true;
    }

    // 后台线程:收集编辑数据
    public final void collectEditedImages(OnDataCompleteCallback callback) {
        // 删除轮播图最后一个空白项
        if (isLastImageBlank() && imageModels.size() > 0) {
            imageModels.remove(imageModels.size() - 1);
        }
        // Read once, so the current page is fixed for the whole loop.
        int currentImageLagAddress = activity.getCurrentIndex();
        // An empty list completes immediately.
        if (imageModels.size() == 0) {
            callback.onDataCompleteCallback();
        } else {
            for (int i = 0; i < imageModels.size(); i++) {
                final CTMultipleImagesEditImageModel imageModel = imageModels.get(i);
                // Pages that are not bound have no view and always take the re-render path.
                CTMulImageEditView imageEditView = activity.getImageEditViewByPosition(i);
                CTImageFilterModel imaViewFilterModel = null;
                if (imageEditView != null) {
                    imaViewFilterModel = imageEditView.getFilterModel();
                }
                CTImageFilterModel imModel = imageModel.getFilter();
                // Stickers are copied back from a view only when it has drawn overlays.
                if (imageEditView != null && imageEditView.hasDrawOverlay()) {
                    imageModel.setStickers(imageEditView.getStickersV2PropertyData());
                }
                // filter 未发生变化则直接使用原图编辑图片属性
                if (imageEditView == null || !imageEditView.hasDrawOverlay() || isFilterChanged(imaViewFilterModel, imModel)) {
                    // The save callback gets the view (possibly null), the index, the model and
                    // the completion callback.
                    updateDisplayByPositionBackground(i, new CTMultipleImagesSaveBitmapCallback(this, imageEditView, i, imageModel, callback));
                } else {
                    // Sticker selection is dismissed only when the model has stickers; the view's
                    // boolean answer feeds the wait decision.
                    boolean stickerCheckHandle = imageModel.getStickers() == null || imageModel.getStickers().size() <= 0 ? false : imageEditView.setAllStickersV2Dismiss();
                    // The non-short-circuit | makes sure the live-photo mark is always hidden
                    // before capture, even when stickers changed.
                    boolean isHasLivePhoto = stickerCheckHandle | imageEditView.setShowLivePhotoMark(false);
                    if (currentImageLagAddress == i || isHasLivePhoto) {
                        // when event happened give sometime draw render
                        try {
                            // A 220 ms pause on the current page, or after the view changed, gives
                            // it time to redraw before capture.
                            Thread.sleep(220);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //当前存在图上绘制内容，则不做随意改动
                    final Bitmap bitmap = imageEditView.saveBitmapForMultipleImagesEdit();
                    // If the save fails, the original image path becomes the edit path.
                    String savePath = MultipleImagesEditUtil.saveBitmapToInternalSDCard(bitmap, imageModel.getImagePath());
                    if (TextUtils.isEmpty(savePath)) {
                        savePath = imageModel.getImagePath();
                    }
                    imageModel.setEditPath(savePath);
                    // Marks this model complete before recycling the capture and checking whether
                    // every model is done.
                    imageModel.innerGetImageAttribute().setDataComplete(true);
                    recycleBitmap(bitmap);
                    waitForDataComplete(callback);
                    LogUtil.d("dataComplete item hasDrawOverlay");
                }
            }
        }
    }

    /**
     * False for an empty list; otherwise the last model's blank flag decides.
     */
    public final boolean isLastImageBlank() {
        if (imageModels.size() > 0) {
            return imageModels.get(imageModels.size() - 1).innerGetImageAttribute().isBlank();
        }
        return false;
    }

    /**
     * True when the model is neither the current page nor a neighbour, or when the editor has
     * finished.
     */
    public final boolean shouldAbortTask(CTMultipleImagesEditImageModel imageModel) {
        boolean isCanStopTask = !isNearCurrent(imageModel) || finished;
        if (isCanStopTask) {
            LogUtil.d("isCanStopTask = true p=" + imageModel.getImagePath() + " isFinished = " + finished);
        }
        return isCanStopTask;
    }

    // 是否为当前页或其相邻页（不在列表中时视为是）
    public final boolean isNearCurrent(CTMultipleImagesEditImageModel imageModel) {
        if (imageModels == null) {
            return false;
        }
        int current = activity.getCurrentIndex();
        int target = -1;
        for (int i = 0; i < imageModels.size(); i++) {
            if (imageModel == imageModels.get(i)) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            return true;
        }
        return target == current || target - 1 == current || target + 1 == current;
    }

}
