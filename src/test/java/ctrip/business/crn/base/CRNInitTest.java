/*
 * Checks that CRNInit.initCRN wires up the React Native host. Each test sets the app contexts and
 * the bus, runs the init, and then reads the package registry for view packages, view managers and
 * TurboModules. Plugin calls go through NativeCRNNativeCallModule with an activity as the current
 * page, and the result is judged by the latest dialog Robolectric recorded. The date-picker test
 * passes a real timestamp and reads the picker's wheels to check the date it opens at.
 */
package ctrip.business.crn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelDatePickDialog;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.android.reactnative.modules.NativeCRNNativeCallModule;
import ctrip.business.crn.module.NativeLocateModule;
import ctrip.business.crnwebview.RNCWebViewPackage;
import ctrip.business.plugin.crn.module.NativePhotoModule;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BusRouter;

/** The app's start sets up the CRN host; a React Native page then finds the host's packages, modules and plugins. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ctrip.business.crn.base") // its System.loadLibrary calls do nothing
public class CRNInitTest {

    @Test
    public void aPageFindsTheHostsWebViewModulesAndPlugins() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        // Runs before any registry read; the assertions below look only at what it registered.
        CRNInit.initCRN();
        ReactApplicationContext context = new ReactApplicationContext(app);

        // the react-native-webview package comes with the host's packages
        List<ReactPackage> packages = CRNPackageRegistry.getReactPackages();
        // The webview package is expected last in the list; a package added after it would break
        // this lookup.
        ReactPackage webView = packages.get(packages.size() - 1);
        assertTrue(webView instanceof RNCWebViewPackage);
        List<ViewManager> managers = webView.createViewManagers(context);
        // Its first view manager must be the web view component, checked by name.
        assertEquals("RNCWebView", managers.get(0).getName());

        // the map bundle's components join the host's
        List<String> components = new ArrayList<>();
        for (ViewManager manager : CRNPackageRegistry.getViewManagers(context)) {
            components.add(manager.getName());
        }
        // containsAll allows other components as well; the message prints the whole list when one
        // is missing.
        assertTrue(components.toString(), components.containsAll(Arrays.asList("AdapterMap", "CRNMapViewV3")));

        // a page's TurboModules: the business ones, and the map bundle's Location module (with navigation)
        BaseReactPackage modules = CRNPackageRegistry.createModulePackage();
        // Modules are looked up by their registered name; a missing module fails the instanceof
        // check.
        assertTrue(modules.getModule(NativePhotoModule.NAME, context) instanceof NativePhotoModule);
        assertTrue(modules.getModule("Location", context) instanceof NativeLocateModule);

        // a page's plugin call through CRNNativeCall reaches a business plugin: Picker shows a date picker
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker dialog needs a current activity to show on.
        FoundationContextHolder.correctCurrentActivity(page);
        // Here initDate is -1 rather than a timestamp; this test only checks that a dialog of the
        // right type is shown.
        JavaOnlyMap args = JavaOnlyMap.of("title", "Birthday", "minYear", 1950, "maxYear", 2030, "initDate", -1);
        new NativeCRNNativeCallModule(context).callNativeWithCallback("Picker", "showDatePicker", args, result -> { });
        // The dialog is shown from a main-thread task, so the looper is idled before asking for
        // the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog is the most recent dialog Robolectric recorded; isShowing confirms that
        // it was shown, not only built.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CtripWheelDatePickDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPagesDatePickerOpensAtTheDateThePageGives() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        CRNInit.initCRN();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.correctCurrentActivity(page);

        Calendar birthday = Calendar.getInstance();
        // At noon, a shift of a few hours either way still falls on 15 March.
        birthday.set(1990, Calendar.MARCH, 15, 12, 0);
        // The time goes in as a double, the numeric type the page's map values have; the other
        // fields match the first test.
        JavaOnlyMap args = JavaOnlyMap.of("title", "Birthday", "minYear", 1950, "maxYear", 2030, "initDate", (double) birthday.getTimeInMillis());
        new NativeCRNNativeCallModule(context).callNativeWithCallback("Picker", "showDatePicker", args, result -> { });
        shadowOf(Looper.getMainLooper()).idle();

        // the year, month and day wheels stand at the page's date
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // wheels fills the list in view order, so indices 0, 1 and 2 are taken as year, month and
        // day.
        assertEquals(1990, wheels.get(0).getValue());
        // Calendar.MARCH is 2 but the month wheel reads 3, so the wheel counts months from 1.
        assertEquals(3, wheels.get(1).getValue());
        assertEquals(15, wheels.get(2).getValue());
    }

    /**
     * Collects every NumberPicker under view, depth-first; it doesn't descend into a NumberPicker,
     * so a picker's inner views add no entries.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
