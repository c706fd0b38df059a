/*
 * Decides whether an image URL should be swapped for an overseas replacement, using a remote
 * mobile config and the country code of the server currently in use. Callers reach one shared
 * instance through the holder's static field. Each call to getReplaceOverSeaUrl first runs the
 * config parse, which fills the enable switch and the per-country URL dictionary and skips parsing
 * once it has succeeded. The lookup then checks the switch, the country code and the dictionary in
 * turn, and returns an empty string when a step finds nothing.
 */
package ctrip.business.imageloader;

import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ServerIpConfigManager;

/**
 * 海外网络下切换sk图片域名管理
 */
public class CtripImageOverSeaUrlManager {

    private static final String TAG = "Image_OverSeaUrlManager";

    public static class CtripImageOverSeaUrlManagerHolder {
        // 单例模式，静态内部类作为属性持有外部类的单例对象
        private static CtripImageOverSeaUrlManager INSTANCE = new CtripImageOverSeaUrlManager();

        private CtripImageOverSeaUrlManagerHolder() {}

        public static CtripImageOverSeaUrlManager getInstance() {
            return INSTANCE;
        }
    }

    public static CtripImageOverSeaUrlManager getInstance() {
        return CtripImageOverSeaUrlManagerHolder.getInstance();
    }

    private boolean defaultCountryCodeEnable = false; // 默认关闭

    /**
     * Country codes are stored upper-cased. A country whose value in the config is absent or empty
     * maps to null, which the lookup treats as no replacement.
     */
    private Map<String, Map> countryCodeMap = new HashMap<>(); // key=countryCode value={原始图片域名：海外替换域名}

    /**
     * Set only after a parse finishes without an exception. A missing config or an empty country
     * map leaves it false, so parsing is tried again on the next call.
     */
    private volatile boolean overSeaUrlConfigFlag = false; // 本地缓存，解析一次后续不解析

    // 获取异地用户替换URL的配置项
    private void getOverSeaUrlConfig() {

        if (overSeaUrlConfigFlag) {
            return;
        }
        String configName = "overseaUrlTranform";
        CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory(configName);
        if (config == null || StringUtil.emptyOrNull(config.configContent)) return;
        try {

            JSONObject configObject = config.configJSON();
            // The switch is stored before the map is checked, so it can be on while the dictionary
            // stays empty.
            defaultCountryCodeEnable = configObject.optBoolean("countryCodeEnable", false);

            JSONObject countryCodeObject = configObject.optJSONObject("countryCodeMap");
            if (countryCodeObject == null || countryCodeObject.length() < 1) return;
            Iterator<String> keys = countryCodeObject.keys();
            while (keys.hasNext()) {
                String countryCodeKey = keys.next();
                JSONObject domainMapObject = countryCodeObject.optJSONObject(countryCodeKey);
                Map<String, String> domainMap = null;
                if (domainMapObject != null && domainMapObject.length() > 0) {
                    domainMap = new HashMap<>();
                    Iterator<String> itr = domainMapObject.keys();
                    while (itr.hasNext()) {
                        String rawUrlKey = itr.next();
                        String processUrlValue = domainMapObject.optString(rawUrlKey, "");
                        domainMap.put(rawUrlKey, processUrlValue);
                    }
                }
                if (!TextUtils.isEmpty(countryCodeKey)) {
                    countryCodeKey = countryCodeKey.toUpperCase(Locale.US); // 将key 统一转为大写字母
                }
                countryCodeMap.put(countryCodeKey, domainMap);
            }
            overSeaUrlConfigFlag = true;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    private boolean overseaUrlTransformEnableByCountryCodeByABTestEnable() { // 是否该灰度策略基于ABTest进行对比海外数据服务质量
       return true;
    }

    /**
     * 获取异地用户替换后的图片URL，如果不需要替换则返回空字符串
     *
     * @param url 原始图片路径
     * @return 替换后的图片路径
     */
    public String getReplaceOverSeaUrl(String url) {
        // 获取配置中的信息
        getOverSeaUrlConfig();
        if (!defaultCountryCodeEnable || TextUtils.isEmpty(url)) return "";
        String countryCode = ServerIpConfigManager.getInstance().getCountryCode(); // 当前使用的服务域名对应的国家码
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        // 针对该国家码有替换图片域名的配置
        Map<String, String> currentCountryCodeMap = countryCodeMap.get(countryCode);
        if (currentCountryCodeMap == null || currentCountryCodeMap.isEmpty()) {
            return "";
        }
        // The whole URL string is the key, so only an exact match of the full URL is replaced.
        String newPath = currentCountryCodeMap.get(url);// 原始图片URL在本地配置域名替换字典中是否有替换值
        // The check method returns true, so a value that was found is returned as it is.
        if (TextUtils.isEmpty(newPath) || overseaUrlTransformEnableByCountryCodeByABTestEnable()) return newPath;
        return "";
    }
}
