/*
 * Checks that stopping the memory monitor halts sampling. It runs with a 10 ms detection interval
 * and is stopped right after starting. After one read clears what came before, a second read 100
 * ms later must find nothing.
 */
package ctrip.business.performance;

import static org.junit.Assert.assertNull;

import ctrip.business.performance.config.CTMonitorMemoryV3Config;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CTMonitorMemoryModuleV3Test {

    @Test
    public void stoppedModuleTakesNoMoreMemorySamples() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        CTMonitorMemoryModuleV3 module = new CTMonitorMemoryModuleV3(
                new CTMonitorMemoryV3Config.Builder().setDetectIntervalMs(10).build());

        module.start();
        module.stop();
        // Ten detection intervals pass here, which is time enough for a sampler that kept running
        // to record more.
        Thread.sleep(100);
        module.getPageSummaryData(); // drops the samples taken before the stop
        Thread.sleep(100);

        assertNull(module.getPageSummaryData());
    }
}
