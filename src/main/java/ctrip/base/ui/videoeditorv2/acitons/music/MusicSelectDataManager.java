/*
 * Builds the selectable music list from the mobile config category media_templates. The config
 * content is parsed as a JSON object, its musics field is parsed as an array of MusicItemModel,
 * and entries without a URL are dropped.
 */
package ctrip.base.ui.videoeditorv2.acitons.music;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.ArrayList;
import java.util.List;

public class MusicSelectDataManager {
    /* 判断音乐是否为空（无url） */
    public static boolean isEmptyMusic(MusicItemModel musicItemModel) {
        // Null models and models with a null or empty url both count as empty.
        if (musicItemModel == null || TextUtils.isEmpty(musicItemModel.getUrl())) {
            return true;
        } else {
            return false;
        }
    }

    public static List<MusicItemModel> getMusicsFromMCD () {
        List<MusicItemModel> resultList = new ArrayList<>();

        // Any exception, such as a missing config or malformed JSON, is printed, and the list is
        // returned as built so far. That list is empty when parsing itself failed.
        try {
            String jsonConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("media_templates").configContent;
            JSONObject jsonObject = JSON.parseObject(jsonConfig);
            if (jsonObject != null) {
                String musicString = jsonObject.getString("musics");
                // A config without a musics field yields an empty list.
                if (musicString != null) {
                    List<MusicItemModel> musicItemModelList = JSON.parseArray(musicString, MusicItemModel.class);
                    for (MusicItemModel musicItemModel : musicItemModelList) {
                        if (!isEmptyMusic(musicItemModel)) {
                            resultList.add(musicItemModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultList;
    }
}
