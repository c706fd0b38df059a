/*
 * Drives a Tencent V2TXLivePlayer through the LivePlayerController contract. SDK observer
 * callbacks become PLAYER_STATE codes sent to each registered listener, and any non-zero SDK
 * result code becomes an ERROR state on the UI thread. A successful start queues a retry on the
 * main handler that calls startPlay again every 3000 ms. The retry ends when video plays, or on
 * pause or stop. The optional trace manager follows the current URL and receives statistics.
 */
package ctrip.base.ui.liveplayer.live

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.annotation.IntRange
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import ctrip.base.ui.liveplayer.LivePlayerController
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener
import ctrip.base.ui.liveplayer.VideoStreamRateTraceManager
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.Objects

/**
 * 本类在调用addOnPlayerStatusChangeListener方法后，必须配合在onDestroy时调用removeOnPlayerStatusChangeListener方法，否则会导致内存泄漏
 */
open class TXLivePlayerManager(context: Context, videoView: TXCloudVideoView? = null) :
    LivePlayerController {
    protected val player = V2TXLivePlayerImpl(context) as V2TXLivePlayer
    /**
     * Listeners are notified in the order they were added; a listener added twice is notified
     * twice, and remove drops only one copy.
     */
    protected val listeners = mutableListOf<OnPlayerStatusChangeListener>()
    private var playUrl: String? = null
    /**
     * Stays true until a playing callback reaches listeners. Only setPlayUrl with a different URL
     * resets it, so replaying the same URL reports PLAYING, not FIRST_FRAME.
     */
    protected var firstFrame = true
    private var traceManager: VideoStreamRateTraceManager? = null
    /**
     * Set by a successful start and cleared only by onVideoPlaying; pause and stop remove its
     * pending posts but keep the object.
     */
    private var retryStartTask: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        videoView?.let {
            player.setRenderView(videoView)
        }
        player.setObserver(object : V2TXLivePlayerObserver() {
            override fun onWarning(
                v2TXLivePlayer: V2TXLivePlayer,
                warningCode: Int,
                warningMessage: String?,
                extraInfo: Bundle?
            ) {

            }

            override fun onError(
                v2TXLivePlayer: V2TXLivePlayer, errorCode: Int, errorMsg: String?, extraInfo: Bundle?
            ) {
                notifyPlayerError(errorCode, errorMsg, extraInfo)
                // Every error reaches listeners as ERROR first; code -8 also sends END and drops
                // all pending main-handler posts, the retry included.
                listeners.forEach {
                    if (errorCode == -8) {
                        it.onPlayerStatusChange(OnPlayerStatusChangeListener.PLAYER_STATE_END)
                        mainHandler.removeCallbacksAndMessages(null)
                    }
                }
            }

            override fun onVideoLoading(player: V2TXLivePlayer?, extraInfo: Bundle?) {
                super.onVideoLoading(player, extraInfo)
                listeners.forEach {
                    it.onPlayerStatusChange(OnPlayerStatusChangeListener.PLAYER_STATE_LOADING)
                }
            }

            override fun onVideoPlaying(player: V2TXLivePlayer?, firstPlay: Boolean, extraInfo: Bundle?) {
                super.onVideoPlaying(player, firstPlay, extraInfo)
                // Read once before the loop, so every listener sees the same state. For example,
                // with two listeners both get FIRST_FRAME, and on the next callback both get
                // PLAYING.
                val isFirstFrame = firstFrame
                listeners.forEach {
                    if (isFirstFrame) {
                        it.onPlayerStatusChange(OnPlayerStatusChangeListener.PLAYER_STATE_FIRST_FRAME)
                        firstFrame = false;
                    } else {
                        it.onPlayerStatusChange(OnPlayerStatusChangeListener.PLAYER_STATE_PLAYING)
                    }
                }
                // Video is flowing, so the pending retry is cancelled and the task dropped; a
                // later start builds a new one.
                retryStartTask?.also {
                    mainHandler.removeCallbacks(it)
                    retryStartTask = null
                }
            }

            override fun onStatisticsUpdate(player: V2TXLivePlayer?, statistics: V2TXLiveDef.V2TXLivePlayerStatistics?) {
                statistics ?: return
                traceManager?.onLiveStatisticsUpdate(statistics)
            }
        })

    }

    override fun startPlay() {
        // Does nothing without a URL. On code 0 a retry is queued and tracing starts; every code
        // goes to reportResultCode, which ignores zero.
        if (playUrl != null) {
            val code =  player.startLivePlay(playUrl)
            if (code == 0) {
                scheduleRetryStart()
                traceManager?.startTrace()
            }
            reportResultCode(code)
        }

    }

    /**
     * Each call posts the task 3000 ms ahead. The task calls startPlay, which calls this method
     * again on success, so starts repeat every 3 s until onVideoPlaying, pausePlay or stopPlay
     * removes the post.
     */
    fun scheduleRetryStart() {
        if (retryStartTask == null) {
            retryStartTask = object : Runnable {
                override fun run() {
                    startPlay()
                }
            }
        }
        retryStartTask?.let {
            mainHandler.postDelayed(it, 3000)
        }
    }

    override fun startPlay(url: String?) {
        setPlayUrl(url)
        startPlay()
    }

    fun pausePlay() {
        pausePlay(false)
    }

    /**
     * Cancels the pending retry but keeps the task, and stops the SDK stream instead of pausing
     * it, so resuming means a fresh start.
     */
    override fun pausePlay(isCaller: Boolean) {
        retryStartTask?.let {
            mainHandler.removeCallbacks(it)
        }
        reportResultCode(player.stopPlay())
    }

    fun enableVolumeEvaluation(intervalMs: Int) {
        reportResultCode(player.enableVolumeEvaluation(intervalMs))
    }

    fun resumePlay() {
        resumePlay(false)
    }

    /**
     * A surviving task means no video has played since the last start, so resume waits 3000 ms
     * before starting. For example, pausing during loading and then resuming restarts after 3 s;
     * after video has played, resume starts at once.
     */
    override fun resumePlay(isCaller: Boolean) {
        if (retryStartTask == null) {
            startPlay()
        } else {
            scheduleRetryStart()
        }
    }

    override fun isPlaying(): Boolean = player.isPlaying() == 1

    /**
     * Listeners get NEED_STOP, tracing stops, and every pending main-handler post is removed, the
     * retry included; the task object itself stays set.
     */
    override fun stopPlay() {
        reportResultCode(player.stopPlay())
        listeners.forEach {
            it.onPlayerStatusChange(OnPlayerStatusChangeListener.PLAYER_STATE_NEED_STOP)
        }
        traceManager?.stopTrace()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun setMute(isMute: Boolean) {
        if (isMute) {
            reportResultCode(player.pauseAudio())
        } else {
            reportResultCode(player.resumeAudio())
        }
    }

    /**
     * @param renderMode 1全屏画面；2居中画面，全屏显示；
     */
    override fun setRenderMode(renderMode: Int) {
        // Values other than 1 and 2 are ignored, with no SDK call.
        when (renderMode) {
            1 -> reportResultCode(player.setRenderFillMode(
                V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill
            ))
            2 -> reportResultCode(player.setRenderFillMode(
                V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit
            ))
        }
    }

    /**
     * 设置画面渲染方向
     */
    fun setRenderRotation(rotation: V2TXLiveDef.V2TXLiveRotation) {
        reportResultCode(player.setRenderRotation(rotation))
    }

    override fun removeOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        listeners.remove(listener)
    }

    override fun addOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        listeners.add(listener)
    }

    override fun release() {
        // Listeners are kept, so callers must remove their own.
        stopPlay()
        // The trace manager is destroyed and dropped, so later URL changes and starts do not reach
        // it until setTraceManager supplies a new one.
        traceManager?.onDestroy()
        traceManager = null
    }

    override fun setPlayUrl(url: String?) {
        // Only a different URL, with null counted as a value, re-arms the first-frame report.
        if (!Objects.equals(playUrl, url)) firstFrame = true
        playUrl = url
        traceManager?.setPlayUrl(url);
    }

    override fun setTraceManager(traceManager: VideoStreamRateTraceManager?) {
        // The previous manager is destroyed before it is replaced, and the new one receives the
        // current URL at once so it stays in step.
        this.traceManager?.onDestroy()
        this.traceManager = traceManager
        traceManager?.setPlayUrl(playUrl)
    }

    protected fun notifyPlayerError(errCode: Int, msg: String?, extraInfo: Bundle?) {
        for (listener in listeners) {
            listener.onPlayerStatusChange(
                OnPlayerStatusChangeListener.PLAYER_STATE_ERROR
            )
        }
    }

    /**
     * Zero means success and is dropped; any other code is handed to the UI thread, where every
     * listener receives ERROR.
     */
    open fun reportResultCode(code: Int) {
        if (code == 0 ) return
        ThreadUtils.runOnUiThread {
            notifyPlayerError(code, getErrorMessage(code), null)
        }

    }

    open fun getErrorMessage(code: Int): String? {
        // Codes -2 to -7 get specific texts; any other code, positive ones included, gets the
        // generic fallback.
        return when (code) {
            -7 -> "服务器进程失败"
            -6 -> "请求超时"
            -5 -> "license 不合法，调用失败"
            -4 -> "当前 API 不支持调用"
            -3 -> "API 调用被拒绝"
            -2 -> "调用 API 时，传入的参数不合法"
            else -> "暂未归类的通用错误"
        }
    }

    /**
     * The 0 to 100 range is a lint annotation only; no clamping happens here.
     */
    open fun setPlayoutVolume(@IntRange(from = 0, to = 100) volume: Int) {
        reportResultCode(player.setPlayoutVolume(volume))
    }

    open fun snapshot() {
        reportResultCode(player.snapshot())
    }

    open fun setRenderView(videoView: TXCloudVideoView) {
        player.setRenderView(videoView)
    }

    open fun setRenderView(videoView : TextureView) {
        player.setRenderView(videoView)
    }

}
