/*
 * Robolectric test of the file bridge in the hybrid container. It takes the H5FilePlugin
 * registered as a JavaScript interface on the container's web view, writes a text file through it,
 * and checks which host folder under the webapp's wb_cache the file lands in.
 */
package com.norvavio.h5.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.norvavio.h5.activity.H5Container;
import com.norvavio.h5.url.H5URL;
import com.norvavio.m.SplashTest;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page in the app's own hybrid container keeps text files through the bridge (File_a) in its webapp's sandbox. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5FilePluginTest {

    @Test
    public void aPageWritesIntoTheSandboxOfThePageItShows() {
        H5Container container = NavBarPluginTest.openHotelPage(); // https://m.example.com/hotel/

        H5FilePlugin files = (H5FilePlugin) shadowOf(container.mWebView).getJavascriptInterface(H5FilePlugin.TAG);
        // The JSON names another host in pageUrl; the file is expected under the host of the page
        // the container shows, not under that one.
        files.writeTextToFile("{\"text\":\"booked\",\"fileName\":\"note.txt\",\"pageUrl\":\"https://m.flight.example/list\"}");
        // Drains the main looper in case the write is posted there, before the file system is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        File cache = new File(H5URL.getHybridWebappAbsolutePath(), "wb_cache");
        assertTrue(new File(cache, "m.example.com/note.txt").exists());
        assertFalse(new File(cache, "m.flight.example/note.txt").exists());
    }
}
