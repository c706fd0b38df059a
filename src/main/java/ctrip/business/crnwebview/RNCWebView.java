/*
 * Each instance forwards WebView callbacks to JS as named React events. createEvent builds each
 * event from the view's tag, url, title, loading state and history flags, and dispatch sends it.
 * Page loads report start, progress and finish, and the injected script runs at each finish.
 * Main-frame errors, HTTP errors and certificate errors become error events. With messaging on,
 * the page posts strings through a JS interface, and postMessageToPage sends strings back. For
 * top-level navigations, when JS has a handler, shouldOverrideUrlLoading sends the request to JS
 * with a lock id, and RNCWebViewModule's answer for that id decides whether the WebView loads it.
 */
package ctrip.business.crnwebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.EventDispatcher;

import unnamed.NamedReactEvent;

/**
 * The system WebView behind one "RNCWebView" component: it reports loading, progress, errors and
 * the page's messages to its JS component, and asks JS before a top-level load when the component
 * has an onShouldStartLoadWithRequest handler.
 */
@SuppressLint("ViewConstructor")
public class RNCWebView extends WebView {

    /**
     * The name under which the page finds the bridge: window.ReactNativeWebView.postMessage(data).
     */
    static final String JAVASCRIPT_INTERFACE = "ReactNativeWebView";
    /**
     * How long a held-back load waits for JS's answer before it goes on.
     */
    static final long SHOULD_START_LOAD_TIMEOUT_MS = 250;

    /**
     * The script runs after every finished page; null or empty runs nothing.
     */
    String injectedJavaScript;
    boolean messagingEnabled = false;
    /**
     * When this is false, every navigation loads without asking JS.
     */
    boolean hasOnShouldStartLoadWithRequest = false;
    /**
     * When this is null, HTTP auth requests get the system's default handling.
     */
    RNCBasicAuthCredential basicAuthCredential;
    /**
     * The last url given by the source prop, so an unchanged source does not reload the page.
     */
    String lastSourceUrl;

    public RNCWebView(ThemedReactContext reactContext) {
        super(reactContext);
        setWebViewClient(new RNCWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                WritableMap event = createEvent();
                // The WebView reports progress from 0 to 100, and JS gets a fraction, so 45
                // becomes 0.45.
                event.putDouble("progress", newProgress / 100.0);
                dispatch("topLoadingProgress", event);
            }
        });
    }

    /**
     * The page's bridge to JS; added or removed with the messagingEnabled prop.
     */
    class PostMessageBridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            // Called on a WebView thread: the event is built and sent from the view's thread.
            post(new Runnable() {
                @Override
                public void run() {
                    WritableMap event = createEvent();
                    event.putString("data", message);
                    dispatch("topMessage", event);
                }
            });
        }
    }

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    void setMessagingEnabled(boolean enabled) {
        // Setting the same value again changes nothing, so the bridge is never added twice in a
        // row.
        if (messagingEnabled == enabled) {
            return;
        }
        messagingEnabled = enabled;
        if (enabled) {
            // Each time messaging is turned on, a new bridge object is added under the same name.
            addJavascriptInterface(new PostMessageBridge(), JAVASCRIPT_INTERFACE);
        } else {
            removeJavascriptInterface(JAVASCRIPT_INTERFACE);
        }
    }

    /**
     * Sends data to the page as a "message" event on window and document.
     */
    void postMessageToPage(String data) {
        // JSONObject.quote makes the text a quoted and escaped JS string literal, so quotes and
        // line breaks in the data stay inside the literal. Null data is sent as an empty string.
        String json = org.json.JSONObject.quote(data == null ? "" : data);
        // The MessageEvent constructor is tried first. An engine that throws on it gets an event
        // built with initMessageEvent instead. The event goes to both window and document, so
        // listeners on either one receive it.
        evaluateJavascriptWithFallback("(function () {"
                + "var event;"
                + "var data = " + json + ";"
                + "try { event = new MessageEvent('message', { data: data }); }"
                + "catch (e) { event = document.createEvent('MessageEvent'); event.initMessageEvent('message', true, true, data, '', '', window); }"
                + "window.dispatchEvent(event); document.dispatchEvent(event);"
                + "})();");
    }

    void evaluateJavascriptWithFallback(String script) {
        // Null or empty scripts are skipped, which is how an unset injectedJavaScript is handled.
        if (!TextUtils.isEmpty(script)) {
            evaluateJavascript(script, null);
        }
    }

    WritableMap createEvent() {
        WritableMap event = Arguments.createMap();
        event.putDouble("target", getId());
        event.putString("url", getUrl());
        event.putString("title", getTitle());
        // Loading comes from progress: anything under 100 counts as loading.
        event.putBoolean("loading", getProgress() < 100);
        event.putBoolean("canGoBack", canGoBack());
        event.putBoolean("canGoForward", canGoForward());
        return event;
    }

    void dispatch(String eventName, WritableMap data) {
        // The cast relies on the view's context being a ReactContext, which the constructor
        // ensures by taking a ThemedReactContext.
        ReactContext reactContext = (ReactContext) getContext();
        EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, getId());
        // When no dispatcher exists for this tag, the event is dropped.
        if (dispatcher != null) {
            dispatcher.dispatchEvent(new NamedReactEvent(UIManagerHelper.getSurfaceId(this), getId(), eventName, data));
        }
    }

    private class RNCWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WritableMap event = createEvent();
            // The callback's url and a fixed loading flag replace the values that createEvent read
            // from the view.
            event.putString("url", url);
            event.putBoolean("loading", true);
            dispatch("topLoadingStart", event);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The injected script runs before topLoadingFinish is dispatched.
            evaluateJavascriptWithFallback(injectedJavaScript);
            WritableMap event = createEvent();
            event.putString("url", url);
            event.putBoolean("loading", false);
            dispatch("topLoadingFinish", event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Subframe navigations, and components without the JS handler, load normally, because
            // returning false lets the WebView load the url.
            if (!hasOnShouldStartLoadWithRequest || !request.isForMainFrame()) {
                return false;
            }
            // A new lock id ties JS's answer to this one request.
            int lockIdentifier = RNCWebViewModule.newLock();
            WritableMap event = createEvent();
            event.putString("url", request.getUrl().toString());
            // navigationType is always "other" here and isTopFrame is always true, because only
            // main-frame requests get this far.
            event.putString("navigationType", "other");
            event.putBoolean("isTopFrame", true);
            event.putDouble("lockIdentifier", lockIdentifier);
            dispatch("topShouldStartLoadWithRequest", event);
            // Overriding means the WebView does not load the url itself.
            return !RNCWebViewModule.awaitDecision(lockIdentifier, SHOULD_START_LOAD_TIMEOUT_MS);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures are reported; failing subresources are ignored.
            if (!request.isForMainFrame()) {
                return;
            }
            WritableMap event = createEvent();
            event.putString("url", request.getUrl().toString());
            event.putDouble("code", error.getErrorCode());
            event.putString("description", String.valueOf(error.getDescription()));
            dispatch("topLoadingError", event);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (!request.isForMainFrame()) {
                return;
            }
            WritableMap event = createEvent();
            event.putString("url", request.getUrl().toString());
            // statusCode is sent as an int, while code in topLoadingError is sent as a double.
            event.putInt("statusCode", errorResponse.getStatusCode());
            event.putString("description", errorResponse.getReasonPhrase());
            dispatch("topHttpError", event);
        }

        /**
         * Answers with the component's basicAuthCredential when it has one, else as the system
         * does (cancels).
         */
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            if (basicAuthCredential != null) {
                handler.proceed(basicAuthCredential.username, basicAuthCredential.password);
                return;
            }
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        /**
         * A certificate error stops the load (as the system does) and is reported as a load error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled before the event is built, so the page never loads past the
            // certificate error, whatever JS does.
            handler.cancel();
            WritableMap event = createEvent();
            event.putString("url", error.getUrl());
            // The description holds only the primary error number, after the words "SSL error".
            event.putDouble("code", error.getPrimaryError());
            event.putString("description", "SSL error " + error.getPrimaryError());
            dispatch("topLoadingError", event);
        }
    }
}
