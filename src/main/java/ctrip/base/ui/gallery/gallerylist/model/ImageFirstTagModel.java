/*
 * Groups the second-level tags of one first-level tag: a featured group and an other group, both
 * created up front, plus normal groups kept in insertion order. count is a separate tally raised
 * by doCount or set directly; it is not derived from the groups. getAllData builds the ordered
 * view, featured first and other last, that ImageSuperTagModel walks to mark which group shows the
 * first-level title.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description: (一级标签过度类，其中包含：特殊二级标签 + 普通标签 + “其它”二级标签 + 组内特殊二级标签标记)
 */
public class ImageFirstTagModel {

    /**
     * 父级标题名称
     */
    public String superTitle;

    /**
     * 一级筛选全标题
     */
    public String firstTitle;

    /**
     * 一级筛选对应的二级筛选，总共的照片个数
     */
    public int count;

    /**
     * 特色二级筛选
     */
    public ImageSecondTagModel specialSecondTagModel;

    /**
     * 存放普通图片数据数据源  将其它分出来
     */
    public Map<String, ImageSecondTagModel> normalSecondTagModels;

    /**
     * 其它二级筛选
     */
    public ImageSecondTagModel otherSecondTagModel;

    /**
     * The other and featured groups are titled with otherKey and specialKey and start empty, so
     * getAllData leaves them out until items are added to them.
     */
    public ImageFirstTagModel(String superTitle, String firstTitle, String specialKey, String otherKey) {
        this.otherSecondTagModel = new ImageSecondTagModel(firstTitle, otherKey);
        this.specialSecondTagModel = new ImageSecondTagModel(firstTitle, specialKey);
        this.normalSecondTagModels = new LinkedHashMap<>();
        this.superTitle = superTitle;
        this.firstTitle = firstTitle;
    }

    public void doCount() {
        count++;
    }

    /**
     * Builds a new map on each call, while its values are the live group objects. Example: an
     * empty featured group, normal keys A and B, and an other group with 2 items give the order A,
     * B, otherKey. A normal key equal to either label makes the later put replace the earlier
     * value, keeping the position where that key first went in.
     */
    public LinkedHashMap<String, ImageSecondTagModel> getAllData() {
        LinkedHashMap<String, ImageSecondTagModel> allDatas = new LinkedHashMap<>();
        if (specialSecondTagModel.getCount() > 0) {
            allDatas.put(specialSecondTagModel.getSecondTitle(), specialSecondTagModel);
        }
        allDatas.putAll(normalSecondTagModels);
        if (otherSecondTagModel.getCount() > 0) {
            allDatas.put(otherSecondTagModel.getSecondTitle(), otherSecondTagModel);
        }
        return allDatas;
    }

    public int getCount() {
        return count;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    /**
     * @description: 获取普通二级数据标签
     */
    public ImageSecondTagModel getNormalSecondTagModel(String key) {
        return normalSecondTagModels.get(key);
    }

    public ImageSecondTagModel getOtherSecondTagModel() {
        return otherSecondTagModel;
    }

    public ImageSecondTagModel getSpecialSecondTagModel() {
        return specialSecondTagModel;
    }

    public String getSuperTitle() {
        return superTitle;
    }

    /**
     * @description: 是否存在一级标题下普通二级Tag
     */
    public boolean isContainNormalTagKey(String key) {
        if (normalSecondTagModels.keySet().contains(key)) {
            return true;
        }
        return false;
    }


    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @description: 设置普通二级标签同模型
     */
    public void setNormalSecondTagModel(String key, ImageSecondTagModel mode) {
        normalSecondTagModels.put(key, mode);
    }

}
