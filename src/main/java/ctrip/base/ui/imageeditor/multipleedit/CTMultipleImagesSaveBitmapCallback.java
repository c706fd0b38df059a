/*
 * Links rendering to saving for one page. The controller calls onCallback when the page has
 * rendered, and the work then moves to CTMultipleImagesSaveBitmapRunnable. That runnable reads
 * this object's fields to find the view, the model and the completion callback.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/**
 * When rendering of one page completes, this saves its bitmap and then reports data completion
 * through the callback.
 */
public class CTMultipleImagesSaveBitmapCallback implements CTMultipleImagesEditController.OnRenderCompleteCallback {
    /**
     * Passed unchanged to the controller's data-complete wait once the bitmap has been saved.
     */
    public final CTMultipleImagesEditController.OnDataCompleteCallback callback;
    public final CTMultipleImagesEditController controller;
    public final CTMultipleImagesEditImageModel model;
    /**
     * Used only when view is null, to look the page's edit view up in the activity.
     */
    public final int position;
    /**
     * May be null. The save runnable then falls back to a lookup by position.
     */
    public final CTMulImageEditView view;

    public CTMultipleImagesSaveBitmapCallback(CTMultipleImagesEditController controller, CTMulImageEditView view, int position, CTMultipleImagesEditImageModel model, CTMultipleImagesEditController.OnDataCompleteCallback callback) {
        this.controller = controller;
        this.view = view;
        this.position = position;
        this.model = model;
        this.callback = callback;
    }

    @Override // ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditController.OnRenderCompleteCallback
    public void onCallback() {
        // Saving sleeps and writes a file, so it is handed to a background thread instead of
        // running inside the callback.
        ThreadUtils.runOnBackgroundThread(new CTMultipleImagesSaveBitmapRunnable(this));
    }
}
