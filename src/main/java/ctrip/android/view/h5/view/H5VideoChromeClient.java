/*
 * Wraps VideoEnabledWebChromeClient for the older H5 container. It turns the superclass's
 * OnFullScreenListener into a FullScreenListener and exposes handleBackPressed as
 * exitFullScreenIfNeeded. All full screen work stays in the superclass.
 */
package ctrip.android.view.h5.view;

import android.view.View;
import android.view.ViewGroup;

import ctrip.android.view.h5v2.view.VideoEnabledWebChromeClient;
import ctrip.android.view.h5v2.view.VideoEnabledWebView;

/**
 * The older H5 container's web chrome client: the video-enabled chrome client (HTML5 video full
 * screen), with its full screen listener and back handling under the names that
 * container's fragment uses.
 */
public class H5VideoChromeClient extends VideoEnabledWebChromeClient {

    /** Hears the video entering or leaving full screen. */
    public interface FullScreenListener {
        void onFullScreenChange(boolean enterFullScreen);
    }

    public H5VideoChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        // The views go to the superclass unchanged.
        super(activityNonVideoView, activityVideoView, loadingView, webView);
    }

    public void setFullScreenListener(final FullScreenListener listener) {
        if (listener == null) {
            // Null removes any listener set before instead of wrapping null.
            setFullScreenHelper(null);
            return;
        }
        // The wrapper only passes the flag on, so the superclass decides when full screen changes.
        setFullScreenHelper(new OnFullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                listener.onFullScreenChange(isFullScreen);
            }
        });
    }

    /** Leaves full screen if a video is shown full screen; true when it did (and the back press is used). */
    public boolean exitFullScreenIfNeeded() {
        return handleBackPressed();
    }
}
