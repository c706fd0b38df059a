package ctrip.android.view.h5v2.view;

/**
 * A web chrome client that can show an HTML5 video full screen. The listener hears when the video
 * enters or leaves full screen, so that the host activity can change its window flags and orientation.
 */
public interface FullScreenHost {

    /**
     * Called with true on entering full screen and false on leaving it.
     */
    interface OnFullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    void setFullScreenHelper(OnFullScreenListener listener);

    boolean isVideoFullscreen();
}
