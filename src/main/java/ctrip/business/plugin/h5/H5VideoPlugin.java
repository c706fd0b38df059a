/*
 * Lets web pages drive native video playback: toggle audio focus, read or store the global default
 * mute flag, and open the video player page. Each call parses its command string into an
 * H5URLCommand; only fetchVideoMute answers through callBackToH5, while the other methods act
 * without replying and only log errors.
 */
package ctrip.business.plugin.h5;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import ctrip.android.view.h5.plugin.H5Plugin;
import ctrip.android.view.h5.plugin.H5URLCommand;
import ctrip.base.ui.videoplayer.page.CTVideoPlayerPagerManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.business.plugin.model.CTVideoPlayerPagerParams;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频的插件
 */
public class H5VideoPlugin extends H5Plugin {

    public String TAG = "VideoPlayer_a";


    //设置AudioSession
    @JavascriptInterface
    public void audioSessionActive(String comm) {
        H5URLCommand h5URLCommand = new H5URLCommand(comm);
        try {
            JSONObject argu = h5URLCommand.getArgumentsDict();
            // A null dictionary or a missing or non-boolean "active" throws inside the try, so
            // neither focus call runs and nothing is reported back.
            if (argu.getBoolean("active")) {
                CTVideoPlayerAudioManager.requestAudioFocus();
            } else {
                CTVideoPlayerAudioManager.cancelAudioFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取视频默认是否静音
    @JavascriptInterface
    public void fetchVideoMute(String comm) {
        H5URLCommand h5URLCommand = new H5URLCommand(comm);
        JSONObject result = new JSONObject();
        try {
            // Arguments are ignored; the reply is {"isMute":true} or {"isMute":false} under the
            // command's callback tag.
            result.put("isMute", CTVideoPlayerAudioManager.isGlobalMute());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callBackToH5(h5URLCommand.getCallbackTagName(), result);
    }

    //保存视频默认静音状态
    @JavascriptInterface
    public void saveGlobaMuteStatus(String comm) {
        H5URLCommand h5URLCommand = new H5URLCommand(comm);
        JSONObject argu = h5URLCommand.getArgumentsDict();
        try {
            // A null dictionary or missing "isMute" is caught here, so the save call is skipped.
            CTVideoPlayerAudioManager.saveGlobaMuteStatus(argu.getBoolean("isMute"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void showVideoPlayer(String comm) {
        H5URLCommand h5URLCommand = new H5URLCommand(comm);
        JSONObject argu = h5URLCommand.getArgumentsDict();
        CTVideoPlayerPagerParams params = null;
        try {
            // fastjson maps the whole dictionary onto CTVideoPlayerPagerParams; a null dictionary
            // throws, params stays null and no page opens.
            params = JSON.parseObject(argu.toString(), CTVideoPlayerPagerParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (params != null) {
            final CTVideoPlayerPagerParams finalParams = params;
            // The activity is opened on the UI thread, and h5Activity is read when the runnable
            // runs rather than when the call arrives.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CTVideoPlayerPagerManager.openCTVideoPlayerActivity(h5Activity, finalParams);
                }
            });
        }
    }
}
