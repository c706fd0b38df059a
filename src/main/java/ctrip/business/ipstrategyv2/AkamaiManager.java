/*
 * Decides whether the Akamai route is on, and resolves a host name to IP addresses. It is on when
 * the static onlyAkamai flag is set; otherwise it follows the enable field of the AkamaiConfig
 * from the SOTP switch provider. The host lookup runs on a background thread and reports the first
 * address, or an error message, through a callback.
 */
package ctrip.business.ipstrategyv2;

import android.text.TextUtils;

import ctrip.business.comm.CommConfig;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * @Description: Akamai配置处理
 */
public class AkamaiManager {
    public static final String AKAMAI_DEFAULT_ADDRESS = "oversea-gateway.example";
    /**
     * Static and shared by every caller; when true, isAkamaiEnable returns true without reading
     * the config.
     */
    private static boolean onlyAkamai = false;

    public static boolean isAkamaiEnable() {
        if (onlyAkamai) {
            return true;
        }

        // False when the provider or its config is null, otherwise the config's enable field.
        return !(CommConfig.getInstance().getSOTPSwitchProvider() == null ||
                CommConfig.getInstance().getSOTPSwitchProvider().akamaiConfig() == null ||
                !CommConfig.getInstance().getSOTPSwitchProvider().akamaiConfig().enable);
    }

    public static boolean isAkamaiIP(String ip) {
        return StringUtil.equalsIgnoreCase(ip, AKAMAI_DEFAULT_ADDRESS);
    }

    public static boolean isOnlyAkamai() {
        return onlyAkamai;
    }

    public interface LookupAkamaiResult {
        void onResult(String ip, String errMessage);
    }

    //异步解析host获取IP
    public static void lookupAkamaiAcceleration(final String host, final LookupAkamaiResult result) {
        // With no callback there is nothing to report to, so no lookup is started.
        if (result == null) return;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String[] ipArray;
                String ip = "";
                String err = "";
                try {
                    ipArray = parseHostGetIPAddress(host);
                    if (ipArray != null && ipArray.length > 0) {
                        ip = ipArray[0];
                    }
                } catch (Exception e) {
                    err = e.getMessage();
                }
                // An empty ip replaces any exception message, so every failed lookup reports
                // "empty ip" with an empty ip.
                if (TextUtils.isEmpty(ip)) {
                    err = "empty ip";
                }
                result.onResult(ip, err);
            }
        });
    }

    /**
     * Returns null when the lookup yields no addresses; a host that cannot be resolved throws
     * UnknownHostException instead.
     */
    public static String[] parseHostGetIPAddress(String host) throws UnknownHostException {
        String[] akamaiIPs = null;
        InetAddress[] inetAddresses;
        inetAddresses = InetAddress.getAllByName(host);
        if (inetAddresses != null && inetAddresses.length > 0) {
            akamaiIPs = new String[inetAddresses.length];
            for (int i = 0; i < inetAddresses.length; i++) {
                akamaiIPs[i] = inetAddresses[i].getHostAddress();
            }
        }
        return akamaiIPs;
    }

    public static void setOnlyAkamai(boolean flag) {
        onlyAkamai = flag;
    }

    @ProguardKeep
    public static class AkamaiConfig {
        public String akamaiHost;
        public boolean enable;

        public AkamaiConfig() {
        }
    }
}
