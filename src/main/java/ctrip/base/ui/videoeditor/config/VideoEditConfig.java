/*
 * Carries the caller's settings into the video edit screen as a Serializable bean, so it can
 * travel in a Bundle: the source video path, business tags, which edit modes are offered, the
 * allowed clip length range and the output quality. Nothing is validated or defaulted beyond Java
 * defaults, so the enums start null and the lengths start at 0. VideoPreviewFragment reads an
 * instance from its arguments, plays the video at getVideoPath and uses isEdit to decide whether
 * the cut and cover menu appears.
 */
package ctrip.base.ui.videoeditor.config;

import java.io.Serializable;

/**
 * 视频编辑页面的入参配置信息.
 */
public class VideoEditConfig implements Serializable {

    /**
     * 需要编辑的视频路径参数
     */
    private String videoPath;

    private String ext;

    private String source;

    /**
     * 业务type
     */
    private String biztype;

    /**
     * One of ALL, EDIT or COVER; it stays null until setEditType is called.
     */
    private EditType editType;
    /**
     * 编辑后视频的最短时间
     */
    private int editTimeMinLenth;

    /**
     * 编辑后视频的最长时间
     */
    private int editTimeMaxLenth;

    /**
     * 视频质量类型:原始质量,压缩质量
     */
    private VideoQualityType videoQualityType;

    //是否可编辑
    private boolean isEdit;

    private boolean useSystemPicker;

    //是否编辑视频封面
    private boolean isCoverSelectImage;

    public int getEditTimeMaxLenth() {
        return editTimeMaxLenth;
    }

    public int getEditTimeMinLenth() {
        return editTimeMinLenth;
    }

    /**
     * When this is false, VideoPreviewFragment hides its bottom menu, so neither cutting nor cover
     * selection can be opened from the preview.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public boolean isUseSystemPicker() {
        return useSystemPicker;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setEditTimeMaxLenth(int editTimeMaxLenth) {
        this.editTimeMaxLenth = editTimeMaxLenth;
    }

    public void setEditTimeMinLenth(int editTimeMinLenth) {
        this.editTimeMinLenth = editTimeMinLenth;
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }

    public void setUseSystemPicker(boolean useSystemPicker) {
        this.useSystemPicker = useSystemPicker;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public EditType getEditType() {
        return editType;
    }

    public boolean isCoverSelectImage() {
        return isCoverSelectImage;
    }

    public void setCoverSelectImage(boolean coverSelectImage) {
        isCoverSelectImage = coverSelectImage;
    }

    /**
     * The value only matters once it is passed on. CTVideoEditorController.startCutVideo
     * compresses for anything other than ORIGINAL, so the null default also leads to compression
     * there.
     */
    @Deprecated
    public void setVideoQualityType(VideoQualityType videoQualityType) {
        this.videoQualityType = videoQualityType;
    }

    public VideoQualityType getVideoQualityType() {
        return videoQualityType;
    }

    public String getBiztype() {
        return biztype;
    }

    public enum EditType {
        ALL,   //都可编辑
        EDIT,  //只可裁剪视频
        COVER  //只可选择封面
    }

    public enum VideoQualityType {
        ORIGINAL,    //原始质量
        COMPRESS     //压缩质量
    }
}
