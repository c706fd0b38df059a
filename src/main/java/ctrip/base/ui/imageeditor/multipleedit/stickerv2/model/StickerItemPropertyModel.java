/*
 * Holds the properties of one placed sticker: percentage position, scale, angle, text overrides,
 * metadata, start and end times, a from-template flag and the StickerItemModel it shows. It has
 * accessors only, with no defaults applied or values checked.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.List;

@ProguardKeep
public class StickerItemPropertyModel implements Serializable {
    /**
     * Sentinel value for percentX; this class only declares it and never checks or applies it.
     */
    public static final int PERCENT_X_CENTER_VALUE = -1;//百分比x坐标，在中间规定值

    /**
     * Boxed Floats, so null means unset; unboxing an unset value throws NullPointerException.
     */
    private Float percentX;
    private Float percentY;
    private Float scale;
    private Float angle;
    private List<StickerItemPropertyTextModel> texts;
    private String metaData;
    /**
     * Primitive longs that default to 0 when not set; no unit or ordering between them is enforced
     * here.
     */
    private long startTime;
    private long endTime;
    private boolean innerIsFromTemplate;
    /**
     * Serialized with this object, but the item's transient inner attribute does not travel with
     * it.
     */
    private StickerItemModel stickerItemModel;

    public Float getAngle() {
        return angle;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMetaData() {
        return metaData;
    }

    public Float getPercentX() {
        return percentX;
    }

    public Float getPercentY() {
        return percentY;
    }

    public Float getScale() {
        return scale;
    }

    public long getStartTime() {
        return startTime;
    }

    public StickerItemModel getStickerItemModel() {
        return stickerItemModel;
    }

    public List<StickerItemPropertyTextModel> getTexts() {
        return texts;
    }

    public boolean isInnerIsFromTemplate() {
        return innerIsFromTemplate;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setInnerIsFromTemplate(boolean innerIsFromTemplate) {
        this.innerIsFromTemplate = innerIsFromTemplate;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public void setPercentX(Float percentX) {
        this.percentX = percentX;
    }

    public void setPercentY(Float percentY) {
        this.percentY = percentY;
    }

    public void setScale(Float scale) {
        this.scale = scale;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStickerItemModel(StickerItemModel stickerItemModel) {
        this.stickerItemModel = stickerItemModel;
    }

    public void setTexts(List<StickerItemPropertyTextModel> texts) {
        this.texts = texts;
    }
}
