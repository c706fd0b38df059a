/*
 * Holds one media entry for the multi-video editor: its path, an optional trim range, a
 * video-or-image type flag, metadata and a coordinate. Each stored field is reached through a
 * getter and setter for JSON and Java serialization. innerAttribute is the exception: it is
 * transient and kept out of JSON, created lazily on first access and dropped by
 * clearInnerAttribute, so it only carries runtime editor state.
 */
package ctrip.base.ui.videoeditorv2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CTMultipleVideoEditorAssetItem implements Serializable {

    /**
     * Type codes stored in type; a new item defaults to video (0).
     */
    public static final int MEDIA_TYPE_VIDEO = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * 资源路径
     */
    private String assetPath;

    /**
     * 裁剪数据
     */
    private CTMultipleVideoEditorClipDataModel clipData;

    /**
     * 媒体类型
     */
    private int type = MEDIA_TYPE_VIDEO;

    private CTVideoMetadata videoMetadata;
    private Coordinate coordinate;

    private transient InnerAttribute innerAttribute;

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public CTMultipleVideoEditorClipDataModel getClipData() {
        return clipData;
    }

    public void setClipData(CTMultipleVideoEditorClipDataModel clipData) {
        this.clipData = clipData;
    }

    public int getType() {
        return type;
    }

    public void setVideoMetadata(CTVideoMetadata videoMetadata) {
        this.videoMetadata = videoMetadata;
    }

    public CTVideoMetadata getVideoMetadata() {
        return videoMetadata;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Excluded from fastjson output; the first call after clearInnerAttribute returns a fresh
     * empty instance rather than null.
     */
    @JSONField(serialize = false)
    public InnerAttribute innerAttribute() {
        if (innerAttribute == null) {
            innerAttribute = new InnerAttribute();
        }
        return innerAttribute;
    }

    public void clearInnerAttribute() {
        innerAttribute = null;
    }
}
