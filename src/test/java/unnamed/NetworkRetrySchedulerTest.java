/*
 * Schedules a counter with waits of 1000, 2000 and 3000 ms while no network is active, advances
 * the scheduler's looper by 6000 ms (their sum) and checks that the task ran exactly once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import ctrip.foundation.FoundationContextHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkRetrySchedulerTest {

    @Test
    public void threeIntWaitsRunTheTaskAfterTheirSum() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        // Clears the active network, the state under which the task is scheduled.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AtomicInteger runs = new AtomicInteger();

        NetworkRetryScheduler.schedule(runs::incrementAndGet, 1000, 2000, 3000, "url");
        // handler is a private static field read by reflection; get(null) works only because the
        // field is static.
        Field handler = NetworkRetryScheduler.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // idleFor runs tasks due within 6000 ms of looper time: 1000 + 2000 + 3000 = 6000, so a
        // task due at the sum runs and one due later would not.
        shadowOf(((Handler) handler.get(null)).getLooper()).idleFor(Duration.ofMillis(6000));

        assertEquals(1, runs.get());
    }
}
