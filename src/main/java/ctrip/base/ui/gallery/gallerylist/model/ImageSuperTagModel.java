/*
 * Holds every first-level tag group: normal groups keyed and ordered by insertion, plus one other
 * group created in the constructor. Callers fill it through setNormalModel and the group models.
 * doAllKeyModel then marks, in each group, which second-level group shows the first-level title.
 * getAllKeysData returns the normal groups, followed by the other group when its count is above
 * zero.
 */
package ctrip.base.ui.gallery.gallerylist.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @description: (所有标签model，其中包含：特色一级标签 + 普通标签 + 组其它一级标签)
 */
public class ImageSuperTagModel {

    /**
     * 一级标签数据业务模型---普通key标签手动排序
     */
    public Map<String, ImageFirstTagModel> normalFirstTagModels = new LinkedHashMap<>();

    /**
     * 搜索标签 组其它数据模型
     */
    public ImageFirstTagModel otherKeyModel;

    /**
     * The other group takes otherKey as its own first title and keeps both labels for its inner
     * featured and other groups.
     */
    public ImageSuperTagModel(String superTitle, String firstTitle, String specialKey, String otherKey) {
        this.otherKeyModel = new ImageFirstTagModel(superTitle, otherKey, specialKey, otherKey);

    }

    /**
     * @description: 只让一级标签下的第一个二级标签显示一级标题
     */
    public final void markShowFirstTitle(String key, ImageFirstTagModel newSuperModel) {
        // Uses getAllData, so empty featured or other groups are skipped and the flag lands on the
        // first non-empty group; with no groups, nothing is marked. The flags persist because the
        // map values are the live group objects.
        LinkedHashMap<String, ImageSecondTagModel> subSecondModels = newSuperModel.getAllData();
        int index = 0;
        for (String key1 : subSecondModels.keySet()) {
            if (index == 0) {
                subSecondModels.get(key1).setShowFirstTitle(true);
                index=1;
            } else {
                subSecondModels.get(key1).setShowFirstTitle(false);
            }
        }
    }

    /**
     * @description: 将普通key和其它标识。二级数据依次显示一级key。
     */
    public void doAllKeyModel() {
        Iterator iter = normalFirstTagModels.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            ImageFirstTagModel newModel = normalFirstTagModels.get(key);
            markShowFirstTitle(key, newModel);
        }
        // Checks the first-level count, which only doCount or setCount raises, not the sizes of
        // the inner groups.
        if (otherKeyModel.getCount() > 0) {
            markShowFirstTitle(otherKeyModel.getFirstTitle(), otherKeyModel);
        }
    }

    public Map<String, ImageFirstTagModel> getAllKeysData() {
        Map<String, ImageFirstTagModel> sonMap = new LinkedHashMap<>();
        sonMap.putAll(normalFirstTagModels);
        if (otherKeyModel.getCount() > 0) {
            sonMap.put(otherKeyModel.getFirstTitle(), otherKeyModel);
        }
        return sonMap;
    }

    /**
     * @description: 總數據模型 普通key的个数
     */
    public int getNorMalCount() {
        // Counts the keys by walking them, which gives the same number as the map's size.
        int count = 0;
        Iterator iter = normalFirstTagModels.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            count++;
        }
        return count;
    }

    public ImageFirstTagModel getNormalModel(String key) {
        return normalFirstTagModels.get(key);
    }

    public ImageFirstTagModel getOtherKeyModel() {
        return otherKeyModel;
    }

    /**
     * @description: 是否存在普通一级Tag
     */
    public boolean isContainNormalFirstTagKey(String key) {
        if (normalFirstTagModels.keySet().contains(key)) {
            return true;
        }
        return false;
    }


    public void setNormalModel(String key, ImageFirstTagModel model) {
        normalFirstTagModels.put(key, model);
    }

}
