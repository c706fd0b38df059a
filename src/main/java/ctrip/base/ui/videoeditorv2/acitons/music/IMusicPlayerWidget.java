/*
 * Contract for the widget that holds the chosen background music, its trimmed start and end times
 * in milliseconds, and two pairs of volumes: the confirmed pair and the pair currently playing.
 * MusicSelectDialog reads and writes all of these.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

public interface IMusicPlayerWidget {
    /* 设置音乐item */
    void setMusicItemModel(MusicItemModel musicItemModel, String path);

    /* 获取当前音乐的开始时间 毫秒 */
    long getMusicStartTime();

    /* 获取当前音乐的结束时间 毫秒 */
    long getMusicEndTime();

    /* 获取当前选中的音乐item，可为null */
    MusicItemModel getCurrentMusicItemModel();

    /* 设置裁剪后的音乐开始和结束时间 */
    void setMusicStartEndTime(long musicStartTime, long musicEndTime, boolean needChangeBgmTime);

    /* 保存音量设置的确认值 */
    void setConfirmVolume(float videoVolume, float musicVolume);

    /* 获取保存的确认音量值 */
    float getConfirmVideoVolume();
    float getConfirmMusicVolume();

    /* 设置播放的视频音量 */
    void setPlayVideoVolume(float playVideoVolume);

    /* 设置播放的音乐音量 */
    void setPlayMusicVolume(float playMusicVolume);

    /* 设置名字滚动 */
    void setMarqueeFocused();

    /* 立即生成视频中 */
    boolean isGenerateVideoing();

    /**
     * Reports whether the editor's main view is in front. The selection list asks this through the
     * dialog's listener.
     */
    boolean isMainViewForeground();
}
