/*
 * Posts a counter on the shared TimerHandler with a 50 ms delay, removes it immediately, waits 300
 * ms and checks that it never ran.
 */
package ctrip.business.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared scheduler runs delayed tasks unless they are removed first, as the heartbeat does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerHandlerTest {

    @Test
    public void aDelayedRunnableRemovedBeforeItFiresNeverRuns() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();
        // removeCallbacks matches by reference, so the same Runnable instance is passed to both
        // calls.
        Runnable heartbeat = runs::incrementAndGet;
        TimerHandler.getInstance().postDelayed(heartbeat, 50);
        TimerHandler.getInstance().removeCallbacks(heartbeat);
        // Sleeps six times the delay, well past when the task would have run.
        Thread.sleep(300);
        assertEquals(0, runs.get());
    }
}
