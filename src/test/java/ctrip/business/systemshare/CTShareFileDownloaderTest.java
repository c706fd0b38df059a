/*
 * Checks that two downloads of the same URL, started back to back, share one HTTP request. The
 * mock server's dispatcher blocks each request on a latch so the first download stays in flight.
 * The test waits up to 2 s for a possible second request, then releases the latch and waits up to
 * 10 s for both callbacks. It asserts one request and the same file path for both.
 */
package ctrip.business.systemshare;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import ctrip.foundation.FoundationContextHolder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system share's downloads of a shared file into the app's files. */
@RunWith(RobolectricTestRunner.class)
public class CTShareFileDownloaderTest {

    @Test
    public void twoSharesOfAFileStillDownloadingFetchItOnceAndBothGetIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The downloader uses the context from the holder, so it is set before any download
        // starts.
        FoundationContextHolder.setContext(app);
        CountDownLatch served = new CountDownLatch(1);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                served.await(10, TimeUnit.SECONDS); // the first download is still running when the second share comes
                return new MockResponse().setBody("%PDF-1.4 itinerary");
            }
        });
        server.start();
        CTSystemShareParams params = new CTSystemShareParams(server.url("/itinerary.pdf").toString(), "itinerary.pdf");
        // Callbacks may arrive on worker threads, so a copy-on-write list takes the concurrent
        // adds.
        List<String> results = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 2; i++) {
            CTShareFileDownloader.startDownloadFile(params, CTShareMimeType.PDF, (filePath, error) -> results.add(filePath));
        }
        // Polls 40 × 50 ms = 2 s; a second request arriving in that window would be counted and
        // fail the count check below.
        for (int i = 0; i < 40 && server.getRequestCount() < 2; i++) {
            Thread.sleep(50);
        }
        // Releasing the latch lets the single blocked request return its body.
        served.countDown();
        // Waits at most 200 × 50 ms = 10 s for both callbacks.
        for (int i = 0; i < 200 && results.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.getRequestCount());
        assertEquals(2, results.size());
        assertEquals(results.get(0), results.get(1));
        server.shutdown();
    }
}
