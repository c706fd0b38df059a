/*
 * Contract for a live-stream player. Methods with default bodies are optional: unless overridden,
 * they return null or do nothing.
 */
package ctrip.base.ui.liveplayer

interface LivePlayerController {

    fun startPlay()

    fun getCurrentPlaybackTime(): Float? {
        return null;
    }

    fun startPlay(url: String?)

    fun pausePlay(isCaller: Boolean)

    fun resumePlay(isCaller: Boolean)

    fun isPlaying(): Boolean

    fun stopPlay()

    fun setMute(isMute: Boolean)

    fun setLoop(isLoop: Boolean) {

    }

    fun setRenderMode(renderMode: Int)

    /**
     * The default bodies accept the listener and drop it, so an implementation that does not
     * override them never reports status changes.
     */
    fun addOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {

    }
    fun removeOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {

    }

    fun setPlayUrl(url: String?)

    fun setTraceManager(traceManager: VideoStreamRateTraceManager?) {

    }

    fun release()

}
