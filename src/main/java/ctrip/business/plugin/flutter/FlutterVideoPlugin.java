/*
 * Exposes video player controls to Flutter under the plugin name "TripVideoPlayer": audio focus,
 * the global mute flag and opening the full video player page. Each method reads its argument from
 * the JSON object and calls CTVideoPlayerAudioManager or CTVideoPlayerPagerManager; fetchVideoMute
 * is the only one that replies through result.
 */
package ctrip.business.plugin.flutter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;

import ctrip.android.flutter.callnative.CTBaseFlutterPlugin;
import ctrip.android.flutter.callnative.CTFlutterPluginMethod;
import ctrip.base.ui.videoplayer.page.CTVideoPlayerPagerManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class FlutterVideoPlugin extends CTBaseFlutterPlugin{

    @Override
    public String getPluginName() {
        return "TripVideoPlayer";
    }

    @CTFlutterPluginMethod
    public void audioSessionActive(Activity activity, FlutterEngine flutterEngine, JSONObject jsonObject, final MethodChannel.Result result) {
        try {
            // true requests audio focus and false gives it up; a missing "active" key or a null
            // argument throws, is caught and printed, and neither call is made.
            if(jsonObject.getBoolean("active")){
                CTVideoPlayerAudioManager.requestAudioFocus();
            }else{
                CTVideoPlayerAudioManager.cancelAudioFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @CTFlutterPluginMethod
    public void fetchVideoMute(Activity activity, FlutterEngine flutterEngine, JSONObject jsonObject, final MethodChannel.Result result) {
        if (null != result) {
            JSONObject ret = new JSONObject();
            try {
                // If the put fails, the error is printed and the reply is still sent, just without
                // the isMute key.
                ret.put("isMute",CTVideoPlayerAudioManager.isGlobalMute());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.success(ret);
        }
    }

    @CTFlutterPluginMethod
    public void saveGlobaMuteStatus(Activity activity, FlutterEngine flutterEngine, JSONObject jsonObject, final MethodChannel.Result result) {
        try{
            // As with audioSessionActive, a missing isMute key or a null argument throws before
            // the call, so the stored status is left unchanged.
            CTVideoPlayerAudioManager.saveGlobaMuteStatus(jsonObject.getBoolean("isMute"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @CTFlutterPluginMethod
    public void showVideoPlayer(Activity activity, FlutterEngine flutterEngine, JSONObject jsonObject, final MethodChannel.Result result) {
        CTVideoPlayerPagerParams model = null;
        try {
            model = JSON.parseObject(jsonObject.toString(), CTVideoPlayerPagerParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player page opens only when parsing produced a model; otherwise the call does
        // nothing and sends no reply.
        if(model != null){
            CTVideoPlayerPagerManager.openCTVideoPlayerActivity(activity, model);
        }
    }
}
