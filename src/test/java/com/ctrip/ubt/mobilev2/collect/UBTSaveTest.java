/*
 * Robolectric test that runs the device application with the CRN base package instrumented. It
 * stores a client id, starts UBT and sends one trace. It then polls the NORMAL-priority messages
 * in the database until its trace code appears.
 */
package com.ctrip.ubt.mobilev2.collect;

import static org.junit.Assert.assertTrue;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.norvavio.m.SplashTest;
import com.norvavio.m.WingonApplication;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ConfigPreferences;

/**
 * Once the app has a client id (WingonApplication.initUbt), a trace goes through the collector's
 * save task into the UBT database, where it is stored as an encoded Payload (its other bodies null).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class UBTSaveTest {

    @Test
    public void traceIsSavedInTheUbtDatabase() throws Exception {
        // The client id has to be in place before initUbt runs.
        ConfigPreferences.putString("clientIdKey", "12345678901234567890");
        WingonApplication.initUbt();
        UBTMobileAgent.getInstance().trace("ubt_save_test", Collections.singletonMap("step", "saved"));

        boolean saved = false;
        long deadline = System.currentTimeMillis() + 60000;
        // Polls every 100 ms for up to 60 seconds, since the save task writes in the background.
        while (!saved && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            for (Message message : DBManager.getMessages(UBTPriorityType.NORMAL)) {
                if (message.getPayload() != null && message.getPayload().trace != null
                        && "ubt_save_test".equals(message.getPayload().trace.trace_code)) {
                    // Set from the matching message's pv body, so the test passes only if that
                    // stored payload has no page-view body.
                    saved = message.getPayload().pv == null;
                }
            }
        }
        assertTrue("trace not in the UBT database", saved);
    }
}
