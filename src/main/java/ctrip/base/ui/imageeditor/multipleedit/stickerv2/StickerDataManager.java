/*
 * Builds the sticker catalog for the editor from the remote mobile config category
 * "media_sticker". getStickerModelFromMCD parses the config JSON with fastjson and keeps only
 * groups that pass isGroupAvailable, which checks access target, time window and locale. Inside
 * each kept group it keeps only items that pass isItemAvailable: a supported template type and,
 * for image groups, a matching channel. Groups left with no items are dropped, and the result is
 * null when nothing survives or anything throws. The other static checks can also be called on
 * their own and hold no state.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.multipleedit.guide.StickerNewFlagUtil;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerGroupModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.templates.StickerSupportTemplateTypeManager;
import ctrip.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class StickerDataManager {

    public static String CHANNEL_IMAGE_EDIT = "image_edit";
    public static String CHANNEL_VIDEO_EDIT = "video_edit";

    /**
     * A group with no access field is open to every target. Otherwise access is a comma-separated
     * list matched case-insensitively and without trimming, so with access "a,b" the target "B"
     * passes, but a list entry " b" would not match "b". A null target never matches a non-null
     * list.
     */
    public static boolean isGroupAccessible(StickerGroupModel groupModel, String accessTarget) {
        String access = groupModel.getAccess();
        if (access == null) {
            return true;
        }
        String[] targets = access.split(",");
        if (targets != null && targets.length > 0) {
            for (String target : targets) {
                if (accessTarget != null && accessTarget.equalsIgnoreCase(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 标签是否可用
     */
    public static boolean isGroupAvailable(StickerGroupModel groupModel, String accessTarget) {
        // A null group is rejected here before the other checks dereference it. The three checks
        // then run in order and stop at the first failure.
        if (groupModel == null) {
            return false;
        }

        return isGroupAccessible(groupModel, accessTarget)
                && isInTimeRange(groupModel) && isLocaleMatch(groupModel);
    }

    /**
     * The check passes when either the current locale or the group's locale list is empty, so
     * groups without a locale show everywhere. Otherwise the current locale must equal one
     * comma-separated entry, ignoring case.
     */
    public static boolean isLocaleMatch(StickerGroupModel groupModel) {
        String localeStatus = ImageEditorExternalApiProvider.getCurrentLocale();
        String locale = groupModel.getLocale();
        if (TextUtils.isEmpty(localeStatus) || TextUtils.isEmpty(locale)) {
            return true;
        }

        String[] localesArray = locale.split(",");
        if (localesArray != null && localesArray.length > 0) {
            for (String target : localesArray) {
                if (localeStatus.equalsIgnoreCase(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInTimeRange(StickerGroupModel groupModel) {
        // The defaults keep the window open: a start time that is missing or not a number falls
        // back to 0, and such an end time falls back to Long.MAX_VALUE.
        long startTime = 0;
        long endTime = Long.MAX_VALUE;

        try {
            startTime = Long.parseLong(groupModel.getStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            endTime = Long.parseLong(groupModel.getEndTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both bounds are compared against epoch milliseconds and are exclusive, so a group whose
        // start equals the current millisecond is not yet in range.
        long now = DateUtil.getLocalCalendar().getTimeInMillis();
        return now > startTime && now < endTime;
    }

    public static boolean isChannelMatch(StickerItemModel itemModel, String channel) {
        // Unlike group access, an item with no channel list matches no channel at all.
        if (itemModel.getChannel() == null) {
            return false;
        }
        String[] channelArray = itemModel.getChannel().split(",");
        if (channelArray != null && channelArray.length > 0) {
            for (String target : channelArray) {
                if (channel != null && channel.equalsIgnoreCase(target)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isItemAvailable(StickerGroupModel groupModel, StickerItemModel itemModel, String channel) {
        if (itemModel == null) {
            return false;
        }
        if (!StickerSupportTemplateTypeManager.isSupportTemplateType(itemModel.getType())) {
            return false;
        }

        // Channel filtering applies only to groups whose type is "image"; items in other group
        // types pass once their template type is supported.
        if ("image".equals(groupModel.getType())) {
            return isChannelMatch(itemModel, channel);
        }

        return true;
    }

    /**
     * Returns null instead of throwing when the JSON cannot be parsed.
     */
    public static StickerItemModel getStickerItemModel(String stickerItemModelString) {
        StickerItemModel itemModel = null;
        try {
            itemModel = JSON.parseObject(stickerItemModelString, StickerItemModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemModel;
    }

    /**
     * 贴纸模型
     */
    public static StickerModel getStickerModelFromMCD(boolean isInChinesSpecialDay, String accessTarget, String channel) {
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("media_sticker");
            if (configModel == null) {
                return null;
            }
            StickerModel stickerModel = JSON.parseObject(configModel.configContent, StickerModel.class);
            if (stickerModel != null) {
                List<StickerGroupModel> groupModels = new ArrayList<>();
                for (StickerGroupModel groupModel : stickerModel.getTabs()) {
                    if (!isGroupAvailable(groupModel, accessTarget)) {
                        continue;
                    }
                    List<StickerItemModel> itemModelList = new ArrayList<>();
                    for (StickerItemModel itemModel : groupModel.getContent()) {
                        if (isItemAvailable(groupModel, itemModel, channel)) {
                            itemModelList.add(itemModel);
                        }
                    }

                    // The group's content is replaced in place by the filtered list, so the parsed
                    // model no longer holds the rejected items.
                    groupModel.setContent(itemModelList);
                    if (groupModel.getContent() != null && groupModel.getContent().size() > 0) {
                        groupModels.add(groupModel);
                    }
                }
                stickerModel.setTabs(groupModels);
            }

            // Null is also returned when no tab survived filtering.
            if (stickerModel == null || stickerModel.getTabs() == null || stickerModel.getTabs().size() == 0) {
                return null;
            }
            // New-flag bookkeeping is skipped on special days. Otherwise the new-sticker data is
            // updated, and the version data is saved only while the stored last-tab flag is still
            // empty.
            if (!isInChinesSpecialDay) {
                StickerNewFlagUtil.handleNewStickerData(stickerModel);
                if (StickerNewFlagUtil.isStickerLastTabLocalFlagIsEmpty()) {
                    StickerNewFlagUtil.saveNewFlagVersionData(stickerModel);
                }
            }

            return stickerModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
