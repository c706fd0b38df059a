/*
 * Exposes video-player actions to a React Native page: opening a full-screen player page, starting
 * and cancelling preloads, switching audio focus and reporting the global mute state. Options
 * arrive as ReadableMap and become either a params object or a JSONObject parsed from the map's
 * string form. fetchVideoMute is the only method that answers through the callback.
 */
package ctrip.business.plugin.crn.module;

import androidx.annotation.NonNull;

import com.facebook.fbreact.specs.NativeVideoPlayerSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.base.ui.videoplayer.page.CTVideoPlayerPagerManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;
import ctrip.business.plugin.task.VideoPlayerPluginTask;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

@ReactModule(name = NativeVideoPlayerModule.NAME)
public class NativeVideoPlayerModule extends NativeVideoPlayerSpec {
    public static final String NAME = "VideoPlayer";

    public NativeVideoPlayerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }


    @Override
    public void showVideoPlayer(ReadableMap params, final Callback callback) {
        // Nothing opens when conversion gives null; the page launches on the UI thread, and the
        // current activity is read there, when the runnable runs.
        final CTVideoPlayerPagerParams initParams = ReactJsonConverter.toObject(params, CTVideoPlayerPagerParams.class);
        if (initParams != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CTVideoPlayerPagerManager.openCTVideoPlayerActivity(getCurrentActivity(), initParams);
                }
            });
        }
    }

    @Override
    public void startPreload(ReadableMap options, Callback callback) {
        VideoPlayerPluginTask.startPreloadTask(getJSONObjectFromReadableMap(options));
    }

    @Override
    public void cancelAllPreload(ReadableMap params, Callback callback) {
        VideoPlayerPluginTask.cancelAllPreloadTask();
    }

    /**
     * 获取视频首帧图
     */
    @Override
    public void fetchVideoFristFrameImage(ReadableMap options, Callback callback) {

    }

    /**
     * Relies on the map's string form being JSON; any failure, including a null map, returns null
     * instead of throwing.
     */
    private static JSONObject getJSONObjectFromReadableMap(ReadableMap readableMap) {
        try {
            return new JSONObject(readableMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 音频焦点管理
     */
    @Override
    public void audioSessionActive(ReadableMap params, Callback callback) {
        try {
            // A null object or a missing or non-boolean "active" key throws, which is printed and
            // ignored, so audio focus stays as it was.
            if (getJSONObjectFromReadableMap(params).getBoolean("active")) {
                CTVideoPlayerAudioManager.requestAudioFocus();
            } else {
                CTVideoPlayerAudioManager.cancelAudioFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取设备的静音状态
     */
    @Override
    public void fetchVideoMute(ReadableMap params, Callback callback) {
        // Without a callback there is nothing to report, so the audio manager is not queried.
        if (callback == null) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("isMute", CTVideoPlayerAudioManager.isGlobalMute());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallbackHelper.invokeCallback(callback, CallbackHelper.createSuccessMap(), ReactJsonConverter.toWritableMap(data));

    }
}
