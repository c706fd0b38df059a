/*
 * Holds a sticker view and, on each animation update while that view is visible, posts a refresh
 * of its popup window to the UI thread after 100 ms.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class StickerV2DynamicSizeHelper {

    public CTImageEditEditStickerV2View stickerView;

    public float cachedWidth, cachedHeight;


    public StickerV2DynamicSizeHelper(CTImageEditEditStickerV2View stickerView) {
        cachedWidth = cachedHeight = -1;
        this.stickerView = stickerView;
    }

    public void whenAnimationUpdate(boolean isLayout, boolean isViewVisible) {
        if (isViewVisible) {
            // Each visible update posts its own delayed refresh, so a run of updates queues a run
            // of refreshes.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stickerView.refreshPopWindow();
                }
            },100L);
        }
    }
}
