/*
 * Exposes the live player view to React Native under the name CRNLivePlayerComponentView and
 * creates one CTLivePlayerView per component. The view is released when React drops it. Commands
 * are forwarded to the generated delegate, and the play and stop callbacks start and stop the
 * view. The crnParamData prop carries a JSON string. It is parsed into CRNLivePlayerInitConfig,
 * turned into a muted player config applied to the view, and paired with a
 * VideoStreamRateTraceManager. A listener on the view's controller turns numeric player statuses
 * into names and sends them to JavaScript as onVideoPlayerStateChangedEvent through the Fabric
 * event dispatcher.
 */
package ctrip.base.ui.liveplayer.crn;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.CRNLivePlayerComponentViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNLivePlayerComponentViewManagerInterface;

import ctrip.base.ui.liveplayer.CTLivePlayerConfig;
import ctrip.base.ui.liveplayer.CTLivePlayerView;
import ctrip.base.ui.liveplayer.LivePlayerController;
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener;
import ctrip.base.ui.liveplayer.VideoStreamRateTraceManager;
import ctrip.base.ui.liveplayer.crn.event.LivePlayerStatusChangeEvent;
import ctrip.foundation.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = CRNLivePlayerViewManager.REACT_CLASS)
public class CRNLivePlayerViewManager extends SimpleViewManager<CTLivePlayerView> implements
        CRNLivePlayerComponentViewManagerInterface<CTLivePlayerView> {

    public static final String REACT_CLASS = "CRNLivePlayerComponentView";
    /**
     * Generated delegate that receiveCommand hands every command to; it is built with this manager
     * in the constructor.
     */
    private final ViewManagerDelegate<CTLivePlayerView> mDelegate;
    /**
     * Numeric ids that getCommandsMap returns for the "play" and "stop" command names.
     */
    private static final int PLAY = 1;
    private static final int STOP = 2;

    public CRNLivePlayerViewManager() {
        mDelegate = new CRNLivePlayerComponentViewManagerDelegate(this);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("play", PLAY);
        map.put("stop", STOP);
        return map;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Registers the direct event under the same name as
        // LivePlayerStatusChangeEvent.EVENT_NAME, so dispatched status events reach the matching
        // JS prop.
        return MapBuilder.of("onVideoPlayerStateChangedEvent",
                MapBuilder.of("registrationName", "onVideoPlayerStateChangedEvent"));
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public CTLivePlayerView createViewInstance(@NonNull ThemedReactContext c) {
        return new CTLivePlayerView(c);
    }

    @Override
    public void onDropViewInstance(@NonNull CTLivePlayerView view) {
        // Releases the player before the base class drops the view, so playback resources do not
        // outlive the component.
        view.release();
        super.onDropViewInstance(view);
    }

    @Override
    public void play(CTLivePlayerView view, String value) {
        // The command argument is ignored; play always just starts the view.
        view.startPlay();
    }

    @Override
    public void receiveCommand(@NonNull CTLivePlayerView view, String commandType, @Nullable ReadableArray args) {
        mDelegate.receiveCommand(view, commandType, args);
    }

    @ReactProp(name = "crnParamData")
    @Override
    public void setCrnParamData(CTLivePlayerView view, String value) {
        // A null prop leaves the view as it is.
        if (value == null) {
            return;
        }
        // While the view is playing, new params are ignored, so a prop change mid-playback neither
        // reconfigures nor restarts the stream.
        if (view.isPlaying()) {
            return;
        }
        CRNLivePlayerInitConfig config = JsonUtils.parse(value, CRNLivePlayerInitConfig.class);
        // Both url and type are required; if either is missing or empty, the view stays
        // unconfigured.
        if (config == null || TextUtils.isEmpty(config.url) || TextUtils.isEmpty(config.type)) {
            return;
        }

        // Any type other than exactly "video" falls back to the live config; for example, "Video"
        // or "vod" both become "live".
        CTLivePlayerConfig playerConfig = config.type.equals("video") ?
        CTLivePlayerConfig.newConfig("video") : CTLivePlayerConfig.newConfig("live");
        // Every player configured here starts muted, and renderMode is passed through from the
        // prop.
        playerConfig.playUrl(config.url).coverUrl(config.coverUrl).isMute(true).renderMode(config.renderMode).isCRNPlayer(true).apply(view);
        LivePlayerController livePlayerController = view.getLivePlayerController();

        // Stream tracing is tied to the live id, state, player type and cloud source from the same
        // JSON.
        VideoStreamRateTraceManager traceManager = new VideoStreamRateTraceManager(config.liveId, config.liveState, config.playerType, config.cloudSource);
        view.setTraceManager(traceManager);
        // Playback does not loop.
        livePlayerController.setLoop(false);
        // A new listener is added on every accepted crnParamData update.
        livePlayerController.addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
            @Override
            public void onPlayerStatusChange(int status) {
                String statusName = null;
                // Only statuses -1, 1, 2, 3 and 5 are forwarded; any other code leaves statusName
                // null and no event is sent.
                switch (status) {
                    case -1:
                        statusName = "error";
                        break;
                    case 5:
                        statusName = "finish";
                        break;
                    case 3:
                        statusName = "loading";
                        break;
                    case 2:
                        statusName = "play";
                        break;
                    case 1:
                        statusName = "firstFrame";
                        break;
                }
                if (statusName != null) {
                    WritableMap event = Arguments.createMap();
                    event.putString("status", statusName);
                    // The event goes through the Fabric UI manager; when the context has none, the
                    // status is dropped without notice.
                    ThemedReactContext themedReactContext = (ThemedReactContext) view.getContext();
                    UIManager uiManager = themedReactContext.getFabricUIManager();
                    if (uiManager != null) {
                        ((EventDispatcher) uiManager.getEventDispatcher()).dispatchEvent(new LivePlayerStatusChangeEvent(view.getId(), event));
                    }
                }
            }
        });
    }

    @Override
    public void stop(CTLivePlayerView view, String value) {
        // The command argument is ignored; stop always just stops the view.
        view.stopPlay();
    }
}
