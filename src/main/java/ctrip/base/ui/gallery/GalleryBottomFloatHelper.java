/*
 * Shows or hides a floating web page at the bottom of the given FrameLayout, based on a URL. The
 * first non-empty URL creates a single H5WebView, which stays invisible until a page finishes
 * loading. Later calls reuse that view and call loadUrl only when the URL differs from the last
 * one.
 */
package ctrip.base.ui.gallery;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ctrip.android.view.h5v2.view.H5WebView;

import unnamed.DimenIds;
import unnamed.H5WebViewClientListener;

/**
 * 底部悬浮webview帮助类
 */
public class GalleryBottomFloatHelper {

    /**
     * Created lazily, at most once per helper, and kept while the container is hidden.
     */
    public H5WebView webView = null;

    public String currentUrl;//当前loadUrl
    public FrameLayout container;

    public GalleryBottomFloatHelper(FrameLayout viewGroup) {
        this.container = viewGroup;
    }

    public void setH5Url(String url) {
        if (container == null) {
            return;
        }
        // A null or empty URL only hides the container; the web view and currentUrl stay, so
        // showing the same URL again does not reload it.
        if (TextUtils.isEmpty(url)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            Activity activity = null;
            // A context that is not an Activity makes the cast throw. The exception is printed and
            // the method returns with the container already visible.
            try {
                activity = (Activity) container.getContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activity == null) {
                return;
            }

            if (webView == null) {
                webView = new H5WebView(container.getContext());
                // Kept invisible until onPageFinished below sets it visible.
                webView.setVisibility(View.INVISIBLE);
                container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        container.getResources().getDimensionPixelOffset(DimenIds.common_gallery_float_webview_height)));

                webView.init(activity, url, new H5WebViewClientListener() {

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        GalleryBottomFloatHelper.this.webView.setVisibility(View.VISIBLE);
                    }
                });
            }

            // currentUrl starts as null, so the first call always reaches loadUrl.
            if (currentUrl == null || !currentUrl.equals(url)) {
                webView.loadUrl(url);
            }
            currentUrl = url;
        }
    }
}
