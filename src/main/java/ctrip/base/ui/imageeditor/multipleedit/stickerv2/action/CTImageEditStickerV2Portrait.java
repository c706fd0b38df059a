/*
 * Contract for a selectable sticker: showing and dismissing its selection, reporting its frame and
 * data provider, drawing, removal, and registering a Callback for its events.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop.StickerV2PopupWindowOptionsView;

public interface CTImageEditStickerV2Portrait {

    boolean dismiss();

    RectF getFrame();

    ICTImageEditStickerV2EventProvider getStickerV2DataProvider();

    boolean isShowing();

    void onSticker(Canvas canvas);

    void registerCallback(Callback callback);

    boolean remove();

    boolean show();

    void unregisterCallback(Callback callback);

    /**
     * Receives selection, edit, scale, removal and touch-up events. In the helper,
     * clearCurrentSelection is true when the popup's own dismissal deselected the sticker, and
     * false for a plain dismiss().
     */
    interface Callback {
        boolean isShowing();

        <V extends View & CTImageEditEditStickerV2> void onDismiss(V stickerView, boolean clearCurrentSelection);

        boolean onDoOtherOption(StickerV2PopupWindowOptionsView.Option option);

        void onEdit();

        <V extends View & CTImageEditEditStickerV2> boolean onRemove(V stickerView);

        void onScale();

        <V extends View & CTImageEditEditStickerV2> void onShowing(V stickerView);

        void onTouchUp();
    }
}
