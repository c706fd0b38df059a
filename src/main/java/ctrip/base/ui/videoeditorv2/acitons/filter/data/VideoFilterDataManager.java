/*
 * Reads the video filter catalogue from the mobile config category media_filter_tx and groups it
 * by category for the picker. getVideoFilterDataFromMCD parses the config content as JSON and
 * reads its filters field as a list of VideoFilterItemModel. It hands that list to buildFilterMap,
 * which drops entries with no URL or name and groups the rest. Any lookup or parse error gives
 * null.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.videoeditorv2.acitons.filter.widget.SelectFilterItemModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoFilterDataManager {

    /**
     * 校验Model
     */
    public static boolean isInvalidItem(VideoFilterItemModel itemModel){

        if (itemModel == null){

            return true;

        }else {

            return TextUtils.isEmpty(itemModel.getUrl()) || TextUtils.isEmpty(itemModel.getFilterName());
        }
    }

    /**
     * 解析列表数据为map
     */
    public static Map<String, List<SelectFilterItemModel>> buildFilterMap(List<VideoFilterItemModel> filterItemModels){

        // Null input gives null, while a list holding only invalid entries gives an empty map.
        if (filterItemModels == null){

            return null;
        }

        // LinkedHashMap keeps categories in first-seen order. Items in categories B, A, B give the
        // keys B then A, with B holding two items, and this order becomes the picker's tag order
        // and offsets.
        Map<String, List<SelectFilterItemModel>> combineDict = new LinkedHashMap<>();

        for (VideoFilterItemModel itemModel: filterItemModels){

            //校验有效性
            if (isInvalidItem(itemModel)){

                continue;
            }

            List<SelectFilterItemModel> categoryArray = combineDict.get(itemModel.getCategory());

            if (categoryArray == null){

                categoryArray = new ArrayList<>();

                categoryArray.add(itemModel);

                combineDict.put(itemModel.getCategory(), categoryArray);

            }else {

                categoryArray.add(itemModel);

                combineDict.put(itemModel.getCategory(), categoryArray);
            }

        }

        return combineDict;
    }

    public static Map<String, List<SelectFilterItemModel>> getVideoFilterDataFromMCD(){

        try {

            String filtersContent = CtripMobileConfigManager.getMobileConfigModelByCategory("media_filter_tx").configContent;

            JSONObject filtersDataDict = JSON.parseObject(filtersContent);

            if (filtersDataDict != null){

                String filtersListContent = filtersDataDict.getString("filters");

                if (filtersListContent != null){

                    return buildFilterMap(JSON.parseArray(filtersListContent, VideoFilterItemModel.class));
                }

            }

        }catch (Exception e){

            e.printStackTrace();
        }

        return null;
    }

}
