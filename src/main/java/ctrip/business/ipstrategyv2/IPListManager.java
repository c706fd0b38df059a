/*
 * Keeps the server address lists the connection layer picks from: a current global and overseas
 * pair, plus a default global and overseas pair used as fallbacks. init() must run first, because
 * it sets the provider that the loaders and callback registration need. It then loads all four
 * lists from key-value storage, falling back to provider defaults when storage yields nothing
 * usable. It seeds IPWeightManager with one default list chosen by the oversea preference, may
 * start a connect-based weight check, registers for provider updates and listens for connectivity
 * changes. Each provider answer replaces the lists, may persist them, may change the preference
 * and reruns the weight check on the current pair.
 */
package ctrip.business.ipstrategyv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.ArraySet;

import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.Executors;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Lazily created singleton whose fields are shared by init(), the provider callback, the
 * connectivity receiver and outside callers of the lookup methods.
 */
public class IPListManager {

    /**
     * Storage domain for all four list keys.
     */
    private static final String SP_KET_FOR_IP_LIST = "comm_communication_ip_list_sp_v2";
    /**
     * Storage domain for the oversea flag; its value equals the list domain, and the stored flag
     * uses this same string as its key.
     */
    private static final String SP_KET_FOR_OVERSEA_FLG = "comm_communication_ip_list_sp_v2";
    private static final String SP_GLOBAL_SERVER_IP_LIST = "comm_businessServerIPValue_v2";
    private static final String SP_OVERSEA_SERVER_IP_LIST = "comm_businessOverseaServerIPValue_v2";
    private static final String SP_DEFAULT_GLOBAL_SERVER_IP_LIST = "comm_businessDefaultServerIPValue_v2";
    private static final String SP_DEFAULT_OVERSEA_SERVER_IP_LIST = "comm_businessDefaultOverseaServerIPValue_v2";
    /**
     * Domain and key under which the temporary address set is persisted, apart from the list
     * domain.
     */
    private static final String SP_KET_FOR_TEMPORARY_DOMAIN = "comm_communication_temporaryIp";
    private static final String SP_KET_FOR_TEMPORARY_KEY = "temporaryIp";
    /**
     * Volatile so that the double-checked creation in getInstance() publishes a fully built
     * instance to other threads.
     */
    private static volatile IPListManager instance;
    /**
     * Client type codes compared against the callback's ipType. 0 leaves the preference alone, 2
     * marks it oversea, and any other non-zero value marks it domestic.
     */
    private static int CLEINT_IP_UNKNOWN = 0;
    private static int CLEINT_IP_Domestic = 1;
    private static int CLEINT_IP_OVERSEA = 2;
    /**
     * initServerIPList() assigns a new list here. Later updates clear and refill it in place, and
     * copy-on-write lets the weight check iterate while that happens.
     */
    private List<String> globalTotalServerIPList = new CopyOnWriteArrayList<>();
    private List<String> overseaTotalServerIPList = new CopyOnWriteArrayList<>();
    /**
     * Default lists, one of which seeds IPWeightManager in init(); the getters hand out these live
     * objects.
     */
    private List<String> defaultGlobalTotalServerIPList = new CopyOnWriteArrayList<>();
    private List<String> defaultOverseaTotalServerIPList = new CopyOnWriteArrayList<>();
    private String recommendIdc;
    /**
     * Comes from the test override, the stored flag, the time zone or the callback's client type.
     * It picks the seed list and is passed to every weight check.
     */
    private boolean preferOversea = false;
    private Context context;
    private boolean connectInit = false;
    /**
     * Set only when a stored test override exists; it then makes updatePreferOversea() a no-op for
     * this session.
     */
    private boolean ignoreServerIPOverseaFlag = false;
    private Map<String, String> configIpIdcMapInfo; //ipnet值为key和bu标签为value的map信息
    private ServerIPProvider serverIPProvider;
    /**
     * Null until updateTemporaryIpSet() runs or isTemporaryIp() lazily loads it from storage.
     */
    private Set<String> configTemporaryIpList;
    /**
     * Kept only in memory, so it starts empty after each process start until updatePriorityIpSet()
     * runs.
     */
    private Set<String> configPriorityIpList = new HashSet<>();

    private IPListManager() {
    }

    public static IPListManager getInstance() {
        if (instance == null) {
            synchronized (IPListManager.class) {
                if (instance == null) {
                    instance = new IPListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Precedence: a stored test override wins and freezes the flag. Otherwise the stored flag is
     * read, and a non-matching time zone forces true.
     */
    private void initPreferOversea() {
        // setPreferOverseaForTest() writes this as the text "true" or "false".
        String preferOverseaForTest = CTKVStorage.getInstance().getString(SP_KET_FOR_OVERSEA_FLG, "preferOverseaFlagForTest", null);
        if (preferOverseaForTest != null) {
            preferOversea = Boolean.parseBoolean(preferOverseaForTest);
            ignoreServerIPOverseaFlag = true;
            return;
        }
        preferOversea = CTKVStorage.getInstance().getBoolean(SP_KET_FOR_OVERSEA_FLG, SP_KET_FOR_OVERSEA_FLG, false);
        // The raw offset in milliseconds, divided by 3,600,000, gives whole hours truncated toward
        // zero. 28,800,000 gives 8 and keeps the stored flag; 3,600,000 gives 1 and forces true;
        // 19,800,000 gives 5 and also forces true.
        if (TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60) != 8) {
            //不是国内用户
            preferOversea = true;
        }
        if (CommLogUtil.isLogOpen()) {
            CommLogUtil.e("IPStrategyV2", "initPreferOversea:" + preferOversea);
        }
    }

    /**
     * Needs serverIPProvider set, so init() assigns it first. Each current list is replaced by a
     * fresh copy from storage and filled with provider defaults when that copy is empty. The
     * default lists then load with their own fallbacks.
     */
    private void initServerIPList() {
        List<String> globalIPList = loadGlobalDefaultServerIPList();
        globalTotalServerIPList = globalIPList;
        if (globalIPList == null || globalIPList.size() == 0) {
            globalTotalServerIPList.addAll(serverIPProvider.getDefaultGlobalIPList());
        }
        List<String> overseaIPList = loadOverseaDefaultServerIPList();
        overseaTotalServerIPList = overseaIPList;
        if (overseaIPList == null || overseaIPList.size() == 0) {
            overseaTotalServerIPList.addAll(serverIPProvider.getDefaultOverseaIPList());
        }

//        加载缓存的默认数据
        defaultOverseaTotalServerIPList = loadDefaultOverseaDefaultServerIPList();
        defaultGlobalTotalServerIPList = loadDefaultGlobalDefaultServerIPList();

        // Joins each list's entries with "==" for a single log line.
        if (CommLogUtil.isLogOpen()) {
            StringBuilder allIPsForLog1 = new StringBuilder();
            for (String ip : globalTotalServerIPList) {
                allIPsForLog1.append(ip + "==");
            }

            StringBuilder allIPsForLog2 = new StringBuilder();
            for (String ip : overseaTotalServerIPList) {
                allIPsForLog2.append(ip + "==");
            }

            StringBuilder allIPsForLog3 = new StringBuilder();
            for (String ip : defaultGlobalTotalServerIPList) {
                allIPsForLog3.append(ip + "==");
            }

            StringBuilder allIPsForLog4 = new StringBuilder();
            for (String ip : defaultOverseaTotalServerIPList) {
                allIPsForLog4.append(ip + "==");
            }
            CommLogUtil.e("IPStrategyV2", "initServerIPList: global:" + allIPsForLog1.toString() + ", oversea:" + allIPsForLog2.toString() + " globalDefault:" + allIPsForLog3 + ", overseaDefault:" + allIPsForLog4);
        }
    }

    //判断ip优先级开关，开关默认开启
    private boolean ipPriorityEnable() {
        // Returns true unless the communication config JSON has an ipPriorityEnable key set to
        // false. A missing switch provider, missing JSON, missing key or any exception all count
        // as enabled.
        try {
            if (CommConfig.getInstance().getSOTPSwitchProvider() == null || CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON() == null) {
                return true;
            }
            JSONObject communicationConfigModel = CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON();
            if (communicationConfigModel != null && communicationConfigModel.has("ipPriorityEnable")) {
                return communicationConfigModel.optBoolean("ipPriorityEnable", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 加载本地缓存的默认全球ip，没有时使用外部默认的
     */
    private List<String> loadDefaultGlobalDefaultServerIPList() {

        // The stored set is used only when it is non-empty and holds no entry from
        // getForbidIPList(). One forbidden entry discards the whole set, and provider defaults are
        // then used.
        Set<String> serverIPValue = CTKVStorage.getInstance().getStringSet(SP_KET_FOR_IP_LIST, SP_DEFAULT_GLOBAL_SERVER_IP_LIST, null);
        List<String> ipList = new CopyOnWriteArrayList<>();
        if (serverIPValue != null && serverIPValue.size() > 0 && !containsNeedRemovedIp(serverIPValue)) {
//            拿到存储的ip
            ipList.addAll(serverIPValue);
        }
        if (ipList.size() == 0) {
//            默认使用外部默认的
            ipList.addAll(serverIPProvider.getDefaultGlobalIPList());
        }
        return ipList;
    }

    /**
     * 加载本地缓存的默认海外ip，没有时使用外部默认的
     */
    private List<String> loadDefaultOverseaDefaultServerIPList() {

        // Unlike the global default, this stored set is discarded only when it contains one fixed
        // address; the forbidden list is not checked here.
        Set<String> serverIPValue = CTKVStorage.getInstance().getStringSet(SP_KET_FOR_IP_LIST, SP_DEFAULT_OVERSEA_SERVER_IP_LIST, null);
        List<String> ipList = new CopyOnWriteArrayList<>();
        if (serverIPValue != null && serverIPValue.size() > 0 && !serverIPValue.contains("210.13.85.197")) {
//            拿到存储的ip
            ipList.addAll(serverIPValue);
        }
        if (ipList.size() == 0) {
//            默认使用外部默认的
            ipList.addAll(serverIPProvider.getDefaultOverseaIPList());
        }
        return ipList;
    }

    private List<String> loadGlobalDefaultServerIPList() {
        // Returns an empty list rather than null when nothing usable is stored, so
        // initServerIPList() can fill it in place.
        Set<String> serverIPValue = CTKVStorage.getInstance().getStringSet(SP_KET_FOR_IP_LIST, SP_GLOBAL_SERVER_IP_LIST, null);
        if (serverIPValue != null && serverIPValue.size() > 0 && !containsNeedRemovedIp(serverIPValue)) {
            return new CopyOnWriteArrayList<>(serverIPValue);
        }
        return new CopyOnWriteArrayList<>();
    }

    private List<String> loadOverseaDefaultServerIPList() {
        Set<String> serverIPValue = CTKVStorage.getInstance().getStringSet(SP_KET_FOR_IP_LIST, SP_OVERSEA_SERVER_IP_LIST, null);
        if (serverIPValue == null) {
            serverIPValue = new HashSet<>();
        }
        // With the switch on, the fixed overseas host is added to whatever was stored. For
        // example, a stored set holding one address yields two entries.
        if (AkamaiManager.isAkamaiEnable()) {
            serverIPValue.add("overseamobileap.ctrip.com");
        }

        //缓存中包含这个ip时不使用缓存
        if (serverIPValue.contains("210.13.85.197")) {
            return new CopyOnWriteArrayList<>();
        }
        return new CopyOnWriteArrayList<>(serverIPValue);
    }

    private void updatePreferOversea(boolean preferOversea) {
        // A stored test override makes this return before memory or storage changes, so the
        // provider's client type is ignored.
        if (ignoreServerIPOverseaFlag) {
            return;
        }
        this.preferOversea = preferOversea;
        CTKVStorage.getInstance().setBoolean(SP_KET_FOR_OVERSEA_FLG, SP_KET_FOR_OVERSEA_FLG, preferOversea);
    }

    /**
     * @param overseaList
     * @param forceUpdate
     * @return true - 是否增加akamai ip
     */
    private boolean needAddAKAMAIP(List<String> overseaList, boolean forceUpdate) {
        // A non-forced update always gets the fixed host. A forced update gets it only when the
        // incoming list itself contains the host; a forced list without it, or an empty or null
        // one, gets none.
        if (!forceUpdate) {
            return true;
        }

        if (overseaList == null || overseaList.size() <= 0) {
            return false;
        }

        if (!overseaList.contains("overseamobileap.ctrip.com")) {
            return false;
        }

        return true;
    }

    /**
     * Each current list is replaced only when its incoming list is non-empty or the update is
     * forced. A forced update with a null list leaves it empty, while a non-forced empty list
     * keeps the old entries.
     */
    private void updateServerIPList(List<String> globalList, List<String> overseaList, boolean forceUpdate, boolean needSaveLocalData) {

        if ((globalList != null && globalList.size() > 0) || forceUpdate) {
            globalTotalServerIPList.clear();
            if (globalList != null) {
                globalTotalServerIPList.addAll(globalList);
            }
        }
        if ((overseaList != null && overseaList.size() > 0) || forceUpdate) {
            overseaTotalServerIPList.clear();
            if (overseaList != null) {
                overseaTotalServerIPList.addAll(overseaList);
            }
        }
        if (AkamaiManager.isAkamaiEnable()) {
            if (AkamaiManager.isOnlyAkamai()) {
                // Exclusive mode drops every incoming address, so each list ends with at most the
                // fixed host, as needAddAKAMAIP() decides.
                overseaTotalServerIPList.clear();
                globalTotalServerIPList.clear();
                if (needAddAKAMAIP(globalList, forceUpdate)) {
                    globalTotalServerIPList.add("overseamobileap.ctrip.com");
                }
                if (needAddAKAMAIP(overseaList, forceUpdate)) {
                    overseaTotalServerIPList.add("overseamobileap.ctrip.com");
                }
            } else {
                //保证一定有海外域名
                if (needAddAKAMAIP(overseaList, forceUpdate)) {
                    // Non-exclusive mode leaves the global list as it is and adds the host to the
                    // overseas list.
                    overseaTotalServerIPList.add("overseamobileap.ctrip.com");
                }
            }
        }
        // Persists the lists after the host additions. They are stored as sets, so order and
        // duplicates are not kept across restarts.
        if (needSaveLocalData) {
            saveGlobalDefaultServerIPList(globalTotalServerIPList, forceUpdate);
            saveOverseaDefaultServerIPList(overseaTotalServerIPList, forceUpdate);
        }
    }

    /**
     * useNewVersion() picks the mode. The new mode replaces both defaults together when either
     * incoming list is non-empty or the update is forced, so a filled global list with a null
     * overseas list empties the overseas defaults. The old mode replaces each list on its own
     * condition. Exceptions are printed and skipped, so a failure can leave the pair partly
     * updated.
     */
    private void updateDefaultServerList(List<String> defaultGlobalList, List<String> defaultOverseaList, boolean forceUpdate, boolean needSaveLocalData) {
        try {
            if (useNewVersion()) {
                if ((defaultGlobalList != null && defaultGlobalList.size() > 0) || (defaultOverseaList != null && defaultOverseaList.size() > 0) || forceUpdate) {

                    if (needSaveLocalData) {//保存到本地
                        // A null list is stored as an empty set, which the loaders later treat as
                        // missing and replace with provider defaults.
                        CTKVStorage.getInstance().setStringSet(SP_KET_FOR_IP_LIST, SP_DEFAULT_GLOBAL_SERVER_IP_LIST, new HashSet<>(defaultGlobalList != null ? defaultGlobalList : new ArrayList()));
                        CTKVStorage.getInstance().setStringSet(SP_KET_FOR_IP_LIST, SP_DEFAULT_OVERSEA_SERVER_IP_LIST, new HashSet<>(defaultOverseaList != null ? defaultOverseaList : new ArrayList()));
                    }
                    //保存内存数据
                    defaultGlobalTotalServerIPList.clear();
                    if (defaultGlobalList != null) {
                        defaultGlobalTotalServerIPList.addAll(defaultGlobalList);
                    }

                    defaultOverseaTotalServerIPList.clear();
                    if (defaultOverseaList != null) {
                        defaultOverseaTotalServerIPList.addAll(defaultOverseaList);
                    }
                }
            } else {
                if ((defaultGlobalList != null && defaultGlobalList.size() > 0) || forceUpdate) {
                    if (needSaveLocalData) {//保存到本地
                        CTKVStorage.getInstance().setStringSet(SP_KET_FOR_IP_LIST, SP_DEFAULT_GLOBAL_SERVER_IP_LIST, new HashSet<>(defaultGlobalList != null ? defaultGlobalList : new ArrayList()));
                    }
                    //保存内存数据
                    defaultGlobalTotalServerIPList.clear();
                    if (defaultGlobalList != null) {
                        defaultGlobalTotalServerIPList.addAll(defaultGlobalList);
                    }
                }
                if ((defaultOverseaList != null && defaultOverseaList.size() > 0) || forceUpdate) {

                    if (needSaveLocalData) {//保存到本地
                        CTKVStorage.getInstance().setStringSet(SP_KET_FOR_IP_LIST, SP_DEFAULT_OVERSEA_SERVER_IP_LIST, new HashSet<>(defaultOverseaList != null ? defaultOverseaList : new ArrayList()));
                    }
                    //保存内存数据
                    defaultOverseaTotalServerIPList.clear();
                    if (defaultOverseaList != null) {
                        defaultOverseaTotalServerIPList.addAll(defaultOverseaList);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field itself, so callers see later clears and refills.
     */
    public List<String> getDefaultGlobalTotalServerIPList() {
        return defaultGlobalTotalServerIPList;
    }

    public List<String> getDefaultOverseaTotalServerIPList() {
        return defaultOverseaTotalServerIPList;
    }

    /**
     * Builds a new set on each call; containsNeedRemovedIp() calls it once per entry it checks.
     */
    public Set<String> getForbidIPList() {
        Set<String> set = new HashSet<>();
        set.add("114.80.56.20");
        set.add("211.95.54.11");
        set.add("117.186.233.18");
        set.add("114.80.10.33");
        set.add("140.206.211.33");
        return set;
    }

    /**
     * 保存全球ip列表到本地
     *
     * @param globalList
     */
    private void saveGlobalDefaultServerIPList(List<String> globalList, boolean forceUpdate) {
        // The caller passes the current list, so this writes whenever persistence is requested; a
        // null list with force writes an empty set.
        if ((null != globalList) || forceUpdate) {
            CTKVStorage.getInstance().setStringSet(SP_KET_FOR_IP_LIST, SP_GLOBAL_SERVER_IP_LIST, new HashSet<>(globalList == null ? new ArrayList() : globalList));
        }
    }

    private void saveOverseaDefaultServerIPList(List<String> overseaList, boolean forceUpdate) {
        if ((null != overseaList) || forceUpdate) {
            CTKVStorage.getInstance().setStringSet(SP_KET_FOR_IP_LIST, SP_OVERSEA_SERVER_IP_LIST, new HashSet<>(overseaList == null ? new ArrayList() : overseaList));
        }
    }

    /**
     * 测试使用
     *
     * @param preferOverseaForTest
     */
    public void setPreferOverseaForTest(boolean preferOverseaForTest) {
        // Sets memory and the stored override string. The freeze on provider updates starts only
        // at the next initPreferOversea(), so a callback in this session can still change the
        // flag.
        this.preferOversea = preferOverseaForTest;
        CTKVStorage.getInstance().setString(SP_KET_FOR_OVERSEA_FLG, "preferOverseaFlagForTest", preferOverseaForTest + "");
    }

    public boolean getPreferOverseaForTest() {
        return preferOversea;
    }

    public String getRecommendIdc() {
        return recommendIdc;
    }

    /**
     * 设置推荐idc
     *
     * @param recommendIdc
     */
    public void setRecommendIdc(String recommendIdc) {
        this.recommendIdc = recommendIdc;
    }

    /**
     * Returns the stored preference rather than checking the live network.
     */
    public boolean isNetworkOversea() {
        return preferOversea;
    }

    /**
     * Entries are trimmed and empty ones skipped. The first entry in the forbidden set returns
     * true, and an exception is logged and treated as false.
     */
    private boolean containsNeedRemovedIp(Set<String> ipList) {
        if (ipList == null && ipList.size() < 1) return false;
        try {
            for (String serverIP : ipList) {
                if (!TextUtils.isEmpty(serverIP)) {
                    if (getForbidIPList().contains(serverIP.trim())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("IPListManager", "containsNeedRemovedIp exception.", e);
        }
        return false;
    }

    private void addServerIPSuccessCallback() {
        CommLogUtil.e("IPStrategyV2", "start fetch server ip list");

        // How often this fires is up to the provider; every call rewrites the lists and restarts
        // the weight check.
        serverIPProvider.addServerIPSuccessCallback(new IPListProviderCallback() {
            @Override
            public void onCallback(int ipType, List<String> globalList, List<String> overseaList, List<String> defaultGlobalList, List<String> defaultOverseaList, boolean forceUpdate, Map<String, String> processPublicConfigInfo) {
                CommLogUtil.e("IPStrategyV2", "serverIPProvider back");
                // 判断是否需要保存到本地
                boolean preferOverseaForTest = true;
                // Persistence is off only when the request-type key in the map is exactly "1". A
                // null map, a missing key or any other value keeps saving to storage.
                if (processPublicConfigInfo != null && processPublicConfigInfo.containsKey("isV4AliRequest")) {
                    if ("1".equals(processPublicConfigInfo.get("isV4AliRequest"))) {
//                          只有当前的值是1的时候
                        preferOverseaForTest = false;
                    } else {
//                          只要不是1，都是保存本地的
                        preferOverseaForTest = true;
                    }
                }
                // Lists come first, then defaults, then the preference, so the weight check below
                // reads all three updated values.
                updateServerIPList(globalList, overseaList, forceUpdate, preferOverseaForTest);
                updateDefaultServerList(defaultGlobalList, defaultOverseaList, forceUpdate, preferOverseaForTest);
                // An unknown client type keeps the current preference; only 2 counts as oversea.
                if (ipType != CLEINT_IP_UNKNOWN) {
                    updatePreferOversea(ipType == CLEINT_IP_OVERSEA);
                }
//               源数据更新后，启动ip更新
                IPWeightManager ipweightmanager = IPWeightManager.getInstance();
                // Passes the force flag to IPWeightManager before the new check starts.
                ipweightmanager.setForbidLocalIp(forceUpdate);
                startIPWeightCheck(true);
            }
        });
    }

    /**
     * Hands the live current lists and the preference to IPWeightManager; xlogRequested is passed
     * through unchanged.
     */
    public void startIPWeightCheck(boolean xlogRequested) {
        CommLogUtil.e("IPStrategyV2", "startIPWeightCheck");
        //启动ip连接检测
        IPWeightManager.getInstance().refreshIPWeightByConnect(globalTotalServerIPList, overseaTotalServerIPList, preferOversea, xlogRequested, true, true);
    }

    /**
     * Each call registers another receiver and another provider callback, so repeated calls
     * multiply both. The preference is set before the seed list is chosen from it.
     */
    public void init(Context context, ServerIPProvider provider) {
        this.context = context;
        this.serverIPProvider = provider;
        initPreferOversea();

        initServerIPList();
        List<String> defaultIPList = new ArrayList<>();
        // Seeds weights from the default list only, not the current one, picking the overseas or
        // global default by the preference.
        if (preferOversea) {
            //加载ip列表
            defaultIPList.addAll(defaultOverseaTotalServerIPList);
        } else {
            //加载ip列表
            defaultIPList.addAll(defaultGlobalTotalServerIPList);
        }
        IPWeightManager.getInstance().init(defaultIPList);

        // When CommConfig.useDefaultIPV2() is true, no connect check starts here or on later
        // connectivity changes.
        if (!CommConfig.useDefaultIPV2()) {
            startIPWeightCheck(false);
        }

        //启动ip下载
        addServerIPSuccessCallback();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity changes are a sticky broadcast, so one arrives on registration;
                // skipping the first avoids a check that would repeat the one just started.
                if (!connectInit) {
                    // 第一次收到的网络变化只做标记
                    connectInit = true;
                    return;
                }
                try {
                    ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connMgr.getActiveNetworkInfo();
                    //判断是否有网络
                    if (info != null && info.isConnected()) {
                        CommLogUtil.e("IPStrategyV2", "connection change connected");
                        if (!CommConfig.useDefaultIPV2()) {
                            //启动ip连接检测
                            startIPWeightCheck(false);
                        }
                    }
                } catch (Throwable e) {
                }
                // Runs on every later broadcast, connected or not, including after a swallowed
                // error.
                TimeZoneIPManager.INSTANCE().resetErrorIPS();
            }
        }, intentFilter);

        // Any weight change rebuilds the connection pools through Executors.resetConnections().
        IPWeightManager.getInstance().setWeightChangeCallback(new IPWeightManager.WeightChangeCallback() {
            @Override
            public void onWeightChange() {
                //触发连接池重建
                Executors.resetConnections();
            }
        });
    }

    /**
     * Returns "" for an empty address or before a map is set, and null when the map lacks the
     * address.
     */
    public String getIdcFromServerIPConfig(String serverIP) {
        String defaultResult = "";
        try {
            if (!TextUtils.isEmpty(serverIP) && configIpIdcMapInfo != null) {
                return configIpIdcMapInfo.get(serverIP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultResult;
    }

    /**
     * @param map 服务地址、bu标签信息map
     */
    public void setConfigIpIdcMapInfo(Map<String, String> map) {
        // A null or empty map is ignored, so a set map cannot be cleared this way; a non-empty one
        // is copied.
        try {
            if (null != map && !map.isEmpty()) {
                configIpIdcMapInfo = new HashMap<>(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新临时ipset列表 ，空set会清空ip列表，设置注意
     *
     * @param set
     */
    public void updateTemporaryIpSet(Set<String> set) {
        // A null set changes nothing. An empty set clears both memory and storage, and any other
        // set is persisted and copied.
        if (set == null) {
            return;
        }
        try {
            if (set.isEmpty()) {
                configTemporaryIpList = new HashSet<>();
                CTKVStorage.getInstance().remove(SP_KET_FOR_TEMPORARY_DOMAIN, SP_KET_FOR_TEMPORARY_KEY);
            } else {
                CTKVStorage.getInstance().setStringSet(SP_KET_FOR_TEMPORARY_DOMAIN, SP_KET_FOR_TEMPORARY_KEY, set);
                configTemporaryIpList = new HashSet<>(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null set clears the priority set; nothing is persisted.
     */
    public void updatePriorityIpSet(Set<String> set) {
        try {
            if (set == null) {
                configPriorityIpList = new HashSet<>();
            } else {
                configPriorityIpList = new HashSet<>(set);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for an empty address, when the priority switch is off or when no priority set is
     * configured.
     */
    public boolean isPriorityIp(String ip) {
        try {
            if (TextUtils.isEmpty(ip) || !ipPriorityEnable()) {
                return false;
            }

            if (configPriorityIpList != null && !configPriorityIpList.isEmpty()) {
                return configPriorityIpList.contains(ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是临时ip
     */
    public boolean isTemporaryIp(String ip) {
        // The first call loads the persisted set when nothing is in memory yet; later calls use
        // the in-memory set.
        try {
            if (TextUtils.isEmpty(ip)) {
                return false;
            }
            if (configTemporaryIpList == null) {
                configTemporaryIpList = CTKVStorage.getInstance().getStringSet(SP_KET_FOR_TEMPORARY_DOMAIN, SP_KET_FOR_TEMPORARY_KEY, new HashSet<>());
            }
            if (configTemporaryIpList == null || configTemporaryIpList.isEmpty()) {
                return false;
            }
            return configTemporaryIpList.contains(ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a new union of the current global and overseas lists, with shared entries kept once;
     * an exception yields what was added so far.
     */
    public Set<String> getTotallyServerIPListSet() {
        Set<String> set = new ArraySet<>();
        try {
            if (globalTotalServerIPList != null && globalTotalServerIPList.size() > 0) {
                set.addAll(globalTotalServerIPList);
            }
            if (overseaTotalServerIPList != null && overseaTotalServerIPList.size() > 0) {
                set.addAll(overseaTotalServerIPList);
            }
        } catch (Exception e) {
            LogUtil.e("IPListManager", "getTotallyServerIPListSet exception", e);
        }

        return set;
    }

    /**
     * Defaults to true. Only a "useNew" value of false in the ServerIPConfig category switches
     * updateDefaultServerList() to per-list updates.
     */
    private boolean useNewVersion() {
        boolean use = true;
        try {
            if (FoundationLibConfig.getBaseInfoProvider() != null) {
                JSONObject configJsonObject = FoundationLibConfig.getBaseInfoProvider().getMobileConfigModelByCategory("ServerIPConfig");
                if (configJsonObject != null) {
                    use = configJsonObject.optBoolean("useNew", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return use;
    }

    /**
     * Supplies provider default lists for the loaders and delivers updated lists through the
     * registered callback.
     */
    public interface ServerIPProvider {

        void addServerIPSuccessCallback(IPListProviderCallback callback);

        boolean needEnc(String url);

        List<String> getDefaultOverseaIPList();

        List<String> getDefaultGlobalIPList();
    }
}
