/*
 * Opens hybrid pages and drives the navigation bar plugins directly through the objects registered
 * on the page's WebView, as a page's script would. Each refresh is given a JSON string, and the
 * main looper is idled so the posted UI work has run before the title or layout is read. The third
 * test also lays out the window at a fixed 480 by 960 pixels, so centres computed by centre can be
 * compared with the bar's centre.
 */
package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5PreRender;
import ctrip.business.pic.album.AlbumPreviewEditTest;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.AppConfigManager;
import unnamed.H5Launcher;
import unnamed.ViewIds12;

/** A hybrid page sets its navigation bar through the bridge (NavBar_a.refresh) when it loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5NavBarPluginTest {

    @Test
    public void pageSetsItsTitleAndButtons() {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        Intent intent = shadowOf(app).getNextStartedActivity();
        H5Container container = Robolectric.buildActivity(H5Container.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's WebView shadow returns the object added under the bridge name NavBar_a, so
        // refresh runs on the very instance the page uses.
        H5NavBarPlugin navBar = (H5NavBarPlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("NavBar_a");
        navBar.refresh("{\"callback_tagname\":\"nav_1\",\"navBarStyle\":\"white\",\"left\":[{\"tagname\":\"back\"}],"
                + "\"center\":[{\"tagname\":\"title\",\"value\":\"Flights\"}],\"right\":[{\"tagname\":\"share\"}]}");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(container.isFinishing());
        assertEquals("Flights", container.h5Fragment.titleText.getText().toString());
    }

    @Test
    public void hyPageWithoutRightButtonsSetsItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        H5HyNavigatorPlugin hyNavigator = (H5HyNavigatorPlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("HyNavigator_a");
        // Unlike NavBar_a, this request gives left and center as single objects, not arrays, and
        // names no right buttons.
        hyNavigator.refresh("{\"callback_tagname\":\"hy_1\",\"left\":{\"tagname\":\"back\"},\"center\":{\"tagname\":\"title\",\"value\":\"Hotels\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hotels", container.h5Fragment.titleText.getText().toString());
    }

    @Test
    public void theBarHoldsTheBackArrowLeftAndTheTitleSegmentsOrTabsInTheMiddle() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // An https address opened through the URL handler starts H5PreRender, which is read back
        // from the intent the home activity started.
        AppConfigManager.getUrlHandler().openUrl(home, "https://m.test/flight/index.html", "Flights");
        H5PreRender page = Robolectric.buildActivity(H5PreRender.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        H5NavBarPlugin navBar = (H5NavBarPlugin) shadowOf(page.h5Fragment.webView).getJavascriptInterface("NavBar_a");
        navBar.refresh("{\"centerSegments\":[{\"tagname\":\"one_way\",\"value\":\"One way\"},{\"tagname\":\"round\",\"value\":\"Round\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        // Locations are read only after this pass gives every view a size and place in the 480 by
        // 960 window.
        layOut(page);

        View bar = page.h5Fragment.titleBar, back = page.h5Fragment.leftIconBtn;
        View segments = navBar.mCenterGroupTab;
        assertTrue(bar.isShown() && back.isShown() && segments.isShown());
        int[] inBar = centre(bar), b = centre(back), t = centre(page.h5Fragment.titleText), s = centre(segments);
        // The back arrow's centre must lie within the bar's first 60 pixels and on the bar's
        // vertical centre.
        assertTrue("back at " + b[0] + "," + b[1], b[0] < 60 && b[1] == inBar[1]);
        // the title (hidden while segments show) and the segments stand in the bar's middle
        assertTrue("title at " + t[0] + "," + t[1], Math.abs(t[0] - inBar[0]) <= 1 && t[1] == inBar[1]);
        // Integer halving can put two centred views one pixel apart: a bar 480 wide has centre
        // 240, while a 101 wide group centred in it starts at 189 and has centre 239.
        assertTrue("segments at " + s[0] + "," + s[1] + ", " + segments.getHeight() + " px high",
                Math.abs(s[0] - inBar[0]) <= 1 && Math.abs(s[1] - inBar[1]) <= 1 && segments.getHeight() > 0);

        // tab buttons take the title's place too, and the page hears which one is tapped
        navBar.refresh("{\"centerTabButtons\":[{\"tagname\":\"hot\",\"value\":\"Hot\"},{\"tagname\":\"near\",\"value\":\"Near\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        layOut(page);
        // This is the item the test taps; its click must report the tagname near back to the page.
        View near = navBar.mCenterTitleGroupTab.findViewById(ViewIds12.ctrip_title_group_item_1);
        assertTrue("tab at " + centre(near)[1], centre(near)[1] == inBar[1]);
        AlbumPreviewEditTest.tap(near);
        // The page hears the tap as Base64 of the JSON naming the tab, so the expected payload is
        // encoded the same way and searched for in the last evaluated script.
        String heard = Base64.getEncoder().encodeToString("{\"tagname\":\"near\"}".getBytes(StandardCharsets.UTF_8));
        assertTrue(shadowOf(page.h5Fragment.webView).getLastEvaluatedJavascript().contains(heard));
    }

    /**
     * Measures the decor view with exact 480 by 960 specs and lays it out at the window origin, so
     * every child gets a real size and position.
     */
    private static void layOut(Activity page) {
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 960);
    }

    /**
     * Returns the view's centre in window coordinates: its window location plus half its size,
     * using integer division, so a view at 10,20 sized 41 by 30 gives 30,35.
     */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }
}
