/*
 * Manages one persistent socket link to the SOTP server. It picks an IP and port, connects with up
 * to three delayed retries, sends serialized task requests and heartbeat frames, and matches
 * incoming responses back to waiting tasks. Connects, request writes and heartbeat writes are
 * submitted to the scheduled executor taken from the spare parts, while a receiver object reads
 * the socket and calls back into onReceiveResponse or onNetworkFailed. Tasks are registered in
 * runningTasks under their serial number before sending and are removed when they finish by
 * response, by error, or when a network failure fails every remaining task. The status moves from
 * CONNECTING to CONNECTED after a connect or, for temporary IPs, after a heartbeat reply, and to
 * BROKEN on failures or a server close request; recycle detaches the link so later work is refused
 * or skipped.
 */
package ctrip.business.sotp;

import android.text.TextUtils;
import android.util.Log;

import ctrip.business.comm.AbstractConnection;
import ctrip.business.comm.AsyncConnection;
import ctrip.business.comm.CommConfig;
import ctrip.business.comm.CommLogUtil;
import ctrip.business.comm.CookieManager;
import ctrip.business.comm.Executors;
import ctrip.business.comm.NetworkFilter;
import ctrip.business.comm.ProcoltolHandle;
import ctrip.business.comm.ResponseDataBean;
import ctrip.business.comm.SocketFactory;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.heatbeat.HeatBeatData;
import ctrip.business.heatbeat.HeatBeatDataManager;
import ctrip.business.heatbeat.SOTPConnectionHeatBeatSender;
import ctrip.business.ipstrategyv2.AkamaiManager;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.business.ipstrategyv2.IPStrategyDispatcher;
import ctrip.business.util.ConnectionConfigUtils;
import ctrip.foundation.util.StringUtil;

import lombok.SneakyThrows;

import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Inherited fields such as socket, ip, port, lastUseTime and requestCount come from
 * AbstractConnection and are read and written both by executor tasks and by the heartbeat Timer
 * thread.
 */
public class SOTPConnection extends AbstractConnection {
    private static final String tag = "SOTPConnection";
    private final String connectionId; // 链路名称
    /**
     * Pool callback told when the link becomes connected or disconnected; recycle clears it, so
     * every use checks for null first.
     */
    private SOTPConnectionPool.OnConnectivityChange connectivityChange;
    /**
     * Supplies the server IP and port, receives connect failure reports, and is queried by
     * isCurrentIPPrefer.
     */
    private IPStrategyDispatcher.ServerIPStrategy serverIPStrategy;
    /**
     * Created lazily by headBeatHandle with this connection; its latestHeatBeatSuccess decides
     * whether a heartbeat reply marks the link connected.
     */
    public SOTPConnectionHeatBeatSender sotpConnectionHeatBeatSender;
    // 任务请求与响应之间的key
    private final ConcurrentHashMap<String, Task> runningTasks = new ConcurrentHashMap<String, Task>();
    /**
     * 链路状态定义：链路断开，已建立链接，链接中，心跳检测中
     */
    public enum ConnectionStatus {
        BROKEN,//链路断开
        CONNECTED,//已建立链接
        CONNECTING,//链接中
        /**
         * On its next due tick, the heartbeat timer turns a temporary-IP connection in this state
         * into BROKEN.
         */
        HEATBEATING//心跳检测中
    }

    /**
     * Starts as CONNECTING and is set again by doConnect before each connect round; apart from
     * setConnectionStatus, only handleConnected moves it to CONNECTED.
     */
    ConnectionStatus connectionStatus = ConnectionStatus.CONNECTING;
    /**
     * Provides the executor used for all socket work; installed in the constructor, then
     * uninstalled and nulled by recycle.
     */
    private SOTPSpareParts spareParts;
    private SOTPConnectionReceiver dataReceiver;
    /**
     * Created by the first headBeatHandle call and cancelled by stopHeatBeatTimer.
     */
    private Timer heatBeatTimer;
    /**
     * AKAMAIM or NORMAL depending on the connected IP; copied onto each task.
     */
    private AsyncConnection.ConnectionType connectionType;
    /**
     * Read from NetworkFilter right after socket creation and copied to each task through
     * setForceUseCellular.
     */
    private boolean isBindToMobileData = false; // 此Connection是否绑定手机流量
    /**
     * When non-empty, connect uses this IP instead of asking the strategy and logs the source as
     * specifiedIp.
     */
    private String specificIP;
    /**
     * Origin label of the current IP, copied onto each task and into disconnect logs.
     */
    private String ipFrom = "";
    /**
     * Set by temporaryIpHandle; while true, a successful send does not start the receiver, because
     * the heartbeat timer starts it instead.
     */
    private boolean connectionIsTemporaryIp = false;
    /**
     * Stays -1 until handleConnected runs; every alive-time calculation reports -1 in that case.
     */
    private long socketStartTime = -1; // channel 建立成功的时间 单位是毫秒
    /**
     * Null after recycle; every method here that schedules work checks it first.
     */
    private ScheduledThreadPoolExecutor sendRequestQueue = null;
    /**
     * Incremented when a task is enqueued, before it is actually written; compared with the
     * configured task limit in checkResetConnection.
     */
    long sendRequestCount = 0;

    /**
     * Retry counter for connect. doConnect and handleConnected reset it, and each delayed retry
     * increments it. Retries stop once it reaches 3, so one round makes at most four attempts.
     */
    private int reConnectCount = 0;

    // 最后几个任务的耗时
    ConcurrentLinkedQueue<Double> recentTaskIntervals;

    // 被建议最优ip检测的次数
    int ipPreferCheckCount = 0;

    /**
     * Wires the collaborators, installs the spare parts to obtain the executor, then queues the
     * first connect. The constructor returns before the socket exists, so callers see CONNECTING
     * until the queued connect completes.
     */
    public SOTPConnection(String connectionId,
                          SOTPConnectionPool.OnConnectivityChange connectivityChangeIn,
                          SOTPSpareParts spareParts,
                          IPStrategyDispatcher.ServerIPStrategy serverIPStrategy,
                          String optionalIp) {
        CommLogUtil.e(tag, "create connection：" + connectionId);
        this.connectivityChange = connectivityChangeIn;
        this.serverIPStrategy = serverIPStrategy;
        lastUseTime = System.currentTimeMillis();
        this.connectionId = connectionId;
        this.spareParts = spareParts;
        this.specificIP = optionalIp;
        this.recentTaskIntervals = new ConcurrentLinkedQueue<Double>();
        // The executor is read only after install, and doConnect does nothing if it is still null.
        this.spareParts.install();
        this.sendRequestQueue = this.spareParts.sendRequestQueue;
        this.dataReceiver = new SOTPConnectionReceiver();
        // Receiver errors carry no task, so onNetworkFailed fails every task still registered,
        // provided the socket passed in is non-null.
        this.dataReceiver.setReadResponseCallback(new SOTPConnectionReceiver.ReadResponseCallback() {

            @Override
            public void onResponse(byte[] responseBody, Socket socket, int returnSize, long cost_time) {
                onReceiveResponse(responseBody, socket, returnSize, cost_time);
            }

            @Override
            public void onError(Socket socket, TaskFailEnum taskFailEnum, Exception e) {
                onNetworkFailed(socket, null, taskFailEnum, e);
            }
        });
        // 建立连接
        doConnect();
    }

    // 记录最近任务的耗时（总耗时减去网关耗时）
    private void addToTaskIntervals(Task currentTask) {
        // The interval is in seconds: client round trip minus the server-reported gateway time.
        // For example, a task started 1200 ms ago with gateway time "0.3" gives 1.2 - 0.3 = 0.9.
        // Tasks without a start time are skipped, and a missing or unparsable gateway time lands
        // in the catch, so nothing is recorded.
        try {
            if (0 != currentTask.getStartTimeMills()) {
                double interval = (System.currentTimeMillis() - currentTask.getStartTimeMills()) / 1000.0f -
                        Double.parseDouble(currentTask.getResponseDataBean().getGatewayTime());

                // Drops the oldest entry first so the queue holds the last five intervals, which
                // getLastNTaskCostTime averages.
                if (recentTaskIntervals.size() == 5) {// 最多保存5个
                    recentTaskIntervals.poll();
                }
                recentTaskIntervals.offer(interval);
            }
        } catch (Exception e) {
            CommLogUtil.e(tag, "error when addToTaskIntervals:" + e.getMessage());
        }
    }

    /**
     * Matches a decoded response to its task by message number, fills and finishes the task, then
     * honours a server close request; a response with no matching task only produces a monitoring
     * event.
     */
    private void buildResponse(ResponseDataBean receiveResponseBean, byte[] response, Socket socket, int returnSize, long cost_time) {
        boolean hasResponsePackage = false;
        boolean hasClosed = false;
        // Placeholder used in the unmatched-response log when the bean is null.
        String serialNumber = "EMPTY";
        Map<String, String> logMap = new HashMap<>();
        if (null != receiveResponseBean) {
            serialNumber = receiveResponseBean.getMessageNumber(); // 得到流水号
            logMap.put("gatewayTime", receiveResponseBean.getGatewayTime());
            logMap.put("businessCode", receiveResponseBean.getServiceCode());
            logMap.put("receiveCostTime", cost_time + "");
            logMap.put("responseSize", (response == null ? 0 : response.length) + "");

            if (null != serialNumber) {
                // Lookup only; finishTask removes the entry, so a duplicate response for the same
                // serial number finds nothing and is logged as unmatched.
                Task currentTask = runningTasks.get(serialNumber);

                if (null != currentTask) {
                    hasResponsePackage = true;

                    // 更新SOTPServer的Cookies
                    updateSOTPServerCookies(receiveResponseBean, currentTask);

                    currentTask.testSteps.add("13");// Receive response
                    try {
                        currentTask.setResponseLength(returnSize);
                        currentTask.setResponseData(response);

                        // Any exception while filling the task becomes BUILD_RESPONSE_DATA_FAIL,
                        // and the task is still finished, so it does not stay in runningTasks.
                        currentTask.buildResponse(receiveResponseBean);
                        // Receive time is measured from the send end recorded in sendRequest's
                        // finally block.
                        currentTask.setReceiveTime(System.currentTimeMillis() - currentTask.getSendEndTime());
                        currentTask.setResponseWaitTime(System.currentTimeMillis());

                        // 收包成功
                        addToTaskIntervals(currentTask);

                        // 任务结束
                        currentTask.setLog(String.format("%s|code:%s", currentTask.getLog(), currentTask.getFailTypeCode()));
                        finishTask(currentTask);

                    } catch (Exception e) {
                        e.printStackTrace();
                        currentTask.setFailType(TaskFailEnum.BUILD_RESPONSE_DATA_FAIL);
                        currentTask.setException(e);
                        // 任务收包错误
                        finishTask(currentTask);
                    }
                }
                // Checked whenever a serial number is present, matched or not; a close request
                // marks this link BROKEN but does not close the socket here.
                hasClosed = serverCloseConnection(receiveResponseBean);
            }
        }
        // 只有没有任务的时候才进行通知
        if (!hasResponsePackage) {
            // Alive time stays -1 when there is no socket or the link never finished connecting.
            float alive_time = -1;
            if (socket != null) {
                logMap.put("connectionID", socket.hashCode() + "");
                if (socketStartTime != -1) {
                    alive_time = (System.currentTimeMillis() - socketStartTime) / 1000.0f;
                }
            }
            logMap.put("serialNumber", serialNumber);
            logMap.put("aliveTime", alive_time + "");
            logMap.put("type", "SOTPConnection");
            logMap.put("sotpConnectionClose", hasClosed ? "1" : "0");
            logMap.put("connectionStatus", connectionStatus.name());
            CommLogUtil.logMonitor("o_response_without_task", alive_time, logMap);
        }
    }

    /**
     * Reports whether the task was cancelled and records step 15 when it was; a null task throws
     * instead of returning.
     */
    private boolean checkTaskCancel(Task task) {
        if (task == null) {
            throw new NullPointerException("task is null!");
        }

        if (task.isCanceled()) {
            task.testSteps.add("15");//"TaskCheck Canceled"
            return true;
        }
        return false;
    }

    /**
     * Returns at once while the current socket is still open and connected, so repeated calls do
     * not create a second socket.
     */
    private void connect() {
        if (socket != null && !socket.isClosed() && socket.isConnected()) {
            return;
        }

        try {
            // A specified IP takes priority; the strategy is asked, and its source recorded, only
            // when that IP is empty.
            ip = specificIP;
            if (TextUtils.isEmpty(ip)) {
                ip = serverIPStrategy.getIPForTask(null, null);
                ipFrom = serverIPStrategy.getIpFrom();
            } else {
                ipFrom = "specifiedIp";
            }
            port = serverIPStrategy.getPortForTask(null, 0, 2);
            socket = SocketFactory.createSocketWithFilterNetwork(ip, port, null, ipFrom);
            // Captured after socket creation so tasks on this connection report whether the
            // network filter forced cellular use.
            isBindToMobileData = NetworkFilter.networkFilterIsOpen();

            // Temporary IPs are not marked connected here. Status stays CONNECTING until a
            // heartbeat reply passes latestHeatBeatSuccess, and the timer starts in temporary-IP
            // mode 50 ms later.
            if (temporaryIpHandle(ip)) {
                headBeatHandle(50, true);
            } else {
                // Refreshes the last use time so idle measurements start from the connect.
                updateLastUseTime(hashCode() + "_sockeconnect_" + ip);
                handleConnected();
                if (HeatBeatDataManager.heatBeatEnable()) {
                    headBeatHandle(50, false);
                }
            }
        } catch (Exception e) {
            // Every failed attempt is reported to the strategy with the IP and port that were
            // tried.
            serverIPStrategy.reportTaskResult(ip, port, TaskFailEnum.CONNECTION_FAIL);
            // Retries are spaced 500 ms apart. Starting from count 0 after doConnect, attempts run
            // at counts 0, 1, 2 and 3, and the failure at count 3 ends the round.
            if (reConnectCount < 3) {
                reConnectIfNeed();
            } else {
                SocketFactory.bindToCellularNetWork(true);
                // After the last retry, the link is marked BROKEN and the pool is notified; no
                // further retry is scheduled.
                connectionStatus = ConnectionStatus.BROKEN;
                if (connectivityChange != null) {
                    connectivityChange.connectionDisConnected();
                }
            }
        }
    }

    /**
     * Runs the connect round on the executor rather than the caller's thread and resets the retry
     * count, so each round gets its own retries; does nothing when the executor is null.
     */
    private void doConnect() {
        if (sendRequestQueue != null) {
            sendRequestQueue.submit(new Runnable() {
                @Override
                public void run() {
                    reConnectCount = 0;
                    connectionStatus = ConnectionStatus.CONNECTING;
                    connect();
                }
            });
        }
    }

    /**
     * Marks the link usable: records the connection type and start time, clears the retry count
     * and notifies the pool. It runs after a normal connect and after every matching heartbeat
     * reply, so it can run more than once per socket and restart socketStartTime each time.
     */
    private void handleConnected() {
        if (AkamaiManager.isAkamaiIP(ip)) {
            connectionType = AsyncConnection.ConnectionType.AKAMAIM;
        } else {
            connectionType = AsyncConnection.ConnectionType.NORMAL;
        }
        socketStartTime = System.currentTimeMillis();
        CommLogUtil.e(tag, "create socket:" + (socket == null ? "Error, socket is null" : handleSocketLog(socket)));
        reConnectCount = 0;
        connectionStatus = ConnectionStatus.CONNECTED;
        if (connectivityChange != null) {
            connectivityChange.connectionConnected();
        }
    }

    /**
     * Gives full socket details only when logging is open; otherwise returns just the hash code,
     * which is also used as the connection id elsewhere.
     */
    private String handleSocketLog(Socket socket) {
        if (socket == null) {
            return "";
        }
        return CommLogUtil.isLogOpen() ? socket.toString() : String.valueOf(socket.hashCode());
    }

    /**
     * Sets up heartbeats. The sender is created once, and the timer only if none exists, so the
     * mode flag and delay of the first call stay in force until stopHeatBeatTimer. The timer first
     * fires after the given delay, then every 5000 ms.
     */
    private void headBeatHandle(long time, final boolean fromTemporaryIpCheck) {
        if (sotpConnectionHeatBeatSender == null) {
            sotpConnectionHeatBeatSender = new SOTPConnectionHeatBeatSender(this, new SOTPConnectionHeatBeatSender.HeatBeatCallBack() {
                @Override
                public void onExceedMaxCount() {
                }

                @Override
                public void onBackGroundLongTime() {
                }

                @Override
                public void onTimeOut() {
                }
            });
        }
        if (heatBeatTimer == null) {
            TimerTask heatBeatTask = new TimerTask() {
                public void run() {
                    // A tick does nothing unless the link has been idle for at least the heartbeat
                    // interval, so busy links send no heartbeats.
                    if (needSendHeatBeat()) {
                        if (fromTemporaryIpCheck) {
                            // A temporary-IP link still CONNECTING sends a heartbeat and starts
                            // the receiver itself, since sends on such links never start it.
                            if (connectionStatus == ConnectionStatus.CONNECTING && null != sotpConnectionHeatBeatSender) {
                                sotpConnectionHeatBeatSender.sendHeatBeat();
                                dataReceiver.startReceiveIfNeed(socket);
                            } else if (connectionStatus == ConnectionStatus.HEATBEATING) {
                                connectionStatus = ConnectionStatus.BROKEN;
                                if (null != connectivityChange) {
                                    connectivityChange.connectionDisConnected();
                                }
                            } else if (connectionStatus == ConnectionStatus.CONNECTED && HeatBeatDataManager.heatBeatEnable()) { // 普通链路的心跳检测逻辑
                                if (sotpConnectionHeatBeatSender != null) {
                                    sotpConnectionHeatBeatSender.sendHeatBeat();
                                }
                            }
                        } else {
                            // Normal mode is started by connect only when heartbeats are enabled,
                            // so the tick sends without checking again.
                            if (sotpConnectionHeatBeatSender != null) {
                                sotpConnectionHeatBeatSender.sendHeatBeat();
                            }
                        }
                    }

                }
            };
            // java.util.Timer runs the task on its own thread, separate from the executor.
            heatBeatTimer = new Timer("HeatBeatTimer");
            heatBeatTimer.schedule(heatBeatTask, time, 5000L);
        }
    }

    /**
     * Classifies a send failure: a SocketException, or a message containing "Socket is closed",
     * counts as EXCEPTION_DISCONNECT, and anything else as SEND_DATA_FAIL. Both go through
     * onNetworkFailed, which closes the socket.
     */
    private void handleOtherException(Socket socket, Task currentTask, Exception exception) {
        TaskFailEnum failEnum = TaskFailEnum.SEND_DATA_FAIL;
        if (exception != null && ((exception instanceof SocketException) ||
                (exception.getMessage() != null && exception.getMessage().contains("Socket is closed")))) {
            failEnum = TaskFailEnum.EXCEPTION_DISCONNECT;
        }
        onNetworkFailed(socket, currentTask, failEnum, exception);
    }

    /**
     * Routes each frame from the receiver by its size: a 6-byte body is treated as a heartbeat
     * reply, and anything else is decoded as a SOTP response. Any exception, including a decode
     * failure, is logged as o_build_response_error and does not reach the receiver; a task whose
     * response failed to decode is not finished here.
     */
    private void onReceiveResponse(byte[] responseBody, Socket socket, int returnSize, long time) {
        CommLogUtil.e(tag, "onReceiveResponse:" + returnSize + "," + time);
        try {
            if (returnSize == 6) {
                // 通知心跳发送管理器心跳信息
                HeatBeatData heatBeatData = HeatBeatDataManager.parseHeatBeatData(responseBody);
                if (heatBeatData != null) {
                    updateLastUseTime(hashCode() + "_receiveHeatBeatData_" + ip);
                    CommLogUtil.d(tag, "receive heart package：" + heatBeatData.heatBeatId + " socket: " + socket);
                    if (CommConfig.connectionPingPongLog) {
                        Map<String, String> tagMap = new HashMap<>();
                        float alive_time = socketStartTime == -1 ? -1 : (System.currentTimeMillis() - socketStartTime) / 1000.0f;
                        tagMap.put("connectionID", socket == null ? "" : socket.hashCode() + "");
                        tagMap.put("sequence", heatBeatData.heatBeatId + "");
                        CommLogUtil.logMonitor("o_connection_pong", alive_time, tagMap);
                    }
                    // Only a reply to the latest heartbeat marks the link connected again; any
                    // parsed reply still refreshes the last use time.
                    if (null != sotpConnectionHeatBeatSender && sotpConnectionHeatBeatSender.latestHeatBeatSuccess(heatBeatData.heatBeatId)) {
                        handleConnected();
                    }
                } else {
                    CommLogUtil.e(tag, "receive heart package fail：" + heatBeatData.heatBeatId);
                }
            } else {
                ResponseDataBean receiveResponseBean = ProcoltolHandle.buileResponse(responseBody);
                buildResponse(receiveResponseBean, responseBody, socket, returnSize, time); // 收到响应包
                // Both the last use time and the last receive time move forward;
                // checkResetConnection uses them for its idle and silence checks.
                updateLastUseTime(hashCode() + "_receiveSOTPData_" + ip);
                lastReceiveResponseTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            Map<String, String> tagMap = new HashMap<>();
            float alive_time = -1;
            if (socket != null) {
                tagMap.put("connectionID", socket.hashCode() + "");
                tagMap.put("exception", e.getMessage());
                if (socketStartTime != -1) {
                    alive_time = (System.currentTimeMillis() - socketStartTime) / 1000.0f;
                }
            }
            tagMap.put("errorStacktrace", Log.getStackTraceString(e));
            CommLogUtil.logMonitor("o_build_response_error", alive_time, tagMap);
            e.printStackTrace();
            CommLogUtil.e(tag, "buildResponse Error:" + e.getMessage());
        }
    }

    /**
     * SneakyThrows lets checked I/O exceptions reach doServiceWithTaskAsync unchanged, where they
     * are classified.
     */
    @SneakyThrows
    private boolean sendRequest(Task currentTask) {
        // This first timestamp is stored as the send start; it is taken again after building, so
        // sendTime covers only the cancel check and the write.
        long startSendTime = System.currentTimeMillis();
        currentTask.setServerIpFrom(this.ipFrom);
        currentTask.setSendStartTime(startSendTime);
        boolean success = false;
        try {
            SOTPConnection connection = this;
            currentTask.setRequestCount(currentTask.getRequestCount() + 1);
            currentTask.testSteps.add("4");
            // The caller treats an SOTPException carrying SERIALIZE_REQUEST_FAIL from here as a
            // failure of this request only.
            Executors.buildRequest(currentTask);
            startSendTime = System.currentTimeMillis();
            // A cancelled task is finished here, but the method continues; the write below depends
            // only on isSuccess.
            if (checkTaskCancel(currentTask)) {
                finishTask(currentTask);
            }
            // Returns true only when the bytes were written and flushed; a missing socket or an
            // unsuccessful build returns false without an exception.
            if (currentTask.isSuccess()) {
                success = false;
                if (connection.socket != null) {
                    currentTask.setForceUseCellular(this.isBindToMobileData);
                    byte[] dataToWrite = currentTask.getRequestData();
                    OutputStream outputStream = connection.socket.getOutputStream();
                    outputStream.write(dataToWrite);
                    outputStream.flush();
                    currentTask.testSteps.add("11");// 发送请求结束
                    updateLastUseTime(hashCode() + "_sendRequest_" + ip);
                    success = true;
                    return success;
                }
                return success;
            }
            return success;
        } catch (Exception exception) {
            throw exception;
        } finally {
            // Runs on success, false return and exception alike, so buildResponse can always
            // measure receive time from the send end.
            currentTask.setSendEndTime(System.currentTimeMillis());
            currentTask.setSendTime(System.currentTimeMillis() - startSendTime);
            currentTask.setRequestWaitTime(System.currentTimeMillis());
        }
    }

    /**
     * Removes the task by serial number before completing it, so late responses for it are treated
     * as unmatched; a null task is ignored.
     */
    private void finishTask(Task currentTask) {
        if (currentTask == null) {
            return;
        }

        runningTasks.remove(currentTask.getSerialNumberString());
        if (this.socketStartTime != -1) {
            currentTask.setConnectAliveTime((System.currentTimeMillis() - this.socketStartTime) / 1000.0f);
        }
        currentTask.testSteps.add("14");// 任务结束
        currentTask.setFinish();
    }

    /**
     * A null fail type is recorded as NO_FAIL; every error path marks a socket exception before
     * finishing.
     */
    private void finishTaskWithError(Task currentTask, TaskFailEnum taskFailEnum, Exception exception) {
        if (currentTask == null) {
            return;
        }
        currentTask.setFailType(taskFailEnum == null ? TaskFailEnum.NO_FAIL : taskFailEnum);
        currentTask.setException(exception);
        currentTask.setSocketException(true);
        finishTask(currentTask);
    }

    /**
     * Schedules one more connect 500 ms later and counts it when it runs; does nothing once
     * recycle has cleared the executor.
     */
    private void reConnectIfNeed() {
        if (sendRequestQueue != null) {
            sendRequestQueue.schedule(new Runnable() {
                @Override
                public void run() {
                    reConnectCount = reConnectCount + 1;
                    connect();
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Cookies from a cancelled task's response are ignored; cookie errors are printed and never
     * fail the task.
     */
    private void updateSOTPServerCookies(ResponseDataBean responseDataBean, Task currentTask) {
        try {
            if ((null != responseDataBean && null != currentTask) && !currentTask.isCanceled()) {
                if (null != responseDataBean.getResponseHeadExtensionList()) {
                    CookieManager.getInstance().updateServerCookies(responseDataBean.getResponseHeadExtensionList());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the temporary-IP heartbeat option is on and the IP list marks this IP
     * temporary; with the option off, the flag is left as it was.
     */
    private boolean temporaryIpHandle(String ip) {
        if (!CommConfig.openTemporaryIPHeartBeat()) {
            return false;
        }
        connectionIsTemporaryIp = IPListManager.getInstance().isTemporaryIp(ip);
        if (connectionIsTemporaryIp) {
            return true;
        }
        return false;
    }

    /**
     * A header extension x-connection equal to "close" makes resetConnection mark this link
     * BROKEN; lookup errors are printed and count as no close.
     */
    private boolean serverCloseConnection(ResponseDataBean responseDataBean) {
        boolean hasServerClose = false;
        if (null != responseDataBean && null != responseDataBean.getResponseHeadExtensionList()) {
            try {
                // 判断是否有连接关闭
                String xconnectionvalue = CookieManager.getInstance().getValueFromExtensionList(responseDataBean.getResponseHeadExtensionList(), "x-connection");
                if ("close".equals(xconnectionvalue)) {
                    hasServerClose = true;
                    resetConnection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasServerClose;
    }

    /**
     * Returns true at the first of five reasons to drop this link; it changes no state, so acting
     * on the answer is up to the caller.
     */
    public boolean checkResetConnection() {
        //情况1：有运行中的任务，但最后一次收到报文已超过5秒
        if (this.getRunningTasksCount() > 0 && getLastReceiveResponseTime() > -1
                && System.currentTimeMillis() - getLastReceiveResponseTime() > 5000) {
            // This case applies only after at least one response has been received, because the
            // receive time must be above -1.
            CommLogUtil.e(tag, this + "链接" + "最后一次报文时间超过5秒重置链路");
            return true;
        }
        // The idle threshold shrinks as the average from getLastNTaskCostTime grows. An average of
        // 3000 or more gives 5 s, 1000 up to 3000 gives 10 s, and anything lower, including 0 with
        // no history, gives 20 s.
        double taskCostTime = getLastNTaskCostTime();
        int threshold = 20; // 20s
        if (taskCostTime >= 3000) {
            threshold = 5; // 5s
        } else if (taskCostTime < 3000 && taskCostTime >= 1000) {
            threshold = 10; // 10s
        }
        // 情况2：链路空闲超过时间
        long idleTime = System.currentTimeMillis() - this.getLastUseTime();
        // Idle time counts from the last connect, send, receive or heartbeat that updated the last
        // use time.
        if (idleTime >= threshold * 1000) {
            CommLogUtil.e(tag, this + "空闲时间超过阈值重置链路：" + threshold);
            return true;
        }

        // 情况3：链路出现过超时，并且超过5s
        if (this.hasTimeoutTask && idleTime > 5 * 1000) {
            // When the inherited hasTimeoutTask flag is set, more than 5 s of idleness is enough
            // to reset.
            CommLogUtil.e(tag, this + "链路出现过超时并且限制时间超过5s重置链路");
            return true;
        }

        // 情况4：链路超过一段时间
        if (this.socketStartTime != -1 && ConnectionConfigUtils.getConnectionConfigModel().isEnable()) {
            // The configured alive limit is in seconds; for example, 300 drops links older than
            // 300000 ms. It applies only once socketStartTime is set.
            long closeTime = ConnectionConfigUtils.getConnectionConfigModel().getConnectionAliveTimeLimit() * 1000L;
            long connectionAliveTime = System.currentTimeMillis() - this.socketStartTime;
            if (connectionAliveTime > closeTime) {
                return true;
            }
        }

        // 情况5：任务量超过上限
        if (ConnectionConfigUtils.getConnectionConfigModel().isEnable()) {
            // Compared with sendRequestCount, which counts every enqueued task, so failed sends
            // also count toward the limit.
            int maxCountClose = ConnectionConfigUtils.getConnectionConfigModel().getConnectionSendTaskCountLimit();
            if (this.sendRequestCount > maxCountClose) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stamps the task with this link's details, registers it under its serial number and queues
     * the actual send. Registration happens on the caller's thread before the send is queued, so a
     * response cannot arrive before its task can be found.
     */
    public void doServiceWithTaskAsync(Task taskIn) {
        final Task task = taskIn;
        task.testSteps.add("1");// 调用doServcie（）
        CommLogUtil.d(tag, "use" + connectionId + "send request:" + task.getBusinessCode());
        // 获取链接的一些信息
        task.setConnectionType(connectionType);
        task.setIpForLog(ip);
        task.setConnection(this);
        task.setPortForLog(port);

        // The connection id is the socket's hash code, matching the id in monitoring logs; it is
        // left unset while no socket exists.
        if (this.socket != null) {
            task.setConnectionID(this.socket.hashCode() + "");
        }

        sendRequestCount += 1;

        this.runningTasks.put(task.getSerialNumberString(), task);
        if (sendRequestQueue != null) {
            sendRequestQueue.submit(new Runnable() {
                @Override
                public void run() {
                    boolean sendResult = false;
                    task.testSteps.add("2");
                    try {
                        SOTPConnection.this.requestCount += 1;
                        // The send runs on the executor, so request writes share its threads with
                        // connects and heartbeat writes.
                        sendResult = SOTPConnection.this.sendRequest(task);
                    } catch (Exception exception) {
                        // A serialization failure fails only this task; any other exception is
                        // treated as a broken link and fails all running tasks.
                        if (exception instanceof SOTPException &&
                                ((SOTPException) exception).taskFailEnum == TaskFailEnum.SERIALIZE_REQUEST_FAIL) {
                            SOTPConnection.this.onRequestFailed(task, TaskFailEnum.SERIALIZE_REQUEST_FAIL, exception);
                        } else {
                            SOTPConnection.this.handleOtherException(SOTPConnection.this.socket, task, exception);
                        }
                    }
                    CommLogUtil.d(tag, "sendRequest result:" + task.getServiceCodeDesc() + "," + sendResult + ", socket:" + String.valueOf(SOTPConnection.this.socket) +
                            "," + task.getSerialNumberString() +
                            " connectionId " + connectionId);
                    // Reading begins only after a successful write, and not on temporary-IP links,
                    // whose receiver the heartbeat timer starts.
                    if (sendResult && !connectionIsTemporaryIp) {
                        SOTPConnection.this.dataReceiver.startReceiveIfNeed(SOTPConnection.this.socket);
                    }
                }
            });
        } else {
            // After recycle there is no executor; the already registered task is failed with
            // DISCONNECT_FAIL, which also removes it from runningTasks.
            this.onRequestFailed(task, TaskFailEnum.DISCONNECT_FAIL, new Exception("connection will close"));
        }
    }

    public void onRequestFailed(Task task, TaskFailEnum taskFailEnum, Exception exception) {
        if (task == null) {
            return;
        }
        finishTaskWithError(task, taskFailEnum, exception); // 结束任务，回调failed
    }

    /**
     * Marks the link BROKEN, closes the given socket, then fails the passed task. When a socket is
     * given, every other registered task fails with the same reason, the map is cleared, and a
     * disconnect monitoring event follows; with a null socket, the other tasks stay registered.
     */
    public void onNetworkFailed(Socket socket, Task task, TaskFailEnum failEnum, Exception throwable) {
        connectionStatus = ConnectionStatus.BROKEN;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (task != null) {
            finishTaskWithError(task, failEnum, throwable);
        }
        if (socket != null) {
            if (CommLogUtil.isLogOpen()) {
                CommLogUtil.e(tag, "onNetworkFailed:" + socket + "," + (failEnum == null ? "" : failEnum) + "," +
                        (throwable == null ? "" : throwable) + ", " + runningTasks.values().size());
            }
            // The passed task is skipped because it was already finished above.
            for (Task currTask : runningTasks.values()) {
                if (currTask == null || task == currTask) {
                    continue;
                }
                finishTaskWithError(currTask, failEnum, throwable);
            }
            this.runningTasks.clear();
            Map<String, String> logMap = new HashMap<>();
            logMap.put("connectionID", socket.hashCode() + "");

            // disconnectType 1 marks a read that returned -1 where 8 bytes were expected; 2 covers
            // everything else.
            boolean readByteSizeError = (throwable != null && throwable.getMessage() != null
                    && throwable.getMessage().contains("readByteSize=-1,should be 8"));
            logMap.put("disconnectType", readByteSizeError ? "1" : "2");
            logMap.put("serverIP", socket.getInetAddress() == null ? "EMPTY" : socket.getInetAddress().getHostAddress());
            logMap.put("serverPort", socket.getPort() + "");
            logMap.put("sendRequestCount", sendRequestCount + "");
            logMap.put("sendTaskCount", requestCount + "");
            logMap.put("error", (failEnum == null ? "UNKNOW" : failEnum) + ":" + (throwable == null ? "NO EXCEPTION:" : throwable.getMessage()));
            float alive_time = socketStartTime == -1 ? -1 : (System.currentTimeMillis() - socketStartTime) / 1000.0f;
            logMap.put("aliveTime", alive_time + "");
            logMap.put("type", "SOTPConnection");
            logMap.put("connect_scene", "request");
            logMap.put("ip_from", this.ipFrom);
            CommLogUtil.logMonitor("o_connection_disconnect", alive_time, logMap);

            if (CommLogUtil.isLogOpen()) {
                CommLogUtil.e(tag, "clear socket:" + handleSocketLog(socket));
            }
        }
    }

    /**
     * True when nothing has updated the last use time for at least the heartbeat interval; any
     * connect, send, receive or heartbeat resets it.
     */
    public boolean needSendHeatBeat() {
        return System.currentTimeMillis() - getLastUseTime() >= HeatBeatDataManager.heatBeatInteval();

    }

    public void increaseIPPreferCount() {
        ipPreferCheckCount++;
    }

    /**
     * Asks the strategy for its current choice and compares it with this link's IP, ignoring case;
     * after recycle the strategy is null and the answer is false.
     */
    public boolean isCurrentIPPrefer() {
        if (serverIPStrategy == null) {
            return false;
        }
        return StringUtil.equalsIgnoreCase(serverIPStrategy.getIPForTask(null, null), this.ip);
    }

    /**
     * Plain mean of the stored intervals, of which there are at most five; for example, 0.4, 0.6
     * and 1.1 give 0.7. Returns 0 when none are stored.
     */
    private double getLastNTaskCostTime() {
        double lastNTaskCostTime = 0;
        int taskNum = recentTaskIntervals.size();
        if (taskNum > 0) {
            Iterator<Double> iterator = recentTaskIntervals.iterator();
            while (iterator.hasNext()) {
                Double taskInterval = iterator.next();
                lastNTaskCostTime += taskInterval;
            }
            lastNTaskCostTime = lastNTaskCostTime / (double) taskNum;
        }
        return lastNTaskCostTime;
    }

    /**
     * Load score for this link. Without timing history, it is the running task count, or
     * Integer.MAX_VALUE once that count reaches the configured limit (default 2). With history, it
     * is count times average; for example, 3 tasks at 0.4 give 1.2. On error, it falls back to the
     * running count.
     */
    public double getCurrentPerformanceWeight() {
        try {
            double taskCostTime = this.getLastNTaskCostTime();
            int numberOfTaskBeforeSuccess = 2;
            if (ConnectionConfigUtils.getConnectionConfigModel().isEnable()) {
                numberOfTaskBeforeSuccess = ConnectionConfigUtils.getConnectionConfigModel().getMaxNumberOfTaskBeforeSuccess();
            }
            int runningTaskSize;

            if (taskCostTime == 0) {
                runningTaskSize = this.getRunningTasksCount();
                if (runningTaskSize >= numberOfTaskBeforeSuccess) {
                    return Integer.MAX_VALUE;
                } else {
                    return runningTaskSize;
                }
            } else {
                runningTaskSize = this.getRunningTasksCount();
                return runningTaskSize * taskCostTime;
            }
        } catch (Exception e) {
            CommLogUtil.e(tag, "error when getCurrentPerformanceWeight:" + e.getMessage());
            return this.getRunningTasksCount();
        }
    }


    @Override
    public String toString() {
        return "SOTPConnection{" +
                "connectionId='" + connectionId + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", connectionStatus=" + connectionStatus +
                ", runningTaskCount=" + runningTasks.size() +
                '}';
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public int getRunningTasksCount() {
        return this.runningTasks.size();
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Only sets the status to BROKEN; the socket, timer and running tasks are left as they are.
     */
    @Override
    public void resetConnection() {
        CommLogUtil.e(tag, this + "connection be reset");
        connectionStatus = ConnectionStatus.BROKEN;
    }

    /**
     * Seconds since connect as a string, or "-1" before the link first connected.
     */
    public String getConnectAliveTime() {
        return this.socketStartTime != -1 ? ((System.currentTimeMillis() - this.socketStartTime) / 1000.0f + "") : "-1";
    }

    /**
     * Detaches this link: stops heartbeats and drops the executor, strategy and pool callback.
     * Later sends then fail at once, and heartbeat sends, connects and retries do nothing. The
     * socket is not closed here, and running tasks are not finished.
     */
    public void recycle() {
        CommLogUtil.e(tag, this + "connection be deleted");
        stopHeatBeatTimer();
        isBindToMobileData = false;
        connectivityChange = null;
        serverIPStrategy = null;
        sendRequestQueue = null;
        spareParts.uninstall();
        spareParts = null;
        sotpConnectionHeatBeatSender = null;
    }

    /**
     * Cancels and drops the timer; a later headBeatHandle call creates a new one.
     */
    public void stopHeatBeatTimer() {
        if (null != heatBeatTimer) {
            heatBeatTimer.cancel();
            heatBeatTimer = null;
        }
    }

    /**
     * Queues a heartbeat write on the executor. With no executor, it returns without calling back;
     * when the socket is closed or not connected, it skips the write and reports false.
     */
    public void sendHeatBeatData(final HeatBeatData heatBeatDataArg, final OriginDataCallback originDataCallback) {
        if (sendRequestQueue == null) {
            return;
        }
        sendRequestQueue.submit(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                try {
                    if (socket == null || socket.isClosed() || !socket.isConnected()) {
                        return;
                    }

                    CommLogUtil.e("SOTPConnection-heatbeat", "心跳发送socket:" + socket + ";heatBeatId:" + heatBeatDataArg.heatBeatId + ";connectionId:" + connectionId);
                    // The frame is 14 bytes: 6 written into an 8-byte field, then the 6 heartbeat
                    // bytes; onReceiveResponse recognises replies by their 6-byte body.
                    SerializeWriter serializeWriter = new SerializeWriter(14);
                    serializeWriter.writeInt(6, 8);
                    serializeWriter.writeByteArr(heatBeatDataArg.data, 6);

                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(serializeWriter.toByteArr());
                    outputStream.flush();
                    updateLastUseTime(SOTPConnection.this.hashCode() + "_sendHeatBeatData_" + ip);

                    if (CommConfig.connectionPingPongLog) {
                        Map<String, String> tagMap = new HashMap<>();
                        float alive_time = socketStartTime == -1 ? -1 : (System.currentTimeMillis() - SOTPConnection.this.socketStartTime) / 1000.0f;
                        tagMap.put("connectionID", socket.hashCode() + "");
                        tagMap.put("sequence", heatBeatDataArg.heatBeatId + "");
                        CommLogUtil.logMonitor("o_connection_ping", alive_time, tagMap);
                    }
                    isSuccess = true;

                } catch (Exception exception) {
                    // A failed heartbeat write is handled like a broken link and fails every
                    // running task on this socket.
                    onNetworkFailed(socket, null, null, exception);
                } finally {
                    // The callback learns the outcome even when the write threw or was skipped.
                    if (originDataCallback != null) {
                        originDataCallback.onSendFinish(isSuccess);
                    }
                    CommLogUtil.d("SOTPConnection-heatBeat", (socket != null ? socket.hashCode() + "" : "") + " 发送心跳成功？" + String.valueOf(isSuccess) + ";再次延迟发送:" + HeatBeatDataManager.heatBeatInteval() + ";connectionId:" + connectionId);
                }

            }
        });
    }

    /**
     * Lets the heartbeat caller learn whether its frame was written.
     */
    public interface OriginDataCallback {
        void onSendFinish(boolean isSuccess);
    }

}
