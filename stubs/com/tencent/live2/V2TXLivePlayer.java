// Stand-in for com.tencent.live2.V2TXLivePlayer (Tencent LiteAV SDK; no registry here serves it).
package com.tencent.live2;

import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** The live player API; calls return 0 on success or a negative error code. */
public abstract class V2TXLivePlayer {

    public abstract int setObserver(V2TXLivePlayerObserver observer);

    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int setRenderView(TextureView view);

    public abstract int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    public abstract int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    public abstract int startLivePlay(String url);

    public abstract int stopPlay();

    public abstract int isPlaying();

    public abstract int pauseAudio();

    public abstract int resumeAudio();

    public abstract int setPlayoutVolume(int volume);

    public abstract int enableVolumeEvaluation(int intervalMs);

    public abstract int snapshot();
}
