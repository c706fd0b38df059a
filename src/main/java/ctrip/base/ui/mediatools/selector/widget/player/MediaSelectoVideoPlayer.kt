/*
 * Plays one video inside a FrameLayout, with a cover image drawn over a VideoView until the first
 * frame renders. play() loads the URL from initParams on its first call and resumes after that.
 * When VideoView reports it is prepared, onMediaPlayerPrepared keeps the MediaPlayer and replays
 * the requests made before it was ready: the mute state, any pending seek and a pause. The
 * released flag makes late callbacks from an old player do nothing after release(). While the
 * video plays, a main-looper handler reports progress every 300 ms.
 */
package ctrip.base.ui.mediatools.selector.widget.player

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView

import ctrip.business.imageloader.CtripImageLoader
import ctrip.business.imageloader.DisplayImageOptions
import ctrip.foundation.FoundationContextHolder

/**
 * 图片选择页面视频播放器
 */
class MediaSelectoVideoPlayer : FrameLayout {
    private var params: MediaSelectoVideoPlayerParams? = null//参数
    private var videoView: VideoView? = null
    private var coverImage: ImageView? = null//封面
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true once loadVideo has set a URI, so play() resumes instead of reloading; release()
     * clears it.
     */
    private var prepared = false//是否已设置视频源
    /**
     * Set by pause() and release(), cleared by play(); checked at prepare and first-frame time, so
     * a pause asked for before the player is ready still takes effect.
     */
    private var paused = false//用户暂停标记
    private var volumeMuted = false//静音标记
    /**
     * -1 means no seek is waiting; seekToPosition stores a value here while not ready, and
     * onMediaPlayerPrepared applies it and resets it.
     */
    private var pendingSeekPosition: Int = -1//待播放位置
    /**
     * Set by release() and cleared by loadVideo; listeners of an earlier player check it and stop
     * acting.
     */
    private var released = false//释放标记
    /**
     * Makes sure the cover is hidden only once per load, at the first rendering-start event.
     */
    private var firstFrameRendered = false//首帧播放标记
    private var progressListener: OnProgressChangedListener? = null//进度回调
    private var statusListener: OnPlayerStatusChangedListener? = null//播放器状态回调

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    fun initViews(context: Context) {
        // The VideoView is added before the cover ImageView, so the cover is drawn on top of the
        // video.
        videoView = VideoView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }

        coverImage = ImageView(context).also {
            it.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(
                it,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
            )
        }
        setBackgroundColor(Color.BLACK)
    }

    /**
     * 初始化播放器基本参数
     */
    fun initParams(params: MediaSelectoVideoPlayerParams) {
        this.params = params
        // Only shows the cover; the video itself is not loaded until play().
        loadCoverImage()
    }

    fun isReady(): Boolean {
        // Ready means a prepared MediaPlayer has arrived and release() has not run since;
        // release() also sets mediaPlayer to null.
        return !released && mediaPlayer != null
    }

    fun onMediaPlayerPrepared(mp: MediaPlayer) {
        //已经释放，不再处理准备播放逻辑
        if (released) return
        mediaPlayer = mp
        // On rendering start the mute state and any pending pause are applied again, and the cover
        // is hidden the first time; returning true marks the event as handled.
        mp.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (released) {
                    stopProgressTimer()
                } else {
                    applyVolume(volumeMuted)
                    //处于暂停态则暂停
                    if (paused) {
                        pausePlayer()
                    }
                    if (!firstFrameRendered) {
                        firstFrameRendered = true
                        //隐藏封面
                        coverImage?.visibility = View.GONE
                    }
                }
            }
            true
        }

        mediaPlayer?.setOnCompletionListener {
            if (released) return@setOnCompletionListener
            // Reports position equal to duration, so a 15000 ms clip ends with (15000, 15000) and
            // the progress shows as full.
            progressListener?.onProgressChanged(getDuration().toLong(), getDuration().toLong())
            statusListener?.onCompletion()
        }
        applyVolume(volumeMuted)
        // The pending seek is applied before a pause, so a paused player still rests at the
        // requested position.
        if (pendingSeekPosition >= 0) {
            seekTo(pendingSeekPosition)
            pendingSeekPosition = -1
        }
        //播放准备好了，如果处于暂停态就直接暂停
        if (paused) {
            pausePlayer()
        }
    }

    fun applyVolume(muted: Boolean) {
        if (!isReady()) return
        try {
            // Muting zeroes both channels and gives up audio focus; unmuting sets the music
            // stream, requests focus and then restores full volume; errors are printed and
            // ignored.
            if (muted) {
                mediaPlayer?.setVolume(0f, 0f)
                abandonAudioFocus2()
            } else {
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                requestAudioFocus2()
                mediaPlayer?.setVolume(1f, 1f)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun requestAudioFocus2() {
        try {
            val am = FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Asks for transient focus with no listener, so focus changes from other apps get no
            // response here.
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun abandonAudioFocus2() {
        try {
            val am = FoundationContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            am.abandonAudioFocus(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning true tells VideoView the error is handled, so it shows no error dialog and does
     * not call onCompletion.
     */
    private object ErrorIgnoringListener : MediaPlayer.OnErrorListener {
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            //返回true，出错后不会回调onCompletion
            return true
        }
    }

    fun startPlayback() {
        // VideoView.start() before preparation only records the target state, so playback begins
        // once preparation finishes.
        videoView!!.start()
        //开启屏幕常亮
        keepScreenOn = true
        startProgressTimer()
    }

    fun loadCoverImage() {
        coverImage?.visibility = View.VISIBLE
        // Loads the cover as a static image, with no placeholder for loading, failure or an empty
        // URI, and with tap-to-retry off.
        val options = DisplayImageOptions.Builder()
            .setTapToRetryEnabled(false).showImageOnFail(null).showImageOnLoading(null)
            .showImageForEmptyUri(null)

        options.setStaticImage(true)
        CtripImageLoader.getInstance().displayImage(params?.coverImageUrl, coverImage, options.build())
    }

    fun loadVideo() {
        // Nothing happens without params or a URL; if setting the URI throws, prepared stays
        // false, so a later play() tries to load again.
        if (params == null || TextUtils.isEmpty(params?.videoUrl)) return
        try {
            videoView?.setVideoURI(Uri.parse(params?.videoUrl))
        } catch (throwable: Exception) {
            return
        }
        // Resets the flags for a fresh load, which also lets a released player be loaded again.
        prepared = true
        released = false
        firstFrameRendered = false
        videoView?.requestFocus()
        videoView?.setOnPreparedListener{
            onMediaPlayerPrepared(it)
        }
        videoView?.setOnErrorListener(ErrorIgnoringListener)
        // When paused, the video still prepares but is not started; onMediaPlayerPrepared then
        // calls pausePlayer.
        if (!paused) {
            startPlayback()
        }
    }

    fun setVolumeMute(mute: Boolean) {
        // The flag is kept so it can be applied later if the player is not ready yet.
        volumeMuted = mute
        applyVolume(mute)
    }

    fun play() {
        paused = false
        // Resumes an existing source when one is set; otherwise starts a load, which also starts
        // playback.
        if (prepared) {
            startIfReady()
        } else {
            loadVideo()
        }
    }

    /**
     * 播放器就绪后开始播放
     */
    fun startIfReady() {
        if (isReady()) {
            startPlayback()
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        paused = true
        pausePlayer()
    }

    /**
     * 暂停播放，停止屏幕常亮和进度计时
     */
    fun pausePlayer() {
        if (isReady()) {
            videoView!!.pause()
        }
        keepScreenOn = false
        stopProgressTimer()
    }

    fun release() {
        // The flags are set before stopPlayback, so any callback arriving afterwards sees released
        // and does nothing.
        paused = true
        mediaPlayer = null
        prepared = false
        released = true
        keepScreenOn = false
        firstFrameRendered = false
        stopProgressTimer()
        abandonAudioFocus2()
        //显示封面
        coverImage?.visibility = View.VISIBLE
        try {
            videoView!!.stopPlayback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 当前进度时间监听
     *
     * @param listener
     */
    fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        this.progressListener = listener
    }

    /**
     * 播放器状态监听
     *
     * @param listener
     */
    fun setOnPlayerStatusChangedListener(listener: OnPlayerStatusChangedListener) {
        this.statusListener = listener
    }

    private fun getCurrentPosition(): Int {
        // Returns 0 before preparation and after release.
        return if (isReady()) videoView?.currentPosition ?: 0 else 0
    }

    private fun getDuration(): Int {
        return if (isReady()) videoView?.duration ?: 0 else 0
    }

    fun seekTo(ms: Int) {
        if (isReady()) {
            try {
                // On Android 8 and later it seeks on the MediaPlayer to the sync frame at or after
                // ms; on older versions it uses VideoView.seekTo; if anything throws, it falls
                // back to VideoView.seekTo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8+ 使用 MediaPlayer 的 SEEK_NEXT_SYNC 模式
                    mediaPlayer?.seekTo(ms.toLong(), MediaPlayer.SEEK_NEXT_SYNC)
                } else {
                    videoView?.seekTo(ms)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // 兜底方案
                videoView?.seekTo(ms)
            }
        }
    }

    private val progressHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Each timer message reports position and duration, then posts itself again after 300
            // ms; the chain runs until stopProgressTimer clears the queue.
            if (msg.what == TIMER_DELAYED_WHAT) {
                progressListener?.onProgressChanged(getCurrentPosition().toLong(), getDuration().toLong())
                sendEmptyMessageDelayed(
                    TIMER_DELAYED_WHAT,
                    300
                )
            }
        }
    }

    fun startProgressTimer() {
        if (!released) {
            // A delay of 0 gives the first report straight away.
            progressHandler.sendEmptyMessageDelayed(
                TIMER_DELAYED_WHAT, 0
            )
        }
    }

    fun stopProgressTimer() {
        // A null token removes every pending message and callback on this handler.
        progressHandler.removeCallbacksAndMessages(null)
    }

    fun seekToPosition(position: Long) {
        // Negative positions are ignored; when the player is not ready, the position is stored for
        // onMediaPlayerPrepared.
        if (position < 0) return
        if (isReady()) {
            seekTo(position.toInt())
        } else {
            pendingSeekPosition = position.toInt()
        }
    }

    /**
     * 回到前台，已设置视频源时继续播放
     */
    fun backendToFrontend(): Boolean {
        // Returns whether a source had been set; play() then clears paused and starts playback if
        // the player is ready.
        if (prepared) {
            play()
            return true
        }
        return false
    }

    companion object {
        const val TIMER_DELAYED_WHAT = 1
    }
}
