/*
 * Tests incoming-call handling under Robolectric. setForeground fakes the process importance, so
 * the test controls whether notifyReceiveCall runs with the app in the foreground (it starts the
 * receive activity) or the background (it posts a notification). The foreground tests then build
 * the started activities. Other tests build the dialing screen from its intent factory, drive
 * VoipCallManager through answer-then-incoming, start the notification service with the receive
 * action, and capture call-statistics log lines through a replaced writer. The singletons
 * CallManager, VoipCallEngine, VoipCallManager and CallAudioController carry call status from one
 * call to the next within a test.
 */
package ctrip.voip.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import com.ctrip.basebiz.phonesdk.wrap.callback.BasePhoneLogWriter;
import com.ctrip.basebiz.phonesdk.wrap.core.LogWriter;
import com.ctrip.basebiz.phonesdk.wrap.event.IncomingCallEvent;
import com.ctrip.basebiz.phonesdk.wrap.model.CallStatistics;
import com.ctrip.basebiz.phonesdk.wrap.model.LogInfo;
import com.ctrip.basebiz.phonesdk.wrap.model.PhoneCallInfo;
import com.ctrip.basebiz.phonesdk.wrap.sdkenum.ClientLogLevel;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceUtils;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.ui.VoipDialingActivity;
import ctrip.voip.uikit.ui.VoipReceiveActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import unnamed.CallAudioController;
import unnamed.CallManager;
import unnamed.IdRes;
import unnamed.VoipCallEngine;
import unnamed.VoipCallManager;
import unnamed.VoipManagerConfig;

/** An incoming VoIP call as the SDK listener hands it to CallManager.notifyReceiveCall, and the call's foreground service. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ctrip.basebiz.phoneclient") // the phone engine's native calls do nothing
public class VoipIncomingCallTest {

    /**
     * Replaces the process list that ActivityManager reports with one entry for this app;
     * IMPORTANCE_FOREGROUND reads as foreground and IMPORTANCE_CACHED as background to any code
     * that inspects running processes.
     */
    private static void setForeground(Application app, boolean foreground) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void inForegroundRingsAndAnsweringOpensTheDialingScreenConnecting() {
        Application app = RuntimeEnvironment.getApplication();
        setForeground(app, true);
        // The microphone permission is granted before the call, so the answer step in this test
        // runs without it being missing.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The builder sets the SIP fields, and the secret is assigned to its public field
        // afterwards.
        VoipManagerConfig config = new VoipManagerConfig.Builder().appKey("a-b-c").sipId("sip1").sipServer("sip.example.com").sipDomain("example.com").build();
        config.appSecret = "secret";
        CallManager.getInstance().init(app, config);
        // This returns before any screen exists; the activity it starts is read back on the next
        // line.
        CallManager.getInstance().notifyReceiveCall("sip1003", "Carol");
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(VoipReceiveActivity.class.getName(), ringing.getComponent().getClassName());
        // setup() drives the receive screen to resumed, so its views and click handlers are in
        // place.
        VoipReceiveActivity receive = Robolectric.buildActivity(VoipReceiveActivity.class, ringing).setup().get();
        assertEquals("Carol", ((TextView) receive.findViewById(IdRes.tv_name)).getText().toString());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the buttons ignore taps within 500 ms of the last (boot)
        receive.findViewById(IdRes.im_incoming_content_answer).performClick();

        // The dialing screen is started from the receive activity, so its intent is read from that
        // activity's shadow, not the application's.
        Intent dialing = shadowOf(receive).getNextStartedActivity();
        assertNotNull(dialing);
        assertEquals(VoipDialingActivity.class.getName(), dialing.getComponent().getClassName());
        // Right after answering, the engine singleton reports CONNECTING, before any call is
        // established.
        assertEquals(VoipCallStatus.CallStatus.CONNECTING, VoipCallEngine.getInstance().getCallStatus());
        VoipDialingActivity screen = Robolectric.buildActivity(VoipDialingActivity.class, dialing).setup().get();
        assertEquals("Carol", ((TextView) screen.findViewById(IdRes.tv_name)).getText().toString());
    }

    /** A caller's avatar given as a web address shows the default avatar, not an empty picture. */
    @Test
    public void theDialingScreenShowsTheDefaultAvatarForAWebAddress() {
        // Builds the dialing intent with the factory, giving the avatar as a web address and the
        // remaining optional arguments as null, "0" or false.
        Intent dialing = VoipDialingActivity.getIntent(RuntimeEnvironment.getApplication(), "sip1005", "https://example.com/a.png", "Eve", null, "0", false, null);
        VoipDialingActivity screen = Robolectric.buildActivity(VoipDialingActivity.class, dialing).setup().get();
        // A non-null drawable shows the avatar view holds an image rather than being empty.
        assertNotNull(((ImageView) screen.findViewById(IdRes.iv_avatar)).getDrawable());
    }

    /** Answered while an earlier call still rang, the call that then comes in is answered at once. */
    @Test
    public void theCallArrivingAfterAnAnswerWhileRingingIsAnswered() {
        // VoipCallManager reads its context from this holder, which is separate from
        // FoundationContextHolder.
        unnamed.AppContext.setContext(RuntimeEnvironment.getApplication());
        VoipCallManager manager = VoipCallManager.getInstance();
        // COMMING is the enum's spelling; setting it directly simulates a call that is still
        // ringing.
        VoipCallEngine.getInstance().setCallStatus(VoipCallStatus.CallStatus.COMMING);
        // x1 marks the earlier call; the new event below carries x2, a different call.
        manager.prevXcid = "x1";
        manager.answerCall(); // still ringing for the earlier call: waits for the new one
        PhoneCallInfo next = new PhoneCallInfo();
        next.setCallId("c2");
        next.setXcid("x2");
        IncomingCallEvent event = new IncomingCallEvent();
        event.setPhoneCallInfo(next);
        // The event for c2/x2 is handled after answerCall, and it must move the status to
        // CONNECTING.
        manager.handleIncomingCall(event);
        assertEquals(VoipCallStatus.CallStatus.CONNECTING, VoipCallEngine.getInstance().getCallStatus());
    }

    @Test
    public void theReceiveScreenKeepsRingingAfterItResumes() {
        Application app = RuntimeEnvironment.getApplication();
        setForeground(app, true);
        VoipManagerConfig config = new VoipManagerConfig.Builder().appKey("a-b-c").sipId("sip1").sipServer("sip.example.com").sipDomain("example.com").build();
        config.appSecret = "secret";
        CallManager.getInstance().init(app, config);
        CallManager.getInstance().notifyReceiveCall("sip1004", "Dave");
        Intent ringing = shadowOf(app).getNextStartedActivity();
        // setup() runs through resume; the check below shows resuming did not stop the ring.
        Robolectric.buildActivity(VoipReceiveActivity.class, ringing).setup();

        // ringing is private and read by reflection with its name as a string, so renaming the
        // field breaks this only at run time.
        assertTrue(ReflectionHelpers.<Boolean>getField(CallAudioController.getInstance(), "ringing"));
    }

    @Test
    public void inBackgroundPostsTheInCallNotificationOpeningTheReceiveScreen() {
        Application app = RuntimeEnvironment.getApplication();
        setForeground(app, false);
        // Only the context holder is set; no init call is made before the notification path runs.
        unnamed.AppContext.setContext(app);

        CallManager.getInstance().notifyReceiveCall("sip1002", "Bob");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by tag and id; null means nothing was posted under that pair.
        Notification n = shadowOf(nm).getNotification("VOIP_IN_CALL_TAG", 100);
        assertNotNull(n);
        // getSavedIntent returns the intent the PendingIntent was built from, which is what
        // tapping the notification would open.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VoipReceiveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sip1002", open.getStringExtra("extra_sipid"));
    }

    @Test
    public void serviceRingingGoesForegroundWithTheReceiveScreen() {
        Intent ring = new Intent(RuntimeEnvironment.getApplication(), VoIPNotificationService.class)
                .setAction(VoIPNotificationService.actionReceiveCall);
        // startCommand(0, 1) runs onStartCommand with the ring intent, flags 0 and startId 1.
        VoIPNotificationService service = Robolectric.buildService(VoIPNotificationService.class, ring).create().startCommand(0, 1).get();

        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // The service must go foreground under notification id 5.
        assertEquals(5, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(VoipReceiveActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void callStatisticsAreLoggedWithTheirLossRates() {
        List<String> logged = new ArrayList<>();
        // The writer at INFO level collects each message into the list; it is reset to null right
        // after logging so later tests do not append to it.
        LogWriter.setWriter(new BasePhoneLogWriter(ClientLogLevel.INFO) {
            @Override
            public void write(LogInfo info) {
                logged.add(info.getMsg());
            }
        });
        CallStatistics stats = new CallStatistics();
        stats.setRxDup(3);
        stats.setTxDup(4);
        stats.setRxLossRate(0.25f);
        stats.setTxLossRate(0.5f);
        LogTraceUtils.logCallStatistics(stats);
        LogWriter.setWriter(null);

        // The statistics line is the last message logged.
        String trace = logged.get(logged.size() - 1);
        // The trace is passed as the failure message. 0.25 and 0.5 are exact in binary floating
        // point, so they print without rounding.
        assertTrue(trace, trace.contains("rxLostRate=0.25") && trace.contains("txLostRate=0.5"));
    }
}
