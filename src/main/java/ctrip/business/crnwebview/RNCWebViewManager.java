/*
 * Maps the JS WebView component onto a system WebView subclass. React creates each view through
 * createViewInstance, which sets the starting WebSettings. Each prop setter then changes one
 * setting or one field on the view, and the source setter decides whether to load anything at all.
 * The view's lastSourceUrl is shared by setSource and the loadUrl command, so a repeated prop does
 * not load the same URL twice. Commands from JS arrive by string name in receiveCommand, events go
 * back under the names exported below, and onDropViewInstance tears the view down.
 */
package ctrip.business.crnwebview;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The "RNCWebView" component: a system WebView driven by the JS WebView's props (source,
 * javaScriptEnabled, injectedJavaScript, messagingEnabled, ...) and commands (goBack, reload,
 * injectJavaScript, postMessage, ...).
 */
@ReactModule(name = RNCWebViewManager.REACT_CLASS)
public class RNCWebViewManager extends SimpleViewManager<RNCWebView> {

    /**
     * The name JS registers the native component under; getName and the ReactModule annotation
     * both use it.
     */
    public static final String REACT_CLASS = "RNCWebView";
    private static final String HTML_MIME_TYPE = "text/html";
    /**
     * Used for inline html sources, which are loaded with loadDataWithBaseURL.
     */
    private static final String HTML_ENCODING = "UTF-8";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RNCWebView createViewInstance(ThemedReactContext reactContext) {
        RNCWebView webView = new RNCWebView(reactContext);
        // These settings hold until a prop changes them: JavaScript and DOM storage on, pinch zoom
        // on with the on-screen buttons hidden, and file and content URLs off.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        return webView;
    }

    @ReactProp(name = "source")
    public void setSource(RNCWebView view, ReadableMap source) {
        // A null source leaves whatever page is already shown.
        if (source == null) {
            return;
        }
        // Inline html wins over uri when both are given; a missing baseUrl becomes an empty
        // string.
        if (source.hasKey("html")) {
            String html = source.getString("html");
            String baseUrl = source.hasKey("baseUrl") ? source.getString("baseUrl") : "";
            // Clearing lastSourceUrl lets a later uri source load again, even when it equals the
            // last uri loaded.
            view.lastSourceUrl = null;
            view.loadDataWithBaseURL(baseUrl, html, HTML_MIME_TYPE, HTML_ENCODING, null);
            return;
        }
        if (!source.hasKey("uri")) {
            return;
        }
        String url = source.getString("uri");
        // Re-sent props with an unchanged uri do nothing, so the page is not reloaded on every
        // render; an empty uri is ignored too.
        if (TextUtils.isEmpty(url) || url.equals(view.lastSourceUrl)) {
            return;
        }
        view.lastSourceUrl = url;
        // A POST source sends its body as UTF-8 bytes, and an absent or null body as zero bytes;
        // the headers map is not applied on this path.
        if (source.hasKey("method") && "POST".equalsIgnoreCase(source.getString("method"))) {
            String body = source.hasKey("body") ? source.getString("body") : "";
            view.postUrl(url, body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // For a GET, the remaining headers go with the request itself; for example
        // {"X-A":"1","Cookie":"k=v"} sends X-A with the request and stores k=v for the url.
        Map<String, String> headers = new HashMap<>();
        if (source.hasKey("headers")) {
            ReadableMap headerMap = source.getMap("headers");
            ReadableMapKeySetIterator iterator = headerMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                // A cookie header goes to the cookie store, where the WebView reads it.
                if ("cookie".equalsIgnoreCase(key)) {
                    CookieManager.getInstance().setCookie(url, headerMap.getString(key));
                } else {
                    headers.put(key, headerMap.getString(key));
                }
            }
        }
        view.loadUrl(url, headers);
    }

    /**
     * The defaultBoolean values are what React passes when the prop is removed, which restores the
     * setting.
     */
    @ReactProp(name = "javaScriptEnabled", defaultBoolean = true)
    public void setJavaScriptEnabled(RNCWebView view, boolean enabled) {
        view.getSettings().setJavaScriptEnabled(enabled);
    }

    @ReactProp(name = "domStorageEnabled", defaultBoolean = true)
    public void setDomStorageEnabled(RNCWebView view, boolean enabled) {
        view.getSettings().setDomStorageEnabled(enabled);
    }

    @ReactProp(name = "userAgent")
    public void setUserAgent(RNCWebView view, String userAgent) {
        // This sets the whole user agent. It and applicationNameForUserAgent both write the same
        // string, so whichever is applied last wins.
        view.getSettings().setUserAgentString(userAgent);
    }

    @ReactProp(name = "applicationNameForUserAgent")
    public void setApplicationNameForUserAgent(RNCWebView view, String applicationName) {
        // The name is appended after a space to the system default, e.g. the default plus " AppX".
        // An empty or null name restores the plain default.
        String defaultUserAgent = WebSettings.getDefaultUserAgent(view.getContext());
        view.getSettings().setUserAgentString(TextUtils.isEmpty(applicationName) ? defaultUserAgent : defaultUserAgent + " " + applicationName);
    }

    @ReactProp(name = "cacheEnabled", defaultBoolean = true)
    public void setCacheEnabled(RNCWebView view, boolean enabled) {
        // With caching on, the normal cache rules apply; with it off, everything is loaded from
        // the network.
        view.getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    @ReactProp(name = "mediaPlaybackRequiresUserAction", defaultBoolean = true)
    public void setMediaPlaybackRequiresUserAction(RNCWebView view, boolean requires) {
        view.getSettings().setMediaPlaybackRequiresUserGesture(requires);
    }

    /**
     * There is no defaultBoolean here, so removing the prop passes false.
     */
    @ReactProp(name = "allowFileAccess")
    public void setAllowFileAccess(RNCWebView view, boolean allow) {
        view.getSettings().setAllowFileAccess(allow);
    }

    @ReactProp(name = "thirdPartyCookiesEnabled", defaultBoolean = true)
    public void setThirdPartyCookiesEnabled(RNCWebView view, boolean enabled) {
        // Third-party cookies are set per view, through the shared CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(view, enabled);
    }

    @ReactProp(name = "scalesPageToFit", defaultBoolean = true)
    public void setScalesPageToFit(RNCWebView view, boolean fit) {
        // Fitting needs both settings: overview mode zooms out to the content width, and wide
        // viewport honors the page's viewport width.
        view.getSettings().setLoadWithOverviewMode(fit);
        view.getSettings().setUseWideViewPort(fit);
    }

    @ReactProp(name = "injectedJavaScript")
    public void setInjectedJavaScript(RNCWebView view, String script) {
        // The script is only stored on the view here; this manager does not run it.
        view.injectedJavaScript = script;
    }

    @ReactProp(name = "messagingEnabled")
    public void setMessagingEnabled(RNCWebView view, boolean enabled) {
        view.setMessagingEnabled(enabled);
    }

    @ReactProp(name = "hasOnShouldStartLoadWithRequest")
    public void setHasOnShouldStartLoadWithRequest(RNCWebView view, boolean has) {
        // Only a flag on the view is set here, telling it that JS has a handler for load requests.
        view.hasOnShouldStartLoadWithRequest = has;
    }

    @ReactProp(name = "basicAuthCredential")
    public void setBasicAuthCredential(RNCWebView view, ReadableMap credential) {
        // Both username and password are needed; anything less, or a null map, clears the
        // credential.
        if (credential != null && credential.hasKey("username") && credential.hasKey("password")) {
            view.basicAuthCredential = new RNCBasicAuthCredential(credential.getString("username"), credential.getString("password"));
        } else {
            view.basicAuthCredential = null;
        }
    }

    @Override
    public void receiveCommand(RNCWebView view, String commandId, ReadableArray args) {
        // Commands arrive by string name; unknown ones go to the base class.
        switch (commandId) {
            case "goBack":
                view.goBack();
                break;
            case "goForward":
                view.goForward();
                break;
            case "reload":
                view.reload();
                break;
            case "stopLoading":
                view.stopLoading();
                break;
            case "requestFocus":
                view.requestFocus();
                break;
            case "clearCache":
                // clearCache takes an optional boolean first argument, which is false when absent.
                view.clearCache(args != null && args.size() > 0 && args.getBoolean(0));
                break;
            case "clearHistory":
                view.clearHistory();
                break;
            case "postMessage":
                // postMessage and injectJavaScript read their first argument without a size check,
                // so JS must pass one.
                view.postMessageToPage(args.getString(0));
                break;
            case "injectJavaScript":
                view.evaluateJavascriptWithFallback(args.getString(0));
                break;
            case "loadUrl":
                // Recording the URL keeps a later source prop with the same uri from loading it
                // again.
                view.lastSourceUrl = args.getString(0);
                view.loadUrl(args.getString(0));
                break;
            default:
                super.receiveCommand(view, commandId, args);
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Base events are copied first, so the entries below replace any with the same key.
        Map<String, Object> export = new HashMap<>();
        Map<String, Object> base = super.getExportedCustomDirectEventTypeConstants();
        if (base != null) {
            export.putAll(base);
        }
        // Each native event name maps to the JS prop that receives it; for example topMessage
        // reaches onMessage.
        export.put("topLoadingStart", MapBuilder.of("registrationName", "onLoadingStart"));
        export.put("topLoadingFinish", MapBuilder.of("registrationName", "onLoadingFinish"));
        export.put("topLoadingError", MapBuilder.of("registrationName", "onLoadingError"));
        export.put("topLoadingProgress", MapBuilder.of("registrationName", "onLoadingProgress"));
        export.put("topHttpError", MapBuilder.of("registrationName", "onHttpError"));
        export.put("topMessage", MapBuilder.of("registrationName", "onMessage"));
        export.put("topShouldStartLoadWithRequest", MapBuilder.of("registrationName", "onShouldStartLoadWithRequest"));
        return export;
    }

    /**
     * The page stops and the WebView frees its native resources once React drops the view.
     */
    @Override
    public void onDropViewInstance(RNCWebView view) {
        super.onDropViewInstance(view);
        // Loading stops and messaging is turned off before destroy, since the view must not be
        // used after it is destroyed.
        view.stopLoading();
        view.setMessagingEnabled(false);
        view.destroy();
    }
}
