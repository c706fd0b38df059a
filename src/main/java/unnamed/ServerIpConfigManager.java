/*
 * Keeps the app's server IP groups current by calling a ServerIP endpoint and pushing each result
 * into the IP-strategy managers, key-value storage, cookies and registered listeners. launch sends
 * the first request and arms a one-minute check. After that, each error or response callback
 * reschedules the next call through scheduleLoop on the main handler, so the loop keeps itself
 * going, and requestInFlight stops overlapping calls. Errors retry after 5, 10 or 15 seconds and
 * can switch between the relative V4 path and an absolute URL, while successes wait the remotely
 * configured interval. Group data, flags and the location provider are static and shared; counters
 * live on the singleton.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.business.comm.CookieManager;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.business.ipstrategyv2.IPPoolManager;
import ctrip.business.ipstrategyv2.TimeZoneIPManager;
import ctrip.business.sotp.SOTPExecutor;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@ProguardKeep
public class ServerIpConfigManager {
    /**
     * Copied from each response before updateIpGroups runs; when true, old groups are dropped, and
     * a missing or empty "common" group then blocks HTTP and SOTP traffic except the ServerIP URL.
     */
    public static boolean forbidLocalIp = false;
    /**
     * Set from each non-null response and saved to storage as a long by saveServerIpCache.
     */
    public static int overseaFlag = 0;
    /**
     * Set once a request is built and cleared first in both callbacks. While it is true,
     * requestServerIp returns at once, so a timer that fires during a slow request is dropped
     * rather than queued.
     */
    public static boolean requestInFlight = false;
    /**
     * Holds DateUtil.getCurrentTime() from the latest non-null response; errors leave it
     * unchanged.
     */
    public static String lastRequestTime = "";
    /**
     * Must be set before any request, since building a ServerIpRequest throws when this or the
     * LocationInfo it returns is null.
     */
    public static LocationProvider locationProvider;
    public static ServerIpConfigManager instance = null;

    /**
     * Stays null until getInstance first builds the singleton, and the update methods use it
     * without creating it. Groups persist across responses unless forbidLocalIp clears them.
     */
    public static ConcurrentHashMap<String, List<IpInfo>> serverIpGroups;
    /**
     * Upper-cased regionCode of the latest response, or empty when that was empty or null.
     */
    public String countryCode = "";
    /**
     * Key for the JSON of the latest response's groups in the store written by saveServerIpCache.
     */
    public final String cacheKey = "kServerIPConfigCacheKey";
    public final String overseaKey = "kServerIPConfigOverseaKey";  // 是否是海外
    public final String countryCodeKey = "kClientCountryCode";

    /**
     * Wrapped by Collections.synchronizedList; every listener is called on the background thread
     * that applies a response.
     */
    public List<IpUpdateListener> listeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set when the one-minute launch check sends a request and never reset in this class, so later
     * monitor logs keep reporting 1.
     */
    public boolean isFrom1MinsCheck = false;
    /**
     * Rises only after sendWithControl, so calls that return early (in flight, not main process,
     * test environment) leave it at its value, which is what the one-minute check tests.
     */
    public long serverIPRequestCounts = 0; // 调用ServerIP去拉IP的次数统计

    // 用于请求ServerIP的属性
    public int requestFailCount = 0;
    /**
     * Errors counted while useAliYun is true; at 2 the manager switches back to the V4 path and
     * resets this to 0.
     */
    public int aliYunFailCount = 0;
    /**
     * Errors counted while useAliYun is false; at 2, if checkSotpFailThreshold agrees, useAliYun
     * turns on and this resets. A non-null response zeroes all three fail counters.
     */
    public int v4FailCount = 0;
    /**
     * Milliseconds multiplied by requestFailCount, which is capped at 3, to get the error retry
     * delay.
     */
    public int baseRetryInterval = 5000;
    /**
     * Picks the absolute URL in getRequestUrl only while the V4 config is on; with V4 off the V3
     * path is sent whatever this holds.
     */
    public boolean useAliYun = false;
    /**
     * Refreshed by getUsingV4Config at the start of each request; when false,
     * checkSotpFailThreshold always returns true.
     */
    public boolean aliYunCheckEnabled = false;
    /**
     * Last result of the SOTP threshold check, logged as checkSotpFailUsingAliYun; updated only
     * while that check is enabled.
     */
    public boolean sotpFailFlag = false;

    /**
     * 是否禁止获取本地IP类位置信息
     */
    public static boolean isForbidLocalIp() {
        return forbidLocalIp;
    }

    /**
     * 获取是否海外的标志位
     */
    public static int getOverseaFlag() {
        return overseaFlag;
    }

    /**
     * 获取定位提供对象
     */
    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /**
     * 设置是否禁止获取本地IP类位置信息
     *
     * @param forbidLocalIp 是否禁止获取本地IP类位置信息
     */
    public static void setForbidLocalIp(boolean forbidLocalIp) {
        ServerIpConfigManager.forbidLocalIp = forbidLocalIp;
    }

    /**
     * 设置是否是海外用户
     *
     * @param overseaFlag 海外标志位
     */
    public static void setOverseaFlag(int overseaFlag) {
        ServerIpConfigManager.overseaFlag = overseaFlag;
    }

    /**
     * 设置请求是否正在进行中
     *
     * @param requestInFlight true代表正在请求中
     */
    public static void setRequestInFlight(boolean requestInFlight) {
        ServerIpConfigManager.requestInFlight = requestInFlight;
    }

    /**
     * 设置最后一次请求成功的时间
     */
    public static void setLastRequestTime(String lastRequestTime) {
        ServerIpConfigManager.lastRequestTime = lastRequestTime;
    }

    /**
     * Double-checked lock creates the singleton and the shared group map together; later calls
     * return the same object and leave the map untouched.
     */
    public static ServerIpConfigManager getInstance() {
        if (null == instance) {
            synchronized (ServerIpConfigManager.class) {
                if (null == instance) {
                    instance = new ServerIpConfigManager();
                    serverIpGroups = new ConcurrentHashMap<>();
                }
            }
        }
        return instance;
    }

    /**
     * 设置定位提供对象
     */
    public static void setLocationProvider(LocationProvider locationProvider) {
        ServerIpConfigManager.locationProvider = locationProvider;
    }

    /**
     * 获取IP分组数据
     * 注意：普通分组可能为空，请进行空值判断
     *
     * @return 分组数据
     */
    public static ConcurrentHashMap<String, List<IpInfo>> getServerIpGroups() {
        // Returns the shared map itself, not a copy, and null before getInstance has run.
        return serverIpGroups;
    }

    /**
     * 添加IP更新监听器
     */
    public void addListener(IpUpdateListener listener) {
        listeners.add(listener);
    }

    /**
     * ServerIP请求参数
     */
    @ProguardKeep
    public class ServerIpRequest {
        public String countryCode;
        public String locationCode;
        public String locationName;
        public boolean overseas;
        public String appId;
        public boolean useV4 = false;
        public boolean useAliYun = false;
        /**
         * Inner class, so it needs a manager instance; the constructor fills appId and the
         * location fields at once, and the object is then passed to buildHTTPRequest with the URL.
         */
        public ServerIpRequest() {
            initLocation();
        }

        /**
         * Three outcomes: useV4 with useAliYun gives the absolute URL, useV4 alone the relative V4
         * path, and useV4 false the V3 path regardless of useAliYun.
         */
        public String getRequestUrl() {
            String requestUrl = "";
            if (useV4) {
                requestUrl = useAliYun ? "https://serverip.example/api/json/getServerIP"
                                       : "/23196/json/getServerIP";
            } else {
                requestUrl = "/18088/getServerIPV3.json";
            }

            return requestUrl;
        }

        /**
         * 初始化定位信息
         */
        public final void initLocation() {
            appId = AppInfoConfig.getAppId();
            // appId is already set when this check throws; none of the location fields are.
            if (null == ServerIpConfigManager.getLocationProvider()
                || null == ServerIpConfigManager.getLocationProvider().getLocationInfo())
                throw new RuntimeException("ServerIP not init! or locationData is null!");
            LocationInfo locationInfo =
                    ServerIpConfigManager.getLocationProvider().getLocationInfo();
            this.countryCode = locationInfo.countryCode;
            this.locationCode = locationInfo.locationCode;
            this.locationName = locationInfo.locationName;
            this.overseas = locationInfo.overseas;
            // 重置使用V4和阿里云的标志位
            useV4 = false;
            useAliYun = false;
        }
    }

    /**
     * 提供定位信息的接口
     */
    public interface LocationProvider {
        LocationInfo getLocationInfo();
    }

    /*
     * 用于实现IP更新回调
     * */
    public interface IpUpdateListener {
        /**
         * Called after the IP managers are updated; serverIpGroups is the live static map, and
         * extraInfo carries localDateTime, utcDateTime and isV4AliRequest.
         */
        void onServerIpUpdated(int overseaFlag,
                Map<String, List<IpInfo>> serverIpGroups,
                List<TemporaryIp> temporaryIps,
                boolean forbidLocalIp,
                Map<String, String> extraInfo);
    }

    // #region response Model

    /**
     * 定位信息
     */
    @ProguardKeep
    public static class LocationInfo {
        public String countryCode;
        public String locationCode;
        public String locationName;
        public boolean overseas;
    }

    /**
     * ServerIP请求回应对象
     */
    @ProguardKeep
    public static class ServerIpResponse {
        public int overseaFlag;
        public String clientIp;
        /**
         * Merged into serverIpGroups by updateIpGroups and saved as JSON as-is; a group with an
         * empty name is not merged but still saved.
         */
        public List<IpGroup> ipGroups;
        public List<TemporaryIp> temporaryIps; // 临时IP内容
        /**
         * Only compared with "CN" to decide whether idcList goes to TimeZoneIPManager; the stored
         * country code comes from regionCode instead.
         */
        public String countryCode;
        public List<String> idcList;  // 用于判断时区和机房是否匹配的数据
        public boolean forbidLocalIp; // 禁止获取本地IP类位置信息
        public String regionCode; // 区域标识
        public String serverLocalDateTime; // 服务器返回的本地时间
        public String serverUtcDateTime; // 服务器返回的utc时间
        public String hitIdc; // SOTP命中的机房
    }

    /**
     * IP分组对象
     */
    @ProguardKeep
    public static class IpGroup {
        public String groupName;
        public List<IpInfo> ips;
    }

    /**
     * IP对象
     */
    @ProguardKeep
    public static class IpInfo {
        public String ip;
        public String ipDesc;
        public String idc;
        public int temporaryFlag; // 1-用于临时IP兜底
        public int priorityFlag; //1-是接口优选IP
    }

    @ProguardKeep
    public static class TemporaryIp {
        public String ip;
        public boolean enabled;
        public int temporaryFlag;  // 1-用于临时IP兜底
    }

    //  #endregion

    /**
     * 更新优选IP
     */
    public final void updatePriorityIps() {
        // Rebuilds the set from scratch: only "common" entries with a non-empty ip and
        // priorityFlag 1 qualify, and with no groups an empty set is pushed, clearing earlier
        // priority IPs. Exceptions are printed and swallowed.
        try {
            Set<String> priorityIpSet = new HashSet<>();

            if (null == serverIpGroups || serverIpGroups.isEmpty()) {
                IPListManager.getInstance().updatePriorityIpSet(priorityIpSet);
                return;
            }

            List<IpInfo> configDefaultIpList = serverIpGroups.get("common");
            if (null != configDefaultIpList) {
                for (IpInfo ipInfo : configDefaultIpList) {
                    if (null != ipInfo && !TextUtils.isEmpty(ipInfo.ip)
                            && ipInfo.priorityFlag == 1) {
                        priorityIpSet.add(ipInfo.ip);
                    }
                }
            }
            IPListManager.getInstance().updatePriorityIpSet(priorityIpSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新配置Ip 对应的idc机房数据 ，和获取对应的推荐idc 机房
     * */
    public final void updateConfigIpIdcMap(){
        // Maps each non-empty "common" ip to its idc, a repeated ip keeping the later idc. The
        // recommended idc comes from index 0 even when that entry's ip is empty; a null first
        // entry sets none, as do no groups, though the map is still pushed.
        try {
            Map<String,String> configIpIdcMap=new HashMap<>();
            if (null == serverIpGroups || serverIpGroups.isEmpty()) {
                IPListManager.getInstance().setConfigIpIdcMapInfo(configIpIdcMap);
                return;
            }
            List<IpInfo> configDefaultIpList = serverIpGroups.get("common");
            if (null != configDefaultIpList) {
                for (int i = 0; i < configDefaultIpList.size(); i++) {
                    IpInfo ipInfo = configDefaultIpList.get(i);
                    if (ipInfo != null) {
                        if (!TextUtils.isEmpty(ipInfo.ip)){
                            configIpIdcMap.put(ipInfo.ip,ipInfo.idc);
                        }
                        if(i==0){
                            IPListManager.getInstance().setRecommendIdc(ipInfo.idc);
                        }
                    }
                }
            }
            IPListManager.getInstance().setConfigIpIdcMapInfo(configIpIdcMap);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取这次访问ServerIP的结果 返回的配置IP
     * */
    public final Set<String> getCommonIpSet(){
        // Returns null when there are no groups at all but an empty set when groups exist without
        // "common"; in this class it only feeds the iplist field of the monitor log.
        Set<String> ipSet=new HashSet<>();
        try {
            if (null == serverIpGroups || serverIpGroups.isEmpty()) {
                return null;
            }
            List<IpInfo> configDefaultIpList = serverIpGroups.get("common");
            if (null != configDefaultIpList) {
                for (IpInfo ipInfo : configDefaultIpList) {
                    if (null != ipInfo && !TextUtils.isEmpty(ipInfo.ip)) {
                        ipSet.add(ipInfo.ip);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ipSet;
    }

    /**
     * 更新代理临时IP
     *
     * @param temporaryIps 临时IP数据
     */
    public final void updateTemporaryIps(List<TemporaryIp> temporaryIps) {
        // Joins "common" entries flagged temporaryFlag 1 with response temporary IPs flagged 1, so
        // ip A from common and ip B from the list give {A, B}. With no groups the response list is
        // ignored and an empty set is pushed.
        try {
            Set<String> temporaryIpSet = new HashSet<>();
            if (null == serverIpGroups || serverIpGroups.isEmpty()) {
                IPListManager.getInstance().updateTemporaryIpSet(temporaryIpSet);
                return;
            }
            List<IpInfo> configDefaultIpList = serverIpGroups.get("common");
            if (null != configDefaultIpList) {
                for (IpInfo ipInfo : configDefaultIpList) {
                    if (null != ipInfo && !TextUtils.isEmpty(ipInfo.ip)
                            && ipInfo.temporaryFlag == 1) {
                        temporaryIpSet.add(ipInfo.ip);
                    }
                }
            }
            if (null != temporaryIps && temporaryIps.size() > 0) {
                for (TemporaryIp temporaryIp : temporaryIps) {
                    if (null != temporaryIp && !TextUtils.isEmpty(temporaryIp.ip)
                            && temporaryIp.temporaryFlag == 1) {
                        temporaryIpSet.add(temporaryIp.ip);
                    }
                }
            }
            IPListManager.getInstance().updateTemporaryIpSet(temporaryIpSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取国家码
     */
    public String getCountryCode() {
        return this.countryCode;
    }

    /**
     * 获取ServerIP间隔时间
     */
    public final int getConfigLoopIntervalTime() {
        // Reads minutes from serverIPRequestIntervalTime, default 5, and returns milliseconds: 5
        // gives 5 * 60 * 1000 = 300000. A missing category or JSON, or an exception, leaves the
        // 5-minute default.
        int time = 5;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel =
                    CtripMobileConfigManager.getMobileConfigModelByCategory("CommunicationConfig");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (null != jsonObject) {
                    time = jsonObject.optInt("serverIPRequestIntervalTime", 5);
                }
            }
        } catch (Exception e) {
            LogUtil.e("ServerIPConfigManager", "getConfigRequestLoopIntervalTime exception.", e);
        }
        return time * 60 * 1000;
    }

    /**
     * 从远程配置加载是否使用V4接口
     * 默认情况是 true 使用V4接口
     *
     * @return 是否使用V4接口获取ServerIP
     */
    public final boolean getUsingV4Config() {
        // Besides returning the V4 switch, default true, refreshes aliYunCheckEnabled; when the
        // category or its JSON is missing, that flag keeps its previous value.
        boolean v4Config = true;
        try {
            CtripMobileConfigManager.CtripMobileConfigModel configModel =
                    CtripMobileConfigManager.getMobileConfigModelByCategory("CommunicationConfig");
            if (configModel != null) {
                JSONObject jsonObject = configModel.configJSON();
                if (null != jsonObject) {
                    v4Config = jsonObject.optBoolean("serverIPV4Enable", true);
                    // 获取ServerIP是否阿里云切换的配置  默认不进行阿里云切换
                    aliYunCheckEnabled = jsonObject.optBoolean("getServerIpALiYunCheck", false);
                }
            }
        } catch (Exception e) {
            LogUtil.e("ServerIPConfigManager", "getUsingV4Config exception.", e);
        }
        return v4Config;
    }

    /**
     * 更新IP分组数据
     *
     * @param ipGroups 新的IP分组数据
     */
    public final void updateIpGroups(List<IpGroup> ipGroups, boolean forbidLocalIp) {
        // true replaces the whole map, so groups absent from the response disappear; false merges,
        // so those groups keep earlier IPs. Lists are stored by reference, and a later group with
        // the same name overwrites an earlier one.
        if (forbidLocalIp) {
            serverIpGroups.clear();
        }
        // With forbidLocalIp true a null list still empties the map, because the clear runs first.
        if (null == ipGroups) {
            return;
        }
        for (int index = 0; index < ipGroups.size(); index++) {
            IpGroup ipGroup = ipGroups.get(index);
            String groupName = ipGroup.groupName;
            if (!TextUtils.isEmpty(groupName)) {
                serverIpGroups.put(groupName, ipGroup.ips);
            }
        }
    }

    /**
     * 检查SOTP失败次数是否达到了触发阿里云的阈值
     * 开启检查时 5次SOTP失败会触发阿里云，未开启检查时直接返回 true
     * 参考这个配置：getServerIpALiYunCheck
     * @return boolean t/f
     */
    public final boolean checkSotpFailThreshold() {
        boolean reachThreshold = true;
        if (this.aliYunCheckEnabled) {
            // Reads the IPPoolManager counter at call time; in onError it runs only after two V4
            // errors because of the && short-circuit.
            reachThreshold = IPPoolManager.INSTANCE().getSotpRequestFailCount() >= 5;
            sotpFailFlag = reachThreshold;
        }

        return reachThreshold;
    }

    /**
     * 启动ServerIPManager请求的入口
     */
    public void launch() {
        // If no location provider is set, this call throws before the one-minute check below is
        // posted.
        requestServerIp("launch");
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // serverIPRequestCounts is still 0 only when no request got sent, for example
                // because the launch call returned early; the retry is tagged "1MinsCheck".
                if (serverIPRequestCounts < 1) { // 一分钟后，如果还没发出过请求，则触发一次请求
                    isFrom1MinsCheck = true;
                    requestServerIp("1MinsCheck");
                }
            }
        }, 60 * 1000);
    }

    /**
     * 请求ServerIP接口
     */
    public final void requestServerIp(String fromString) {
        LogUtil.d("ServerIPConfigManager", "serverIP request, isSended:" + requestInFlight + ";serverIPRequestCounts:"
                       + serverIPRequestCounts + ";isFrom1MinsCheck:" + isFrom1MinsCheck);
        // Returns without scheduling anything; while a request is outstanding its callback
        // schedules the next round.
        if (requestInFlight || !AppInfoUtil.isMainProcess(FoundationContextHolder.getContext())) {
            return;
        }

        // The test environment never sends and never schedules, so the loop does not start there.
        if (Env.isTestEnv()) {
            return;
        }

        // Built before requestInFlight is raised, so a missing location provider throws here while
        // the flag is still false.
        ServerIpRequest request = new ServerIpRequest();

        requestInFlight = true;

        // 判断是否需要启用V4接口
        if (getUsingV4Config()) {
            // The getUsingV4Config call above also refreshed aliYunCheckEnabled, which the error
            // path reads through checkSotpFailThreshold.
            request.useV4 = true;
            request.useAliYun = useAliYun;
        } else {
            request.useV4 = false;
            request.useAliYun = false;
        }
        Map<String, String> requestLog = new HashMap<>();
        requestLog.put("serverIPRequestFrom", fromString);
        // Logs the count before this send; the first request reports "0" because the increment
        // runs after sendWithControl.
        requestLog.put("serverIPRequestCounts", String.valueOf(serverIPRequestCounts));
        CTHTTPRequest<ServerIpResponse> httpRequest =
                CTHTTPRequest.buildHTTPRequest(request.getRequestUrl(), request, ServerIpResponse.class)
                        .disableSOTPProxy(true);
        httpRequest.extLogInfo(requestLog);
        httpRequest.setBadNetworkConfig(new BadNetworkConfig(true));

        CTHTTPClient.getInstance().sendWithControl(
                httpRequest.timeout(10 * 1000), new HttpResponseCallback<ServerIpResponse>() {

                    @Override
                    public void onError(CTHTTPError error) {
                        setRequestInFlight(false);
                        // Error code -121 does not count as a failure: no counter changes and the
                        // next try waits the configured loop interval.
                        if (null != error && null != error.exception
                                && error.exception.errorCode == -121) {
                            scheduleLoop(getConfigLoopIntervalTime());
                            return;
                        }
                        // 失败后按失败次数递增重试间隔，5s起步，封顶15s
                        ServerIpConfigManager.this.requestFailCount++;
                        // The counter is chosen by the current useAliYun field; with the V4 config
                        // off, requests use the V3 path yet errors still count here by that field.
                        if (useAliYun) {
                            aliYunFailCount++;
                        } else {
                            v4FailCount++;
                        }
                        // 失败次数最多记为3
                        if (requestFailCount >= 3) {
                            requestFailCount = 3;
                        }
                        // 1. V4请求失败次数大于等于2且达到SOTP失败阈值时，切换为阿里云域名
                        // 2. 阿里云域名请求失败次数大于等于2时，切换回V4
                        if (v4FailCount >= 2 && checkSotpFailThreshold()) {
                            // Trace with the check disabled: V4 errors twice, v4FailCount reaches
                            // 2, the check returns true, useAliYun turns on; two errors on the
                            // absolute URL bring aliYunFailCount to 2 and switch back.
                            useAliYun = true;
                            v4FailCount = 0; // 切换到阿里云后 v4失败次数清零
                        } else if (aliYunFailCount >= 2) {
                            // 阿里云域名 获取 ServerIP 失败次数 2次时 切换为V4
                            useAliYun = false;
                            aliYunFailCount = 0; // 切回V4后 阿里云失败次数清零
                        }

                        // requestFailCount is shared by both URLs, so a switch does not shorten
                        // the wait: 5000, 10000, then 15000 ms until a success resets it.
                        int retryInterval = baseRetryInterval * requestFailCount;
                        scheduleLoop(retryInterval);
                    }

                    @Override
                    public void onResponse(final CTHTTPResponse<ServerIpResponse> response) {
                        setRequestInFlight(false);
                        ThreadUtils.runOnBackgroundThread(new Runnable() {
							@Override
							public void run() {
                                // A null response skips all updates and reschedules at the
                                // configured interval, leaving the failure counters as they are.
                                if (null != response) {

                                    setLastRequestTime(DateUtil.getCurrentTime());
                                    // Both flags are stored before updateIpGroups, which reads
                                    // isForbidLocalIp() to decide whether to drop old groups.
                                    ServerIpConfigManager.setOverseaFlag(
                                            response.responseBean.overseaFlag);
                                    ServerIpConfigManager.setForbidLocalIp(
                                            response.responseBean.forbidLocalIp);
                                    String localDateTime = response.responseBean.serverLocalDateTime;
                                    String utcDateTime = response.responseBean.serverUtcDateTime;
                                    String hitIdc = response.responseBean.hitIdc;
                                    // 更新 IP 分组信息
                                    updateIpGroups(
                                            response.responseBean.ipGroups, isForbidLocalIp());
                                    // 设置国家代码
                                    setCountryCode(response.responseBean.regionCode);
                                    // 禁止本地IP且没有普通IP分组时，拦截所有网络请求，只放行ServerIP接口
                                    if (isForbidLocalIp()
                                            && (getServerIpGroups() == null
                                                || getServerIpGroups().isEmpty()
                                                || getServerIpGroups().get("common") == null
                                                ||
                                                getServerIpGroups().get("common").isEmpty())) {
                                        // Blocks every HTTP and SOTP request and whitelists the
                                        // absolute ServerIP URL; the else branch lifts both blocks
                                        // on a later response with usable common IPs.
                                        CtripHTTPClientV2.getInstance().setBlockAllRequest(true);
                                        CtripHTTPClientV2.getInstance()
                                                .addRequestUrlToBlockWhiteList(
                                                        "https://serverip.example/api/json/getServerIP");
                                        SOTPExecutor.getInstance().setBlockAllRequest(true);

                                        // 清空临时IP
                                        response.responseBean.temporaryIps = new ArrayList<>();
                                    } else {
                                        CtripHTTPClientV2.getInstance().setBlockAllRequest(false);
                                        SOTPExecutor.getInstance().setBlockAllRequest(false);
                                    }

                                    // 更新优选IP
                                    updatePriorityIps();
                                    // 更新代理临时IP
                                    updateTemporaryIps(response.responseBean.temporaryIps);
                                    // 补充配置ip对应idc与推荐idc
                                    updateConfigIpIdcMap();

                                    // The three manager updates above read serverIpGroups, so they
                                    // must follow updateIpGroups. isV4AliRequest records the URL
                                    // choice this request used, while requestUseAliYun below logs
                                    // the current field.
                                    Map<String, String> otherInfo = new HashMap<>();
                                    otherInfo.put("localDateTime", localDateTime);
                                    otherInfo.put("utcDateTime", utcDateTime);
                                    otherInfo.put(
                                            "isV4AliRequest", request.useAliYun ? "1" : "0");

                                    // 回调IP更新数据给侦听者
                                    for (IpUpdateListener listener : listeners) {
                                        // Listeners run in list order on this background thread
                                        // and receive the live static map.
                                        listener.onServerIpUpdated(response.responseBean.overseaFlag,
                                                getServerIpGroups(), response.responseBean.temporaryIps,
                                                isForbidLocalIp(), otherInfo);
                                    }

                                    // Responses whose countryCode is not "CN" pass idcList on;
                                    // "CN" responses leave TimeZoneIPManager's list as it was.
                                    if (!StringUtil.equals(response.responseBean.countryCode, "CN")) {
                                        // 非国内用户，设置当前ServerIP下发SOTP集群信息到TimeZoneIPManager
                                        TimeZoneIPManager.INSTANCE().setCurrentIDCList(
                                                response.responseBean.idcList);
                                    }

                                    // Saves the response's own groups, not the merged map, so with
                                    // forbidLocalIp false the cache can lack groups still held in
                                    // memory.
                                    String ipgroups =
                                            JSON.toJSONString(response.responseBean.ipGroups);
                                    saveServerIpCache(ipgroups, getOverseaFlag());
                                    // 更新 cookie中的IP信息
                                    CookieManager.getInstance().setClientSourceIP(
                                            response.responseBean.clientIp);

                                    // 定时请求
                                    int loopInterval = getConfigLoopIntervalTime();
                                    Map monitorLog = new HashMap<>();
                                    monitorLog.put("data", ipgroups);
                                    // 配置IP数据
                                    monitorLog.put("iplist",getCommonIpSet());
                                    // Logged before the reset below, so it reports the errors, at
                                    // most 3, that preceded this success.
                                    monitorLog.put("requestFailCount", "" + requestFailCount);
                                    monitorLog.put("currentRequestLoopIntervalTime",
                                            "" + loopInterval);
                                    monitorLog.put(
                                            "isForbidLocalIp", isForbidLocalIp() ? "1" : "0");
                                    monitorLog.put(
                                            "requestUseAliYun", useAliYun ? "1" : "0");
                                    monitorLog.put("requestUrl", httpRequest.getUrl());
                                    monitorLog.put(
                                            "serverIPrequestCounts", "" + serverIPRequestCounts);
                                    monitorLog.put(
                                            "isFrom1MinsCheck", isFrom1MinsCheck ? "1" : "0");
                                    monitorLog.put("isOversea",
                                            String.valueOf(ServerIpConfigManager.getOverseaFlag()));
                                    monitorLog.put("clientIp", response.responseBean.clientIp);
                                    monitorLog.put("serverIPRequestFrom", fromString);
                                    monitorLog.put("hitIdc", hitIdc);
                                    monitorLog.put("checkSotpFailUsingAliYun",
                                            sotpFailFlag ? "1" : "0");
                                    monitorLog.putAll(otherInfo);

                                    UBTLogPrivateUtil.logMonitor("o_server_iplist", 0, monitorLog);
                                    requestFailCount = 0; // 请求成功则重置FailCount
                                    v4FailCount = 0; // 请求成功则重置V4 FailCount
                                    aliYunFailCount = 0; // 请求成功则重置阿里云 FailCount

                                    // 使用配置的间隔
                                    scheduleLoop(loopInterval);
                                } else {
                                    scheduleLoop(getConfigLoopIntervalTime());
                                }
							}
						});
                    }
                });

        serverIPRequestCounts++;
    }

    /**
     * Removes then rewrites the groups JSON and stores the oversea flag as a long, all in the
     * "BaseNetworkServerIPStorageSP" store.
     */
    public final void saveServerIpCache(String ipgroups, int isOversea) {
        CTKVStorage.getInstance().remove("BaseNetworkServerIPStorageSP", cacheKey);
        CTKVStorage.getInstance().setString("BaseNetworkServerIPStorageSP", cacheKey, ipgroups);
        CTKVStorage.getInstance().setLong("BaseNetworkServerIPStorageSP", overseaKey, isOversea);
    }

    /**
     * Upper-casing with Locale.US keeps the result independent of the device locale, so "cn"
     * becomes "CN".
     */
    public final void setCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            this.countryCode = "";
        } else {
            this.countryCode = countryCode.toUpperCase(Locale.US);
        }
    }

    /**
     * Removing first keeps at most one pending scheduleRunnable: a call while one waits replaces
     * its delay instead of adding a timer. The one-minute launch check is a separate Runnable and
     * is not touched.
     */
    public final void scheduleLoop(int delay) {
        try {
            ThreadUtils.getMainHandler().removeCallbacks(this.scheduleRunnable);
            ThreadUtils.getMainHandler().postDelayed(this.scheduleRunnable, delay);
        } catch (Exception e) {
            LogUtil.e("ServerIPConfigManager", "error when scheduleServerIPConfigRequestLoop", e);
        }
    }

    /**
     * A single shared instance, so removeCallbacks in scheduleLoop can find it; each run goes
     * through the same in-flight and process checks.
     */
    public Runnable scheduleRunnable = new Runnable() {
        @Override
        public void run() {
            requestServerIp("scheduleLoop");
        }
    };
}
