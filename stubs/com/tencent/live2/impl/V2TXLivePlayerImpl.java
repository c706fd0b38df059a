// Stand-in for com.tencent.live2.impl.V2TXLivePlayerImpl (Tencent LiteAV SDK; no registry here serves it).
package com.tencent.live2.impl;

import android.content.Context;
import android.view.TextureView;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * No live engine is present: settings are accepted, and starting playback is refused with -4
 * (API not supported). Nothing ever plays.
 */
public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    public static final int V2TXLIVE_OK = 0;
    public static final int V2TXLIVE_ERROR_NOT_SUPPORTED = -4;

    private V2TXLivePlayerObserver observer;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderView(TextureView view) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        return V2TXLIVE_OK;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return V2TXLIVE_OK;
    }

    @Override
    public int startLivePlay(String url) {
        // Always -4, whereas the SDK starts pulling the stream and reports progress to the
        // observer; here the observer kept by setObserver is never called and isPlaying stays 0.
        return V2TXLIVE_ERROR_NOT_SUPPORTED;
    }

    @Override
    public int stopPlay() {
        return V2TXLIVE_OK;
    }

    @Override
    public int isPlaying() {
        return 0;
    }

    @Override
    public int pauseAudio() {
        return V2TXLIVE_OK;
    }

    @Override
    public int resumeAudio() {
        return V2TXLIVE_OK;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        return V2TXLIVE_OK;
    }

    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        return V2TXLIVE_OK;
    }

    @Override
    public int snapshot() {
        return V2TXLIVE_ERROR_NOT_SUPPORTED;
    }
}
