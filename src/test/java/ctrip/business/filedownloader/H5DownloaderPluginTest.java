/*
 * Downloads files through H5DownloaderPlugin as a hybrid page would, with a MockWebServer as the
 * remote host. Each test passes a JSON request string to downloadData naming the callback tag, the
 * URL, the page's URL and a save path relative to the page's webapp folder. The plugin answers by
 * evaluating a JavaScript callback on the attached H5WebView, and answer reads the last evaluated
 * script, takes out its Base64 argument and decodes it as JSON. setUp must run first: it sets the
 * contexts, the bus and the hybrid init, attaches the plugin to a page's web view, and starts the
 * server that tearDown stops.
 */
package ctrip.business.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusManager;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5v2.plugin.H5DownloaderPlugin;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.BusRouter;

/** A hybrid page downloads a file into its own sandbox through the file downloader. */
@RunWith(RobolectricTestRunner.class)
public class H5DownloaderPluginTest {

    /**
     * The relativePath checks expect the webapp folder taken from this URL to be myorder.
     */
    String pageUrl; // a page of the "myorder" webapp
    /**
     * JUnit makes a new instance per test, so each test gets its own server, started in setUp and
     * shut down in tearDown.
     */
    MockWebServer server = new MockWebServer();
    H5WebView webView;
    H5DownloaderPlugin downloader = new H5DownloaderPlugin();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        BusManager.init(new BusRouter());
        // The hybrid init runs through the bus before any web view is built or any path is looked
        // up.
        Bus.callData(app, "hybird/init");
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        webView = new H5WebView(page);
        // The plugin sends its answers to this web view, which is where answer reads them.
        downloader.setAttachedView(page, webView);
        pageUrl = "file://" + PackageUtil.getHybridWebappAbsolutePathByUrl("") + "myorder/index.html";
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Waits for the page's callback and gives its answer. */
    private JSONObject answer() throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            // Advances the main looper by 20 ms, running the posted JavaScript call; the sleep
            // below gives the download real time on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Only the most recently evaluated script is read, so an earlier answer can be
            // replaced by a later one before it is seen.
            Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)")
                    .matcher(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()));
            if (call.find()) {
                // The quoted argument is Base64 of UTF-8 JSON text, whose keys the tests read.
                return new JSONObject(new String(Base64.getDecoder().decode(call.group(1)), StandardCharsets.UTF_8));
            }
            Thread.sleep(10);
        }
        // After 60 seconds without a callback the test fails here.
        throw new AssertionError("no answer");
    }

    /** Waits for the page's callback with this tag and gives its answer. */
    private JSONObject answer(String tag) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            // answer() returns whatever callback came last, which can still be an earlier tag's;
            // this loop keeps polling until the tag matches or 60 seconds pass.
            JSONObject answer = answer();
            if (tag.equals(answer.optString("tagname"))) {
                return answer;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer for " + tag);
    }

    @Test
    public void downloadsAFileIntoThePagesSandbox() throws Exception {
        // A fixed seed makes the 200,000 random bytes the same on every run.
        byte[] body = new byte[200_000];
        new Random(3).nextBytes(body);
        server.setDispatcher(new Dispatcher() { // the downloader asks for the size first, then for the bytes
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the full body, so any request the downloader makes sees the
                // whole file.
                return new MockResponse().setBody(new Buffer().write(body));
            }
        });
        String url = server.url("/files/report.pdf").toString();
        // the page names the file to save, inside its webapp's sandbox
        downloader.downloadData(new JSONObject().put("callback_tagname", "dl_1").put("url", url)
                .put("pageUrl", pageUrl).put("dirSavePath", "docs/report.pdf").toString());
        // With only one download running, the first callback is taken as its answer.
        JSONObject answer = answer();
        assertEquals("dl_1", answer.getString("tagname"));
        JSONObject param = answer.getJSONObject("param");
        assertEquals(url, param.getString("downloadUrl"));
        // The file at absolutePath is read back from disk and compared byte for byte with what the
        // server sent.
        File saved = new File(param.getString("absolutePath"));
        assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
        // relativePath is the cache folder, then the webapp name, then dirSavePath.
        assertEquals("app_wb_cache/myorder/docs/report.pdf", param.getString("relativePath"));
    }

    @Test
    public void theSameFileAskedIntoASecondFolderIsSavedThere() throws Exception {
        byte[] body = new byte[50_000];
        new Random(5).nextBytes(body);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(body));
            }
        });
        String url = server.url("/files/ticket.pdf").toString();
        downloader.downloadData(new JSONObject().put("callback_tagname", "dl_4").put("url", url)
                .put("pageUrl", pageUrl).put("dirSavePath", "docs/ticket.pdf").toString());
        // Waits for the first download's answer by its tag before the second download starts.
        answer("dl_4");
        // the page saves the same file once more, under another folder
        downloader.downloadData(new JSONObject().put("callback_tagname", "dl_5").put("url", url)
                .put("pageUrl", pageUrl).put("dirSavePath", "copies/ticket.pdf").toString());
        // Matched by tag, since the last evaluated script may still be the dl_4 answer.
        JSONObject param = answer("dl_5").getJSONObject("param");
        assertEquals("app_wb_cache/myorder/copies/ticket.pdf", param.getString("relativePath"));
        assertArrayEquals(body, Files.readAllBytes(new File(param.getString("absolutePath")).toPath()));
    }

    @Test
    public void tellsThePageWhenTheServerHasNoSuchFile() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        downloader.downloadData(new JSONObject().put("callback_tagname", "dl_3").put("url", server.url("/gone.pdf").toString())
                .put("pageUrl", pageUrl).put("dirSavePath", "docs/gone.pdf").toString());
        JSONObject answer = answer();
        // Only the start of error_code is fixed; the full code is printed if the check fails.
        assertTrue(answer.getString("error_code"), answer.getString("error_code").startsWith("download error."));
    }

    @Test
    public void refusesAFolderOutsideTheSandbox() throws Exception {
        downloader.downloadData(new JSONObject().put("callback_tagname", "dl_2").put("url", server.url("/x.zip").toString())
                .put("pageUrl", pageUrl).put("dirSavePath", "../../shared_prefs/app.xml").toString());
        assertEquals("dirSavePath is invalid", answer().getString("error_code"));
        // Zero requests shows that the path was refused before any download started.
        assertEquals(0, server.getRequestCount());
    }
}
