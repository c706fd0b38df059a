/*
 * Passes HTTP request lifecycle events to registered listeners and turns each finished request
 * into a metrics record. A client calls the notify methods on an instance. Each notify method
 * wraps its listener loop in runSafely or runIfXlgEnabled, so an Exception from a listener is
 * logged instead of propagated, but the loop stops at that listener. A finish event goes first to
 * the static globalListener, then to the per-instance listeners, then to reportHttpMetrics.
 * reportHttpMetrics merges request, response and error details into an extInfo map and hands a
 * CTHTTPMetricModel to SOAHTTPUtil.logHTTPMetrics, and buildAckErrorJson with formatErrorFields
 * renders an ack failure (-9002) as JSON for that record.
 */
package ctrip.android.httpv2;

import android.text.TextUtils;
import android.util.Pair;

import ctrip.android.http.SOAHTTPUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FeatureGate;
import unnamed.CTHTTPError;

public class CTHTTPEventManager {

    /**
     * Shared by every instance and set through setGlobalListener; notifyRequestFinish calls it
     * before the instance listeners, outside runSafely, and drops any Exception it throws.
     */
    public static CTHTTPEventManager.Listener globalListener;
    public final String logTag = "CTHTTPClient";

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs;
     * callbacks run synchronously on whichever thread calls the matching notify method.
     */
    public static abstract class Listener {
        public void performRequestStart(CTHTTPRequest request) {
        }

        public void performRequestStartExecute(CTHTTPRequest request) {
        }

        public void performRequestSuccess(
                final CTHTTPClient.RequestDetail requestDetail,
                final boolean useCache, final int statusCode, final String categoryType,
                final byte[] originData) {
        }

        public void performRequestError(
                final CTHTTPClient.RequestDetail requestDetail,
                final Throwable throwable) {
        }

        public void performRequestFinish(
                CTHTTPClient.RequestDetail requestDetail,
                boolean success,
                int statusCode,
                CTHTTPResponse response,
                CTHTTPError error,
                final Map<String, String> extInfo) {
        }

        public void performResponseDeserializeEnd(
                CTHTTPClient.RequestDetail requestDetail,
                Object originMsg,
                CTSOAReponseBean baseBean) {
        }

        public void performSOAAckFail(
                final CTHTTPClient.RequestDetail requestDetail,
                final CTSOAReponseBean baseBean) {
        }

        public void performRequestSerialize(
                CTHTTPClient.RequestDetail requestDetail) {
        }
    }

    /**
     * A null exception returns an empty string. Only errorCode -9002 with a SOAACKException cause
     * contributes fields, taken from the first entry of its Errors list; any other exception gives
     * the text of an empty JSONObject. A failure while building leaves errorStr empty, which then
     * falls back to "response ack failure".
     */
    public static String buildAckErrorJson(CTHTTPException e) {
        String errorStr = "";
        if (e == null) {
            return errorStr;
        }
        try {
            JSONObject ex = new JSONObject();
            CTSOAReponseBean reponseBean = null;
            if (e.errorCode == -9002 &&
                    e.getCause() != null &&
                    e.getCause() instanceof SOAACKException) {
                //接口Ack Failed
                reponseBean = ((SOAACKException) e.getCause()).responseStatus;
                if (reponseBean != null
                        && reponseBean.Errors != null
                        && reponseBean.Errors.size() > 0) {
                    CTSOAReponseBean.Error error = reponseBean.Errors.get(0);
                    if (null != error) {
                        ex.put("Message", error.message);
                        ex.put("ErrorCode", error.code);
                        ex.put("SeverityCode", error.type);
                        ex.put("ErrorClassification", error.source);
                        // ErrorFields is added only when the details produce at least one entry;
                        // formatErrorFields returns null for a null or empty list.
                        JSONArray array = formatErrorFields(error.details);
                        if (null != array && array.length() > 0) {
                            ex.put("ErrorFields", array);
                        }
                    }
                }

            }
            errorStr = ex.toString();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        // Reached with an empty string only when an exception was thrown before toString, because
        // an empty JSONObject still renders as braces.
        if (TextUtils.isEmpty(errorStr)) {
            errorStr = "response ack failure";
        }
        return errorStr;
    }

    /**
     * Null details are skipped, so the array can be shorter than the list; if a put throws
     * partway, the error is logged and the entries built so far are still returned.
     */
    public static JSONArray formatErrorFields(List<CTSOAReponseBean.ErrorDetail> errorFields) {
        // {"ErrorCode":"CheckInDate","Message":"入住日期传入错误"},{"ErrorCode":"RoomProxyID","Message":"Product有误"},{"ErrorCode":"GuestInfo","Message":"顾客信息缺失"}
        // 默认key为ErrorCode,value为Message
        if (errorFields == null || errorFields.size() < 1) {
            return null;
        }
        JSONArray errorArray = new JSONArray();
        try {
            for (int i = 0; i < errorFields.size(); i++) {
                CTSOAReponseBean.ErrorDetail detail = errorFields.get(i);
                if (detail == null) {
                    continue;
                }
                JSONObject sunObj = new JSONObject();
                sunObj.put("ErrorCode", detail.key);
                sunObj.put("Message", detail.value);
                errorArray.put(sunObj);
            }
        } catch (Exception e) {
            LogUtil.e("CTHTTPEventManager", "formatErrorFields exception", e);
        }
        return errorArray;
    }

    /**
     * Compares by reference with the client's two shared MediaType instances, so an equal but
     * separately parsed JSON type falls through to its toString form; null gives an empty string.
     */
    public static String mediaTypeName(MediaType mediaType) {
        String strMediaName = "";
        try {
            if (mediaType != null) {
                if (CTHTTPClient.protobufMediaType == mediaType) {
                    strMediaName = "PB";
                } else if (CTHTTPClient.jsonMediaType == mediaType) {
                    strMediaName = "JSON";
                } else {
                    strMediaName = mediaType.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMediaName;
    }


    /**
     * Writes into baseExtInfo itself when one is given, so the caller's map is changed; otherwise
     * it uses a new map. Success depends only on whether subCode stays empty, and subCode is set
     * only when error is non-null. For example, statusCode 500 with a null error still goes
     * through CTHTTPMetricModel.success with errorCode "500".
     */
    public static void reportHttpMetrics(final CTHTTPClient.RequestDetail requestDetail,
                                          final CTHTTPResponse<?> response,
                                          final int statusCode,
                                          final CTHTTPError error,
                                          Map<String, String> baseExtInfo,
                                          long endTimestamp) {
        Map<String, String> extInfo;
        if (baseExtInfo == null) {
            extInfo = new HashMap<>();
        } else {
            extInfo = baseExtInfo;
        }
        // Copied only when the request headers contain this exact key; a key with different letter
        // case is not matched by containsKey.
        if (requestDetail.headers != null && requestDetail.headers.containsKey("x-ctx-replaytraceid")) {
            extInfo.put("replayTraceID", requestDetail.headers.get("x-ctx-replaytraceid"));
        }
        // Defaults to "0" and is overwritten below only for a response served from cache.
        extInfo.put("isFromCache", "0");
        extInfo.put("traceIDForGateway", requestDetail.traceIdV2);
        extInfo.put("tripTraceID", requestDetail.tripTraceId);

        String subCode = "";
        String errorMsg = "";
        long responseLength = -1;
        if (response != null) {
            if (response.fromCache) {
                extInfo.put("isFromCache", "1");
                if (response.isCacheFromDisk) {
                    extInfo.put("cacheFromLocation", "Disk");
                } else {
                    extInfo.put("cacheFromLocation", "Memory");
                }
            }

            extInfo.put("isFromOnRoad", response.fromOnRoad ? "1" : "0");
            // -1 means no cached time; any other value is divided by 1000 and written as a float,
            // so 2500 becomes "2.5".
            if (response.cachedTime != -1) {
                extInfo.put("cachedTime", String.valueOf(response.cachedTime / 1000.0f));
            }
            // Non-positive codes, such as 0, are written as "Unknown" instead of a number.
            if (statusCode > 0) {
                extInfo.put("statusCode", String.valueOf(statusCode));
            } else {
                extInfo.put("statusCode", "Unknown");
            }

            // Each trace header is looked up by its exact name first, then by its all-lowercase
            // name when the first lookup gives nothing or an empty value.
            if (response.headers != null) {
                String cts = response.headers.get("CLOGGING_TRACE_ID");
                if (TextUtils.isEmpty(cts)) {
                    cts = response.headers.get("CLOGGING_TRACE_ID".toLowerCase());
                }

                String rms = response.headers.get("RootMessageId");
                if (TextUtils.isEmpty(rms)) {
                    rms = response.headers.get("RootMessageId".toLowerCase());
                }

                String gatewayTime = response.headers.get("x-service-call");
                extInfo.put("CLOGGING_TRACE_ID", cts);
                extInfo.put("RootMessageId", rms);
                extInfo.put("gatewayTime", gatewayTime);

                // isSOA is set only when at least one of the three headers is non-empty; otherwise
                // the key is left absent rather than set to false.
                if (!StringUtil.emptyOrNull(cts) || !StringUtil.emptyOrNull(rms) || !StringUtil.emptyOrNull(gatewayTime)) {
                    extInfo.put("isSOA", "true");
                }

                // gatewayRegion is added only when the header exists, while the three trace keys
                // above are put even when their values are null.
                String gatewayRegion = response.headers.get("x-gate-region");
                if (null != gatewayRegion) {
                    extInfo.put("gatewayRegion", gatewayRegion);
                }
            }
        }

        // errorCode starts as the HTTP status and is replaced only for an error that
        // CTHTTPException.isTCPError accepts, by the status carried in that exception.
        String errorCode = String.valueOf(statusCode);
        if (error != null) {
            // An ack failure gets the fixed subCode -112 and the JSON from buildAckErrorJson as
            // its message, instead of the exception's own code and text.
            if (error.exception.errorCode == -9002) {
                extInfo.put("repsonseAckFailure", "true");
                subCode = String.valueOf(-112);
                errorMsg = buildAckErrorJson(error.exception);
            } else {
                extInfo.put("repsonseAckFailure", "false");
                // The cast requires isTCPError to return true only for CTHTTPOverTcpException
                // instances; the exception's TCP error code becomes subCode.
                if (CTHTTPException.isTCPError(error.exception)) {
                    CTHTTPOverTcpException tcpException = (CTHTTPOverTcpException) error.exception;
                    subCode = tcpException.tcpErrorCode;
                    errorMsg = tcpException.getMessage();
                    errorCode = tcpException.httpStatusCode;
                } else {
                    errorMsg = error.exception.getMessage();
                    // An empty message is replaced, so this branch never reports a blank errorMsg.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "fail-with-no-message";
                    }
                    subCode = error.exception.errorCode + "";
                }
            }
        }

        // Each duration is the difference of two RequestDetail timestamps divided by 1000 as a
        // float string; for example, endTime 1500 minus costTime 1200 gives "0.3".
        extInfo.put("deserialTime", (requestDetail.endTime - requestDetail.costTime) / 1000.0f + "");
        extInfo.put("serializeTime", (requestDetail.startTime - requestDetail.parseTime) / 1000.0f + "");
        extInfo.put("serializeType", mediaTypeName(requestDetail.mediaType));
        extInfo.put("isPreload", requestDetail.preload ? "1" : "0");
        extInfo.put("timeout", requestDetail.connectTimeout + "");
        extInfo.put("requestQueueWaitTime", (requestDetail.receiveTime - requestDetail.sendTime) / 1000.0f + "");
        if (requestDetail.disableDefaultRetry) {
            extInfo.put("disableDefaultRetry", "1");
        }

        boolean success = TextUtils.isEmpty(subCode);
        // -1 marks an absent request body or response payload, which keeps it distinct from an
        // empty payload of length 0.
        long bodyLen = requestDetail.bodyBytes != null ? requestDetail.bodyBytes.length : -1;
        if (response != null && response.originData != null) {
            responseLength = response.originData.length;
        }
        CTHTTPMetricModel metricModel;
        if (success) {
            metricModel = CTHTTPMetricModel.success(requestDetail.url, requestDetail.method.name(), response == null ? null : response.headers, errorCode, responseLength, bodyLen, requestDetail.pipeType == CTHTTPClient.PipeType.SOTP, endTimestamp);
        } else {
            metricModel = CTHTTPMetricModel.fail(requestDetail.url, requestDetail.method.name(), response == null ? null : response.headers, errorCode, bodyLen, responseLength, subCode, errorMsg, requestDetail.pipeType == CTHTTPClient.PipeType.SOTP, endTimestamp);
        }
        // The map is attached by reference, so the record carries every key added above and any
        // keys the caller put in beforehand.
        metricModel.fromCode = requestDetail.from;
        metricModel.extInfo = extInfo;
        metricModel.needRetry = !requestDetail.retryOnFailure;
        metricModel.requestPath = requestDetail.retryCount;

        // Only when the feature gate is on does the record also carry the request tag, the raw
        // response bytes and the response headers.
        if (FeatureGate.isEnabled()) {
            metricModel.requestTag = requestDetail.requestTag;
            metricModel.body = response == null ? null : response.originData;
            metricModel.reportResponseHeaders = response == null ? null : response.headers;
        }

        SOAHTTPUtil.logHTTPMetrics(metricModel);
    }

    public static void setGlobalListener(CTHTTPEventManager.Listener globalListener) {
        CTHTTPEventManager.globalListener = globalListener;
    }

    /**
     * Runs the task synchronously only when LogUtil.toastLgEnable() is true. Unlike runSafely it
     * catches nothing, which is why the notify methods nest it inside runSafely.
     */
    public static void runIfLogEnabled(Runnable runnable) {
        if (LogUtil.toastLgEnable()) {
            runnable.run();
        }
    }

    /**
     * Copy-on-write, so addListener can run while a notify loop is running; each loop walks a
     * snapshot and does not see listeners added during that iteration. Null entries are skipped by
     * every loop.
     */
    public List<CTHTTPEventManager.Listener> listeners
            = new CopyOnWriteArrayList<CTHTTPEventManager.Listener>();

    public CTHTTPEventManager() {
    }

    public void addListener(CTHTTPEventManager.Listener CTHTTPListener) {
        listeners.add(CTHTTPListener);
    }

    /**
     * Logs the URL when logging is on, then calls each non-null listener in registration order.
     */
    public void notifyRequestStart(final CTHTTPRequest request) {
        runSafely("performRequestStart", new Runnable() {
            @Override
            public void run() {
                runIfLogEnabled(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(logTag, "HTTP start: url:" + request.url);
                    }
                });
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performRequestStart(request);
                    }
                }
            }
        });
    }

    public void notifyRequestStartExecute(final CTHTTPRequest request) {
        runSafely("performRequestStartExecute", new Runnable() {
            @Override
            public void run() {
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performRequestStartExecute(request);
                    }
                }
            }
        });
    }

    public void notifyRequestSuccess(final CTHTTPClient.RequestDetail requestDetail,
                                     final boolean useCache, final int statusCode, final String categoryType,
                                     final byte[] originData) {
        runSafely("performRequestSuccess", new Runnable() {
            @Override
            public void run() {
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performRequestSuccess(
                                requestDetail, useCache, statusCode, categoryType, originData);
                    }
                }
            }
        });
    }

    public void notifyCacheResponse(final CTHTTPClient.RequestDetail requestDetail, final CTHTTPClient.CacheResponse cacheResponse) {
    }

    /**
     * Listeners receive errors only when LogUtil.xlgEnabled() is true; otherwise this call does
     * nothing.
     */
    public void notifyRequestError(final CTHTTPClient.RequestDetail requestDetail, final Throwable e) {
        runIfXlgEnabled("performRequestError", new Runnable() {
            @Override
            public void run() {
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performRequestError(requestDetail, e);
                    }
                }
            }
        });
    }

    /**
     * The global listener runs first, and any Exception it throws is swallowed so that it cannot
     * block the instance listeners or the metrics report.
     */
    public void notifyRequestFinish(final CTHTTPClient.RequestDetail requestDetail, final boolean success, final int statusCode, final CTHTTPResponse response, final CTHTTPError error, final Map<String, String> extInfo) {
        if (globalListener != null) {
            try {
                globalListener.performRequestFinish(requestDetail, success, statusCode, response, error, extInfo);
            } catch (Exception e) {
            }
        }
        runSafely("performRequestFinish", new Runnable() {
            @Override
            public void run() {

                runIfLogEnabled(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            LogUtil.e(logTag, "HTTP Success: url:" + requestDetail.url + ", OnLoad:" +
                                    requestDetail.retried + ", fromCache:" + requestDetail.useCache +
                                    ", fromDisk:" + requestDetail.skipCache + ", cachedTime:" +
                                    (response == null ? "null" : response.cachedTime) + ", saveCacheTimestamp:" +
                                    (response == null ? "null" : response.saveCacheTimestamp) + ", SOTP:" +
                                    (requestDetail.pipeType == CTHTTPClient.PipeType.SOTP)
                                    + ", body:" + (requestDetail.bodyBytes == null ? "" : new String(requestDetail.bodyBytes)));
                        } else {
                            LogUtil.e(logTag, "HTTP Error: url: " + requestDetail.url + ", OnLoad:" +
                                    requestDetail.retried + ", throwable:" + (error == null ? "EMPTY EXCEPTION" :
                                    ("statusCode:" + error.statusCode + "," + (error.exception == null ? "EMPTY EXCEPTION" : error.exception.getMessage()))));
                        }
                    }
                });

                // A null extInfo is replaced by a new map, while a supplied one is changed in
                // place, and entries from requestDetail.extInfo overwrite keys of the same name.
                // Listeners receive this map before reportHttpMetrics adds its keys to the same
                // object.
                Map<String, String> finalExtInfo = extInfo;
                if (finalExtInfo == null) {
                    finalExtInfo = new HashMap<>();
                }
                if (requestDetail.extInfo != null) {
                    finalExtInfo.putAll(requestDetail.extInfo);
                }
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performRequestFinish(requestDetail, success, statusCode, response, error, finalExtInfo);
                    }
                }
                // If any listener above throws, runSafely abandons the run and this report is
                // skipped; requestDetail.sendTime is what the record receives as endTimestamp.
                reportHttpMetrics(requestDetail, response, statusCode, error, finalExtInfo, requestDetail.sendTime);
            }
        });
    }

    /**
     * Delivered only when LogUtil.xlgEnabled() is true, in the same way as notifyRequestError.
     */
    public void notifyResponseDeserializeEnd(final CTHTTPClient.RequestDetail requestDetail, final Object originMsg, final CTSOAReponseBean baseBean) {
        runIfXlgEnabled("performRequestError", new Runnable() {
            @Override
            public void run() {
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performResponseDeserializeEnd(requestDetail, originMsg, baseBean);
                    }
                }
            }
        });
    }

    public void notifySoaAckFail(final CTHTTPClient.RequestDetail requestDetail, final CTSOAReponseBean baseBean) {
        runSafely("performSOAAckFail", new Runnable() {
            @Override
            public void run() {
                runIfLogEnabled(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(logTag, "HTTP ACK FAIL:" + (baseBean == null ? "empty" : baseBean.toString()));
                    }
                });
                Map<String, Object> data = new HashMap<>();
                // parseSOACode yields the service code and operation from the URL; when it returns
                // null, serviceInfo stays an empty map.
                Pair<String, String> soaCodes = SOAHTTPUtil.parseSOACode(requestDetail.url);
                Map<String, String> serviceData = new HashMap<>();
                if (soaCodes != null) {
                    serviceData.put("serviceCode", soaCodes.first);
                    serviceData.put("operation", soaCodes.second);
                }
                data.put("serviceInfo", serviceData);
                data.put("errorInfo", baseBean == null ? "empty" : baseBean.toString());
                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performSOAAckFail(requestDetail, baseBean);
                    }
                }
            }
        });
    }

    /**
     * When logging is enabled, the request body is logged after decoding with the platform default
     * charset.
     */
    public void notifyRequestSerialize(final CTHTTPClient.RequestDetail requestDetail) {
        runSafely("performRequestStart", new Runnable() {
            @Override
            public void run() {
                runIfLogEnabled(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(logTag, "HTTP Serialize OK: url:" + requestDetail.url + " requestBody:" + (requestDetail.bodyBytes == null ? "" : new String(requestDetail.bodyBytes)));
                    }
                });

                for (CTHTTPEventManager.Listener listener : listeners) {
                    if (listener != null) {
                        listener.performRequestSerialize(requestDetail);
                    }
                }
            }
        });
    }

    /**
     * Catches Exception but not Error and logs it under logIdentify; the rest of the task after
     * the throwing point does not run.
     */
    public final void runSafely(String logIdentify, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(logTag, "error when " + logIdentify + "," + e.getMessage());
        }
    }

    /**
     * Same catch-and-log behaviour as runSafely, but the task runs only when LogUtil.xlgEnabled()
     * is true, and an exception from that check is caught as well.
     */
    public final void runIfXlgEnabled(String logIdentify, Runnable runnable) {
        try {
            if (LogUtil.xlgEnabled()) {
                runnable.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(logTag, "error when " + logIdentify + "," + e.getMessage());
        }
    }
}
