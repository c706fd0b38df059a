/*
 * Sets up the context holder and the bus router, stores "fat5" as the sub-environment in the
 * SystemParams KV store, and runs the "reactnative/init" bus call. CRNApplicationEnv's constants
 * must then carry the files directory as the sandbox path, that sub-environment, and an empty
 * source ID.
 */
package ctrip.business.crn.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.packages.CRNApplicationEnv;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.BusRouter;

/** After the start's CRN set-up, the Application module tells a page the host's sandbox, sub-environment and channel. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ctrip.business.crn.base") // its System.loadLibrary calls do nothing
public class CRNConfigTest {

    @Test
    public void theApplicationModuleGivesTheHostsEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        // The bus gets its router before Bus.callData, so the init call has a route.
        BusManager.init(new BusRouter());
        // Written before the init call, so the sub-environment is already stored when the init
        // runs.
        CTKVStorage.getInstance().setString("SystemParams", "server_sub_env", "fat5");
        Bus.callData(app, "reactnative/init");

        Map<String, Object> constants = new CRNApplicationEnv(new ReactApplicationContext(app)).getConstants();
        assertEquals(app.getFilesDir().getAbsolutePath(), constants.get("sandboxPath"));
        assertEquals("fat5", constants.get("subEnv"));
        // No channel is set here, so the source ID is expected to be empty.
        assertEquals("", constants.get("sourceID"));
    }
}
