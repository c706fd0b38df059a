/*
 * Rewrites image URL hosts through one of two mappings. Loading the class parses the
 * "ImageHostMap" config into ImageHostMapBean and registers a static-resource update listener.
 * When the "HttpStaticResRecovery" switches allow recovery, map chooses mapHostV2, which uses the
 * image vendor mapping from AppStaticResManager; otherwise it chooses mapHost, which sends every
 * configured source host to one target host. Both return the input unchanged when no rule applies
 * and record a status code in an optional log map. The downgrade lookups are fixed:
 * findDowngradeRule returns its URL and findDowngradeRuleV2 returns null.
 */
package ctrip.business.imageloader.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.staticres.APPStaticResResp;
import ctrip.android.service.staticres.AppStaticResManager;
import ctrip.android.service.staticres.AppStaticResRecoveryStatus;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ImageHostMapUtil {

    private static final String sTag = "MapImageHostUtil";
    private static ImageHostMapBean imageHostMapBean;
    private static APPStaticResResp.DowngradeInfo downgradeBean;
    private static APPStaticResResp.VendorMapInfo vendorMapBean;
    /**
     * Starts true and is lowered only by the config read in imageRecoveryEnable.
     */
    private static boolean imageRecoverEnable = true;
    /**
     * Null means the recovery config has not been read; it becomes true only when a config model
     * was found.
     */
    private static Boolean readConfigCache = null;

    static {
        // A parse failure is only logged and leaves imageHostMapBean null, which makes mapHost
        // return every URL unchanged.
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ImageHostMap");
            if (configModel != null && configModel.configContent != null) {
                LogUtil.d(sTag, configModel.configContent);
                imageHostMapBean = JsonUtils.parse(configModel.configContent, ImageHostMapBean.class);
            }
        } catch (Exception e) {
            LogUtil.e(sTag, "load config>", e);
        }
        AppStaticResManager.getInstance().addListener(new AppStaticResManager.StaticResListener() {
            @Override
            public void onStaticResUpdate(APPStaticResResp resResp) {
                if (!isImageRecoveryAllowed()) {
                    return;
                }
                if (resResp != null) {
                    resResp.getDowngrade();
                    setDowngradeBean(null);
                    resResp.getVendorMap();
                    setVendorMapBean(null);
                }
            }
        });
    }

    private static void setVendorMapBean(APPStaticResResp.VendorMapInfo map) {
        //不使用图片端的降级功能
    }

    private static void setDowngradeBean(APPStaticResResp.DowngradeInfo bean) {
        //降级信息不再处理
    }

    /**
     * Host mapping rule parsed from the "ImageHostMap" config.
     */
    public static class ImageHostMapBean {
        private List<String> sourceUrls;
        private String targetHost;
        private boolean enable;

        private ImageHostMapBean() {
        }

        public static List<String> getSourceUrlsOf(ImageHostMapBean imageHostMapBean) {
            return imageHostMapBean.sourceUrls;
        }

        public static String getTargetHostOf(ImageHostMapBean imageHostMapBean) {
            return imageHostMapBean.targetHost;
        }

        public List<String> getSourceUrls() {
            return sourceUrls;
        }

        public String getTargetHost() {
            return targetHost;
        }

        public boolean isEnable() {
            // Mapping counts as enabled only when the flag is set, the target host is non-empty
            // and the source host list is non-empty, so a partial config disables it.
            return enable && StringUtil.isNotEmpty(targetHost) && sourceUrls != null && !sourceUrls.isEmpty();
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setSourceUrls(List<String> sourceUrls) {
            this.sourceUrls = sourceUrls;
        }

        public void setTargetHost(String targetHost) {
            this.targetHost = targetHost;
        }
    }

    /**
     * 是否允许调用降级功能或者图片厂商信息映射
     */
    public static boolean isImageRecoveryAllowed() {
        return imageRecoveryEnable();
    }

    /**
     * 查找降级规则，降级信息不再处理，直接返回原url
     */
    public static String findDowngradeRule(String url, int status) {
        return url;
    }

    public static Pair<String, Integer> findDowngradeRuleV2(String url, int status) {
        //降级信息不再处理
        return null;
    }

    public static boolean getImageRecoverEnable() {
        return imageRecoveryEnable();
    }

    private static boolean imageRecoveryEnable() {

        // After the first successful read the cached flag is returned, so later config changes are
        // not seen.
        if (readConfigCache != null) {
            return imageRecoverEnable;
        }

        //获得图片厂商的开关配置信息
        CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HttpStaticResRecovery");
        try {
            if (mobileConfigModel != null) {
                JSONObject json = mobileConfigModel.configJSON();
                if (json != null) {
                    // Missing keys default to true, and recovery needs both switches; e.g.
                    // imageEnable true with configEnable false turns it off.
                    imageRecoverEnable = json.optBoolean("imageEnable", true);
                    boolean cfgEnable = json.optBoolean("configEnable", true);
                    imageRecoverEnable = imageRecoverEnable && cfgEnable;
                }
                // Marked read whenever a model exists, even if its JSON was null; a null model or
                // an exception leaves it unread, so the next call retries.
                readConfigCache = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageRecoverEnable;
    }

    public static String map(String srcUrl, HashMap<String, String> logMap) {
        if (getImageRecoverEnable()) {
            return mapHostV2(srcUrl, logMap);
        } else {
            // Recovery is off, so the log records ConfigDisable before the single-host mapping
            // runs.
            if (logMap != null) {
                logMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.ConfigDisable.getStatusCode()));
            }
            return mapHost(srcUrl);
        }
    }

    /**
     * 将多个cdn的域名映射成配置中的单一目标域名
     *
     * @param srcUrl 原始的url
     * @return 映射后的url
     */
    public static String mapHost(String srcUrl) {
        if (imageHostMapBean != null && imageHostMapBean.isEnable() && !StringUtil.isEmpty(srcUrl)) {
            try {
                // Lowercasing is used only to extract the host, so the source list must hold
                // lowercase host names for contains to match.
                String host = Uri.parse(srcUrl.toLowerCase()).getHost();
                List valueList = ImageHostMapBean.getSourceUrlsOf(imageHostMapBean);
                if (valueList.contains(host)) {
                    String targetUrl;
                    LogUtil.d(sTag, "origin>" + srcUrl);
                    targetUrl = srcUrl.replaceFirst(host, ImageHostMapBean.getTargetHostOf(imageHostMapBean));
                    LogUtil.d(sTag, "targetUrl>" + targetUrl);
                    return targetUrl;
                }
            } catch (Exception e) {
                LogUtil.e(sTag, "mapHost>", e);
            }
        }
        return srcUrl;
    }

    /**
     * 映射图片的地址，从图片厂商的映射信息中找到新的目标域名
     *
     * @param sourceUrl 原始的url
     * @return 映射后的url
     */
    public static String mapHostV2(String sourceUrl, HashMap<String, String> logMap) {
        if (StringUtil.isEmpty(sourceUrl)) {
            return sourceUrl;
        }
        // The mapping is read as lowercase source host to target host; an empty or null result
        // skips to the status-only branch.
        Map hostsMap = AppStaticResManager.getInstance().getVendorMapping(null, APPStaticResResp.VendorType.Image);
        if (hostsMap != null && !hostsMap.isEmpty()) {
            try {
                String host = Uri.parse(sourceUrl.toLowerCase()).getHost();
                String targetHost = (String) hostsMap.get(host);
                if (!TextUtils.isEmpty(targetHost)) {
                    String targetUrl;
                    LogUtil.d(sTag, "originV2>" + sourceUrl);
                    // Pattern.quote makes the host's dots literal, so exactly the first literal
                    // occurrence of the host text is replaced.
                    targetUrl = sourceUrl.replaceFirst(Pattern.quote(host), targetHost);
                    LogUtil.d(sTag, "targetUrlV2>" + targetUrl);
                    if (logMap != null) {
                        logMap.put("__vendor_target_url", targetUrl);
                        // On success the log map gets the rewritten URL, the vendor path as the
                        // version, and the Success code.
                        logMap.put("__vendor_ver", AppStaticResManager.getInstance().getVendorPath(null, APPStaticResResp.VendorType.Image));
                        logMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.Success.getStatusCode()));
                    }
                    return targetUrl;
                } else {
                    if (logMap != null) {
                        // No mapping exists for this host, so only HostNotExistInList is logged
                        // and the original URL is returned.
                        logMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.HostNotExistInList.getStatusCode()));
                    }
                }
            } catch (Exception e) {
                LogUtil.e(sTag, "mapHostV2>", e);
            }
        } else {
            if (logMap != null) {
                // Reads the field directly, so the code reflects the last value
                // imageRecoveryEnable stored: StaticResRespIsNull when recovery is on,
                // ConfigDisable when it is off.
                logMap.put("__vendor_status",
                        String.valueOf((imageRecoverEnable ?
                                AppStaticResRecoveryStatus.StaticResRespIsNull : AppStaticResRecoveryStatus.ConfigDisable).getStatusCode()));
            }
        }
        return sourceUrl;
    }

    /**
     * Runs mapHostV2 on three sample URLs without a log map and discards the results, so only its
     * debug logging shows the outcome.
     */
    public static void test() {
        mapHostV2("http://cdn-primary.example/images/10010s000000h7y7oD7D7_C_500_280_Q90.jpg", null);
        mapHostV2("http://img-mirror-one.example/images/10010s000000h7y7oD7D7_C_500_280_Q90.jpg", null);
        mapHostV2("http://img-mirror-two.example/images/10010s000000h7y7oD7D7_C_500_280_Q90.jpg", null);
    }

    /**
     * 更新日志里面的状态码
     */
    public static AppStaticResRecoveryStatus updateDowngradeStatus(AppStaticResRecoveryStatus recoverStatus) {
        // The status depends only on imageRecoverEnable, whatever is passed in: ConfigDisable when
        // it is off and StaticResRespIsNull otherwise.
        AppStaticResRecoveryStatus status = AppStaticResRecoveryStatus.StaticResRespIsNull;
        if (!imageRecoverEnable) {
            status = AppStaticResRecoveryStatus.ConfigDisable;
        }
        return status;
    }
}
