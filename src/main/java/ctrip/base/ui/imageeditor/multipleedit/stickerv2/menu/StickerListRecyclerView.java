package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The sticker grid of one menu page. While the menu animates its height, the grid takes no touches.
 */
public class StickerListRecyclerView extends RecyclerView {

    private CTImageEditStickerListItemView.OnScrolledChangedListener touchAbleListener;

    public StickerListRecyclerView(@NonNull Context context) {
        super(context);
    }

    /**
     * The listener tells whether the menu is animating; null lets every touch through.
     */
    public void setTouchAble(CTImageEditStickerListItemView.OnScrolledChangedListener listener) {
        this.touchAbleListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false on the down event means the parent sends no later events of that gesture
        // here, so a tap begun mid-animation stays ignored after the animation ends.
        if (touchAbleListener != null && touchAbleListener.isAnimating()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
