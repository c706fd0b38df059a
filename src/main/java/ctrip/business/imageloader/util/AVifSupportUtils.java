/*
 * Decides when image URLs may be switched to AVIF variants, and builds those URLs. The mobile
 * config "ct_image_avif" is parsed lazily into static flags, an AB code and two blacklists, and a
 * latch stops re-parsing once valid JSON has been read. Availability checks combine the master
 * switch with per-platform switches, a manufacturer/OS blacklist, decoder registration and device
 * checks, and an optional bizType blacklist. getAvifUrlMaybeNull separately checks the URL's host
 * and extension and inserts "_.avif" before any query string.
 */
package ctrip.business.imageloader.util;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.avif.CtripFrescoAvifSDKChecker;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * avif支持管理类
 */
public class AVifSupportUtils {


    /**
     * Any URL containing this text is never converted.
     */
    private static final String ENABLE_AVIF_FLAG = "enableAvif=0";
    public static final String AVIF_URL_SUFFIX = "_.avif";

    /**
     * 针对url图片格式支持配置
     */
    private static final String AVIF_SUPPORT_POSTFIX_JPG = "JPG";
    private static final String AVIF_SUPPORT_POSTFIX_PNG = "PNG";
    private static final String AVIF_SUPPORT_POSTFIX_WEBP = "WEBP";
    private static final String AVIF_SUPPORT_POSTFIX_JPEG = "JPEG";
    public static final String AVIF_SUFFIX = "avif";


    /**
     * Extensions eligible for conversion, compared case-insensitively with the URL's last
     * dot-separated segment.
     */
    private static final List<String> supportTransPostfixList = new ArrayList<>();

    static {
        supportTransPostfixList.add(AVIF_SUPPORT_POSTFIX_PNG);
        supportTransPostfixList.add(AVIF_SUPPORT_POSTFIX_JPEG);
        supportTransPostfixList.add(AVIF_SUPPORT_POSTFIX_JPG);
        supportTransPostfixList.add(AVIF_SUPPORT_POSTFIX_WEBP);
    }

    /**
     * ab测试code
     */
    private static String configAbCode;
    /**
     * MCD配置
     */
    private static JSONArray biztypeBlackArray;
    private static boolean enableAvif;
    private static boolean enableAvifCRN;
    private static boolean enableAvifFlutter;
    private static boolean enableAvifNative;
    private static JSONArray deviceBlackArray;
    /**
     * Set once non-null config JSON is parsed; until then every initMCDConfig call queries the
     * config again.
     */
    private static volatile boolean hasGetAvifConfig;

    /**
     * 是否开启avif CRN
     */
    public static boolean enableAvifCRN() {
        // Does not call initMCDConfig, so it stays false until another check has loaded the
        // config.
        return enableAvif && enableAvifCRN;
    }

    public static boolean enableAvifFlutter() {
        // Flutter AVIF is only considered on API level 31 and above.
        if (Build.VERSION.SDK_INT >= 31) {
            initMCDConfig();
            return enableAvif && enableAvifFlutter;
        } else {
            return false;
        }
    }

    public static boolean enableAvifFlutterForBusiness() {
        return false;
    }

    /**
     * 是否开启avif native
     */
    public static boolean enableAvifNative() {
        initMCDConfig();
        return enableAvif && enableAvifNative;
    }

    /**
     * 通配方式全部支持，如果需要判断是否支持某个bizType请调用{@link #isSupportAvifWidthBiztype}
     */
    public static boolean enableAvifFromConfigWithDevice() {
        // Short-circuits: the device blacklist is consulted only when the master switch is on.
        return initMCDConfig() && isSupportAvifByDeviceConfig();
    }

    public static String getAvifUrlMaybeNull(String url) {
        String transUrl = null;
        if (isSupportAvifUrl(url)) {
            String suffix = "";
            if (!StringUtil.isEmpty(url) && url.contains("?")) {
                String[] spaceSplit = url.split("\\?");
                if (spaceSplit != null && spaceSplit.length >= 2) {
                    url = spaceSplit[0];
                    suffix = spaceSplit[1];
                }
            }
            transUrl = url + AVIF_URL_SUFFIX;
            if (suffix.length() > 0) {
                transUrl = transUrl + "?" + suffix;
            }
        }
        return transUrl;
    }

    /**
     * avif MCD ab testCode
     */
    public static String getConfigAbCode() {
        return configAbCode;
    }

    /**
     * 设备和版本黑名单配置
     */
    private static boolean isSupportAvifByDeviceConfig() {
        // With no blacklist, whether the config or the key is missing, every device is allowed.
        if (deviceBlackArray == null) {
            return true;
        }
        try {
            String deviceName = Build.MANUFACTURER;
            int apiVersion = Build.VERSION.SDK_INT;
            for (int i = 0; i < deviceBlackArray.size(); i++) {
                JSONObject dObject = deviceBlackArray.getJSONObject(i);
                String dName = dObject.getString("manufacturer");
                if (deviceName.equalsIgnoreCase(dName)) {
                    Integer dVersion = dObject.getInteger("osVer");
                    // A matching manufacturer blocks all versions when osVer is omitted, or only
                    // the equal SDK_INT otherwise; e.g. osVer 30 blocks API 30 alone.
                    if (dVersion == null || dVersion.intValue() == apiVersion) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Also reached when reading an entry throws, so an unreadable entry leaves AVIF allowed.
        return true;
    }

    private static boolean initMCDConfig() {
        // Returns the cached master switch; when that switch is false, the sub-switches and
        // blacklists are never read and keep their defaults.
        if (hasGetAvifConfig) {
            return enableAvif;
        }

        try {
            CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("ct_image_avif");
            if (model == null || model.configContent == null) {
                return enableAvif;
            }
            // Kept even if the content later fails to parse.
            configAbCode = model.configAbCode;

            JSONObject json = JSON.parseObject(model.configContent);
            if (json == null) {
                return enableAvif;
            }
            // Latched before the fields are read, so an exception while reading them still
            // prevents any re-parse.
            hasGetAvifConfig = true;

            enableAvif = json.getBooleanValue("enableAvif");
            if (!enableAvif) {
                return enableAvif;
            }

            enableAvifCRN = json.getBooleanValue("enableAvifCRN");
            enableAvifFlutter = json.getBooleanValue("enableAvifFlutter");
            enableAvifNative = json.getBooleanValue("enableAvifNative");

            biztypeBlackArray = json.getJSONArray("biztypeBlackList");
            deviceBlackArray = json.getJSONArray("deviceBlackList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enableAvif;
    }

    /**
     * All four must hold; they are evaluated left to right with short-circuiting, and the config
     * check also loads the config.
     */
    public static boolean isAvifDecodeAvailable() {
        return CtripImageLoader.getInstance().isRegisterAVIfDecodingSuccess()
                && enableAvifFromConfigWithDevice()
                && ImageLoaderDemotionUtil.isDeviceSupportAvifDecode()
                && CtripFrescoAvifSDKChecker.checkAvifSDKEnable();
    }

    private static boolean isSupportAvifByBiztypeConfig(String bizType) {
        // An empty bizType or a missing blacklist allows AVIF.
        if (TextUtils.isEmpty(bizType) || biztypeBlackArray == null) {
            return true;
        }
        try {
            for (int i = 0; i < biztypeBlackArray.size(); i++) {
                if (bizType.equalsIgnoreCase(biztypeBlackArray.getString(i))) {
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    private static boolean isSupportAvifUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.contains(ENABLE_AVIF_FLAG)) {
            return false;
        }

        try {
            //有白名单，是否支持此链接
            if (!ImageLoaderUrlTransSupportUtil.isUrlHostSupportTrans(url)) {
                return false;
            }
            String[] strs = url.split("\\.");
            if (strs == null || strs.length < 1) {
                return false;
            }
            String postfix = strs[strs.length - 1];
            if (postfix.contains("?")) {
                String[] splitSpace = postfix.split("\\?");
                if (splitSpace != null && splitSpace.length >= 2) {
                    postfix = splitSpace[0];
                }
            }
            for (String item : supportTransPostfixList) {
                if (item.equalsIgnoreCase(postfix)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSupportAvifWidthBiztype(String bizType) {
        // Global availability is checked first, then the bizType blacklist.
        return isAvifDecodeAvailable() && isSupportAvifByBiztypeConfig(bizType);
    }

}
