/*
 * Opens the local flight page in the hybrid container and checks what its bridge and WebView
 * client do. The tests start the container through H5Launcher and build the activity from the
 * intent it started. They then call the plugin objects the WebView registered under their bridge
 * names, idling the main looper so posted answers run. Answers come back as a script call whose
 * argument is Base64 JSON, which the storage test decodes. Other tests drive the client's URL
 * overriding, the app's own container with Util_a.openUrl, and H5Launcher.openUrl for an address
 * that merely contains the word container.
 */
package ctrip.android.view.h5v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.plugin.H5StoragePlugin;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import unnamed.H5Launcher;
import unnamed.UtilPlugin;

/** A hybrid page opens in the H5 container and its bridge calls reach the native plugins. */
@RunWith(RobolectricTestRunner.class)
// the app's start, as SplashTest runs it (CRNInit's native library loading instrumented away)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5ContainerTest {

    @Test
    public void loadsTheLocalPageAndAnswersAStorageCallThroughTheBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // the app's start has set up the hybrid container
        String page = "file:///android_asset/webapp/flight/index.html";
        H5Launcher.openH5Container(app, page, "Flights", "flight_home", false, false, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The launcher only starts an intent; the test checks that it names the h5v2 H5Container
        // before building that activity from it.
        assertEquals(H5Container.class.getName(), intent.getComponent().getClassName());
        H5Container container = Robolectric.buildActivity(H5Container.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the container closed", !container.isFinishing());

        H5WebView webView = container.h5Fragment.webView;
        ShadowWebView web = shadowOf(webView);
        // startsWith leaves room for anything the container appends after the page address.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(page));

        H5StoragePlugin storage = (H5StoragePlugin) web.getJavascriptInterface("Storage_a");
        assertNotNull("storage plugin not on the bridge", storage);
        // The save and the get use the same key and domain, so the get must return the saved
        // value; callback_tagname tells which call an answer belongs to.
        storage.save("{\"callback_tagname\":\"save_1\",\"key\":\"gate\",\"value\":\"B12\",\"domain\":\"flight\"}");
        storage.get("{\"callback_tagname\":\"get_2\",\"key\":\"gate\",\"domain\":\"flight\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // the page's __bridge_callback gets the answer as Base64 JSON
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)").matcher(web.getLastEvaluatedJavascript());
        assertTrue(web.getLastEvaluatedJavascript(), call.find());
        JSONObject answer = new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
        assertEquals("get_2", answer.getString("tagname"));
        // The stored value comes back under param.value.
        assertEquals("B12", answer.getJSONObject("param").getString("value"));
    }

    @Test
    public void aPageWithATransparentStatusBarAndAShareLinkOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // the page asks for a transparent status bar and the share button
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html?statusbarstyle=transparent&sharelink=1", "Flights", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the container closed", container.isFinishing());
        // The second right icon turning visible is how the test sees the share link option take
        // effect.
        assertEquals(android.view.View.VISIBLE, container.h5Fragment.rightIconFont2.getVisibility());
    }

    @Test
    public void linksTappedInThePageOpenWhatTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "Flights", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        H5WebView webView = container.h5Fragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // the app's own scheme opens its page in the app's container, a phone number the dialler
        assertTrue(client.shouldOverrideUrlLoading(webView, "wingonwireless://hotel/detail?id=58"));
        assertEquals(com.norvavio.h5.activity.H5Container.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:85212345678"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // An ordinary https address returns false, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.test/flight/list.html"));

        // in the app's own container, a page's Util_a.openUrl mode 14 opens the app's scheme too
        com.norvavio.h5.activity.CtripH5Manager.goToH5AdvContainer(container, "https://m.test/hotel/", "Hotels", false);
        com.norvavio.h5.activity.H5Container appPage = Robolectric.buildActivity(com.norvavio.h5.activity.H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((UtilPlugin) shadowOf(appPage.mWebView).getJavascriptInterface(UtilPlugin.jsInterfaceName)).openUrl("{\"openUrl\":\"wingonwireless://hotel/detail?id=58\",\"targetMode\":14}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.norvavio.h5.activity.H5Container3.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLogCallWithoutInfoIsTakenAndThePageStays() {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "Flights", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ctrip.android.view.h5v2.plugin.H5LogPlugin log = (ctrip.android.view.h5v2.plugin.H5LogPlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("Log_a");
        assertNotNull("log plugin not on the bridge", log);
        // "info" is optional: a trace with only its name
        log.logTrace("{\"traceName\":\"o_flight_home_show\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The only check is that the container survives a trace whose info is missing.
        assertFalse("the container closed", container.isFinishing());
    }

    @Test
    public void aWebAddressThatOnlyMentionsContainerOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // "container" in the path, no container parameter
        assertTrue(H5Launcher.openUrl(app, "https://m.test/containers/list.html", "Containers"));
        assertEquals(H5PreRender.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
