/*
 * Decides which sticker tabs get a NEW red dot by comparing each tab's numeric newFlag with the
 * value saved for that tab the last time saveNewFlagVersionData ran. Tabs are matched by a key
 * built from type and title, and the saved map is kept as a JSON string through GuideTipsUtil.
 * handleNewStickerData only marks dots; saving is a separate call, so whichever caller saves sets
 * the baseline for the next load.
 */
package ctrip.base.ui.imageeditor.multipleedit.guide;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerGroupModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;

import java.util.List;

public class StickerNewFlagUtil {

    /**
     * 处理数据，构建newFlag标识
     */
    public static void handleNewStickerData(StickerModel stickerModel) {
        // No dots are marked until the sticker click tip has been shown once.
        if (!StickerClickGuidePopupWindow.hasShow()) {
            // 气泡没有展示过
            return;
        }
        if (stickerModel == null || stickerModel.getTabs() == null) {
            return;
        }
        try {
            String flags = GuideTipsUtil.getValue(GuideTipsUtil.KEY_STICKER_LAST_TAB_FLAG_DATA);
            JSONObject jsonObject = JSON.parseObject(flags);
            // With no saved map there is no baseline and nothing is marked; parse errors fall to
            // the outer catch.
            if (jsonObject == null) {
                return;
            }
            for (StickerGroupModel tab : stickerModel.getTabs()) {
                String flagKey = buildFlagKey(tab);
                if (TextUtils.isEmpty(flagKey) || TextUtils.isEmpty(tab.getNewFlag())) {
                    continue;
                }
                // saveNewFlagVersionData stores flags as strings, and getLong converts a stored
                // string such as "3" to 3L.
                Long localFlag = jsonObject.getLong(flagKey);
                Long serverFlag = null;
                try {
                    // A non-numeric newFlag leaves serverFlag null, so that tab is never marked.
                    serverFlag = Long.parseLong(tab.getNewFlag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isNewFlag;
                // Example: saved 3 and server "5" marks the tab; saved 5 and server "5" does not;
                // no saved entry and server "1" marks it.
                if (localFlag == null && serverFlag != null) {
                    // 本地没有存过本地tab数据，但是实际数据有数据则才展示
                    isNewFlag = true;
                } else if (localFlag != null && serverFlag != null) {
                    // 本地数据存过本地版本tab数据，实际版本大于本地版本，则展示
                    isNewFlag = serverFlag > localFlag;
                } else {
                    // 实际数据版本数据为空，则不展示
                    isNewFlag = false;
                }
                // Dots are only set, never cleared here; the sticker set gets its dot when any one
                // tab is new.
                if (isNewFlag) {
                    // 设置该tab展示NEW角标
                    tab.setInnerShowNewRedDot(true);
                    // 设置贴纸集NEW角标
                    stickerModel.setInnerShowNewRedDot(true);
                }
            }
        } catch (Exception ignore) {
        }

    }

    /**
     * 构建类型和标题组成的Key
     */
    public static String buildFlagKey(StickerGroupModel stickerGroupModel) {
        // A missing type gives null, which leaves the tab out of both marking and saving; a null
        // title still yields a key ending in "null", and tabs with the same type and title share
        // one key.
        if (stickerGroupModel == null || TextUtils.isEmpty(stickerGroupModel.getType())) {
            return null;
        }
        return stickerGroupModel.getType() + "_" + stickerGroupModel.getTitle();
    }

    /**
     * 保存最新flag的数据
     */
    public static void saveNewFlagVersionData(StickerModel stickerModel) {
        if (stickerModel == null || stickerModel.getTabs() == null) {
            return;
        }
        List<StickerGroupModel> tabs = stickerModel.getTabs();
        // A fresh object replaces the whole saved map, so tabs absent from this model lose their
        // saved flag and count as new if they come back.
        JSONObject jsonObject = new JSONObject();
        for (StickerGroupModel tab : tabs) {
            String flagKey = buildFlagKey(tab);
            if (TextUtils.isEmpty(flagKey) || TextUtils.isEmpty(tab.getNewFlag())) {
                continue;
            }
            // Stored as the raw string, not as the parsed number.
            jsonObject.put(flagKey, tab.getNewFlag());
        }
        GuideTipsUtil.put(GuideTipsUtil.KEY_STICKER_LAST_TAB_FLAG_DATA, jsonObject.toJSONString());
    }

    /**
     * 本地存储的上一次主页的tab数据是否为空
     */
    public static boolean isStickerLastTabLocalFlagIsEmpty() {
        try {
            // Returns true only when the saved map is missing or empty; a parse failure returns
            // false.
            String flags = GuideTipsUtil.getValue(GuideTipsUtil.KEY_STICKER_LAST_TAB_FLAG_DATA);
            JSONObject jsonObject = JSON.parseObject(flags);
            if (jsonObject == null || jsonObject.isEmpty()) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }
}
