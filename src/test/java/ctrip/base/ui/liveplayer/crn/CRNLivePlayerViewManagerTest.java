/*
 * Gets the live player view manager from the host's React Native package registry and drives it as
 * a page's component would. The first test builds a bridgeless React context whose UI manager is a
 * proxy handing out a recording event dispatcher, so every event the component sends is kept in a
 * list. With no live engine available, the play command fails, the cover stays visible and one
 * error status event is recorded. The second test creates the view directly, registers a status
 * listener and drops the view before playing, expecting a single need-stop status.
 */
package ctrip.base.ui.liveplayer.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import ctrip.base.ui.liveplayer.crn.event.LivePlayerStatusChangeEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import ctrip.android.bus.BusManager;
import ctrip.android.reactnative.CRNPackageRegistry;
import ctrip.base.ui.liveplayer.CTLivePlayerView;
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener;
import ctrip.business.crn.base.CRNInit;
import ctrip.foundation.FoundationContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import unnamed.BusRouter;

/** A React Native page's live player component, from the host's view managers, plays its stream; with no live engine here the start is refused and the cover comes back. */
@RunWith(RobolectricTestRunner.class)
// CRNInit's System.loadLibrary calls do nothing; the bridge's maps are the Java ones (no native library here)
@Config(instrumentedPackages = "ctrip.business.crn.base", shadows = CRNLivePlayerViewManagerTest.JavaArguments.class)
public class CRNLivePlayerViewManagerTest {

    /** Arguments' maps without React Native's native library. */
    @Implements(Arguments.class)
    public static class JavaArguments {
        @Implementation
        protected static WritableMap createMap() {
            // A plain Java map takes the place of the one React Native's native library would
            // back, so event data can be built here.
            return new JavaOnlyMap();
        }
    }

    @Test
    public void aPagesLivePlayerStartsItsStream() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        unnamed.CtripImageLoaderInitializer.initImageLoader(app); // as the app's start does
        // Bus and CRN are set up before the registry is asked for view managers, and this test
        // relies on finding the live player among them.
        BusManager.init(new BusRouter());
        CRNInit.initCRN();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FoundationContextHolder.correctCurrentActivity(page);
        // the page's bridgeless React context and its UI manager (React Native's host, not here): it hands the component's events to the page
        final List<Event> sent = new ArrayList<>();
        // Only dispatchEvent is recorded; every other method of the proxy returns null.
        final EventDispatcher dispatcher = (EventDispatcher) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventDispatcher.class}, (p, m, a) -> {
                    if (m.getName().equals("dispatchEvent")) sent.add((Event) a[0]);
                    return null;
                });
        // The UI manager answers getEventDispatcher with the recording dispatcher and null for
        // everything else, so it serves only event delivery.
        final UIManager uiManager = (UIManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UIManager.class}, (p, m, a) -> m.getName().equals("getEventDispatcher") ? dispatcher : null);
        // Reporting bridgeless and returning this UI manager as the Fabric one is how the
        // component's events reach the recording dispatcher in this test.
        ReactApplicationContext context = new ReactApplicationContext(app) {
            @Override
            public boolean isBridgeless() {
                return true;
            }

            @Override
            public UIManager getFabricUIManager() {
                return uiManager;
            }
        };

        ViewManager manager = null;
        // If several managers shared the name, the last one would be kept; the assertion needs
        // only one.
        for (ViewManager m : CRNPackageRegistry.getViewManagers(context)) {
            if ("CRNLivePlayerComponentView".equals(m.getName())) manager = m;
        }
        assertNotNull("the host has no live player component", manager);
        CRNLivePlayerViewManager live = (CRNLivePlayerViewManager) manager;
        // The themed context pairs the React context with the page activity as the view's context.
        CTLivePlayerView view = live.createViewInstance(new ThemedReactContext(context, page));
        live.setCrnParamData(view, "{\"url\":\"rtmp://live.example.com/app/stream1\",\"type\":\"live\",\"coverUrl\":\"https://example.com/cover.jpg\",\"liveId\":\"88\"}");
        live.receiveCommand(view, "play", JavaOnlyArray.of("")); // the component's play command carries one string
        shadowOf(Looper.getMainLooper()).idle();
        // With no live engine the start is refused: the view is not playing and its cover is
        // visible again.
        assertEquals(false, view.isPlaying());
        assertEquals(View.VISIBLE, view.coverView.getVisibility());
        // the page is told of the failed start
        assertEquals(1, sent.size());
        LivePlayerStatusChangeEvent event = (LivePlayerStatusChangeEvent) sent.get(0);
        assertEquals("onVideoPlayerStateChangedEvent", event.getEventName());
        // The event's data reports the status as error.
        assertEquals("error", event.data.getString("status"));
    }

    @Test
    public void aDroppedVideoThatIsNotPlayingIsStopped() {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        FoundationContextHolder.setApplication(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CRNLivePlayerViewManager live = new CRNLivePlayerViewManager();
        // A plain React context without the overrides; this test reads statuses from the listener,
        // not dispatched events.
        CTLivePlayerView view = live.createViewInstance(new ThemedReactContext(new ReactApplicationContext(app), page));
        live.setCrnParamData(view, "{\"url\":\"https://example.com/tour.mp4\",\"type\":\"video\"}");
        final List<Integer> statuses = new ArrayList<>();
        // Each status the controller reports is appended as an integer.
        view.getLivePlayerController().addOnPlayerStatusChangeListener(statuses::add);
        // the page goes away before the video was played: the component is dropped and its player released
        live.onDropViewInstance(view);
        // Exactly one status, need-stop, and nothing before it, because the player was never
        // started.
        assertEquals(Collections.singletonList(OnPlayerStatusChangeListener.PLAYER_STATE_NEED_STOP), statuses);
    }
}
