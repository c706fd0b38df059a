/*
 * Checks two share routes of a hybrid page's share bridge inside a real H5 container. Each test
 * opens the container through the launcher, builds the activity from the intent it started, takes
 * the Share_a JavaScript interface from its web view and calls callOneShare with a JSON payload.
 * The email test reads the extras of the started email activity. The Weibo test first sets up an
 * installed Weibo package and its identity service, then steps the SDK's entry activity until it
 * starts the SDK's share screen.
 */
package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.view.H5Container;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.share.ShareTransActivity;
import ctrip.business.share.system.EmailEntryActivity;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.wbsina.WBSinaEntryActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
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

    /** The share singleton keeps the context of the app it was first made in: make it again in this test's app. */
    @Before
    public void shareUtilOfThisApp() {
        // This runs before each test, because static state lasts for the whole process while each
        // test gets a new application.
        CTShareUtil.getInstance().resetInstance();
    }

    @Test
    public void oneShareByEmailCarriesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The container is not started by this call; its launch intent is read back as the next
        // started activity and built for real.
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // This is the object the web view exposes to JavaScript as Share_a, the one a page's
        // script would call.
        H5SharePlugin share = (H5SharePlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("Share_a");
        share.callOneShare("{\"callback_tagname\":\"share_1\",\"shareType\":\"Email\",\"title\":\"Tokyo hotels\",\"text\":\"Three nights \","
                + "\"linkUrl\":\"https://m.app-host.example/hotel/58\",\"imageUrl\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAI"
                + "CAYAAADED76LAAAAEklEQVR42mMwTjvzHx9mGBkKAJBamQFnNtdYAAAAAElFTkSuQmCC\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // the share is set up at the app's start
        assertFalse(ShadowToast.showedToast("分享未初始化"));
        // The email share starts its own activity, and its extras carry the title, the body and
        // the image path.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(EmailEntryActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("Tokyo hotels", mail.getStringExtra("email_share_title"));
        assertEquals("Three nights https://m.app-host.example/hotel/58", mail.getStringExtra("email_share_content"));
        assertTrue(new File(mail.getStringExtra("email_share_image_url")).exists());
    }
    /** With Weibo installed, a hybrid page's Weibo share hands the post to the Weibo SDK's own share screen (declared, so no crash). */
    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "com.weibo.ssosdk"}) // the SDK's native library loads as a no-op
    public void weiboShareOpensTheSdksShareScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Weibo as the SDK finds it: its package (with the weibo_for_sdk.json it reads) and its SDK identity service
        File apk = new File(app.getCacheDir(), "weibo.apk");
        // The package's source file is a zip that holds only the JSON entry the SDK reads, with
        // support_api set to 13000.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/weibo_for_sdk.json"));
            zip.write("{\"support_api\":13000}".getBytes("UTF-8"));
        }
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        weibo.applicationInfo = new ApplicationInfo();
        weibo.applicationInfo.packageName = "com.sina.weibo";
        // Both source paths point at the same zip, so either one the SDK opens has the entry.
        weibo.applicationInfo.sourceDir = apk.getPath();
        weibo.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(weibo);
        // The identity service is registered with a filter for the sdkidentity action and the
        // default category, so a query for that action resolves to it.
        ComponentName identity = new ComponentName("com.sina.weibo", "com.sina.weibo.business.RemoteSSOService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(identity);
        IntentFilter filter = new IntentFilter("com.sina.weibo.action.sdkidentity");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(identity, filter);
        shadowOf(app).checkActivities(true); // an undeclared activity throws, as on a device

        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        H5SharePlugin share = (H5SharePlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("Share_a");
        // There is no link or picture this time; the text alone makes up the TextObject checked at
        // the end.
        share.callOneShare("{\"callback_tagname\":\"share_1\",\"shareType\":\"SinaWeibo\",\"title\":\"Tokyo hotels\",\"text\":\"Three nights\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The entry activity is built from the intent the share started, so its own startActivity
        // calls are recorded on its shadow.
        WBSinaEntryActivity entry = Robolectric.buildActivity(WBSinaEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent posted = null;
        // At most 3000 rounds, each a 20 ms real sleep for the background work plus 100 ms of
        // looper time to run what it posts back.
        for (int i = 0; i < 3000 && posted == null; i++) { // the picture is prepared off the main thread first
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            posted = shadowOf(entry).getNextStartedActivity();
        }
        assertEquals(ShareTransActivity.class.getName(), posted.getComponent().getClassName());
        // The text is checked only by its prefix, so anything the share appends after it does not
        // matter.
        assertTrue(((TextObject) posted.getParcelableExtra("_weibo_message_text")).text.startsWith("Three nights"));
    }
}
