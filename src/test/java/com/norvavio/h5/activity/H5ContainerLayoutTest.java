/*
 * Robolectric tests of the hybrid container opened the way a home screen opens it.
 * CtripH5Manager.goToH5AdvContainer is called on a bare activity, and the intent it starts is used
 * to build H5Container. One test lays the container out on a 480×960 screen and compares the
 * window positions of the title and of the web view's parent. The others check the web view's
 * file-URL settings and the answer handlePermissionRequest gives to a page from an outside origin.
 */
package com.norvavio.h5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import com.norvavio.m.SplashTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A home tile's page opens in the app's hybrid container: its title bar stands above the web view on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5ContainerLayoutTest {

    @Test
    public void titleBarStandsAboveTheWebView() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CtripH5Manager.goToH5AdvContainer(home, "https://m.example.com/hotel/", "Hotels", false);
        // Builds the container from the intent the manager started, so it receives the same extras
        // it gets in the app.
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View screen = container.getWindow().getDecorView();
        // Measures and lays out the whole decor view at exactly 480×960 so that heights and window
        // positions are real numbers instead of zero.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 960);

        View webArea = container.llWebviewContainer; // the web view's parent
        // Index 1 of each array receives the y coordinate in the window.
        int[] title = new int[2], web = new int[2];
        container.mCenterTitle.getLocationInWindow(title);
        webArea.getLocationInWindow(web);
        assertTrue(container.mCenterTitle.isShown() && container.mLeftBtn.isShown() && container.mWebView.isShown());
        // The bottom of the title, its y plus its height, must be at or above the top of the web
        // area.
        assertTrue("title at " + title[1] + ", web view at " + web[1], title[1] + container.mCenterTitle.getHeight() <= web[1]);
        // The web area must take more than half of the 960 px height, that is over 480, and must
        // end within the screen.
        assertTrue("web view " + webArea.getHeight() + " px high", webArea.getHeight() > 480 && web[1] + webArea.getHeight() <= 960);
    }

    /** A local file page the container loads (a webapp page) reaches neither other files nor other sites. */
    @Test
    public void aLocalFilePageReachesNeitherOtherFilesNorOtherSites() {
        H5Container container = openHotels();
        assertFalse(container.mWebView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(container.mWebView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    /** A page from a site that is not the app's asks for protected media: it is refused. */
    @Test
    public void mediaIsRefusedToAPageOffTheAppsSites() {
        H5Container container = openHotels();
        // A one-slot array lets the anonymous request record which answer it received.
        String[] answer = {null};
        container.handlePermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse("https://www.partner.example/"); }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID}; }
            @Override public void grant(String[] resources) { answer[0] = "granted"; }
            @Override public void deny() { answer[0] = "denied"; }
        });
        // Idles the main looper in case the answer is posted instead of given at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied", answer[0]);
    }

    /**
     * Same opening steps as the layout test, without the layout pass.
     */
    H5Container openHotels() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CtripH5Manager.goToH5AdvContainer(home, "https://m.example.com/hotel/", "Hotels", false);
        return Robolectric.buildActivity(H5Container.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
