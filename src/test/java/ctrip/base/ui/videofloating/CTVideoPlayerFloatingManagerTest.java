/*
 * Drives the floating-video plugin end to end from a React Native bridge call. The test sets up
 * the app contexts, the image loader, the bus and the CRN host, opens an activity as the current
 * page, and sends "show" then "dismiss" through NativeCRNNativeCallModule. Each call's work
 * reaches the screen only after the main looper is idled, so every call is followed by an idle
 * before the view tree is searched. The second test reruns the same flow with a config entry
 * placed in the shared high-priority config map, and removes the entry afterwards.
 */
package ctrip.base.ui.videofloating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.modules.NativeCRNNativeCallModule;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.crn.base.CRNInit;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import unnamed.BusRouter;

/** A React Native page shows a floating video over itself through the host's "VideoPlayerFloating" plugin, then dismisses it. */
@RunWith(RobolectricTestRunner.class)
// CRNInit's System.loadLibrary calls do nothing; the bridge's maps are the Java ones (no native library here)
@Config(instrumentedPackages = "ctrip.business.crn.base", shadows = CTVideoPlayerFloatingManagerTest.JavaArguments.class)
public class CTVideoPlayerFloatingManagerTest {

    /** Arguments' maps and arrays without React Native's native library. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        /**
         * Robolectric calls this in place of Arguments.createMap, so any code that builds a bridge
         * map gets a plain Java map and never needs the native library.
         */
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        /**
         * The same replacement for arrays, for code that builds a WritableArray.
         */
        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    /** A map from the page as the bridge hands it over: the native map prints itself as JSON. */
    static JavaOnlyMap fromPage(String methodName, Object data) {
        // An anonymous subclass only to override toString; the stored values behave as in an
        // ordinary JavaOnlyMap.
        JavaOnlyMap map = new JavaOnlyMap() {
            @Override
            public String toString() {
                return JSON.toJSONString(toHashMap());
            }
        };
        // The operation to run travels inside the map under methodName, not as a separate
        // argument.
        map.putString("methodName", methodName);
        // The payload is a JSON string, not a nested map, so show's HashMap becomes one string
        // field; a null payload, as for dismiss, leaves the data key out entirely.
        if (data != null) map.putString("data", JSON.toJSONString(data));
        return map;
    }

    @Test
    public void aPageShowsAFloatingVideo() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        BusManager.init(new BusRouter());
        CRNInit.initCRN();
        // correctCurrentActivity makes this activity the current one, where the floating view is
        // expected to appear; the search below starts at its decor view.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.correctCurrentActivity(page);
        NativeCRNNativeCallModule bridge = new NativeCRNNativeCallModule(new ReactApplicationContext(app));

        java.util.Map<String, Object> show = new java.util.HashMap<>();
        show.put("videoUrl", "https://example.com/clips/intro.mp4");
        show.put("coverImageUrl", "https://example.com/clips/intro.jpg");
        show.put("bizType", "hotel");
        show.put("isMute", true);
        // The result callback is ignored; the test checks the call's effect on the view tree and
        // on the manager's state instead.
        bridge.callNativeWithCallback("VideoPlayerFloating", "channel", fromPage("show", show), result -> { });
        // Runs the main-thread tasks the call queued; without this the view would not yet be
        // attached when the tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        View floating = find(page.getWindow().getDecorView(), CTVideoPlayerFloatingView.class);
        assertNotNull("no floating video on the page", floating);

        // The manager's singleton state must agree with the view tree: isShow is true after show.
        assertTrue(CTVideoPlayerFloatingManager.INSTANCE.getVideoState().isShow);

        bridge.callNativeWithCallback("VideoPlayerFloating", "channel", fromPage("dismiss", null), result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // find gives null only when no CTVideoPlayerFloatingView is left anywhere under the decor
        // view, so this proves dismiss removed it.
        assertEquals(null, find(page.getWindow().getDecorView(), CTVideoPlayerFloatingView.class));
    }

    @Test
    public void aConfigThatLeavesTheFloatingVideoOpenStillShowsIt() {
        // the app's config for the floating video says it is not closed
        CtripMobileConfigManager.CtripMobileConfigModel config = new CtripMobileConfigManager.CtripMobileConfigModel();
        config.configCategory = "CTVideoPlayerFloatingConfig";
        config.configContent = "{\"close\":false}";
        // The entry goes into the static map before the flow runs, so it is present while show is
        // handled.
        CtripMobileConfigManager.getHighPriorityConfigMap().put("CTVideoPlayerFloatingConfig", config);
        try {
            aPageShowsAFloatingVideo();
        } finally {
            // The finally block removes the entry even when an assertion fails, so later tests in
            // the same runtime don't inherit it.
            CtripMobileConfigManager.getHighPriorityConfigMap().remove("CTVideoPlayerFloatingConfig");
        }
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, starting
     * with v itself, or null when none matches.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
