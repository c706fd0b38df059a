/*
 * Creates an RNCWebView through RNCWebViewManager.createView with props as React would send them.
 * It then inspects the view through Robolectric's ShadowWebView: the URL and headers loaded,
 * inline HTML with its base URL, the ReactNativeWebView JavaScript interface, and the JavaScript
 * that the postMessage and injectJavaScript commands evaluate. setUp builds a fresh
 * activity-backed ThemedReactContext before each test.
 */
package ctrip.business.crnwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** A React Native page's WebView: React creates the RNCWebView component with its props and sends it commands. */
@RunWith(RobolectricTestRunner.class)
public class RNCWebViewManagerTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own manager.
     */
    RNCWebViewManager manager = new RNCWebViewManager();
    ThemedReactContext context;

    @Before
    public void setUp() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The themed context wraps a React application context made on the same activity.
        context = new ThemedReactContext(new ReactApplicationContext(page), page);
    }

    RNCWebView create(JavaOnlyMap props) {
        // Tag 7, no state wrapper, and a fresh responder handler; the props come in as a style
        // diff map.
        return manager.createView(7, context, new ReactStylesDiffMap(props), null, new JSResponderHandler());
    }

    @Test
    public void loadsTheSourceTheComponentIsGiven() {
        String url = "https://m.example.com/flight/status?no=MU5101";
        RNCWebView view = create(JavaOnlyMap.of("source", JavaOnlyMap.of("uri", url,
                "headers", JavaOnlyMap.of("X-Trace", "t1", "Cookie", "sid=42"))));
        ShadowWebView web = shadowOf(view);
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("t1", web.getLastAdditionalHttpHeaders().get("X-Trace"));
        // the cookie header goes to the cookie store, not the request headers
        assertEquals(1, web.getLastAdditionalHttpHeaders().size());
        // The cookie is stored for the page's URL.
        assertEquals("sid=42", CookieManager.getInstance().getCookie(url));

        // inline html, with the base url its relative links resolve against
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("source",
                JavaOnlyMap.of("html", "<h1>Gate B12</h1>", "baseUrl", "https://m.example.com/"))));
        // A new source passed through updateProperties loads the HTML with its base URL.
        assertEquals("<h1>Gate B12</h1>", web.getLastLoadDataWithBaseURL().data);
        assertEquals("https://m.example.com/", web.getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void pageAndReactTalkThroughTheMessagingBridge() {
        // Messaging is switched on at creation, which registers the ReactNativeWebView interface.
        RNCWebView view = create(JavaOnlyMap.of("messagingEnabled", true));
        ShadowWebView web = shadowOf(view);
        assertNotNull("window.ReactNativeWebView is missing", web.getJavascriptInterface("ReactNativeWebView"));

        manager.receiveCommand(view, "postMessage", JavaOnlyArray.of("boarding \"now\""));
        // The quotes in the message are escaped in the JavaScript string: boarding "now" becomes
        // "boarding \"now\"".
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("var data = \"boarding \\\"now\\\"\";"));
        assertTrue(web.getLastEvaluatedJavascript().contains("window.dispatchEvent(event)"));
        manager.receiveCommand(view, "injectJavaScript", JavaOnlyArray.of("document.title"));
        // The injected script is evaluated exactly as given.
        assertEquals("document.title", web.getLastEvaluatedJavascript());

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("messagingEnabled", false)));
        // Turning messaging off removes the interface again.
        assertNull(web.getJavascriptInterface("ReactNativeWebView"));
    }
}
