/*
 * Declares what a preview-and-export engine offers the video editor: bind a video and the
 * FrameLayout it renders into, control playback over a time range, and set background music,
 * filter and stickers. It can also export a trimmed clip with progress callbacks. Preview events
 * come back through IPlayerEventListener and export progress through IVideoGenerateListener. In
 * TXEditorPlayerCore setDataSource must run first, because most preview calls are ignored until it
 * has.
 */
package ctrip.base.ui.videoeditorv2.player.tx;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.tencent.ugc.TXVideoEditer;

import java.util.List;

/**
 * <p>视频编辑器播放核心接口</p>
 */
public interface IEditorPlayerCore {

    void setPlayerEventListener(IPlayerEventListener eventListener);

    void setDataSource(String videoPath,long videoDuration, FrameLayout frameLayout);



    void pause();
    void resumePlay();
    void seekTo(long seekTime);
    /**
     * In TXEditorPlayerCore an endTime below zero or past the video duration is clamped to the
     * duration.
     */
    void startPlayFromTime(long startTime,long endTime);
    void refreshCurrentFrame();
    void stop();

    void setVolume(float volumeScale);

    long getCurrentPosition();
    boolean hasCallStartPlay();

    void setBGM(String musicPath);
    void setBGMAtVideoTime(long startTime);
    void setBGMStartEndTime(long startTime,long endTime);
    void setBGMVolume(float volume);
    void setBGMLoop(boolean isloop);

    boolean isGenerateVideoing();
    /**
     * 生成视频
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param resolution 分辨率
     * @param bitRate 码率
     * @param videoDir 输出文件路径
     */
    boolean generateVideo(long startTime, long endTime, int resolution, int bitRate, String videoDir, final IVideoGenerateListener listener);
    /**
     * 取消生成
     */
    void cancelGenerate();

    /**
     * 设置滤镜bitmap
     *
     * @param bitmap
     */
    void setFilter(Bitmap bitmap);

    /**
     * 设置滤镜特效程度
     *
     * @param value 取值范围[0,1] 1代表滤镜效果最强。0代表无滤镜效果
     */
    void setFilterStrength(float value);

    /**
     * 设置贴纸信息
     *
     * @param pasterList 每个元素代表一个贴纸信息
     */
    void setPasterList(List<Paster> pasterList);

    /**
     * 获取TXVideoEditer实例
     */
    TXVideoEditer getTXVideoEditer();

    /**
     * 释放播放器
     */
    void release();
}
