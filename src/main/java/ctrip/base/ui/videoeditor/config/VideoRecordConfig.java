/*
 * Carries the caller's settings into the video recording screen as a Serializable bean that can
 * travel in a Bundle: business tags, capture resolution, whether the recording is kept, a
 * countdown flag, the minimum and maximum recording length and a selection-limit flag. Values are
 * stored exactly as given. Nothing checks that the minimum is below the maximum, and any field
 * that is never set keeps its Java default (null, false or 0).
 */
package ctrip.base.ui.videoeditor.config;

import java.io.Serializable;

/**
 * 视频录制页面的入参配置信息.
 */
public class VideoRecordConfig implements Serializable {

    private String source;

    /**
     * 业务type
     */
    private String biztype;
    /**
     * 视频录制质量
     */
    private RecordQuality recordQuality;
    /**
     * 录制的视频是否需要保存
     */
    private boolean isSaveVideo = false;

    private boolean isCountDown;

    /**
     * 录制视频的最大时间
     */
    private int videoTimeMaxLenth;

    /**
     * 录制视频的最短时间
     */
    private int videoTimeMinLenth;

    /**
     * 是否开启可选择上限
     */
    private boolean openSelectedMaxLimit;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isOpenSelectedMaxLimit() {
        return openSelectedMaxLimit;
    }

    public void setOpenSelectedMaxLimit(boolean openSelectedMaxLimit) {
        this.openSelectedMaxLimit = openSelectedMaxLimit;
    }

    /**
     * Both length limits stay 0 until they are set; this class does not fix their unit.
     */
    public int getVideoTimeMaxLenth() {
        return videoTimeMaxLenth;
    }

    public void setVideoTimeMaxLenth(int videoTimeMaxLenth) {
        this.videoTimeMaxLenth = videoTimeMaxLenth;
    }

    public int getVideoTimeMinLenth() {
        return videoTimeMinLenth;
    }

    public void setVideoTimeMinLenth(int videoTimeMinLenth) {
        this.videoTimeMinLenth = videoTimeMinLenth;
    }

    public boolean isCountDown() {
        return isCountDown;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setCountDown(boolean countDown) {
        isCountDown = countDown;
    }

    public void setRecordQuality(RecordQuality recordQuality) {
        this.recordQuality = recordQuality;
    }

    /**
     * Stores into isSaveVideo, which is false when this setter is never called.
     */
    public void setSaveVideo(boolean needSave) {
        isSaveVideo = needSave;
    }

    public RecordQuality getRecordQuality() {
        return recordQuality;
    }

    public boolean isSaveVideo() {
        return isSaveVideo;
    }

    public String getBiztype() {
        return biztype;
    }

    /**
     * Fixed capture resolutions; recordQuality stays null until setRecordQuality is called.
     */
    public enum RecordQuality {
        QUALITY_480P,
        QUALITY_720P,
        QUALITY_1080P
    }
}
