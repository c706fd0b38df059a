/*
 * Runs the show work posted by StickerV2ViewCallback.onShowing: dismisses every other sticker
 * first, then tells the template it is showing and reports edit state true to the event provider
 * if there is one.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

public class ShowRunnable implements Runnable {
    public final StickerV2ViewCallback callback;

    public ShowRunnable(StickerV2ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.setOtherStickersV2Dismiss(callback.stickerView);
        callback.templateView.onShowing();
        if (callback.eventProvider != null) {
            callback.eventProvider.onStickerEditStateChange(callback.stickerView, true);
        }
    }
}
