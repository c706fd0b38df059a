/*
 * Declares the calls for showing a floating video player in an activity, dismissing it, reading
 * its state and controlling mute and playback.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel

interface ICTVideoPlayerFloating {
    fun show(activity: Activity, config: CTVideoPlayerFloatingConfig)
    fun dismiss()
    fun onDismiss(callbackEventId: String?)
    fun getVideoState(): VideoStateModel?
    fun changeMute(mute: Boolean)
    fun play()
    fun pause()
    fun seekto(time: Double)
}
