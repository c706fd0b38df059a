/*
 * Builds the two objects that NetworkConfigManager.configure takes, and passes them in from
 * initNetwork. The HTTP options turn on automatic cookies, turn off debug mode and SSL pinning,
 * and carry CustomerHeaderManager's header map. Packages that are not MCD release packages also
 * get a UrlPolicy that a shared-preference value can override. The client-ID provider uses the
 * device's Android ID and stores IDs it receives through ClientIdProvider.
 */
package unnamed;

import android.text.TextUtils;

import ctrip.android.basebusiness.debug.CustomerHeaderManager;
import ctrip.android.http.HttpConfig;
import ctrip.android.network.NetworkConfigManager;
import ctrip.business.comm.CommConfig;
import ctrip.foundation.sp.SharedPreferenceUtil;
import ctrip.foundation.util.DeviceUtil;

public class NetworkConfigHelper {

    public static HttpConfig.HttpConfigOptions createHttpConfigOptions() {
        HttpConfig.HttpConfigOptions options = new HttpConfig.HttpConfigOptions()
                .setAutoSetCookie(true)
                .setDebugMode(false);

        options.setCustomerHeader(CustomerHeaderManager.getInstance()
                .getTargetHttpHeaderMap());

        options.setSslPinningEnable(false);

        if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            options.setUrlPolicy(new UrlPolicy() {
                @Override
                public String getUrl(boolean useDefault) {
                    // An empty or missing test_soa_base_url falls back to the UrlPolicy's own
                    // getUrl; any non-empty value is returned in its place.
                    String base = SharedPreferenceUtil.getString(
                            "test_soa_base_url", "");
                    return TextUtils.isEmpty(base) ? super.getUrl(useDefault)
                            : base;
                }
            });
        }
        return options;
    }

    public static NetworkConfigManager.NetworkInitConfig createNetworkConfig() {
        NetworkConfigManager.NetworkInitConfig config =
                new NetworkConfigManager.NetworkInitConfig();
        config.setClientIdProvider(new CommConfig.SOTPClientIDProvider() {
            @Override
            public String getClientIDCreateByClient() {
                // The Android ID from DeviceUtil is offered as the ID created by the client.
                return DeviceUtil.getAndroidID();
            }

            @Override
            public boolean isCurrentNewClientID() {
                // Returns false unconditionally, whatever ID is in use.
                return false;
            }

            @Override
            public void saveClientID(String paramString) {
                // IDs handed back to the provider are persisted through
                // ClientIdProvider.saveClientId.
                ClientIdProvider.saveClientId(paramString);
            }
        });
        return config;
    }

    /**
     * Both the client ID config and the HTTP options are built first, then handed to the manager
     * together in one configure call.
     */
    public static void initNetwork() {
        NetworkConfigManager manager = NetworkConfigManager.getInstance();
        NetworkConfigManager.NetworkInitConfig config = createNetworkConfig();
        HttpConfig.HttpConfigOptions options = createHttpConfigOptions();
        manager.configure(config, options);
    }
}
