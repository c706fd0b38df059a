package ctrip.base.ui.imageeditor.multipleedit.editview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * An edit view that is never attached to a window: it renders pictures with their stickers into
 * bitmaps in the background. Its owner gives it a size with measure/layout; views added since are
 * laid out again before each rendering.
 */
public class CTMulImageOffscreenEditView extends CTMulImageEditView {

    /**
     * This view is never attached to a window, so no layout pass reaches it; it must be sized by
     * measure and layout before the first rendering.
     */
    public CTMulImageOffscreenEditView(Context context) {
        super(context);
    }

    @Override
    public Bitmap saveBitmapForMultipleImagesEdit() {
        // Until the owner has sized the view, nothing is laid out and the rendering uses whatever
        // sizes the children have.
        if (getWidth() > 0 && getHeight() > 0) {
            // Children added after the owner's layout, such as new stickers, have no size until
            // this pass; the view keeps its own bounds.
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
        return super.saveBitmapForMultipleImagesEdit();
    }
}
