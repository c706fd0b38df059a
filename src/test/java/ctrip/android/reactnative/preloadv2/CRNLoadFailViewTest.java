/*
 * Drives a CRN container to a module URL whose package cannot be obtained, then checks the failure
 * screen it shows. Each test registers the HermesService binder so the app's bindService reaches
 * it. It then starts the container through the bus and builds the activity from the intent that
 * was started. Finally it polls the main looper until the error text shows. The first test taps
 * retry and expects the loading layout back; the second calls the loading plugin's show with no
 * options and expects the error to be covered.
 */
package ctrip.android.reactnative.preloadv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.norvavio.m.R;
import com.norvavio.m.SplashTest;
import ctrip.android.bus.Bus;
import ctrip.android.hermesv2.HermesService;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.plugins.CRNLoadingPlugin;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A CRN URL whose package can't be had shows the failure message with its code and a retry that loads again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CRNLoadFailViewTest {

    @Test
    public void unloadablePackageShowsFailureAndRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service's own binder is registered under its component name, so a bindService call
        // from the app connects in-process.
        IBinder hermes = Robolectric.buildService(HermesService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HermesService.class), hermes);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bus.callData(page, "reactnative/START_CRN_CONTAINER", "/rn_nopackage/_crn_config?CRNModuleName=Nothing&CRNType=1");
        // Runs the main looper for a simulated second so the container activity has been started
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CRNBaseActivity crn = Robolectric.buildActivity(CRNBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView error = null;
        // the package request fails on another thread
        for (int i = 0; i < 1200 && (error == null || !error.isShown()); i++) {
            // The wait is bounded: 1200 rounds of 50 ms come to about 60 seconds of real time, and
            // each round lets work posted from the other thread run on the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            error = crn.findViewById(R.id.load_layout_error_text);
        }
        assertTrue(error.isShown());
        // The shown message must end with the failure code in brackets; the full text is the
        // assertion message, so a mismatch shows what was on screen.
        assertTrue(error.getText().toString(), error.getText().toString().endsWith("(-403)"));
        View retry = crn.findViewById(R.id.load_layout_refreash_btn);
        // A width above zero means the button was laid out, not only marked visible.
        assertTrue(retry.isShown() && retry.getWidth() > 0);
        retry.performClick();
        // Retry brings the loading layout back and hides the error text.
        assertEquals(View.VISIBLE, crn.findViewById(R.id.loading_rl_container).getVisibility());
        assertTrue(!error.isShown());
    }

    @Test
    public void loadingShowWithoutOptionsCoversTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder hermes = Robolectric.buildService(HermesService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HermesService.class), hermes);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Bus.callData(page, "reactnative/START_CRN_CONTAINER", "/rn_nopackage/_crn_config?CRNModuleName=Nothing&CRNType=1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CRNBaseActivity crn = Robolectric.buildActivity(CRNBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView error = null;
        for (int i = 0; i < 1200 && (error == null || !error.isShown()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            error = crn.findViewById(R.id.load_layout_error_text);
        }
        assertTrue(error.isShown());
        // a page's Loading.show() without options
        new CRNLoadingPlugin().show(crn, "show", null, null);
        // The plugin's show takes effect on the main looper, so it is idled before the error is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!error.isShown());
    }
}
