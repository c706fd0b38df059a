/*
 * Opens hybrid pages in H5 containers and calls the Business_a bridge object directly, as page
 * script would. The picker test feeds two components, polls until the dialog's wheels exist,
 * confirms, and decodes the Base64 JSON callback from the last evaluated JavaScript. The second
 * test opens a remote URL through the app's URL handler, switches the API white list on with no
 * pages named, and inspects the intent that startHMOSAbility starts. The white-list flag is reset
 * to null in a finally block so the setting does not outlast the test.
 */
package ctrip.android.view.h5v2.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import ctrip.android.view.h5v2.view.H5Container;
import ctrip.android.view.h5v2.view.H5PreRender;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConfigManager;
import unnamed.H5Launcher;
import unnamed.H5WhitelistManager;

/** A hybrid page's wheel picker (Business_a.showPickerView): one wheel per component under its title; confirming answers the page with each wheel's row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class H5BusinessPluginPickerTest {

    @Test
    public void confirmedWheelsAnswerThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file:///android_asset/webapp/flight/index.html", "", "flight_home", false, false, "");
        // openH5Container only starts an intent; building the H5Container activity from that
        // intent is what creates the fragment and its web view.
        H5Container container = Robolectric.buildActivity(H5Container.class, shadowOf(app).getNextStartedActivity()).setup().get();
        H5BusinessPlugin business = (H5BusinessPlugin) shadowOf(container.h5Fragment.webView).getJavascriptInterface("Business_a");
        // Component 0 has two rows, y and c, and component 1 has a single row with rid "1";
        // callback_tagname comes back in the answer as tagname.
        business.showPickerView("{\"callback_tagname\":\"pick_1\",\"rawDataDic\":{\"title\":{\"text\":\"選擇艙等\",\"textColor\":\"#333333\"},\"comps\":["
                + "{\"compIndex\":0,\"title\":{\"text\":\"艙等\",\"textColor\":\"#999999\"},\"rows\":{\"y\":{\"rid\":\"y\",\"text\":\"經濟艙\",\"combIndex\":0},\"c\":{\"rid\":\"c\",\"text\":\"商務艙\",\"combIndex\":0}}},"
                + "{\"compIndex\":1,\"title\":{\"text\":\"人數\",\"textColor\":\"#999999\"},\"rows\":{\"1\":{\"rid\":\"1\",\"text\":\"1人\",\"combIndex\":1}}}]}}");
        // the wheels are built after the data is read on another thread
        ViewGroup wheels = null;
        long deadline = System.currentTimeMillis() + 60000;
        // Idling the looper alone is not enough, because the data is read on another thread, so
        // each pass also sleeps in real time; the loop stops at two wheels or after 60 seconds.
        while ((wheels == null || wheels.getChildCount() < 2) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog shown = ShadowDialog.getLatestDialog();
            wheels = shown == null ? null : shown.findViewById(R.id.picker_content);
            Thread.sleep(10);
        }
        // If the deadline passes with no dialog, wheels is still null and this line throws instead
        // of asserting.
        assertEquals(2, wheels.getChildCount());
        assertEquals("人數", ((TextView) wheels.getChildAt(1).findViewById(R.id.picker_item_title)).getText().toString());
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.picker_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The answer reaches the page as __bridge_callback with one quoted argument, and the group
        // captures the Base64 text between the quotes.
        Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)")
                .matcher(String.valueOf(shadowOf(container.h5Fragment.webView).getLastEvaluatedJavascript()));
        // The result of find() is not checked; with no match, group(1) throws
        // IllegalStateException.
        call.find();
        JSONObject answer = new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
        assertEquals("pick_1", answer.getString("tagname"));
        // param maps each component index to the rid of its selected row: component 1 has only row
        // "1", and a length of 2 means one entry per wheel.
        assertEquals("1", answer.getJSONObject("param").getString("1"));
        assertEquals(2, answer.getJSONObject("param").length());
        // Confirming also dismisses the picker dialog.
        assertFalse(picker.isShowing());
    }

    @Test
    public void pageOutsideTheApiWhiteListOpensTheAbilityWithoutTheUsersSession() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL handler starts an H5PreRender rather than an H5Container, so the page is built
        // from the home activity's next started intent.
        AppConfigManager.getUrlHandler().openUrl(home, "https://m.test/ride/index.html", "Ride");
        H5PreRender page = Robolectric.buildActivity(H5PreRender.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        H5BusinessPlugin business = (H5BusinessPlugin) shadowOf(page.h5Fragment.webView).getJavascriptInterface("Business_a");
        H5WhitelistManager.getInstance().enabled = true; // the API white list is on and names no page
        try {
            business.startHMOSAbility("{\"callback_tagname\":\"hos_1\",\"bundleName\":\"com.example.ride.MainAbility\",\"bundlePkg\":\"com.example.ride\",\"params\":\"{}\"}");
        } finally {
            H5WhitelistManager.getInstance().enabled = null;
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent targets bundlePkg's package and carries params exactly as the page
        // sent them.
        assertEquals("com.example.ride", opened.getComponent().getPackageName());
        assertEquals("{}", opened.getStringExtra("params"));
        // The page is not on the white list, so the intent carries neither the auth nor the cid
        // extra.
        assertFalse(opened.hasExtra("auth") || opened.hasExtra("cid"));
    }
}
