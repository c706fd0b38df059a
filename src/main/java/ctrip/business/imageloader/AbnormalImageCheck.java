/*
 * Answers whether an image host is in the configured mixed host list, and sends abnormal image
 * reports to the dev trace log under o_image_abnormal. The host list is parsed on first lookup and
 * cached in a volatile set. Until a parse succeeds, each lookup tries again.
 */
package ctrip.business.imageloader;

import android.text.TextUtils;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reports abnormal images. The mixed image hosts come from the "AbnormalImageCheck" mobile config
 * ({"mixedHosts": [...]}), read once it is present.
 */
public class AbnormalImageCheck {

    private static final String TAG = "AbnormalImageCheck";

    private static final String CONFIG_CATEGORY = "AbnormalImageCheck";

    private static final String LOG_KEY = "o_image_abnormal";

    /**
     * The holder class creates the singleton only when getInstance first runs, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        private static final AbnormalImageCheck INSTANCE = new AbnormalImageCheck();
    }

    /**
     * Stays null until the config is found and parsed. Once set, it is kept for the life of the
     * process.
     */
    private volatile Set<String> mixedHosts;

    private AbnormalImageCheck() {
    }

    public static AbnormalImageCheck getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Whether the host is one of the configured mixed image hosts. Case is ignored.
     */
    public boolean imageHostIsMixed(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Set<String> hosts = getMixedHosts();
        // Stored hosts are lowercased with Locale.US as well, so Img.Host matches an entry
        // img.host. A null set means no config has been read yet, and the host reads as not mixed.
        return hosts != null && hosts.contains(host.toLowerCase(Locale.US));
    }

    /**
     * Logs one abnormal image with its type, url and the caller's data. Type none is not logged.
     */
    public void logAbnormalImage(AbnormalImageType type, String url, Map<String, Object> data) {
        if (type == null || type == AbnormalImageType.none) {
            return;
        }
        // Copying leaves the caller's map untouched. Type and url are put last, so they replace
        // any same keys in data, and a null url is sent as empty text.
        Map<String, Object> logData = new HashMap<>();
        if (data != null) {
            logData.putAll(data);
        }
        logData.put("type", type.name());
        logData.put("url", url == null ? "" : url);
        UBTLogUtil.logDevTrace(LOG_KEY, logData);
    }

    private Set<String> getMixedHosts() {
        if (mixedHosts != null) {
            return mixedHosts;
        }
        try {
            CtripMobileConfigManager.CtripMobileConfigModel config = CtripMobileConfigManager.getMobileConfigModelByCategory(CONFIG_CATEGORY);
            // A missing config returns null without caching, so the next lookup reads the config
            // again.
            if (config == null || TextUtils.isEmpty(config.configContent)) {
                return null;
            }
            Set<String> hosts = new HashSet<>();
            // A config without a mixedHosts array yields an empty set, which is cached and ends
            // further reads.
            JSONArray array = new JSONObject(config.configContent).optJSONArray("mixedHosts");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String host = array.optString(i);
                    if (!TextUtils.isEmpty(host)) {
                        hosts.add(host.toLowerCase(Locale.US));
                    }
                }
            }
            mixedHosts = hosts;
        } catch (Exception e) {
            // Bad JSON is logged and leaves mixedHosts null, so the read is tried again on the
            // next lookup.
            LogUtil.e(TAG, "read mixed hosts", e);
        }
        return mixedHosts;
    }
}
