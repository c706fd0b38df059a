/*
 * The test first lists the plugins the bus hands to the CRN host and requires the named ones to be
 * among them. It then starts CRN, makes a plain activity current and calls the encrypt plugin
 * through NativeCRNNativeCallModule. The reply is collected by a callback and decoded back to the
 * input. The JavaArguments shadow keeps the bridge's maps and arrays in plain Java, so no native
 * library is needed.
 */
package com.norvavio.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.modules.NativeCRNNativeCallModule;
import ctrip.business.crn.base.CRNInit;
import ctrip.foundation.FoundationContextHolder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import unnamed.BusRouter;
import unnamed.CRNNativePlugin;

/** The H5 container's plugins that now have React Native sides: a page finds them and calls one. */
@RunWith(RobolectricTestRunner.class)
// CRNInit's System.loadLibrary calls do nothing; the bridge's maps are the Java ones (no native library here)
@Config(instrumentedPackages = "ctrip.business.crn.base", shadows = CRNWingOnPluginsTest.JavaArguments.class)
public class CRNWingOnPluginsTest {

    /** Arguments' maps and arrays without React Native's native library. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        /**
         * Code building a WritableMap through Arguments gets a JavaOnlyMap here, which works
         * without React Native's native library.
         */
        @Implementation
        protected static WritableMap createMap() {
            return new JavaOnlyMap();
        }

        /**
         * The same replacement for arrays, so replies holding lists can be built too.
         */
        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    @Test
    public void aPageEncodesThroughTheEncryptPlugin() {
        // The foundation holders must know the application before the bus is set up and asked for
        // plugins.
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // Bus.callData below routes through whatever router is given here, so this must come
        // first.
        BusManager.init(new BusRouter());

        // the plugin list the CRN host asks the bus for
        List<String> names = new ArrayList<>();
        // Each element is cast to CRNNativePlugin; an element of another type fails the test with
        // a ClassCastException.
        for (Object plugin : (List<?>) Bus.callData(app, "crnplugin/getMapExtCRNPlugins")) {
            names.add(((CRNNativePlugin) plugin).getPluginName());
        }
        // containsAll allows extra plugins; the failure message prints every name found.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("WingOnEncrypt", "WingOnAppMail",
                "WingOnCalendar", "WingOnClean", "WingOnEvaluation", "WingOnCamera", "WingOnUtil")));

        // a page's call through CRNNativeCall: the reply's encoded string decodes to the input
        CRNInit.initCRN();
        // The activity is given to FoundationContextHolder as the current one before the call is
        // made.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.correctCurrentActivity(page);
        final List<Object> replies = new ArrayList<>();
        // The parameter key "toIncodeString" is used as it stands; the callback keeps only the
        // first argument of each reply.
        new NativeCRNNativeCallModule(new ReactApplicationContext(app)).callNativeWithCallback("WingOnEncrypt",
                "base64Encode", JavaOnlyMap.of("toIncodeString", "WingOn?>>"), args -> replies.add(args[0]));
        // The size is checked right after the call returns, so the reply must arrive synchronously
        // and exactly once.
        assertEquals(1, replies.size());
        // The encoded text sits in the reply's "param" map under "encodedString".
        String encoded = ((ReadableMap) replies.get(0)).getMap("param").getString("encodedString");
        // A standard Base64 decode of the reply, read as UTF-8, must give back the exact input.
        assertEquals("WingOn?>>", new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
    }
}
