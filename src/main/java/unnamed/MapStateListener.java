/*
 * Callback contract for the map stages attach, detach, update and release, each receiving an
 * SseEvent.
 */
package unnamed;

import ctrip.foundation.ProguardKeep;

/**
 * 地图状态监听器
 */
@ProguardKeep
public interface MapStateListener {
    void onAttach(SseEvent resultData);

    void onDetach(SseEvent resultData);

    void onUpdate(SseEvent resultData);

    void onRelease(SseEvent resultData);
}
