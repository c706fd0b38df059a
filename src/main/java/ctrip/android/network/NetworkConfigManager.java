/*
 * Sets up the app's network layer in one pass. configureWithFlag reads signing tokens from the
 * remote "CommunicationConfig" category, registers SOTP providers, policies and callbacks on the
 * CommConfig singleton, completes the HTTP options and installs them through HttpConfig.init, and
 * finally schedules server IP and time-zone work on a background thread. DefaultSOTPSwitchProvider
 * keeps its switches in CTKVStorage under "SOTPStorageManager": it loads them when constructed and
 * rewrites them whenever a new communication config arrives by callback or broadcast.
 * DefaultServerIpProvider sorts server IP updates into global, overseas, enabled and disabled
 * lists. HTTP and SOTP results are wrapped so NetworkPerformanceMonitor records each outcome
 * before the caller's callback runs.
 */
package ctrip.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.HttpConfig;
import ctrip.android.http.SSLPinningFactory;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.network.sslpinning.pinning.PinningTrustManager;
import ctrip.android.network.sslpinning.pinning.PinningListener;
import ctrip.android.network.tcphttp.CtripAppHttpSotpManager;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.cache.CachePolicy;
import ctrip.business.cache.DefaultMemCachePolicy;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.Executors;
import ctrip.business.comm.SOTPClient;
import ctrip.business.comm.Task;
import ctrip.business.ipstrategyv2.AkamaiManager;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.business.ipstrategyv2.IPListProviderCallback;
import ctrip.business.proxy.HttpServiceProxyClient;
import ctrip.business.sotp.SOTPExecutor;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.sign.BaseSign;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.CTLogUtil;
import ctrip.foundation.util.JsonUtils;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BnLabelSwitch;
import unnamed.ClientConfig;
import unnamed.HttpClientExecutor;
import unnamed.LocalBroadcaster;
import unnamed.NetworkPerformanceMonitor;
import unnamed.PinningRegistry;
import unnamed.ServerIpConfigManager;
import unnamed.SotpHttpHandler;
import unnamed.SslPinningProvider;
import unnamed.TimeZoneIpSync;

/**
 * NetworkConfigManager is a network module configuration management class,
 * responsible for initializing and managing the configuration of the network module, including SOTP configuration, HTTP configuration, IP strategy configuration, etc.
 */
public class NetworkConfigManager {

    // Single instance
    public NetworkConfigManager() {
    }

    /**
     * Holder class idiom. INSTANCE is created when getInstance first touches this class, and class
     * initialization runs once per class loader. The constructor is public, so other instances can
     * still be built directly.
     */
    public static class SingletonHolder {
        public static final NetworkConfigManager INSTANCE =
                new NetworkConfigManager();
    }

    /**
     * Returns the holder's instance. The manager declares no fields, so any instance behaves the
     * same as this one.
     */
    public static NetworkConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // =================== Network Module Initialization Configuration (Main Interface) ===================

    /**
     * Network module initialization configuration class
     */
    public static class NetworkInitConfig {
        /**
         * SOTP parameter provider
         */
        public CommConfig.SOTPParamsProvider paramsProvider;

        /**
         * IP strategy configuration provider
         */
        public DefaultServerIpProvider serverIpProvider;

        /**
         * SOTP cache policy
         */
        public CachePolicy cachePolicy;

        /**
         * Whether to automatically refresh Client ID
         */
        public boolean refreshClientId;

        /**
         * SOTP response callback
         */
        public Executors.SOTPResponseCallback responseCallback;

        /**
         * SOTP server code action policy
         */
        public CommConfig.SOTPServerCodeActionPolcy serverCodeActionPolicy;

        /**
         * SOTP switch provider
         */
        public CommConfig.SOTPSwitchProvider switchProvider;

        /**
         * SOTP test configuration
         */
        public CommConfig.SOTPTestConfig testConfig;
        /**
         * SOTP Local built-in IP list
         */
        public List<String> defaultServerList;
        /**
         * SOTP local default IP
         */
        public String defaultServerIp;
        /**
         * SOTP Client ID provider
         */
        public CommConfig.SOTPClientIDProvider clientIdProvider;


        /**
         * Read by applySotpResponseCallback, which wraps the returned callback. A null value is
         * allowed and leaves only the performance recording in place.
         */
        public Executors.SOTPResponseCallback getResponseCallback() {
            return responseCallback;
        }

        /**
         * Stored as given. applyClientIdProvider later passes it to CommConfig during
         * applyCommConfig, and a null value is passed through too.
         */
        public void setClientIdProvider(CommConfig.SOTPClientIDProvider clientIdProvider) {
            this.clientIdProvider = clientIdProvider;
        }
    }

    /**
     * Default source of SOTP switches, used when NetworkInitConfig.switchProvider is null. Most
     * getters return fields loaded from storage in the constructor. parseCommunicationConfig
     * persists new remote values but refreshes only some fields in memory: preferIPv6Flag,
     * mixEncode, disableMobileData, tempIpHeartbeat, antibotV2, accelerationInfo and the two set
     * fields. The other fields pick up remote changes only when a provider is next constructed.
     */
    public static class DefaultSOTPSwitchProvider implements CommConfig.SOTPSwitchProvider {

        public boolean heartbeatOn = false;
        public boolean reporterOn = false;
        public boolean headV6;
        public boolean autoConnect;
        public int asyncCount = 2;
        public boolean disableMobileData = true;
        public long heartbeatInterval = -1;
        /**
         * This flag and the static host, port and timeout-reset fields below are shared by every
         * instance. Each constructor call overwrites the host, port and reset values from storage.
         * This flag is never assigned anywhere in this class.
         */
        public static boolean akamaiEnable = false;
        public boolean defaultIpListV2 = true;
        public boolean overseaIpWeightV2 = false;
        /**
         * The constructor replaces this initial value with the stored one. The fallback used there
         * is an empty string, not this literal.
         */
        public static String akamaiHost = "gateway-primary.example";
        public static int akamaiPort = 443;
        public int maxIdleTime = 20;
        public static boolean resetOnTimeout = true;
        /**
         * Initialized from defaultBackupIpList first, so the constructor can pass it as the
         * fallback when nothing is stored under backupIpList.
         */
        public Set<String> backupIps = defaultBackupIpList();
        public boolean preferIPv6Flag = false;
        public Map<String, String> accelerationInfo;
        public boolean mixEncode = false;
        public Set<String> multiQueuePaths = null;
        public Set<String> zstdOperationBlacklist = null;
        public boolean disableZstd = false;
        public boolean tempIpHeartbeat = false;
        public boolean antibotV2 = false;

        /**
         * Last config seen by parseCommunicationConfig, or fetched lazily by
         * getCommunicationConfigJSON. ipV6FromConfig reads it.
         */
        public JSONObject communicationJson = null;
        /**
         * Acts only on the MOBILECONFIG_REQ_FINISH action, and only when the
         * MOBILECONFIG_RESP_SUCCESS extra is exactly "1". Any other value, or a missing extra,
         * returns without reading the config. Exceptions are logged, so a malformed config cannot
         * escape onReceive.
         */
        public BroadcastReceiver mobileConfigReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if ("MOBILECONFIG_REQ_FINISH".equals(intent.getAction())) {
                        boolean bSuccess = false;
                        String respSuccess = intent.getStringExtra("MOBILECONFIG_RESP_SUCCESS");
                        if ("1".equals(respSuccess)) {
                            bSuccess = true;
                        }
                        if (!bSuccess) {
                            return;
                        }
                        // Reads the freshly fetched category synchronously. A null model or null
                        // JSON leaves every current value untouched.
                        CtripMobileConfigManager.CtripMobileConfigModel communicationConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("CommunicationConfig");
                        if (communicationConfig != null && communicationConfig.configJSON() != null) {
                            JSONObject communicationJSON = communicationConfig.configJSON();
                            LogUtil.d("DefaultSOTPSwitchProvider", "mMobileConfigReceiver begin parse CommunicationConfig");
                            parseCommunicationConfig(communicationJSON);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("DefaultSOTPSwitchProvider", "mMobileConfigReceiver exception", e);
                }
            }
        };
        /**
         * Set only after registerReceiver returns. A failed registration leaves it false, so a
         * later call tries again.
         */
        public boolean receiverRegistered = false;

        /**
         * Chooses one of two fixed host sets depending on BnLabelSwitch.isEnabled. Each call
         * returns a new mutable HashSet.
         */
        private static Set<String> defaultBackupIpList() {
            if (BnLabelSwitch.isEnabled()) {
                return new HashSet<>(Arrays.asList("tcp-node-a.example", "tcp-node-b.example", "tcp-node-c.example"));
            }
            return new HashSet<>(Arrays.asList("gateway-primary.example", "203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4", "203.0.113.5"));
        }

        /**
         * Loads each switch from storage, using the field's default as fallback. It then pushes
         * the bad-network and antibot flags into the static HTTP client settings. Next it asks for
         * the config once it is ready and registers the broadcast receiver, so later remote
         * updates reach parseCommunicationConfig. Both paths call that method, possibly more than
         * once.
         */
        public DefaultSOTPSwitchProvider() {
            asyncCount = CTKVStorage.getInstance().getInt("SOTPStorageManager", "maxAsyncConnectionCount", 2);
            heartbeatOn = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "heartbeatEnable", false);
            heartbeatInterval = CTKVStorage.getInstance().getLong("SOTPStorageManager", "heartbeatInterval", -1);
            headV6 = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "forceUpdateV6", true);
            autoConnect = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "autoConnectEnable", true);
            maxIdleTime = CTKVStorage.getInstance().getInt("SOTPStorageManager", "maxValidIdleTime", 20);
            reporterOn = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "networkReporterOn", false);
            akamaiHost = CTKVStorage.getInstance().getString("SOTPStorageManager", "akamaiHost", "");
            akamaiPort = CTKVStorage.getInstance().getInt("SOTPStorageManager", "akamaiPort", 443);
            resetOnTimeout = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "resetConnectionWhenTimeout", true);
            defaultIpListV2 = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "useBootServerIpV2", true);
            overseaIpWeightV2 = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "useOverseaIpWeightV2", false);
            // The current backupIps value is the fallback, so a device with no stored set keeps
            // the list chosen by defaultBackupIpList.
            backupIps = CTKVStorage.getInstance().getStringSet("SOTPStorageManager", "backupIpList", backupIps);
            CTHTTPClient.enableBadNetworkConfig = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "defaultBadNetworkConfig", true);
            accelerationInfo = JsonUtils.toSimpleMap(CTKVStorage.getInstance().getString("SOTPStorageManager", "acceleInfo", ""));
            preferIPv6Flag = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "preferIPv6", false);
            mixEncode = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "sotpMixEncode", false);
            // The stored key has the opposite meaning. enableForbidWifi true gives
            // disableMobileData false. With nothing stored, the fallback false gives true.
            disableMobileData = !CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "enableForbidWifi", false);

            tempIpHeartbeat = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "temporaryIpHeatBeat", false);
            antibotV2 = CTKVStorage.getInstance().getBoolean("SOTPStorageManager", "antibotV2Enable", false);
            //HttpConfig Init syncConfig
            CtripHTTPClientV2.setAntiBotV2Enable(antibotV2);

            // The callback may run after the constructor returns. A null model or null JSON is
            // ignored.
            CtripMobileConfigManager.getMobileConfigModelByCategoryWhenReady("CommunicationConfig", new CtripMobileConfigManager.AsyncCtripMobileConfigCallBack() {
                @Override
                public void getCtripMobileConfigModel(CtripMobileConfigManager.CtripMobileConfigModel model) {
                    if (model != null && model.configJSON() != null) {
                        JSONObject communicationJSON = model.configJSON();
                        parseCommunicationConfig(communicationJSON);
                    }
                }
            });
            registerMobileConfigReceiver();
        }

        /**
         * Writes each known key of the config into storage and refreshes some in-memory fields.
         * For most keys, a missing key removes the stored value, so the next constructor falls
         * back to its default. backupIpList and EnableConfigV2 are exceptions: when absent, their
         * stored values are kept. An exception stops processing at that key, leaving earlier keys
         * written and later ones unchanged, and is logged rather than thrown.
         */
        public final void parseCommunicationConfig(JSONObject communicationJSON) {
            try {
                communicationJson = communicationJSON;
                // Global backup IP loads from `backupIpList` configuration
                if (communicationJSON.has("backupIpList")) {
                    JSONArray ipArray = communicationJSON.optJSONArray("backupIpList");
                    Set<String> ipSet = new HashSet<>();
                    if (ipArray != null) {
                        for (int i = 0; i < ipArray.length(); i++) {
                            // Each entry is added as optString returns it, so an empty string can
                            // end up in the set, and duplicates collapse.
                            String ip = ipArray.optString(i, "");
                            ipSet.add(ip);
                        }
                    }
                    // An empty list from the configuration does not overwrite the stored backup IPs.
                    if (!ipSet.isEmpty()) {
                        CTKVStorage.getInstance().setStringSet("SOTPStorageManager", "backupIpList", ipSet);
                    }
                }
                if (communicationJSON.has("EnableConfigV2")) {
                    boolean useIPtrategyV2Enable = communicationJSON.optBoolean("EnableConfigV2", false);
                    // Written only when the key is present. This class never reads useIPtrategyV2
                    // back.
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "useIPtrategyV2", useIPtrategyV2Enable);
                }

                if (communicationJSON.has("maxConnectionCount")) {
                    // Stored under maxAsyncConnectionCount, which the constructor reads with a
                    // default of 2. The fallback here is 1, used when the key is present but not
                    // an integer.
                    int mainPoolSize = communicationJSON.optInt("maxConnectionCount", 1);
                    CTKVStorage.getInstance().setInt("SOTPStorageManager", "maxAsyncConnectionCount", mainPoolSize);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "maxAsyncConnectionCount");
                }

                if (communicationJSON.has("HeartbeatEnable")) {
                    boolean isHeartbeatEnable = communicationJSON.optBoolean("HeartbeatEnable", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "heartbeatEnable", isHeartbeatEnable);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "heartbeatEnable");
                }

                if (communicationJSON.has("HeartbeatInterval")) {
                    long curInterval = communicationJSON.optLong("HeartbeatInterval", -1);
                    CTKVStorage.getInstance().setLong("SOTPStorageManager", "heartbeatInterval", curInterval);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "heartbeatInterval");
                }
                if (communicationJSON.has("NetworkReporterOn")) {
                    boolean isNetworkReporterOn = communicationJSON.optBoolean("NetworkReporterOn", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "networkReporterOn", isNetworkReporterOn);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "networkReporterOn");
                }
                if (communicationJSON.has("ResetConnectionWhenTimeout")) {
                    boolean resetOnTimeout = communicationJSON.optBoolean("ResetConnectionWhenTimeout", true);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "resetConnectionWhenTimeout", resetOnTimeout);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "resetConnectionWhenTimeout");
                }
                if (communicationJSON.has("autoConnectEnable")) {
                    boolean autoConnectEnable = communicationJSON.optBoolean("autoConnectEnable", true);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "autoConnectEnable", autoConnectEnable);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "autoConnectEnable");
                }
                if (communicationJSON.has("maxValidIdleTime")) {
                    int maxValidIdleTime = communicationJSON.optInt("maxValidIdleTime", 20);
                    CTKVStorage.getInstance().setInt("SOTPStorageManager", "maxValidIdleTime", maxValidIdleTime);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "maxValidIdleTime");
                }

                if (communicationJSON.has("useBootServerIpV2")) {
                    boolean useDefaultIPListV2Config = communicationJSON.optBoolean("useBootServerIpV2", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "useBootServerIpV2", useDefaultIPListV2Config);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "useBootServerIpV2");
                }
                if (communicationJSON.has("useOverseaIpWeightV2")) {
                    boolean useOverseaIPV2 = communicationJSON.optBoolean("useOverseaIpWeightV2", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "useOverseaIpWeightV2", useOverseaIPV2);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "useOverseaIpWeightV2");
                }
                if (communicationJSON.has("forceUpdateV6")) {
                    boolean forceUpdateV6 = communicationJSON.optBoolean("forceUpdateV6", true);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "forceUpdateV6", forceUpdateV6);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "forceUpdateV6");
                }
                if (communicationJSON.has("defaultBadNetworkConfig")) {
                    // Unlike most keys, this one updates the static CTHTTPClient flag immediately.
                    // An absent key resets that flag to true.
                    CTHTTPClient.enableBadNetworkConfig = communicationJSON.optBoolean("defaultBadNetworkConfig", true);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "defaultBadNetworkConfig", CTHTTPClient.enableBadNetworkConfig);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "defaultBadNetworkConfig");
                    CTHTTPClient.enableBadNetworkConfig = true;
                }
                // The two proxy switches are applied to HttpServiceProxyClient right away and are
                // not stored. Whenever either key is absent, that switch is set to false.
                if (communicationJSON.has("getResourceByProxyEnable")) {
                    HttpServiceProxyClient.getInstance().enableResourceByProxy(communicationJSON.optBoolean("getResourceByProxyEnable", false));
                } else {
                    HttpServiceProxyClient.getInstance().enableResourceByProxy(false);
                }
                if (communicationJSON.has("sendRequestByProxyInWebviewEnable")) {
                    HttpServiceProxyClient.getInstance().enableSendRequestByProxyInWebview(communicationJSON.optBoolean("sendRequestByProxyInWebviewEnable", false));
                } else {
                    HttpServiceProxyClient.getInstance().enableSendRequestByProxyInWebview(false);
                }
                // Keeps both the parsed map and the raw string, and the constructor rebuilds the
                // map from the stored string. When the key is absent, the stored copy is removed
                // but the in-memory map is left as it was.
                if (communicationJSON.has("acceleration")) {
                    String accelrationJSONStr = communicationJSON.optString("acceleration");
                    accelerationInfo = JsonUtils.toSimpleMap(accelrationJSONStr);
                    CTKVStorage.getInstance().setString("SOTPStorageManager", "acceleInfo", accelrationJSONStr);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "acceleInfo");
                }
                if (communicationJSON.has("preferIPv6")) {
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "preferIPv6", communicationJSON.optBoolean("preferIPv6", false));
                    preferIPv6Flag = communicationJSON.optBoolean("preferIPv6", false);
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "preferIPv6");
                    preferIPv6Flag = false;
                }
                if (communicationJSON.has("sotpMixEncode")) {
                    boolean res = communicationJSON.optBoolean("sotpMixEncode", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "sotpMixEncode", res);
                    mixEncode = res;
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "sotpMixEncode");
                    mixEncode = false;
                }
                if (communicationJSON.has("enableForbidWifi")) {
                    boolean fobidWifiRes = communicationJSON.optBoolean("enableForbidWifi", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "enableForbidWifi", fobidWifiRes);
                    // Same inversion as in the constructor: enableForbidWifi true sets
                    // disableMobileData false, and an absent key resets it to true.
                    disableMobileData = !fobidWifiRes;
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "enableForbidWifi");
                    disableMobileData = true;
                }
                // parseStringSet never returns null. An empty or non-array value therefore removes
                // the stored set while the field below receives an empty set, and only an absent
                // key sets the field to null.
                if (communicationJSON.has("zstdBusinessCodeBlackList")) {
                    Set<String> queuePaths = parseStringSet(communicationJSON,"zstdBusinessCodeBlackList");
                    if (queuePaths == null || queuePaths.isEmpty()) {
                        CTKVStorage.getInstance().remove("SOTPStorageManager", "zstdBusinessCodeBlackList");
                    } else {
                        CTKVStorage.getInstance().setStringSet("SOTPStorageManager", "zstdBusinessCodeBlackList", queuePaths);
                    }
                    multiQueuePaths = queuePaths;
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "zstdBusinessCodeBlackList");
                    multiQueuePaths = null;
                }
                if (communicationJSON.has("zstdOperationBlackList")) {
                    // Same pattern as the previous key. An empty or non-array value clears storage
                    // but assigns an empty set. An absent key clears storage and sets the field to
                    // null.
                    Set<String> operationBlackList = parseStringSet(communicationJSON,"zstdOperationBlackList");
                    if (operationBlackList == null || operationBlackList.isEmpty()) {
                        CTKVStorage.getInstance().remove("SOTPStorageManager", "zstdOperationBlackList");
                    } else {
                        CTKVStorage.getInstance().setStringSet("SOTPStorageManager", "zstdOperationBlackList", operationBlackList);
                    }
                    zstdOperationBlacklist = operationBlackList;
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "zstdOperationBlackList");
                    zstdOperationBlacklist = null;
                }
                if (communicationJSON.has("temporaryIpHeatBeat")) {
                    boolean heat = communicationJSON.optBoolean("temporaryIpHeatBeat", false);
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "temporaryIpHeatBeat", heat);
                    tempIpHeartbeat = heat;
                } else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "temporaryIpHeatBeat");
                    tempIpHeartbeat = false;
                }
                if(communicationJSON.has("antibotV2Enable")){
                    CTKVStorage.getInstance().setBoolean("SOTPStorageManager", "antibotV2Enable", communicationJSON.optBoolean("antibotV2Enable", false));
                    antibotV2 =communicationJSON.optBoolean("antibotV2Enable", false);
                }else {
                    CTKVStorage.getInstance().remove("SOTPStorageManager", "antibotV2Enable");
                    antibotV2 = false;
                }
                // Runs on every pass that reaches this point, so the HTTP client's antibot flag
                // matches the field, including the reset to false when the key is absent.
                CtripHTTPClientV2.setAntiBotV2Enable(antibotV2);
                LogUtil.d("DefaultSOTPSwitchProvider", "mMobileConfigReceiver parse CommunicationConfig success");
            } catch (Exception e) {
                LogUtil.e("DefaultSOTPSwitchProvider", "mMobileConfigReceiver exception", e);
            }
        }


        /**
         * Never returns null. A null JSON, an empty key, a missing key or a non-array value each
         * give an empty set. Example: ["a","a",""] yields {"a",""}, since duplicates collapse and
         * empty strings are kept.
         */
        public final HashSet<String> parseStringSet(JSONObject communicationJSON, String key){
            HashSet<String> stringSet = new HashSet<>();
            if (communicationJSON != null && !TextUtils.isEmpty(key)) {
                try {
                    JSONArray queuePathsArray = communicationJSON.optJSONArray(key);
                    if (queuePathsArray != null && queuePathsArray.length() > 0) {
                        for (int i = 0; i < queuePathsArray.length(); i++) {
                            String path = queuePathsArray.optString(i, "");
                            stringSet.add(path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return stringSet;
        }

        /**
         * Registers the broadcast receiver for MobileConfig request completion (only once).
         */
        public final void registerMobileConfigReceiver() {
            try {
                if (!receiverRegistered) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("MOBILECONFIG_REQ_FINISH");
                    LocalBroadcaster.getInstance(FoundationContextHolder.getApplication()).registerReceiver(mobileConfigReceiver, filter);
                    receiverRegistered = true;
                }
            } catch (Exception e) {
                LogUtil.e("DefaultSOTPSwitchProvider", "registerMobileConfigBroadcast exception", e);
            }
        }


        /**
         * Loaded from autoConnectEnable at construction. A remote change only updates storage, so
         * it reaches this value through a newly built provider.
         */
        @Override
        public boolean autoConnectEnable() {
            return autoConnect;
        }

        @Override
        public boolean resetConnectionWhenTimeOut() {
            // Static field, so it reflects the value read by the most recently constructed
            // provider.
            return resetOnTimeout;
        }

        @Override
        public int getAsyncConnectionCount() {
            // Loaded from maxAsyncConnectionCount, default 2. Remote updates are only persisted
            // and appear once a new provider is built.
            return asyncCount;
        }

        @Override
        public boolean isHeatBeatOpen() {
            return heartbeatOn;
        }

        @Override
        public long heatBeatInteval() {
            // Returns -1 when nothing was stored under heartbeatInterval.
            return heartbeatInterval;
        }

        @Override
        public boolean useHeadV6() {
            return headV6;
        }

        @Override
        public boolean isTcpHeadV6Enable() {
            // Always returns true, whatever stored forceUpdateV6 value useHeadV6 returns.
            return true;
        }

        @Override
        public boolean isNetworkReporterOn() {
            return reporterOn;
        }

        @Override
        public AkamaiManager.AkamaiConfig akamaiConfig() {
            // Builds a new config object on every call from the static fields. The host is
            // whatever the latest constructor read from storage, an empty string when nothing was
            // stored. The enable flag stays false unless something outside this class sets it.
            AkamaiManager.AkamaiConfig akamaiConfig = new AkamaiManager.AkamaiConfig();
            akamaiConfig.akamaiHost = akamaiHost;
            akamaiConfig.enable = akamaiEnable;
            return akamaiConfig;
        }

        @Override
        public boolean useDefaultIPListV2() {
            return defaultIpListV2;
        }

        @Override
        public Set<String> backupIpList() {
            // Returns the field itself. A new remote list changes only storage until the next
            // constructor reads it.
            return backupIps;
        }

        @Override
        public boolean useOverseaIPV2() {
            return overseaIpWeightV2;
        }

        @Override
        public boolean isSotpMixEncode() {
            return mixEncode;
        }

        @Override
        public boolean isDisableUsingMobileData() {
            return disableMobileData;
        }

        @Override
        public boolean isPreferIPv6() {
            return preferIPv6Flag;
        }

        @Override
        public Map<String, String> getAcceletationInfo() {
            // Can change immediately, because parseCommunicationConfig reassigns this map whenever
            // the acceleration key is present.
            return accelerationInfo;
        }


        @Override
        public Set<String> getSotpMultiQueueTestPath() {
            return multiQueuePaths;
        }

        @Override
        public long getTimeZoneUpdateTime(){
            // -1 means no update time has been stored yet. setTimeZoneUpdateTime writes the same
            // key, so the value survives restarts.
            return  CTKVStorage.getInstance().getLong("SOTPStorageManager","timeZoneLastUpdateTime",-1);
        }

        @Override
        public void setTimeZoneUpdateTime(long time){
            CTKVStorage.getInstance().setLong("SOTPStorageManager","timeZoneLastUpdateTime",time);
        }

        @Override
        public boolean isEnableMultiPathForImage() {
            return false;
        }
        @Override
        public JSONObject getCommunicationConfigJSON(){
            try{
                if (communicationJson != null){
                    return communicationJson;
                }
                CtripMobileConfigManager.CtripMobileConfigModel model = CtripMobileConfigManager.getMobileConfigModelByCategory("CommunicationConfig");
                if (model != null){
                    communicationJson =  model.configJSON();
                    return communicationJson;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return communicationJson;
        }

        @Override
        public Set<String> getZstdOperationBlackList() {
            return zstdOperationBlacklist;
        }

        @Override
        public boolean disableZSTDCompress(){
            // disableZstd is never changed by this class, so this returns false unless a caller
            // sets the public field.
            return disableZstd;
        }

        @Override
        public boolean temporaryIpHeartBeatOpen(){
            // Refreshed by parseCommunicationConfig immediately, unlike the heartbeat switches,
            // which wait for a new instance.
            return tempIpHeartbeat;
        }

        /** The IPv6 server address from the communication config ("ipV6"); empty when none. */
        @Override
        public String ipV6FromConfig() {
            JSONObject config = communicationJson;
            return config == null ? "" : config.optString("ipV6", "");
        }

        /**
         * Matches the value most recently passed to CtripHTTPClientV2.setAntiBotV2Enable by this
         * instance.
         */
        @Override
            public boolean isEnableAntibotV2() {
            return  antibotV2;
        }
    }

    /**
     * Abstract tool class of server IP configuration strategy (for global/non global logic scenario)
     */
    public static abstract class DefaultServerIpProvider implements IPListManager.ServerIPProvider {

        /**
         * Create ServerIPSetting, default is global
         *
         * @return global ServerIpSettings
         */
        public ServerIpConfigManager.LocationInfo createServerIpSettings() {
            // Returns a new non-overseas setting on each call. Subclasses can override it.
            // applyServerIpProvider's location provider calls it every time a location is
            // requested.
            ServerIpConfigManager.LocationInfo serverIpSettings = new ServerIpConfigManager.LocationInfo();
            serverIpSettings.overseas = false;
            return serverIpSettings;
        }

        @Override
        public boolean needEnc(String execName) {
            // By default, no execution name is marked as needing encryption.
            return false;
        }

        @Override
        public void addServerIPSuccessCallback(final IPListProviderCallback callback) {
            // Each call adds a listener to ServerIpConfigManager. Updates with a null result map,
            // or a null callback, are dropped.
            ServerIpConfigManager.getInstance().addListener(new ServerIpConfigManager.IpUpdateListener() {

                @Override
                public void onServerIpUpdated(int locationType, Map<String, List<ServerIpConfigManager.IpInfo>> resultMap, List<ServerIpConfigManager.TemporaryIp> temporaryIps, boolean forbidLocalIp, Map<String, String> extraMap) {
                    if (resultMap != null && callback != null) {

                        // Only the "common" entry of the map is read. Entries with an empty ip or
                        // ipDesc are skipped. An ipDesc of "global", in any case, goes to
                        // globalIps; any other description goes to overseaIps. Example:
                        // {A,"Global"}, {B,"oversea"}, {C,""} gives globalIps [A] and overseaIps
                        // [B].
                        List<ServerIpConfigManager.IpInfo> commonIps = resultMap.get("common");
                        List<String> globalIps = new ArrayList<>();
                        List<String> overseaIps = new ArrayList<>();
                        if (commonIps != null) {
                            for (ServerIpConfigManager.IpInfo item : commonIps) {
                                if (item != null && !TextUtils.isEmpty(item.ip) && !TextUtils.isEmpty(item.ipDesc)) {
                                    if(item.ipDesc.equalsIgnoreCase("global")) {
                                        globalIps.add(item.ip);
                                    }else{
                                        overseaIps.add(item.ip);
                                    }
                                }
                            }
                        }


                        //Temporary IP
                        List<String> disableIps = new ArrayList<>();
                        // Temporary IPs are split by their enabled flag in list order. Unlike the
                        // common list, no entry is filtered for an empty ip here.
                        List<String> enableIps = new ArrayList<>();
                        if(temporaryIps != null){
                            for(ServerIpConfigManager.TemporaryIp temporaryIp :temporaryIps){
                                if(temporaryIp.enabled){
                                    enableIps.add(temporaryIp.ip);
                                }else{
                                    disableIps.add(temporaryIp.ip);
                                }
                            }
                        }

                        // The callback runs before the logging block, so a logging failure cannot
                        // stop delivery.
                        callback.onCallback(locationType, globalIps, overseaIps, disableIps, enableIps, forbidLocalIp, extraMap);

                        try {
                            String recommendIpStr;
                            String defaultIPStr;
                            // Affects the log line only. locationType 2 logs the overseas IPs and
                            // the enabled temporary IPs; any other type logs the global IPs and
                            // the disabled ones. Example: type 2 with overseaIps [X, Y] logs
                            // recommend "X, Y".
                            if(locationType == 2){
                                recommendIpStr = TextUtils.join(", ", overseaIps);
                                defaultIPStr = TextUtils.join(", ", enableIps);
                            }else {
                                recommendIpStr = TextUtils.join(", ", globalIps);
                                defaultIPStr = TextUtils.join(", ", disableIps);
                            }
                            CTLogUtil.logInfo("o_serverip_list", "onSeverIpConfigSuccess overseaFlag:" + locationType + ";isForbidLocalIp:"
                                    + (forbidLocalIp ? "1" : "0") + ";recommend:" + recommendIpStr + ";defaultIP:" + defaultIPStr);
                        } catch (Exception e) {
                        }
                    }
                }

            });
        }

        @Override
        public List<String> getDefaultGlobalIPList() {
            // Delegates to CommConfig's default global server list.
            return CommConfig.getInstance().getDefaultGlobalServerList();
        }

        @Override
        public List<String> getDefaultOverseaIPList() {
            // Returns a fixed list that depends on BnLabelSwitch. Arrays.asList gives a fixed-size
            // list, so callers cannot add or remove entries.
            if(BnLabelSwitch.isEnabled()){
                return Arrays.asList("tcp-node-a.example", "tcp-node-b.example", "tcp-node-c.example");
            }
            return Arrays.asList("203.0.113.4", "203.0.113.5");
        }
    }


    // =================== Initialization Logic ===================

    /**
     * Initialize and configure network modules
     *
     * @param initConfig   Network module initialization configuration
     * @param httpSettings HTTP configuration item
     */
    public void configure(NetworkInitConfig initConfig,
                          HttpConfig.HttpConfigOptions httpSettings) {
        // Same as configureWithFlag with baseSignInit true, so BaseSign is initialized when the
        // remote config turns on the new tokens.
        configureWithFlag(initConfig, httpSettings, true);
    }

    /**
     * 网络库一键初始化方法
     */
    public void configureWithFlag(NetworkInitConfig initConfig,
                                  HttpConfig.HttpConfigOptions httpSettings,
                                  boolean baseSignInit) {
        // Order matters. The tokens are written to httpSettings before applyHttpOptions calls
        // HttpConfig.init, and the SOTP sign list is set before CommConfig.init runs inside
        // applyCommConfig. Background initialization is scheduled last, after both layers are
        // configured.
        applyMobileConfigTokens(httpSettings, baseSignInit);
        applyCommConfig(initConfig);
        applyHttpOptions(httpSettings);
        scheduleMainProcessInit();
    }

    /**
     * httpSettings must not be null, since it is dereferenced at once. Senders, debug mode and
     * gateway config are filled in only where the caller left them null. The response observer and
     * the HTTP-to-SOTP handler are replaced every time, then HttpConfig.init receives the
     * completed options.
     */
    public final void applyHttpOptions(HttpConfig.HttpConfigOptions httpSettings) {
        // 初始化SOTP发送器
        if (httpSettings.getSotpSender() == null) {
            httpSettings.setSotpSender(new SotpHttpHandler());
        }
        // 初始化http 发送器
        if (httpSettings.getHTTPSender() == null) {
            httpSettings.setHttpSender(new HttpClientExecutor());
        }
        if (httpSettings.getDebugMode() == null) {
            httpSettings.setDebugMode(Env.isTestEnv());
        }
        // The caller's observer is captured before it is replaced below, so the wrapper forwards
        // to it rather than to itself.
        final CtripHTTPClientV2.HttpResponseObserver bizHttpObserver =
                httpSettings.getHttpResponseObserver();

        // 配置SOA网关
        if (httpSettings.getSoaGatewayConfig() == null) {
            httpSettings.setSoaGatewayConfig(new ClientConfig() {
                @Override
                public String getSubEnv() {
                    // The sub-environment is read on each call, so it follows whatever test config
                    // CommConfig holds at that time, or an empty string when there is none.
                    return CommConfig.getInstance().getSotpTestConfig() != null ? CommConfig.getInstance().getSotpTestConfig().getSubEnv() : "";
                }
            });
        }

        // 初始化HTTP回包观测器
        httpSettings.setHttpResponseObserver(new CtripHTTPClientV2.HttpResponseObserver() {

            @Override
            public void onFailed(String uri, Exception e) {
                // The monitor is updated first, so each result is counted even when no caller
                // observer exists.
                NetworkPerformanceMonitor.getInstance().recordHttpResult(false);
                if (bizHttpObserver != null) {
                    bizHttpObserver.onFailed(uri, e);
                }
            }

            @Override
            public void onSuccess(String uri) {
                NetworkPerformanceMonitor.getInstance().recordHttpResult(true);
                if (bizHttpObserver != null) {
                    bizHttpObserver.onSuccess(uri);
                }
            }
        });

        // 初始化证书固定（SSL Pinning）工厂
        if (httpSettings.isSslPinningEnable()) {
            // Installed only when pinning is enabled. Each method fetches its object from
            // SslPinningProvider on every call.
            httpSettings.setSslPinningFactory(new SSLPinningFactory() {
                @Override
                public Interceptor provideInterceptor() {
                    return SslPinningProvider.getInterceptor();
                }

                @Override
                public SSLSocketFactory provideSSLSocketFactory() {
                    return SslPinningProvider.getSSLSocketFactory();
                }

                @Override
                public X509TrustManager provideTrustManager() {
                    return SslPinningProvider.getTrustManager();
                }
            });

            PinningRegistry.init(FoundationContextHolder.getContext(), new PinningListener() {

                @Override
                public void onPinningPassed(String hostname, List<X509Certificate> chain, List<X509Certificate> pins) {
                }

                @Override
                public void onPinningFailed(String hostname, List<X509Certificate> chain, List<X509Certificate> pins, PinningTrustManager.PinningValidationResult result) {

                }
            });
        }

        //设置SOTP白名单
        httpSettings.setSotpWhiteListConfig(CtripAppHttpSotpManager.getEnabledHostPaths());

        // A URL goes over SOTP only when CtripAppHttpSotpManager.shouldUseTcpForUrl accepts it.
        // Null or empty URLs always stay on HTTP.
        httpSettings.setHttpToSotpHandler(new HttpConfig.IHttpToSotpHandler() {
            @Override
            public boolean needGoSotp(String urlStr) {
                if (TextUtils.isEmpty(urlStr)) {
                    return false;
                }
                if (CtripAppHttpSotpManager.shouldUseTcpForUrl(urlStr)) {
                    return true;
                }
                return false;
            }
        });

        //HttpConfig Init
        HttpConfig.init(httpSettings);

    }

    /**
     * Registers each SOTP-side provider on the CommConfig singleton before calling
     * CommConfig.init, so init sees the full set. initConfig must not be null. The switch
     * provider, test config and cache policy get defaults when null; the server IP provider
     * becomes a default subclass; the other values are passed through as given, null included.
     */
    public final void applyCommConfig(NetworkInitConfig initConfig) {

        // 注册 SOTP 切换提供者
        applySotpSwitchProvider(initConfig);

        // 注册 SOTP 服务端错误码处理提供者
        CommConfig.getInstance().setServerCodeActionPolicy(initConfig.serverCodeActionPolicy);

        // 设置 SOTP 入参提供者
        CommConfig.getInstance().setSotpParamsProvider(initConfig.paramsProvider);

        // 注册服务端 IP 策略提供者
        applyServerIpProvider(initConfig);

        // 注册客户端 ID 提供者
        applyClientIdProvider(initConfig);

        // 设置 SOTP 测试配置项
        applySotpTestConfig(initConfig);

        // 设置 SOTP 响应回调
        applySotpResponseCallback(initConfig);

        // 获取缓存策略
        if (initConfig.cachePolicy == null) {
            // The default is written back into initConfig, so the caller's object holds the policy
            // actually used.
            initConfig.cachePolicy = new DefaultMemCachePolicy(20);
        }

        // 配置缓存策略
        CommConfig.getInstance().setCachePolicy(initConfig.cachePolicy);
        CommConfig.getInstance().init();
        // Called after init with the caller's flag, which is false when it was never set.
        SOTPClient.getInstance().enableRefreshClientId(initConfig.refreshClientId);


        //初始化SOTP任务执行工厂
        if (FoundationLibConfig.getBaseInfoProvider() == null || !FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
            // The executor singleton is created here only when there is no base info provider or
            // privacy-restricted mode is off. Otherwise this method does not create it.
            SOTPExecutor.getInstance();
        }
    }

    public final void applyClientIdProvider(NetworkInitConfig initConfig) {
        CommConfig.getInstance().setClientIDProvider(initConfig.clientIdProvider);
    }

    public final void applySotpTestConfig(NetworkInitConfig initConfig) {
        if (initConfig.testConfig == null) {
            // A null test config is replaced by the default one, so the gateway's getSubEnv finds
            // a config after this call.
            CommConfig.getInstance().setSotpTestConfig(new CommConfig.DefaultSOTPTestConfig());
        } else {
            CommConfig.getInstance().setSotpTestConfig(initConfig.testConfig);
        }
    }

    public final void applySotpResponseCallback(NetworkInitConfig initConfig) {
        /**
         * 获取 SOTP 响应回调
         */
        final Executors.SOTPResponseCallback bizSotpResponseCallback =
                initConfig.getResponseCallback();
        // Replaces the global callback with a wrapper that records each result, then forwards it.
        // The caller's callback is captured once, so changing initConfig.responseCallback later
        // has no effect.
        Executors.setSOTPResponseCallback(
                new Executors.SOTPResponseCallback() {
                    @Override
                    public void onResponse(Task mTask, boolean success) {
                        // 网络性能监控
                        NetworkPerformanceMonitor.getInstance().recordSotpResult(success);
                        if (bizSotpResponseCallback != null) {
                            bizSotpResponseCallback.onResponse(mTask, success);
                        }
                    }
                });
    }

    public final void applyServerIpProvider(NetworkInitConfig initConfig) {
        // A null provider becomes an anonymous subclass with no overrides. The location is then
        // always non-overseas, and the IP lists come from the base class.
        final DefaultServerIpProvider globalProvider = initConfig.serverIpProvider == null
                ? new DefaultServerIpProvider() {
        } : initConfig.serverIpProvider;
        // The location provider calls back into the chosen provider on every request, so a
        // subclass can change its answer over time.
        ServerIpConfigManager.setLocationProvider(
                new ServerIpConfigManager.LocationProvider() {
                    @Override
                    public ServerIpConfigManager.LocationInfo getLocationInfo() {
                        return globalProvider.createServerIpSettings();
                    }
                });
        CommConfig.getInstance().setServerIPProvider(globalProvider);
        // The default IP and the default list are passed as given, null included.
        CommConfig.getInstance().setDefaultServerIP(initConfig.defaultServerIp);
        //切换默认服务器List
        CommConfig.getInstance().setDefaultServerList(initConfig.defaultServerList);
    }


    /**
     * 判断当前网络环境是否为海外网络
     *
     * @return true 代表当前网络环境是海外网络
     */
    public boolean isOverseaNetwork() {
        return IPListManager.getInstance().isNetworkOversea();
    }

    public final void applySotpSwitchProvider(NetworkInitConfig initConfig) {
        // Creating the default provider has side effects: it reads storage, sets static HTTP
        // client flags and subscribes to config updates. The instance is then stored back into
        // initConfig.
        if (initConfig.switchProvider == null) {
            initConfig.switchProvider = new DefaultSOTPSwitchProvider();
        }
        CommConfig.getInstance().setSOTPSwitchProvider(initConfig.switchProvider);
    }

    public final void applyMobileConfigTokens(
            HttpConfig.HttpConfigOptions httpSettings,
            boolean baseSignInit) {
        // Without the category, or with enableBetaNewToken false or missing, this method signs and
        // sets nothing, and the token arrays are ignored.
        boolean enableBetaNewToken = false;
        JSONArray sotpTokens = null;
        JSONArray soaTokens = null;
        CtripMobileConfigManager.CtripMobileConfigModel communicationConfig =
                CtripMobileConfigManager.getMobileConfigModelByCategory(
                        "CommunicationConfig");
        JSONObject configJSON;
        // The assignment inside the condition reads configJSON once and skips parsing when it is
        // null.
        if (communicationConfig != null && (configJSON = communicationConfig.configJSON()) != null) {
            enableBetaNewToken = configJSON.optBoolean("enableBetaNewToken", false);
            sotpTokens = configJSON.optJSONArray("SOTP_TOKEN");
            soaTokens = configJSON.optJSONArray("SOA_TOKEN");
        }

        if (enableBetaNewToken) {
            if (baseSignInit) {
                // configure always passes true here. configureWithFlag callers can pass false to
                // skip BaseSign while still applying the token lists.
                BaseSign.baseSignInit();
                LogUtil.d("BetaNew", "init by network");
            }
            // A missing SOTP_TOKEN array still sets an empty list, because parseStringArray never
            // returns null.
            CommConfig.getInstance().setSotpSignList(parseStringArray(sotpTokens));
            // A null httpSettings is tolerated here, although applyHttpOptions later requires it.
            if (httpSettings != null) {
                httpSettings.setSoa_sign(parseStringArray(soaTokens));
            }
        }
    }

    /**
     * Never returns null. Empty items are dropped and the rest are trimmed. Example: ["a ", "", "
     * b"] gives ["a", "b"].
     */
    public final List<String> parseStringArray(JSONArray array) {
        List<String> list = new ArrayList<String>();
        if (array == null || array.length() < 1) {
            return list;
        }
        for (int i = 0; i < array.length(); ++i) {
            String item = array.optString(i);
            if (StringUtil.isNotEmpty(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    public final void scheduleMainProcessInit() {
        // Delayed and run on a background thread, so configure returns without waiting for server
        // IP launch or time-zone sync.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public void run() {
                // Other processes skip this block, so only the main process launches server IP
                // updates and syncs time-zone IPs.
                if (AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
                    ServerIpConfigManager.getInstance().launch();
                    TimeZoneIpSync.syncTimeZoneIps();
                }
            }
        }, 200);
    }


}
