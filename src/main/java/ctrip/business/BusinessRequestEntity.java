/*
 * Holds the settings of one business network request: request bean, expected response class,
 * encoding and transport flags, timeout, cache config, trace identifiers and extra log fields. The
 * constructor is private, so instances come only from the two getInstance factories. Each new
 * instance gets a fresh traceIDV2 from LogUtil and a random UUID as tripTraceId, while traceID
 * stays empty until set. Most members are plain get/set pairs with inline defaults;
 * setTimeoutInterval ignores values that are not positive, and putExtInfo creates the log map
 * lazily.
 */
package ctrip.business;

import ctrip.android.httpv2.control.CTNetworkControlWrapper;
import ctrip.business.cache.CacheConfig;
import ctrip.business.util.CommEncodingType;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.LogUtil;

import java.util.HashMap;
import java.util.UUID;

/**
 * 业务网络请求抽象entity
 *
 */
@ProguardKeep
public class BusinessRequestEntity {
    public boolean isPreLoad;
    private CtripBusinessBean requestBean; // 具体业务请求参数bean
    /**
     * This map stays null until putExtInfo or setLogExtInfo runs, so getLogExtInfo can return
     * null.
     */
    private HashMap<String, String> logExtInfo;
    private boolean isShortConn = false; // 当前请求是否SOA短链接接口,默认false
    private boolean needRetry = false; // 当前请求是否需要重试机制
    private boolean needEncrypted = false; // 当前请求是否需要加密请求
    private boolean isUTF8Encoded = true; // 当前请求是否使用UTF-8编码，默认为true;
    private boolean isProtocolBuffer = false; // 当前请求是否使用的是protobuf编码，默认为false;
    private boolean isJsonFormat = false;// 当前请求是否JSON格式上传，默认为false；
    private boolean needLoggingTraceID = false; // 当前请求发送时需要打印日志中的traceID, 默认为false
    /**
     * Unlike traceIDV2 and tripTraceId, this is not generated by the constructor and stays ""
     * until setTraceID.
     */
    private String traceID = ""; // 日志中的traceId
    private String traceIDV2 = "";
    private String tripTraceId = "";
    /**
     * Milliseconds, 15000 by default; setTimeoutInterval replaces it only with a positive value.
     */
    private int timeoutInterval = 15 * 1000; //当前请求超时时长
    public String requestJsonString;
    private CommEncodingType commEncodingType = CommEncodingType.None;//  系统相关,加密逻辑
    private CacheConfig cacheConfig; //  cache config
    private String httpOperation; // HTTP请求的operation
    private String httpServiceCode; // HTTP请求的SOA服务号
    private boolean isFromHttp; // 当前请求是否使用HTTP协议
    /**
     * Stays 0 until setInQueueTimeMills records the time of submission.
     */
    private long inQueueTimeMills = 0; // 业务请求向executor提交的时间戳
    private boolean supportExtention = false; // 业务相关
    private boolean marketTrack = false; // 业务相关
    private Class<?> responseClass; // 响应需要反序列化的对象类型
    private CTNetworkControlWrapper controlTask;
    private String token; // 当前请求的token
    private int businessID; // 当前请求的业务ID
    /**
     * Public and read as a field; setCallbackToMainThread writes the same value.
     */
    public boolean callbackToMainThread = true;

    /**
     * Both trace IDs are made here, so every instance, whichever factory built it, starts with its
     * own pair.
     */
    private BusinessRequestEntity() {
        traceIDV2 = LogUtil.generateTraceID();
        tripTraceId = UUID.randomUUID().toString();
    }

    public static BusinessRequestEntity getInstance() {
        return new BusinessRequestEntity();
    }

    /**
     * Sets only the response class, bean and encoding type; every other flag keeps its declared
     * default.
     */
    public static BusinessRequestEntity getInstance(CtripBusinessBean bean, CommEncodingType commEncodingType, Class responseClass) {
        BusinessRequestEntity instance = new BusinessRequestEntity();
        instance.setResponseClass(responseClass);
        instance.setRequestBean(bean);
        instance.setCommEncodingType(commEncodingType);
        return instance;
    }

    /**
     * A null key is ignored, and a null value is stored, since HashMap allows null values.
     */
    public void putExtInfo(String key, String val) {
        if (key == null) {
            return;
        }
        try {
            // The map is created on first use, so entities without extra log info never allocate
            // one.
            if (logExtInfo == null) {
                logExtInfo = new HashMap<>();
            }
            logExtInfo.put(key, val);
        } catch (Exception e) {
        }

    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBusinessID() {
        return businessID;
    }

    public void setBusinessID(int businessID) {
        this.businessID = businessID;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<?> clazz) {
        this.responseClass = clazz;
    }

    public boolean isShortConn() {
        return this.isShortConn;
    }

    /**
     * @return the marketTrack
     */
    public boolean isMarketTrack() {
        return marketTrack;
    }

    /**
     * @param marketTrack the marketTrack to set
     */
    public void setMarketTrack(boolean marketTrack) {
        this.marketTrack = marketTrack;
    }

    public void setRequestBean(CtripBusinessBean requestBean) {
        this.requestBean = requestBean;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public boolean isNeedEncrypted() {
        return needEncrypted;
    }

    public void setNeedEncrypted(boolean needEncrypted) {
        this.needEncrypted = needEncrypted;
    }

    public boolean isUTF8Encoded() {
        return isUTF8Encoded;
    }

    public void setUTF8Encoded(boolean isUTF8Encoded) {
        this.isUTF8Encoded = isUTF8Encoded;
    }

    public boolean isProtocolBuffer() {
        return isProtocolBuffer;
    }

    public boolean isNeedLoggingTraceID() {
        return needLoggingTraceID;
    }

    public int getTimeoutInterval() {
        return timeoutInterval;
    }

    public void setTimeoutInterval(int timeoutInterval) {
        // Zero or negative input is ignored: setTimeoutInterval(0) keeps the previous value, 15000
        // by default.
        if (timeoutInterval > 0) {
            this.timeoutInterval = timeoutInterval;
        }
    }

    public CommEncodingType getCommEncodingType() {
        return commEncodingType;
    }

    public void setCommEncodingType(CommEncodingType commEncodingType) {
        this.commEncodingType = commEncodingType;
    }

    public String getTraceID() {
        return traceID;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public String getHttpOperation() {
        return httpOperation;
    }

    public void setHttpOperation(String httpOperation) {
        this.httpOperation = httpOperation;
    }

    public String getHttpServiceCode() {
        return httpServiceCode;
    }

    public void setHttpServiceCode(String httpServiceCode) {
        this.httpServiceCode = httpServiceCode;
    }

    public boolean isFromHttp() {
        return isFromHttp;
    }

    public void setFromHttp(boolean fromHttp) {
        isFromHttp = fromHttp;
    }

    public CTNetworkControlWrapper getControlTask() {
        return controlTask;
    }

    public void setControlTask(CTNetworkControlWrapper controlTask) {
        this.controlTask = controlTask;
    }

    public void setJsonFormat(boolean isJsonFormat) {
        this.isJsonFormat = isJsonFormat;
    }

    /**
     * Returns the isJsonFormat flag that setJsonFormat writes.
     */
    public boolean isJsonFormatEncode() {
        return this.isJsonFormat;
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

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }

    public void setInQueueTimeMills(long inQueueTimeMills) {
        this.inQueueTimeMills = inQueueTimeMills;
    }

    public long getInQueueTimeMills() {
        return inQueueTimeMills;
    }

    public void setSupportExtention(boolean supportExtention) {
        this.supportExtention = supportExtention;
    }

    public boolean isSupportExtention() {
        return supportExtention;
    }

    /**
     * Stores the caller's map itself, so later putExtInfo calls write into that same map.
     */
    public void setLogExtInfo(HashMap<String, String> logExtInfo) {
        this.logExtInfo = logExtInfo;
    }

    /**
     * Returns the live map, or null if none was set or created.
     */
    public HashMap<String, String> getLogExtInfo() {
        return logExtInfo;
    }

    public void setCallbackToMainThread(boolean callbackToMainThread) {
        this.callbackToMainThread = callbackToMainThread;
    }

    public void setProtocolBuffer(boolean protocolBuffer) {
        isProtocolBuffer = protocolBuffer;
    }

    public void setNeedLoggingTraceID(boolean needLoggingTraceID) {
        this.needLoggingTraceID = needLoggingTraceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public void setShortConn(boolean shortConn) {
        isShortConn = shortConn;
    }
}
