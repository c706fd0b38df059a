/*
 * Tests the VoIP call history screen with a hand-written IHttpRequest. That request answers every
 * post synchronously: two calls for the history URL and a bare success for anything else. It also
 * records each URL together with the body's uid. After CallManager is initialised with that
 * request, the history activity is opened. The test then alternates real sleeps with main-looper
 * runs until the list holds data.
 */
package ctrip.voip.uikit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponse;
import com.ctrip.basebiz.phonesdk.wrap.http.HttpResponseCallBack;
import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest;
import ctrip.voip.uikit.ui.VoipHistoryActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.CallManager;
import unnamed.IdRes;
import unnamed.VoipManagerConfig;

/** The call history screen lists the calls the history service returns, through the request the host app configures. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ctrip.basebiz.phoneclient") // the phone engine's native calls do nothing
public class VoipHistoryTest {

    @Test
    public void listsTheCallsOfTheHistoryService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        IHttpRequest server = new IHttpRequest() {
            @Override
            public void doPostAsync(String url, Map<String, Object> body, HttpResponseCallBack callBack) {
                // The async post calls back at once on the caller's thread, so no network or extra
                // thread is involved.
                callBack.onResponse(doPostSync(url, body));
            }

            @Override
            public HttpResponse doPostSync(String url, Map<String, Object> body) {
                // Recording the uid beside the URL lets the assertion check that the history
                // request carries the user id given to the screen.
                asked.add(url + " " + body.get("uid"));
                HttpResponse response = new HttpResponse();
                response.setStatus(200);
                // The history reply holds two entries with different times and call directions;
                // total matches the list length.
                response.setResultBody(url.endsWith("/getVoipCallHistory")
                        ? "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"total\":2,\"datas\":["
                            + "{\"id\":1,\"title\":\"Hotel desk\",\"timeIn\":1765600000000,\"callDirect\":\"in\"},"
                            + "{\"id\":2,\"title\":\"Flight desk\",\"timeIn\":1765500000000,\"callDirect\":\"out\"}]}"
                        : "{\"ResponseStatus\":{\"Ack\":\"Success\"}}");
                return response;
            }
        };
        VoipManagerConfig config = new VoipManagerConfig.Builder().appKey("a-b-c").sipId("sip1").sipServer("sip.example.com").sipDomain("example.com").build();
        // The secret and the request are plain fields set after build, not builder options.
        config.appSecret = "secret";
        config.httpRequest = server;
        CallManager.getInstance().init(app, config);

        // The "u1" passed here is the uid the fake server must see in the history request.
        VoipHistoryActivity screen = Robolectric.buildActivity(VoipHistoryActivity.class,
                VoipHistoryActivity.getIntent(app, "u1", "auth1", "", "test")).setup().get();
        RecyclerView list = screen.findViewById(IdRes.rcv_history);
        // Polls up to 600 times at 100 ms, about a minute. Each round sleeps, then runs
        // main-looper tasks, until the adapter exists and holds at least two items.
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(true, asked.stream().anyMatch(a -> a.endsWith("/getVoipCallHistory u1")));
        assertEquals(3, list.getAdapter().getItemCount()); // the month divider and the two calls
    }
}
