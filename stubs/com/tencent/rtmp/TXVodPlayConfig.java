// Stand-in for com.tencent.rtmp.TXVodPlayConfig (Tencent LiteAV SDK; no registry here serves it).
package com.tencent.rtmp;

/** Settings of a VOD player. */
public class TXVodPlayConfig {
    private float maxBufferSize;

    public void setMaxBufferSize(float maxBufferSize) {
        this.maxBufferSize = maxBufferSize;
    }

    public float getMaxBufferSize() {
        return maxBufferSize;
    }
}
