/*
 * Describes one image in the multi-image editor: its original and edited paths, ID and file name,
 * edit flags, chosen template, crop ratio, filter, stickers, tags, selection coordinates, metadata
 * and live-photo data. These fields are serializable state. imageAttribute is runtime state
 * instead: it is created lazily, skipped by Java serialization and hidden from fastjson, so it
 * starts empty again after the model is serialized and restored.
 */
package ctrip.base.ui.imageeditor.multipleedit.model;

import com.alibaba.fastjson.annotation.JSONField;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemPropertyModel;
import ctrip.base.ui.imageeditor.multipleedit.tags.CTAddTagModel;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

@ProguardKeep
public class CTMultipleImagesEditImageModel implements Serializable {
  private String imagePath;// 原始图片本地路径
  private String imageID;// 原始图片的ID
  private String editPath;// 编辑后图片本地路径
  private boolean isModify;// 是否编辑过图片
  private boolean isIsCompressed;// 是否做过压缩
  private String originalFileName;// 原始图片的文件名
  private String customData;//客户端自定义的图片数据

  private CTTemplateSelectedModel template;// 选中的模板
  private boolean islivePhoto;//是否是livePhoto
  private String livePhotoVideoPath;
  private CTImageClipModel clip;
  private CTImageFilterModel filter;
  private ArrayList<StickerItemPropertyModel> stickers;
  private ArrayList<CTAddTagModel> tags;

  private Coordinate coordinate;   //编辑框选区域范围
  private CTImageMetadata imageMetadata;

  /**
   * Because it is transient, this is null after Java deserialization, and innerGetImageAttribute
   * builds a fresh empty one on demand.
   */
  private transient EditImageAttribute imageAttribute;//图片编辑状态属性，不需要存储

  public CTImageClipModel getClip() {
    return clip;
  }

  public Coordinate getCoordinate() {
    return coordinate;
  }

  public String getCustomData() {
    return customData;
  }

  public String getEditPath() {
    return editPath;
  }

  public CTImageFilterModel getFilter() {
    return filter;
  }

  public String getImageID() {
    return imageID;
  }

  public CTImageMetadata getImageMetadata() {
    return imageMetadata;
  }

  public String getImagePath() {
    return imagePath;
  }

  public String getLivePhotoVideoPath() {
    return livePhotoVideoPath;
  }

  public String getOriginalFileName() {
    return originalFileName;
  }

  /**
   * Returns the stored list itself; it is null unless setStickers was called.
   */
  public ArrayList<StickerItemPropertyModel> getStickers() {
    return stickers;
  }

  public ArrayList<CTAddTagModel> getTags() {
    return tags;
  }

  public CTTemplateSelectedModel getTemplate() {
    return template;
  }

  /**
   * Never returns null. The first call on a model without an attribute creates one and stores it,
   * so later calls return that same instance and changes to it stay on this model.
   */
  @JSONField(serialize = false)
  public EditImageAttribute innerGetImageAttribute() {
    if (imageAttribute == null) {
      imageAttribute = new EditImageAttribute();
    }

    return imageAttribute;
  }

  /**
   * Passing null clears the attribute, and the next innerGetImageAttribute call then builds a new
   * empty one.
   */
  @JSONField(serialize = false)
  public void innerSetImageAttribute(EditImageAttribute imageAttribute) {
    this.imageAttribute = imageAttribute;
  }

  public boolean isIsCompressed() {
    return isIsCompressed;
  }

  public boolean isLivePhoto() {
    return islivePhoto;
  }

  public boolean isModify() {
    return isModify;
  }

  public void setClip(CTImageClipModel clip) {
    this.clip = clip;
  }

  public void setCoordinate(Coordinate coordinate) {
    this.coordinate = coordinate;
  }

  public void setCustomData(String customData) {
    this.customData = customData;
  }

  public void setEditPath(String editPath) {
    this.editPath = editPath;
  }

  public void setFilter(CTImageFilterModel filter) {
    this.filter = filter;
  }

  public void setImageID(String imageID) {
    this.imageID = imageID;
  }

  public void setImageMetadata(CTImageMetadata imageMetadata) {
    this.imageMetadata = imageMetadata;
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;
  }

  public void setIsCompressed(boolean isCompressed) {
    isIsCompressed = isCompressed;
  }

  public void setLivePhoto(boolean livePhoto) {
    islivePhoto = livePhoto;
  }

  public void setLivePhotoVideoPath(String livePhotoVideoPath) {
    this.livePhotoVideoPath = livePhotoVideoPath;
  }

  public void setModify(boolean modify) {
    isModify = modify;
  }

  public void setOriginalFileName(String originalFileName) {
    this.originalFileName = originalFileName;
  }

  public void setStickers(ArrayList<StickerItemPropertyModel> stickers) {
    this.stickers = stickers;
  }

  public void setTags(ArrayList<CTAddTagModel> tags) {
    this.tags = tags;
  }

  public void setTemplate(CTTemplateSelectedModel template) {
    this.template = template;
  }
}
