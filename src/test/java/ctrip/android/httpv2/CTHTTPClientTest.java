package ctrip.android.httpv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.alibaba.fastjson.JSONObject;
import com.norvavio.m.SplashTest;
import ctrip.android.http.CtripHTTPClientV2;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

/**
 * A SOA request goes out through the app's HTTP stack, set up by the app's own start, and its JSON
 * answer comes back. The app sends SOA requests over HTTPS only, so the server is a local TLS
 * server whose certificate authority the device trusts (the platform trust store the client uses).
 */
@RunWith(RobolectricTestRunner.class)
// The app's start as SplashTest runs it. The app's HTTP client is a process-wide singleton built once with
// the trust of that moment: a sandbox of its own (one more instrumented package) is this test's fresh
// process, started after the trust is set.
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = {"ctrip.business.crn.base", "ctrip.android.http"})
public class CTHTTPClientTest {

    private static HeldCertificate serverCertificate;
    private static File trustStore;

    /** The device trusts the test's certificate authority; set before the app's start builds its clients. */
    @BeforeClass
    public static void trustTheTestAuthority() throws Exception {
        HeldCertificate authority = new HeldCertificate.Builder().certificateAuthority(0).build();
        serverCertificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost").signedBy(authority).build();
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("test-ca", authority.certificate());
        trustStore = File.createTempFile("truststore", ".p12");
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void forgetTheTestAuthority() {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        trustStore.delete();
    }

    private MockWebServer server;

    @Before
    public void startTheServer() throws Exception {
        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(serverCertificate).build().sslSocketFactory(), false);
        server.start();
    }

    @After
    public void stopTheServer() throws Exception {
        server.shutdown();
    }

    /** Sends the flight status request the way the app's services do and waits for its one callback. */
    private Object[] send(String answer) throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(answer));
        // the app's services are given as http:// links; the client turns SOA ones into https://
        String url = "http://127.0.0.1:" + server.getPort() + "/restapi/soa2/10001/json/getFlightStatus";
        Map<String, Object> body = new HashMap<>();
        body.put("flightNo", "CX251");
        Object[] result = new Object[2];
        CTHTTPClient.getInstance().sendRequest(CTHTTPRequest.buildHTTPRequestForJson(url, body), into(result));
        waitFor(() -> result[0] != null || result[1] != null, 60000);
        return result;
    }

    /** A callback that puts the answer in result[0] and the error in result[1]. */
    private static HttpResponseCallback<JSONObject> into(Object[] result) {
        return new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError httpError) {
                result[1] = httpError;
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> httpResponse) {
                result[0] = httpResponse;
            }
        };
    }

    /** Runs the main looper until the condition holds or the time is up. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sendsAJsonRequestOverHttpsAndReadsTheAnswer() throws Exception {
        Object[] result = send("{\"ResponseStatus\":{\"Ack\":\"Success\"},\"gate\":\"B12\"}");
        assertNull(result[1]);
        assertNotNull("no answer", result[0]);
        assertEquals("B12", ((CTHTTPResponse<JSONObject>) result[0]).responseBean.getString("gate"));
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(sent.getHandshake());
        assertEquals("/restapi/soa2/10001/json/getFlightStatus", sent.getRequestUrl().encodedPath());
        String sentBody = sent.getBody().readUtf8();
        assertTrue(sentBody, sentBody.contains("\"flightNo\":\"CX251\""));
    }

    @Test
    public void aRequestWaitingOnACancelledEqualOneIsStillAnswered() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"}}").setHeadersDelay(3, TimeUnit.SECONDS));
        String url = "http://127.0.0.1:" + server.getPort() + "/restapi/soa2/10001/json/getFlightStatus";
        Map<String, Object> body = new HashMap<>();
        body.put("flightNo", "CX251");
        CTHTTPRequest<JSONObject> first = CTHTTPRequest.buildHTTPRequestForJson(url, body).enableRoad(true);
        CTHTTPRequest<JSONObject> second = CTHTTPRequest.buildHTTPRequestForJson(url, body).enableRoad(true);
        Object[] result = new Object[2];
        CTHTTPClient.getInstance().sendRequest(first, into(new Object[2]));
        waitFor(() -> server.getRequestCount() > 0, 30000);
        // the second waits on the road for the first one's answer
        CTHTTPClient.getInstance().sendRequest(second, into(result));
        waitFor(() -> false, 500);
        CTHTTPClient.getInstance().cancelRequest(first);
        waitFor(() -> result[0] != null || result[1] != null, 10000);
        assertTrue("the waiting request got no answer", result[0] != null || result[1] != null);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void cancellingByTagStopsTheRequest() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"}}").setHeadersDelay(3, TimeUnit.SECONDS));
        String url = "http://127.0.0.1:" + server.getPort() + "/restapi/soa2/10001/json/getFlightStatus";
        CTHTTPRequest<JSONObject> request = CTHTTPRequest.buildHTTPRequestForJson(url, new HashMap<>());
        Object[] result = new Object[2];
        CTHTTPClient.getInstance().sendRequest(request, into(result));
        waitFor(() -> server.getRequestCount() > 0, 30000);
        CTHTTPClient.getInstance().cancelByTag(request.requestTag);
        // waits until the call has ended, cancelled or answered (the answer comes after 3 seconds)
        waitFor(() -> CtripHTTPClientV2.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, 10000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull("the cancelled request was answered", result[0]);
    }

    @Test
    public void aServiceThatAnswersFailureIsAnErrorNotAnAnswer() throws Exception {
        Object[] result = send("{\"ResponseStatus\":{\"Ack\":\"Failure\"},\"gate\":\"B12\"}");
        assertNull(result[0]);
        assertNotNull("no error", result[1]);
        assertEquals(-9002, ((CTHTTPError) result[1]).exception.errorCode);
    }
}
