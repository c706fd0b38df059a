/*
 * Uploads a byte payload to a file-upload endpoint and reports the outcome to a caller callback as
 * a ResultStatus plus the parsed JSON response body. upload checks its inputs and calls uploadAuto
 * with a retry count of zero. uploadAuto picks one of two HTTP client paths from a mobile config
 * switch. Each path builds the same query URL, headers (content type, length and an MD5 digest)
 * and media type, writes a start trace, and sends the request with a 90000 timeout. A failure
 * classed as FAIL can schedule one delayed retry on the same path, while a 409 becomes FAIL_EXIT
 * and goes straight to the callback.
 */
package ctrip.android.service.upload;

import android.text.TextUtils;
import android.util.Base64;

import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.android.service.upload.CTUploadFileImageCallback.ResultStatus;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.BadNetworkConfig;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;
import unnamed.MobileConfigSwitches;

public class ImageUploader {
    /**
     * Shared instance created lazily by getInstance. The class has no instance fields, so every
     * caller gets the same stateless object.
     */
    public static ImageUploader instance = null;
    /**
     * Lookup table from a 4-bit value 0..15 to its lowercase hex digit, used by toHexString.
     */
    public static char[] hexChars =
            new char[]{
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
            };

    /**
     * Emits two hex digits per byte, high nibble first, so the result is twice as long as the
     * input; for example the bytes {0x3C, -1} give "3cff".
     */
    public static String toHexString(byte data[]) {
        int i = data.length;
        StringBuffer stringbuffer = new StringBuffer();
        for (int j = 0; j < i; j++) {
            // The byte is widened to int with sign extension before the shift, so the 0xf mask is
            // needed: for -1 the shift yields 0x0FFFFFFF and the mask leaves 15, which maps to
            // 'f'.
            stringbuffer.append(hexChars[(data[j] >>> 4) & 0xf]);
            stringbuffer.append(hexChars[data[j] & 0xf]);
        }

        return stringbuffer.toString();
    }

    /**
     * Content-Type is always put, even when mediaType is null. Content-Length and Crc are added
     * only for a non-null body. Crc is the hex string from computeMd5, so a 3-byte body gets
     * Content-Length "3" and a 32-character Crc.
     */
    public static HashMap buildHeaders(byte[] data, String mediaType) {
        HashMap headers = new HashMap();
        headers.put("Content-Type", mediaType);

        if (data != null) {
            headers.put("Content-Length", "" + data.length);
            String md5 = computeMd5(data);
            headers.put("Crc", md5);
        }
        return headers;
    }

    /**
     * The channel is appended to the query as given, without URL encoding. A null filename still
     * produces the filename parameter, with an empty value.
     */
    public static String buildUploadUrl(String channel, String filename) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://files.example/file/v1/api/upload?");
        urlBuilder.append("channel=").append(channel);

        String encodeFileName = "";
        if (filename != null) {
            byte[] filenameBytes = filename.getBytes();
            // With URL_SAFE, '-' and '_' replace '+' and '/'. getBytes() uses the platform default
            // charset.
            encodeFileName = android.util.Base64.encodeToString(filenameBytes, android.util.Base64.URL_SAFE);
        }
        urlBuilder.append("&filename=").append(encodeFileName);
        return urlBuilder.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the payload, or an empty string if the MD5
     * algorithm is unavailable. The limit is 10 MiB, that is 10,485,760 bytes; a payload of
     * exactly that size is still hashed whole.
     */
    public static String computeMd5(byte[] bs) {
        byte[] data;
        int maxSize = 1024 * 1024 * 10;
        // Large payloads are hashed over their first and last halves of maxSize only
        if (bs.length > maxSize) {
            data = new byte[maxSize];
            // Both parts are 5,242,880 bytes, so together they fill the 10 MiB buffer exactly.
            int head = maxSize / 2;
            int tail = maxSize / 2;

            System.arraycopy(bs, 0, data, 0, head);
            // The tail is copied from bs.length - tail. For a 12 MiB payload of 12,582,912 bytes,
            // that copies bytes 7,340,032 to the end into the second half of the buffer.
            System.arraycopy(bs, bs.length - tail, data, head, tail);
        } else {
            data = bs;
        }
        String crc = "";
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] rs = messagedigest.digest(data);
            crc = toHexString(rs);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return crc;
    }

    /**
     * Double-checked creation. The second null test, made inside the class lock, stops a thread
     * that waited on the lock from replacing the instance another thread has just created.
     */
    public static ImageUploader getInstance() {
        if (instance == null) {
            synchronized (ImageUploader.class) {
                if (instance == null) {
                    instance = new ImageUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null instead of propagating an exception from parsing. logUploadStart accepts that
     * null, and both send paths pass the value on as given.
     */
    public static MediaType parseMediaType(String entryMediaType) {
        try {
            return MediaType.parse(entryMediaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one trace event for an attempt's outcome. success is true only for SUCCESS, and a
     * null resultType or model simply leaves out its field. Response-body fields are added after
     * the fixed ones, so a body key such as "statusCode" overwrites the value passed in.
     */
    public static void logUploadResult(
            int statusCode,
            int soaCode,
            ResultStatus resultType,
            String url,
            String errorMsg,
            CTUploadFileImageModel uploadfileimagemodel,
            JSONObject responseBody) {
        HashMap map = new HashMap<>();
        if (resultType != null) {
            map.put("resultStatus", resultType.toString());
        }
        if (uploadfileimagemodel != null) {
            map.put("_fileName", uploadfileimagemodel.filename);
        }
        map.put("success", resultType == ResultStatus.SUCCESS);
        map.put("failReason", errorMsg);
        map.put("uploadRequestUrl", url);
        map.put("statusCode", statusCode);
        map.put("soaCode", soaCode);

        if (responseBody != null) {
            // Every key is copied as text via optString. Nested objects and arrays are therefore
            // logged as their JSON string form.
            Iterator it = responseBody.keys();
            while (it.hasNext()) {
                Object key = it.next();
                // org.json yields String keys. The check skips any other key type rather than
                // failing the cast.
                if (key instanceof String) {
                    String keyStr = (String) key;
                    String value = responseBody.optString(keyStr);
                    map.put(keyStr, value);
                }
            }
        }
        UBTLogUtil.logDevTrace("o_bbz_file_upload_image_result", map);
    }

    /**
     * Logs one start event per attempt, including each retry. isNewHttpAPI records which client
     * path made the attempt, and null mediaType or model fields are left out.
     */
    public static void logUploadStart(
            MediaType mediaType,
            String url,
            CTUploadFileImageModel uploadfileimagemodel,
            boolean useCtHttp) {
        HashMap map = new HashMap();
        map.put("uploadRequestUrL", url);
        if (mediaType != null) {
            map.put("mediaType", mediaType.toString());
        }
        if (uploadfileimagemodel != null) {
            map.put("fileName", uploadfileimagemodel.filename);
        }
        map.put("isNewHttpAPI", useCtHttp);
        UBTLogUtil.logDevTrace("o_bbz_file_upload_image_start", map);
    }

    /**
     * Returns false, leaving the caller to deliver the result, unless the status is FAIL and
     * retryCount is below 1. Starting from upload's 0, the first failure schedules an attempt with
     * count 1, and that attempt's failure is refused, so there is at most one retry. When it
     * returns true, the retried attempt owns the callback.
     */
    public final boolean scheduleAsyncRetry(
            ResultStatus errorCode,
            int retryCount,
            byte[] data,
            String mediaType,
            CTUploadFileImageModel uploadfileimagemodel,
            CTUploadFileImageCallback ctUploadFileImageCallback) {
        if (errorCode != ResultStatus.FAIL || retryCount >= 1) {
            return false;
        }
        // The retry reuses the same data array and model objects captured here, and is posted to a
        // background thread with a 10000 delay argument.
        ThreadUtils.runOnBackgroundThread(
                new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        uploadAsync(
                                retryCount + 1,
                                data,
                                mediaType,
                                uploadfileimagemodel,
                                ctUploadFileImageCallback);
                    }
                },
                10000);
        return true;
    }

    /**
     * Same one-retry rule as scheduleAsyncRetry, but it re-enters uploadCtHttp directly. A retry
     * therefore stays on the same client path even if the config switch has changed since the
     * first attempt.
     */
    public final boolean scheduleCtHttpRetry(
            ResultStatus errorCode,
            int retryCount,
            byte[] data,
            String mediaType,
            CTUploadFileImageModel uploadfileimagemodel,
            CTUploadFileImageCallback ctUploadFileImageCallback) {
        if (errorCode != ResultStatus.FAIL || retryCount >= 1) {
            return false;
        }
        ThreadUtils.runOnBackgroundThread(
                new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        uploadCtHttp(
                                retryCount + 1,
                                data,
                                mediaType,
                                uploadfileimagemodel,
                                ctUploadFileImageCallback);
                    }
                },
                10000);
        return true;
    }

    /**
     * The switch is read on each call to this method. Retries call the chosen path directly and do
     * not consult it again.
     */
    public final void uploadAuto(
            int retryCount,
            byte[] data,
            String mediaType,
            CTUploadFileImageModel uploadfileimagemodel,
            CTUploadFileImageCallback ctUploadFileImageCallback) {
        if (MobileConfigSwitches.isNewHttpApiEnabled()) {
            uploadCtHttp(retryCount, data, mediaType, uploadfileimagemodel, ctUploadFileImageCallback);
        } else {
            uploadAsync(retryCount, data, mediaType, uploadfileimagemodel, ctUploadFileImageCallback);
        }
    }

    /**
     * Sends the whole array as the body (offset 0, length data.length), so data and the model must
     * be non-null here; upload guarantees this before the first attempt. The final argument to the
     * send call is the 90000 timeout.
     */
    public final void uploadAsync(
            int retryCount,
            byte[] data,
            String mediaType,
            CTUploadFileImageModel uploadfileimagemodel,
            CTUploadFileImageCallback ctUploadFileImageCallback) {
        String url = buildUploadUrl(uploadfileimagemodel.channel, uploadfileimagemodel.filename);
        HashMap headers = buildHeaders(data, mediaType);
        MediaType entryMediaType = parseMediaType(mediaType);
        logUploadStart(entryMediaType, url, uploadfileimagemodel, false);
        CtripHTTPClientV2.getInstance()
                .asyncPostWithMediaContent(
                        url,
                        entryMediaType,
                        data,
                        0,
                        data.length,
                        headers,
                        new CtripHTTPCallbackV2() {
                            @Override // ctrip.android.http.CtripHTTPCallbackV2
                            public void onFailure(CtripHttpFailure ctripHttpFailure) {
                                // -1 marks a value that could not be taken from the failure.
                                int responseCode = -1;
                                int errorCode = -1;
                                Throwable exception = ctripHttpFailure.getException();
                                try {
                                    // An HTTP status is available only when the failure's
                                    // exception carries a response. If reading it throws, for
                                    // example because there is no response, responseCode keeps -1.
                                    if (exception instanceof SOAIOExceptionV2) {
                                        responseCode =
                                                ((SOAIOExceptionV2) ctripHttpFailure.getException())
                                                        .response.code();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A null exception makes getCause throw here; that is caught,
                                    // and errorCode stays -1.
                                    if (exception.getCause() instanceof CTHTTPException) {
                                        errorCode =
                                                ((CTHTTPException) exception.getCause()).errorCode;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only a 409 becomes FAIL_EXIT. scheduleAsyncRetry rejects that
                                // status, so a 409 goes to the callback at once, while every other
                                // failure is retried once.
                                ResultStatus errorCodeType =
                                        responseCode == 409
                                                ? ResultStatus.FAIL_EXIT
                                                : ResultStatus.FAIL;
                                String errorMessage =
                                        exception != null
                                                ? " exception = " + exception.toString()
                                                : null;
                                logUploadResult(
                                        errorCode,
                                        responseCode,
                                        ResultStatus.FAIL,
                                        url,
                                        errorMessage,
                                        uploadfileimagemodel,
                                        null);
                                // The callback is invoked only when no retry was scheduled;
                                // otherwise the retried attempt delivers the final result.
                                if (!scheduleAsyncRetry(
                                        errorCodeType,
                                        retryCount,
                                        data,
                                        mediaType,
                                        uploadfileimagemodel,
                                        ctUploadFileImageCallback)
                                        && ctUploadFileImageCallback != null) {
                                    ctUploadFileImageCallback.onResult(errorCodeType, null);
                                }
                            }

                            @Override // ctrip.android.http.CtripHTTPCallbackV2
                            public void onResponse(CtripHttpResponse ctripHttpResponse) {
                                // i stays -1 when there is no response object. The status starts
                                // as FAIL and becomes SUCCESS only for a 200 whose body parses as
                                // a JSON object.
                                int i = -1;
                                ResultStatus noReportResp = ResultStatus.FAIL;
                                JSONObject bodyObj = null;
                                String msg = null;
                                if (ctripHttpResponse != null) {
                                    Response response = ctripHttpResponse.getResponse();
                                    if (response != null) {
                                        i = response.code();
                                        msg = response.message();
                                    }
                                    if (i == 200) {
                                        try {
                                            // The body stream can be read only once. A 200 whose
                                            // body is not a JSON object leaves the status at FAIL,
                                            // so it is retried like any other failure.
                                            String body = response.body().string();
                                            bodyObj = new JSONObject(body);
                                            noReportResp = ResultStatus.SUCCESS;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A 409 overrides the status to FAIL_EXIT; other codes, for
                                    // example 500, stay FAIL and get the one retry.
                                    if (i == 409) {
                                        noReportResp = ResultStatus.FAIL_EXIT;
                                    }
                                }
                                // The reason text is built and logged for successes too, so a
                                // success trace reads " responseCode=200 responseMsg =OK" when
                                // that is the server's message.
                                String failReason = " responseCode=" + i + " responseMsg =" + msg;
                                logUploadResult(
                                        -1,
                                        i,
                                        noReportResp,
                                        url,
                                        failReason,
                                        uploadfileimagemodel,
                                        bodyObj);
                                if (!scheduleAsyncRetry(
                                        noReportResp,
                                        retryCount,
                                        data,
                                        mediaType,
                                        uploadfileimagemodel,
                                        ctUploadFileImageCallback)) {
                                    if (ctUploadFileImageCallback != null) {
                                        ctUploadFileImageCallback.onResult(noReportResp, bodyObj);
                                    }
                                }
                            }
                        },
                        90000);
    }

    /**
     * Follows the same steps as uploadAsync on the newer client. The response bean is typed as a
     * fastjson object and later converted to org.json for the callback. The request carries the
     * headers, the 90000 timeout and the parsed media type.
     */
    public final void uploadCtHttp(
            int retryCount,
            byte[] data,
            String mediaType,
            CTUploadFileImageModel uploadfileimagemodel,
            final CTUploadFileImageCallback ctUploadFileImageCallback) {
        final String url = buildUploadUrl(uploadfileimagemodel.channel, uploadfileimagemodel.filename);
        HashMap headers = buildHeaders(data, mediaType);
        final MediaType entryMediaType = parseMediaType(mediaType);
        logUploadStart(entryMediaType, url, uploadfileimagemodel, true);
        final CTHTTPRequest requestModel =
                CTHTTPRequest.buildHTTPRequest(url, data, com.alibaba.fastjson.JSONObject.class);
        requestModel.httpHeaders(headers);
        // Sets enableSocketTimeOutRetry on the client's bad-network config. That setting is
        // separate from the single delayed retry scheduled by scheduleCtHttpRetry.
        BadNetworkConfig mBadNetworkConfig = new BadNetworkConfig(true);
        mBadNetworkConfig.enableSocketTimeOutRetry = true;
        requestModel.setBadNetworkConfig(mBadNetworkConfig);
        requestModel.timeout(90000);
        requestModel.mediaType(entryMediaType);
        CTHTTPClient.getInstance()
                .sendWithControl(
                        requestModel,
                        new HttpResponseCallback<com.alibaba.fastjson.JSONObject>() {
                            @Override // unnamed.HttpResponseCallback
                            public void onResponse(
                                    CTHTTPResponse<com.alibaba.fastjson.JSONObject> response) {
                                int soaCode;
                                JSONObject bodyObj;
                                // A null response ends the attempt with no callback and no result
                                // trace.
                                if (response == null) {
                                    return;
                                }
                                ResultStatus noReportResp = ResultStatus.FAIL;
                                JSONObject bodyObj2 = null;
                                int statusCode = response.statusCode;
                                // Only a 200 whose bean serializes to a non-empty string becomes
                                // SUCCESS. The bean goes through its JSON text so that callers and
                                // the logger receive the same JSONObject type as on the other
                                // path.
                                if (statusCode == 200) {
                                    try {
                                        String responseStr = response.responseBean.toJSONString();
                                        if (!TextUtils.isEmpty(responseStr)) {
                                            bodyObj2 = new JSONObject(responseStr);
                                            noReportResp = ResultStatus.SUCCESS;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // This handler never schedules a retry. Any status it sees,
                                // SUCCESS or FAIL, goes straight to the callback, before the
                                // result is logged.
                                if (ctUploadFileImageCallback != null) {
                                    ctUploadFileImageCallback.onResult(noReportResp, bodyObj2);
                                }
                                String failReason = " statusCode=" + statusCode;
                                // Both logged code fields carry the HTTP status on this path; for
                                // example, a 200 is logged as statusCode 200 and soaCode 200.
                                soaCode = statusCode;
                                bodyObj = bodyObj2;
                                logUploadResult(
                                        statusCode,
                                        soaCode,
                                        noReportResp,
                                        url,
                                        failReason,
                                        uploadfileimagemodel,
                                        bodyObj);
                            }

                            @Override // unnamed.HttpResponseCallback
                            public void onError(CTHTTPError error) {
                                if (error == null) {
                                    return;
                                }
                                int responseCode = -1;
                                String msg = null;
                                // The cast succeeds only when the error's cause is an
                                // SOAIOExceptionV2. Any other cause, a null exception or a null
                                // response throws, and the catch keeps responseCode at -1 and msg
                                // at null.
                                try {
                                    SOAIOExceptionV2 soaIOExceptionV2 =
                                            (SOAIOExceptionV2) error.exception.getCause();
                                    responseCode = soaIOExceptionV2.response.code();
                                    Response response = soaIOExceptionV2.response;
                                    if (response != null) {
                                        msg = response.message();
                                    }
                                } catch (Exception e) {
                                    // the cause is not an SOA response error; keep the defaults
                                }
                                // Same classification as the other path: a 409 is FAIL_EXIT and is
                                // not retried; anything else is FAIL and gets one delayed retry.
                                ResultStatus errorCodeType =
                                        responseCode == 409
                                                ? ResultStatus.FAIL_EXIT
                                                : ResultStatus.FAIL;
                                // The callback runs here only when no retry was scheduled. The log
                                // call below still records this failed attempt either way.
                                if (!scheduleCtHttpRetry(
                                        errorCodeType,
                                        retryCount,
                                        data,
                                        mediaType,
                                        uploadfileimagemodel,
                                        ctUploadFileImageCallback)) {
                                    if (ctUploadFileImageCallback != null) {
                                        ctUploadFileImageCallback.onResult(errorCodeType, null);
                                    }
                                }
                                // The reason combines the server message, possibly null, with the
                                // error's own text.
                                String failReason =
                                        " soaErrorMsg=" + msg + " cthttpError =" + error.toString();
                                logUploadResult(
                                        error.statusCode,
                                        responseCode,
                                        errorCodeType,
                                        url,
                                        failReason,
                                        uploadfileimagemodel,
                                        null);
                            }
                        });
    }

    /**
     * Entry point for a new upload, always starting at retry count 0. Both data and the model are
     * required; otherwise FAIL goes to the callback and a result trace is written with a fixed
     * message. A null callback is allowed, and the outcome is then only logged.
     */
    public void upload(
            byte[] data,
            String mediaType,
            CTUploadFileImageModel uploadfileimagemodel,
            CTUploadFileImageCallback ctUploadFileImageCallback) {
        if (data != null && uploadfileimagemodel != null) {
            // Catches only exceptions thrown while the request is being built and handed to a
            // client. Failures reported later through the HTTP callbacks are handled there.
            try {
                uploadAuto(
                        0, data, mediaType, uploadfileimagemodel, ctUploadFileImageCallback);
                // Returning here keeps a started upload away from the null-input failure report
                // below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // With no URL or model available, the trace records an empty URL and the exception
                // text as the reason.
                logUploadResult(
                        -1,
                        -1,
                        ResultStatus.FAIL,
                        "",
                        e.toString(),
                        null,
                        null);
                if (ctUploadFileImageCallback != null) {
                    ctUploadFileImageCallback.onResult(ResultStatus.FAIL, null);
                    return;
                }
                return;
            }
        }
        // Reached only when data or the model is null.
        if (ctUploadFileImageCallback != null) {
            ctUploadFileImageCallback.onResult(ResultStatus.FAIL, null);
        }
        logUploadResult(
                -1,
                -1,
                ResultStatus.FAIL,
                "",
                "data or uploadFileImageModel is null",
                null,
                null);
    }
}
