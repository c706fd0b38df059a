/*
 * Tracks one request from construction to completion: the constructor takes a
 * BusinessRequestEntity, settles its encoding type, and assigns a token and serial number.
 * buildRequest turns the serialized body into wire bytes. Connection code then fills in timings,
 * addresses, failType and response data through the setters, and buildResponse keeps the parsed
 * response only for a successful, uncancelled task. The should* and is* methods classify the
 * outcome from failType or the response bean. Before a retry, resetResult archives the failed
 * attempt into taskTraceList and clears the result fields; setFinish fires the finish callback
 * once until resetFinishFlag clears the flag.
 */
package ctrip.business.comm;

import android.text.TextUtils;

import ctrip.business.BusinessRequestEntity;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.util.CommEncodingType;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Task implements Comparable {
    private String apiVersion;
    private CacheConfig.CacheLocation cacheLocation;
    private AsyncConnection.ConnectionType connectionType;
    private boolean forceUseCellular;
    private boolean fromCache;
    private String httpOperation;
    private String httpServiceCode;
    private boolean isOnLoad;
    /**
     * Public flag that setFinish checks and sets so the finish callback runs only once;
     * resetFinishFlag clears it so a reused task can finish again.
     */
    public boolean isTaskFinished;
    private OnTaskFinishCallback onTaskFinishCallback;
    private RequestDataBean requestDataBean;
    private byte[] serializedRequestBodyData;
    private String serverIpFrom;
    private String specificIP;
    /**
     * Stays null until the first addUsedAddress call, so callers of getUsedAddress must handle
     * null; duplicate addresses are kept.
     */
    private List<String> usedAddress;
    /**
     * Gains one snapshot of fail code, exception, IP and port each time resetResult runs, so its
     * size equals the number of attempts that were reset.
     */
    private ArrayList<TaskExpTraceModel> taskTraceList = new ArrayList();
    private String businessCode = "";
    private long connectionTime = 0;
    private AbstractConnection connection = null;
    private String connectionID = "";
    private String endTime = "";
    private Exception exception = null;
    /**
     * Starts as NO_FAIL, so a fresh task reports isSuccess true until some step records a failure.
     */
    private TaskFailEnum failType = TaskFailEnum.NO_FAIL;
    private long inQueueTimeMills = 0;
    private String ipForLog = "";
    private String realIpForLog = "";
    private int portForLog = 0;
    private boolean isUseAsyncSocket = false;
    private boolean socketException = false;
    /**
     * Defaults to -1, unlike most timing fields here, which default to 0.
     */
    private float connectAliveTime = -1;
    private String log = "";
    private int requestCount = 0;
    private byte[] requestData = null;
    private BusinessRequestEntity requestEntity;
    private byte[] responseData = null;
    private long responseLength = 0;
    private long serialNumber = 0;
    private String startTime = "";
    private long startTimeMills = 0;
    /**
     * The key passed to ThreadStateManager in isCanceled, so changing it through setToken changes
     * which cancellation state the task reads.
     */
    private String token = "";
    private String traceIDV2 = "";
    private String tripTraceId = "";
    private boolean retried = false;
    private long requestWaitTime = 0;
    private long responseWaitTime = 0;
    private long responseHandleTime = 0;
    private long deserializationTime = 0;
    public List<String> testSteps = new ArrayList();
    private long serviceTime = 0;
    private long serializationTime = 0;
    /**
     * Defaults to -1 rather than 0, like connectAliveTime.
     */
    private long encodeTime = -1;
    private long sendTime = 0;
    private long receiveTime = 0;
    private long sendStartTime = 0;
    private long sendEndTime = 0;
    private long responseCallbackQueueTime = 0;
    private long connectionWaitTime = 0;
    /**
     * Set by buildResponse only while the task is successful and not cancelled, and cleared by
     * resetResult; every should* response check reads it and returns false while it is null.
     */
    private ResponseDataBean responseDataBean = null;

    //是否回包回调
    private boolean hasCallbackResponse = false;

    /**
     * Snapshot of one failed attempt that resetResult fills; the port is kept as the string from
     * getPortString and the fail code in its "(-2xx)" form.
     */
    public static class TaskExpTraceModel{
        public String ipForLog = "";
        public String portForLog = "";
        public String failTypeCode = "";
        public Exception exception = null;
    }

    /**
     * Receives at most one onFinish call per finish cycle, from setFinish.
     */
    public interface OnTaskFinishCallback {
        void onFinish();
    }

    /**
     * requestEntity must be assigned before rebuildCommEncodingType, because that method writes
     * the resolved type through this.requestEntity.
     */
    public Task(BusinessRequestEntity businessRequestEntity) {
        this.requestEntity = businessRequestEntity;
        this.rebuildCommEncodingType(businessRequestEntity);
        this.businessCode = businessRequestEntity.getRequestBean().getRealServiceCode();
        this.token = businessRequestEntity.getToken();
        // With no token supplied, one is built from "SOTP_", the wall-clock milliseconds and
        // System.nanoTime, e.g. "SOTP_1000_2000" for millis 1000 and nanos 2000.
        if (TextUtils.isEmpty(this.token)) {
            this.token = "SOTP_" + System.currentTimeMillis() + "_" + System.nanoTime();
        }
        // Each new Task draws a new serial number, so copy() gives the copy a different serial
        // number from the original.
        this.serialNumber = ProcoltolHandle.getSerialNumber();
        this.traceIDV2 = businessRequestEntity.getTraceIDV2();
        this.tripTraceId = businessRequestEntity.getTripTraceId();
    }


    /**
     * Resolves the entity's encoding type in place so that later request building sees a concrete
     * type rather than None.
     */
    private void rebuildCommEncodingType(BusinessRequestEntity requestEntity) {
        CommEncodingType commEncodingType = requestEntity.getCommEncodingType();
        CommEncodingType noneType = CommEncodingType.None;
        // An explicit type other than None is written back unchanged and nothing else on the
        // entity is touched.
        if (commEncodingType != noneType) {
            this.requestEntity.setCommEncodingType(commEncodingType);
            return;
        }
        // The UTF-8 flag comes from the configured charset and is compared without case, so
        // "utf-8" also counts; this flag feeds the UTF8 branch below.
        if (CommConfig.getCharsetByRequestEntity(requestEntity).equalsIgnoreCase("UTF-8")) {
            requestEntity.setUTF8Encoded(true);
        } else {
            requestEntity.setUTF8Encoded(false);
        }
        // Json wins over PB, and PB wins over UTF8. For example, a non-JSON, non-PB entity whose
        // charset is "UTF-8" becomes UTF8.
        if (requestEntity.isJsonFormatEncode()) {
            this.requestEntity.setCommEncodingType(CommEncodingType.Json);
        } else if (requestEntity.isProtocolBuffer()) {
            this.requestEntity.setCommEncodingType(CommEncodingType.PB);
        } else if (requestEntity.isUTF8Encoded()) {
            this.requestEntity.setCommEncodingType(CommEncodingType.UTF8);
        }
        // If no branch matched, for example a non-JSON, non-PB entity with a charset other than
        // UTF-8, the type falls back to Normal, so it is never left as None.
        if (this.requestEntity.getCommEncodingType() == noneType) {
            this.requestEntity.setCommEncodingType(CommEncodingType.Normal);
        }
    }


    /**
     * The list is created on first use; each call appends, so repeated use of the same IP adds it
     * again.
     */
    public void addUsedAddress(String ip){
        if(usedAddress == null) {
            usedAddress = new ArrayList();
        }
        usedAddress.add(ip);
    }

    /**
     * Builds the request with the current traceIDV2, serialNumber and ipForLog, so ipForLog should
     * be set first if the built request is meant to carry it. requestData then holds the bean's
     * totelData bytes.
     */
    public void buildRequest(byte[] bodyData) {
        try {
            this.requestDataBean = ProcoltolHandle.buileRequest(this.traceIDV2, this.serialNumber, this.ipForLog, bodyData, this.requestEntity);
            this.requestData = this.requestDataBean.totelData;
        } catch (Exception e) {
            setFailType(TaskFailEnum.BUILD_REQUEST_DATA_FAIL);
            this.exception = e;
            throw e;
        }
    }

    /**
     * For a failed or cancelled task the bean is dropped and the old value stays; after
     * resetResult that old value is null.
     */
    public void buildResponse(ResponseDataBean responseDataBean) {
        if (isSuccess() && !isCanceled()) {
            this.responseDataBean = responseDataBean;
        }
    }

    public synchronized void cancel() {
    }

    @Override
    public int compareTo(Object other) {
        return 0;
    }

    /**
     * Only the entity and the built request bytes carry over. The copy gets a new serial number,
     * reuses the entity's token or generates a fresh one if it is empty, and starts with NO_FAIL
     * and empty timings.
     */
    public Task copy() {
        Task task = new Task(this.requestEntity);
        task.setRequestData(this.requestData);
        return task;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    public String getBusinessCode() {
        return this.businessCode;
    }

    public CacheConfig.CacheLocation getCacheLocation() {
        return this.cacheLocation;
    }

    public float getConnectAliveTime() {
        return this.connectAliveTime;
    }

    public AbstractConnection getConnection() {
        return this.connection;
    }

    public String getConnectionID() {
        return this.connectionID;
    }

    public long getConnectionTime() {
        return this.connectionTime;
    }

    public AsyncConnection.ConnectionType getConnectionType() {
        return this.connectionType;
    }

    public long getConnectionWaitTime() {
        return this.connectionWaitTime;
    }

    public long getDeserializationTime() {
        return this.deserializationTime;
    }

    public long getEncodeTime() {
        return encodeTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public Exception getException() {
        return this.exception;
    }

    public TaskFailEnum getFailType() {
        return this.failType;
    }

    /**
     * Returns the fail code in parentheses, e.g. "(-203)" for CONNECTION_FAIL, via getFailCode.
     */
    public String getFailTypeCode() {
        return getFailCode(this.failType);
    }

    public String getHttpOperation() {
        return this.httpOperation;
    }

    public String getHttpServiceCode() {
        return this.httpServiceCode;
    }

    public long getInQueueTimeMills() {
        return this.inQueueTimeMills;
    }

    /**
     * The setter accepts null, so this getter maps null to "" for log strings; getLog and
     * getRealIpForLog do the same.
     */
    public String getIpForLog() {
        if (this.ipForLog == null) {
            return "";
        }
        return this.ipForLog;
    }

    public String getLog() {
        if (this.log == null) {
            return "";
        }
        return this.log;
    }

    public int getPortForLog() {
        return this.portForLog;
    }

    public String getPortString() {
        return String.valueOf(this.portForLog);
    }

    public String getRealIpForLog() {
        if (this.realIpForLog == null) {
            return "";
        }
        return this.realIpForLog;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public int getRequestCount() {
        return this.requestCount;
    }

    public byte[] getRequestData() {
        return this.requestData;
    }

    public RequestDataBean getRequestDataBean() {
        return this.requestDataBean;
    }

    public BusinessRequestEntity getRequestEntity() {
        return this.requestEntity;
    }

    public long getRequestWaitTime() {
        return this.requestWaitTime;
    }

    public long getResponseCallbackQueueTime() {
        return this.responseCallbackQueueTime;
    }

    public byte[] getResponseData() {
        return this.responseData;
    }

    public ResponseDataBean getResponseDataBean() {
        return this.responseDataBean;
    }

    public long getResponseHandleTime() {
        return this.responseHandleTime;
    }

    public long getResponseLength() {
        return this.responseLength;
    }

    public long getResponseWaitTime() {
        return this.responseWaitTime;
    }

    public long getSendEndTime() {
        return this.sendEndTime;
    }

    public long getSendStartTime() {
        return this.sendStartTime;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public String getSerialNumberString() {
        return String.valueOf(this.serialNumber);
    }

    public long getSerializationTime() {
        return this.serializationTime;
    }

    public byte[] getSerializedRequestBodyData() {
        return this.serializedRequestBodyData;
    }

    /**
     * Reads the body-processing time from the request bean and returns 0 when the entity has no
     * request bean.
     */
    public long getSerializedRequestBodyDataTime() {
        if (requestEntity.getRequestBean() == null) {
            return 0L;
        }
        return requestEntity.getRequestBean().getProcessingDataBodyTime();
    }

    public String getServerIpFrom() {
        return this.serverIpFrom;
    }

    /**
     * Concatenates without a null check, so a task whose httpServiceCode was never set gives
     * "code_null".
     */
    public String getServiceCodeDesc() {
        return this.businessCode + "_" + this.httpServiceCode;
    }

    public long getServiceTime() {
        return this.serviceTime;
    }

    public String getSpecificIP() {
        return this.specificIP;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public long getStartTimeMills() {
        return this.startTimeMills;
    }

    public ArrayList<TaskExpTraceModel> getTaskTraceList() {
        return taskTraceList;
    }

    public String getToken() {
        return this.token;
    }

    public String getTraceIDV2() {
        return this.traceIDV2;
    }

    public String getTripTraceId() {
        return tripTraceId;
    }

    public List<String> getUsedAddress(){
        return usedAddress;
    }

    /**
     * Cancellation is not stored on the task; it is looked up in ThreadStateManager by the current
     * token each time.
     */
    public boolean isCanceled() {
        return ThreadStateManager.isThreadStateCancel(this.token);
    }

    /**
     * True only for the four build and serialize failures; network failures such as
     * CONNECTION_FAIL or TIMEOUT_FAIL return false.
     */
    public boolean isDataError() {
        TaskFailEnum failType = getFailType();
        if (failType == TaskFailEnum.BUILD_REQUEST_DATA_FAIL
                || failType == TaskFailEnum.BUILD_RESPONSE_DATA_FAIL
                || failType == TaskFailEnum.SERIALIZE_REQUEST_FAIL
                || failType == TaskFailEnum.SERIALIZE_RESPONSE_FAIL) {
            return true;
        }
        return false;
    }

    public boolean isForceUseCellular() {
        return this.forceUseCellular;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public boolean isHasCallbackResponse() {
        return hasCallbackResponse;
    }

    public boolean isOnLoad() {
        return this.isOnLoad;
    }

    public boolean isRetried() {
        return this.retried;
    }

    public boolean isSocketException() {
        return this.socketException;
    }

    /**
     * Only failType decides success; a task with NO_FAIL whose response bean carries an error code
     * still counts as successful here.
     */
    public boolean isSuccess() {
        return this.failType == TaskFailEnum.NO_FAIL;
    }

    public boolean isUseAsyncSocket() {
        return this.isUseAsyncSocket;
    }

    /**
     * Needed before a reused task can run its finish callback again, since setFinish returns early
     * while the flag is set.
     */
    public void resetFinishFlag() {
        this.isTaskFinished = false;
    }

    /**
     * The snapshot must be taken before the fields are cleared, because getFailTypeCode and
     * getException read the values about to be reset.
     */
    public void resetResult() {
        TaskExpTraceModel taskExpTraceModel = new TaskExpTraceModel();
        taskExpTraceModel.failTypeCode = getFailTypeCode();
        taskExpTraceModel.exception = getException();
        taskExpTraceModel.ipForLog = getIpForLog();
        taskExpTraceModel.portForLog = getPortString();
        taskTraceList.add(taskExpTraceModel);
        // Only the result fields are cleared; retried, requestCount, usedAddress, timings and the
        // finish flag keep their values across attempts.
        this.failType = TaskFailEnum.NO_FAIL;
        this.exception = null;
        this.responseLength = 0;
        this.responseData = null;
        this.responseDataBean = null;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setCacheLocation(CacheConfig.CacheLocation cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setConnectAliveTime(float connectAliveTime) {
        this.connectAliveTime = connectAliveTime;
    }

    public void setConnection(AbstractConnection conn) {
        this.connection = conn;
    }

    public void setConnectionID(String connectionID) {
        this.connectionID = connectionID;
    }

    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    public void setConnectionType(AsyncConnection.ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public void setConnectionWaitTime(long connectionWaitTime) {
        this.connectionWaitTime = connectionWaitTime;
    }

    public void setDeserializationTime(long deserializationTime) {
        this.deserializationTime = deserializationTime;
    }

    public void setEncodeTime(long encodeTime) {
        this.encodeTime = encodeTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setFailType(TaskFailEnum taskFailType) {
        this.failType = taskFailType;
    }

    /**
     * Idempotent: a second call returns early without invoking the callback again. With no
     * callback set, it only marks the task finished.
     */
    public void setFinish() {
        if (this.isTaskFinished) {
            return;
        }
        this.isTaskFinished = true;
        if (this.onTaskFinishCallback != null) {
            this.onTaskFinishCallback.onFinish();
        }
    }

    public void setForceUseCellular(boolean forceUseCellular) {
        this.forceUseCellular = forceUseCellular;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setHasCallbackResponse(boolean hasCallbackResponse) {
        this.hasCallbackResponse = hasCallbackResponse;
    }

    public void setHttpOperation(String httpOperation) {
        this.httpOperation = httpOperation;
    }

    public void setHttpServiceCode(String httpServiceCode) {
        this.httpServiceCode = httpServiceCode;
    }

    public void setInQueueTimeMills(long inQueueTimeMills) {
        this.inQueueTimeMills = inQueueTimeMills;
    }

    public void setIpForLog(String ipForLog) {
        this.ipForLog = ipForLog;
    }

    public void setIsUseAsyncSocket(boolean isUseAsyncSocket) {
        this.isUseAsyncSocket = isUseAsyncSocket;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setOnLoad(boolean isOnLoad) {
        this.isOnLoad = isOnLoad;
    }

    public void setOnTaskFinishCallback(OnTaskFinishCallback onTaskFinishCallback) {
        this.onTaskFinishCallback = onTaskFinishCallback;
    }

    public void setPortForLog(int portForLog) {
        this.portForLog = portForLog;
    }

    public void setRealIpForLog(String realIpForLog) {
        this.realIpForLog = realIpForLog;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setRequestData(byte[] requestData) {
        this.requestData = requestData;
    }

    public void setRequestEntity(BusinessRequestEntity businessRequestEntity) {
        this.requestEntity = businessRequestEntity;
    }

    public void setRequestWaitTime(long requestWaitTime) {
        this.requestWaitTime = requestWaitTime;
    }

    public void setResponseCallbackQueueTime(long responseCallbackQueueTime) {
        this.responseCallbackQueueTime = responseCallbackQueueTime;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public void setResponseHandleTime(long responseHandleTime) {
        this.responseHandleTime = responseHandleTime;
    }

    public void setResponseLength(long responseLength) {
        this.responseLength = responseLength;
    }

    public void setResponseWaitTime(long responseWaitTime) {
        this.responseWaitTime = responseWaitTime;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public void setSendEndTime(long sendEndTime) {
        this.sendEndTime = sendEndTime;
    }

    public void setSendStartTime(long sendStartTime) {
        this.sendStartTime = sendStartTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSerializationTime(long serializationTime) {
        this.serializationTime = serializationTime;
    }

    public void setSerializedRequestBodyData(byte[] serializedRequestBodyData) {
        this.serializedRequestBodyData = serializedRequestBodyData;
    }

    public void setServerIpFrom(String serverIpFrom) {
        this.serverIpFrom = serverIpFrom;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setSocketException(boolean socketException) {
        this.socketException = socketException;
    }

    public void setSpecificIP(String specificIP) {
        this.specificIP = specificIP;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeMills(long startTimeMills) {
        this.startTimeMills = startTimeMills;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Each of these checks needs a non-null response bean with responseCode 1, then compares the
     * error code, here 90005.
     */
    public boolean shouldAntiBot() {
        return getResponseDataBean() != null && getResponseDataBean().getResponseCode() == 1 && getResponseDataBean().getErrorCode() == 90005;
    }

    /**
     * Same pattern as shouldAntiBot, with error code 13.
     */
    public boolean shouldAuthFailed() {
        return getResponseDataBean() != null && getResponseDataBean().getResponseCode() == 1 && getResponseDataBean().getErrorCode() == 13;
    }

    /**
     * Same pattern, with error code 886886.
     */
    public boolean shouldForceUpdate() {
        return getResponseDataBean() != null && getResponseDataBean().getResponseCode() == 1 && getResponseDataBean().getErrorCode() == 886886;
    }

    /**
     * Same pattern, with error code 429.
     */
    public boolean shouldLimit() {
        return getResponseDataBean() != null && getResponseDataBean().getResponseCode() == 1 && getResponseDataBean().getErrorCode() == 429;
    }

    /**
     * Checks only for responseCode 2, whatever the error code.
     */
    public boolean shouldRepeat() {
        return getResponseDataBean() != null && getResponseDataBean().getResponseCode() == 2;
    }

    /**
     * True for failures before or during sending, such as connection, IP lookup, send, build and
     * serialize failures, but not for receive, response-build or timeout failures. The entity's
     * isNeedRetry flag makes it true for any failType, NO_FAIL included.
     */
    public boolean shouldRetry() {
        return this.failType == TaskFailEnum.GET_CONNECTION_FAIL
                || this.failType == TaskFailEnum.GET_IP_FAIL
                || this.failType == TaskFailEnum.CONNECTION_FAIL
                || this.failType == TaskFailEnum.SEND_DATA_FAIL
                || this.failType == TaskFailEnum.BUILD_REQUEST_DATA_FAIL
                || this.failType == TaskFailEnum.SERIALIZE_REQUEST_FAIL
                || this.requestEntity.isNeedRetry();
    }

    /**
     * Wraps a non-empty description in parentheses, e.g. "-203" becomes "(-203)"; an empty
     * description for an unmapped value is returned as "".
     */
    public static String getFailCode(TaskFailEnum taskFailType) {
        String desc = getFailCodeDesc(taskFailType);
        if (!StringUtil.emptyOrNull(desc)) {
            return "(" + desc + ")";
        }
        return desc;
    }

    /**
     * Maps each failure kind to a numeric code from 200 to 213 and prefixes it with a minus sign,
     * e.g. CONNECTION_FAIL gives "203" and then "-203".
     */
    public static String getFailCodeDesc(TaskFailEnum taskFailType) {
        String result;
        String code;
        switch (taskFailType) {
            case NO_FAIL:// Success. 200
                code = "200";
                break;
            case GET_CONNECTION_FAIL:// Getting url connection process runs into error. 201
                code = "201";
                break;
            case GET_IP_FAIL:// get IP error. 202
                code = "202";
                break;
            case CONNECTION_FAIL:// Trying to connect url runs into error. 203
                code = "203";
                break;
            case SEND_DATA_FAIL:// Trying to send request data runs into error. 204
                code = "204";
                break;
            case RECEIVE_LENGTH_FAIL:// Trying to receive response data length runs into error. 205
                code = "205";
                break;
            case RECEIVE_BODY_FAIL:// Trying to receive response body runs into error. 206
                code = "206";
                break;
            case BUILD_REQUEST_DATA_FAIL:// Request data is wrong. 207
                code = "207";
                break;
            case BUILD_RESPONSE_DATA_FAIL:// Response data is wrong. 208
                code = "208";
                break;
            case SERIALIZE_REQUEST_FAIL:// Serialize request data runs into error. 209
                code = "209";
                break;
            case SERIALIZE_RESPONSE_FAIL:// Serialize response data runs into error. 210
                code = "210";
                break;
            case EXCEPTION_DISCONNECT:// disconnect failed with exception. 211
                code = "211";
                break;
            case DISCONNECT_FAIL:// disconnect failed. 212
                code = "212";
                break;
            case TIMEOUT_FAIL:
                code = "213";
                break;
            // Any enum value not listed here gets an empty code, so both this method and
            // getFailCode return "".
            default:
                code = "";
                break;
        }
        // The minus prefix is added only to non-empty codes, so unmapped values stay "" rather
        // than becoming "-".
        if (!StringUtil.emptyOrNull(code)) {
            result = "-" + code;
        } else {
            result = code;
        }
        return result;
    }
}
