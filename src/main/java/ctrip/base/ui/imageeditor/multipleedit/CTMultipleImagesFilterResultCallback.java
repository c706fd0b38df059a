/*
 * Receives the filter producer's output for one render task and forwards both bitmaps to the
 * controller's apply step, using the task's controller, model and view.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;

import ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback;

public class CTMultipleImagesFilterResultCallback implements FilterProduceCallback {
    public final CTMultipleImagesFilterRenderTask task;

    public CTMultipleImagesFilterResultCallback(CTMultipleImagesFilterRenderTask task) {
        this.task = task;
    }

    @Override // ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback
    public void callback(Bitmap originalBp, Bitmap resultBp) {
        // The first bitmap is recycled only when a second, distinct bitmap exists. If the second
        // is null or is the same object, the first is kept.
        if (!(resultBp == null || originalBp == resultBp)) {
            CTMultipleImagesEditController.recycleBitmap(originalBp);
        }
        // Both bitmaps are always forwarded, including a first bitmap recycled just above. The
        // second may be null, which matches what the render task's unfiltered path passes.
        CTMultipleImagesEditController.invokeApplyRenderedBitmaps(this.task.controller, this.task.model, this.task.view, originalBp, resultBp);
    }
}
