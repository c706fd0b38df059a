/*
 * Lets page JavaScript in a WebView call send, which re-emits each message to React Native JS as a
 * device event named topChange with the text under the key message.
 */
package ctrip.business.crnwebview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

class JavascriptBridge {
    // WebView类型实例
    private WebView webView;

    // 此处WebView类型为系统WebView
    public JavascriptBridge(WebView mWebView) {
        webView = mWebView;
    }

    /**
     * 供Web页面调用的JavascriptInterface接口，提供发送消息的接口
     *
     * @param message   发送的消息内容
     */
    @JavascriptInterface
    public void send(String message){
        // @JavascriptInterface methods run on a WebView background thread, not the main thread, so
        // this body must not touch views.
        WritableMap event = Arguments.createMap();
        event.putString("message", message);
        // This needs a WebView built with a ThemedReactContext; otherwise the cast throws.
        ReactContext reactContext = ((ThemedReactContext) webView.getContext()).getReactApplicationContext();
        reactContext.emitDeviceEvent("topChange", event);
    }

}
