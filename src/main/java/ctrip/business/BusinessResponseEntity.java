/*
 * Carries the outcome of one business request back to callers: a state string (0 success, 1 fail,
 * 2 cancel), an error code and text, the deserialized response bean, the failure type, cache
 * origin and timing, trace IDs and connection metadata. Instances start as success with NO_FAIL
 * and are filled in through setters, and the private constructor forces use of getInstance. clone
 * makes a shallow copy. logTaskFinish passes the entity and its task to Executors.logTask for
 * reporting, so setTask must run first.
 */
package ctrip.business;

import ctrip.business.comm.Executors;
import ctrip.business.comm.Task;
import ctrip.business.comm.TaskFailEnum;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务网络请求返回的响应数据抽象entity
 *
 */
@ProguardKeep
public class BusinessResponseEntity implements Serializable {

    public static final String RESPONSE_SUCCES = "0";
    public static final String RESPONSE_FAIL = "1";
    public static final String RESPONSE_CANCEL = "2";

    /**
     * Defaults to success, so an entity that is never updated reads as successful.
     */
    private String responseState = RESPONSE_SUCCES; //响应状态 0 成功，1 错误，2 取消

    private int errorCode; // 错误码
    /**
     * Public field that starts as NULL and is read and written directly, with no accessor.
     */
    public ErrorCodeFromServerEnum errorCodeFromServer = ErrorCodeFromServerEnum.NULL; // 错误码值类型

    private CtripBusinessBean responseBean = null; // 响应pojo

    private String errorInfo = ""; //错误信息

    private String addInfo = "";//补充信息
    private TaskFailEnum failType = TaskFailEnum.NO_FAIL;// 请求失败类型


    /**
     * 该次回调的traceid，用于打印日志
     */
    private String traceIDV2 = "";
    private String tripTraceId = "";

    private boolean fromCache; // 是否来在cache 内存缓存

    private boolean cacheFromDisk; // 是否来自磁盘缓存

    /**
     * -1 stands for "not set" until setCachedTime stores a real duration.
     */
    private long cachedTime = -1; // 缓存的网络请求耗时

    private String networkTimeCost; // 网络耗时

    private String traceId; // 该次回调的traceid，用于打印日志

    private long responseLength = 0; // 响应长度

    private String gateRegion; // 网关地区

    private boolean fromRoad; // 是否走自链

    private long saveCacheTimestamp; // cache,内存缓存时间戳

    private String connectionID; // 链接ID

    /**
     * The stored task is what logTaskFinish reads, and clone passes it on to the copy.
     */
    public void setTask(Task task) {
        this.task = task;
    }

    private Task task; //此entity持有的task


    /**
     * Created eagerly and reassigned only in clone from another non-null map, so getExtLogInfo
     * never returns null.
     */
    private Map<String, String> extLogInfo = new HashMap<>();//额外日志信息

    public String responseJsonString = "";


    public static BusinessResponseEntity getInstance() {
        return new BusinessResponseEntity();
    }

    /**
     * Private, so callers go through getInstance.
     */
    private BusinessResponseEntity() {
    }

    public String getResponseState() {
        return responseState;
    }

    public void setResponseState(String responseState) {
        this.responseState = responseState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setResponseBean(CtripBusinessBean responseBean) {
        this.responseBean = responseBean;
    }

    public CtripBusinessBean getResponseBean() {
        return responseBean;
    }

    public void setFailType(TaskFailEnum failType) {
        this.failType = failType;
    }


    public TaskFailEnum getFailType() {
        return failType;
    }


    public void setCacheFromDisk(boolean fromDisk) {
        this.cacheFromDisk = fromDisk;
    }


    public boolean isCacheFromDisk() {
        return cacheFromDisk;
    }


    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }


    public boolean isFromCache() {
        return fromCache;
    }


    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    public void setSaveCacheTimestamp(long saveCacheTimestamp) {
        this.saveCacheTimestamp = saveCacheTimestamp;
    }

    public long getSaveCacheTimestamp() {
        return saveCacheTimestamp;
    }

    public void setNetworkTimeCost(String timeCost) {
        this.networkTimeCost = timeCost;
    }

    public String getNetworkTimeCost() {
        return networkTimeCost;
    }

    public boolean isFromRoad() {
        return this.fromRoad;
    }

    public void setFromRoad(boolean isFromRoad) {
        this.fromRoad = isFromRoad;
    }

    public long getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(long responseLength) {
        this.responseLength = responseLength;
    }

    public String getTraceIDV2() {
        return traceIDV2;
    }

    public void setTraceIDV2(String traceIDV2) {
        this.traceIDV2 = traceIDV2;
    }

    public String getTripTraceId() {
        return tripTraceId;
    }

    public void setTripTraceId(String tripTraceId) {
        this.tripTraceId = tripTraceId;
    }

    public String getGateRegion() {
        return gateRegion;
    }

    public void setGateRegion(String gateRegion) {
        this.gateRegion = gateRegion;
    }

    public String getConnectionID() {
        return connectionID;
    }

    public void setConnectionID(String connectionID) {
        this.connectionID = connectionID;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public Map<String, String> getExtLogInfo() {
        return extLogInfo;
    }


    @Override
    public String toString() {
        // Covers only part of the state: traceIDV2, tripTraceId, cacheFromDisk, cachedTime,
        // gateRegion, networkTimeCost and fromRoad are left out.
        return "BusinessResponseEntity{" +
                "responseState='" + responseState + '\'' +
                ", errorCode=" + errorCode +
                ", errorCodeFromServer=" + errorCodeFromServer +
                ", errorInfo='" + errorInfo + '\'' +
                ", addInfo='" + addInfo + '\'' +
                ", responseBean=" + responseBean +
                ", failType=" + failType +
                ", fromCache='" + fromCache + '\'' +
                ", traceId='" + traceId + '\'' +
                ", responseLength='" + responseLength + '\'' +
                ", saveCacheTimestamp='" + saveCacheTimestamp + '\'' +
                ", connectionID='" + connectionID + '\'' +
                '}';
    }

    /**
     * Builds the copy by copying fields one by one into a new instance. The bean, task and map are
     * references shared with the source, not duplicated. tripTraceId and responseJsonString are
     * not copied, so the copy holds their defaults.
     */
    @Override
    public BusinessResponseEntity clone() {
        BusinessResponseEntity responseEntity = new BusinessResponseEntity();

        responseEntity.responseState = responseState;
        responseEntity.errorCode = errorCode;
        responseEntity.errorCodeFromServer = errorCodeFromServer;
        responseEntity.errorInfo = errorInfo;
        responseEntity.responseBean = responseBean;
        responseEntity.failType = failType;
        responseEntity.traceId = traceId;
        responseEntity.traceIDV2 = traceIDV2;
        responseEntity.fromCache = fromCache;
        responseEntity.cacheFromDisk = cacheFromDisk;
        responseEntity.cachedTime = cachedTime;
        responseEntity.gateRegion = gateRegion;

        responseEntity.task = task;

        responseEntity.networkTimeCost = networkTimeCost;

        responseEntity.fromRoad = fromRoad;


        responseEntity.responseLength = responseLength;
        responseEntity.connectionID = connectionID;
        responseEntity.addInfo = addInfo;
        responseEntity.saveCacheTimestamp = saveCacheTimestamp;
        // The map is shared, so entries added through either entity show in both.
        responseEntity.extLogInfo = extLogInfo;


        return responseEntity;
    }

    /**
     * Records the body processing time on the bean when one exists, then logs the task's request
     * with this response. A null task throws NullPointerException at task.getRequestEntity().
     */
    public void logTaskFinish(long processingDataBodyTime) {
        if (responseBean != null) {
            responseBean.setProcessingDataBodyTime(processingDataBodyTime);
        }
        Executors.logTask(task, task.getRequestEntity(), this, true);

    }
}
