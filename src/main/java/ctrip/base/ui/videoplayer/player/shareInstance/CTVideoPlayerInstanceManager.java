/*
 * Builds an ExoMediaPlayer per request, wraps it in a VideoPlayerAttributeModel and stores the
 * model in one shared map, so other code can later fetch or release it by the model's ID. Creation
 * through getMediaPlayerInstance must come first, because getMediaPlayerById and
 * releaseMediaPlayer only see models registered that way.
 */
package ctrip.base.ui.videoplayer.player.shareInstance;

import android.content.Context;
import android.text.TextUtils;

import ctrip.base.ui.videoplayer.player.core.exo.ExoMediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of created players, keyed by each model's random ID. Releasing a player
 * removes its entry here, so lookups by that ID then return null.
 */
public class CTVideoPlayerInstanceManager {

    //key:用于管理一些共享实例
    public Map<String, VideoPlayerAttributeModel> players = new HashMap<>();

    /**
     * The instance field is initialised when this nested class is first loaded, which happens on
     * the first getInstance call.
     */
    public static class InstanceHolder {

        public static CTVideoPlayerInstanceManager instance = new CTVideoPlayerInstanceManager();

        public static CTVideoPlayerInstanceManager getInstance() {
            return instance;
        }
    }

    public static CTVideoPlayerInstanceManager getInstance() {
        return CTVideoPlayerInstanceManager.InstanceHolder.getInstance();
    }

    /**
     * A null or empty ID returns null without touching the map.
     */
    public VideoPlayerAttributeModel getMediaPlayerById(String pId) {
        if (TextUtils.isEmpty(pId) || players.isEmpty()) {
            return null;
        }
        return players.get(pId);
    }

    public VideoPlayerAttributeModel getMediaPlayerInstance(Context context) {
        return getMediaPlayerInstance(context,null);
    }

    /**
     * If no model is found, or the model holds no player, nothing is released and any entry stays
     * in the map.
     */
    public void releaseMediaPlayer(String pId) {
        VideoPlayerAttributeModel model = getMediaPlayerById(pId);
        if (model == null || model.getMediaPlayer() == null) {
            return;
        }

        model.getMediaPlayer().release();
        players.remove(pId);
    }

    /**
     * Each call makes a new player and a new entry and reuses nothing, so the caller must keep the
     * returned model's ID in order to release it.
     */
    public VideoPlayerAttributeModel getMediaPlayerInstance(Context context, Map externalBaseLog) {
        ExoMediaPlayer con = new ExoMediaPlayer(context);
        con.setExternalBaseLog(externalBaseLog);
        VideoPlayerAttributeModel attribute = new VideoPlayerAttributeModel(con);
        players.put(attribute.getPlayerID(), attribute);
        return attribute;
    }
}
