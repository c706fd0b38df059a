/*
 * Sets up the hybrid layer the way the app's start does: the foundation context, the bus with
 * BusRouter, CRN, and a current activity. It then calls the native-call module twice, first
 * initClientId with clientId "c-42" and then initMemberH5Info. The first argument of each callback
 * reply is collected in call order. The second reply's "param" map must carry the client id plus
 * two fixed fields. The JavaArguments shadow makes the module's Arguments maps and arrays plain
 * Java objects that the test can read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.m.SplashTest;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.modules.NativeCRNNativeCallModule;
import ctrip.business.crn.base.CRNInit;
import ctrip.foundation.FoundationContextHolder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A React Native page hands the app its client id through WingOnUser, then reads it back in the member info. */
@RunWith(RobolectricTestRunner.class)
// the app's start (its preferences), as SplashTest runs it; CRNInit's System.loadLibrary calls do nothing;
// the bridge's maps are the Java ones (no native library here)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base",
        shadows = H5UserPluginTest.JavaArguments.class)
public class H5UserPluginTest {

    /** Arguments' maps and arrays without React Native's native library. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        @Implementation
        protected static WritableMap createMap() {
            // Each call returns a new, empty, mutable map, so replies the module builds through
            // Arguments can be read back directly.
            return new JavaOnlyMap();
        }

        @Implementation
        protected static WritableArray createArray() {
            return new JavaOnlyArray();
        }
    }

    @Test
    public void theClientIdAPageSetsComesBackInTheMemberInfo() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        CRNInit.initCRN();
        // A bare Activity is enough here because it is only registered as the current activity
        // below.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.correctCurrentActivity(page);

        final List<Object> replies = new ArrayList<>();
        NativeCRNNativeCallModule module = new NativeCRNNativeCallModule(new ReactApplicationContext(app));
        // The size check right after these calls requires both callbacks to have run synchronously
        // on this thread.
        module.callNativeWithCallback("WingOnUser", "initClientId", JavaOnlyMap.of("clientId", "c-42"),
                args -> replies.add(args[0]));
        module.callNativeWithCallback("WingOnUser", "initMemberH5Info", new JavaOnlyMap(),
                args -> replies.add(args[0]));

        assertEquals(2, replies.size());
        // Index 1 is the initMemberH5Info reply because replies are appended in call order. The
        // key's case differs: the page sends "clientId" and the info returns "clientID".
        ReadableMap info = ((ReadableMap) replies.get(1)).getMap("param");
        assertEquals("c-42", info.getString("clientID"));
        // The test supplies neither sourceId nor platform; these fixed values come from the member
        // info itself.
        assertEquals("8000", info.getString("sourceId"));
        assertEquals("2", info.getString("platform"));
    }
}
