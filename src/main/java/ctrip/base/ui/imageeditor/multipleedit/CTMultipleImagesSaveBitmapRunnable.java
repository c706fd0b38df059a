/*
 * Background save of one page's edited image. After a short wait it asks the edit view for its
 * rendered bitmap and writes it to internal storage, keyed by the model's image path. It then
 * records the resulting path on the model, marks the model's data complete, recycles the bitmap
 * and tells the controller to go on waiting for the remaining data.
 */
package ctrip.base.ui.imageeditor.multipleedit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditUtil;
import ctrip.foundation.util.LogUtil;

public class CTMultipleImagesSaveBitmapRunnable implements Runnable {
    public final CTMultipleImagesSaveBitmapCallback saveCallback;

    public CTMultipleImagesSaveBitmapRunnable(CTMultipleImagesSaveBitmapCallback saveCallback) {
        this.saveCallback = saveCallback;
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
        CTMulImageEditView view = this.saveCallback.view;
        // With no view passed in, the page's view is looked up by position. The result may still
        // be null, and then the bitmap stays null.
        if (view == null) {
            view = CTMultipleImagesEditController.getActivity(this.saveCallback.controller).getImageEditViewByPosition(this.saveCallback.position);
        }
        Bitmap bitmap = null;
        if (view != null) {
            bitmap = view.saveBitmapForMultipleImagesEdit();
        }
        // The save call gets a null bitmap when no view was found. Whatever it returns is checked
        // just below.
        String editPath = MultipleImagesEditUtil.saveBitmapToInternalSDCard(bitmap, this.saveCallback.model.getImagePath());
        // If saving gives no path, the edit path falls back to the original image path, so it is
        // never left empty here.
        if (TextUtils.isEmpty(editPath)) {
            editPath = this.saveCallback.model.getImagePath();
        }
        this.saveCallback.model.setEditPath(editPath);
        // Data is marked complete even when saving failed.
        this.saveCallback.model.innerGetImageAttribute().setDataComplete(true);
        // The bitmap is freed only after it has been written, and before completion is reported.
        CTMultipleImagesEditController.recycleBitmap(bitmap);
        // Called last, so when the controller continues, this model already has its edit path and
        // its completion flag set.
        CTMultipleImagesEditController.invokeWaitForDataComplete(this.saveCallback.controller, this.saveCallback.callback);
        LogUtil.d("dataComplete item bg");
    }
}
