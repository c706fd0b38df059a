/*
 * Places a watermark bar over the bottom of the image shown in an edit view. The helper reads the
 * image's on-screen frame from the edit view's image helper and removes any watermark view it
 * added earlier. It then builds a new watermark view from the config's icon and text and adds it
 * to the edit view, inset and positioned from that frame. It keeps a reference to the one view it
 * added so the next call can remove it first.
 */
package ctrip.base.ui.imageeditor.multipleedit.watermark;

import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ctrip.base.ui.imageeditor.multipleedit.config.CTImageEditWatermarkConfig;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditView;

import unnamed.MulImageEditDimenRes;

public class CTImageEditWatermarkHelper {
    public CTImageEditWatermarkView watermarkView;
    public CTMulImageEditView editView;

    public CTImageEditWatermarkHelper(CTMulImageEditView view) {
        this.editView = view;
    }

    public final RectF getImageFrame() {
        return this.editView.getImageEditHelper().getFrame();
    }

    public void addWatermarkView(CTImageEditWatermarkConfig config) {
        RectF imageFrame = getImageFrame();
        // With a zero-width frame nothing is placed, and any earlier watermark view stays where it
        // is.
        if (imageFrame.width() == 0.0f) {
            return;
        }
        if (this.watermarkView != null) {
            try {
                // Any exception from removal is swallowed, so a new watermark view is still
                // created and added.
                this.editView.removeView(this.watermarkView);
            } catch (Exception e) {
            }
        }
        this.watermarkView = new CTImageEditWatermarkView(this.editView.getContext());
        this.watermarkView.setData(config.getWatermarkIcon(), config.getWatermarkText());
        int dimension = (int) this.editView.getResources().getDimension(MulImageEditDimenRes.mul_image_edit_watermark_view_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension);
        layoutParams.leftMargin = (int) imageFrame.left;
        // The right margin reuses the left inset, so the full-width bar is inset equally on both
        // sides.
        layoutParams.rightMargin = (int) imageFrame.left;
        // place the watermark at the bottom edge of the image frame
        layoutParams.topMargin = (int) ((imageFrame.top + imageFrame.height()) - dimension);
        // Example: frame top 100, height 600 and bar height 48 give topMargin 652, so the bar ends
        // at 700.
        this.editView.addView(this.watermarkView, layoutParams);
    }
}
