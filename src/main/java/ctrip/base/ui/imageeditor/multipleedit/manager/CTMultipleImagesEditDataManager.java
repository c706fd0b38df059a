/*
 * Prepares image models before editing begins. It works through at most the first 30 models. For
 * each one it clears the filter name that was applied to all images, records the current image
 * path as the initial path, and sets the modify flag from whether an edit path exists.
 */
package ctrip.base.ui.imageeditor.multipleedit.manager;

import android.text.TextUtils;

import ctrip.base.ui.imageeditor.multipleedit.model.CTMultipleImagesEditImageModel;

import java.util.ArrayList;

/**
 * 相册编辑数据管理：目前对数据的初始化操作比较少，只封装了初始化方法
 */
public class CTMultipleImagesEditDataManager {

    //最大支持编辑图片数目
    public static final int MAX_COUNT_LIMIT = 30;

    /**
     * 初始化数据
     */
    public static void initDataManager(ArrayList<CTMultipleImagesEditImageModel> models) {
        if (models == null) {
            return;
        }
        // 入参数据超过 30 张图片时，需要截断处理
        if (models.size() > MAX_COUNT_LIMIT) {
            ArrayList<CTMultipleImagesEditImageModel> overflowData = new ArrayList<>();
            for (CTMultipleImagesEditImageModel model : models) {
//				保存前 30 张图片
                if (overflowData.size() < MAX_COUNT_LIMIT) {
                    overflowData.add(model);
                }
            }
            // Only the local reference is replaced, so the loop below works on the first 30 models
            // and the caller's list keeps its size.
            models = overflowData;
        }

        for (CTMultipleImagesEditImageModel model : models) {
            if (model.getFilter() != null) {
                //重置已全部应用的滤镜名
                model.getFilter().setAppliedName(null);
            }
            model.innerGetImageAttribute().setInitImagePath(model.getImagePath());
            // A null or empty edit path marks the model as modified; any non-empty path, for
            // example one already produced, marks it unmodified.
            if (TextUtils.isEmpty(model.getEditPath())) {
                model.setModify(true);
            } else {
                model.setModify(false);
            }
        }
    }
}
