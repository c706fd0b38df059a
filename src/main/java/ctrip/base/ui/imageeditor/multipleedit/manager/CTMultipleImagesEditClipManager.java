/*
 * Opens the clip dialog for a bitmap and preselects the ratio entry whose scale type matches the
 * image's clip model. Only one dialog reference is kept. Showing it again while it is still open
 * dismisses the old dialog and detaches its confirm listener before a new dialog is created, so
 * only the newest listener is attached.
 */
package ctrip.base.ui.imageeditor.multipleedit.manager;

import android.graphics.Bitmap;

import ctrip.base.ui.imageeditor.multipleedit.CTMultipleImagesEditActivity;
import ctrip.base.ui.imageeditor.multipleedit.clip.CTImageClipDialog;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.model.CTImageClipModel;

import java.util.ArrayList;

/**
 * 裁剪manager
 */
public class CTMultipleImagesEditClipManager {

    public CTMultipleImagesEditActivity activity;
    public CTImageClipDialog clipDialog;

    public CTMultipleImagesEditClipManager(CTMultipleImagesEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the first entry whose non-null scale type equals the model's, for example the "1:1"
     * entry when the model holds "1:1". A null list, a null model or no match gives null, which
     * showDialog passes on to create unchanged.
     */
    public static CTMulImageClipScaleType findScaleType(ArrayList<CTMulImageClipScaleType> data, CTImageClipModel model) {
        if (data == null || model == null) return null;

        for (CTMulImageClipScaleType item : data) {
            if (item.getScaleType() != null && item.getScaleType().equals(model.getScaleType())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 弹出裁剪框
     */
    public void showDialog(Bitmap srcBitmap,
                           ArrayList<CTMulImageClipScaleType> clipRatios,
                           CTImageClipModel clipModel,
                           CTImageClipDialog.OnClipConfirmListener listener) {

        // A dialog that exists but is no longer showing is simply replaced; it keeps its old
        // listener reference.
        if (clipDialog != null && clipDialog.isShowing()) {
            clipDialog.dismiss();
            clipDialog.setOnClipConfirmListener(null);
        }

        CTMulImageClipScaleType scal = findScaleType(clipRatios, clipModel);
        clipDialog = CTImageClipDialog.create(activity, srcBitmap, clipRatios, scal);
        clipDialog.setOnClipConfirmListener(listener);
        clipDialog.show();
    }

}
