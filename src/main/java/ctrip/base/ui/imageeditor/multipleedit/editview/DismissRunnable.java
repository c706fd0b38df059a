/*
 * Runs the dismiss work posted by StickerV2ViewCallback.onDismiss: tells the template it was
 * dismissed, then reports edit state false to the event provider if there is one.
 */
package ctrip.base.ui.imageeditor.multipleedit.editview;

public class DismissRunnable implements Runnable {
    public final StickerV2ViewCallback callback;

    public DismissRunnable(StickerV2ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.templateView.onDismiss();
        if (callback.eventProvider != null) {
            callback.eventProvider.onStickerEditStateChange(callback.stickerView, false);
        }
    }
}
