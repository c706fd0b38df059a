package ctrip.base.ui.videoeditorv2.cover;

import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;

import java.io.Serializable;

/**
 * Settings of the stand-alone cover picker: the current cover, the crop ratio (width / height,
 * cropping offered only between 9:16 and 16:9), whether a single album image may be chosen, and
 * the hints shown over the album and frame tabs.
 */
public class CTVideoCoverSelectConfig implements Serializable {

    private CTMultipleVideoEditorCoverConfig cover;
    /**
     * Width / height, 0 when unset. For example, 9:16 is 0.5625 and 16:9 is about 1.78; a ratio
     * outside that range offers no cropping.
     */
    private float clipRatio;
    /**
     * false by default, so a single album image is refused unless the caller allows it.
     */
    private boolean allowSingleSelect;
    private String localTipText;
    private String videoTipText;

    public CTMultipleVideoEditorCoverConfig getCover() {
        return cover;
    }

    public void setCover(CTMultipleVideoEditorCoverConfig cover) {
        this.cover = cover;
    }

    public float getClipRatio() {
        return clipRatio;
    }

    public void setClipRatio(float clipRatio) {
        this.clipRatio = clipRatio;
    }

    public boolean isAllowSingleSelect() {
        return allowSingleSelect;
    }

    public void setAllowSingleSelect(boolean allowSingleSelect) {
        this.allowSingleSelect = allowSingleSelect;
    }

    public String getLocalTipText() {
        return localTipText;
    }

    public void setLocalTipText(String localTipText) {
        this.localTipText = localTipText;
    }

    public String getVideoTipText() {
        return videoTipText;
    }

    public void setVideoTipText(String videoTipText) {
        this.videoTipText = videoTipText;
    }
}
