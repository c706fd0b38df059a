/*
 * Drives a single VOD player behind the LivePlayerController interface. Commands go straight to
 * the player. SDK play events are turned into numeric status codes that are pushed to every
 * registered listener. Network statistics, plus start, stop and destroy, are forwarded to an
 * optional trace manager. playUrl and traceManager are shared state, so a URL must be set by
 * setPlayUrl or startPlay(url) before startPlay does anything. pausePlay(true) must come before
 * resumePlay(true) for the conditional resume to take effect.
 */
package ctrip.base.ui.liveplayer.video

import android.content.Context
import android.os.Bundle

import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

import ctrip.base.ui.liveplayer.LivePlayerController
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener
import ctrip.base.ui.liveplayer.VideoStreamRateTraceManager

class TXVideoPlayerManager constructor(context: Context, view:TXCloudVideoView? = null) :LivePlayerController {

    private val player = TXVodPlayer(context)
    private var playUrl: String? = null
    /**
     * Recorded by pausePlay(true): 2 if the player was playing at that moment, otherwise 4.
     */
    private var pausedPlayState: Int? = null
    private var traceManager: VideoStreamRateTraceManager? = null
    private var playerStatus = 0
    private val listeners = mutableListOf<OnPlayerStatusChangeListener>()

    init {
        player.setVodListener(object :ITXVodPlayListener{
            // maps SDK play events to the controller's status codes
            override fun onPlayEvent(player: TXVodPlayer, event: Int, bundle: Bundle?) {
                // Each recognised event notifies every listener of one status before playerStatus
                // is updated. For example, event 2014 gives status 2, and any of the six negative
                // codes gives -1. Other events are ignored.
                when(event){
                    1 -> {listeners.forEach{ it.onPlayerStatusChange(4) }
                        playerStatus =4
                        }
                    2003 ->{listeners.forEach{ it.onPlayerStatusChange(1) }
                        playerStatus =1
                    }
                    2014 -> {listeners.forEach{ it.onPlayerStatusChange(2) }
                        playerStatus =2}
                    2103, 2007 -> {listeners.forEach{ it.onPlayerStatusChange(3) }
                        playerStatus =3}
                    2006 ->{listeners.forEach{ it.onPlayerStatusChange(5) }
                        playerStatus =5}
                    -2307, -2306, -2304, -2303, -2302, -2301 ->{
                        listeners.forEach{it.onPlayerStatusChange(-1)}
                        playerStatus = -1
                    }
                    else ->{}
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
                status?.let {
                    traceManager?.onVodStatisticsUpdate(it)
                }
            }

        })
        val config = TXVodPlayConfig()
        config.setMaxBufferSize(15f)
        player.setConfig(config)
        setPlayerView(view)
    }

    fun setPlayerView(view:TXCloudVideoView? = null){
        player.setPlayerView(view)
    }

    /**
     * Also hands the URL to the trace manager, and a null or blank URL starts nothing.
     */
    override fun startPlay(url: String?) {
        setPlayUrl(url)
        startPlay()
    }

    override fun startPlay() {
        if (playUrl.isNullOrBlank()){
            return
        }
        player.startVodPlay(playUrl)
        traceManager?.startTrace()
    }

    override fun stopPlay() {
        player.stopPlay(true)
        traceManager?.stopTrace()
        // Listeners get status 6 on every stop, including the stop done by release.
        listeners.forEach { it.onPlayerStatusChange(6) }
    }

    override fun pausePlay(onlyRecord: Boolean) {
        if (onlyRecord){
            pausedPlayState = if (isPlaying()) 2 else 4
        }
        pausePlay()
    }

    override fun resumePlay(onlyRender: Boolean) {
        // With onlyRender, playback resumes only if the recorded value is 2. After pausePlay(true)
        // on a paused player the value is 4, so nothing resumes.
        if (onlyRender){
            if (pausedPlayState == 2){
                resumePlay()
            }
        } else{
            resumePlay()
        }
    }

    override fun release() {
        stopPlay()
        // Destroyed after stopPlay so that its stopTrace call still reaches it, then dropped so
        // later calls skip tracing.
        traceManager?.onDestroy()
        traceManager = null
    }

    override fun setPlayUrl(url: String?) {
        playUrl = url
        traceManager?.setPlayUrl(playUrl)
    }

    override fun setMute(mute: Boolean) {
        player.setMute(mute)
    }

    override fun isPlaying() = player.isPlaying

    override fun setTraceManager(traceManager: VideoStreamRateTraceManager?) {
        // The old manager is destroyed first. The new one gets the current URL, so a URL set
        // earlier through setPlayUrl still reaches it.
        this.traceManager?.onDestroy()
        this.traceManager = traceManager
        this.traceManager?.setPlayUrl(playUrl)
    }

    override fun setRenderMode(mode: Int) {
        // Modes 1 and 2 map to player values 0 and 1, and any other mode leaves rendering
        // unchanged.
        when(mode){
            1 -> player.setRenderMode(0)
            2 -> player.setRenderMode(1)
            else ->{}
        }
    }

    override fun addOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        listeners.add(listener)
    }

    override fun removeOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        listeners.remove(listener)
    }

    override fun setLoop(loop: Boolean) {
        player.setLoop(loop)
    }

    override fun getCurrentPlaybackTime()  = player.currentPlaybackTime

    fun pausePlay(){
        player.pause()
    }

    fun resumePlay(){
        player.resume()
    }
}
