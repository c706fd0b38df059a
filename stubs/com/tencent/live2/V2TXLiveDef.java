// Stand-in for com.tencent.live2.V2TXLiveDef (Tencent LiteAV SDK; no registry here serves it).
package com.tencent.live2;

/** Types of the live player API. */
public class V2TXLiveDef {

    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill,
        V2TXLiveFillModeFit
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90,
        V2TXLiveRotation180,
        V2TXLiveRotation270
    }

    /** Playback statistics, reported periodically while playing. */
    public static class V2TXLivePlayerStatistics {
        public int appCpu;
        public int systemCpu;
        public int width;
        public int height;
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
    }
}
