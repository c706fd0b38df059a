/*
 * Serves 300,000 random bytes from a loopback JDK HTTP server and reads them through the proxy URL
 * that CTVideoCacheManager's proxy server gives, checking that they arrive unchanged. It then
 * polls until the manager reports a complete cached file for the source URL. It compares that file
 * with the source bytes and expects the proxy to hand out a file: URL from then on. The source
 * server is stopped in finally, whether the test passes or fails.
 */
package ctrip.base.ui.videoplayer.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import ctrip.base.ui.videoplayer.cache.HttpProxyCacheServer;
import ctrip.foundation.FoundationContextHolder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video is played through the local cache proxy: the player gets the source's bytes and the cache keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CTVideoCacheManagerTest {

    @Test
    public void proxiesAVideoAndServesItFromTheCacheAfterwards() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication());
        FoundationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // The fixed seed 7 yields the same bytes on every run.
        byte[] video = new byte[300_000];
        new Random(7).nextBytes(video);
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer source = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        source.createContext("/clip.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // A known length sends a Content-Length header, so the body is not chunked.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        source.start();
        try {
            String url = "http://127.0.0.1:" + source.getAddress().getPort() + "/clip.mp4";
            HttpProxyCacheServer server = CTVideoCacheManager.getInstance().getCacheServerProxy();
            String proxyUrl = server.getProxyUrl(url);
            // The proxy URL must point at the proxy server on loopback, at its own port.
            assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:" + server.port + "/"));

            HttpURLConnection connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
            ByteArrayOutputStream played = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // The whole body is read to its end, so the proxy streams the full video through.
                in.transferTo(played);
            }
            assertEquals(200, connection.getResponseCode());
            assertArrayEquals(video, played.toByteArray());

            long deadline = System.currentTimeMillis() + 60000;
            // Caching ends asynchronously, so this polls every 50 ms for up to 60 s.
            while (CTVideoCacheManager.getInstance().getCompleteFile(url) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            File cached = CTVideoCacheManager.getInstance().getCompleteFile(url);
            assertNotNull("not cached", cached);
            assertArrayEquals(video, Files.readAllBytes(cached.toPath()));
            // Once the file is complete, the proxy returns a local file URL instead of a proxy
            // URL.
            assertTrue(server.getProxyUrl(url).startsWith("file:"));
        } finally {
            source.stop(0);
        }
    }
}
