package ctrip.android.view.h5.view;

import android.content.Context;
import android.util.AttributeSet;

/** The older H5 container's web view base: the same video-enabled WebView as the h5v2 container's. */
public class VideoEnabledWebView extends ctrip.android.view.h5v2.view.VideoEnabledWebView {

    /**
     * Constructors only: the h5v2 view's chrome client tracking applies unchanged.
     */
    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
