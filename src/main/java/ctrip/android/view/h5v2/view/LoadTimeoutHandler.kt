/*
 * On load timeout, flags the web view, stops loading, hides the loading view and uploads its
 * content, ignoring upload failures.
 */
package ctrip.android.view.h5v2.view

class LoadTimeoutHandler : H5TimeoutController.TimeoutCallback{
    override fun onTimeout(webView: H5BaseWebView?) {
        if(webView != null){
            webView.isWebPageLoadTimeout = true
            webView.stopLoading()
            webView.hideLoadingViewInActivity()
            try {
                webView.uploadWebViewContent()
            } catch (e: Exception) {
            }
        }
    }

}
