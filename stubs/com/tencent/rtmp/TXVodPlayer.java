// Stand-in for com.tencent.rtmp.TXVodPlayer (Tencent LiteAV SDK; no registry here serves it).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * No playback engine is present: settings are kept, and starting playback reports a play error
 * (event -2301) to the listener and returns -1.
 */
public class TXVodPlayer {
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private boolean mute;
    private boolean loop;
    private int renderMode;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    /**
     * Always fails here, after reporting -2301; the SDK starts playing the url.
     */
    public int startVodPlay(String playUrl) {
        if (listener != null) {
            listener.onPlayEvent(this, PLAY_ERR_NET_DISCONNECT, new Bundle());
        }
        return -1;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        return 0;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPlaying() {
        return false;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public float getCurrentPlaybackTime() {
        return 0f;
    }
}
