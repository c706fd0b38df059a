/*
 * Groups gallery image items into a three-level tag tree: one super tag per classS, first tags per
 * classA and second tags per classB. Blank values are filled with a default super name or the
 * info's other key. Each buildTagModels run replaces superTagModels and superTagNames, kept in
 * first-seen order. initDataAsyn runs the build on a background thread through HandleTask, which
 * then hands both collections to DataCallback on the UI thread via NotifyTask. The static
 * accessors are how those tasks start the build and read its result.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.text.TextUtils;

import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSecondTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSuperTagModel;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据处理
 */
public class GalleryV2DataHandleManager {


    /**
     * Assigned as classS to every item whose classS is empty, so all such items fall under one
     * super tag.
     */
    public static final String DEFAULT_CLASS_S_NAME = "default_class_s_name";//无特殊分组标识的 SUPPER level 的分组名字

    public static interface DataCallback {

        public void onHandleComplete(Map<String, ImageSuperTagModel> superTagModels,
                                     List<String> superTagNames);

    }

    /**
     * Keyed by classS in first-seen order; it stays null until buildTagModels runs with non-null
     * input.
     */
    public LinkedHashMap<String, ImageSuperTagModel> superTagModels;//map 记录所有的super可以分类的所有分类
    /**
     * Holds the same keys as superTagModels in the same order; each name is added once, when its
     * super tag is created.
     */
    public List<String> superTagNames;//super分类的名字列表

    public GalleryV2DataHandleManager() {
    }

    public static LinkedHashMap<String, ImageSuperTagModel> getSuperTagModels(GalleryV2DataHandleManager manager) {
        return manager.superTagModels;
    }

    public static List<String> getSuperTagNames(GalleryV2DataHandleManager manager) {
        return manager.superTagNames;
    }

    /**
     * Takes a raw List so HandleTask can pass its untyped field; its elements are read as
     * GalleryV2ImageItem.
     */
    public static void processData(GalleryV2DataHandleManager manager, GalleryV2SetInfo info, List list) {
        manager.buildTagModels(info, list);
    }

    public final void buildTagModels(GalleryV2SetInfo galleryCallBackModel, List<GalleryV2ImageItem> itemList) {
        // On null input nothing changes, so both fields keep their earlier values, which are null
        // before the first build.
        if (itemList == null || galleryCallBackModel == null) {
            return;
        }
        String otherKey = galleryCallBackModel.getOtherKey();
        String specialCoverKey = galleryCallBackModel.getSpecialKey();
        // New collections are made on every call, so a rebuild never mixes with earlier results;
        // callers that still hold the old references keep the old data.
        superTagNames = new ArrayList<>();
        superTagModels = new LinkedHashMap<>();

        // Items are changed in place: a missing type becomes TYPE_PHOTO, and empty classS, classA
        // and classB are filled. Later grouping and the click log see these filled values.
        for (int i = 0; i < itemList.size(); i++) {
            GalleryV2ImageItem itemModel = itemList.get(i);
            if (itemModel.getImageType() == null) {
                itemModel.setImageType(GalleryV2ImageItem.GalleryImageType.TYPE_PHOTO);
            }
            if (TextUtils.isEmpty(itemModel.getClassS())) {
                itemModel.setClassS(DEFAULT_CLASS_S_NAME);
            }
            ImageSuperTagModel superTagModel = superTagModels.get(itemModel.getClassS());

            if (TextUtils.isEmpty(itemModel.getClassA())) {
                itemModel.setClassA(otherKey);
            }

            boolean superModelIsNew = false;//supertag still not been set
            if (superTagModel == null) {
                superModelIsNew = true;
                superTagModel = new ImageSuperTagModel(itemModel.getClassS(), itemModel.getClassA(), specialCoverKey, otherKey);
            }

            //获取一级Tag Model
            ImageFirstTagModel firstTagModel;
            boolean firstTagIsNew = false;
            // Items whose classA equals otherKey go into the super tag's single other bucket
            // instead of a named first tag. Example with otherKey "other": classA "other" uses
            // getOtherKeyModel, while classA "room" looks up the "room" first tag or creates it.
            if (itemModel.getClassA() != null && itemModel.getClassA().equals(otherKey)) {
                firstTagModel = superTagModel.getOtherKeyModel();
            } else {
                if (superTagModel.isContainNormalFirstTagKey(itemModel.getClassA())) {
                    firstTagModel = superTagModel.getNormalModel(itemModel.getClassA());
                } else {
                    firstTagModel = new ImageFirstTagModel(itemModel.getClassS(), itemModel.getClassA(), specialCoverKey, otherKey);
                    firstTagIsNew = true;
                }
            }


            if (TextUtils.isEmpty(itemModel.getClassB())) {
                itemModel.setClassB(otherKey);
            }

            //获取二级Tag Model
            ImageSecondTagModel secondTagModel;
            boolean secondTagIsNew = false;
            // An empty classB has just become otherKey. The special cover key is tested first, so
            // if both keys are equal, items go to the special bucket.
            if (itemModel.getClassB().equals(specialCoverKey)) {
                secondTagModel = firstTagModel.getSpecialSecondTagModel();
            } else if (itemModel.getClassB().equals(otherKey)) {
                secondTagModel = firstTagModel.getOtherSecondTagModel();
            } else {
                if (firstTagModel.isContainNormalTagKey(itemModel.getClassB())) {
                    secondTagModel = firstTagModel.getNormalSecondTagModel(itemModel.getClassB());
                } else {
                    secondTagModel = new ImageSecondTagModel(itemModel.getClassA(), itemModel.getClassB());
                    secondTagIsNew = true;
                }
            }


            // The item is added and counted before any new model is registered, so each new model
            // enters the tree already holding its first item.
            secondTagModel.addImageItem(itemModel);

            //apply model change
            firstTagModel.doCount();


            if (secondTagIsNew) {
                firstTagModel.setNormalSecondTagModel(itemModel.getClassB(), secondTagModel);
            }

            // New models are registered innermost first. A new super tag also appends its name to
            // superTagNames, which keeps the list aligned with the map.
            if (firstTagIsNew) {
                superTagModel.setNormalModel(itemModel.getClassA(), firstTagModel);
            }

            if (superModelIsNew) {
                superTagModels.put(itemModel.getClassS(), superTagModel);
                superTagNames.add(itemModel.getClassS());
            }
        }

        // Runs after every item is placed. doAllKeyModel is called only for super tags whose
        // getNorMalCount is above 1, so a count of 0 or 1 skips it.
        for (String key : superTagModels.keySet()) {
            if (superTagModels.get(key) != null && superTagModels.get(key).getNorMalCount() > 1) {
                superTagModels.get(key).doAllKeyModel();
            }
        }


    }


    public void initDataAsyn(final GalleryV2SetInfo galleryCallBackModel, final List<GalleryV2ImageItem> itemList, final DataCallback callback) {
        // Returns at once. The build runs in the background and the callback fires later on the UI
        // thread, so the fields are not ready to read right after this call.
        ThreadUtils.runOnBackgroundThread(new HandleTask(this, galleryCallBackModel, itemList, callback));
    }


}
