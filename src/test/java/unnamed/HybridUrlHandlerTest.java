/*
 * Tests the hybrid container's URL handling. Running the "hybird/init" bus call, as the app's
 * start does, installs a HybridUrlHandler in AppConfigManager. After that, PDF links open the
 * in-app PDF viewer and web pages open the H5 container. A second test checks that UrlLauncher
 * reports a tel: link as handled when no activity can take it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norvavio.activity.pdf.CTWingOnPDFActivity;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.view.h5v2.view.H5PreRender;
import ctrip.foundation.FoundationContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start gives the hybrid container a URL handler, and the container's jobs open screens through it. */
@RunWith(RobolectricTestRunner.class)
public class HybridUrlHandlerTest {

    @Test
    public void theHybridInitSetsTheUrlHandlerAndLinksOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // The context holder and the bus router are set before the init call runs.
        BusManager.init(new BusRouter());
        Bus.callData(app, "hybird/init"); // as the app's start sets up the hybrid container
        assertTrue(AppConfigManager.getUrlHandler() instanceof HybridUrlHandler);

        // A plain activity acts as the page that opens links; started intents are read from the
        // application's shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // a PDF link tapped in a page (UrlLauncher) opens the in-app PDF viewer
        assertTrue(UrlLauncher.openUrl("https://files.test/docs/ticket.pdf?id=7", page));
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(CTWingOnPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://files.test/docs/ticket.pdf?id=7", pdf.getStringExtra(CTWingOnPDFActivity.EXTRA_URL));

        // a web page (H5Fragment's backup URL, H5Setting's address) opens in the H5 container
        AppConfigManager.getUrlHandler().openUrl(page, "https://m.test/flight/index.html", "");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(H5PreRender.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.test/flight/index.html", web.getStringExtra("load url"));
    }

    /** A phone link tapped in a page on a device without a dialer counts as handled, as a mail link without a mail app does. */
    @Test
    public void aPhoneLinkWithoutADialerIsHandled() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes any start that nothing resolves throw, so the tel: dial fails; openUrl must still
        // return true.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(UrlLauncher.openUrl("tel:+85212345678", page));
    }
}
