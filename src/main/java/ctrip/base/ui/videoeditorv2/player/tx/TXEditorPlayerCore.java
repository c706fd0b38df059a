/*
 * Wraps one TXVideoEditer to preview and export an edited video for the editor UI. setDataSource
 * binds the path and render view and raises previewInitialized; until then the guarded playback,
 * volume, music and filter calls return without touching the editor. Preview callbacks update
 * currentPosition and are forwarded to the IPlayerEventListener, while generateVideo forwards
 * export progress to its own listener. The generatingVideo flag is set by generateVideo and
 * cleared by cancelGenerate, and while it is set resume, seek and start of playback are blocked.
 * Each editor call is logged under the editor's hash code.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorMCDConfig;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 腾讯云播放器播放核心实现
 */
public class TXEditorPlayerCore implements IEditorPlayerCore {
    /**
     * Application context, kept instead of the caller's context and used to build each
     * TXVideoEditer.
     */
    public Context appContext;
    public TXVideoEditer videoEditer;
    public String videoPath;
    public long videoDuration;
    /**
     * True once startPlayFromTime has reached the editor; setDataSource, stop and release reset
     * it.
     */
    public boolean callStartPlay;
    /**
     * Volatile, so a write made on one thread is seen by readers on others.
     */
    public volatile boolean generatingVideo;
    public boolean previewInitialized;   //已调用setDataSource完成预览初始化
    /**
     * Last time reported by the preview progress callback. getCurrentPosition returns this value
     * without asking the editor, and seekTo does not change it.
     */
    public long currentPosition;

    public IPlayerEventListener playerEventListener;

    public TXEditorPlayerCore(Context context){
        appContext = context.getApplicationContext();
        createEditor();
    }

    /**
     * Any current editor is released first, then a new one is built and its creation is logged
     * under its hash code.
     */
    public final void createEditor(){
        if(videoEditer!=null){
            release();
        }
        videoEditer  = new TXVideoEditer(appContext);
        logApiCall("new");
        MultipleVideoEditorLogUtil.logTXVideoEditorInstance(true, String.valueOf(videoEditer.hashCode()),"Editor");
    }

    /**
     * Tags the log entry with the current editor's hash code, or with an empty id when there is no
     * editor.
     */
    public final void logApiCall(String api) {
        MultipleVideoEditorLogUtil.logTXVideoEditorApiCall(videoEditer != null ? String.valueOf(videoEditer.hashCode()) : "", api);
    }


    @Override
    public void cancelGenerate() {
        if(videoEditer==null)return;
        videoEditer.cancel();
        logApiCall("cancel");
        // Clearing the flag lets resumePlay, seekTo and startPlayFromTime act again.
        generatingVideo = false;
    }

    @Override
    public boolean generateVideo(long startTime, long endTime, int resolution, int bitRate, String videoDir, final IVideoGenerateListener listener) {
        // Returns false only when there is no editor; otherwise export is started and true is
        // returned.
        if(videoEditer==null)return false;

        // An endTime of zero or below skips the cut range: generateVideo(0, 0, ...) never calls
        // setCutFromTime.
        if(endTime>0) {
            videoEditer.setCutFromTime(startTime, endTime);
            logApiCall("setCutFromTime");
        }
        // Stays true until cancelGenerate clears it; the completion callback does not reset it.
        generatingVideo = true;

        // A bitrate of zero or below leaves the editor's bitrate as it was.
        if (bitRate > 0) {
            videoEditer.setVideoBitrate(bitRate);
            logApiCall("setVideoBitrate");
        }

        logApiCall("setVideoGenerateListener");
        // Adapts the SDK callbacks to IVideoGenerateListener. A null listener just receives
        // nothing, and the result's retCode and descMsg become the code and message.
        videoEditer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                if(listener!=null){
                    listener.onGenerateProgress(progress);
                }
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                if(listener!=null){
                    listener.onGenerateComplete(result.retCode,result.descMsg);
                }
            }
        });
        videoEditer.generateVideo(resolution, videoDir);
        logApiCall("generateVideo");
        return true;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public TXVideoEditer getTXVideoEditer() {
        return videoEditer;
    }

    @Override
    public boolean hasCallStartPlay() {
        return callStartPlay;
    }

    @Override
    public boolean isGenerateVideoing() {
        return generatingVideo;
    }

    @Override
    public void pause() {
        // A no-op until setDataSource has run, as with the other guarded preview calls.
        if(!previewInitialized)return;

        if(videoEditer!=null) {
            videoEditer.pausePlay();
            logApiCall("pausePlay");
        }
    }


    @Override
    public void refreshCurrentFrame(){
        if(!previewInitialized)return;

        if(videoEditer!=null){
            videoEditer.refreshOneFrame();
            logApiCall("refreshOneFrame");
        }
    }

    @Override
    public void release() {
        if(videoEditer!=null) {
            // Any Throwable from the SDK release or its logging is caught and printed, so it does
            // not reach the caller.
            try {
                videoEditer.release();
                logApiCall("release");
                MultipleVideoEditorLogUtil.logTXVideoEditorInstance(false, String.valueOf(videoEditer.hashCode()), "Editor");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        callStartPlay = false;
    }

    @Override
    public void resumePlay() {
        if(!previewInitialized)return;

        // Playback stays paused while an export is running.
        if(generatingVideo)return;
        if(videoEditer!=null) {
            videoEditer.resumePlay();
            logApiCall("resumePlay");
        }
    }

    @Override
    public void seekTo(long seekTime) {
        if(!previewInitialized)return;

        if(generatingVideo)return;
        // When the duration is known, seeks at or beyond the end are dropped. With videoDuration
        // 10000, seekTo(10000) does nothing while seekTo(9999) previews that time; a duration of 0
        // disables the check.
        if(videoDuration>0&&seekTime>=videoDuration)return;
        if(videoEditer!=null) {
            videoEditer.previewAtTime(seekTime);
        }
    }

    @Override
    public void setBGM(String musicPath) {
        if(!previewInitialized)return;

        if(videoEditer!=null){
            videoEditer.setBGM(musicPath);
            logApiCall("setBGM");
        }
    }

    @Override
    public void setBGMAtVideoTime(long startTime) {
        if(!previewInitialized)return;

        if(videoEditer!=null){
            videoEditer.setBGMAtVideoTime(startTime);
            logApiCall("setBGMAtVideoTime");
        }
    }

    @Override
    public void setBGMLoop(boolean isloop) {
        if(!previewInitialized)return;

        if(videoEditer!=null){
            videoEditer.setBGMLoop(isloop);
            logApiCall("setBGMLoop");
        }
    }

    @Override
    public void setBGMStartEndTime(long startTime, long endTime) {
        if(!previewInitialized)return;

        if(videoEditer!=null){
            // The start and end pair goes to the editor's setBGMStartTime, which takes both
            // values.
            videoEditer.setBGMStartTime(startTime,endTime);
            logApiCall("setBGMStartTime");
        }
    }

    @Override
    public void setBGMVolume(float volume) {
        if(!previewInitialized)return;

        if(videoEditer!=null){
            videoEditer.setBGMVolume(volume);
            logApiCall("setBGMVolume");
        }
    }

    @Override
    public void setDataSource(String videoPath, long videoDuration, FrameLayout frameLayout) {
        callStartPlay = false;
        this.videoDuration = videoDuration;
        this.videoPath = videoPath;
        // There is no null check on the editor here, so the editor built in the constructor must
        // still be present.
        videoEditer.setVideoPath(videoPath);
        logApiCall("setVideoPath");

        // From here on the guarded preview calls reach the editor; nothing in this class lowers
        // the flag again.
        previewInitialized = true;
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.renderMode = 2;
        param.videoView = frameLayout;
        videoEditer.initWithPreview(param);
        logApiCall("initWithPreview");

        logApiCall("setTXVideoPreviewListener");
        // The listener field is read on each callback, so setPlayerEventListener may be called
        // before or after setDataSource.
        videoEditer.setTXVideoPreviewListener(new TXVideoEditer.TXVideoPreviewListenerEx() {
            @Override
            public void onPreviewProgress(int time) {
                // Stored before forwarding, so getCurrentPosition matches the progress just
                // reported.
                currentPosition = time;
                if(playerEventListener!=null){
                    playerEventListener.onPreviewProgress(time);
                }
            }

            @Override
            public void onPreviewFinished() {
                if(playerEventListener!=null){
                    playerEventListener.onCompletion();
                }
            }

            @Override
            public void onPreviewError(TXVideoEditConstants.TXPreviewError error) {
                // A null error object is dropped instead of forwarded.
                if(playerEventListener!=null&&error!=null){
                    playerEventListener.onPreviewError(error.errorCode,error.errorMsg);
                }
            }
        });
    }

    @Override
    public void setFilter(Bitmap bitmap) {
        if(!previewInitialized)return;

        // The filter is also skipped when
        // MultipleVideoEditorMCDConfig.isCloseTXVideoEditFilterFromMCDConfig returns true;
        // setFilterStrength has no such check.
        if(MultipleVideoEditorMCDConfig.isCloseTXVideoEditFilterFromMCDConfig()){return;}
        if(videoEditer!=null){
            videoEditer.setFilter(bitmap);
            logApiCall("setFilter");
        }
    }

    @Override
    public void setFilterStrength(float value) {
        if(!previewInitialized)return;

        if(videoEditer!=null){
            // The strength, documented as 0 to 1, is passed to the editor's setSpecialRatio.
            videoEditer.setSpecialRatio(value);
            logApiCall("setSpecialRatio");
        }
    }

    @Override
    public void setPasterList(List<Paster> pasterList) {
        // Unlike the other setters, this one is not gated by previewInitialized and needs only an
        // editor.
        if(videoEditer!=null){
            List<TXVideoEditConstants.TXPaster> txPasterList = new ArrayList<>();
            // A null list sends an empty list to the editor.
            if(pasterList!=null) {
                for (Paster paster:pasterList) {
                    TXVideoEditConstants.TXPaster txPaster = new TXVideoEditConstants.TXPaster();
                    txPaster.pasterImage = paster.pasterBitmap;
                    txPaster.startTime = paster.startTime;
                    txPaster.endTime = paster.endTime;
                    // Only x, y and width are copied into the frame rectangle, since Paster
                    // carries no height.
                    TXVideoEditConstants.TXRect frame = new TXVideoEditConstants.TXRect();
                    frame.x = paster.x;
                    frame.y = paster.y;
                    frame.width = paster.width;
                    txPaster.frame = frame;

                    txPasterList.add(txPaster);
                }
            }

            videoEditer.setPasterList(txPasterList);
            logApiCall("setPasterList");
        }
    }

    @Override
    public void setPlayerEventListener(IPlayerEventListener eventListener) {
        this.playerEventListener = eventListener;
    }

    @Override
    public void setVolume(float volumeScale) {
        if(!previewInitialized)return;

        if(videoEditer!=null) {
            videoEditer.setVideoVolume(volumeScale);
            logApiCall("setVideoVolume");
        }
    }

    @Override
    public void startPlayFromTime(long startTime, long endTime) {
        if(!previewInitialized)return;

        if(generatingVideo)return;
        if(videoPath==null)return;
        // Clamps a negative or overlong end: with videoDuration 8000, an endTime of -1 or 12000
        // becomes 8000, while 5000 is kept.
        if(endTime<0||endTime>videoDuration){
            endTime = videoDuration;
        }
        videoEditer.startPlayFromTime(startTime,endTime);
        logApiCall("startPlayFromTime");
        // Set only after the editor call, so hasCallStartPlay reports a start that was actually
        // issued.
        callStartPlay = true;

        LogUtil.d("TXEditorPlayerCore:startPlayFromTime "+startTime+"-"+endTime);
    }

    @Override
    public void stop() {
        if(!previewInitialized)return;

        if(videoEditer!=null){
        videoEditer.stopPlay();
        logApiCall("stopPlay");
        }
        // Cleared even when there is no editor.
        callStartPlay = false;
    }
}
