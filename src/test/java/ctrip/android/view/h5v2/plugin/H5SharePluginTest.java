package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.business.share.system.EmailEntryActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.H5Launcher;

/** A hybrid page shares by email (Share_a.callOneShare): the mail carries its title, text, link and picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5SharePluginTest {

    @Test
    public void oneShareByEmailCarriesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        H5SharePlugin share = (H5SharePlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("Share_a");
        share.callOneShare("{\"callback_tagname\":\"share_1\",\"shareType\":\"Email\",\"title\":\"Tokyo hotels\",\"text\":\"Three nights \","
                + "\"linkUrl\":\"https://m.app-host.example/hotel/58\",\"imageUrl\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAI"
                + "CAYAAADED76LAAAAEklEQVR42mMwTjvzHx9mGBkKAJBamQFnNtdYAAAAAElFTkSuQmCC\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // the share is set up at the app's start
        assertFalse(ShadowToast.showedToast("分享未初始化"));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(EmailEntryActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("Tokyo hotels", mail.getStringExtra("email_share_title"));
        assertEquals("Three nights https://m.app-host.example/hotel/58", mail.getStringExtra("email_share_content"));
        assertTrue(new File(mail.getStringExtra("email_share_image_url")).exists());
    }
}
