/*
 * Stores home-page context info and the time of the last popup in a key-value store, and reads
 * switches from the "PlatHome" mobile config. popupIsAllow and popupDidCall work as a pair: the
 * first compares the current time with the stored popup time, and the second records the current
 * time after a popup is shown. Both config readers catch any exception and fall back to defaults.
 */
package ctrip.business.planthome;

import com.alibaba.fastjson.JSON;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.planthome.model.PlantHomeConstant;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.DeviceUtil;

import java.util.Map;

public class PlantHomeUtils {

    private static final boolean defaultEnableFlightLargeAd = false;
    public static String getContextInfo() {
        // Returns "" when nothing is stored. saveContextInfo writes "" for a null map, so both
        // cases read back the same way.
        return CTKVStorage.getInstance().getString(PlantHomeConstant.PlantHomeSPName, PlantHomeConstant.ContextInfoSPKey, "");
    }

    public static void saveContextInfo(Map<String, String> contextInfo) {
        String contextInfoStr = "";
        if(contextInfo != null) {
            // A non-null map is serialized to a JSON string with fastjson.
            contextInfoStr = JSON.toJSONString(contextInfo);
        }
        CTKVStorage.getInstance().setString(PlantHomeConstant.PlantHomeSPName, PlantHomeConstant.ContextInfoSPKey, contextInfoStr);
    }

    private static long getConfigPopupInterval(){
        long popupInterval = PlantHomeConstant.DefaultPopupInterval;
        try {
            // The value is in seconds. A missing model, missing JSON or missing key gives
            // DefaultPopupInterval, which is 300.
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("PlatHome");
            if (model != null && model.configJSON() != null) {
                popupInterval = model.configJSON().optLong("popupInterval", PlantHomeConstant.DefaultPopupInterval);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return popupInterval;
    }

    public static boolean popupIsAllow() {
        // The default of 0 lets the first popup through, because the current time minus 0 is far
        // larger than the interval.
        long lastPopupTime = CTKVStorage.getInstance().getLong(PlantHomeConstant.PlantHomeSPName, PlantHomeConstant.PopupIntervalSPKey, 0);
        long currentTime = System.currentTimeMillis();
        // Example: an interval of 300 becomes 300000 ms. A popup recorded 200 s ago gives 200000
        // <= 300000, so the result is false. A gap of exactly the interval also counts as too
        // soon.
        if(currentTime - lastPopupTime <= getConfigPopupInterval() * 1000){
            return false;
        }
        return true;
    }

    public static void popupDidCall() {
        CTKVStorage.getInstance().setLong(PlantHomeConstant.PlantHomeSPName, PlantHomeConstant.PopupIntervalSPKey, System.currentTimeMillis());
    }

    public static boolean enableFlightLargeAD() {
        boolean isEnableFlightLargeAD = defaultEnableFlightLargeAd;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("PlatHome");
            if (model == null || model.configJSON() == null) {
                return isEnableFlightLargeAD;
            }
            // The time window is checked only when the flag is true and both beginTs and endTs are
            // nonzero. Because the window is compared with currentTimeMillis, both bounds are
            // epoch milliseconds and both ends are inclusive.
            isEnableFlightLargeAD = model.configJSON().optBoolean("enableFlightLargeAd", defaultEnableFlightLargeAd);
            long startTime = model.configJSON().optLong("beginTs", 0);
            long endTime = model.configJSON().optLong("endTs", 0);
            if(!isEnableFlightLargeAD || startTime == 0 || endTime == 0){
                return isEnableFlightLargeAD;
            }
            long currentTime = System.currentTimeMillis();
            isEnableFlightLargeAD = currentTime >= startTime && currentTime <= endTime;

        }catch (Exception e){
            // On an exception, the method returns whatever value the flag held when the exception
            // was thrown.
            e.printStackTrace();
        }

        return isEnableFlightLargeAD;
    }

    /**
     * While this is true, getTabMarginBottom returns 30 dip converted to pixels; otherwise it
     * returns 0.
     */
    private static Boolean enableUIv2 = true;
    public static boolean enableUIv2() {
        return enableUIv2;
    }

    public static int getTabMarginBottom() {
        return enableUIv2 ? DeviceUtil.getPixelFromDip(30f) : 0;
    }
}
