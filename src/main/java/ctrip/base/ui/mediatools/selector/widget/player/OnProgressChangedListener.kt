/*
 * Callback receiving playback position and total duration, both in milliseconds.
 */
package ctrip.base.ui.mediatools.selector.widget.player

interface OnProgressChangedListener {
    /**
     * 进度回调
     */
    fun onProgressChanged(currentDuration: Long, totalDuration: Long)
}
