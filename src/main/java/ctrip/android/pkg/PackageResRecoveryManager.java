/*
 * Chooses alternate hosts for package download URLs while static resource recovery is switched on.
 * A single instance, built on the first getInstance call, reads the on/off switch from mobile
 * config and registers for static resource updates. findDowngradeHost rewrites a package's URL to
 * a downgrade host and records the step on the PackageModel. urlMapHost swaps a URL's host for its
 * mirror from the vendor mapping, and both methods write status codes into a log map. Only
 * recoveryEnable refreshes the enable field, so methods that read the field directly see the last
 * value loaded.
 */
package ctrip.android.pkg;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.android.service.staticres.APPStaticResResp;
import ctrip.android.service.staticres.AppStaticResManager;
import ctrip.android.service.staticres.AppStaticResRecoveryStatus;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PackageResRecoveryManager {
    /**
     * Cap on downgrade retries while recovery is on; getDownGradeRetryMaxCount returns 1 instead
     * when it is off.
     */
    public static final int DownGradeRetryMaxCount = 2;
    private static final String TAG = "HttpStaticResRecoveryManager";
    private static APPStaticResResp.VendorMapInfo vendorMapBean;
    private static APPStaticResResp.DowngradeInfo downgradeBean;
    /**
     * Starts true and is overwritten each time recoveryEnable reads the config; a missing config
     * or a failed read keeps the previous value.
     */
    private boolean enable = true;

    private PackageResRecoveryManager() {
        init();
    }

    public static class HttpStaticResRecoveryHolder {
        private static final PackageResRecoveryManager INSTANCE = new PackageResRecoveryManager();

        private HttpStaticResRecoveryHolder() {
        }
    }

    public static PackageResRecoveryManager getInstance() {
        return HttpStaticResRecoveryHolder.INSTANCE;
    }

    /**
     * Loads the switch once at construction. On every static resource update it reloads the switch
     * and passes the new downgrade and vendor info on only while recovery is on.
     */
    private void init() {
        recoveryEnable();
        AppStaticResManager.getInstance().addListener(new AppStaticResManager.StaticResListener() {
            @Override
            public void onStaticResUpdate(APPStaticResResp appStaticRes) {
                if (isRecoveryEnable(PackageResRecoveryManager.this)) {
                    if (appStaticRes != null) {
                        setDowngradeBean(appStaticRes.getDowngrade());
                        setVendorMapBean(appStaticRes.getVendorMap());
                    }
                }
            }
        });
    }

    /**
     * Static entry point used by the listener; it refreshes the instance's enable field as a side
     * effect.
     */
    public static boolean isRecoveryEnable(PackageResRecoveryManager packageResRecoveryManager) {
        return packageResRecoveryManager.recoveryEnable();
    }

    /**
     * Both pkgEnable and configEnable must be true, and each defaults to true when absent, so only
     * an explicit false turns recovery off.
     */
    private boolean recoveryEnable() {
        CtripMobileConfigManager.CtripMobileConfigModel configModel = CtripMobileConfigManager.getMobileConfigModelByCategory("HttpStaticResRecovery");
        if (configModel != null) {
            try {
                JSONObject json = configModel.configJSON();
                if (json != null) {
                    enable = json.optBoolean("pkgEnable", true);
                    enable = enable && json.optBoolean("configEnable", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enable;
    }

    private static void setVendorMapBean(APPStaticResResp.VendorMapInfo vendorMapBean) {
    }

    private static void setDowngradeBean(APPStaticResResp.DowngradeInfo downgradeInfo) {
    }

    /**
     * Returns null and leaves the model unchanged for a null model, an empty URL, or a model
     * already downgraded twice. When a rule matches, the first occurrence of the old host is
     * replaced, so host h1 with target h2 gives the same URL with h2. The count then goes up by
     * one, h2 joins the model's downgrade list, and the model's URL is set to the new one.
     */
    public String findDowngradeHost(PackageModel packageModel) {
        HashMap<String, String> map = new HashMap<>();
        if (packageModel == null || TextUtils.isEmpty(packageModel.downloadURL) || packageModel.downgradeCount >= 2) {
            return null;
        }

        // Reads the stored switch without refreshing it from config.
        if (!enable) {
            map.put("__downgrade_status", String.valueOf(AppStaticResRecoveryStatus.ConfigDisable.getStatusCode()));
            packageModel.addStaticResRecoveryLogData(map);
            return null;
        }

        // Stays empty if the target host is empty or an exception is thrown, so callers can get an
        // empty string as well as null.
        String targetUrl = "";
        try {
            map.put("__downgrade_origin_url", packageModel.downloadURL);
            Uri downloadUri = Uri.parse(packageModel.downloadURL);
            String host = downloadUri.getHost();
            Pair<String, Integer> targetHost = findDowngradeRuleV2(host, packageModel.downgradeCount);
            //工作日志结果
            if (targetHost == null || targetHost.first == null) {
                map.put("__downgrade_status", String.valueOf(AppStaticResRecoveryStatus.StaticResRespIsNull.getStatusCode()));
                packageModel.addStaticResRecoveryLogData(map);
                return null;
            }
            map.put("__downgrade_status", String.valueOf(AppStaticResRecoveryStatus.Success.getStatusCode()));

            if (!TextUtils.isEmpty(targetHost.first)) {
                packageModel.downgradeCount++;
                // Pattern.quote makes the dots in the host match literally rather than as any
                // character.
                targetUrl = packageModel.downloadURL.replaceFirst(Pattern.quote(host), targetHost.first);
                packageModel.addDownGradeUrl(targetHost.first);

                map.put("__downgrade_target_url", targetUrl);
                map.put("__downgrade_count", String.valueOf(packageModel.downgradeCount));
                map.put("__downgrade_list", getDownGradeListString(packageModel.downgradeList));

                packageModel.addStaticResRecoveryLogData(map);
                packageModel.downloadURL = targetUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetUrl;
    }

    /**
     * Maps the URL's host to its mirror from the download vendor mapping and returns the rewritten
     * URL. It returns the input unchanged when recovery is off, no mapping exists, the host is not
     * listed, or parsing throws. Each outcome writes its status into resultMap when one is given,
     * and a success also adds one to the model's vendor count.
     */
    public String urlMapHost(String sourceUrl, Map<String, String> resultMap, PackageModel packageModel) {
        if (TextUtils.isEmpty(sourceUrl)) {
            return sourceUrl;
        }

        // Unlike findDowngradeHost, this reloads the switch from config on every call.
        if (!recoveryEnable()) {
            if (null != resultMap) {
                resultMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.ConfigDisable.getStatusCode()));
            }
            return sourceUrl;
        }

        // 1.根据域名，读取备份域名
        AppStaticResManager appStaticResManager = AppStaticResManager.getInstance();
        Map<String, String> mirrorHostMap = appStaticResManager.getVendorMapping(null, APPStaticResResp.VendorType.Download);
        if (mirrorHostMap == null || mirrorHostMap.isEmpty()) {
            if (null != resultMap) {
                resultMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.StaticResRespIsNull.getStatusCode()));
            }
            return sourceUrl;
        }
        try {
            // The URL is lower-cased before parsing, so the host used for the mapping lookup is in
            // lower case.
            Uri downloadUri = Uri.parse(sourceUrl.toLowerCase());
            String host = downloadUri.getHost();

            String mirrorHost = mirrorHostMap.get(host);
            if (!TextUtils.isEmpty(mirrorHost)) {
                String targetUrl = sourceUrl.replaceFirst(Pattern.quote(host), mirrorHost);
                if (null != packageModel) {
                    packageModel.venderCount += 1;
                }

                if (null != resultMap) {
                    resultMap.put("__vendor_target_url", targetUrl);
                    // Reports 0 when there is no model to count on.
                    resultMap.put("__vendor_count", null == packageModel ? "0" : String.valueOf(packageModel.venderCount));
                    resultMap.put("__vendor_ver", appStaticResManager.getVendorPath(null, APPStaticResResp.VendorType.Download));
                    resultMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.Success.getStatusCode()));
                }
                return targetUrl;
            } else if (null != resultMap) {
                resultMap.put("__vendor_status", String.valueOf(AppStaticResRecoveryStatus.HostNotExistInList.getStatusCode()));
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "urlMapHost exception sourceUrl:" + sourceUrl, ex);
        }
        return sourceUrl;
    }

    private Pair<String, Integer> findDowngradeRuleV2(String host, int downgradeCount) {
        if (downgradeBean == null) {
            return null;
        }
        return null;
    }

    public int getDownGradeRetryMaxCount() {
        if (!enable) {
            return 1;
        }
        return DownGradeRetryMaxCount;
    }

    /**
     * Joins the list with commas and drops the trailing one, so h1 and h2 give h1,h2. A null or
     * empty list gives the empty string.
     */
    private String getDownGradeListString(List<String> downgradeList) {
        if (downgradeList == null || downgradeList.size() < 1) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String s : downgradeList) {
            builder.append(s).append(",");
        }
        String res = builder.toString();
        if (!TextUtils.isEmpty(res) && res.endsWith(",")) {
            res = res.substring(0, res.length() - 1);
        }
        return res;
    }
}
