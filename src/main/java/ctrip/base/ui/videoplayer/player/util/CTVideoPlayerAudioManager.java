/*
 * Keeps the app-wide mute choice in a private SharedPreferences file with an in-memory cache, and
 * falls back to the system stream volume when nothing is stored. It also requests and abandons
 * transient audio focus. Both focus calls pass a null listener, so no focus-change callback is
 * registered.
 */
package ctrip.base.ui.videoplayer.player.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.foundation.FoundationContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频管理类
 */
public class CTVideoPlayerAudioManager {

    /**
     * Null until saveGlobaMuteStatus runs in this process; after that, isGlobalMute answers from
     * it and no longer reads the preferences.
     */
    public static Boolean cachedGlobalMute;

    //是否显示过极端音量提示
    public static boolean hasShowVolumeTips;

    //保存全局静音状态
    public static void saveGlobaMuteStatus(boolean isOn) {

        cachedGlobalMute = isOn;

        SharedPreferences.Editor editor = getMutePreferences().edit();
        if (isOn) {
            editor.putString("sp_key_muteStatus", "1");
        } else {
            // Writing null removes the key, so a later cold read finds nothing and defers to the
            // system volume.
            editor.putString("sp_key_muteStatus", null);
        }
        // commit writes synchronously on the calling thread.
        editor.commit();

    }

    public static SharedPreferences getMutePreferences() {
        return FoundationContextHolder.context.getSharedPreferences("sp_name_video_player_mute", Context.MODE_PRIVATE);
    }

    //是否全局静音
    public static boolean isGlobalMute() {

        if (cachedGlobalMute != null) {
            return cachedGlobalMute.booleanValue();
        }

        String status = getMutePreferences().getString("sp_key_muteStatus", null);
        if (TextUtils.isEmpty(status)) {
            return isSystemMute();
        }

        return "1".equals(status);

    }

    //获取系统是否是静音状态
    public static boolean isSystemMute() {
        try {
            AudioManager manager = (AudioManager) FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            // A system-stream volume of zero counts as muted, and a failure to reach the audio
            // service is also treated as muted.
            if (manager.getStreamVolume(AudioManager.STREAM_SYSTEM) <= 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    //请求音频焦点
    public static void requestAudioFocus() {

        try {
            AudioManager manager = (AudioManager) FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            int result = manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            Map tags = new HashMap();
            tags.put("requestAudioFocusResult", result);
            // InBackground is true when the foundation's activity count is below one.
            tags.put("InBackground", FoundationContextHolder.getActivityCount() < 1);
            VideoPlayerLogApiProvider.logDevTrace("o_platform_video_request_audio", tags);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //释放焦点
    public static void cancelAudioFocus() {
        try {
            AudioManager manager = (AudioManager) FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE);
            manager.abandonAudioFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
