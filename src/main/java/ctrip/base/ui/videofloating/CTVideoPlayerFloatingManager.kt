/*
 * Holds the one floating video player and forwards playback controls to it, so each control is a
 * no-op when nothing is shown. show exits early when remote config closes the feature. Otherwise
 * it dismisses any current view, registers the page-view listener, builds a new view and wires its
 * close and tap callbacks to event-center notifications. Dismissal clears the stored reference.
 */
package ctrip.base.ui.videofloating

import android.annotation.SuppressLint
import android.app.Activity

import com.ctrip.ubt.mobile.UBTBusinessManager

import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil

@SuppressLint("StaticFieldLeak")
object CTVideoPlayerFloatingManager {
    @JvmField
    var floatingView: CTVideoPlayerFloating? = null
    @JvmField
    var pageCodeListener: UBTBusinessManager.IUBTExtraKeyDataListener? = null

    /**
     * The view is dismissed with reason "button" before listeners hear about the close click.
     */
    private val onCloseClick: () -> Unit = {
        dismissWithReason("button")
        CTVideoPlayerFloatingEventCenter.sendOnVideoPlayerFloatingCloseClickEvent()
    }

    private val onFloatingViewClick: () -> Unit = {
        CTVideoPlayerFloatingEventCenter.sendOnVideoPlayerFloatingClickEvent()
    }

    fun show(activity: Activity, config: CTVideoPlayerFloatingConfig) {
        if (CTVideoPlayerFloatingMCDConfig.isClose()) {
            return
        }
        // Any existing view is removed first with reason "buCall", so at most one floating view
        // exists.
        dismiss()
        addPageCodeListener()
        floatingView = CTVideoPlayerFloating()
        floatingView?.apply {
            // The top activity is used only when the config asks for it, and the passed activity
            // is the fallback.
            val topActivity = if (config.useTopContext) {
                FoundationContextHolder.getTopActivity().takeIf { it != null }
            } else {
                null
            }
            topActivity.let {
                show(it ?: activity, config)
            }
            setOnCloseClickListener(onCloseClick)
            setOnFloatingViewClickListener(onFloatingViewClick)
        }
    }

    fun dismiss() {
        dismissWithReason("buCall")
    }

    fun dismissWithReason(reason: String) {
        floatingView?.let {
            it.onDismiss(reason)
            it.dismiss()
            // Clearing the reference means a second dismiss does nothing and never calls onDismiss
            // twice.
            floatingView = null
        }
    }

    fun changeMute(isMute: Boolean) {
        floatingView?.changeMute(isMute)
    }

    /**
     * Gives the view's state marked as shown, or a new empty model marked as not shown when no
     * view exists.
     */
    fun getVideoState(): VideoStateModel {
        return floatingView?.getVideoState()?.apply {
            this.isShow = true
        } ?: VideoStateModel().apply {
            this.isShow = false
        }
    }

    fun pause() {
        floatingView?.pause()
    }

    fun play() {
        floatingView?.play()
    }

    fun seekto(seconds: Double) {
        floatingView?.seekto(seconds)
    }


    fun registerPageCodeChangeNotification() {
        addPageCodeListener()
    }

    fun addPageCodeListener() {
        // The null check makes repeated show calls register the listener with LogUtil only once.
        if (pageCodeListener == null) {
            pageCodeListener = PageCodeChangeListener
            LogUtil.addUBTPageViewListener(pageCodeListener)
        }
    }
}
