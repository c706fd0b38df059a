package ctrip.business.pic.edit.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

/**
 * Display state of a sticker: shown (selected, with its frame) or dismissed, removable, and drawn
 * onto the image canvas through onSticker.
 */
public interface CTImageEditStickerPortrait {

    boolean show();

    boolean remove();

    boolean dismiss();

    boolean isShowing();

    RectF getFrame();

    void onSticker(Canvas canvas);

    void registerCallback(CTImageEditStickerPortrait.Callback callback);

    void unregisterCallback(CTImageEditStickerPortrait.Callback callback);

    /**
     * Told when a sticker view is dismissed, shown or asks to be removed.
     */
    interface Callback {

        <V extends View & CTImageEditEditSticker> void onDismiss(V stickerView);

        <V extends View & CTImageEditEditSticker> void onShowing(V stickerView);

        /**
         * @return whether the sticker was removed
         */
        <V extends View & CTImageEditEditSticker> boolean onRemove(V stickerView);
    }
}
