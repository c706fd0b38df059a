/*
 * Keeps at most one CTVideoPlayerFloatingDelegate and forwards every playback and listener call to
 * it. show tears down any previous delegate before building a new one, and dismiss drops it. Calls
 * made before show or after dismiss therefore do nothing. Listeners live on the delegate's view,
 * so they must be set again after each show.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel

/**
 * 悬浮窗播放类
 */
class CTVideoPlayerFloating : ICTVideoPlayerFloating {
    private var delegate: CTVideoPlayerFloatingDelegate? = null

    /**
     * 是否静音
     */
    override fun changeMute(mute: Boolean) {
        delegate?.changeMute(mute)
    }

    /**
     * 销毁悬浮窗
     */
    override fun dismiss() {
        delegate?.dismiss()
        delegate = null
    }

    /**
     * 获取视频播放信息
     */
    override fun getVideoState(): VideoStateModel? {
        return delegate?.getVideoState()
    }

    /**
     * 停止悬浮窗
     */
    override fun onDismiss(reason: String?) {
        // Forwards the reason to the view only; the delegate stays alive, unlike dismiss.
        delegate?.onDismiss(reason)
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        delegate?.pause()
    }

    /**
     * 开始播放
     */
    override fun play() {
        delegate?.play()
    }

    /**
     * 跳转到指定位置
     */
    override fun seekto(position: Double) {
        delegate?.seekto(position)
    }

    /**
     * 设置关闭按钮点击回调
     */
    fun setOnCloseClickListener(function: (() -> Unit)?) {
        delegate?.setOnCloseClickListener(function)
    }

    /**
     * 设置悬浮窗点击事件
     */
    fun setOnFloatingViewClickListener(function: (() -> Unit)?) {
        delegate?.setOnFloatingViewClickListener(function)
    }

    /**
     * 显示悬浮窗
     */
    override fun show(activity: Activity, config: CTVideoPlayerFloatingConfig) {
        // Clears any earlier floating window first so only one is ever attached.
        dismiss()
        delegate = CTVideoPlayerFloatingDelegate(activity, config)
        delegate?.show()
    }
}
