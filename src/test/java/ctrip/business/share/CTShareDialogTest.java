/*
 * Tests the share feature under Robolectric from three entry points. The first opens a hybrid page
 * container, passes a data list to its JavaScript share bridge, finds the dialog that appears and
 * clicks its email channel. The second starts the SMS entry activity directly while activity
 * checking is on. The third calls the share utility's "more" path and unwraps the chooser intent.
 * Each test resets the share singleton beforehand, and the SMS test sets a static listener that it
 * clears right after the activity is created.
 */
package ctrip.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.plugin.H5SharePlugin;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.business.share.system.EmailEntryActivity;
import ctrip.business.share.system.SMSEntryActivity;
import ctrip.business.share.util.CTShareUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.H5Launcher;

/** A hybrid page's share sheet (Share_a.callCustomShare) with poster templates: its channels show in one row, and the email channel mails the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base", qualifiers = "w480dp-h960dp-mdpi")
public class CTShareDialogTest {

    @Before
    public void shareUtilOfThisApp() {
        CTShareUtil.getInstance().resetInstance(); // the share singleton keeps the Application of the test that made it
    }

    @Test
    public void sheetWithTemplatesMailsThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device has a mail app
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        // Registering the component and this filter makes the shadow package manager resolve an
        // ACTION_SEND intent of type plain/text in the default category to the mail component.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("plain/text");
        // The activity is registered before its filter, because adding a filter for an unknown
        // component throws; that checked exception is why the test declares throws Exception.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        // The launcher only starts an activity; the next line reads that start back from the
        // shadow application and builds a real container from it.
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        // setup() runs create, start and resume, so the fragment and its web view exist before the
        // bridge is looked up.
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The object registered on the web view under the name Share_a is taken from the shadow,
        // so the share call is made directly in Java without running any JavaScript.
        H5SharePlugin share = (H5SharePlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("Share_a");
        // The page fields are a JSON fragment without braces, so they can be spliced into several
        // entries.
        String page = "\"title\":\"Tokyo hotels\",\"text\":\"Three nights\",\"linkUrl\":\"https://m.app-host.example/hotel/58\"";
        // The list has three entries (Email, Copy, Template), and the assertions below expect two
        // items in the channel row.
        share.callCustomShare("{\"callback_tagname\":\"share_2\",\"dataList\":[{\"shareType\":\"Email\"," + page + "},{\"shareType\":\"Copy\"," + page + "},"
                + "{\"shareType\":\"Template\",\"templateTitle\":\"海報一\",\"templateCoverUrl\":\"https://m.app-host.example/t1.png\",\"templateLinkUrl\":\"https://m.app-host.example/t1\"}]}");
        // Idling the main looper runs work posted by the bridge, such as showing the dialog,
        // before the test looks it up.
        shadowOf(Looper.getMainLooper()).idle();

        // The sheet is a framework DialogFragment found by tag through the container's framework
        // fragment manager, not the support one.
        DialogFragment sheet = (DialogFragment) container.getFragmentManager().findFragmentByTag("ShareDialog");
        View root = sheet.getDialog().getWindow().getDecorView();
        RecyclerView channels = root.findViewById(R.id.share_sdk_recycler_horizontal);
        assertTrue(channels.isShown());
        // getChildCount counts only the children the RecyclerView has laid out, so this depends on
        // layout having run during setup and idle.
        assertEquals(2, channels.getChildCount());
        // Index 0 is the Email entry, the first in the data list.
        View email = channels.getChildAt(0);
        assertEquals(getString(R.string.share_sdk_email), ((TextView) email.findViewById(R.id.item_textView_share_sdk)).getText().toString());
        // A height above zero shows the icon was laid out with a size rather than collapsed.
        assertTrue(email.findViewById(R.id.item_imageView_share_sdk).getHeight() > 0);
        email.performClick();
        // Idle again so the work posted by the click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity consumes starts in order; the container's start was already
        // consumed when the container was built, so this is the one from the click.
        Intent mailed = shadowOf(app).getNextStartedActivity();
        assertEquals(EmailEntryActivity.class.getName(), mailed.getComponent().getClassName());
        assertEquals("Tokyo hotels", mailed.getStringExtra("email_share_title"));
        // After a channel is chosen, the dialog is either gone or no longer showing.
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
    }

    @Test
    public void smsShareOnADeviceWithoutAnSmsAppEndsTheShare() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // no app on the device takes smsto:
        CTShare.CTShareResult[] result = new CTShare.CTShareResult[1];
        // A one-element array lets the lambda store the result; the listener is static, so it is
        // cleared right after create to keep it from reaching other tests.
        SMSEntryActivity.shareResultListener = (got, type, content) -> result[0] = got;
        Intent sms = new Intent(app, SMSEntryActivity.class).putExtra(SMSEntryActivity.KEY_CONTENT, "Tokyo hotels");
        // Only create() runs, and the assertions pass right after it, so the result is reported
        // and finish is called during creation.
        SMSEntryActivity entry = Robolectric.buildActivity(SMSEntryActivity.class, sms).create().get();
        SMSEntryActivity.shareResultListener = null;
        // CTShareResultNone is the result the listener must get when no app takes the message.
        assertEquals(CTShare.CTShareResult.CTShareResultNone, result[0]);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void plainTextShareOfAMessageWithoutATitleCarriesTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // The title and the other fields are empty; only the message is set.
        CTShareUtil.getInstance().shareInfoToMore(app, new CTShareModel("", "Three nights in Tokyo", "", ""), null); // no file: the text chooser
        // The started intent is a chooser, and its EXTRA_INTENT holds the inner send intent where
        // the text is read.
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Three nights in Tokyo", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Reads a string resource through the test application.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
