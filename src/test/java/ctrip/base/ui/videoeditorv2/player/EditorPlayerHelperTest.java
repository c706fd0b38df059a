/*
 * Starts a loopback HTTP server, asks EditorPlayerHelper for a media source for a URL on it with a
 * Referer header, and prepares a period so ExoPlayer starts loading. The server records the
 * Referer of the first request it gets and answers 404. The test waits, running the main looper,
 * until that value arrives or 20 seconds pass.
 */
package ctrip.base.ui.videoeditorv2.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor player loads a network video with the request headers its caller gives. */
@RunWith(RobolectricTestRunner.class)
public class EditorPlayerHelperTest {

    @Test
    public void aNetworkVideoIsRequestedWithTheGivenHeaders() throws Exception {
        // Holds the header across threads: the server's handler thread writes it, the test thread
        // reads it.
        AtomicReference<String> referer = new AtomicReference<>();
        // Port 0 lets the OS pick a free port on the loopback address, and backlog 0 takes the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // String.valueOf turns a missing header into the text "null", so any request ends the
            // wait, and a request without the header fails the check with a readable value.
            referer.set(String.valueOf(exchange.getRequestHeaders().getFirst("Referer")));
            // 404 with length -1 sends no body; only the request headers are needed.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            // The URL uses the port the server was actually bound to.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
            // The headers are passed as a one-entry map, so Referer is the only header under test.
            MediaSource source = new EditorPlayerHelper(RuntimeEnvironment.getApplication())
                    .getMediaSource(url, Collections.singletonMap("Referer", "https://trip.example/"));
            // The source caller ignores timelines, and no transfer listener is given.
            source.prepareSource((s, timeline) -> { }, null);
            // A fresh Object serves as the period uid; the allocator trims its memory on reset and
            // hands out 64 KiB segments.
            MediaPeriod period = source.createPeriod(new MediaSource.MediaPeriodId(new Object()), new DefaultAllocator(true, 65536), 0);
            // Preparing from position 0 is what starts the loader, and with it the HTTP request;
            // neither callback is needed.
            period.prepare(new MediaPeriod.Callback() {
                @Override
                public void onPrepared(MediaPeriod mediaPeriod) {
                }

                @Override
                public void onContinueLoadingRequested(MediaPeriod source) {
                }
            }, 0);
            // Loading runs on ExoPlayer's loader thread, so the wait is on real time rather than
            // on the looper's clock.
            long deadline = System.currentTimeMillis() + 20000;
            while (referer.get() == null && System.currentTimeMillis() < deadline) {
                // Each round lets 50 ms of main-looper time pass, so ExoPlayer's posted messages
                // run, then sleeps 10 ms of real time for the loader and server threads.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            // The first request must carry exactly the header the caller gave.
            assertEquals("https://trip.example/", referer.get());
            source.releasePeriod(period);
        } finally {
            // The server is stopped at once in finally, even when the wait or the assertion fails.
            server.stop(0);
        }
    }
}
