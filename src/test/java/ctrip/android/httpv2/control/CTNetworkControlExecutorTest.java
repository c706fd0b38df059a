package ctrip.android.httpv2.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norvavio.m.SplashTest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the network control config is read through the app's start
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class CTNetworkControlExecutorTest {

    /** A request that ends as soon as it starts gives its slot back. */
    @Test
    public void aTaskThatFinishesAtOnceFreesItsSlot() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CTNetworkControlExecutor.threadPool;
        CountDownLatch busy = new CountDownLatch(1), release = new CountDownLatch(1);
        // the pool's one thread is kept busy, so the task runs to its end on the thread that hands it over
        pool.setMaximumPoolSize(1);
        pool.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        CTNetworkControlExecutor executor = new CTNetworkControlExecutor();
        CTNetworkControlWrapper task = CTNetworkControlWrapper.create(t -> t.finish(CTNetworkControlWrapper.FINISH_TYPE.NORMAL));
        try {
            pool.execute(() -> {
                busy.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
            busy.await();
            executor.execute(task);
            shadowOf(executor.timeoutHandler.getLooper()).idle();
        } finally {
            release.countDown();
            pool.setMaximumPoolSize(Integer.MAX_VALUE);
            pool.setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy());
        }
        assertTrue(task.isFinished());
        assertTrue("a finished task still holds a slot", executor.runningTasks.isEmpty());
    }
}
