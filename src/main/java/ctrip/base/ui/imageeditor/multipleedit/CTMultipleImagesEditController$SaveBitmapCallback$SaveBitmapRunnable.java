package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;
import ctrip.foundation.util.LogUtil;

public class CTMultipleImagesEditController$SaveBitmapCallback$SaveBitmapRunnable implements Runnable {
    public final CTMultipleImagesEditController$SaveBitmapCallback this$1;

    public CTMultipleImagesEditController$SaveBitmapCallback$SaveBitmapRunnable(CTMultipleImagesEditController$SaveBitmapCallback saveBitmapCallback) {
        this.this$1 = saveBitmapCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Waits 350 ms before reading the view's bitmap. An interruption is only printed, and
            // the save still goes on.
            Thread.sleep(350);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CTMulImageEditView view = this.this$1.view;
        // With no view passed in, the page's view is looked up by position. The result may still
        // be null, and then the bitmap stays null.
        if (view == null) {
            view = CTMultipleImagesEditController.getActivity(this.this$1.controller).getImageEditViewByPosition(this.this$1.position);
        }
        Bitmap bitmap = null;
        if (view != null) {
            bitmap = view.saveBitmapForMultipleImagesEdit();
        }
        String saveBitmapToInternalSDCard = MultipleImagesEditUtil.saveBitmapToInternalSDCard(bitmap, this.this$1.model.getImagePath());
        // If saving gives no path, the edit path falls back to the original image path, so it is
        // never left empty here.
        if (TextUtils.isEmpty(saveBitmapToInternalSDCard)) {
            saveBitmapToInternalSDCard = this.this$1.model.getImagePath();
        }
        this.this$1.model.setEditPath(saveBitmapToInternalSDCard);
        // Data is marked complete even when saving failed.
        this.this$1.model.innerGetImageAttribute().setDataComplete(true);
        // The bitmap is freed only after it has been written, and before completion is reported.
        CTMultipleImagesEditController.recycleBitmap(bitmap);
        CTMultipleImagesEditController.invokeWaitForDataComplete(this.this$1.controller, this.this$1.callback);
        LogUtil.d("dataComplete item bg");
    }
}
