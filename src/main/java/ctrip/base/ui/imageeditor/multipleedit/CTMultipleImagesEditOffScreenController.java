/*
 * Renders each edited image off screen and saves the result, reusing one detached edit view sized
 * to the screen width by twice that width. For each image model, runRenderAndNotify works on a
 * background thread. It loads the model's bitmap within the allowed clip aspect ratios, then draws
 * the bitmap and the model's stickers into the shared view. It saves the rendered bitmap to a
 * cache file and records that file as the model's edit path. Once every model is marked
 * data-complete and the metadata tasks finish, the per-image attributes are cleared and the same
 * model list is logged and returned in a result on the UI thread. A clip callback replaces a
 * model's source image with the saved cropped bitmap and clears its earlier render output.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageOffscreenEditView;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.helper.ImageMetadataHelper;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageClipModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditConfig;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditResult;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.StickerDataManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.ICTImageEditStickerV2EventProvider;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerLogFrom;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerSupportTemplateTypeManager;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesCompressUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CTMultipleImagesEditOffScreenController {

    public interface OnRenderCompleteCallback {
        void onCallback();
    }

    public interface OnDataCompleteCallback {
        void onDataCompleteCallback();
    }

    /**
     * Aspect ratio bounds copied from the config in the constructor; they stay 0 if construction
     * fails before those lines.
     */
    public float minAspectRatio = 0f, maxAspectRatio = 0f;
    @NonNull
    public CTMulImageOffscreenEditView offScreenEditView;
    /**
     * The caller's list itself, not a copy, so renderImages removing a trailing blank item changes
     * the caller's list too; volatile because the reference is read from the background render
     * thread.
     */
    public volatile ArrayList<CTMultipleImagesEditImageModel> imageModels;
    public CTMultipleImagesEditConfig config;

    /**
     * imagesEditConfig must be non-null because its ratios are read immediately; initial paths are
     * recorded before anything can replace a model's image path.
     */
    public CTMultipleImagesEditOffScreenController(@NonNull Context context, final ArrayList<CTMultipleImagesEditImageModel> imageEditModels, CTMultipleImagesEditConfig imagesEditConfig) {
        offScreenEditView = new CTMulImageOffscreenEditView(context);
        imageModels = imageEditModels;
        config = imagesEditConfig;
        minAspectRatio = imagesEditConfig.getMinAspectRatio();
        maxAspectRatio = config.getMaxAspectRatio();

        initImagePaths();
        layoutOffScreenView();
    }

    /**
     * Records each model's current image path as its initial path, so that path is kept after
     * onClipCallback swaps in a cropped file; null or empty lists and null entries are skipped.
     */
    public final void initImagePaths() {
        if (imageModels == null || imageModels.isEmpty()) {
            return;
        }
        for (CTMultipleImagesEditImageModel imageModel : imageModels) {
            if (imageModel != null) {
                imageModel.innerGetImageAttribute().setInitImagePath(imageModel.getImagePath());
            }
        }
    }

    /**
     * Returns true as soon as one model is a live photo; a null or empty list gives false.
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

    public final void applyModelToView(CTMultipleImagesEditImageModel model, CTMulImageOffscreenEditView targetView) {
    }

    /**
     * Rebuilds the view's sticker overlays from the model: existing stickers are cleared first, so
     * repeated calls on the shared view do not pile up. Each property's metadata is resolved to a
     * sticker item, and properties that resolve to null are skipped.
     */
    public final void addStickers(final CTMultipleImagesEditImageModel model, CTMulImageOffscreenEditView targetView) {
        if (targetView == null || model == null) {
            return;
        }
        targetView.removeAllStickerV2View();
        if (model.getStickers() != null && model.getStickers().size() > 0) {
            for (StickerItemPropertyModel property : model.getStickers()) {
                StickerItemModel itemModel = StickerDataManager.getStickerItemModel(property.getMetaData());
                if (itemModel == null) {
                    continue;
                }
                // Each sticker gets its own map filled from the item's log map, so its provider
                // reports that snapshot.
                final Map<String, Object> innerLogMap = new HashMap<>();
                if (itemModel.getInnerLogMap() != null) {
                    innerLogMap.putAll(itemModel.getInnerLogMap());
                }

                // The provider returns null for the edit view and the config, offers only a DELETE
                // pop option, and ignores every sticker event.
                ICTImageEditStickerV2EventProvider provider = new ICTImageEditStickerV2EventProvider() {
                    @Override
                    public Map logMap() {
                        return innerLogMap;
                    }

                    @Override
                    public CTMulImageEditView getCurrentImageEditView() {
                        return null;
                    }

                    @Override
                    public CTMultipleImagesEditConfig getImageEditConfig() {
                        return null;
                    }

                    @Override
                    public List<StickerV2PopupWindowOptionsView.Option> getPopOptions() {
                        final List<StickerV2PopupWindowOptionsView.Option> list = new ArrayList<>();
                        list.add(StickerV2PopupWindowOptionsView.Option.DELETE);
                        return list;
                    }

                    @Override
                    public boolean isPopOutsideTouchDismiss() {
                        return true;
                    }

                    @Override
                    public void onDoOtherOption(StickerV2PopupWindowOptionsView.Option option, CTImageEditEditStickerV2View stickerView) {

                    }

                    @Override
                    public void onStickerEditStateChange(CTImageEditEditStickerV2View stickerView, boolean isEditable) {

                    }

                    @Override
                    public void onRemoveStickerItem(StickerItemModel stickerItemModel) {

                    }

                    @Override
                    public void onMoveStop() {

                    }

                    @Override
                    public StickerLogFrom logFrom() {
                        return StickerLogFrom.IMAGE_EDITOR;
                    }
                };
                targetView.addStickerV2(StickerSupportTemplateTypeManager.getStickerTemplateViewByType(targetView.getContext(), itemModel), itemModel, property, provider);
            }
        }
    }

    /**
     * Measures and lays the view out by hand with EXACTLY specs, so it has a real size to draw
     * into without a parent layout pass; for example, a screen width of 1080 gives a 1080 x 2160
     * view.
     */
    public final void layoutOffScreenView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenWidth() * 2);
        offScreenEditView.setLayoutParams(lp);
        int screenWidthSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(), View.MeasureSpec.EXACTLY);
        int screenHeightSpec = View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth() * 2, View.MeasureSpec.EXACTLY);
        offScreenEditView.measure(screenWidthSpec, screenHeightSpec);
        offScreenEditView.layout(0, 0, DeviceUtil.getScreenWidth(), DeviceUtil.getScreenWidth() * 2);
    }

    /**
     * Returns {min, max}. The config's bounds are the default, and they are replaced by the fixed
     * ratio of the model's clip scale type when that type exists and has one, so both entries
     * become that ratio. A null config or model gives {0, 0}.
     */
    public static float[] getRealClipRatio(CTMultipleImagesEditConfig config, CTMultipleImagesEditImageModel imageModel) {
        float minRatio = 0f, maxRatio = 0f;
        if (config != null && imageModel != null) {
            minRatio = config.getMinAspectRatio();
            maxRatio = config.getMaxAspectRatio();
            if (imageModel.getClip() != null) {
                CTMulImageClipScaleType clipScaleType = CTMulImageClipScaleType.getCTMulImageClipScaleTypeByName(imageModel.getClip().getScaleType());
                if (clipScaleType != null && clipScaleType.getAspectRatio() != null) {
                    minRatio = clipScaleType.getAspectRatio();
                    maxRatio = clipScaleType.getAspectRatio();
                }
            }
        }
        return new float[]{minRatio, maxRatio};
    }

    public void onClickAddItem() {

    }

    /**
     * Ignores the call if any argument is null, and changes nothing if saving the cropped bitmap
     * yields an empty path.
     */
    public void onClipCallback(Bitmap clipBitmap, CTMulImageClipScaleType newScaleType, CTMulImageOffscreenEditView targetEditView, CTMultipleImagesEditImageModel imageModel) {
        if (newScaleType == null || clipBitmap == null || targetEditView == null || imageModel == null) {
            return;
        }
        // The cache file is derived from the image path as it stands before the replacement below.
        String cacheFilePath = MultipleImagesEditUtil.saveBitmapToInternalSDCard(clipBitmap, imageModel.getImagePath());
        if (!TextUtils.isEmpty(cacheFilePath)) {
            CTImageClipModel mulImageClipModel = imageModel.getClip();
            if (mulImageClipModel == null) {
                mulImageClipModel = new CTImageClipModel();
            }
            mulImageClipModel.setScaleType(newScaleType.getScaleType());
            imageModel.setClip(mulImageClipModel);
            imageModel.setImagePath(cacheFilePath);
            // The edit path and filter are cleared because they belonged to the uncropped source.
            imageModel.setEditPath(null);
            imageModel.setFilter(null);

            setupRenderedView(targetEditView, clipBitmap, imageModel);
        }
    }

    public interface CTMultiEditImageOffScreenRenderCallback {
        void onResultCallback(CTMultipleImagesEditResult editResult);
    }

    public void onDoneClick(final CTMultiEditImageOffScreenRenderCallback renderCallback) {
        runRenderAndNotify(renderCallback);
    }

    /**
     * Steps run in order: prepareRender on the calling thread, rendering on a background thread,
     * and the result callback posted to the UI thread. A null renderCallback still renders and
     * logs, but nothing is delivered.
     */
    public final void runRenderAndNotify(final CTMultiEditImageOffScreenRenderCallback renderCallback) {
        prepareRender();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                renderImages(new OnDataCompleteCallback() {
                    @Override
                    public void onDataCompleteCallback() {
                        LogUtil.d("dataComplete onDataCompleteCallback");
                        // Attributes are cleared before the result is built, so the returned
                        // models carry null attributes and are all flagged as modified.
                        resetImageAttributes();
                        final CTMultipleImagesEditResult result = new CTMultipleImagesEditResult();
                        // The result wraps the controller's own list instance.
                        result.setImages(imageModels);
                        Map<String, Object> logMap = new HashMap<>();
                        MultipleImagesEditLogUtil.callbackLog(logMap, result);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (renderCallback != null) {
                                    renderCallback.onResultCallback(result);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void addTag(JSONObject tagJson, String dotAction) {

    }

    public final void prepareRender() {

    }

    /**
     * setWillNotDraw(false) lets the view's own drawing run. The bitmap, model settings and
     * stickers are applied before the overlay flag is set.
     */
    public final void setupRenderedView(CTMulImageOffscreenEditView targetView, Bitmap sourceBitmap, CTMultipleImagesEditImageModel imageModel) {
        targetView.setWillNotDraw(false);
        targetView.setImageBitmap(sourceBitmap);
        applyModelToView(imageModel, targetView);
        addStickers(imageModel, targetView);
        targetView.setHasDrawOverlay(true);
    }

    /**
     * A blank last item is the placeholder that the preview adapter shows as an add button. An
     * empty list returns false.
     */
    public final boolean isLastImageBlank() {
        if (imageModels.size() > 0) {
            return imageModels.get(imageModels.size() - 1).innerGetImageAttribute().isBlank();
        }
        return false;
    }

    public final void renderImages(final OnDataCompleteCallback completeCallback) {
        // The trailing blank placeholder is dropped so it is neither rendered nor returned.
        if (isLastImageBlank() && imageModels.size() > 0) {
            imageModels.remove(imageModels.size() - 1);
        }
        // With no images left, the callback fires at once on the calling thread, and no metadata
        // wait happens.
        if (imageModels.size() == 0) {
            completeCallback.onDataCompleteCallback();
            return;
        }
        for (int i = 0; i < imageModels.size(); i++) {
            CTMultipleImagesEditImageModel imageModel = imageModels.get(i);
            float[] ratios = getRealClipRatio(config, imageModel);
            // The bitmap is loaded within the clip ratio bounds, for example {r, r} when the clip
            // scale type fixes the ratio at r.
            Bitmap sourceBitmap = MultipleImagesCompressUtil.getBitmap(imageModel.getImagePath(), ratios[0], ratios[1]);
            CTMulImageOffscreenEditView targetEditView = offScreenEditView;
            setupRenderedView(targetEditView, sourceBitmap, imageModel);
            Bitmap renderedBitmap = targetEditView.saveBitmapForMultipleImagesEdit();
            String cacheFilePath = MultipleImagesEditUtil.saveBitmapToInternalSDCard(renderedBitmap, imageModel.getImagePath());
            // If saving fails, the edit path falls back to the unedited source image path.
            if (TextUtils.isEmpty(cacheFilePath)) {
                cacheFilePath = imageModel.getImagePath();
            }
            imageModel.setEditPath(cacheFilePath);
            imageModel.innerGetImageAttribute().setDataComplete(true);
            // Only the rendered copy is recycled, after its pixels have been written to the file.
            recycleBitmap(renderedBitmap);
            // This is called after every image, but it proceeds only once all models are complete,
            // which happens on the last iteration.
            waitForMetadata(completeCallback);
        }
    }

    /**
     * 检测所有图片的数据是否都已完成，全部完成后等待metadata任务结束再执行回调
     */
    public final synchronized void waitForMetadata(final OnDataCompleteCallback completeCallback) {
        // With three images, the first two calls return here because a later model is not yet
        // complete; only the third call reaches the metadata wait. synchronized keeps this check
        // and the wait registration from interleaving.
        for (int i = 0; i < imageModels.size(); i++) {
            CTMultipleImagesEditImageModel model = imageModels.get(i);
            if (!model.innerGetImageAttribute().isDataComplete()) {
                return;
            }
        }
        ImageMetadataHelper.waitGetImageMetadataBackgroundTask(imageModels, new ImageMetadataHelper.OnImageMetadataCallback() {
            @Override
            public void onMetadataComplete() {
                // The data-complete callback runs from the metadata helper's completion callback,
                // not directly from the render loop.
                completeCallback.onDataCompleteCallback();
            }
        });
    }

    /**
     * Drops each model's inner attribute, which discards its blank flag, data-complete flag and
     * initial path, and marks the model as modified.
     */
    public final void resetImageAttributes() {
        for (int i = 0; i < imageModels.size(); i++) {
            CTMultipleImagesEditImageModel imageModel = imageModels.get(i);
            imageModel.innerSetImageAttribute(null);
            imageModel.setModify(true);
        }
    }

    /**
     * Tolerates null or already recycled bitmaps; an exception from recycle is printed and not
     * rethrown.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
