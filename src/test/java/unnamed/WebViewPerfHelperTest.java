/*
 * Sets up the hybrid container: the bus router, the hybird/init call, a config that enables market
 * ad URLs, and one own-domain suffix. It then calls injectMarketAdScript twice with page links
 * whose marketRequireInjectMarketAdJsUrl parameter names a script. The first names a script on the
 * own domain and must be evaluated. The second names a foreign host and must leave the last
 * evaluated script unchanged. The @After clears the suffix list and the config entry, which are
 * both static.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.view.h5v2.view.H5Fragment;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;
import java.lang.ref.WeakReference;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An app page's link names a market ad script; the page gets the script only from the app's own sites. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPerfHelperTest {

    @After
    public void tearDown() {
        StringUtil.setOwnDomainSuffixes(null);
        CtripMobileConfigManager.getHighPriorityConfigMap().remove("WebContainerConfig");
    }

    @Test
    public void adScriptIsInjectedOnlyFromTheAppsOwnSites() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // The bus is initialized with its router before callData, which routes the hybird/init
        // call as spelled.
        BusManager.init(new BusRouter());
        Bus.callData(app, "hybird/init");
        CtripMobileConfigManager.CtripMobileConfigModel config = new CtripMobileConfigManager.CtripMobileConfigModel();
        config.configCategory = "WebContainerConfig";
        config.configContent = "{\"disableMarketAdUrl\":false}";
        CtripMobileConfigManager.getHighPriorityConfigMap().put("WebContainerConfig", config);
        // Suffixes are matched against hosts: m.app-host.example ends in app-host.example, while
        // ads.partner.example does not.
        StringUtil.setOwnDomainSuffixes(Collections.singletonList("app-host.example"));
        H5Fragment fragment = new H5Fragment();
        // Marks the fragment as showing an own-site page.
        fragment.isCtripUrl = true;
        // The web view needs a real activity, so a base activity is built and resumed to serve as
        // its context.
        H5WebView webView = new H5WebView(Robolectric.buildActivity(CtripBaseActivity.class).setup().get());

        // The script address is placed in the query without encoding; the helper takes it from
        // that parameter.
        WebViewPerfHelper.injectMarketAdScript(webView, "https://m.app-host.example/deals?marketRequireInjectMarketAdJsUrl=https://m.app-host.example/ad.js", new WeakReference<>(fragment));
        // Idling runs any evaluateJavascript call the helper posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String injected = shadowOf(webView).getLastEvaluatedJavascript();
        // String.valueOf turns a missing script into "null", so the assertion fails with a message
        // instead of a NullPointerException.
        assertTrue(String.valueOf(injected), String.valueOf(injected).contains("'https://m.app-host.example/ad.js'"));

        WebViewPerfHelper.injectMarketAdScript(webView, "https://m.app-host.example/deals?marketRequireInjectMarketAdJsUrl=https://ads.partner.example/ad.js", new WeakReference<>(fragment));
        shadowOf(Looper.getMainLooper()).idle();
        // Equality with the first script shows nothing newer was evaluated for the foreign host.
        assertEquals(injected, shadowOf(webView).getLastEvaluatedJavascript());
    }
}
