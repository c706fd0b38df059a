/*
 * Saves the network environment and the location provider, switches to PRD and clears the
 * provider. It then expects requestServerIp to throw a RuntimeException and checks that
 * requestInFlight was left false. The finally block restores both static settings, which are
 * process-wide and would otherwise reach later tests.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import ctrip.android.basebusiness.env.Env;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerIpConfigManagerTest {

    @Test
    public void aRequestBeforeTheLocationProviderLeavesNoneInFlight() {
        // The manager's code path needs both the holder's context and its application set.
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Env.eNetworkEnvType env = Env.getNetworkEnvType();
        ServerIpConfigManager.LocationProvider provider = ServerIpConfigManager.getLocationProvider();
        Env.saveNetworkEnv(Env.eNetworkEnvType.PRD); // test environments send no request
        ServerIpConfigManager.setLocationProvider(null);
        try {
            ServerIpConfigManager.getInstance().requestServerIp("launch");
            // Reached only if the request returns without throwing, which fails the test.
            fail("no location provider");
        } catch (RuntimeException expected) {
            // a later request, once the provider is set, must still go out
            assertFalse(ServerIpConfigManager.requestInFlight);
        } finally {
            Env.saveNetworkEnv(env);
            ServerIpConfigManager.setLocationProvider(provider);
        }
    }
}
