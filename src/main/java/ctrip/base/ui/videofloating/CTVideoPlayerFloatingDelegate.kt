/*
 * Owns the floating video view and places it in an activity's decor view. show creates the view,
 * attaches it to the construction activity and registers a lifecycle handler. That handler later
 * moves the view between activities through attachActivity and detachActivity, with boundActivity
 * tracking the current holder. dismiss releases the view, detaches it and unregisters the handler,
 * and playback calls on a null view do nothing.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel
import ctrip.foundation.util.DeviceUtil

/**
 * 悬浮窗委托类
 */
class CTVideoPlayerFloatingDelegate(
    activity: Activity,
    config: CTVideoPlayerFloatingConfig
) : IVideoFloatViewDelegate {
    private var boundActivity: Activity? = null
    private var lifecycleHandler: CTVideoPlayerFloatingActivityLifecycleHandler? = null
    var activity: Activity = activity
    var config //配置参数
            : CTVideoPlayerFloatingConfig = config
    private var floatingView //悬浮窗View
            : CTVideoPlayerFloatingView? = null

    override fun attachActivity(activity: Activity) {
        // Removing the view from its old parent first lets the same view move to a new activity.
        detachActivity()
        val decorView = activity.window.decorView as ViewGroup
        // Only FrameLayout decor views receive the view; otherwise nothing is added and
        // boundActivity stays null.
        if (decorView is FrameLayout) {
            if (floatingView?.parent == null) {
                val oldLayoutParams = floatingView?.layoutParams
                // Existing layout params are reused, so the window keeps its size and position
                // when it moves to another activity; they are computed only on first attach.
                if (oldLayoutParams != null) {
                    decorView.addView(floatingView)
                } else {
                    decorView.addView(
                        floatingView,
                        createLayoutParams(
                            activity,
                            decorView
                        )
                    )
                }
                boundActivity = activity
            }
        }
    }

    /**
     * 创建FrameLayout.LayoutParams
     */
    private fun createLayoutParams(
        activity: Activity?,
        decorView: ViewGroup
    ): FrameLayout.LayoutParams {
        // rate is width divided by height; a missing or non-positive value falls back to 0.5625.
        var rate = config.rate?.toFloat() ?: 0.5625f
        if (rate <= 0) {
            rate = 0.5625f
        }
        //父容器高度,未测量时使用屏幕高度
        val parentHeight = if (decorView.height == 0) DeviceUtil.getScreenHeight() else decorView.height
        //94dp
        val width: Int
        val height: Int
        // The shorter side is fixed at 94 dp. Example with 94 dp = 282 px: rate 0.5625 gives width
        // 282 and height 501; rate 1.5 gives height 282 and width 423.
        if (rate < 1) {
            width = CTVideoPlayerFloatingUtil.dpToPx(94f)
            height = (width / rate).toInt()
        } else {
            height = CTVideoPlayerFloatingUtil.dpToPx(94f)
            width = (height * rate).toInt()
        }
        val layoutParams = FrameLayout.LayoutParams(width, height)
        //默认8dp
        var screenMarginLimit = DeviceUtil.getPixelFromDip(8f)
        // A configured margin replaces the 8 dp default only when positive.
        if (config.screenMarginLimit != null) {
            val value = config.screenMarginLimit?.toFloat() ?: 0f
            if (value > 0f) screenMarginLimit = DeviceUtil.getPixelFromDip(value)
        }
        //默认8dp
        var marginBottom = DeviceUtil.getPixelFromDip(8f)
        if (config.marginBottom != null) {
            val value = config.marginBottom?.toFloat() ?: 0f
            if (value > 0f) marginBottom = DeviceUtil.getPixelFromDip(value)
        }
        val rootWindowInsets = ViewCompat.getRootWindowInsets(decorView)
        val statusBarHeight = DeviceUtil.getStatusBarHeight(decorView.context)
        val insets = rootWindowInsets?.getInsets(WindowInsetsCompat.Type.systemBars())
        val bottomMargin =
            insets?.bottom ?: 0
        val rightMargin = insets?.right ?: 0
        //Y轴最大距离
        val maxMarginBottom =
            parentHeight - statusBarHeight - screenMarginLimit - height
        // Example: parent 2400, status bar 72, margin 24 and height 501 give a max of 1803. A 48
        // px bottom inset makes the min 72, so a requested 24 becomes 72.
        val minMarginBottom = bottomMargin + screenMarginLimit
        marginBottom = when {
            //小于底部安全距离,调整为最小Y轴值
            marginBottom < minMarginBottom -> {
                minMarginBottom
            }
            //超出最大距离,调整为最大Y轴值
            maxMarginBottom > 0 && marginBottom > maxMarginBottom -> {
                maxMarginBottom
            }
            //在安全距离范围内,不处理直接使用
            else -> {
                marginBottom
            }
        }
        //设置定位参数
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
        layoutParams.leftMargin = screenMarginLimit.toInt()
        // The right system bar inset is added so the view stays clear of a side navigation bar.
        layoutParams.rightMargin = screenMarginLimit.toInt() + rightMargin
        layoutParams.bottomMargin = marginBottom.toInt()
        return layoutParams
    }

    /**
     * 是否静音
     */
    override fun changeMute(mute: Boolean) {
        floatingView?.changeMute(mute)
    }

    override fun detachActivity() {
        val parent = floatingView?.parent
        if (parent is ViewGroup) {
            parent.removeView(floatingView)
        }
        boundActivity = null
    }

    /**
     * 销毁悬浮窗
     */
    override fun dismiss() {
        floatingView?.release()
        detachActivity()
        floatingView = null
        // Unregistering stops later activity events from reaching this delegate after its view is
        // gone.
        lifecycleHandler?.unregisterActivityLifecycleCallbacks()
        lifecycleHandler = null
    }

    /**
     * 获取绑定的Activity
     */
    override fun getBindActivity(): Activity? {
        return boundActivity
    }

    /**
     * 获取视频播放信息
     */
    override fun getVideoState(): VideoStateModel? {
        return floatingView?.getVideoState()
    }

    /**
     * 停止悬浮窗
     */
    override fun onDismiss(reason: String?) {
        floatingView?.onDismiss(reason)
    }

    /**
     * 暂停播放
     */
    override fun pause() {
        floatingView?.pause()
    }

    /**
     * 开始播放
     */
    override fun play() {
        floatingView?.play()
    }

    /**
     * 跳转到指定位置
     */
    override fun seekto(position: Double) {
        floatingView?.seekto(position)
    }

    companion object {
        private fun invokeOnCloseClick(function: (() -> Unit)?) {
            function?.invoke()
        }

        private fun invokeOnFloatingViewClick(function: (() -> Unit)?) {
            function?.invoke()
        }
    }

    /**
     * 设置关闭按钮点击回调
     */
    fun setOnCloseClickListener(function: (() -> Unit)?) {
        // Has no effect before show, because the view does not exist yet.
        floatingView?.setOnCloseClickListener {
            invokeOnCloseClick(
                function
            )
        }
    }

    /**
     * 设置悬浮窗点击事件
     */
    fun setOnFloatingViewClickListener(function: (() -> Unit)?) {
        floatingView?.setOnFloatingViewClickListener {
            invokeOnFloatingViewClick(
                function
            )
        }
    }

    /**
     * 显示悬浮窗
     */
    override fun show() {
        // Each show builds a fresh view, so listeners set on an earlier view are not carried over.
        floatingView = CTVideoPlayerFloatingView(activity, config)
        attachActivity(activity)
        // The handler is registered only once per delegate, even if show runs again.
        if (lifecycleHandler == null) {
            lifecycleHandler = CTVideoPlayerFloatingActivityLifecycleHandler(this)
            lifecycleHandler?.registerActivityLifecycleCallbacks()
        }
    }

    override fun switchToBackgroundPause() {
        floatingView?.switchToBackgroundPause()
    }

    override fun switchToForeground() {
        floatingView?.switchToForeground()
    }
}
