/*
 * Routes a URI request to an H5 screen. A request without a URL but with text to show opens that
 * text in a web view titled from the params; a CRN URL is declined; any other URL opens an H5
 * activity with the title and page name from the params.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ctrip.foundation.crouter.core.CTUriRequest;
import ctrip.foundation.crouter.core.CtripUriHandler;
import ctrip.foundation.util.CtripURLUtil;
import ctrip.foundation.util.LogUtil;

/**
 * UrlRouter的Hybrid的Handler
 */

public class HybridUriHandler extends CtripUriHandler {

    /**
     * @param request URI请求对象
     * @return 如果此Handler处理了此URI请求就返回true，否则就返回false。
     */
    @Override
    public boolean handleUri(@NonNull CTUriRequest request) {
        LogUtil.d("HybridRouter","HybridRouter handle Uri");
        //对非H5URL中的传递的代码内容进行处理
        if (TextUtils.isEmpty(request.getUrl()) && !TextUtils.isEmpty(request.getParams().getWebviewShowText())) {
            H5Launcher.openStringData(request.getContext(), request.getParams().getTitle(), request.getParams().getWebviewShowText());
            return true;
        }
        // Returning false tells the router this handler did not take the request.
        if (CtripURLUtil.isCRNURL(request.getUrl())) {
            return false;
        }

        H5Launcher.startH5Activity(request.getContext(), request.getUrl(), request.getParams().getTitle(), request.getParams().getPageName(), true, false, false);
        return true;
    }

}
