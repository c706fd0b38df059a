package ctrip.android.view.h5v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView whose chrome client may be a {@link VideoEnabledWebChromeClient}: the view keeps it, so
 * that callers can ask whether an HTML5 video is playing full screen.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * Set only through setWebChromeClient.
     */
    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** True while a video of this view's page is shown full screen. */
    public boolean isVideoFullscreen() {
        // False when the current chrome client is not video-enabled.
        return videoEnabledWebChromeClient != null && videoEnabledWebChromeClient.isVideoFullscreen();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Any other client, or null, clears the reference so that isVideoFullscreen never reports
        // on an earlier client. The reference is stored before the platform sees the client.
        if (client instanceof VideoEnabledWebChromeClient) {
            this.videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        } else {
            this.videoEnabledWebChromeClient = null;
        }
        super.setWebChromeClient(client);
    }

    public VideoEnabledWebChromeClient getVideoEnabledWebChromeClient() {
        // Null when the current chrome client is not video-enabled.
        return videoEnabledWebChromeClient;
    }
}
