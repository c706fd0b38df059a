/*
 * Declares the floating view's duties: show and dismiss, the activity it is bound to, background
 * and foreground switches, and playback controls.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import ctrip.base.ui.videofloating.model.VideoStateModel

interface IVideoFloatViewDelegate {
    fun show()
    fun dismiss()
    fun onDismiss(callbackEventId: String?)
    fun switchToBackgroundPause()
    fun switchToForeground()
    fun attachActivity(activity: Activity)
    fun detachActivity()
    fun getBindActivity(): Activity?
    fun getVideoState(): VideoStateModel?
    fun changeMute(mute: Boolean)
    fun play()
    fun pause()
    fun seekto(time: Double)
}
