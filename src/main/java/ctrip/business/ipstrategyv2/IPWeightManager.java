/*
 * Keeps a weight per server IP and per socket port, and picks the IP and port that a task connects
 * to. IP weights are seeded by init, recomputed by background TCP connect tests on a single-thread
 * executor, and adjusted by task results passed to reportTaskResult. Each refresh bumps a ticket,
 * so an older queued or running batch aborts at its next check. A finished batch replaces the
 * shared map with exactly its own key set. In production, getIPForTask and getPortForTask read
 * these maps and may return a launch IP until the first batch finishes; other environments use
 * test configs.
 */
package ctrip.business.ipstrategyv2;

import android.text.TextUtils;

import ctrip.android.basebusiness.env.Env;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * ip权重管理
 */
public class IPWeightManager {

    /**
     * Shared between caller threads and the executor thread, hence a ConcurrentHashMap. A weight
     * of 0 marks an unusable IP. Prior IPs and preferred IPv6 addresses get 3105 (3000 + 105). A
     * tested IP gets 3000 - connectMillis + 100, so faster connects rank higher.
     */
    private Map<String, Integer> ipWeightMap = new ConcurrentHashMap<String, Integer>();
    private static volatile IPWeightManager instance;
    /**
     * A single thread runs weight batches one after another in submission order, which is what
     * lets the ticket check retire older batches.
     */
    private ExecutorService weightCalcExecutor;
    private WeightChangeCallback weightChangeCallback;
    private String ipFrom; // 当前ip权重列表的来源：server_iplist; full_iplist; launch_iplist
    /**
     * The connect test uses port 443 with a 3000 ms timeout. The timeout also bounds the latency
     * part of a measured weight.
     */
    private static int DEFAULT_CONNECT_TEST_TIMEOUT = 3000;
    private static int DEFAULT_CONNECT_TEST_PORT = 443;
    /**
     * Set to true by the first batch that produced entries; until then getIPForTask may return a
     * launch IP. Nothing in this class resets it.
     */
    private volatile boolean ipweightCalcFinished = false; // 权重计算完成后置为true
    /**
     * At 105 this sits just above WEIGHT_NORMAL (100), so an IP restored by a successful task
     * outranks untested seeds from init.
     */
    private static final int WEIGHT_AVAILABLE = 105;// 一般可用的权重值增量
    private static final int WEIGHT_LOWEST = 0; // 不可用，无权重
    /**
     * reportTaskResult sets 5 on ordinary task failures; a later success lifts only weights at or
     * below this value back to 105.
     */
    private static final int WEIGHT_NOT_VERY_GOD = 5; // 不是很好用，但是可以用
    /**
     * getCalcPort treats any port value of 1 or more as usable.
     */
    private static final int PORT_WEIGHT_LOW = 0; // 低权重
    private static final int PORT_WEIGHT_HIGH = 1; // 高权重
    /**
     * Filled by init from the configured async ports. calcPortWeight only updates ports already
     * present, so ports outside that list are never tracked.
     */
    private Map<Integer, Integer> portWeightMap = new ConcurrentHashMap<Integer, Integer>();
    /**
     * Written by getPortForTask and read by getCalcPort to rotate to the next configured port.
     */
    private int currentPort = -1; // last using
    /**
     * When true, refreshes prune weights to the currently known lists, no launch IP is returned,
     * and no backup-list retry happens.
     */
    private volatile boolean forbidLocalIp = false; // 禁止使用本地ip列表
    /**
     * Incremented on each refresh; every batch captures its value and aborts as soon as this field
     * moves on.
     */
    private volatile long currentWeightTicket = 0L; // 权重计算ticket，当且仅当ticket与当前ticket一致时，才会继续执行，防止乱序发生
    private static final int WEIGHT_NORMAL = 100; // 普通权重

    private boolean listIsEmpty(List<String> ips) {
        return ips == null || ips.isEmpty();
    }

    private IPWeightManager() {
        weightCalcExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized on the class, so concurrent first calls create exactly one instance.
     */
    public static synchronized IPWeightManager getInstance() {
        if (instance == null) {
            instance = new IPWeightManager();
        }
        return instance;
    }

    public void setWeightChangeCallback(WeightChangeCallback callback) {
        this.weightChangeCallback = callback;
    }

    /**
     * Returns the live map, not a copy, so callers see later updates and can change entries.
     */
    public Map<String, Integer> getIpWeightMap() {
        return ipWeightMap;
    }

    public String getIPFrom() {
        return ipFrom;
    }

    /**
     * 判断该ip是不是优选ip
     */
    public boolean isPriorIp(String ip) {
        if (AkamaiManager.isAkamaiIP(ip)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Throws on a null or empty list. Each given IP starts at 100, except prior IPs with their
     * feature switch on, which start at 3105 so they win getIPByWeight before any test runs.
     * Entries for other IPs are left as they are. Port weights are seeded here too; without this,
     * getCalcPort has no usable port and falls back to rotation.
     */
    public void init(List<String> originList) {
        if (originList == null || originList.isEmpty()) {
            throw new RuntimeException("origin List must not EMPTY");
        }
        for (String ip : originList) {
            if (AkamaiManager.isAkamaiEnable() && AkamaiManager.isAkamaiIP(ip)) {
                ipWeightMap.put(ip, DEFAULT_CONNECT_TEST_TIMEOUT + WEIGHT_AVAILABLE);
            } else {
                ipWeightMap.put(ip, WEIGHT_NORMAL);
            }
        }
        this.ipFrom = "server_iplist";
        // 初始化端口信息
        this.initPortWeight();
    }

    private int getCalcPort() {
        try {
            /**
             * 以 port 可用端口为参考
             */
            int hightWeightPort = -1;
            if (portWeightMap != null && !portWeightMap.isEmpty()) {
                for (Map.Entry<Integer, Integer> entry : portWeightMap.entrySet()) {
                    // ConcurrentHashMap has no fixed iteration order, so with several usable ports
                    // the one kept is whichever comes last in iteration, not the numerically
                    // largest.
                    if (entry.getValue() >= PORT_WEIGHT_HIGH) {// 只选取一个最后一个可用的最大端口
                        hightWeightPort = entry.getKey();
                    }
                }
            }
            // 如果最高权重可用端口不包含在当前的 async list port 里面,则取list 默认端口
            List<Integer> portList = CommConfig.getInstance().asyncSocketPorts;
            if (hightWeightPort > 0 && portList != null && portList.contains(hightWeightPort)) {
                return hightWeightPort;
            }
            // Rotation example: with ports [443, 8080], a currentPort of 443 gives 8080, and 8080
            // wraps back to 443. An unknown currentPort, such as the initial -1, gives the first
            // port.
            int currentIndex = portList.indexOf(currentPort);
            if (currentIndex == -1) { // return default port
                return portList.get(0);
            } else {
                int nextIndex = (currentIndex + 1) % portList.size();
                return portList.get(nextIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 初始化端口权重
     */
    private void initPortWeight() {
        // Every configured port starts usable (1). Calling this again resets all of them to 1, and
        // a null or empty list leaves the map as it was.
        try {
            List<Integer> portList = CommConfig.getInstance().asyncSocketPorts;
            if (portList != null && portList.size() > 0) {
                for (Integer port : portList) {
                    portWeightMap.put(port, PORT_WEIGHT_HIGH);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A success marks the port usable and any other result marks it low. That includes
     * SERIALIZE_REQUEST_FAIL, which leaves the IP weight unchanged. Unknown ports and a null
     * result are ignored.
     */
    private void calcPortWeight(int port, TaskFailEnum taskFailEnum) {
        try {
            if (portWeightMap == null || portWeightMap.isEmpty() || taskFailEnum == null) {
                return;
            }
            if (!portWeightMap.containsKey(port)) {
                return;
            }
            if (taskFailEnum == TaskFailEnum.NO_FAIL) {
                portWeightMap.put(port, PORT_WEIGHT_HIGH);
            } else {
                portWeightMap.put(port, PORT_WEIGHT_LOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reporting is opt-in: only a config JSON holding ipTestDisConnectReport set to true enables
     * it. A missing provider, config or key, or any exception, gives false.
     */
    private boolean connectionLogEnable() {
        try {
            if (CommConfig.getInstance().getSOTPSwitchProvider() == null
                    || CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON() == null) {
                return false;
            }
            final JSONObject config = CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON();
            if (config != null && config.has("ipTestDisConnectReport")) {
                return config.optBoolean("ipTestDisConnectReport", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends one monitor event per successful connect test, tagged with the socket hash code as
     * connection id, the fixed test port and the measured cost.
     */
    private void logSocketConnectStatus(String ip, Socket socket, long timeCost) {
        try {
            boolean connectionLogEnable = connectionLogEnable();
            if (!connectionLogEnable) {
                return;
            }
            final HashMap<String, String> connectionLogTags = new HashMap<String, String>();
            connectionLogTags.put("connectionID", socket != null ? socket.hashCode() + "" : "");
            connectionLogTags.put("serverIP", ip);
            connectionLogTags.put("serverPort", String.valueOf(DEFAULT_CONNECT_TEST_PORT));
            connectionLogTags.put("sendTaskCount", "0");
            connectionLogTags.put("connect_scene", "test");
            connectionLogTags.put("connectTimeCost", String.valueOf(timeCost));
            connectionLogTags.put("ip_from", this.ipFrom);
            CommLogUtil.logMonitor("o_connection_disconnect_ip_test", 0, connectionLogTags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the count of IPs with positive weight as the metric value and attaches every IP's
     * weight plus the list source.
     */
    private void recordWeightCompleted(boolean ipFromServerIp) {
        HashMap<String, String> map = new HashMap<>();
        int useableIp = 0;
        if (ipWeightMap != null) {
            for (Map.Entry<String, Integer> entry : ipWeightMap.entrySet()) {
                map.put(entry.getKey(), "" + entry.getValue());
                if (entry.getValue() > 0) {
                    useableIp++;
                }
            }
        }
        logAllIPAndWeightIfNeed();
        map.put("from", ipFromServerIp ? "server_iplist" : "full_iplist");
        UBTLogPrivateUtil.logMonitor("o_network_weight_complete", useableIp, map);
    }

    /**
     * Runs on the executor thread after a batch has been merged. An empty map also counts as
     * all-zero here. Rather than testing inline, it submits a new batch, which bumps the ticket
     * again.
     */
    private void refreshIpWithBackupListIfNeed() {
        if (forbidLocalIp) {
            return;
        }
        boolean weightLowerZero = true;
        Collection<Integer> collection = ipWeightMap.values();
        for (Integer weight : collection) {
            if (weight > 0) {
                weightLowerZero = false;
                break;
            }
        }
        if (weightLowerZero) {
            // 所有ip权重均无效，使用内置列表重新获取权重
            Set<String> backupList = getBackupIpList();
            if (backupList != null && !backupList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String s : backupList) {
                    sb.append(s);
                    sb.append(",");
                }
                HashMap<String, Object> extMap = new HashMap<>();
                extMap.put("iplist", backupList);
                UBTLogPrivateUtil.logMonitor("o_config_full_iplist", 1, extMap);
                CommLogUtil.e("IPStrategyV2", "refreshIpWithBackupListIfNeed" + sb.toString());
                // force = true keeps the checkAll early return from skipping this batch.
                // refreshAgainWithBackup = false stops a failing backup batch from retrying again,
                // and ipFromServerIp = false labels the result full_iplist.
                refreshIPWeightByConnect(new ArrayList<String>(backupList), Collections.<String>emptyList(), false, true, false, false);
            }
        }
    }

    private Set<String> getBackupIpList() {
        return CommConfig.backupIpList();
    }

    private void logAllIPAndWeightIfNeed() {
        if (CommLogUtil.isLogOpen()) {
            CommLogUtil.e("IPStrategyV2", "current weights:" + getCurrentWeightLogParams());
        }
    }

    /**
     * Keeps only IPs found in either list. If both lists are null or empty nothing is removed, so
     * an empty refresh never wipes the map here. Removing while iterating works because
     * ConcurrentHashMap iterators are weakly consistent. Example: map {A,B,C} with lists [A] and
     * [C] removes B.
     */
    private void offlineIPIfNeed(List<String> preferIP, List<String> extIP) {
        List<String> newList = new ArrayList<String>();
        if (preferIP != null) {
            newList.addAll(preferIP);
        }
        if (extIP != null) {
            newList.addAll(extIP);
        }
        if (newList.isEmpty()) {
            return;
        }
        logAllIPAndWeightIfNeed();
        for (String ip : ipWeightMap.keySet()) {
            if (ip == null) {
                continue;
            }
            if (!newList.contains(ip)) {
                ipWeightMap.remove(ip);
                CommLogUtil.e("IPStrategyV2-offline", "offline:" + ip);
            }
        }
        logAllIPAndWeightIfNeed();
    }

    /**
     * @param preferIPList 优先测试的ip列表
     * @param extIPList    额外维护的ip列表
     * @param checkAll     为true时交换两个列表，并按海外列表补全权重
     *                     refreshAgainWithBackup: 刷新完成后，如果所有ip的权重都是0，则使用内置ip再进行测试
     */
    public void refreshIPWeightByConnect(final List<String> preferIPList, final List<String> extIPList,
                                         boolean checkAll, boolean force, boolean refreshAgainWithBackup, boolean ipFromServerIp) {
        // With local IPs forbidden, weights are pruned first to the given lists and then to the
        // default global and oversea lists. An IP therefore survives only if it is in both unions.
        // If all four lists are empty, the map is cleared instead.
        if (forbidLocalIp) {
            if (listIsEmpty(preferIPList) && listIsEmpty(extIPList)
                    && listIsEmpty(IPListManager.getInstance().getDefaultGlobalTotalServerIPList())
                    && listIsEmpty(IPListManager.getInstance().getDefaultOverseaTotalServerIPList())) {
                // all ip list is empty, clear origin ip weight
                ipWeightMap.clear();
            } else {
                offlineIPIfNeed(preferIPList, extIPList);
                offlineIPIfNeed(IPListManager.getInstance().getDefaultGlobalTotalServerIPList(),
                        IPListManager.getInstance().getDefaultOverseaTotalServerIPList());
            }
        }
        // Without force, a checkAll request is dropped while useDefaultIPV2 is on. This happens
        // after the pruning above, so the pruning still takes effect.
        if (!force && CommConfig.useDefaultIPV2() && checkAll) {
            return;
        }
        if (CommLogUtil.isLogOpen()) {
            StringBuilder preferIPText = new StringBuilder();
            for (String ip : preferIPList) {
                preferIPText.append(ip + "==");
            }
            StringBuilder extIPText = new StringBuilder();
            for (String ip : extIPList) {
                extIPText.append(ip + "==");
            }
            CommLogUtil.e("IPStrategyV2",
                    "refreshIPWeightByConnect: preferIPList:" + preferIPText.toString() + ", extIPList:" + extIPText.toString() + ", checkAll:" + checkAll);
        }
        offlineIPIfNeed(preferIPList, extIPList);
        // Bumping the ticket before submitting makes any queued or running batch fail its next
        // checkTicket and discard its partial results.
        currentWeightTicket++;
        // With checkAll, the two lists swap roles and the batch is flagged oversea: extIPList is
        // connect-tested and the default oversea list fills the gaps. Otherwise preferIPList is
        // tested and the default global list fills the gaps.
        WeightCalcRunnable task = new WeightCalcRunnable(checkAll ? extIPList : preferIPList, checkAll ? preferIPList : extIPList,
                checkAll, currentWeightTicket, refreshAgainWithBackup, ipFromServerIp);
        weightCalcExecutor.submit(task);
        logAllIPAndWeightIfNeed();
    }

    /**
     * Builds a fresh weight table in ipWeightMapTmp, a plain HashMap used only by the executor
     * thread. The shared map is touched only after every test has passed the ticket check.
     */
    public class WeightCalcRunnable implements Runnable {
        final long ticket;
        final List<String> preferIPList;
        final List<String> extIPList;
        final boolean oversea;
        final boolean enableRefreshAgainWithBackup;
        private boolean ipFromServerIp;

        private Map<String, Integer> ipWeightMapTmp = new HashMap<String, Integer>();

        public WeightCalcRunnable(final List<String> preferIPList, final List<String> extIPList, boolean oversea, long ticket,
                                  boolean enableRefreshAgainWithBackup, boolean ipFromServerIp) {
            this.preferIPList = preferIPList;
            this.extIPList = extIPList;
            this.oversea = oversea;
            this.ticket = ticket;
            this.enableRefreshAgainWithBackup = enableRefreshAgainWithBackup;
            this.ipFromServerIp = ipFromServerIp;
        }

        /**
         * Throwing is how a stale batch stops: run catches the exception, so its temporary results
         * are never merged and no callback fires.
         */
        private void checkTicket() {
            if (ticket != currentWeightTicket) {
                CommLogUtil.e("IPStrategyV2", "checkTicket wrong");
                throw new IllegalArgumentException("current runnable ticket wrong, stop right now!");
            }
        }

        /**
         * Applies only to non-oversea batches with usePreferIPv6 on. An address containing ':'
         * that connected (weight > 0) is raised to 3105, above any measured weight (3100 for a 0
         * ms connect), so IPv6 wins getIPByWeight. Unreachable IPv6 addresses stay at 0.
         */
        private void resetInChinaIpV6Weight() {
            if (oversea == false && ipWeightMapTmp != null && !ipWeightMapTmp.isEmpty()) {
                Set<String> ips = ipWeightMapTmp.keySet();
                StringBuilder sb = new StringBuilder();
                for (String ip : ips) {
                    if (!TextUtils.isEmpty(ip) && ipWeightMapTmp.get(ip) > 0 && CommConfig.getInstance().usePreferIPv6()) {
                        if (ip.contains(":")) {// 判断是否是ipv6
                            ipWeightMapTmp.put(ip, DEFAULT_CONNECT_TEST_TIMEOUT + WEIGHT_AVAILABLE);
                            sb.append(ip);
                            sb.append(";");
                        }
                    }
                }
                if (sb.toString().length() > 0) {
                    CommLogUtil.e("IPStrategyV2", "preferIPv6, resetInChinaIpV6Weight:" + sb.toString());
                }
            }
        }

        @Override
        public void run() {
            try {
                checkTicket();
                for (String ip : preferIPList) {
                    checkTicket();
                    int weight = 0;
                    // Priority IPs skip the socket test and get a flat 100, so a quickly measured
                    // IP still outranks them (for example, 200 ms gives 2900).
                    if (IPListManager.getInstance().isPriorityIp(ip)) { // 优先ip
                        weight = WEIGHT_NORMAL;
                    } else {
                        weight = doConnectTest(ip);
                    }
                    ipWeightMapTmp.put(ip, weight);
                }
                // Default IPs not tested in this batch are added at weight 0. They stay in the map
                // after the merge below, but are picked only when no IP has a higher weight.
                List<String> addOnList = oversea ? IPListManager.getInstance().getDefaultOverseaTotalServerIPList() :
                        IPListManager.getInstance().getDefaultGlobalTotalServerIPList();
                if (addOnList != null && addOnList.size() > 0) {
                    for (String ip : addOnList) {
                        if (!ipWeightMapTmp.containsKey(ip)) {
                            ipWeightMapTmp.put(ip, WEIGHT_LOWEST);
                        }
                    }
                }
                // 对于国内环境，由于有ipv6的存在，所以我们需要在此处将ipv6地址权重进行提升
                resetInChinaIpV6Weight();
                if (ipWeightMapTmp != null && !ipWeightMapTmp.isEmpty()) {
                    // Merge example: old keys {A,B} and new table {B,C} give old-only {A}; after
                    // putAll and removeAll the map holds exactly B and C, with B's new weight.
                    Set<String> oldAllIPSet = new HashSet(ipWeightMap.keySet());
                    oldAllIPSet.removeAll(ipWeightMapTmp.keySet());
                    ipWeightMap.putAll(ipWeightMapTmp);
                    ipWeightMap.keySet().removeAll(oldAllIPSet);
                    ipFrom = ipFromServerIp ? "server_iplist" : "full_iplist";
                    ipWeightMapTmp.clear();
                    // The backup retry, the finished flag and the change callback happen only when
                    // this batch produced entries; recordWeightCompleted runs whenever the batch
                    // did not abort.
                    if(enableRefreshAgainWithBackup) {
                        refreshIpWithBackupListIfNeed();
                    }
                    notifyWeightCalcFinished();
                    notifyWeightChagne();
                }
                recordWeightCompleted(ipFromServerIp);
            } catch (Exception e) {
                e.printStackTrace();
                CommLogUtil.e("IPStrategyV2", "weight calc error:" + e.getMessage());
            }
        }
    }

    /**
     * 根据权重获取权重最高的ip，如果有权重相同的任选一个
     */
    public String getIPByWeight() {
        // Starting at -1 means even an all-zero map yields some IP, and only an empty map yields
        // "". Example: {A:2900, B:3105, C:3105} returns B or C at random.
        List<String> highWeightIpList = new ArrayList<String>();
        // 获取权重最高的IP的列表
        int highWeightValue = -1;
        logAllIPAndWeightIfNeed();
        for (Map.Entry<String, Integer> entry : ipWeightMap.entrySet()) {
            if (entry.getValue() > highWeightValue) {
                highWeightIpList.clear();
                highWeightValue = entry.getValue();
                highWeightIpList.add(entry.getKey());
            } else if (entry.getValue() == highWeightValue) {
                highWeightIpList.add(entry.getKey());
            }
        }
        if (highWeightIpList.size() > 0) {
            Random r = new Random();
            return highWeightIpList.get(r.nextInt(highWeightIpList.size()));
        } else {
            return "";
        }
    }

    /**
     * 更新当前 ip & port 权重
     */
    public void reportTaskResult(String ip, int port, TaskFailEnum taskFailEnum) {
        TimeZoneIPManager.INSTANCE().reportIPError(ip);
        // Port weight is updated before the IP lookup, so ports are recorded even for IPs this map
        // does not track.
        this.calcPortWeight(port, taskFailEnum);
        if (!ipWeightMap.containsKey(ip)) {
            return;
        }
        int currentWeight = ipWeightMap.get(ip);
        int newWeight = -1;
        if (taskFailEnum == TaskFailEnum.CONNECTION_FAIL) { // 连接失败，权重变为0
            newWeight = WEIGHT_LOWEST;
        } else if (taskFailEnum == TaskFailEnum.NO_FAIL) {
            // Success lifts only IPs at or below 5 (failed or degraded) to 105. A measured weight
            // such as 2900 is kept, so the latency ranking survives successes.
            if (currentWeight <= WEIGHT_NOT_VERY_GOD) {
                newWeight = WEIGHT_AVAILABLE;
            }
        } else if (taskFailEnum == TaskFailEnum.SERIALIZE_REQUEST_FAIL) {
            // 序列化失败不改变权重
        } else {
            // 其他任务失败，权重设为不是很好用
            newWeight = WEIGHT_NOT_VERY_GOD;
        }
        // -1 means the weight stays as it is; any other decided value fires the callback, even
        // when it equals the current weight.
        if (newWeight != -1) {
            notifyWeightChagne();
            ipWeightMap.put(ip, newWeight);
        }
        logAllIPAndWeightIfNeed();
    }

    /**
     * 连接测试，3000ms超时
     */
    public int doConnectTest(String ip) {
        // Blocks the calling thread for up to 3000 ms. Weight = 3000 - cost + 100, so a 250 ms
        // connect gives 2850. A negative cost (clock moved back) is treated as 3000, giving 100.
        // Prior IPs with their switch on get 3105 whatever the cost. Any exception, including a
        // timeout, yields 0 and skips the connect log.
        Socket socket = new Socket();
        int weight = 0;
        try {
            long startTime = System.currentTimeMillis();
            socket.connect(new InetSocketAddress(ip, DEFAULT_CONNECT_TEST_PORT), DEFAULT_CONNECT_TEST_TIMEOUT);
            long endTime = System.currentTimeMillis();
            long timeCost = endTime - startTime;
            if (timeCost < 0) {
                timeCost = DEFAULT_CONNECT_TEST_TIMEOUT;
            }
            weight = (int) (DEFAULT_CONNECT_TEST_TIMEOUT - timeCost) + WEIGHT_NORMAL;
            if (AkamaiManager.isAkamaiEnable() && AkamaiManager.isAkamaiIP(ip)) {
                weight = DEFAULT_CONNECT_TEST_TIMEOUT + WEIGHT_AVAILABLE;
            }
            // 打印日志
            logSocketConnectStatus(ip, socket, timeCost);
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            weight = WEIGHT_LOWEST;
            CommLogUtil.e("IPStrategyV2", "connection exception:" + e.getMessage());
        }
        return weight;
    }

    private void notifyWeightChagne() {
        if (weightChangeCallback != null) {
            weightChangeCallback.onWeightChange();
        }
    }

    private void notifyWeightCalcFinished() {
        ipweightCalcFinished = true;
    }

    public interface WeightChangeCallback {
        public void onWeightChange();
    }

    public String getIPForTask(Task task) {
        if (!ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            // Outside release packages, a non-empty stored mock IP takes precedence in every
            // environment.
            String mockTestIP = CTKVStorage.getInstance().getString("mock_ip_list_test", "iplist", "");
            if (!TextUtils.isEmpty(mockTestIP)) {
                return mockTestIP;
            }
        }
        if (Env.isProductEnv()) {
            String defaultServerIP = "";
            // The launch IP is used only until the first batch finishes and only while
            // useDefaultIPV2 is on. An empty result, as under forbidLocalIp, falls through to
            // getIPByWeight.
            if (!ipweightCalcFinished && CommConfig.useDefaultIPV2()) {
                defaultServerIP = getDefaultServerIP();
                CommLogUtil.e("SOTPConnection", "getDefaultServerIP:" + defaultServerIP + ";forbidLocalIp:" + forbidLocalIp);
            }
            if (!TextUtils.isEmpty(defaultServerIP)) {
                // Marks the source so getIPFrom and the connect-test logs show that a launch IP
                // was chosen.
                this.ipFrom = "launch_iplist";
                return defaultServerIP;
            }
            return getIPByWeight();
        } else if (Env.isBaolei()) {
            return CommConfig.getInstance().getSotpTestConfig().getSpecialIP(task != null ? task.getBusinessCode() : null);
        } else {
            return CommConfig.getInstance().getSotpTestConfig().getTestIP(task != null ? task.getBusinessCode() : null);
        }
    }

    public void setForbidLocalIp(boolean forbidLocalIp) {
        this.forbidLocalIp = forbidLocalIp;
    }

    /**
     * Only the production branch updates currentPort, so rotation in getCalcPort advances from the
     * last production choice.
     */
    public int getPortForTask(Task task) {
        if (Env.isProductEnv()) {
            currentPort = getCalcPort();
            return currentPort;
        } else if (Env.isBaolei()) {
            return CommConfig.getInstance().getSotpTestConfig().getSpecialPort(task != null ? task.getBusinessCode() : null);
        } else {
            return CommConfig.getInstance().getSotpTestConfig().getTestPort(task != null ? task.getBusinessCode() : null);
        }
    }

    /**
     * Produces entries like "ip:A, weight:100 | " in map iteration order.
     */
    public String getCurrentWeightLogParams() {
        StringBuilder builder = new StringBuilder();
        if (ipWeightMap != null) {
            for (Map.Entry<String, Integer> entry : ipWeightMap.entrySet()) {
                builder.append("ip:" + entry.getKey() + ", weight:" + entry.getValue() + " | ");
            }
        }
        return builder.toString();
    }

    /**
     * The network type is compared case-insensitively with WIFI. Outside the inland time zone,
     * both network types use the time-zone IP. Inside it, Wi-Fi and carrier networks get different
     * TimeZoneIPManager lookups.
     */
    public String getDefaultServerIP() {
        if (forbidLocalIp) {
            return "";
        }
        if (StringUtil.equalsIgnoreCase("WIFI", NetworkStateUtil.getNetworkTypeInfo())) {
            return CtripTime.isCurrentTimeZoneInChian() ? getInlandBootServerIPForWLAN() : getOverseaBootServerIPForTimeZone();
        } else {
            return CtripTime.isCurrentTimeZoneInChian() ? getInlandBootServerIPForCarrier() : getOverseaBootServerIPForTimeZone();
        }
    }

    public String getOverseaBootServerIPForTimeZone() {
        return TimeZoneIPManager.INSTANCE().getIPByCurrentTimeZone();
    }

    public String getInlandBootServerIPForWLAN() {
        return TimeZoneIPManager.INSTANCE().getIPChinaTelecom();
    }

    public String getInlandBootServerIPForCarrier() {
        return TimeZoneIPManager.INSTANCE().getIPByCurrentCarrier();
    }

    /**
     * Replaces the whole map: every IP in the default oversea list starts at 0, and the given list
     * is ranked by position. Example with [X,Y,Z]: Z gets 105+3-2=106, Y gets 107 and X gets 108.
     * Because the loop runs backward, the first occurrence of a duplicate wins. A null list leaves
     * the map untouched.
     */
    private void resetOverseaListWeight(List<String> originIPList, List<String> overseaTotalIPList) {
        if (overseaTotalIPList != null) {
            HashMap<String, Integer> ipOverseaWeightMap = new HashMap<String, Integer>();
            // 海外默认列表中的ip权重先置为0
            List<String> overSeaAllList = IPListManager.getInstance().getDefaultOverseaTotalServerIPList();
            if (overSeaAllList != null) {
                for (String ip : overSeaAllList) {
                    ipOverseaWeightMap.put(ip, 0);
                }
            }
            // 按列表顺序设置权重，越靠前权重越高
            for (int i = overseaTotalIPList.size() - 1; i >= 0; i--) {
                ipOverseaWeightMap.put(overseaTotalIPList.get(i), WEIGHT_AVAILABLE + overseaTotalIPList.size() - i);
            }
            ipWeightMap.clear();
            ipWeightMap.putAll(ipOverseaWeightMap);
        }
    }
}
