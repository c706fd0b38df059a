/*
 * Keeps a pool of SOTP connections sized by the switch provider's connection count and hands each
 * task the least-loaded connected one. The constructor fills the pool and, when auto-connect is on
 * in the main process, starts a timer loop that refills it every two seconds while the app is in
 * the foreground. Every refill first drops BROKEN connections through recycleConnectionIfNeed,
 * then adds connections until the list reaches the configured count, logging an expansion event
 * when any were added. getConnection picks at random among CONNECTED connections tied for the
 * lowest performance weight and under a per-connection task cap; otherwise it may open one more
 * connection and return null. connectionList is copy-on-write, so loops iterate a snapshot and can
 * remove entries without throwing.
 */
package ctrip.business.sotp;

import android.text.TextUtils;

import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.util.ConnectionConfigUtils;
import ctrip.business.util.TimerHandler;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SOTPConnectionPool {

    /**
     * Shared by every pool instance; makeConnectionId pre-increments it, so the first id handed
     * out is "2".
     */
    private static volatile long CONNECTION_ID = 1L;
    private List<SOTPConnection> connectionList = new CopyOnWriteArrayList<>();
    private OnConnectivityChange onConnectivityChange;
    private Random random;
    /**
     * Default per-connection task cap in getConnection, used when the remote connection config is
     * absent or disabled.
     */
    private final int MAX_RUNNING_TASK_COUNT = 5;
    /**
     * Parts handed to new connections by getAvailableSpartPart.
     */
    private List<SOTPSpareParts> sotpSpareParts = new CopyOnWriteArrayList<>();

    /**
     * Set once in the constructor; logConnectionPoolExpansion reports the pool's age in seconds
     * from it.
     */
    private long poolStartTime; //持有开始时间

    public SOTPConnectionPool(OnConnectivityChange onConnectivityChange) {
        super();
        this.onConnectivityChange = onConnectivityChange;
        random = new Random();
        poolStartTime = System.currentTimeMillis();
        // Fill the pool first, then post the first check, which runs two seconds later.
        createConnectionsIfNeed();
        createConnectionsSchedule();
    }

    /**
     * 刷新链路，查看当前链路是否可用，保证后续链路需要发送Task时候，链路是可用的
     */
    public static void refreshConnections(SOTPConnectionPool connectionPool) {
        // Static entry used by the timer runnable to refill the given pool.
        connectionPool.createConnectionsIfNeed();
    }

    /**
     * 新增链路
     */
    private SOTPConnection addNewConnection(String specificIP) {
        // specificIP is null for routine refills and the task's requested IP when getConnection
        // opens a connection on demand.
        SOTPConnection connection = new SOTPConnection(makeConnectionId(), onConnectivityChange, getAvailableSpartPart(),
                IPStrategyDispatcher.getDefaultServerIPStrategy(), specificIP);
        // Added before its connect attempt resolves; if it ends up BROKEN, the next
        // recycleConnectionIfNeed removes it.
        this.connectionList.add(connection);
        return connection;
    }


    /**
     * 延时循环检查链路
     */
    public static void rescheduleConnectionCheck(SOTPConnectionPool connectionPool) {
        // Static entry that posts the next timer check for the given pool.
        connectionPool.createConnectionsSchedule();
    }

    /**
     * 是否允许记录链路池扩容
     */
    private boolean connectionPoolLogEnable() {
        // Defaults to true; only a config JSON that contains the key can turn it off, and any
        // exception while reading it keeps true.
        boolean connectionPoolLogEnable = true;
        try {
            //有配置优先使用配置的
            if (CommConfig.getInstance().getSOTPSwitchProvider() != null
                    && CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON() != null) {
                JSONObject jsonObject = CommConfig.getInstance().getSOTPSwitchProvider().getCommunicationConfigJSON();
                if (jsonObject != null && jsonObject.has("connectionPoolExpansionReport")) {
                    connectionPoolLogEnable = jsonObject.optBoolean("connectionPoolExpansionReport", true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return connectionPoolLogEnable;
    }

    /**
     * 创建链路
     */
    private void createConnectionsIfNeed() {
        // The provider is read directly here; the result is clamped below before use.
        int count = CommConfig.getInstance().getSOTPSwitchProvider().getAsyncConnectionCount();
        //数量限制，排查异常值
        if (count < 0 || count > 10) {
            // Values outside 0..10 fall back to one connection, e.g. a configured 12 becomes 1,
            // not 10; a configured 0 leaves the pool empty.
            count = 1;
        }
        boolean isAdd = false;
        // Recycling first keeps BROKEN connections from counting toward the target size.
        recycleConnectionIfNeed();
        // Example: count 3 and one live connection left after recycling gives needCount 2, so two
        // connections are added.
        int needCount = count - connectionList.size();
        if (needCount > 0) {
            isAdd = true;
            while (needCount-- > 0) {
                addNewConnection(null);
            }
        }
        // The scene is always "Schedule" here, also when reached through getAvailableConnections.
        if (isAdd) {
            //记录链路池
            logConnectionPoolExpansion("Schedule");
        }
    }


    /**
     * 链路定时检查建立任务
     */
    private void createConnectionsSchedule() {
        //是否允许自动链接
        boolean autoConnect = CommConfig.getInstance().getSOTPSwitchProvider() != null && CommConfig.getInstance().getSOTPSwitchProvider().autoConnectEnable();
        // With auto-connect off, or a null provider, nothing is posted, so the loop stops; the
        // check repeats on every tick, so turning the switch off ends the loop at the next run.
        if (!autoConnect) {
            return;
        }
        boolean isMainProcess = AppInfoUtil.isMainProcess(FoundationContextHolder.getContext());
        // Only the main process runs the periodic check.
        if (!isMainProcess) {
            return;
        }
        // The runnable always re-posts itself, so the check repeats every 2000 ms; in the
        // background it skips the refill but keeps the loop going.
        TimerHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommLogUtil.e(SOTPExecutor.TAG, "createConnectionsSchedule");
                if (FoundationContextHolder.isAppOnForeground()) {
                    CommLogUtil.e(SOTPExecutor.TAG, "应用在前台, 检查链路");
                    refreshConnections(SOTPConnectionPool.this);
                } else {
                    CommLogUtil.e(SOTPExecutor.TAG, "应用退出到后台, 不需要检查链路");
                }
                rescheduleConnectionCheck(SOTPConnectionPool.this);
            }
        }, 2000);
    }

    /**
     * 获取一个零件，看看这个零件当前是否可用，如果不可用则重新new一个
     */
    private SOTPSpareParts getAvailableSpartPart() {
        // Returns the first part whose avaliable() is true, or a new one if none is; the returned
        // part is appended to sotpSpareParts either way.
        SOTPSpareParts spareParts = null;
        Iterator<SOTPSpareParts> iterator = sotpSpareParts.iterator();
        while (iterator.hasNext()) {
            SOTPSpareParts candidate = iterator.next();
            if (candidate.avaliable()) {
                spareParts = candidate;
                break;
            }
        }
        if (spareParts == null) {
            spareParts = new SOTPSpareParts();
        }
        sotpSpareParts.add(spareParts);
        return spareParts;
    }

    /**
     * 当前可使用的链路数
     */
    private int getCurrentAvailableConnectionCount() {
        // Counts CONNECTED and CONNECTING only; HEATBEATING and BROKEN connections and null
        // entries are not counted. getConnection compares this number with the expansion limit.
        int count = 0;
        try {
            for (SOTPConnection connection : connectionList) {
                if (connection == null) {
                    continue;
                }
                SOTPConnection.ConnectionStatus currentStatus = connection.connectionStatus;
                if (currentStatus == SOTPConnection.ConnectionStatus.CONNECTED
                        || currentStatus == SOTPConnection.ConnectionStatus.CONNECTING) {
                    count++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * 记录链接池扩容情况
     */
    private void logConnectionPoolExpansion(String connect_scene) {
        // Any exception is caught and printed, so logging never breaks the refill or request paths
        // that call it.
        try {
            if (!connectionPoolLogEnable()) {
                return;
            }

            HashMap<String, String> extention = new HashMap<>();

            //链接池存活时间
            float aliveTime = -1f;
            // Age in seconds, e.g. 4500 ms after construction gives 4.5.
            if (poolStartTime != -1L) {
                aliveTime = (System.currentTimeMillis() - poolStartTime) / 1000f;
            }
            int totalCount = 0;
            int connected = 0;
            int connecting = 0;
            int broken = 0;
            int heatBeating = 0;

            SOTPConnection connection = null;
            Iterator<SOTPConnection> iterator = connectionList.iterator();

            while (iterator.hasNext()) {

                connection = iterator.next();

                if (connection == null) {
                    continue;
                }

                totalCount++;

                // Statuses other than these four add only to totalCount.
                switch (connection.connectionStatus) {
                    case CONNECTED:
                        connected++;
                        break;
                    case CONNECTING:
                        connecting++;
                        break;
                    case BROKEN:
                        broken++;
                        break;
                    case HEATBEATING:
                        heatBeating++;
                        break;
                    default:
                        break;
                }
            }

            // listSize includes null entries, while totalCount skips them.
            int listSize = connectionList.size();

            extention.put("broken_count", String.valueOf(broken));
            extention.put("connected_count", String.valueOf(connected));
            extention.put("connecting_count", String.valueOf(connecting));
            extention.put("heatbeating_count", String.valueOf(heatBeating));
            extention.put("aliveTime", aliveTime + "");
            extention.put("connect_scene", connect_scene);
            extention.put("connect_poolHashcode", String.valueOf(this.hashCode()));
            // The listener is cast to SOTPExecutor; any other listener type throws, the catch
            // swallows it, and no event is logged.
            extention.put("pendingTaskCount", ((SOTPExecutor) onConnectivityChange).getPendingTaskSize() + "");

            //additional
            extention.put("totalCount", String.valueOf(totalCount));
            extention.put("listSize", String.valueOf(listSize));

            // totalCount is the reported value; the map carries the breakdown.
            CommLogUtil.logMonitor("o_connection_pool_expansion", totalCount, extention);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 创建链路ID，自增
     */
    private static String makeConnectionId() {
        // Pre-increment, so each call returns the next number as a string.
        return "" + (++CONNECTION_ID);
    }


    /**
     * Returns the live pool list, not a copy, after dropping broken connections and topping up
     * when below the configured count.
     */
    public List<SOTPConnection> getAvailableConnections() {
        //1.排除链路不可用的记录
        recycleConnectionIfNeed();
        //2.根据连接池数量尝试新增连接
        int count = CommConfig.getInstance().getSOTPSwitchProvider().getAsyncConnectionCount();
        // Compares against the unclamped value: with 12 configured and one connection,
        // createConnectionsIfNeed is still called, clamps to 1 and adds nothing.
        if (connectionList.size() < count) {
            createConnectionsIfNeed();
        }
        return connectionList;
    }

    /**
     * Returns a ready connection, or null when the task must keep waiting in the executor's
     * pending list; a non-empty ip limits the choice to connections on that IP.
     */
    public SOTPConnection getConnection(String ip) {
        List<SOTPConnection> spareConnections = new ArrayList<>();
        List<SOTPConnection> connectionList = getAvailableConnections();
        StringBuilder stringBuilder = new StringBuilder();
        boolean haveConnectingConnection = false;
        double minWeight = -1;
        // The cap comes from the connection config only when it is present and enabled.
        int maxTaskCountPerConnection = MAX_RUNNING_TASK_COUNT;
        SOTPConnectionConfigModel connectionConfigModel = ConnectionConfigUtils.getConnectionConfigModel();
        if (connectionConfigModel != null && connectionConfigModel.isEnable()) {
            int connectedCount = getCurrentAvailableConnectionCount();
            // Example: with limit 4 and four connections CONNECTED or CONNECTING, the pool counts
            // as full and the pool-full cap applies.
            if (connectedCount >= connectionConfigModel.getConnectionPoolExpansionLimit()) {
                //链接池满载后,上限控制
                maxTaskCountPerConnection = connectionConfigModel.getMaxNumberOfTaskAfterPoolFull();
            } else {
                //异步请求成功前提下,上限控制
                maxTaskCountPerConnection = connectionConfigModel.getMaxNumberOfTaskAfterSuccess();
            }
        }
        for (SOTPConnection connection : connectionList) {
            //指定ip建立连接
            if (!TextUtils.isEmpty(ip)) {
                // Matching is case-insensitive; connections on other IPs are skipped and are not
                // listed in the log text.
                if (!StringUtil.equalsIgnoreCase(connection.getIP(), ip)) {
                    continue;
                }
            }
            stringBuilder.append(connection + "\n");
            SOTPConnection.ConnectionStatus currentConnectionStatus = connection.connectionStatus;
            if (currentConnectionStatus == SOTPConnection.ConnectionStatus.CONNECTED) {
                if (connection.getRunningTasksCount() < maxTaskCountPerConnection) {
                    // -1 marks "no weight seen yet"; lower weight wins. Example: weights 3, 1, 1
                    // end with minWeight 1 and two candidates.
                    if (minWeight == -1 || connection.getCurrentPerformanceWeight() < minWeight) {
                        minWeight = connection.getCurrentPerformanceWeight();
                        // A weight of Integer.MAX_VALUE still sets minWeight but never becomes a
                        // candidate; a later connection with a lower weight replaces it.
                        if (minWeight != Integer.MAX_VALUE) {
                            spareConnections.clear();
                            spareConnections.add(connection);
                        }
                    } else if (connection.getCurrentPerformanceWeight() == minWeight) {
                        if (minWeight != Integer.MAX_VALUE) {
                            spareConnections.add(connection);
                        }
                    }
                }
            } else if (currentConnectionStatus == SOTPConnection.ConnectionStatus.CONNECTING) {
                // A connection still connecting stops a new one from being created below, since
                // its connect callback will flush waiting tasks.
                haveConnectingConnection = true;
            }
        }

        if (!spareConnections.isEmpty()) {
            // A random pick among equal-weight candidates spreads tasks across them.
            int whichConnection = random.nextInt(spareConnections.size());
            return spareConnections.get(whichConnection);
        } else {
            if (!haveConnectingConnection) {
                //创建连接的时候，可能也会失败。
                //这里也要判断一下是否超限
                if (TextUtils.isEmpty(ip)
                        && connectionConfigModel != null
                        && connectionConfigModel.isEnable()) {
                    int connectionExpansionLimit = connectionConfigModel.getConnectionPoolExpansionLimit();
                    // Applies only to requests without a specific IP. The test is strict: with
                    // limit 4, exactly four live connections still allows one more, five returns
                    // null.
                    if (getCurrentAvailableConnectionCount() > connectionExpansionLimit) {
                        return null;
                    }
                }

                CommLogUtil.e(SOTPExecutor.TAG, "there are no useful connection，need create a new connection ，current all connections are：" + ip + ", " + stringBuilder.toString());
                // A new connection is opened but null is still returned; the task waits until
                // connectionConnected flushes the pending list.
                addNewConnection(ip);
                //记录链路池
                logConnectionPoolExpansion("Request");
            }
            return null;
        }
    }

    /**
     * 删除不能使用的链接
     */
    public void recycleConnectionIfNeed() {
        // Reset is tried before the BROKEN check, so a connection that resets is judged on its new
        // status; removal inside the loop is allowed by the copy-on-write list.
        for (SOTPConnection connection : connectionList) {
            //需要重置时尝试重连
            if (connection.checkResetConnection()) {
                connection.resetConnection();
            }
            if (connection.connectionStatus == SOTPConnection.ConnectionStatus.BROKEN) {
                connection.recycle();
                connectionList.remove(connection);
            }
        }
    }

    /**
     * 重置链路
     */
    public void resetConnections() {
        // Each connection's IP-prefer count is increased; connections whose IP is no longer
        // preferred, or that have been checked three or more times, stop their heartbeat and leave
        // the pool. The next refill replaces them.
        for (SOTPConnection connection : connectionList) {
            if (connection == null) {
                continue;
            }
            connection.increaseIPPreferCount();
            //当前不用链路不用重建
            if (!connection.isCurrentIPPrefer() || connection.ipPreferCheckCount >= 3) {
                connection.stopHeatBeatTimer();
                connectionList.remove(connection);
            } else {
                CommLogUtil.e(SOTPExecutor.TAG, "当前不需要链路不需要重建：" + connection.getIP());
            }
        }
    }

    /**
     * Callbacks from connections about link state; SOTPExecutor implements it.
     */
    public interface OnConnectivityChange {
        void connectionConnected();

        void connectionDisConnected();
    }


}
