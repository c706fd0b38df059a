/*
 * Runs one service request from task creation through serialization, the socket exchange, response
 * decoding, error mapping and logging. It also requests a new client ID when the current one is
 * missing or not accepted. doService creates a Task and returns the cache handler's response when
 * one exists; otherwise it runs the task through AsyncExecutors. createResponse then decodes the
 * body and maps server policy signals and failures onto the response entity, and logTask records
 * timings and the outcome. A static callback is told of each task that reaches createResponse, and
 * a static flag guarded by the class lock allows one client ID refresh at a time. Logging builds
 * one string map that feeds monitor events, replay tracing, malfunction reporting and a console
 * reporter.
 */
package ctrip.business.comm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.http.SOAHTTPUtil;
import ctrip.android.httpv2.control.CTNetworkControlConfig;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.CTUsageStatistics;
import ctrip.business.CtripBusinessBean;
import ctrip.business.ErrorCodeFromServerEnum;
import ctrip.business.ServerExceptionDefine;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.cache.CacheConfig;
import ctrip.business.handle.Serialize;
import ctrip.business.ipstrategyv2.IPListManager;
import ctrip.business.malfunctioncenter.CTMalfunctionCenter;
import ctrip.business.model.ClientIDRequest;
import ctrip.business.model.ClientIDResponse;
import ctrip.business.sotp.SOTPConnection;
import ctrip.business.sotp.SOTPExecutor;
import ctrip.foundation.BaseInfoProvider;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.FoundationLibConfig;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.ubt.CollectFoundationDataManager;
import ctrip.foundation.util.AppInfoUtil;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.ExceptionUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogPrivateUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.FeatureGate;
import unnamed.HttpMetricsReporter;
import unnamed.NetworkQualityMonitor;
import unnamed.BnLabelSwitch;

public class Executors {

    /**
     * refreshClientIDIfNeed compares the current client ID, ignoring case, against these two
     * values and an all-zero ID, and refreshes on any match even when the provider reports the ID
     * as new.
     */
    private final static String invalidClientIDOfAndroidM = "32001091610005461113";
    private final static String invalidClientIDOfAndroidL = "32001072310243516948";


    /**
     * Set under the class lock just before the client ID request is sent. It is cleared in that
     * request's callback, or when the send is abandoned for lack of a device ID. While it is true,
     * refreshClientIDIfNeed returns without sending anything.
     */
    private static boolean isRefreshingClientID;

    /**
     * Lets outside code change the refresh gate directly: true blocks new refreshes, false allows
     * the next call to send a request.
     */
    public static void setRefreshingClientID(boolean refreshingClientID) {
        isRefreshingClientID = refreshingClientID;
    }

    /**
     * Emits metric app_cid_invalid with count 1 when cid is empty, is not exactly 20 characters,
     * or has '0' at index 9. For example, any 19-character value is reported, and so is a
     * 20-character value whose tenth character is '0'. Any exception is caught and printed, so
     * this check cannot break the caller.
     */
    private static void logInvalidCid(String cid, String currentClientId, String deviceId) {
        try {
            // Short-circuit order guarantees substring(9, 10) only runs on a 20-character string,
            // so it cannot go out of range.
            if (StringUtil.emptyOrNull(cid) || cid.length() != 20 || cid.substring(9, 10).equals("0")) {
                Map<String, String> extra = new HashMap<>();
                extra.put("cid", cid);
                extra.put("currentClientID", currentClientId);
                extra.put("deviceID", deviceId);
                UBTLogUtil.logMetric("app_cid_invalid", 1, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first argument is the ID that gets validated; the other two only go into the metric. The
     * refresh callback passes the newly received ID, so a failed refresh, which leaves it empty,
     * is always reported.
     */
    public static void logInvalidClientID(String currentID, String clientId, String deviceId) {
        logInvalidCid(currentID, clientId, deviceId);
    }


    /**
     * Uses the caller's pre-serialized body when the task carries one, and serializes the request
     * bean otherwise. encodeTime covers only task.buildRequest. serializationTime covers this
     * whole method plus time already spent producing a custom body: a custom body that took 5 ms
     * plus 3 ms here records 8 ms.
     */
    public static void buildRequest(Task task) {
        long startTime = System.currentTimeMillis();
        byte[] body = task.getSerializedRequestBodyData();
        if (body == null) {
            body = serializeRequest(task);
        }
        // Encoding is timed separately so the log can tell bean serialization apart from framing
        // the request.
        long encodeStartTime = System.currentTimeMillis();
        task.buildRequest(body);
        task.setEncodeTime(System.currentTimeMillis() - encodeStartTime);
        task.setSerializationTime((System.currentTimeMillis() - startTime) + task.getSerializedRequestBodyDataTime());
    }

    /**
     * Picks a serializer by encoding type: charset-based serialization, the protobuf message
     * writer, or the UTF-8 bytes of the bean's JSON body. Unlisted types fall back to the charset
     * path. On any failure it records SERIALIZE_REQUEST_FAIL and the exception on the task before
     * rethrowing, so the task already carries the reason when the exception propagates.
     */
    private static byte[] serializeRequest(Task task) {
        try {
            BusinessRequestEntity entity = task.getRequestEntity();
            byte[] data;
            switch (entity.getCommEncodingType()) {
                case Normal:
                case UTF8:
                case SotpPB:
                    String charsetName = CommConfig.getCharsetByRequestEntity(entity);
                    data = Serialize.serialize(entity.getRequestBean(), charsetName);
                    break;
                case PB:
                case PBJson:
                case PBSotp:
                    data = Serialize.writeMessage(entity.getRequestBean());
                    break;
                case Json:
                case GraphQL:
                case JsonPB:
                case JsonSotp:
                    // A null JSON body throws here and ends up as SERIALIZE_REQUEST_FAIL through
                    // the catch below.
                    data = entity.getRequestBean().getJsonBody().getBytes("UTF-8");
                    break;
                default:
                    String charsetName1 = CommConfig.getCharsetByRequestEntity(entity);
                    data = Serialize.serialize(entity.getRequestBean(), charsetName1);
                    break;
            }
            return data;

        } catch (Exception e) {
            task.setFailType(TaskFailEnum.SERIALIZE_REQUEST_FAIL);
            task.setException(e);
            // Rethrown rather than returning null, so buildRequest never hands a missing body to
            // task.buildRequest.
            throw new ctrip.business.sotp.SOTPException("serialize fail:" + e.getMessage(), e, TaskFailEnum.SERIALIZE_REQUEST_FAIL);
        }

    }

    /**
     * One process-wide listener; each setSOTPResponseCallback call replaces it. createResponse
     * calls it once per task, with needCache true only for a successful exchange whose response
     * code is 0.
     */
    private static SOTPResponseCallback callback;

    /**
     * The count is carried in the broadcast only for response notifications (requestOrResponse
     * false); request notifications ignore it.
     */
    public static void notifyDeviceInfo(boolean  requestOrResponse, int count) {
        sendBroadCase(requestOrResponse, count);
    }

    /**
     * Records only a cancel state for the token in ThreadStateManager; nothing in this method
     * touches a connection or task directly.
     */
    public static void cancelService(String token) {
        ThreadStateManager.setThreadState(token, ThreadStateEnum.cancel);
    }

    public interface SOTPResponseCallback {
        void onResponse(Task task, boolean needCache);
    }

    public static void setSOTPResponseCallback(SOTPResponseCallback callback) {
        Executors.callback = callback;
    }

    /**
     * Copies trace and transport fields, decodes the body only for a successful, uncancelled task
     * with response code 0, and notifies the callback. It then picks one outcome in a fixed
     * priority: canceled, anti-bot, limit, force update, auth failed, and finally the normal
     * mapping in handleReturnMsg. State "0" is success, "1" is an error with a code, and "2" is
     * used for cancel and force update with no error code set here.
     */
    public static BusinessResponseEntity createResponse(final Task task, BusinessRequestEntity entity, Class<?> clazz) {
        BusinessResponseEntity businessResponseEntity = BusinessResponseEntity.getInstance();
        // Rewrites the request's trace ID as client ID, '|', serial number. For example, serial
        // number 12 gives "<clientId>|12". logRequest later reads this value back from the entity.
        entity.setTraceID(AppInfoConfig.getClientId() + "|" + task.getSerialNumberString());
        businessResponseEntity.setTraceId(entity.getTraceID());
        businessResponseEntity.setTripTraceId(entity.getTripTraceId());
        businessResponseEntity.setTraceIDV2(entity.getTraceIDV2());
        // Copied now and again below, because decoding the body can change the task's fail type to
        // SERIALIZE_RESPONSE_FAIL.
        businessResponseEntity.setFailType(task.getFailType());
        businessResponseEntity.setConnectionID(task.getConnectionID());
        businessResponseEntity.setResponseLength(task.getResponseLength());

        String logErrorInfo = "";
        // The timer starts before decoding and the callback runs inside the timed span, so
        // deserializationTime also includes however long the callback takes.
        long startTime = System.currentTimeMillis();

        if (task.isSuccess() && !task.isCanceled()) {
            ResponseDataBean resp = task.getResponseDataBean();
            if (resp != null && resp.getResponseCode() == 0) {
                businessResponseEntity.setResponseBean(deserializeResponse(clazz, task));
                // logErrorInfo is reused as the error text for the anti-bot, limit and auth-failed
                // outcomes below.
                logErrorInfo = resp.getErrorInfor();
                if (null != callback) {
                    CommLogUtil.e("AsyncConnection", "sotp success");
                    callback.onResponse(task, true);
                }
            } else {
                if (resp == null) {
                    logErrorInfo = "";
                } else {
                    logErrorInfo = resp.getErrorInfor();
                }
                if (null != callback) {
                    CommLogUtil.e("AsyncConnection", "sotp failed:" +(resp == null ? "null" : resp.getResponseCode()));
                    callback.onResponse(task, false);
                }

            }

        } else {
            if (null != callback) {
                CommLogUtil.e("AsyncConnection", "sotp failed:" +task.getFailType());
                callback.onResponse(task, false);
            }
        }

        task.setDeserializationTime(System.currentTimeMillis() - startTime);
        // Picks up a fail type set by deserializeResponse during decoding.
        if (task.getFailType() != businessResponseEntity.getFailType()) {
            businessResponseEntity.setFailType(task.getFailType());
        }

        // Cancel is checked first, so a canceled task never triggers server policy actions or
        // caching, even if the server also signalled anti-bot or limit.
        if (task.isCanceled()) {
            businessResponseEntity.setResponseState("2");
        } else if (task.shouldAntiBot()) {

            // The policy object is optional; without it, the response entity still gets the error
            // state and code.
            if (CommConfig.getInstance().getServerCodeActionPolicy() != null) {
                // The server's error text is passed to the policy only when anti-bot V2 is
                // enabled; otherwise an empty string is sent.
                if (CommConfig.antibotV2Enable()) {
                    CommConfig.getInstance().getServerCodeActionPolicy().antiBot(90005, logErrorInfo);

                } else {
                    CommConfig.getInstance().getServerCodeActionPolicy().antiBot(90005, "");
                }
            }
            businessResponseEntity.setResponseState("1");
            businessResponseEntity.setErrorCode(90005);
            businessResponseEntity.setErrorInfo(logErrorInfo);
        } else if (task.shouldLimit()) {
            if (CommConfig.getInstance().getServerCodeActionPolicy() != null) {

                CommConfig.getInstance().getServerCodeActionPolicy().limit();
            }
            businessResponseEntity.setResponseState("1");
            businessResponseEntity.setErrorCode(429);
            businessResponseEntity.setErrorInfo(logErrorInfo);
        } else if (task.shouldForceUpdate()) {
            if (CommConfig.getInstance().getServerCodeActionPolicy() != null) {
                // The force-update message is read from the raw response data bean rather than
                // from logErrorInfo.
                CommConfig.getInstance().getServerCodeActionPolicy().forceUpdate(task.getResponseDataBean().getErrorInfor());
            }
            businessResponseEntity.setResponseState("2");
        } else if (task.shouldAuthFailed()) {
            if (CommConfig.getInstance().getServerCodeActionPolicy() != null) {
                // Code 13 is passed to the policy as the string "13" and also set as the entity's
                // numeric error code below.
                CommConfig.getInstance().getServerCodeActionPolicy().authFailed(String.valueOf(13));
            }
            businessResponseEntity.setResponseState("1");
            businessResponseEntity.setErrorCode(13);
            businessResponseEntity.setErrorInfo(logErrorInfo);
        } else {
            // Reached only when no server policy signal applies; the state and code come purely
            // from transport success and the response code.
            handleReturnMsg(businessResponseEntity, task);
            if (businessResponseEntity.getResponseState() == "0") {
                // Only responses mapped to state "0" are handed to the cache handler, together
                // with the task and the request.
                CommConfig.getInstance().getCacheHandler().saveCache(task, entity, businessResponseEntity);
            }
            // Clearing the connection on this path means logRequest then reports connRequestCount
            // 0 and takes aliveTime from the task rather than from an SOTPConnection.
            task.setConnection(null);
        }
        return businessResponseEntity;
    }

    /**
     * Synchronous entry point. A cache hit returns right after logging, so createResponse and the
     * response callback are skipped for that task. A task that is already failed or canceled skips
     * both the cache and the network and goes straight to createResponse.
     */
    public static BusinessResponseEntity doService(BusinessRequestEntity entity, Class<?> clazz) {
        Task task = createTask(entity);
        if (task.isSuccess() && !task.isCanceled()) {
            BusinessResponseEntity businessResponseEntity = CommConfig.getInstance().getCacheHandler().getCache(task, entity);
            if (businessResponseEntity != null) {
                logTask(task, entity, businessResponseEntity);
                return businessResponseEntity;
            }

            // createResponse reads the task's outcome as soon as this call returns.
            AsyncExecutors.doServiceWithAsyncSocketSync(task);
        }

        BusinessResponseEntity businessResponseEntity = createResponse(task, entity, clazz);

        logTask(task, entity, businessResponseEntity);

        return businessResponseEntity;
    }


    /**
     * 连接因DNS错误失败时返回(-214)，否则返回任务的失败码
     */
    private static String formatConnectionErrorCode(Task task){
        // A null task yields an empty code, so the failTypeCode log field is still present.
        if(task == null){
            return "";
        }
        String failCode = task.getFailTypeCode();
        if(TaskFailEnum.CONNECTION_FAIL == task.getFailType() &&
                SocketFactory.isLatestConnectionDNSError()){
            failCode = "(-214)";
        }
        return failCode;
    }

    private static String formatIDCIPList(Set<String> idcIPs) {
        String result = "";
        if (idcIPs != null) {
            try {
                if (idcIPs.size() >= 1) {
                    String ipString = idcIPs.toString();
                    if (TextUtils.isEmpty(ipString)) {
                        return "";
                    }
                    if (ipString.startsWith("{") && ipString.endsWith("}")) {
                        result = ipString.substring(1, ipString.length() - 1);
                    }
                }
            } catch (Exception e) {
                LogUtil.e("Executors", "formatIDCIPList", e);
            }
        }
        return result;
    }

    /**
     * A non-null custom body stored here changes three later steps: buildRequest skips
     * serialization, deserializeResponse returns the raw response bytes, and logTask defers full
     * logging unless forced.
     */
    public static Task createTask(BusinessRequestEntity entity) {
        Task task = new Task(entity);

        task.setStartTime(DateUtil.getCurrentTime());
        task.setStartTimeMills(System.currentTimeMillis());
        task.setHttpOperation(entity.getHttpOperation());
        task.setHttpServiceCode(entity.getHttpServiceCode());
        task.setSerializedRequestBodyData(entity.getRequestBean().getDataBody());
        return task;
    }

    /**
     * Returns null when decoding throws. In that case the task's fail type becomes
     * SERIALIZE_RESPONSE_FAIL and the exception is stored on the task.
     */
    private static CtripBusinessBean deserializeResponse(Class<?> clazz, Task task) {
        CtripBusinessBean body = null;
        try {
            BusinessRequestEntity entity = task.getRequestEntity();
            ResponseDataBean resp = task.getResponseDataBean();
            // When the request was custom-serialized, the response is also left undecoded: its raw
            // bytes go into a plain bean, whatever the encoding type.
            if (task.getSerializedRequestBodyData() != null) {
                //custom serialized data
                body = new CtripBusinessBean();
                body.setDataBody(resp.getBodyData());
                return body;
            }
            // Groupings differ from serializeRequest. JsonPB sends a JSON body but reads the
            // response as protobuf, PBJson sends protobuf and reads a JSON string, and SotpPB is
            // written with the charset serializer but read as protobuf.
            switch (entity.getCommEncodingType()) {
                case Normal:
                case UTF8: {
                    String charsetNae = resp.getCharsetName();
                    body = (CtripBusinessBean) Serialize.deserialize(resp.getBodyData(), clazz, charsetNae);
                    break;
                }
                case PB:
                case JsonPB:
                case SotpPB:
                    body = Serialize.readMessage(resp.getBodyData(), clazz);
                    break;
                case Json:
                case SotpJson:
                case PBJson:
                case GraphQL: {
                    // JSON-style responses are not mapped onto clazz; the body is kept as a UTF-8
                    // string in a generic bean together with the request's real service code.
                    body = new CtripBusinessBean();
                    body.setRealServiceCode(entity.getRequestBean().getRealServiceCode());
                    String charsetNae = "UTF-8";
                    body.setCharsetName(charsetNae);
                    body.setJsonBody(new String(resp.getBodyData(), charsetNae));
                    break;
                }
                case JsonSotp:
                    String charsetName2 = "UTF-8";
                    // JsonSotp uses the charset deserializer with a fixed UTF-8 charset instead of
                    // the charset named in the response.
                    body = (CtripBusinessBean) Serialize.deserialize(resp.getBodyData(), clazz, charsetName2);
                    break;
                default: {
                    String charsetNae = resp.getCharsetName();
                    body = (CtripBusinessBean) Serialize.deserialize(resp.getBodyData(), clazz, charsetNae);
                    break;
                }
            }
        } catch (Exception e) {
            task.setFailType(TaskFailEnum.SERIALIZE_RESPONSE_FAIL);
            task.setException(e);
        }

        return body;
    }


    /**
     * On transport success, response code 0 maps to state "0". Code 1 maps to 10001 with the
     * server's text, or to 90004 with a generic message when the text is empty. Any other code
     * maps to 90004. On transport failure, a SocketTimeoutException gives 90003, a data error
     * gives 90004, and anything else gives 90002.
     */
    private static void handleReturnMsg(BusinessResponseEntity businessResponseEntity, Task task) {
        if (task.isSuccess()) {
            ResponseDataBean resp = task.getResponseDataBean();
            switch (resp.getResponseCode()) {
                case 0:
                    businessResponseEntity.setResponseState("0");
                    businessResponseEntity.setErrorCode(0);
                    businessResponseEntity.setErrorInfo("");
                    break;
                case 1:
                    businessResponseEntity.setResponseState("1");
                    // errorCodeFromServer is set only for response code 1; logRequest logs "0"
                    // when it stays null.
                    businessResponseEntity.errorCodeFromServer = ErrorCodeFromServerEnum.getEnumByValue(resp.getErrorCode());

                    String errorInfo = resp.getErrorInfor();
                    if (StringUtil.emptyOrNull(errorInfo)) {
                        businessResponseEntity.setErrorCode(90004);
                        businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
                    } else {
                        businessResponseEntity.setErrorCode(10001);
                        businessResponseEntity.setErrorInfo(errorInfo);
                    }
                    break;
                default:
                    businessResponseEntity.setResponseState("1");
                    businessResponseEntity.setErrorCode(90004);
                    businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
                    break;

            }

        } else if (task.getException() instanceof SocketTimeoutException) {
            businessResponseEntity.setResponseState("1");
            businessResponseEntity.setErrorCode(90003);
            businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90003, task));
        } else if (task.isDataError()) {
            businessResponseEntity.setResponseState("1");
            businessResponseEntity.setErrorCode(90004);
            businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90004, task));
        } else {
            businessResponseEntity.setResponseState("1");
            businessResponseEntity.setErrorCode(90002);
            businessResponseEntity.setErrorInfo(ServerExceptionDefine.getErrorMessageWithFailTask(90002, task));
        }
    }

    /**
     * Builds a flat string map describing the request: identity, addresses, queue and phase
     * timings in seconds, sizes, response source, result codes, trace IDs and connection details.
     * It then adds the entity's own log extras and test steps, prints the map outside production,
     * and merges it into the response for the merged-log service. It reports exactly one of the
     * cancel, success or fail monitor events. Returns the milliseconds elapsed since startTime.
     */
    private static long logRequest(BusinessRequestEntity entity, Task task, long startTime, BusinessResponseEntity businessResponseEntity) {
        long endTime = System.currentTimeMillis();
        String networkInfo = NetworkStateUtil.getNetworkTypeInfo();
        String exception = "";
        if (task.getException() != null) {
            exception = ExceptionUtil.getExceptionDetailInfor(task.getException());
        }
        // "1" only when the entity's charset is UTF-8, ignoring case; every other charset logs
        // "0".
        String isUTF8 = CommConfig.getCharsetByRequestEntity(entity).equalsIgnoreCase("UTF-8") ? "1" : "0";
        String gateway = "";
        if(task.getResponseDataBean()!=null){
            gateway = task.getResponseDataBean().getGatewayTime();
        }
        String gateRegion = "";
        if (task.getResponseDataBean()!=null){
            gateRegion = task.getResponseDataBean().getGateRegion();
        }
        businessResponseEntity.setGateRegion(gateRegion);
        HashMap<String, String> extra = new HashMap();
        extra.put("replayTraceID", entity.getTripTraceId());
        // Any getter that throws ends the block, but the fields already put remain and logging
        // continues below.
        try {
            extra.put("businessCode", task.getBusinessCode());
            extra.put("failTypeCode", formatConnectionErrorCode(task));
            if (!task.isSuccess()) {
                if (!TextUtils.isEmpty(exception)) {
                    extra.put("exception", exception);
                }
            }
            extra.put("serverIP", task.getIpForLog());
            extra.put("isPreload", entity.isPreLoad ? "1" : "0");
            extra.put("realIP", task.getRealIpForLog());
            extra.put("ip_from", task.getServerIpFrom());
            extra.put("serverIpIdc", IPListManager.getInstance().getIdcFromServerIPConfig(task.getIpForLog()));
            extra.put("recommendIdc", IPListManager.getInstance().getRecommendIdc());
            extra.put("serialNumber", task.getSerialNumberString());
            extra.put("appOnForeground", FoundationContextHolder.isAppOnForeground() ? "1" : "0");
            extra.put("serverPort",task.getPortString());
            // Queue timings are measured from the in-queue timestamp. For example, queued at 1000
            // ms and started at 1250 ms logs "0.25".
            extra.put("inQueueWaitTime",String.valueOf((task.getStartTimeMills() - task.getInQueueTimeMills())/1000f));
            extra.put("connWaitTime",String.valueOf((task.getConnectionWaitTime() - task.getInQueueTimeMills())/1000f));
            extra.put("requestWaitTime",String.valueOf((task.getRequestWaitTime() - task.getInQueueTimeMills())/1000f));
            // Logs "-1" when either the request or the response timestamp is still 0, meaning
            // unset.
            extra.put("responseWaitTime",task.getResponseWaitTime()>0&&task.getRequestWaitTime()>0?String.valueOf((task.getResponseWaitTime() - task.getRequestWaitTime())/1000f):"-1");
            // Without a response-wait timestamp, handle time is measured from the task start. For
            // example, start 2000, handle 2600 and wait 0 give "0.6".
            extra.put("responseHandleTime",String.valueOf(((task.getResponseWaitTime()==0?(task.getResponseHandleTime() - task.getStartTimeMills()):(task.getResponseHandleTime() - task.getResponseWaitTime())))/1000f));
            extra.put("responseCallbackQueueTime",String.valueOf(task.getResponseCallbackQueueTime()/1000f));
            // Logged only when both timestamps are set; connection time is also subtracted, so the
            // value is time spent queued after the connection was ready.
            if(task.getSendStartTime()>0&&task.getConnectionWaitTime()>0){
                extra.put("sendRequestQueueTime",String.valueOf((task.getSendStartTime() - task.getConnectionWaitTime() - task.getConnectionTime())/1000f));
            }
            extra.put("totalTimeWithQueue",String.valueOf((System.currentTimeMillis() - task.getInQueueTimeMills())/1000f));// 总队列时间
            extra.put("networkInfo", networkInfo);
            extra.put("taskRequestCount", String.valueOf(task.getRequestCount()));
            extra.put("connRequestCount", String.valueOf(task.getConnection() == null ? 0 : task.getConnection().getRequestCount()));
            extra.put("totalTime", String.valueOf(((float) (endTime - startTime)/1000)));
            extra.put("connTime", String.valueOf(((float) task.getConnectionTime()/1000)));
            extra.put("serialTime", String.valueOf(((float) task.getSerializationTime()/1000)));
            extra.put("encodeTime", String.valueOf(task.getEncodeTime() > 0 ? (float) task.getEncodeTime()/1000 : -1.0F));
            extra.put("serviceTime", String.valueOf(((float) task.getServiceTime()/1000)));
            extra.put("sendTime", String.valueOf(((float) task.getSendTime()/1000)));
            extra.put("receiveTime", String.valueOf(((float) task.getReceiveTime()/1000)));
            extra.put("deserialTime", String.valueOf(((float) task.getDeserializationTime()/1000)));
            extra.put("gatewayTime", gateway);
            extra.put("gatewayRegion", gateRegion);
            extra.put("requestSize", String.valueOf(task.getRequestData() == null ? 0 : task.getRequestData().length));
            extra.put("responseSize", task.getResponseLength() + "");
            extra.put("isCustomSerialized", task.getSerializedRequestBodyData() != null ? "1" : "0");
            String responseFrom = "server";
            String requestChannel = "tcp";
            // The cache source overrides "server", and the on-road check comes later, so it
            // overrides both. MEM_AND_DISK reports diskCache; any other or null location reports
            // memoryCache.
            if (task.isFromCache()) {
                responseFrom = task.getCacheLocation() != null && task.getCacheLocation() == CacheConfig.CacheLocation.MEM_AND_DISK ? "diskCache" : "memoryCache";
                requestChannel = "cache";
            }
            if (task.isOnLoad()) {
                responseFrom = "onRoadCache";
                requestChannel = "onroad";
            }
            extra.put("responseFrom", responseFrom);
            extra.put("requestChannel", requestChannel);
            extra.put("responseCode", businessResponseEntity.getResponseState());
            extra.put("responseErrorCode", businessResponseEntity.getErrorCode() +"");
            if (!TextUtils.isEmpty(businessResponseEntity.getErrorInfo())) {
                extra.put("responseErrorInfo",businessResponseEntity.getErrorInfo());
            }
            //处理从服务端获取外层 error code 的逻辑
            ErrorCodeFromServerEnum codeEnum = businessResponseEntity.errorCodeFromServer;
            extra.put("errorCodeFromServer", codeEnum != null ? String.valueOf(codeEnum.getValue()) : "0");

            // A cached time of -1 means none, and the field is omitted.
            if (businessResponseEntity.getCachedTime() != -1) {
                extra.put("cachedTime", String.valueOf((float) businessResponseEntity.getCachedTime()/1000));
            }

            extra.put("isUTF8", isUTF8);
            extra.put("retried", task.isRetried() ? "1" : "0");
            extra.put("isCancelled", task.isCanceled() ? "1" : "0");
            extra.put("antiBot", task.shouldAntiBot() ? "1" : "0");
            extra.put("authFailed", task.shouldAuthFailed() ? "1" : "0");

            String traceID = entity.getTraceID();
            // Falls back to the response's trace ID when the entity's own trace ID is empty.
            extra.put("traceID", TextUtils.isEmpty(traceID) ? businessResponseEntity.getTraceId() : traceID);
            extra.put("tripTraceID", entity.getTripTraceId());



            extra.put("extention", CookieManager.getInstance().getExtentionStr(task.getBusinessCode()));
            if (task.getConnection() != null && task.getConnection() instanceof SOTPConnection) {
                extra.put("aliveTime", ((SOTPConnection) task.getConnection()).getConnectAliveTime());
            } else {
                extra.put("aliveTime", "" + task.getConnectAliveTime());
            }
            extra.put("connectionID", "" + task.getConnectionID());
            extra.put("clientIp", CookieManager.getInstance().getClientSourceIP());
            extra.put("apiVersion", task.getApiVersion() + "_0805");
            extra.put("acceleration", task.getConnectionType() != null && task.getConnectionType() == AsyncConnection.ConnectionType.AKAMAIM ? "1" : "0");
            if (task.getUsedAddress() != null) {
                StringBuilder re = new StringBuilder();
                for (String usedAddr : task.getUsedAddress()) {
                    re.append(usedAddr + ",");
                }
                extra.put("usedAddress", re.toString());
            }
            extra.put("traceIDForGateway", task.getTraceIDV2());
            // Logged as ordinal minus one, so the first enum constant logs "-1" and the second
            // logs "0".
            extra.put("encodingType", String.valueOf(entity.getCommEncodingType().ordinal() - 1));
            if (task.getRequestDataBean() != null) {
                extra.put("processCodeReq", "" + task.getRequestDataBean().dataHandleType);
            }
            if (task.getResponseDataBean() != null) {
                extra.put("processCodeResp", "" + task.getResponseDataBean().getDataHandleType());
                extra.put("decodeTime", "" + task.getResponseDataBean().getDataHandleTypeTime());
            }
            extra.put("sotpQueueVersion", CommConfig.getSotpQueueV3Enable() ? "v3" : "v2");
            extra.put("responsePoolThreadCount", "" + SOTPClient.getInstance().getCurrentResponsePoolThreadCount());

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.eWithUBT("log logRequest error",e);
        }

        // Added after the computed fields, so the entity's extras overwrite any computed field
        // with the same key.
        if (entity.getLogExtInfo() != null) {
            extra.putAll(entity.getLogExtInfo());
        }

        if (task.testSteps != null) {
            StringBuilder str = new StringBuilder();
            for (String step : task.testSteps) {
                str.append(step + "-");
            }
            extra.put("testSteps", str.toString());
        }

        // Printed before forceUseCellular and the later fields are added, so the debug line lacks
        // them, while the monitor events below include them.
        printTaskLog("task_finish_tag", extra);
        businessResponseEntity.getExtLogInfo().put("sotpTime", "" + (endTime - startTime) / 1000f);

        String ctUniteVersion = "1";
        extra.put("forceUseCellular", task.isForceUseCellular() ? "1" : "0");
        extra.put("ctUniteVersion", ctUniteVersion);
        extra.put("requestControlABVersion", CTNetworkControlConfig.getInstance().getRequestControlABVersion());

        if(NetworkQualityMonitor.getInstance().isEnabled()){
            extra.put("qualityType",""+NetworkQualityMonitor.getInstance().getQualityType());
        }

        // For business code 95000001, every field is copied into the response's ext log info under
        // a "sotp_" prefix and the success monitor event is suppressed; cancel and fail events are
        // still sent.
        boolean isMergeUBTLog = needMergeUBTLog(task.getBusinessCode());
        //用于合并ubt log
        if( isMergeUBTLog){
           mergeUBTData(extra,businessResponseEntity);
        }


        // Gateway time is held in seconds, so it is scaled to milliseconds before subtraction. For
        // example, a receive time of 300 ms and a gateway time of 0.12 give 180 for the quality
        // monitor.
        double gatewayCost = task.getResponseDataBean()!=null?task.getResponseDataBean().getGatewayTimeDouble() * 1000 : 0 ;
        double receiveTimeCost =  task.getReceiveTime() - gatewayCost;
        if (task.isCanceled()) {
            CommLogUtil.logMonitor("o_task_cancel", ((float) (endTime - startTime)/1000), extra);
        } else if (task.isSuccess() && !taskResponseIsFail(task)) {
            if(!isMergeUBTLog){
                CommLogUtil.logMonitor("o_task_success", ((float) (endTime - startTime)/1000), extra);
                replayTrace(extra, businessResponseEntity, true);
            }
            NetworkQualityMonitor.getInstance().reportHttpOnly(true,receiveTimeCost);
        } else {
            Float cost = ((float) (endTime - startTime)/1000);
            CommLogUtil.logMonitor("o_task_fail", cost, extra);
            replayTrace(extra, businessResponseEntity, false);
            reportMalfunction(extra, task, cost);
            NetworkQualityMonitor.getInstance().reportHttpOnly(false,receiveTimeCost);
        }
        // Custom-serialized tasks have their thread state removed here, after full logging has
        // run.
        removeTaskForCustomerSerializedData(task);
        logToFlipper(task, entity, businessResponseEntity, extra, gateway);
        return (endTime - startTime);
    }

    /**
     * Runs only when the feature gate or its console switch is on, and sends one request record to
     * HttpMetricsReporter. The body is the response JSON for a successful task and an error object
     * otherwise. All exceptions are caught and printed.
     */
    private static void logToFlipper(Task task, BusinessRequestEntity entity, BusinessResponseEntity businessResponseEntity, Map<String, String> extra, String gateway) {
        boolean isConsole = FeatureGate.isEnabled() || FeatureGate.loadConsoleSwitch();
        if (!isConsole) {
            return;
        }
        try {
            int responeCode = -1;
            try {
                // The code stays -1 when the fail-code description does not parse as an integer.
                responeCode = Integer.parseInt(Task.getFailCodeDesc(task.getFailType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String service = null;
            if (null != entity.getRequestBean()) {
                service = entity.getRequestBean().getRealServiceCode();
            }
            byte[] bodydata = null;
            if (task.isSuccess()) {
                // A raw JSON string is preferred, then the bean serialized with fastjson, then a
                // fixed placeholder message when neither exists.
                if (!StringUtil.emptyOrNull(businessResponseEntity.responseJsonString)) {
                    bodydata = businessResponseEntity.responseJsonString.getBytes();
                } else if (businessResponseEntity.getResponseBean() != null) {
                    bodydata = JSON.toJSONString(businessResponseEntity.getResponseBean()).getBytes();
                } else {
                    JSONObject jsonO = new JSONObject();
                    jsonO.put("msg", "报文无法解析");
                    bodydata = jsonO.toJSONString().getBytes();
                }
            } else {
                JSONObject jsonO = new JSONObject();
                String ex = "";
                if (task.getException() != null)
                    ex = ExceptionUtil.getExceptionDetailInfor(task.getException());
                jsonO.put("errorCode", Task.getFailCodeDesc(task.getFailType()));
                jsonO.put("errorReason", ex);
                // This branch is reached only when isSuccess is false, so the status here is
                // always the cancel value or "FAIL".
                jsonO.put("status", task.isCanceled() ? "CANCLE" : task.isSuccess() ? "SUCCESS" : "FAIL");
                bodydata = jsonO.toJSONString().getBytes();
            }
            CookieManager cm = CookieManager.getInstance();

            // Business cookies for the service code are turned into an extension map that goes
            // with the record.
            String buCookie = cm.getBUCookiesForService(service);
            Map<String, String> ext = cm.getExtentionMap(buCookie);
            HttpMetricsReporter.reportRequest(entity.getToken(), "SOTP", service, System.currentTimeMillis(), responeCode, businessResponseEntity.getExtLogInfo(), ext, gateway, bodydata);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Copies every entry under a "sotp_" prefix, so "totalTime" becomes "sotp_totalTime", into the
     * response's ext log info. Nothing is written when extra is empty or the response is null.
     */
    private static void mergeUBTData(HashMap<String, String> extra, BusinessResponseEntity businessResponseEntity) {
        Map<String,String> mergedExtra = new HashMap<>();
        try {

           if(
                   extra!=null &&extra.size()>0
           ){
               for (Map.Entry<String, String> entry : extra.entrySet()) {
                   mergedExtra.put("sotp_"+entry.getKey(),entry.getValue());
               }
           }

           if(businessResponseEntity !=null  && !mergedExtra.isEmpty()){
               businessResponseEntity.getExtLogInfo().putAll(mergedExtra);
           }
        }catch (Exception e){
            LogUtil.e("Executors","mergeUBTData exception",e);
        }
    }



    /**
     * Only business code 95000001 has its log merged into the response.
     */
    private static boolean needMergeUBTLog(String businessCode) {
       return    ("95000001").equals(businessCode);
    }


    /**
     * Outside production only, prints one line of "key:value | " pairs ending in "success" when
     * failTypeCode equals "(-200)" ignoring case, and "fail" otherwise.
     */
    private static void printTaskLog(String tag, HashMap<String, String> extra) {
        if (CommLogUtil.isProductEnv()) return;
        StringBuilder re = new StringBuilder();
        for (String key : extra.keySet()) {
            re.append(key);
            re.append(":");
            re.append(extra.get(key));
            re.append(" | ");
        }
        if (extra.get("failTypeCode").equalsIgnoreCase("(-200)")) {
            re.append("success");
        } else {
            re.append("fail");
        }

        CommLogUtil.d(tag, re.toString());
    }

    /**
     * Returns early outside the main process, when the request queue is blocking, when client ID
     * requests are blocked, or while a refresh is running. It also returns when the current ID is
     * accepted. Otherwise it sends a protobuf, short-connection client ID request asynchronously.
     * The callback stores a 20-character ID when the response state is "0", and logs success or
     * failure either way.
     */
    public static void refreshClientIDIfNeed() {
        if (!AppInfoUtil.isMainProcess(FoundationContextHolder.getContext()) || SOTPRequestBlockQueue.getInstance().needBlock(null)) {
            return;
        }
        if (SOTPRequestBlockQueue.getInstance().isNeedBlockCid()) {
            return;
        }
        if (isRefreshingClientID) {
            return;
        }

        final String currentClientID = AppInfoConfig.getClientId();
        boolean clientIDProviderIsNotNull = CommConfig.getInstance().getClientIDProvider() != null;
        // Skips the refresh only when all of these hold; with no provider configured, a refresh is
        // always attempted.
        if (clientIDProviderIsNotNull
                && CommConfig.getInstance().getClientIDProvider().isCurrentNewClientID()
                && !currentClientID.equalsIgnoreCase("00000000000000000000")
                && !currentClientID.equalsIgnoreCase(invalidClientIDOfAndroidM)
                && !currentClientID.equalsIgnoreCase(invalidClientIDOfAndroidL)) {
            return;
        }
        // Rechecked under the lock because the earlier read was unlocked, so two threads passing
        // that check cannot both send.
        synchronized (Executors.class) {
            if (isRefreshingClientID) {
                return;
            }
            isRefreshingClientID = true;

            final long serviceStartTimestamp = System.currentTimeMillis();
            final String deviceID = DeviceUtil.getDeviceID();
            // 申请cid前，提前获取GUID
            if (TextUtils.isEmpty(deviceID) && !FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                // The flag is reset before returning so a later call can retry. An empty device ID
                // outside privacy mode only logs a trace with the Android ID.
                isRefreshingClientID = false;
                Map map = new HashMap();
                map.put("androidId", DeviceUtil.getAndroidID());
                UBTLogUtil.logDevTrace("o_cid_deviceid_empty", map);
                return;
            }
            final ClientIDRequest clientIDRequest = new ClientIDRequest();
            clientIDRequest.deviceID = deviceID;
            if (FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                // 私有化场景
                clientIDRequest.deviceID = "guid_" + UUID.randomUUID().toString();
                LogUtil.e("SOTP GUID", clientIDRequest.deviceID);
            }
            clientIDRequest.ubtVID = UBTLogPrivateUtil.getUBTVid();

            final BusinessRequestEntity entity = BusinessRequestEntity.getInstance();
            entity.setProtocolBuffer(true);
            entity.setRequestBean(clientIDRequest);
            entity.setShortConn(true);
            entity.setResponseClass(ClientIDResponse.class);
            // Request-side notification; the -1 is not put into the broadcast, because only
            // responses carry a code.
            sendBroadCase(true, -1);

            // Whether a provider existed is captured at send time for the result log, even if the
            // provider changes before the response arrives.
            final boolean isClientIDProviderNotNull = clientIDProviderIsNotNull;
            SOTPClient.getInstance().sendSOTPRequest(entity, new SOTPClient.SOTPCallback() {

                @Override
                public void onResponse(BusinessResponseEntity businessResponseEntity, SOTPClient.SOTPError error) {
                    // Cleared first, before anything that can throw, so a malformed response never
                    // leaves refreshes blocked.
                    isRefreshingClientID = false;
                    boolean isNewClientID = false;
                    boolean isSuccess = false;
                    String newClientID = "";
                    try {
                        // A response bean that is null or of another type throws, which is logged
                        // in the catch; the finally block then logs the attempt as a failure.
                        ClientIDResponse responseBean = (ClientIDResponse) businessResponseEntity.getResponseBean();
                        // Accepts the ID only for state "0" and a length of exactly 20; any other
                        // response counts as a failure without saving anything.
                        if (StringUtil.equalsIgnoreCase(businessResponseEntity.getResponseState(), "0")
                                && !StringUtil.emptyOrNull(responseBean.clientID)
                                && responseBean.clientID.length() == 20) {
                            newClientID = responseBean.clientID;
                            if (CommConfig.getInstance().getClientIDProvider() != null) {
                                CommConfig.getInstance().getClientIDProvider().saveClientID(newClientID);
                            }
                            isNewClientID = responseBean.isNew;
                            isSuccess = true;
                        }
                        // Response-side notification with code 1 when an error object came back
                        // and 0 otherwise. It is skipped if anything above throws.
                        notifyDeviceInfo(false, (error != null) ? 1:0);
                    } catch (Exception e) {
                        String errorMsg = ExceptionUtil.getExceptionDetailInfor(e);
                        Map<String, String> extra = new HashMap<>();
                        extra.put("errorMsg", errorMsg);
                        CommLogUtil.d("client_id_error_tag", errorMsg);
                        CommLogUtil.logTrace("dev_client_id_error", extra);
                    } finally {
                        if (FoundationLibConfig.getBaseInfoProvider().getPrivacyRestrictedMode()) {
                            LogUtil.e("SOTP GUID", clientIDRequest.deviceID + " newClientID: " + newClientID);
                        }
                        // Cost in seconds from just before the request was built; for example, 850
                        // ms logs 0.85.
                        double costTime = (System.currentTimeMillis() - serviceStartTimestamp) / 1000f;
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("currentClientID", currentClientID);
                        extra.put("newClientID", newClientID);
                        extra.put("deviceID", deviceID);
                        extra.put("bundleId", "NEW_BUNDLE_ID");
                        extra.put("isNewClientID", isNewClientID?"1":"0");
                        extra.put("clientIDProviderIsNotNull", isClientIDProviderNotNull?"1":"0");
                        extra.put("originDeviceId",deviceID);
                        if (isSuccess) {
                            CommLogUtil.logMonitor("o_clientid_success", costTime, extra);
                            if (isNewClientID) {
                                CTUsageStatistics.getInstance().sendNewCid(costTime, extra);
                            }
                        } else {
                            CommLogUtil.logMonitor("o_clientid_fail", costTime, extra);
                        }
                        CommLogUtil.d("client_id_finish", newClientID + "," + isSuccess);
                        // Always validates the new ID, so an empty ID from a failed refresh
                        // produces an app_cid_invalid metric.
                        logInvalidClientID(newClientID, currentClientID, deviceID);
                    }
                }
            });
        }
    }

    /**
     * Only tasks with a custom-serialized body have their token's thread state removed; others
     * keep it.
     */
    private static void removeTaskForCustomerSerializedData(Task task) {
        if(task==null) return;
        byte[] serData = task.getSerializedRequestBodyData();
        if (serData != null ) {
            ThreadStateManager.removeThreadState(task.getToken());
        }
    }

    /**
     * Skipped when no base info provider exists, replay collection is off, the service is 95000001
     * or 95000000, or the map's isFromCache is "1". The "from" field is fixed while "status"
     * carries the real outcome, and networkId is added only on success.
     */
    private static void replayTrace(Map<String, String> extra, BusinessResponseEntity entity, boolean success) {
        if (extra == null) {
            return;
        }
        BaseInfoProvider baseInfoProvider = FoundationLibConfig.getBaseInfoProvider();
        if (baseInfoProvider == null) {
            return;
        }
        boolean replayCollectSwitch = baseInfoProvider.replayCollecting();
        if (!replayCollectSwitch) {
            return;
        }
        String serviceCode = extra.get("businessCode");
        if ("95000001".equals(serviceCode) || "95000000".equals(serviceCode)) {
            return;
        }
        // 本地缓存的不采集
        String recoverFromCache = extra.get("isFromCache");
        if ("1".equals(recoverFromCache)) {
            return;
        }
        Map<String, Object> traceMap = new HashMap<>();
        traceMap.put("type", "network");
        traceMap.put("from", "o_task_success");
        traceMap.put("serviceCode", serviceCode);
        traceMap.put("serviceName", "");
        traceMap.put("seq", SOAHTTPUtil.getRequestRelativeSeq(extra));
        traceMap.put("status", success);
        if (success) {
            traceMap.put("networkId", extra.get("replayTraceID"));
        }
        CollectFoundationDataManager.INSTANCE.accept(traceMap);
    }

    /**
     * A server response code of 1 marks the task failed even when the transport succeeded.
     */
    private static boolean taskResponseIsFail(Task task) {
        return task != null
                && task.getResponseDataBean() != null
                && task.getResponseDataBean().getResponseCode() == 1;
    }

    /**
     * Does nothing when the malfunction center is disabled. The subtype is "server" for response
     * code 1 and "client" otherwise, and a null task sends an empty category map.
     */
    private static void reportMalfunction(Map<String, String> extra, Task task, Number cost) {
        CTMalfunctionCenter instance = CTMalfunctionCenter.INSTANCE;
        if (!instance.isEnable()) {
            return;
        }
        Map<String, String> category = Collections.emptyMap();
        if (task != null) {
            category = new HashMap<>();
            category.put("subtype", "client");
            ResponseDataBean responseDataBean = task.getResponseDataBean();
            if (responseDataBean != null && responseDataBean.getResponseCode() == 1) {
                category.put("subtype", "server");

            }
        }
        instance.collect("o_task_fail", cost, "Network", category, extra);
    }

    public static void resetConnections() {
        SOTPExecutor.getInstance().resetConnections();
    }

    /**
     * Sends a DEVICE_INFO_REQ_NOTIFY broadcast only when BnLabelSwitch is on. "bbde" is 1 for a
     * request and 2 for a response, and "bbdc" carries the code only for responses. Failures,
     * including a null context, are caught and printed.
     */
    private static void sendBroadCase(boolean requestOrResponse, int errorCode) {
        try {
            if (!BnLabelSwitch.isEnabled()) {
                return;
            }
            Context context = FoundationContextHolder.getContext();
            Intent intent = new Intent("DEVICE_INFO_REQ_NOTIFY");
            intent.putExtra("bbd1", 1);
            intent.putExtra("bbde", requestOrResponse ? 1 : 2);
            intent.putExtra("bbdt", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("bbdf", 0);
            if (!requestOrResponse) {
                intent.putExtra("bbdc", errorCode);
            }
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ReplayTraceBean {
        public ResponseStats ResponseStatus;

        public static class ResponseStats {
            public List<Ext> Extension;

            public static class Ext {
                public String Id;
                public String Value;
            }
        }
    }

    /**
     * Same as the four-argument version with forceNow false, so custom-serialized tasks are not
     * logged in full here.
     */
    public static long logTask(Task task, BusinessRequestEntity entity, BusinessResponseEntity businessResponseEntity) {
        return logTask(task, entity, businessResponseEntity, false);
    }

    /**
     * Service time is total elapsed time minus serialization, connection and deserialization time:
     * 1000 ms total with 100, 200 and 50 ms gives 650. For a custom-serialized task without
     * forceNow, it only attaches the task to the response and returns how long that took.
     * Otherwise it runs logRequest and the comm log and returns 0.
     */
    public static long logTask(Task task, BusinessRequestEntity entity, BusinessResponseEntity businessResponseEntity, boolean forceNow) {
        task.setEndTime(DateUtil.getCurrentTime());
        task.setServiceTime(System.currentTimeMillis() - task.getStartTimeMills() - task.getSerializationTime() - task.getConnectionTime() - task.getDeserializationTime());
        long logCost = 0;

        if (task.getSerializedRequestBodyData() != null && !forceNow) {
            logCost = System.currentTimeMillis();
            businessResponseEntity.setTask(task);
            logCost = System.currentTimeMillis() - logCost;
        } else {
            long startMills = task.getStartTimeMills();
            logRequest(entity, task, startMills, businessResponseEntity);
            CommLogUtil.writeCommLog(task);
        }

        return logCost;
    }
}
