package unnamed;

/**
 * The util bridge of the light web view (WebViewManager), registered under the H5 util plugin's
 * JavaScript name (UtilPlugin.jsInterfaceName) so a page loaded there finds the same object; its
 * callbacks go back through UrlRouter.route.
 */
public class NativeBridge extends UrlRouter {

    /**
     * Pages loaded in this web view call into this object, and UrlRouter routes their callbacks.
     */
    public NativeBridge(WebViewManager webViewManager) {
        super(webViewManager);
    }
}
