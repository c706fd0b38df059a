/*
 * Runs a loopback SOTP server inside the test process. App opens the server and points the client
 * at it before the app's start runs. accept hands each connection to a daemon thread that runs
 * answer. answer decodes each request frame into the static head and body and writes back a
 * success answer. The test sends an H5 request through H5NetworkPlugin.sotpSendHttpRequest, polls
 * the web view's last evaluated JavaScript for the bridge callback, and then checks both what the
 * server read and what the page got. head and body are written by server threads and read by the
 * test thread, which is why they are volatile.
 */
package ctrip.business.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvavio.m.SplashTest;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.network.tcphttp.CtripAppHttpRequestV2;
import ctrip.android.network.tcphttp.CtripAppHttpResponseV2;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.view.h5v2.plugin.H5NetworkPlugin;
import ctrip.android.view.h5v2.view.H5WebView;
import ctrip.business.handle.Serialize;
import ctrip.business.model.header.RequestHead;
import ctrip.business.model.header.ResponseHead;
import ctrip.business.model.header.SerializeCode;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.storage.CTKVStorage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import okio.Buffer;
import okio.ByteString;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An H5 page's request goes over SOTP (Network_a.sotpSendHttpRequest) to a local SOTP server, reached
 * through the client's debug server-IP setting and its port list: the server reads the head and body as
 * sent and answers over SOTP, and the page gets that answer.
 */
@RunWith(RobolectricTestRunner.class)
// the app's start; one more instrumented package gives this test a sandbox (process) of its own
@Config(application = SOTPExchangeTest.App.class, instrumentedPackages = {"ctrip.business.crn.base", "ctrip.business.sotp"})
public class SOTPExchangeTest {

    // Opened in App.onCreate and closed after the test, which ends the loop in accept.
    static ServerSocket server;
    // Written by the answer thread and read by the test thread; volatile, so the test sees the
    // last frame's values.
    static volatile RequestHead head;
    static volatile CtripAppHttpRequestV2 body;

    /** The device points SOTP at this machine before the app starts. */
    public static class App extends SplashTest.DeviceApplication {
        @Override
        public void onCreate() {
            try {
                // Port 0 picks a free port; the backlog is 50, and the server binds to loopback
                // only.
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The server is bound and accepting before super.onCreate runs the app's start.
            daemon(SOTPExchangeTest::accept);
            FoundationContextHolder.setContext(this);
            CTKVStorage.getInstance().setString("mock_ip_list_test", "iplist", "127.0.0.1");
            CommConfig.getInstance().asyncSocketPorts = Arrays.asList(server.getLocalPort());
            super.onCreate();
        }
    }

    // Daemon threads do not keep the JVM alive once the tests are done.
    static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
    }

    // Loops until server.accept throws, which happens once stopTheServer closes the socket.
    static void accept() {
        try {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> answer(socket));
            }
        } catch (Exception closed) {
            // the test is over
        }
    }

    /** Frames: 8 digits of length, 4 of type (1: gzip), 2 of version (6), then 4 digits of head size, head, body. */
    static void answer(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] length = new byte[8];
                in.readFully(length);
                // Eight ASCII digits give the size of the rest of the frame. For example,
                // "00000123" means 123 bytes follow, and those include the six type and version
                // digits.
                byte[] frame = new byte[Integer.parseInt(new String(length, "ASCII"))];
                in.readFully(frame);
                // "000106" is type 0001 (gzip) followed by version 06. Any other value throws an
                // AssertionError, which the Throwable catch swallows, so that frame gets no
                // answer.
                assertEquals("000106", new String(frame, 0, 6, "ASCII"));
                // Everything after the six digits is gzip data.
                byte[] data = new GZIPInputStream(new ByteArrayInputStream(frame, 6, frame.length - 6)).readAllBytes();
                // For example, "0042" means the head is bytes 4 to 45 and the body runs from byte
                // 46 to the end.
                int headSize = Integer.parseInt(new String(data, 0, 4, "ASCII"));
                head = Serialize.readMessage(Arrays.copyOfRange(data, 4, 4 + headSize), RequestHead.class);
                body = Serialize.readMessage(Arrays.copyOfRange(data, 4 + headSize, data.length), CtripAppHttpRequestV2.class);

                ResponseHead answerHead = new ResponseHead();
                // The answer's serialize code and message number are copied from the request head.
                answerHead.serializeCode = head.serializeCode;
                answerHead.messageNumber = head.messageNumber;
                // Marks this frame as the last one of the answer.
                answerHead.isLast = true;
                CtripAppHttpResponseV2 answer = new CtripAppHttpResponseV2();
                answer.metaData = "{\"headers\":{\"Status\":\"200\"}}";
                answer.bodyData = ByteString.encodeUtf8("{\"ResponseStatus\":{\"Ack\":\"Success\"},\"gate\":\"B12\"}");
                byte[] headBytes = Serialize.writeMessage(answerHead);
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    // The payload is the head's length as four digits, then the head, then the
                    // body, gzipped as one block.
                    gzip.write(new Buffer().writeUtf8(String.format("%04d", headBytes.length)).write(headBytes)
                            .write(Serialize.writeMessage(answer)).readByteArray());
                }
                // The length counts the gzip bytes plus the six type and version digits. For
                // example, 200 zipped bytes give "00000206000106", followed by those bytes.
                socket.getOutputStream().write(new Buffer().writeUtf8(String.format("%08d000106", zipped.size() + 6))
                        .write(zipped.toByteArray()).readByteArray());
            }
        } catch (Throwable e) {
            // the connection ends (or the frame could not be read: no answer)
        }
    }

    @After
    public void stopTheServer() throws Exception {
        // Closing the socket makes accept throw, which ends its thread.
        server.close();
    }

    @Test
    public void aPagesRequestGoesOverSotpAndItsAnswerComesBack() throws Exception {
        // Adds the loopback host and path of the request URL below to CtripAppHttpSotpManager's
        // extra host paths.
        CtripAppHttpSotpManager.extraEnableHostPaths.add("127.0.0.1/restapi");
        CtripBaseActivity page = Robolectric.buildActivity(CtripBaseActivity.class).setup().get();
        H5WebView webView = new H5WebView(page);
        H5NetworkPlugin network = new H5NetworkPlugin();
        network.setAttachedView(page, webView);
        // The request carries the callback tag, a sequence ID, a POST body and a timeout of 10.
        network.sotpSendHttpRequest(new org.json.JSONObject().put("callback_tagname", "net_1").put("sequenceId", "s1")
                .put("url", "https://127.0.0.1/restapi/soa2/13579/json/getGate").put("method", "POST")
                .put("header", "{}").put("body", "{\"flightNo\":\"CX251\"}").put("timeout", 10).toString());

        JSONObject param = null;
        // Polls every 20 ms for up to 60 s, moving the main looper 20 ms each round. The
        // callback's argument is Base64 of a JSON object whose param field holds the answer.
        for (long end = System.currentTimeMillis() + 60000; param == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Matcher call = Pattern.compile("__bridge_callback\\(\"([^\"]+)\"\\)")
                    .matcher(String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()));
            if (call.find()) {
                param = JSON.parseObject(new String(Base64.getDecoder().decode(call.group(1)), "UTF-8")).getJSONObject("param");
            }
        }
        // the server read the head and the body as the client sent them
        assertNotNull("the server read no request", body);
        // The head fields are checked as the client set them; the message number must be at least
        // 17 digits.
        assertEquals(SerializeCode.PB, head.serializeCode);
        assertEquals("32", head.systemCode);
        assertTrue(head.messageNumber, head.messageNumber.matches("\\d{17,}"));
        assertEquals("{\"flightNo\":\"CX251\"}", body.bodyData.utf8());
        JSONObject meta = JSON.parseObject(body.metaData);
        assertEquals("POST", meta.getString("method"));
        // The URL in the metadata is the request URL followed by a query string.
        assertTrue(meta.getString("url"), meta.getString("url").startsWith("https://127.0.0.1/restapi/soa2/13579/json/getGate?"));
        // and its answer came back to the page over SOTP
        assertNotNull("no answer", param);
        // The status comes from the metadata's Status header, and the body is the answer's body
        // data.
        assertEquals(200, param.getIntValue("status"));
        assertEquals("B12", JSON.parseObject(param.getString("body")).getString("gate"));
    }
}
