/*
 * Exposes a JavaScript method on a remote interaction container's web view that forwards
 * cross-package jump URLs to an H5Container. The container arrives through the static
 * pendingContainer, which the constructor takes and clears, so it must be set before each bridge
 * is built and serves one bridge only. Every call is logged; it is then either forwarded, closing
 * the remote container, or logged as ignored with what was missing.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.norvavio.business.util.UBTUtil;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.activity.H5RemoteInteractionContainer;

import org.json.JSONObject;

public class RemoteJumpBridge {
    public static String TAG = "Util_a";
    public static H5Container pendingContainer = null;
    public H5RemoteInteractionContainer remoteContainer;
    public H5Container container;

    public RemoteJumpBridge(H5RemoteInteractionContainer remoteContainer) {
        this.remoteContainer = remoteContainer;
        this.container = pendingContainer;
        pendingContainer = null;
    }

    /**
     * 执行调用webview的跨包h5页面跳转
     * @param url 原始的URI
     */
    @JavascriptInterface
    public void crossPackageJumpUrl(String url) {
        // A null or empty url is logged as "".
        JSONObject context = new JSONObject();
        try {
            context.put("originParam", StringUtil.isEmpty(url) ? "" : url);
        } catch (Exception e) {
            AppLogger.error("Exception", e);
        }
        UBTUtil.pushUBTEventData("log_android_cross_package_href", "remote_interaction_container", context, "app-home");

        if (container == null || container.getWebview() == null) {
            // 未处理场景，业务侧记录是否处理
            JSONObject context2 = new JSONObject();
            try {
                context2.put("originParam", StringUtil.isEmpty(url) ? "" : url);
                // At most one flag is set; isWebViewNull appears only when a container exists.
                if (container == null) {
                    context2.put("isContainerNull", true);
                } else if (container.getWebview() == null) {
                    context2.put("isWebViewNull", true);
                }
            } catch (Exception e2) {
                AppLogger.error("Exception", e2);
            }
            UBTUtil.pushUBTEventData("log_android_cross_package_href_ignore", "remote_interaction_container", context2, "app-home");
        } else {
            // The remote container is finished only after the URL is handed on.
            container.h5UtilPlugin.crossPackageJumpUrl(url);
            remoteContainer.finish();
        }
    }
}
