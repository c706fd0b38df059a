/*
 * Registers a stub module for the "flight" host and checks that data, URL and async calls reach it
 * by host, while calls for a host with no module return null. FlightBus counts creation callbacks
 * and echoes its arguments, so each assertion shows which method was reached and with what.
 */
package ctrip.android.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BusRouter;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    static class FlightBus extends BusObject {
        /**
         * Counts troogleBundleCreated calls; registering once is expected to make exactly one.
         */
        int created;

        FlightBus(String host) {
            super(host);
        }

        @Override
        public void troogleBundleCreated() {
            created++;
        }

        @Override
        public Object doDataJob(Context context, String bizName, Object... params) {
            // Echoes the full name and the first parameter, so "Flight/price" with 3 gives
            // "Flight/price:3"; this fails if params is empty.
            return bizName + ":" + params[0];
        }

        @Override
        public void doAsyncDataJob(Context context, String bizName, AsyncCallResultListener listener, Object... params) {
            // Answers at once on the calling thread, so the test can read the result right after
            // asyncCallData without waiting.
            listener.asyncCallResult(bizName, params);
        }

        @Override
        public Object doURLJob(Context context, String url) {
            return "opened " + url;
        }

        @Override
        public void doAsyncURLJob(Context context, String url, AsyncCallResultListener listener) {
        }
    }

    @Test
    public void callsReachTheModuleRegisteredForTheHost() {
        // The router is set before any register or call.
        BusManager.init(new BusRouter());
        Context context = RuntimeEnvironment.getApplication();
        FlightBus flight = new FlightBus("flight");
        assertTrue(Bus.register(flight));
        assertEquals(1, flight.created);

        // the host of "host/action" is matched without regard to case; the job gets the whole name
        assertEquals("Flight/price:3", Bus.callData(context, "Flight/price", 3));
        assertEquals("opened wingon://flight/detail?id=1", Bus.callURL(context, "wingon://flight/detail?id=1"));
        // A one-slot array, so the lambda can store the result it receives.
        Object[] got = new Object[1];
        Bus.asyncCallData(context, "flight/status", (name, results) -> got[0] = name + "=" + results[0], "MU5101");
        assertEquals("flight/status=MU5101", got[0]);

        // no module for the host: null, and nothing is called
        assertNull(Bus.callData(context, "hotel/list", 1));
        // The URL's host is "hotel", which has no module, so this returns null as well.
        assertNull(Bus.callURL(context, "wingon://hotel/list"));
    }
}
