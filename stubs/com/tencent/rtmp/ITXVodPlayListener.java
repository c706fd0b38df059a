// Stand-in for com.tencent.rtmp.ITXVodPlayListener (Tencent LiteAV SDK; no registry here serves it).
package com.tencent.rtmp;

import android.os.Bundle;

/** Told of a VOD player's events and network statistics. */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
