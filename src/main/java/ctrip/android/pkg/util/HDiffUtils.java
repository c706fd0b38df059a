/*
 * Chooses the patch algorithm for a module: "hdiff" or "bsdiff". The static block applies the
 * "HDiffConfig" mobile config as currently available, then registers a callback so that a config
 * arriving later is applied too. Both paths go through handleConfig, which writes the shared
 * static enable flag and whitelist that getPatchTypeByModuleName reads.
 */
package ctrip.android.pkg.util;

import androidx.annotation.Nullable;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager.CtripMobileConfigModel;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HDiffUtils {

    private static final String KEY_HDIFF = "hdiff";
    private static final String KEY_BSDIFF = "bsdiff";

    /**
     * 是否启用hdiff白名单
     */
    private static boolean enable;

    private static boolean enableALL;

    /**
     * Stays null until a config supplies a non-empty whiteList array. A later config with an empty
     * array leaves the previous set in place.
     */
    private static Set<String>hdiffWhiteList;

    static {
        // Any exception during setup is swallowed, which leaves enable false and the whitelist
        // null, so only rn_ modules get hdiff.
        try {
            LogUtil.e("HDIFF","init");
            CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("HDiffConfig");
            handleConfig(model);
            CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("HDiffConfig", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
                @Override
                public void getCtripMobileConfigModel(@Nullable CtripMobileConfigModel ctripMobileConfigModel) {
                    applyConfigModel(ctripMobileConfigModel);
                }
            },false);
        }catch (Exception e){

        }
    }

    public static void applyConfigModel(CtripMobileConfigModel model){
        handleConfig(model);
    }

    /**
     * 根据模块名称获取对应的差分类型
     * @param moduleName
     * @return
     */
    public static String getPatchTypeByModuleName(String moduleName){
        // Order matters. Empty names get bsdiff, every rn_ module gets hdiff whatever the config
        // says, and only other names consult the enable flag and whitelist.
        if(StringUtil.isEmpty(moduleName)){
            return KEY_BSDIFF;
        }
        if(moduleName.startsWith("rn_")){
            return KEY_HDIFF;
        }
        if(enable && hdiffWhiteList !=null && hdiffWhiteList.contains(moduleName)){
            return KEY_HDIFF;
        }
        return KEY_BSDIFF;
    }


    private static void handleConfig(CtripMobileConfigModel model){
        try {
            if(model !=null && model.configContent !=null){
                JSONObject json = model.configJSON();
                // A config missing either key is ignored entirely, so the previous values remain.
                if(json !=null && json.has("enable") && json.has("whiteList")){
                    enable =  json.optBoolean("enable",false);
                    enableALL = json.optBoolean("enableALL", false);
                    JSONArray jsonArray = json.optJSONArray("whiteList");
                    if(jsonArray !=null && jsonArray.length() >  0){
                        // A fresh set replaces the old one rather than merging with it, so entries
                        // dropped from the config stop matching after the next update.
                        hdiffWhiteList = new HashSet<>();
                        for(int i = 0; i < jsonArray.length(); i ++){
                            String item = jsonArray.optString(i);
                            hdiffWhiteList.add(item);
                        }
                    }
                }
            }
            LogUtil.d("HDIFF","enable:"+ enable+ " hdiffWhiteList:" + hdiffWhiteList+ " enableALL:" + enableALL);
        }catch (Exception e){
            LogUtil.e("HDIFF",e);
        }
    }

}
