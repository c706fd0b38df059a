/*
 * Describes one sticker: id, name, size, thumbnail, background, text and image layers, channel,
 * type, nested edited placements, custom data and a log map. Apart from the inner attribute pair,
 * every member is a plain accessor. That pair holds runtime selection and view state, kept out of
 * Java serialization by transient and out of fastjson output by @JSONField(serialize = false).
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.model;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@ProguardKeep
public class StickerItemModel implements Serializable {
    private String identifier;
    private String cn_name;
    /**
     * Width and height default to 0 and carry no unit or range check here.
     */
    private float width;
    private float height;
    private String thumbnailUrl;
    private String bgImageUrl;
    private String bgColor;
    private List<StickerTextModeModel> texts;
    private String innerAppVer;
    private String editTagJsonInfo;
    private List<StickerImageModeModel> images;
    private String channel;
    private String type;
    /**
     * Nested lists of placed copies; each StickerItemEditedModel is itself a StickerItemModel, so
     * a copy can carry its own poisList.
     */
    private List<List<StickerItemEditedModel>> poisList;
    private String customData;
    /**
     * A raw Map, so keys and values are not type-checked.
     */
    private Map innerLogMap;//日志map
    /**
     * Java serialization skips this field, so a deserialized copy starts at null and loses any
     * selection and view it had.
     */
    private transient StickerItemInnerAttribute innerAttribute;

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getCustomData() {
        return customData;
    }

    public String getEditTagJsonInfo() {
        return editTagJsonInfo;
    }

    public float getHeight() {
        return height;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<StickerImageModeModel> getImages() {
        return images;
    }

    public String getInnerAppVer() {
        return innerAppVer;
    }

    public Map getInnerLogMap() {
        return innerLogMap;
    }

    public List<List<StickerItemEditedModel>> getPoisList() {
        return poisList;
    }

    public List<StickerTextModeModel> getTexts() {
        return texts;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Creates the attribute on first call and never returns null, so callers can set selection
     * directly; fastjson is told not to write it out.
     */
    @JSONField(serialize = false)
    public StickerItemInnerAttribute innerGetAttribute() {
        if (innerAttribute == null) {
            innerAttribute = new StickerItemInnerAttribute();
        }
        return innerAttribute;
    }

    /**
     * Passing null is allowed; the next innerGetAttribute call then builds a fresh, unselected
     * attribute.
     */
    @JSONField(serialize = false)
    public void innerSetAttribute(StickerItemInnerAttribute attribute) {
        this.innerAttribute = attribute;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setEditTagJsonInfo(String editTagJsonInfo) {
        this.editTagJsonInfo = editTagJsonInfo;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImages(List<StickerImageModeModel> images) {
        this.images = images;
    }

    public void setInnerAppVer(String innerAppVer) {
        this.innerAppVer = innerAppVer;
    }

    public void setInnerLogMap(Map innerLogMap) {
        this.innerLogMap = innerLogMap;
    }

    public void setPoisList(List<List<StickerItemEditedModel>> poisList) {
        this.poisList = poisList;
    }

    public void setTexts(List<StickerTextModeModel> texts) {
        this.texts = texts;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
