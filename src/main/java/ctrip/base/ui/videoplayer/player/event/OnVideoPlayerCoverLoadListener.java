/*
 * Reports whether a cover image loaded, and passes the bitmap on success.
 */
package ctrip.base.ui.videoplayer.player.event;

import android.graphics.Bitmap;

public interface OnVideoPlayerCoverLoadListener {
    void onLoadFailed();

    void onLoadSuccess(Bitmap bitmap);
}
