/*
 * Reads DNS settings from the base-info provider's mobile config under the NetworkDNSConfig
 * category and exposes them through one process-wide instance. getConfigModel turns that JSON into
 * a DnsConfigModel the first time it finds it, using parseIpMapping for the domain-to-IP table,
 * and caches the result in a public field. getAbVersion and other readers go through that cached
 * model. A missing provider, missing category or parse error leaves an all-defaults model in
 * place, so callers never see null.
 */
package ctrip.android.dns;

import android.text.TextUtils;

import androidx.annotation.Keep;

import ctrip.foundation.FoundationLibConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DnsConfigManager {

    /**
     * The instance is built when DnsSingleHolder is first initialized, which the JVM does once, on
     * the first access to INSTANCE.
     */
    public static DnsConfigManager getInstance() {
        return DnsSingleHolder.INSTANCE;
    }

    /**
     * Cache filled by getConfigModel; once it holds a model, including the all-defaults one,
     * getConfigModel returns it without asking the provider again.
     */
    public DnsConfigModel dnsConfigModel = null;

    public String getAbVersion() {
        DnsConfigModel configModel = getConfigModel();
        return configModel == null ? "" : configModel.abVersion;
    }

    /**
     * Builds the model only while the cache is empty. If the provider is absent or returns null, a
     * defaults model is stored instead, so a config that arrives later is not picked up by this
     * method.
     */
    public DnsConfigModel getConfigModel() {
        if (dnsConfigModel == null && FoundationLibConfig.getBaseInfoProvider() != null) {
            try {
                JSONObject mobileConfigModelByCategory = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("NetworkDNSConfig");
                if (mobileConfigModelByCategory != null) {
                    dnsConfigModel = new DnsConfigModel();
                    dnsConfigModel.abVersion = mobileConfigModelByCategory.optString("abVersion", "");
                    dnsConfigModel.dnsEnable = mobileConfigModelByCategory.optBoolean("enable", false);
                    dnsConfigModel.googleDnsEnable = mobileConfigModelByCategory.optBoolean("googleEnable", false);
                    dnsConfigModel.localDnsEnable = mobileConfigModelByCategory.optBoolean("localEnable", false);
                    // Falls back to 5000 when the key is absent or not a number, the same value as
                    // the field default.
                    dnsConfigModel.httpDnsTimeout = mobileConfigModelByCategory.optLong("dnsTimeout", 5000L);
                    dnsConfigModel.ipMappingEnable = mobileConfigModelByCategory.optBoolean("ipMappingEnable", false);
                    dnsConfigModel.ipMapping = parseIpMapping(mobileConfigModelByCategory);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fallback so this method always returns a model, never null.
        if (dnsConfigModel == null) {
            dnsConfigModel = new DnsConfigModel();
        }
        return dnsConfigModel;
    }

    /**
     * 解析域名-IP映射
     */
    public final Map<String, List<String>> parseIpMapping(JSONObject configModel) {
        Map<String, List<String>> ipMappingMap = new HashMap<>();
        try {
            if (configModel != null && configModel.has("ipMapping")) {
                JSONObject domainIpAruMap = configModel.getJSONObject("ipMapping");
                if (domainIpAruMap == null) {
                    return ipMappingMap;
                }
                Iterator<String> iterator = domainIpAruMap.keys();
                while (iterator.hasNext()) {
                    String domain = iterator.next();
                    if (TextUtils.isEmpty(domain)) {
                        continue;
                    }
                    // getJSONArray throws when a value is not an array; the outer catch then ends
                    // the loop and returns only the domains collected before it.
                    JSONArray arrayValue = domainIpAruMap.getJSONArray(domain);
                    List<String> ipArrayList = new ArrayList<>();
                    if (arrayValue != null && arrayValue.length() > 0) {
                        for (int j = 0; j < arrayValue.length(); j++) {
                            String ip = arrayValue.optString(j, "");
                            if (!TextUtils.isEmpty(ip)) {
                                ipArrayList.add(ip);
                            }
                        }
                    }
                    if (!ipArrayList.isEmpty()) {
                        ipMappingMap.put(domain, ipArrayList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipMappingMap;
    }

    /**
     * Dns配置
     */
    @Keep
    public static class DnsConfigModel {
        /**
         * These defaults are what callers see whenever the config category is missing or
         * unreadable.
         */
        public String abVersion = "";
        public boolean dnsEnable = false;
        public boolean googleDnsEnable = false;
        public boolean localDnsEnable = false;
        public long httpDnsTimeout = 5000L;
        // 是否启用域名-IP映射
        public boolean ipMappingEnable = false;
        // 域名-IP映射
        public Map<String, List<String>> ipMapping = new HashMap<>();
    }

    /**
     * Holder class whose static initializer creates the single DnsConfigManager on first use of
     * INSTANCE.
     */
    public static class DnsSingleHolder {
        public static final DnsConfigManager INSTANCE = new DnsConfigManager();
    }
}
