/*
 * Reads the VideoEditorConfig entry from the mobile config service and derives feature switches
 * and a frame-count limit from it, each with its own default when the config or the key is
 * missing. Nothing is cached, so each getter fetches and parses the config content again.
 */
package ctrip.base.ui.videoeditorv2.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.DeviceUtil;

public class MultipleVideoEditorMCDConfig {

    /**
     * Any exception while fetching the category or parsing its content gives null.
     */
    public static JSONObject getVideoEditorConfig() {
        try {
            JSONObject data = JSON.parseObject(CtripMobileConfigManager.getMobileConfigModelByCategory("VideoEditorConfig").configContent);
            return data;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * getBoolean returns null for an absent key, so a missing config or key yields the default
     * true.
     */
    public static boolean isCloseTXVideoEditIfEmptyOperationFromMCDConfig() {
        boolean isClose =  true;
        JSONObject mcdConfig = getVideoEditorConfig();
        Boolean isValue = mcdConfig != null ? mcdConfig.getBoolean("closeTXVideoEdit") : null;
        if (isValue == null) {
            return isClose;
        }
        return isValue;
    }

    public static boolean isOpenSetVideoBitrate() {
        boolean isOpen = true;
        JSONObject mcdConfig = getVideoEditorConfig();
        Boolean isValue = mcdConfig != null ? mcdConfig.getBoolean("OpenSetVideoBitrate") : null;
        if (isValue == null) {
            return isOpen;
        }
        return isValue;
    }
    /**
     * getBooleanValue gives false for an absent key, so the default is false either way.
     */
    public static boolean isCloseTXVideoEditFilterFromMCDConfig() {
        boolean isClose =  false;
        JSONObject mcdConfig = getVideoEditorConfig();
        if (mcdConfig != null) {
            isClose = mcdConfig.getBooleanValue("closeTXVideoEditFilter");
        }
        return isClose;
    }

    /**
     * The containsKey check makes a missing key return true instead of getBooleanValue's false.
     */
    public static boolean useCalculateFrameInterval() {
        JSONObject mcdConfig = getVideoEditorConfig();
        if (mcdConfig != null && mcdConfig.containsKey("useCalculateFrameInterval")) {
            return mcdConfig.getBooleanValue("useCalculateFrameInterval");
        }
        return true;
    }

    /**
     * The defaults are 60, 120 and 180 for low-end, middle-end and other devices, and
     * maxFrameCountConfig can override them with low, mid or high. An exception keeps whatever
     * maxCount was already set.
     */
    public static int getMaxFrameCount() {
        int maxCount = 60;
        try {
            JSONObject mcdConfig = getVideoEditorConfig();
            JSONObject frameCountConfig = mcdConfig != null ? mcdConfig.getJSONObject("maxFrameCountConfig") : null;
            if (DeviceUtil.getDeviceTypeLevel() == DeviceUtil.DeviceTypeLevel.LOW_END) {
                maxCount = 60;
                if (frameCountConfig != null && frameCountConfig.containsKey("low")) {
                    maxCount = frameCountConfig.getIntValue("low");
                }
            }else if (DeviceUtil.getDeviceTypeLevel() == DeviceUtil.DeviceTypeLevel.MIDDLE_END){
                maxCount = 120;
                if (frameCountConfig != null && frameCountConfig.containsKey("mid")) {
                    maxCount = frameCountConfig.getIntValue("mid");
                }
            }else {
                maxCount = 180;
                if (frameCountConfig != null && frameCountConfig.containsKey("high")) {
                    maxCount = frameCountConfig.getIntValue("high");
                }
            }
        } catch (Exception e) {
        }

        // A configured value of 0 or less falls back to 60; for example, {"mid":0} on a middle-end
        // device gives 60.
        if (maxCount <= 0) {
            maxCount = 60;
        }
        return maxCount;
    }

}
