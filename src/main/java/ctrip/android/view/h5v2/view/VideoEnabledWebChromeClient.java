package ctrip.android.view.h5v2.view;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A WebChromeClient that shows an HTML5 video full screen: onShowCustomView hides the page's
 * layout (activityNonVideoView) and puts the video's view into activityVideoView; onHideCustomView,
 * the back key or the video's end undo it. The full screen listener hears each change.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient
        implements FullScreenHost, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private View loadingView;
    private VideoEnabledWebView webView;

    private boolean isVideoFullscreen;
    private FrameLayout videoViewContainer;
    private CustomViewCallback videoViewCallback;
    private OnFullScreenListener fullScreenListener;

    /**
     * With no target views, onShowCustomView always declines full screen.
     */
    public VideoEnabledWebChromeClient() {
    }

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView) {
        this(activityNonVideoView, activityVideoView, null, null);
    }

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView) {
        this(activityNonVideoView, activityVideoView, loadingView, null);
    }

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
        this.isVideoFullscreen = false;
    }

    @Override
    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    @Override
    public void setFullScreenHelper(OnFullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The custom view must be a FrameLayout to serve as the container, and a group to put it
        // in is required.
        if (!(view instanceof FrameLayout) || activityVideoView == null) {
            // Nothing to show the video in: let the page keep playing inline.
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        FrameLayout frameLayout = (FrameLayout) view;
        // The media callbacks are hooked only when the focused child is a VideoView. Other players
        // get no loading hide and no end-of-video exit.
        View focusedChild = frameLayout.getFocusedChild();

        // State is set before the listener is told, so isVideoFullscreen is already true inside
        // the callback.
        isVideoFullscreen = true;
        videoViewContainer = frameLayout;
        videoViewCallback = callback;

        if (activityNonVideoView != null) {
            // INVISIBLE rather than GONE keeps the page's layout size.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(videoViewContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);

        if (focusedChild instanceof VideoView) {
            VideoView videoView = (VideoView) focusedChild;
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(true);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // The requested orientation is ignored; the host changes orientation through the full
        // screen listener.
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        // Back, video end and the platform can all call this. Only the first call after a show
        // acts.
        if (!isVideoFullscreen) {
            return;
        }
        if (activityVideoView != null) {
            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoViewContainer);
        }
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        // The callback is not told when its class name contains ".chromium."; all other callbacks
        // are.
        if (videoViewCallback != null && !videoViewCallback.getClass().getName().contains(".chromium.")) {
            videoViewCallback.onCustomViewHidden();
        }

        // Cleared before the listener is told, so the listener sees isVideoFullscreen as false.
        isVideoFullscreen = false;
        videoViewContainer = null;
        videoViewCallback = null;

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The same loadingView is made visible and returned each time. Only onPrepared from a
        // hooked VideoView hides it again.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of the video leaves full screen.
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // false: the player goes on to onCompletion, which leaves full screen.
        return false;
    }

    /**
     * Leaves full screen on a back press.
     *
     * @return true when the press was used to leave full screen, false when the caller should handle it
     */
    public boolean handleBackPressed() {
        // False means the caller still has to handle the back press.
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    /** The host stops: the dialogs this client shows for the page are closed. */
    public void onHostStop() {
        // Does nothing unless a subclass overrides dismissDialogs.
        dismissDialogs();
    }

    /** Closes the dialogs (alerts, prompts) this client shows; subclasses that show some override it. */
    public void dismissDialogs() {
    }

    public VideoEnabledWebView getWebView() {
        return webView;
    }
}
