/*
 * Holds the process-wide SOTP settings in one eager singleton: the app sets providers, the cache
 * policy and server lists through setters, then calls init, and request code reads them through
 * the getters or the static helpers. The static helpers reach the providers through getInstance
 * and turn an unset provider into a default answer, mostly false or empty. Cache reads and writes
 * go through a CacheHandler that captures the cache policy when init runs, so setCachePolicy has
 * to come before init. The nested interfaces are the contracts those providers implement, and
 * DefaultSOTPTestConfig is a test config that answers nothing.
 */
package ctrip.business.comm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.cache.CacheData;
import ctrip.business.cache.CachePolicy;
import ctrip.business.ipstrategyv2.AkamaiManager;
import ctrip.business.ipstrategyv2.IPListManager;

/**
 * The SOTP communication settings, one instance per process: the providers the app registers at
 * network init (switches, params, client id, server code actions, server IPs, test config), the
 * cache policy, and the static switches read on the request path.
 */
public class CommConfig {

    /** Logs each ping/pong of a SOTP connection when on. */
    public static boolean connectionPingPongLog = false;

    /** Service codes that travel as SOTP but carry no SOTP signing or replay headers. */
    public static final Set<String> fakeSotpCodes = new CopyOnWriteArraySet<>();

    /** Whether requests go through the v3 (multi-queue) SOTP send queue. */
    public static volatile boolean sotpQueueV3Enable = false;

    private static final CommConfig INSTANCE = new CommConfig();

    /** The ports async SOTP sockets connect to, tried in order. */
    public List<Integer> asyncSocketPorts = new ArrayList<>(Arrays.asList(443, 80));

    /**
     * Each provider stays null until the app sets it; every helper in this class checks for null
     * before calling one.
     */
    private SOTPSwitchProvider sotpSwitchProvider;
    private SOTPParamsProvider sotpParamsProvider;
    private SOTPClientIDProvider clientIDProvider;
    private SOTPServerCodeActionPolcy serverCodeActionPolicy;
    private SOTPTestConfig sotpTestConfig;
    private IPListManager.ServerIPProvider serverIPProvider;
    private CompressProvider compressProvider;
    private OnLoadHandler onLoadHandler;
    private CachePolicy cachePolicy;
    /**
     * Starts with a null policy, so getCacheHandler never returns null before init; that handler
     * returns null from every read and ignores saves.
     */
    private CacheHandler cacheHandler = new CacheHandler(null);
    private String defaultServerIP;
    private List<String> defaultServerList;
    private List<String> sotpSignList;
    private Map<String, String> customerSotpHeader = new HashMap<>();
    /**
     * Consulted by openSOTPEncode only while no switch provider is set.
     */
    private boolean sotpEncode = false;

    public static CommConfig getInstance() {
        return INSTANCE;
    }

    /** Called once every provider and the cache policy are set: builds the cache handler. */
    public void init() {
        // The handler keeps the policy it was built with, so a later setCachePolicy has no effect
        // until init runs again.
        cacheHandler = new CacheHandler(cachePolicy);
    }

    // ---------------- static switches ----------------

    /**
     * UTF-8 unless the request says it is not UTF-8 encoded, in which case the legacy GBK
     * charset of the SOTP protocol is used.
     */
    public static String getCharsetByRequestEntity(BusinessRequestEntity entity) {
        // A null entity counts as UTF-8; GBK is chosen only for a non-null entity whose
        // isUTF8Encoded is false.
        if (entity == null || entity.isUTF8Encoded()) {
            return "UTF-8";
        }
        return "GBK";
    }

    public static boolean useDefaultIPV2() {
        // Static callers need no instance; an unset provider reads as false, and the same pattern
        // holds for the heartbeat and antibot switches below.
        SOTPSwitchProvider provider = getInstance().getSOTPSwitchProvider();
        return provider != null && provider.useDefaultIPListV2();
    }

    public static Set<String> backupIpList() {
        SOTPSwitchProvider provider = getInstance().getSOTPSwitchProvider();
        // A missing provider or a null set becomes an empty, immutable set, so callers can iterate
        // without a null check but cannot add to the result.
        if (provider == null || provider.backupIpList() == null) {
            return Collections.emptySet();
        }
        return provider.backupIpList();
    }

    public static boolean openTemporaryIPHeartBeat() {
        SOTPSwitchProvider provider = getInstance().getSOTPSwitchProvider();
        return provider != null && provider.temporaryIpHeartBeatOpen();
    }

    public static boolean antibotV2Enable() {
        SOTPSwitchProvider provider = getInstance().getSOTPSwitchProvider();
        return provider != null && provider.isEnableAntibotV2();
    }

    public static boolean getSotpQueueV3Enable() {
        // Reads the volatile field directly, so a change made on one thread is seen by requests on
        // other threads.
        return sotpQueueV3Enable;
    }

    /** Whether the server IP provider wants this service code sent encrypted. */
    public static boolean isNeedCtripEnc(String businessCode) {
        IPListManager.ServerIPProvider provider = getInstance().getServerIPProvider();
        // With no server IP provider, no service code is encrypted.
        return provider != null && provider.needEnc(businessCode);
    }

    /**
     * Whether the compress provider's codec is used for this request: not when the switches turn
     * it off, nor for a code or operation on the blacklist.
     */
    public static boolean openNewCompress(String businessCode, String httpOperation) {
        // Checks run in this order: no codec means false, no switch provider means true, the
        // global disable switch means false, and a blacklist hit means false. For example,
        // blacklist {"12345"} with code "12345" gives false, while code "999" with a null
        // operation gives true.
        if (getInstance().getCompressProvider() == null) {
            return false;
        }
        SOTPSwitchProvider provider = getInstance().getSOTPSwitchProvider();
        if (provider == null) {
            return true;
        }
        if (provider.disableZSTDCompress()) {
            return false;
        }
        Set<String> blackList = provider.getZstdOperationBlackList();
        // The operation is looked up only when it is non-null; a blacklist entry matching either
        // the service code or the operation is enough to turn the codec off.
        if (blackList != null && (blackList.contains(businessCode) || (httpOperation != null && blackList.contains(httpOperation)))) {
            return false;
        }
        return true;
    }

    public static boolean isFakeSotp(String businessCode) {
        // A null code is false without a lookup; the copy-on-write set lets codes be added while
        // requests read it.
        return businessCode != null && fakeSotpCodes.contains(businessCode);
    }

    // ---------------- instance settings ----------------

    public SOTPSwitchProvider getSOTPSwitchProvider() {
        return sotpSwitchProvider;
    }

    public void setSOTPSwitchProvider(SOTPSwitchProvider provider) {
        this.sotpSwitchProvider = provider;
    }

    public SOTPParamsProvider getSotpParamsProvider() {
        return sotpParamsProvider;
    }

    public void setSotpParamsProvider(SOTPParamsProvider provider) {
        this.sotpParamsProvider = provider;
    }

    public SOTPClientIDProvider getClientIDProvider() {
        return clientIDProvider;
    }

    public void setClientIDProvider(SOTPClientIDProvider provider) {
        this.clientIDProvider = provider;
    }

    public SOTPServerCodeActionPolcy getServerCodeActionPolicy() {
        return serverCodeActionPolicy;
    }

    public void setServerCodeActionPolicy(SOTPServerCodeActionPolcy policy) {
        this.serverCodeActionPolicy = policy;
    }

    public SOTPTestConfig getSotpTestConfig() {
        return sotpTestConfig;
    }

    public void setSotpTestConfig(SOTPTestConfig config) {
        this.sotpTestConfig = config;
    }

    public IPListManager.ServerIPProvider getServerIPProvider() {
        return serverIPProvider;
    }

    public void setServerIPProvider(IPListManager.ServerIPProvider provider) {
        this.serverIPProvider = provider;
    }

    public CompressProvider getCompressProvider() {
        return compressProvider;
    }

    public void setCompressProvider(CompressProvider provider) {
        this.compressProvider = provider;
    }

    public OnLoadHandler getOnLoadHandler() {
        return onLoadHandler;
    }

    public void setOnLoadHandler(OnLoadHandler handler) {
        this.onLoadHandler = handler;
    }

    public void setCachePolicy(CachePolicy policy) {
        this.cachePolicy = policy;
    }

    public CacheHandler getCacheHandler() {
        return cacheHandler;
    }

    public String getDefaultServerIP() {
        return defaultServerIP;
    }

    public void setDefaultServerIP(String ip) {
        this.defaultServerIP = ip;
    }

    public void setDefaultServerList(List<String> list) {
        this.defaultServerList = list;
    }

    /** The app's built-in server list, else the server IP provider's global list. */
    public List<String> getDefaultGlobalServerList() {
        // A non-empty built-in list wins, and an empty one counts as unset. The stored list itself
        // is returned, not a copy, so changes a caller makes to it change the setting.
        if (defaultServerList != null && !defaultServerList.isEmpty()) {
            return defaultServerList;
        }
        if (serverIPProvider != null && serverIPProvider.getDefaultGlobalIPList() != null) {
            return serverIPProvider.getDefaultGlobalIPList();
        }
        // A fresh mutable empty list, so callers never get null.
        return new ArrayList<>();
    }

    public List<String> getSotpSignList() {
        return sotpSignList;
    }

    public void setSotpSignList(List<String> list) {
        this.sotpSignList = list;
    }

    public Map<String, String> getCustomerSotpHeader() {
        return customerSotpHeader;
    }

    public void setCustomerSotpHeader(Map<String, String> header) {
        this.customerSotpHeader = header;
    }

    /** Simple XOR encoding of SOTP payloads that are not otherwise encrypted. */
    public boolean openSOTPEncode() {
        // When a switch provider is set it alone decides; sotpEncode, false by default, applies
        // only without one.
        if (sotpSwitchProvider != null) {
            return sotpSwitchProvider.isSotpMixEncode();
        }
        return sotpEncode;
    }

    public boolean usePreferIPv6() {
        // False when no switch provider is set.
        return sotpSwitchProvider != null && sotpSwitchProvider.isPreferIPv6();
    }

    // ---------------- provider interfaces ----------------

    public interface SOTPSwitchProvider {
        /**
         * Only useDefaultIPListV2, backupIpList, temporaryIpHeartBeatOpen, isEnableAntibotV2,
         * disableZSTDCompress, getZstdOperationBlackList, isSotpMixEncode, isPreferIPv6 and
         * isTcpHeadV6Enable are read in this document; the rest are left to other callers.
         */
        boolean autoConnectEnable();

        boolean resetConnectionWhenTimeOut();

        int getAsyncConnectionCount();

        boolean isHeatBeatOpen();

        long heatBeatInteval();

        boolean useHeadV6();

        boolean isTcpHeadV6Enable();

        boolean isNetworkReporterOn();

        AkamaiManager.AkamaiConfig akamaiConfig();

        boolean useDefaultIPListV2();

        Set<String> backupIpList();

        boolean useOverseaIPV2();

        boolean isSotpMixEncode();

        boolean isDisableUsingMobileData();

        boolean isPreferIPv6();

        Map<String, String> getAcceletationInfo();

        Set<String> getSotpMultiQueueTestPath();

        long getTimeZoneUpdateTime();

        void setTimeZoneUpdateTime(long time);

        boolean isEnableMultiPathForImage();

        JSONObject getCommunicationConfigJSON();

        Set<String> getZstdOperationBlackList();

        boolean disableZSTDCompress();

        boolean temporaryIpHeartBeatOpen();

        boolean isEnableAntibotV2();

        String ipV6FromConfig();
    }

    public interface SOTPParamsProvider {
        String getValidExtSourceStr();

        Map<String, String> getExtensionListKV();
    }

    public interface SOTPClientIDProvider {
        String getClientIDCreateByClient();

        boolean isCurrentNewClientID();

        void saveClientID(String clientID);
    }

    public interface SOTPServerCodeActionPolcy {
        void antiBot(int code, String errorInfo);

        void limit();

        void forceUpdate(String errorInfo);

        void authFailed(String code);
    }

    public interface SOTPTestConfig {
        String getSpecialIP(String businessCode);

        String getTestIP(String businessCode);

        int getSpecialPort(String businessCode);

        int getTestPort(String businessCode);

        String getSubEnv();
    }

    /** No special or test servers: every lookup answers nothing. */
    public static class DefaultSOTPTestConfig implements SOTPTestConfig {
        @Override
        public String getSpecialIP(String businessCode) {
            return null;
        }

        @Override
        public String getTestIP(String businessCode) {
            return null;
        }

        @Override
        public int getSpecialPort(String businessCode) {
            // -1 is outside the port range 0–65535, so it cannot be mistaken for a real port.
            return -1;
        }

        @Override
        public int getTestPort(String businessCode) {
            return -1;
        }

        @Override
        public String getSubEnv() {
            // An empty string rather than null, so callers can use the sub-environment without a
            // null check.
            return "";
        }
    }

    public interface CompressProvider {
        byte[] compress(byte[] data);

        byte[] uncompress(byte[] data);
    }

    /** Lets a request be answered from a request already on its way (on-load merging). */
    public interface OnLoadHandler {
        boolean requestOnLoad(Task task, BusinessRequestEntity requestEntity, SOTPClient.WrapSOTPCallback callback);

        void invokeOnLoadCallbacks(BusinessRequestEntity requestEntity, BusinessResponseEntity responseEntity, Task task);
    }

    /** Reads and writes SOTP responses through the cache policy set at init. */
    public static class CacheHandler {
        /**
         * Final and fixed at construction; replacing the policy means building a new handler,
         * which is what init does.
         */
        private final CachePolicy policy;

        public CacheHandler(CachePolicy policy) {
            this.policy = policy;
        }

        public BusinessResponseEntity getCache(Task task, BusinessRequestEntity requestEntity) {
            // Returns null unless a policy is set, the request is non-null, and its cache config
            // exists with enableCache on.
            if (policy == null || requestEntity == null || requestEntity.getCacheConfig() == null
                    || !requestEntity.getCacheConfig().enableCache) {
                return null;
            }
            BusinessResponseEntity cached = getCacheFromKey(requestEntity.getCacheConfig().cacheKey);
            // A one-shot entry is deleted after its first hit, so the next lookup with the same
            // key finds nothing.
            if (cached != null && requestEntity.getCacheConfig().removeCacheWhenUsedOnce) {
                removeCache(requestEntity.getCacheConfig().cacheKey);
            }
            return cached;
        }

        public void saveCache(Task task, BusinessRequestEntity requestEntity, BusinessResponseEntity responseEntity) {
            if (policy == null || requestEntity == null) {
                return;
            }
            // cacheResponse is called even for a null response; the save timestamp is set only
            // when the policy reports the entry stored and the response is non-null.
            if (policy.cacheResponse(task, requestEntity, responseEntity) && responseEntity != null) {
                responseEntity.setSaveCacheTimestamp(System.currentTimeMillis());
            }
        }

        public BusinessResponseEntity getCacheFromKey(String key) {
            if (policy == null || key == null) {
                return null;
            }
            // A missing entry, or one without a response, gives null.
            CacheData data = policy.getCache(key);
            if (data == null || data.responseEntity == null) {
                return null;
            }
            // Marks the entity the policy returned as coming from the cache and copies the entry's
            // age in ms onto it; these setters change that object, not a copy made here.
            data.responseEntity.setFromCache(true);
            data.responseEntity.setCachedTime(data.cachedTime);
            return data.responseEntity;
        }

        public void removeCache(String key) {
            // Does nothing when no policy is set.
            if (policy != null) {
                policy.removeCache(key);
            }
        }
    }
}
