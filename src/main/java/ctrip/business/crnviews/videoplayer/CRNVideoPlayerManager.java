/*
 * Bridges a native video player view into React Native: it creates CRNCTVideoPlayerView instances,
 * turns JS commands into player calls, and reports player activity back to JS as direct events.
 * Commands reach receiveCommand, which logs them and hands them to the generated delegate. The
 * delegate calls the matching method here by name, and most of these methods parse a small JSON
 * string parameter. The crnParamData prop is parsed into a CRNVideoPlayerModel, copied field by
 * field into a CTVideoPlayerModel.Builder, and wired with listeners. Every outgoing event funnels
 * through sendEvent, which resolves the dispatcher from the view's React tag. The static startTime
 * is shared by all views.
 */
package ctrip.business.crnviews.videoplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewManagerDelegate;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.viewmanagers.CRNVideoPlayerViewManagerDelegate;
import com.facebook.react.viewmanagers.CRNVideoPlayerViewManagerInterface;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerMuteClickEvent;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerProgressChangedListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerRenderedFirstFrameListener;
import ctrip.base.ui.videoplayer.player.model.EnterFullScreenParams;
import ctrip.base.ui.videoplayer.player.model.FirstFrameInfo;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadManager;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerCacheResultCallback;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerCallbackEvent;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerFuncButtonClickEvent;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerMuteButtonClickEvent;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerPlayOrPauseEvent;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerProgressEvent;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerStateChangedEvent;
import ctrip.business.crnviews.videoplayer.event.OnVideoPlayerWindowModeChangeEvent;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under REACT_CLASS, so the module name and getName always agree.
 */
@ReactModule(name = CRNVideoPlayerManager.REACT_CLASS)
@ProguardKeep
public class CRNVideoPlayerManager extends SimpleViewManager<CRNCTVideoPlayerView>
        implements CRNVideoPlayerViewManagerInterface<CRNCTVideoPlayerView> {

    /**
     * JS code must reference the native component by exactly this name, because getName returns
     * it.
     */
    public static final String REACT_CLASS = "CRNVideoPlayerView";
    /**
     * Set to the current wall-clock milliseconds each time setCrnParamData parses a model
     * successfully; being static, it holds the value from whichever player view was configured
     * last.
     */
    public static long startTime;

    /**
     * Generated delegate that routes prop updates and commands by name to the interface methods of
     * this manager.
     */
    private final ViewManagerDelegate<CRNCTVideoPlayerView> mDelegate;

    public CRNVideoPlayerManager() {
        // Passing this lets the delegate call back into the command methods below.
        mDelegate = new CRNVideoPlayerViewManagerDelegate<>(this);
    }

    /**
     * Static entry point so code holding a manager reference can emit a named JSON callback for a
     * given view through the private path.
     */
    public static void sendCallbackEventFrom(CRNVideoPlayerManager videoPlayerManager, CRNCTVideoPlayerView ctVideoPlayer, String callbackName, JSONObject json){
        videoPlayerManager.sendCallbackEvent(ctVideoPlayer, callbackName, json);
    }

    private void sendCallbackEvent(CRNCTVideoPlayerView ctVideoPlayer, String callbackName, JSONObject json){
        // The surface id and the view's tag address the event to this view; the callback name and
        // JSON travel as its payload.
        OnVideoPlayerCallbackEvent callbackEvent = new OnVideoPlayerCallbackEvent(UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(), callbackName, json);
        sendEvent(ctVideoPlayer, callbackEvent);
    }
    
    
    /**
     * Static entry point for emitting an already-built event through the same guarded dispatch
     * used internally.
     */
    public static void sendEventFrom(CRNVideoPlayerManager videoPlayerManager, CRNCTVideoPlayerView ctVideoPlayer, Event event){
        videoPlayerManager.sendEvent(ctVideoPlayer, event);
    }

    private void sendEvent(CRNCTVideoPlayerView ctVideoPlayer, Event event){
        // Events are dropped silently when the view is null or its context is not a ReactContext,
        // since no dispatcher can be resolved then.
        if(ctVideoPlayer != null && ctVideoPlayer.getContext() != null && ctVideoPlayer.getContext() instanceof ReactContext){
            // -1 is View.NO_ID, meaning the view has no React tag yet, so there would be no target
            // for the event.
            if(ctVideoPlayer.getId() == -1){
                return;
            }
            // The dispatcher is looked up from the tag, so it matches the UI manager that owns
            // this view.
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag(
                    (ReactContext) ctVideoPlayer.getContext(), ctVideoPlayer.getId());
            // If no dispatcher is found, the event is discarded rather than raising an error.
            if(dispatcher != null){
                dispatcher.dispatchEvent(event);
            }
        }
    }

    @Override
    @Nullable
    public ViewManagerDelegate<CRNCTVideoPlayerView> getDelegate() {
        return mDelegate;
    }

    /**
     * Each entry maps a native event name to the JS prop that receives it as a direct event; the
     * names must match what the event classes report.
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> map =
                MapBuilder.<String, Object>builder()
                        .put("onFuncButtonClickCallback", MapBuilder.of("registrationName", "onFuncButtonClickCallback"))
                        .put("onWindowModeChangedEvent", MapBuilder.of("registrationName", "onWindowModeChangedEvent"))
                        .put("onVideoPlayerStateChangedEvent", MapBuilder.of("registrationName", "onVideoPlayerStateChangedEvent"))
                        .put("onMuteButtonClickCallback", MapBuilder.of("registrationName", "onMuteButtonClickCallback"))
                        .put("onPlayOrPauseClickCallback", MapBuilder.of("registrationName", "onPlayOrPauseClickCallback"))
                        .put("onPlayProgressClickCallback", MapBuilder.of("registrationName", "onPlayProgressClickCallback"))
                        .put("onVideoPlayerCacheResultCallback", MapBuilder.of("registrationName", "onVideoPlayerCacheResultCallback"))

                        .build();
        // Added after build alongside the seven entries above, giving eight registered event names
        // in all.
        map.putAll(MapBuilder.of("onCallback", MapBuilder.of("registrationName", "onCallback")));
        return map;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 静音
     * */
    @Override
    public void changeMute(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // A null or empty param leaves the mute state unchanged.
        if (param == null || param.length() == 0) return;

        try {
            // For example, {"mute":true} mutes the player; malformed JSON or a non-boolean value
            // is swallowed and nothing changes.
            JSONObject params = new JSONObject(param);
            if (params.has("mute")) {
                ctVideoPlayer.setVolumeMute(params.getBoolean("mute"));
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void channelMethod(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Any exception from parsing or from the helper is swallowed, so a bad request does
        // nothing.
        try {
            JSONObject json = new JSONObject(param);
            // optString yields an empty string for a missing key; a nested object under "param" is
            // passed on as its JSON text.
            String method = json.optString("method");
            String params = json.optString("param");
            CRNVideoPlayerChannelMethodHelper.channelMethod(ctVideoPlayer, method, params);
        } catch (Exception ignored) {

        }
    }

    @NonNull
    @Override
    public CRNCTVideoPlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // Each React instance of the component gets its own player view bound to the themed
        // context.
        return new CRNCTVideoPlayerView(reactContext);
    }

    /**
     * 进入全屏模式
     * */
    @Override
    public void enterFullScreen(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // The parsed params are passed through only when mode is exactly "landscape"; a null
        // result or any other mode falls back to the no-argument fullscreen call.
        EnterFullScreenParams params = CRNVideoPlayerUtil.parseObjectFromJsonString(param, EnterFullScreenParams.class);
        if (params != null && "landscape".equals(params.mode)) {
            ctVideoPlayer.enterFullScreen(params);
        } else {
            ctVideoPlayer.enterFullScreen();
        }
    }

    /**
     * 退出全屏模式
     * */
    @Override
    public void exitFullScreen(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Leaving fullscreen means switching back to embed mode; the param is ignored.
        ctVideoPlayer.enterEmbedMode();
    }

    @Override
    public void hideLockMenuInEmbed(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Same pattern as changeMute: {"hide":true} hides the lock menu, while empty or malformed
        // input changes nothing.
        if (param == null || param.length() == 0) return;

        try {
            JSONObject paramsJson = new JSONObject(param);
            if (paramsJson.has("hide")) {
                ctVideoPlayer.hideLockMenuInEmbed(paramsJson.getBoolean("hide"));
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onBackPressed(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Forwards the back press to the view; the param is ignored.
        ctVideoPlayer.onBackPressed();
    }

    // View 被销毁时 回调
    @Override
    public void onDropViewInstance(CRNCTVideoPlayerView ctVideoPlayer) {
        // The view releases its player resources before the base class drops the instance.
        if(ctVideoPlayer != null){
            ctVideoPlayer.onDestroyView();
        }
        super.onDropViewInstance(ctVideoPlayer);
    }

    @Override
    public void pause(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // The param is ignored.
        ctVideoPlayer.pause();
    }

    /**
     * 播放or恢复播放
     * */
    @Override
    public void play(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        try {
            // Defaults to false, so a missing or empty param takes the normal play path.
            boolean ignoreTips = false;
            if (param != null && param.length() > 0) {
                // Malformed JSON throws here and is caught below, so neither play variant runs.
                JSONObject paramsJson = new JSONObject(param);
                if (paramsJson.has("ignoreTips")) {
                    ignoreTips = paramsJson.getBoolean("ignoreTips");
                }
            }

            if (ignoreTips) {
                // With {"ignoreTips":true}, playback goes through ignoreTipsPlay instead of play.
                ctVideoPlayer.ignoreTipsPlay();
            } else {
                ctVideoPlayer.play();
            }
        } catch (Exception ignored) {
            
        }
    }

    /**
     * 播放速度
     * */
    @Override
    public void rate(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Starting at 0 means input without a rate key ends up doing nothing.
        float rate = 0f;
        // This method parses with fastjson rather than org.json like the other commands.
        com.alibaba.fastjson.JSONObject params = JSON.parseObject(param);
        if (params != null && !params.isEmpty() && params.containsKey("rate")) {
            rate = params.getFloat("rate");
        }
        // Only positive rates are applied: {"rate":1.5} sets speed 1.5, while {"rate":0} or a
        // negative value is ignored.
        if (rate > 0) {
            ctVideoPlayer.setSpeed(rate);
        }
    }

    /**
     * Every command name is logged with the view's log base map before dispatch, including names
     * the delegate does not handle.
     */
    @Override
    public void receiveCommand(@NonNull CRNCTVideoPlayerView ctVideoPlayer, String commandId, @Nullable ReadableArray args) {
        // 记录下当前的命令
        CTVideoPlayerLogUtil.logMethodCall(commandId, true, ctVideoPlayer.getLogBaseMap());
        // The delegate selects the interface method by commandId and unpacks args for it.
        mDelegate.receiveCommand(ctVideoPlayer, commandId, args);
    }

    @Override
    public void release(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Forwards to the view; the param is ignored.
        ctVideoPlayer.release();
    }

    @Override
    public void replay(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // Forwards to the view; the param is ignored.
        ctVideoPlayer.replay();
    }

    @Override
    public void reset(CRNCTVideoPlayerView ctVideoPlayer) {
        // Unlike the other commands, this one takes no param.
        ctVideoPlayer.reset();
    }

    /**
     * 播放时间
     * */
    @Override
    public void seekto(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        try {
            if (param != null && param.length() > 0) {
                JSONObject paramsJson = new JSONObject(param);
                if (paramsJson.has("time")) {
                    double timeSeconds = paramsJson.getDouble("time");
                    // Seconds are converted to milliseconds and truncated: {"time":12.3456} gives
                    // 12345.6, which becomes 12345 ms.
                    ctVideoPlayer.seekToPosition((long)(timeSeconds * 1000));
                }
            }
        } catch (Exception ignored) {
            
        }

    }

    /**
    * 播放视频配置参数
    * */
    @Override
    @ReactProp(name = "crnParamData")
    public void setCrnParamData(CRNCTVideoPlayerView ctVideoPlayer, String paramData) {
        // 记录下页面的param参数
        try {
            // The raw prop is traced before parsing, so null or unparsable data is still recorded;
            // null is logged as an empty string.
            Map<String, String> params = new HashMap<>();
            params.put("param_data", paramData == null ? "" : paramData);
            // Logging failures are swallowed so they cannot block player setup.
            VideoPlayerLogApiProvider.logTrace("o_platform_video_crn_param", params);
        } catch (Exception ignored){

        }

        // A null prop configures nothing, and the view keeps its previous model.
        if(paramData == null){
            return;
        }
        // A parse result of null stops setup here, before any listener is attached.
        CRNVideoPlayerModel crnVideoPlayerModel = JsonUtils.parse(paramData, CRNVideoPlayerModel.class);
        if (crnVideoPlayerModel == null) {
            return;
        }

        // The lifecycle listener is added when either the model flag or the global config switch
        // is on.
        if(crnVideoPlayerModel.followContainerLifecycle || CTVideoPlayerMCDConfig.followContainerLifecycle()){
            ctVideoPlayer.addLifecycleListener();
        }

        // A fresh builder on each update means settings from an earlier prop value are not carried
        // over unless they are sent again.
        CTVideoPlayerModel.Builder builder = new CTVideoPlayerModel.Builder();
        startTime = System.currentTimeMillis();
            
        // These string fields are copied unconditionally, so a missing field is passed to the
        // builder as null.
        builder.setVideoUrl(crnVideoPlayerModel.videoUrl);
        builder.setCoverImageUrl(crnVideoPlayerModel.coverImageUrl);
        builder.setDescribeText(crnVideoPlayerModel.describeText);
        builder.setFunctionEntryText(crnVideoPlayerModel.functionEntryText);
        builder.setEntrySchemaUrl(crnVideoPlayerModel.entrySchemaUrl);
        builder.setBizType(crnVideoPlayerModel.bizType);
            
        builder.setHideLoading(crnVideoPlayerModel.isHideLoading);
        builder.setBgColorString(crnVideoPlayerModel.bgColorString);

        // Nullable wrapper fields like this one are set only when present, leaving the builder's
        // own default otherwise.
        if (crnVideoPlayerModel.isShowWifiTipsEveryTime != null) {
            builder.setIsShowWifiTipsEveryTime(crnVideoPlayerModel.isShowWifiTipsEveryTime);
        }

        // Only "0", "1", "5" and "6" are mapped; any other string, such as "2", leaves the builder
        // default in place.
        if (crnVideoPlayerModel.controlStyle != null) {
            if ("0".equals(crnVideoPlayerModel.controlStyle)) {
                builder.setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.NOMAL_STYLE);
            } else if ("1".equals(crnVideoPlayerModel.controlStyle)) {
                builder.setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE);
            } else if ("5".equals(crnVideoPlayerModel.controlStyle)) {
                builder.setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE);
            } else if ("6".equals(crnVideoPlayerModel.controlStyle)) {
                builder.setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_BARE);
            }
        }

        // "1" selects the progress-only style, and any other non-null value explicitly clears the
        // embed style to null.
        if (crnVideoPlayerModel.controlStyleInEmbed != null) {
            if ("1".equals(crnVideoPlayerModel.controlStyleInEmbed)) {
                builder.setPlayerControlStyleInEmbed(CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE);
            } else {
                builder.setPlayerControlStyleInEmbed(null);
            }
        }

        if(crnVideoPlayerModel.isNotLooping != null){
            builder.setIsNotLooping(crnVideoPlayerModel.isNotLooping);
        }

        if(crnVideoPlayerModel.isFullScreenEmbed != null){
            builder.setIsFullScreenEmbed(crnVideoPlayerModel.isFullScreenEmbed);
        }

        if(crnVideoPlayerModel.isShowOperationMenuFirstIn != null){
            builder.setIsShowOperationMenuFirstIn(crnVideoPlayerModel.isShowOperationMenuFirstIn);
        }

        if(crnVideoPlayerModel.topOffsetY != null){
            builder.setTopOffsetY(crnVideoPlayerModel.topOffsetY);
        }

        if (crnVideoPlayerModel.isOffsetStatusBarInFullScreenAndroid != null) {
            builder.setIsOffsetStatusBarInFullScreen(crnVideoPlayerModel.isOffsetStatusBarInFullScreenAndroid);
        }

        // "1" enables online caching and any other non-null value disables it. The result feeds
        // needDownloadCallback below.
        if(crnVideoPlayerModel.cacheType != null){
            if ("1".equals(crnVideoPlayerModel.cacheType)) {
                builder.setCacheType(CTVideoPlayerModel.CacheTypeEnum.ONLINE_CACHE);
            } else {
                builder.setCacheType(CTVideoPlayerModel.CacheTypeEnum.ONLINE_NO_CACHE);
            }
        }

        if(crnVideoPlayerModel.isHideMuteBtnInEmbed != null){
            builder.setHideMuteBtnInEmbed(crnVideoPlayerModel.isHideMuteBtnInEmbed);
        }
            
        // "1" places the function entry on the left; any other non-null value centers it.
        if(crnVideoPlayerModel.funcEntryStyle != null){
            if ("1".equals(crnVideoPlayerModel.funcEntryStyle)) {
                builder.setFuncEntryStyle(CTVideoPlayerModel.FuncEntryStyleEnum.LEFT);
            } else {
                builder.setFuncEntryStyle(CTVideoPlayerModel.FuncEntryStyleEnum.CENTER);
            }
        }

        // "0", "1" and "2" select fit, fill and dynamic fill; other values leave the builder
        // default.
        if (crnVideoPlayerModel.scalingModeInEmbed != null) {
            if ("0".equals(crnVideoPlayerModel.scalingModeInEmbed)) {
                builder.setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FIT);
            } else if ("1".equals(crnVideoPlayerModel.scalingModeInEmbed)) {
                builder.setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL);
            } else if ("2".equals(crnVideoPlayerModel.scalingModeInEmbed)) {
                builder.setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_DYNAMIC_FILL);
            }
        }

        if (crnVideoPlayerModel.isMute != null) {
            builder.setIsMute(crnVideoPlayerModel.isMute);
        }

        if (crnVideoPlayerModel.isLive != null) {
            builder.setIsLive(crnVideoPlayerModel.isLive);
        }
        
        if (crnVideoPlayerModel.videoLengthUBTExtra != null) {
            builder.setVideoLengthUBTExtra(crnVideoPlayerModel.videoLengthUBTExtra);
        }
        
        // An empty or null map is skipped. Otherwise the entries are copied into a new map, so the
        // builder holds its own instance rather than the parsed model's map.
        if(crnVideoPlayerModel.logExtra != null && crnVideoPlayerModel.logExtra.size() > 0){
            Map<String,String> stringMap = new HashMap<>();
            for(String key: crnVideoPlayerModel.logExtra.keySet()){
                String value = crnVideoPlayerModel.logExtra.get(key);
                stringMap.put(key, value);
            }
            builder.setLogExtra(stringMap);
        }

        if (crnVideoPlayerModel.coverImageMode != null) {
            if ("1".equals(crnVideoPlayerModel.coverImageMode)) {
                builder.setCoverImageMode(CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY);
            } else {
                builder.setCoverImageMode(null);
            }
        }

        if (crnVideoPlayerModel.autoHiddenTimeInterval != null) {
            builder.setAutoHiddenTimeInterval(crnVideoPlayerModel.autoHiddenTimeInterval);
        }

        if (crnVideoPlayerModel.noUnifiedMute != null) {
            builder.setNoUnifiedMute(crnVideoPlayerModel.noUnifiedMute);
        }

        if (crnVideoPlayerModel.isCustomMute != null) {
            builder.setIsCustomMute(crnVideoPlayerModel.isCustomMute);
        }

        if (crnVideoPlayerModel.isCustomMute != null) {
            builder.setIsCustomMute(crnVideoPlayerModel.isCustomMute);
        }

        // Only the value 1 selects always-on; 0, other numbers or null leave the builder default.
        if (crnVideoPlayerModel.keepScreenOnType != null && crnVideoPlayerModel.keepScreenOnType == 1) {
            builder.setKeepScreenOnType(CTVideoPlayerModel.KeepScreenOnType.KEEP_SCREEN_ON_ALWAYS);
        }

        if (crnVideoPlayerModel.isHideSwitchScreenBtn != null) {
            builder.setIsHideSwitchScreenBtn(crnVideoPlayerModel.isHideSwitchScreenBtn);
        }

        if (crnVideoPlayerModel.isShowRateBtn != null) {
            builder.setShowRateBtn(crnVideoPlayerModel.isShowRateBtn);
        }

        if (crnVideoPlayerModel.isLongTapRate != null) {
            builder.setLongTapRate(crnVideoPlayerModel.isLongTapRate);
        }

        // The list object is passed as is, without copying.
        if (crnVideoPlayerModel.rateList != null) {
            builder.setRateList(crnVideoPlayerModel.rateList);
        }

        if (crnVideoPlayerModel.videoMetadata != null) {
            builder.setVideoMetadata(crnVideoPlayerModel.videoMetadata);
        }

        if (crnVideoPlayerModel.customAudioSession != null) {
            builder.setCustomAudioSession(crnVideoPlayerModel.customAudioSession);
        }

        // Each override calls super and then emits the matching direct event. The view reference
        // is captured here, so its tag is read when the event fires, not when the listener is
        // built.
        builder.setCtVideoPlayerEvent(new CTVideoPlayerEvent(){
            @Override
            public void onFunctionButtonClick() {
                super.onFunctionButtonClick();
                OnVideoPlayerFuncButtonClickEvent clickEvent = new OnVideoPlayerFuncButtonClickEvent(
                        UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(),
                        new WritableNativeMap());

                sendEvent(ctVideoPlayer, clickEvent);
            }

            @Override
            public void onPlayerStateChanged(String stateName) {
                super.onPlayerStateChanged(stateName);
                // Null state names produce no event.
                if(stateName != null){
                    OnVideoPlayerStateChangedEvent stateChangedEvent = new OnVideoPlayerStateChangedEvent(
                            UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(), stateName);

                    sendEvent(ctVideoPlayer, stateChangedEvent);
                }
            }

            @Override
            public void onProgressChanged(long currentTime, long totalTime) {
                super.onProgressChanged(currentTime, totalTime);
                // Milliseconds become seconds as doubles: 1500 ms current and 60000 ms total are
                // sent as 1.5 and 60.0.
                OnVideoPlayerProgressEvent progressEvent = new OnVideoPlayerProgressEvent(
                        UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(),
                        (double)currentTime / 1000.0, (double)totalTime / 1000.0);

                sendEvent(ctVideoPlayer, progressEvent);

            }

            @Override
            public void onVideoPlayerPlayOrPauseClick(boolean isPlay) {
                super.onVideoPlayerPlayOrPauseClick(isPlay);
                OnVideoPlayerPlayOrPauseEvent playPauseEvent = new OnVideoPlayerPlayOrPauseEvent(
                        UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(), isPlay);

                sendEvent(ctVideoPlayer, playPauseEvent);
            }

            @Override
            public void onWindowModeChanged(String windowMode) {
                super.onWindowModeChanged(windowMode);
                // Null window modes produce no event.
                if(windowMode != null){
                    OnVideoPlayerWindowModeChangeEvent windowModeChangeEvent = new OnVideoPlayerWindowModeChangeEvent(
                            UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(), windowMode);

                    sendEvent(ctVideoPlayer, windowModeChangeEvent);
                }
            }
        });

        // The mute listener is installed on the view directly rather than through the model.
        ctVideoPlayer.setCTVideoPlayerMuteClickEvent(new CTVideoPlayerMuteClickEvent() {
            @Override
            public void onChanged(boolean state) {
                super.onChanged(state);
                OnVideoPlayerMuteButtonClickEvent muteButtonClickEvent = new OnVideoPlayerMuteButtonClickEvent(
                        UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(), state);

                sendEvent(ctVideoPlayer, muteButtonClickEvent);
            }
        });

        ctVideoPlayer.setVideoPlayerProgressChangedListener(new OnVideoPlayerProgressChangedListener() {
            @Override
            public void onProgressChanged(long currentPosition, long totalTime, long bufferedPosition) {
                // Buffered position is sent in seconds, so 2500 ms becomes 2.5. If the put fails,
                // the callback is still sent, just without the field.
                JSONObject bufferCallObj = new JSONObject();
                try {
                    bufferCallObj.put("bufferedTime", (double)bufferedPosition / 1000.0);
                } catch (JSONException ignored) {

                }
                // Sent through the generic named-callback event under the name
                // "onPlayBufferCallback".
                sendCallbackEvent(ctVideoPlayer, "onPlayBufferCallback", bufferCallObj);
            }
        });

        ctVideoPlayer.setOnVideoPlayerRenderedFirstFrameListener(new OnVideoPlayerRenderedFirstFrameListener() {
            @Override
            public void onRenderedFirstFrame(FirstFrameInfo frameInfo) {
                // The frame info is not forwarded; JS receives only the callback name with an
                // empty object.
                sendCallbackEvent(ctVideoPlayer, "onRenderedFirstFrameCallback", new JSONObject());
            }
        });
            
        // Built only after every setter and the event adapter are applied, so the model reflects
        // the whole prop.
        CTVideoPlayerModel ctVideoPlayerModel = builder.build();
        
        // App 设置的是否需要预下载回调 视频
        boolean needDownloadCallback = (CTVideoPlayerMCDConfig.alwaysCRNAddDownloadCallback() || ctVideoPlayerModel.getCacheTypeEnum() != CTVideoPlayerModel.CacheTypeEnum.ONLINE_NO_CACHE && ctVideoPlayerModel.getIsLive());
        // Without a video URL no download callback is registered, whatever the flags say.
        if(!TextUtils.isEmpty(ctVideoPlayerModel.getVideoUrl()) && needDownloadCallback){
            ctVideoPlayer.addVideoCacheDownloadCallback(ctVideoPlayerModel.getVideoUrl(), new CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(String downloadUrl) {
                    // Only success is reported, always with the value true; onError above emits
                    // nothing.
                    OnVideoPlayerCacheResultCallback resultCallback = new OnVideoPlayerCacheResultCallback(
                            UIManagerHelper.getSurfaceId(ctVideoPlayer), ctVideoPlayer.getId(), true);

                    sendEvent(ctVideoPlayer, resultCallback);
                }
            });
        }
       
        // Applies the model to the view last, once all listeners above are attached.
        ctVideoPlayer.setPlayerParams(true, ctVideoPlayerModel);

    }

    /**
     * 是否在嵌入模式下显示进度条
     * */
    @Override
    public void showProgressInEmbed(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        try {
            if (param != null && param.length() > 0) {
                JSONObject paramsJson = new JSONObject(param);
                if (paramsJson.has("show")) {
                    // For example, {"show":false} hides the embed progress bar; empty or malformed
                    // input changes nothing.
                    ctVideoPlayer.showProgressInEmbed(paramsJson.getBoolean("show"));
                }
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void switchToBackgroundPause(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // The param is ignored and null is passed to the view.
        ctVideoPlayer.switchToBackgroundPause(null);
    }

    @Override
    public void switchToForegroundPlay(CRNCTVideoPlayerView ctVideoPlayer, String param) {
        // The param is ignored and null is passed to the view.
        ctVideoPlayer.switchToForeground(null);
    }
}
