/*
 * Pauses ordinary players when a player tagged VIDEO_FLOAT_WINDOW starts playing, using play and
 * pause messages sent over CtripEventCenter. Each player broadcasts its state under
 * playStateEventName through sentGlobalPlayStateForFloatingWindow. Unless the MCD mutex switch is
 * off, each player also listens on that same name, so handleStateEvent can pause it. onReleaseCall
 * sends a final pause and removes the subscription.
 */
package ctrip.base.ui.videoplayer.player.helper;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CTVideoPlayerFloatingWindowHelper {
    public static String playStateEventName = "CTPlatformPlayerPlayStateEvent";
    public CTVideoPlayer player;
    /**
     * Stays null when the mutex observer is switched off; onReleaseCall checks it before
     * unregistering.
     */
    public String registrationId;

    /**
     * Posts the mute broadcast to the UI thread; if put fails, the empty object is sent anyway.
     */
    public static void setMessageWhenMuteCall(final boolean isMute) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("mute", isMute);
                } catch (JSONException e) {
                }
                CtripEventCenter.getInstance().sendMessage("CTVideoPlayerMuteStateChangeEvent", jsonObject);
            }
        });
    }

    public CTVideoPlayerFloatingWindowHelper(CTVideoPlayer ctVideoPlayer) {
        this.player = ctVideoPlayer;
        if (!CTVideoPlayerMCDConfig.isMCDCloseMutexObserver()) {
            this.registrationId = UUID.randomUUID().toString();
            CtripEventCenter.getInstance().register(this.registrationId, playStateEventName, new CtripEventCenter.OnInvokeResponseCallback() {
                @Override // ctrip.android.basebusiness.eventbus.CtripEventCenter.OnInvokeResponseCallback
                public void invokeResponseCallback(String event, JSONObject args) {
                    CTVideoPlayerFloatingWindowHelper.this.handleStateEvent(args);
                }
            });
        }
    }

    public final boolean isPausedOrStopped() {
        // True when the player is force-paused or getCurrentState() returns 4; such a player is
        // not paused again.
        return this.player.isForcePauseStatus() || this.player.getCurrentState() == 4;
    }

    /**
     * A missing state or tag becomes null through optString's fallback, and the player is then
     * left alone. A player's own broadcasts also arrive here but never pause it, because the
     * sender must carry the floating tag and the receiver must not.
     */
    public final void handleStateEvent(JSONObject args) {
        String state = null;
        String tag = null;
        try {
            state = args.optString("state", null);
            tag = args.optString("tag", null);
        } catch (Exception e) {
        }
        if (state != null && "VIDEO_FLOAT_WINDOW".equals(tag) && !"VIDEO_FLOAT_WINDOW".equals(this.player.getTag()) && "play".equals(state) && !isPausedOrStopped() && this.player.isPlayerUseable()) {
            this.player.pause();
        }
    }

    /**
     * Maps the code string to a state. "1" sends play. "-1", "2" and "4" send pause. "0" and "3"
     * send pause only while the player is force-paused. Any other value, including null, sends
     * nothing. The message includes the player's tag so that receivers can recognise the floating
     * window.
     */
    public void sentGlobalPlayStateForFloatingWindow(String playOrPause, String originUrl) {
        String state = null;
        if ("1".equals(playOrPause)) {
            state = "play";
        } else if ("-1".equals(playOrPause) || "2".equals(playOrPause) || "4".equals(playOrPause) || (("0".equals(playOrPause) || "3".equals(playOrPause)) && this.player.isForcePauseStatus())) {
            state = "pause";
        }
        if (state != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("state", state);
                jsonObject.put("url", originUrl);
                jsonObject.put("tag", this.player.getTag());
            } catch (JSONException e) {
            }
            CtripEventCenter.getInstance().sendMessage(playStateEventName, jsonObject);
        }
    }

    public void onReleaseCall(String originUrl) {
        // Code "2" always maps to pause, so the other players see this one as paused before it
        // unsubscribes.
        sentGlobalPlayStateForFloatingWindow("2", originUrl);
        if (this.registrationId != null) {
            CtripEventCenter.getInstance().unregisterAll(this.registrationId);
        }
    }
}
