package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;

import ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback;

public class CTMultipleImagesEditController$FilterRenderTask$FilterResultCallback implements FilterProduceCallback {
    public final CTMultipleImagesEditController$FilterRenderTask this$1;

    public CTMultipleImagesEditController$FilterRenderTask$FilterResultCallback(CTMultipleImagesEditController$FilterRenderTask filterRenderTask) {
        this.this$1 = filterRenderTask;
    }

    @Override // ctrip.base.ui.imageeditor.multipleedit.filter.FilterProduceCallback
    public void callback(Bitmap bitmap, Bitmap bitmap2) {
        // The first bitmap is recycled only when a second, distinct bitmap exists. If the second
        // is null or is the same object, the first is kept.
        if (!(bitmap2 == null || bitmap == bitmap2)) {
            CTMultipleImagesEditController.recycleBitmap(bitmap);
        }
        CTMultipleImagesEditController.invokeApplyRenderedBitmaps(this.this$1.controller, this.this$1.model, this.this$1.view, bitmap, bitmap2);
    }
}
