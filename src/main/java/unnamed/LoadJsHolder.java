package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import java.util.HashMap;

import ctrip.android.view.h5v2.plugin.interfaces.JavaScriptExecuteResultListener;
import ctrip.android.view.h5v2.view.H5BaseWebView;

/**
 * Runs JavaScript in one H5BaseWebView and sends the bridge's callbacks and events to the page:
 * a callback or event is a JSON object {tagname, param, error_code} handed to the page's
 * __bridge_callback through BridgeScripts.buildBridgeCallbackScript.
 */
public class LoadJsHolder {

    /** The error code of a callback that must not be added to the callback's JSON. */
    private static final String FROM_SOTP_HTTP = "from_sotp_send_http_requst";

    private final H5BaseWebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LoadJsHolder(H5BaseWebView webView) {
        this.webView = webView;
    }

    /** Runs script on the main thread and gives its result to listener (which may be null). */
    public void executeJs(final String script, final JavaScriptExecuteResultListener listener) {
        // An empty script or a missing web view is dropped silently, and the listener is never
        // called.
        if (TextUtils.isEmpty(script) || webView == null) {
            return;
        }
        // evaluateJavascript must run on the main thread. From any other thread the call is posted
        // and runs after this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure is only printed and the listener is not called, so callers must not
                // wait on a result.
                try {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (listener != null) {
                                listener.onResult(value);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void executeScript(String script, JavaScriptExecuteResultListener listener) {
        executeJs(script, listener);
    }

    public void evaluateScript(String script, JavaScriptExecuteResultListener listener) {
        executeJs(script, listener);
    }

    /** Sends a plugin's result to the page's callback named tagName. */
    public void callBackToH5(String tagName, String errorCode, Object param) {
        invokeCallback(tagName, errorCode, param, "plugin");
    }

    /** Sends an event (tag name eventName) to the page. */
    public void sendEventToH5(String eventName, String errorCode, Object param) {
        invokeCallback(eventName, errorCode, param, "event");
    }

    public void dispatchEvent(String eventName, String errorCode, Object param) {
        sendEventToH5(eventName, errorCode, param);
    }

    /**
     * Builds the callback JSON {tagname, param, error_code} and runs it through the page's
     * __bridge_callback. source ("plugin", "event") is logged with the call.
     */
    public void invokeCallback(final String tagName, String errorCode, Object param, final String source) {
        // Nothing is sent without a tag name or a web view, and no log is written either.
        if (TextUtils.isEmpty(tagName) || webView == null) {
            return;
        }
        HashMap<String, Object> dic = new HashMap<String, Object>();
        dic.put("tagname", tagName);
        // A null param is left out of the JSON rather than sent as null.
        if (param != null) {
            dic.put("param", param);
        }
        // An empty code or FROM_SOTP_HTTP leaves error_code out, so the page gets no error field;
        // any other code, such as "0", is sent.
        if (!(TextUtils.isEmpty(errorCode) || FROM_SOTP_HTTP.equals(errorCode))) {
            dic.put("error_code", errorCode);
        }
        JSONObject jsonObject = new JSONObject(dic);
        String script = BridgeScripts.buildBridgeCallbackScript(jsonObject, source);
        executeJs(script, new JavaScriptExecuteResultListener() {
            @Override
            public void onResult(String result) {
                // Logged only after the script has run, using the web view's URL and inject flag
                // as they are at that moment. If evaluation throws, nothing is logged.
                BridgeScripts.logBridgeCallback(webView.getLoadURL(), tagName, source, webView.bridgeInjectSuccess);
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns. Otherwise it
        // waits its turn in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
