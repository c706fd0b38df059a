/*
 * Runs a CRN fragment's timeout runnable directly, with device strategy 2 and the started flag
 * set, and checks that the runnable has put itself back on the main handler.
 */
package ctrip.android.reactnative.preloadv2;

import static org.junit.Assert.assertTrue;

import ctrip.android.reactnative.CRNURL;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNBaseFragmentV2Test {

    @Test
    public void theWatchdogKeepsTickingOnADowngradedDeviceBeforeThePageShows() {
        CRNBaseFragmentV2 fragment = new CRNBaseFragmentV2();
        fragment.crnUrl = new CRNURL("/rn_hotel/_crn_config?CRNModuleName=Hotel&CRNType=1");
        fragment.deviceStrategy = 2;
        fragment.started = true;
        // The fragment is never attached: its fields are set by hand and run() is called
        // synchronously, so hasCallbacks can only be true if the run scheduled itself again.
        fragment.timeoutRunnable.run();
        assertTrue(ThreadUtils.getMainHandler().hasCallbacks(fragment.timeoutRunnable));
    }
}
