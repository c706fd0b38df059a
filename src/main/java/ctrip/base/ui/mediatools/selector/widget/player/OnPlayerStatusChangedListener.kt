/*
 * Callback fired when playback reaches the end of the video.
 */
package ctrip.base.ui.mediatools.selector.widget.player

interface OnPlayerStatusChangedListener {
    /**
     * 播放完成
     */
    fun onCompletion()
}
