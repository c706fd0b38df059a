/*
 * Plays the push gateway on a loopback ServerSocket in a background thread while a PushService,
 * started with START_ACTION, connects to it. The thread walks a fixed exchange: read the login,
 * answer it, read a heartbeat, send a push, then read the acknowledgement. It queues each frame it
 * reads, and the test thread polls them in order with a timeout. Frames on both sides are a
 * two-byte 0xFFFF marker, a two-byte length and then UTF-8 JSON. Any error in the thread queues an
 * empty object, so the test fails on the missing field instead of waiting out the poll.
 */
package ctrip.android.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The push service keeps a long connection to the push gateway (here a local socket) and hands pushes on. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Reads one frame: it asserts the marker, then reads exactly the stated number of body bytes.
     * readFully waits for the whole body, so a frame split across several reads still parses.
     */
    private static JSONObject readPackage(DataInputStream in) throws Exception {
        assertEquals((short) 0xFFFF, in.readShort());
        byte[] body = new byte[in.readShort()];
        in.readFully(body);
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    /**
     * Writes a frame in the same layout that readPackage expects; flush sends it at once so the
     * service is not left waiting on buffered bytes.
     */
    private static void writePackage(DataOutputStream out, JSONObject json) throws Exception {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        out.writeShort(0xFFFF);
        out.writeShort(body.length);
        out.write(body);
        out.flush();
    }

    @Test
    public void logsInAcknowledgesAndDeliversAPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and a backlog of 1 covers the single connection
        // the service opens.
        try (ServerSocket gateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PushConfig.setServerIP(app, "127.0.0.1");
            PushConfig.setServerPort(app, gateway.getLocalPort());
            PushConfig.setACID(app, "user1");
            // The acid is read back from the config, so the server answers with the stored value.
            String acid = PushConfig.getACID(app);

            BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
            Thread server = new Thread(() -> {
                try (Socket s = gateway.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    JSONObject login = readPackage(in);
                    received.add(login);
                    // This is the reply written right after the login, carrying the same acid; the
                    // next frame read must then be a heartbeat with svc 4.
                    writePackage(out, new JSONObject().put("ver", 1).put("svc", 2).put("acid", acid).put("alive", 300));
                    JSONObject heartbeat = readPackage(in);
                    received.add(heartbeat);
                    // The push as the gateway sends it, with mid m42; the service must answer with
                    // svc 7 naming that mid.
                    writePackage(out, new JSONObject().put("ver", 1).put("svc", 6).put("acid", acid).put("mid", "m42")
                            .put("expired", "0").put("title", "Gate change").put("body", "Now gate 12"));
                    JSONObject next = readPackage(in);
                    while (next.getInt("svc") == 4) { // a further heartbeat may come first
                        next = readPackage(in);
                    }
                    received.add(next);
                } catch (Exception e) {
                    // An empty object makes the later getInt("svc") throw, failing at once instead
                    // of after the remaining timeouts.
                    received.add(new JSONObject());
                }
            });
            server.start();

            // Creates the service and hands it the start intent on the test thread; from here the
            // exchange runs against the server thread.
            Robolectric.buildService(PushService.class, new Intent(PushService.START_ACTION)).create().startCommand(0, 1);

            // Each poll waits at most 60 seconds, so a stalled exchange fails instead of hanging
            // the run.
            JSONObject login = received.poll(60, TimeUnit.SECONDS);
            assertNotNull("no login request", login);
            assertEquals(1, login.getInt("svc"));
            assertEquals(acid, login.getString("acid"));
            JSONObject heartbeat = received.poll(60, TimeUnit.SECONDS);
            assertNotNull("no heartbeat after login", heartbeat);
            assertEquals(4, heartbeat.getInt("svc"));
            JSONObject ack = received.poll(60, TimeUnit.SECONDS);
            assertNotNull("push not acknowledged", ack);
            assertEquals(7, ack.getInt("svc"));
            assertEquals("m42", ack.getString("mid"));

            boolean delivered = false;
            // The shadow keeps every broadcast the app sent; each one with the message-center
            // action must carry the push's title and body.
            for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
                if (PushMsgCenter.PUSH_INTENT_RECEIVE_MESSAGE.equals(sent.getAction())) {
                    assertEquals("Gate change", sent.getStringExtra(PushMsgCenter.PARAM_PUSH_MSG_TITLE));
                    assertEquals("Now gate 12", sent.getStringExtra(PushMsgCenter.PARAM_PUSH_MSG_BODY));
                    delivered = true;
                }
            }
            assertTrue("push not handed to the message center", delivered);
            // Closes the service's long connection before the try block closes the gateway socket.
            PushService.getLongConnection().destroyConnection();
        }
    }
}
