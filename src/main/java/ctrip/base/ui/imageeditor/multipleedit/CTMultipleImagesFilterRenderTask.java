/*
 * Background job that turns one image model into a bitmap ready for display. It decodes the file
 * at a size set by the model's clip ratio. It then either gives the plain bitmap to the controller
 * or sends it through the activity's filter producer, whose result comes back through
 * CTMultipleImagesFilterResultCallback, which holds this task. The controller, model and view are
 * public final fields because that callback reads them to finish the apply step.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesCompressUtil;

/**
 * Decodes one image at its clip ratio and applies its filter, then passes the result to the
 * controller. The task stops early if the controller says to abort.
 */
public class CTMultipleImagesFilterRenderTask implements Runnable {
    /**
     * The controller's static helpers supply the abort check, the config, the activity and the
     * final apply step.
     */
    public final CTMultipleImagesEditController controller;
    public final CTMultipleImagesEditImageModel model;
    public final CTMulImageEditView view;

    public CTMultipleImagesFilterRenderTask(CTMultipleImagesEditController controller, CTMultipleImagesEditImageModel model, CTMulImageEditView view) {
        this.controller = controller;
        this.model = model;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        // This check runs before decoding, so an aborted task does no decoding work.
        if (!CTMultipleImagesEditController.invokeShouldAbortTask(this.controller, this.model)) {
            // Elements 0 and 1 of the clip ratio are passed to the decoder.
            float[] realClipRatio = CTMultipleImagesEditController.getRealClipRatio(CTMultipleImagesEditController.getConfig(this.controller), this.model);
            // From here the decoded bitmap takes exactly one path: it is recycled, applied as it
            // is, or given to the filter producer.
            Bitmap bitmap = MultipleImagesCompressUtil.getBitmap(this.model.getImagePath(), realClipRatio[0], realClipRatio[1]);
            // Checked again after decoding, which can be slow. On abort, the decoded bitmap is
            // freed instead of applied.
            if (CTMultipleImagesEditController.invokeShouldAbortTask(this.controller, this.model)) {
                CTMultipleImagesEditController.recycleBitmap(bitmap);
            } else if (this.model.getFilter() == null || this.model.getFilter().emptyFilterState() || !CTMultipleImagesEditController.getActivity(this.controller).isFilterSDKUserAble()) {
                // Unfiltered path: if there is no filter, the filter state is empty, or the filter
                // SDK cannot be used, the decoded bitmap is applied as it is, with null as the
                // second bitmap.
                CTMultipleImagesEditController.invokeApplyRenderedBitmaps(this.controller, this.model, this.view, bitmap, null);
            } else {
                // Filtering is asynchronous, and its result arrives through FilterResultCallback.
                CTMultipleImagesEditController.getActivity(this.controller).asynProduceFilter(bitmap, this.model.getFilter().getFilterName(), this.model.getFilter().getStrength(), new CTMultipleImagesFilterResultCallback(this));
            }
        }
    }
}
