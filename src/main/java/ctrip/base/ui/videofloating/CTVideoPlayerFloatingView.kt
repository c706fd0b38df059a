/*
 * Shows a video in a rounded, draggable floating card. The card stacks overlays on the player: a
 * top shade, a loading animation, a progress bar, a play/pause button, an error view and a close
 * button. Construction runs in a fixed order: log parameters, drag helper, card style with a click
 * layer, then the child views. Player callbacks drive the UI by recording the state, updating
 * isPlaying and choosing which overlay is visible. The isPlaying flag is written both by
 * play/pause/release and by those callbacks, every log call shares logParams, and touch events go
 * first to the drag helper.
 */
package ctrip.base.ui.videofloating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel
import ctrip.base.ui.videoplayer.player.CTVideoPlayer
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil
import ctrip.foundation.util.DeviceUtil
import unnamed.R

class CTVideoPlayerFloatingView(
    private val context: Context,
    private val config: CTVideoPlayerFloatingConfig
) : CardView(context, null, 0) {

    /**
     * Nullable because release() clears it. Every later use is a safe call, so after release the
     * playback methods change only the local flag and icon.
     */
    private var player: CTVideoPlayer? = null
    /**
     * Written both directly by play(), pause() and release() and by player state events, so it can
     * change before the player reports the new state.
     */
    private var isPlaying: Boolean = false
    private var closeClickListener: (() -> Unit)? = null
    private var floatingClickListener: (() -> Unit)? = null

    private var closeIcon: ImageView? = null
    private var playPauseIcon: ImageView? = null
    private var playPauseContainer: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var errorView: VideoPlayerErrorView? = null
    private var loadingView: VideoPlayerLoadingView? = null
    private var gradientShade: View? = null

    /**
     * Set when buffering starts and cleared once playing starts. This gives at most one loading
     * log per buffering span, even if "1" arrives repeatedly.
     */
    private var loadStartTime: Long? = null

    private var dragHelper: FloatingViewDragHelper? = null

    /**
     * Resolution of the progress bar. For example, 30 s of a 120 s video gives 0.25 × 1000 = 250.
     */
    private val maxProgress = 1000

    /**
     * Holds the last state string reported by the player, whether or not the callback's when
     * branch handles it.
     */
    private var playerState: String = "0";

    //播放的相关埋点参数
    private var logParams: MutableMap<String, Any?> = hashMapOf()

    /**
     * Starting offset in seconds, reported on dismiss with 0.0 when null. It is overwritten by
     * each seekto call.
     */
    private var seekTime: Double? = null

    /**
     * initLogParams must run before logCall so the call log carries biztype, url, videoType and
     * extra. The player is built inside initViews, so it exists before seekTime is copied here.
     */
    init {
        initLogParams()
        initDragHelper()
        initCardStyle()
        initViews()
        CTVideoPlayerFloatingLog.logCall(config, logParams)
        seekTime = config.seekTime
    }

    /**
     * The margin defaults to 8 dp. A configured value replaces it only if it is greater than zero,
     * so 0 or -4 keeps 8. The dp value is converted to pixels before being passed to the helper.
     */
    fun initDragHelper() {
        var screenMarginLimit = 8f
        config.screenMarginLimit?.let {
            if (it.toFloat() > 0f) {
                screenMarginLimit = it.toFloat()
            }
        }
        dragHelper = FloatingViewDragHelper(this, DeviceUtil.getPixelFromDip(screenMarginLimit).toFloat())
    }

    /**
     * If serializing logExtra throws, the exception is swallowed and "extra" is left out, while
     * the other three keys are still added. videoType is derived from the URL's suffix.
     */
    fun initLogParams() {
        config.logExtra?.let {
            try {
                logParams.put("extra", JSON.toJSONString(it))
            } catch (_: Exception) {
            }
        }
        logParams.put("biztype",config.bizType);
        logParams.put("url",config.videoUrl);
        logParams.put("videoType",CTVideoPlayerUtil.getVideoSuffixTypeFromUrl(config.videoUrl));
    }

    /**
     * No elevation, compat padding or content padding, so children fill the card exactly and only
     * the 8 dp corner radius clips them.
     */
    fun initCardStyle() {
        radius = CTVideoPlayerFloatingUtil.dpToPx(8).toFloat()
        cardElevation = 0f
        useCompatPadding = false
        preventCornerOverlap = false
        setContentPadding(0, 0, 0, 0)

        // 添加一个透明的点击层
        val touchLayer = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            isClickable = true
            isFocusable = true
            // The click log is written even when no floating click listener has been set.
            setOnClickListener {
                floatingClickListener?.invoke()
                CTVideoPlayerFloatingLog.logClick(logParams)
            }
        }
        // Added before every child from initViews, so it sits beneath all of them in drawing
        // order.
        addView(touchLayer)
    }

    /**
     * Adding order sets the stacking from bottom to top: player, shade, loading, progress, button,
     * error, close. The close button is added last, so it stays above the full-size error view.
     */
    private fun initViews() {
        // 播放器视图
        player = createPlayer()
        addView(player, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        ))

        // 顶部渐变遮罩视图
        addView(View(context).apply {
            gradientShade = this
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CTVideoPlayerFloatingUtil.dpToPx(36),
                Gravity.TOP
            )
            // A 36 dp band that fades from semi-transparent black at the top edge to transparent,
            // drawn under the close icon.
            background = GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(
                    0x66000000.toInt(),
                    0x00000000
                )
            }
        })

        // loading 动画视图
        addView(VideoPlayerLoadingView(context).apply {
            loadingView = this
            // Uses the same bottom slot and margins as the progress bar. The state methods show
            // only one of the two at a time.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CTVideoPlayerFloatingUtil.dpToPx(5),
                Gravity.BOTTOM
            ).apply {
                marginStart = CTVideoPlayerFloatingUtil.dpToPx(7)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(7)
                bottomMargin = CTVideoPlayerFloatingUtil.dpToPx(7)
            }
            visibility = View.GONE
        })

        // 进度条
        addView(ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            progressBar = this
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CTVideoPlayerFloatingUtil.dpToPx(3),
                Gravity.BOTTOM
            ).apply {
                marginStart = CTVideoPlayerFloatingUtil.dpToPx(7)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(7)
                bottomMargin = CTVideoPlayerFloatingUtil.dpToPx(7)
            }
            visibility = View.GONE

            // Progress is kept in 0..maxProgress and filled in by onProgressChanged.
            max = maxProgress
            progress = 0

            progressDrawable = ContextCompat.getDrawable(this.context,R.drawable.common_video_floating_play_progress_drawable)
        })

        // 播放/暂停按钮（带圆形背景）
        addView(FrameLayout(context).apply {
            playPauseContainer = this
            layoutParams = FrameLayout.LayoutParams(
                CTVideoPlayerFloatingUtil.dpToPx(24),
                CTVideoPlayerFloatingUtil.dpToPx(24),
                Gravity.BOTTOM or Gravity.END
            ).apply {
                bottomMargin = CTVideoPlayerFloatingUtil.dpToPx(14)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(6)
            }
            background = ContextCompat.getDrawable(context, R.drawable.common_video_floating_button_play_pause_circle_bg)

            // 播放/暂停图标
            addView(ImageView(context).apply {
                playPauseIcon = this
                layoutParams = FrameLayout.LayoutParams(
                    CTVideoPlayerFloatingUtil.dpToPx(16),
                    CTVideoPlayerFloatingUtil.dpToPx(16),
                    Gravity.CENTER
                )
                setImageResource(R.drawable.common_video_floating_play_icon)
                scaleType = ImageView.ScaleType.FIT_CENTER
            })

            // The log reads isPlaying before the toggle, so it records the action the user asked
            // for.
            setOnClickListener {
                if (isPlaying) {
                    CTVideoPlayerFloatingLog.logPauseClick(logParams)
                } else {
                    CTVideoPlayerFloatingLog.logPlayClick(logParams)
                }
                togglePlayPause()
            }
        })

        //错误态view
        addView(VideoPlayerErrorView(context).apply {
            errorView = this
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            hide()
            // Passes the outer view explicitly, because inside this apply block "this" is the
            // error view.
            setOnRetryClickListener { retryPlayback(this@CTVideoPlayerFloatingView) }
        })

        // 关闭按钮
        addView(ImageView(context).apply {
            closeIcon = this
            layoutParams = FrameLayout.LayoutParams(
                CTVideoPlayerFloatingUtil.dpToPx(20),
                CTVideoPlayerFloatingUtil.dpToPx(20),
                Gravity.TOP or Gravity.END
            ).apply {
                topMargin = CTVideoPlayerFloatingUtil.dpToPx(3)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(3)
            }
            setImageResource(R.drawable.common_video_floating_close_icon)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener {
                closeClickListener?.invoke()
            }
        })
    }

    /**
     * cacheType 0 selects no cache. Any other value, including null, selects caching. Optional
     * config fields are set only when non-null, so the player's defaults apply otherwise.
     */
    fun createPlayer(): CTVideoPlayer {
        return CTVideoPlayer(context).apply {
            this.setPlayerParams(
                CTVideoPlayerModel.Builder()
                    .setBizType(config.bizType)
                    .setVideoUrl(config.videoUrl)
                    .setCoverImageUrl(config.coverImageUrl)
                    .setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_BARE)
                    .setCacheType(if (config.cacheType == 0) CTVideoPlayerModel.CacheTypeEnum.ONLINE_NO_CACHE else CTVideoPlayerModel.CacheTypeEnum.ONLINE_CACHE)
                    .setCtVideoPlayerEvent(createPlayerEvent())
                    .setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FIT)
                    .apply {
                        config.seekTime?.let {
                            // Config gives seconds and the player takes milliseconds, so 2.5
                            // becomes 2500.
                            setSeekTime((it * 1000).toLong())
                        }
                        config.isNotLooping?.let {
                            setIsNotLooping(it)
                        }
                        config.isMute?.let {
                            setIsMute(it)
                        }
                        config.noUnifiedMute?.let {
                            setNoUnifiedMute(it)
                        }
                    }
                    .build()
            )

            // play() followed at once by pause() leaves the new player paused. This view's
            // isPlaying is not set here; it changes only if the player reports states.
            this.ignoreListenInBackgroundAction(true);
            this.play()
            this.pause()
        }
    }

    fun createPlayerEvent(): CTVideoPlayerEvent {
        return object : CTVideoPlayerEvent() {
            /**
             * States outside the branches below are only stored in playerState. For "4", isPlaying
             * is reset only when isNotLooping is true; otherwise the button keeps showing pause.
             */
            override fun onPlayerStateChanged(newState: String) {
                super.onPlayerStateChanged(newState)
                playerState = newState
                when (newState) {
                    "3" -> {
                        // 播放器正在缓冲，显示loading状态
                        showLoadingState()
                        // Timestamp taken after the loading UI is shown. The "1" branch consumes
                        // it.
                        loadStartTime = System.currentTimeMillis()
                    }

                    "1" -> {
                        // 播放器正在播放，更新UI显示播放状态
                        isPlaying = true
                        updatePlayPauseIcon()
                        // 播放时恢复进度条显示
                        showPlayingState()
                        loadStartTime?.let {
                            CTVideoPlayerFloatingLog.logLoading(
                                it,
                                System.currentTimeMillis(),
                                logParams
                            )
                        }
                        loadStartTime = null
                    }

                    "2" -> {
                        // 播放器已暂停，更新UI显示暂停状态
                        isPlaying = false
                        updatePlayPauseIcon()
                        showProgressState()
                    }

                    "4" -> {
                        // 播放完成，更新UI显示播放完成状态
                        if (config.isNotLooping == true) {
                            isPlaying = false
                            updatePlayPauseIcon()
                        }
                    }

                    "-1" -> {
                        // 播放出错，显示错误提示
                        isPlaying = false
                        updatePlayPauseIcon()
                        showErrorState()
                        CTVideoPlayerFloatingLog.logError(logParams)
                    }
                }
            }

            /**
             * Durations of zero or less are skipped, which avoids dividing by zero. The result is
             * clamped, so a position past the duration still shows 1000.
             */
            override fun onProgressChanged(currentTime: Long, duration: Long) {
                super.onProgressChanged(currentTime, duration)
                if (duration > 0) {
                    val progress = ((currentTime.toFloat() / duration.toFloat()) * maxProgress).toInt()
                    progressBar?.progress = progress.coerceIn(0, maxProgress)
                }
            }
        }
    }

    /**
     * The play/pause button, progress bar and loading bar are all hidden, but the close button
     * stays reachable. The loading animation is stopped as well as hidden.
     */
    fun showErrorState() {
        errorView?.show()
        playPauseContainer?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimator()
    }

    /**
     * The error view is hidden before play(), so it is not shown again until a later "-1" state.
     */
    private fun retryPlayback(view: CTVideoPlayerFloatingView) {
        view.errorView?.hide()
        view.play()
    }

    /**
     * The loading bar takes the progress bar's place until a playing or paused state arrives.
     */
    fun showLoadingState() {
        // 显示loading动画视图
        errorView?.hide()
        playPauseContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.startAnimator()
    }

    /**
     * Leaves the error view and button visibility unchanged, so a pause after an error does not
     * bring back the button.
     */
    fun showProgressState() {
        // 显示进度条
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimator()
        progressBar?.visibility = View.VISIBLE
    }

    fun showPlayingState() {
        // 播放时的状态：显示播放按钮和进度条
        errorView?.hide()
        playPauseContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimator()
    }

    /**
     * The flag is set without waiting for a player event, so the icon changes at once even when
     * the player is null.
     */
    fun play() {
        player?.play()
        isPlaying = true
        updatePlayPauseIcon()
    }

    fun pause() {
        player?.pause()
        isPlaying = false
        updatePlayPauseIcon()
    }

    /**
     * Unlike pause(), neither of these two methods touches isPlaying or the icon. Those change
     * only through later player state events.
     */
    fun switchToBackgroundPause() {
        player?.switchToBackgroundPause(null)
    }

    fun switchToForeground() {
        player?.switchToForeground(null);
    }

    /**
     * Seconds are converted to milliseconds, and the new value is also kept for the dismiss length
     * log.
     */
    fun seekto(time: Double) {
        seekTime = time
        player?.seekToPosition((time * 1000).toLong())
    }

    fun changeMute(isMute: Boolean) {
        player?.setVolumeMute(isMute)
    }

    /**
     * Does nothing after release(), because player is then null.
     */
    fun togglePlayPause() {
        player?.let {
            if (isPlaying) {
                pause()
            } else {
                play()
            }
        }
    }

    fun updatePlayPauseIcon() {
        if (isPlaying) {
            playPauseIcon?.setImageResource(R.drawable.common_video_floating_pause_icon)
        } else {
            playPauseIcon?.setImageResource(R.drawable.common_video_floating_play_icon)
        }
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        closeClickListener = listener
    }

    fun setOnFloatingViewClickListener(listener: () -> Unit) {
        floatingClickListener = listener
    }

    /**
     * After this, getVideoState returns an empty model and onDismiss logs only the close reason.
     */
    fun release() {
        player?.release()  // Safe call since player is nullable
        player = null  // Clear the reference
        isPlaying = false
        updatePlayPauseIcon()
    }

    /**
     * Duration and position from the player are milliseconds and are logged as seconds. The seek
     * offset falls back to 0.0.
     */
    fun onDismiss(reason: String?) {
        CTVideoPlayerFloatingLog.logClose(reason, logParams)
        player?.let {
            CTVideoPlayerFloatingLog.logLength(it.duration / 1000.0, it.currentPosition / 1000.0, seekTime?:0.0, logParams)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dragHelper?.onViewAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dragHelper?.onViewDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When there is no helper, nothing is intercepted and children get every touch.
        return dragHelper?.onInterceptTouchEvent(ev) ?: false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super.onTouchEvent is used only when the helper is null; otherwise the helper's result
        // alone decides whether the event is consumed.
        return dragHelper?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    /**
     * With no player, the model is returned with whatever defaults VideoStateModel has. Times are
     * converted from milliseconds to seconds.
     */
    fun getVideoState(): VideoStateModel {
        var state = VideoStateModel()

        player?.let {
            state.currentTime = (it.currentPosition / 1000.0)
            state.totalTime = (it.duration / 1000.0)
            state.isMute = it.currentIsMute
        }

        return state
    }
}
