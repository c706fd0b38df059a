/*
 * Decides whether an image URL's host is on the list of hosts whose URLs may be rewritten to other
 * formats. The list comes from the ct_image_host_white_list mobile config when that config yields
 * at least one host; otherwise the built-in set is used. isUrlHostSupportTrans asks
 * getTransHostList, which calls initMCDHosts before every lookup. The config is therefore retried
 * until it succeeds, and from then on it is used for the rest of the process.
 */
package ctrip.business.imageloader.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ImageLoaderUrlTransSupportUtil {
    /**
     * Filled only by initMCDHosts, under lockHost, with lowercased hosts from the config.
     */
    private static final Set<String> mcdImageHosts = new HashSet<>();
    private static final Set<String> localImageHosts = new HashSet<String>();
    /**
     * Only ever set to true, never reset; volatile so the unlocked fast-path check sees it
     * together with the filled set.
     */
    private static volatile boolean canUseMCDHost = false;
    private static final Object lockHost = new Object();

    static {
        // Built-in hosts, stored in lowercase, used whenever the config has not supplied any host.
        localImageHosts.add("images4.imagecdn.example");
        localImageHosts.add("dimg01.imagecdn.example");
        localImageHosts.add("dimg02.imagecdn.example");
        localImageHosts.add("dimg03.imagecdn.example");
        localImageHosts.add("dimg04.imagecdn.example");
        localImageHosts.add("dimg05.imagecdn.example");
        localImageHosts.add("dimg06.imagecdn.example");
        localImageHosts.add("dimg07.imagecdn.example");
        localImageHosts.add("dimg08.imagecdn.example");
        localImageHosts.add("dimg09.imagecdn.example");
        localImageHosts.add("dimg10.imagecdn.example");
        localImageHosts.add("dimg11.imagecdn.example");
        localImageHosts.add("dimg12.imagecdn.example");
        localImageHosts.add("dimg13.imagecdn.example");
        localImageHosts.add("dimg14.imagecdn.example");
        localImageHosts.add("dimg15.imagecdn.example");
        localImageHosts.add("dimg16.imagecdn.example");
        localImageHosts.add("dimg17.imagecdn.example");
        localImageHosts.add("dimg18.imagecdn.example");
        localImageHosts.add("dimg19.imagecdn.example");
        localImageHosts.add("dimg20.imagecdn.example");

        localImageHosts.add("youimg1.imagecdn.example");
        localImageHosts.add("ak-d.mediacdn.example");
        localImageHosts.add("aw-d.mediacdn.example");
        localImageHosts.add("youimg1.mediacdn.example");

        localImageHosts.add("pages.imagecdn.example");
        localImageHosts.add("pages.pagesite.example");
        localImageHosts.add("pic.imagecdn.example");

        localImageHosts.add("ws-d.mediacdn.example");

        localImageHosts.add("ws-d.mediacdn-cn.example");
        localImageHosts.add("aw-d.mediacdn-cn.example");
        localImageHosts.add("ak-d.mediacdn-cn.example");
        localImageHosts.add("images3.imagecdn.example");
    }

    private static Set<String> getTransHostList() {
        initMCDHosts();
        // The config list replaces the built-in list entirely rather than adding to it.
        return canUseMCDHost ? mcdImageHosts : localImageHosts;
    }

    private static void initMCDHosts() {
        if (canUseMCDHost) {
            return;
        }
        synchronized (lockHost) {
            // Checked again under the lock so two threads that both pass the first check do not
            // both parse the config.
            if (canUseMCDHost) {
                return;
            }
            try {
                CtripMobileConfigManager.CtripMobileConfigModel mobileConfigModel = CtripMobileConfigManager.getMobileConfigModelByCategory("ct_image_host_white_list");
                if (mobileConfigModel != null && mobileConfigModel.configContent != null) {
                    String json = mobileConfigModel.configContent;
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null) {
                        JSONArray hosts = jsonObject.getJSONArray("hosts");
                        if (hosts != null) {
                            for (int i = 0; i < hosts.size(); i++) {
                                String host = hosts.getString(i);
                                // Blank entries are skipped. Hosts are lowercased with Locale.US
                                // so matching does not depend on the device locale.
                                if (!TextUtils.isEmpty(host)) {
                                    mcdImageHosts.add(host.toLowerCase(Locale.US));
                                }
                            }
                            // If the config has no usable host, the flag stays false and the
                            // built-in list stays in use. The next lookup then reads the config
                            // again.
                            if (mcdImageHosts.size() > 0) {
                                canUseMCDHost = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A malformed config is only printed, and the built-in list stays in effect.
                e.printStackTrace();
            }
        }
    }

    public static boolean isUrlHostSupportTrans(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Set<String> transHosts = getTransHostList();
            // The host is lowercased before the lookup, so a URL with an uppercase host still
            // matches. A URL without a host returns false.
            String host = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(host)) {
                return transHosts.contains(host.toLowerCase(Locale.US));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
