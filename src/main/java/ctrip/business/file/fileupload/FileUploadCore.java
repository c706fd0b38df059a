/*
 * Sends one file's bytes to the upload service over HTTP and reports the outcome through
 * OnUploadCompleteCallback. doUpload builds the target address from the file's channel, public
 * flag and scene. It then builds headers with the content type, length, an MD5 checksum and an
 * authorization value, and sends the bytes with a 90-second timeout. Every outcome, success or
 * failure, passes through doCallback, which adds a failReason entry to the request's log map
 * before handing it to the caller.
 */
package ctrip.business.file.fileupload;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.OverSeaSupportManager;
import ctrip.business.file.fileupload.model.FileModel;
import ctrip.foundation.config.AppInfoConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.BadNetworkConfig;
import unnamed.HttpResponseCallback;
import unnamed.CTHTTPError;

/**
 * FileUpload的核心处理类。
 */
class FileUploadCore {
    /**
     * 文件上传超时时间为90s
     */
    private static final int REQUEST_TIME_OUT = 90000;

    /**
     * 文件上传时，上传结果的回调
     */
    public interface OnUploadCompleteCallback {
        /**
         * url and fileName are null on every failure path. failReason is the whole log map, which
         * carries the request URL, the headers and a failReason entry even on success.
         */
        void onUploadCompleted(String url, String fileName, Map<String, Object> failReason);
    }

    // 字节数组转十六进制字符串
    private static String byte2str(byte[] binary){
        final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int len = binary.length;
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < len; ++i) {
            // Each byte becomes two lowercase hex digits, high nibble first, and the mask removes
            // sign extension. For example, byte -85 (0xAB) gives (0xFFFFFFAB>>>4)&0x0f = 0xa, then
            // 0xb, so "ab". A 16-byte MD5 digest gives 32 characters.
            buffer.append(HEX_DIGITS[(binary[i] >>> 4) & 0x0f]);
            buffer.append(HEX_DIGITS[binary[i] & 0x0f]);
        }
        return buffer.toString();
    }


    /**
     * 请求头参数
     */
    private static HashMap<String, String> createRequestHeaders(byte[] bytes, String contentType, String channel, String authorization) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        // With null bytes only Content-Type is set. Otherwise the length, the MD5 hex of the body
        // under Crc, and the authorization are added.
        if (bytes != null) {
            headers.put("Content-Length", String.valueOf(bytes.length));
            headers.put("Crc", getFileMD5(bytes));
            headers.put("Authorization", getAuthorization(authorization, channel));
        }
        return headers;
    }

    /**
     * 上传的目标地址
     */
    private static String createRequestUr(String channel, String isPublic, String scene) {
        String requestUrlPre = "https://upload.example";
        // The test-environment check runs last, so it overrides the overseas choice; FAT and the
        // other test environment each get their own host.
        if (OverSeaSupportManager.getInstance().isUsingOverSeaUrl()) {
            requestUrlPre = "https://upload-overseas.example";
        }
        if (Env.isTestEnv()) {
            requestUrlPre = Env.isFAT() ? "http://upload-fat.example" : "http://upload-uat.example";
        }
        final StringBuilder sb = new StringBuilder(requestUrlPre);
        sb.append("/file/v2/api/upload?");
        sb.append("channel=");
        sb.append(channel);
        // The same isPublic value fills both public and internet_host, and values are appended as
        // given. For example, channel c, isPublic true and no scene give
        // "upload?channel=c&public=true&internet_host=true".
        if (!TextUtils.isEmpty(isPublic)) {
            sb.append("&public=").append(isPublic).append("&internet_host=").append(isPublic);
        }
        if (!TextUtils.isEmpty(scene)) {
            sb.append("&scene=").append(scene);
        }
        return sb.toString();
    }

    /**
     * 文件上传
     */
    public static void doUpload(final byte[] bytes, FileModel fileModel, final OnUploadCompleteCallback callback) {
        final Map<String, Object> logMap = new HashMap<>();
        final String url = createRequestUr( fileModel.channel, fileModel.isPublic, fileModel.scene);
        HashMap<String, String> headers = createRequestHeaders(bytes, getFileContentType(fileModel.contentType, fileModel.filePath), fileModel.channel, fileModel.authorization);
        logMap.put("requestUrL", url);
        // 日志中不记录鉴权信息
        HashMap<String, String> logHeaders = new HashMap<>(headers);
        logHeaders.remove("Authorization");
        logMap.put("requestHeader", logHeaders.toString());

        // The response is mapped to a fastjson JSONObject, which onResponse re-parses to read url
        // and file_name.
        CTHTTPRequest request = CTHTTPRequest.buildHTTPRequest(url, bytes, JSONObject.class);
        request.httpHeaders(headers);
        BadNetworkConfig config = new BadNetworkConfig(true);
        config.enabled = true;
        request.setBadNetworkConfig(config);
        request.timeout(REQUEST_TIME_OUT);
        CTHTTPClient.getInstance().sendWithControl(request, new HttpResponseCallback<JSONObject>() {
            @Override
            public void onError(CTHTTPError error) {
                int errorCode = -1;
                int subErrorCode = -1;
                String desc = null;
                try {
                    // The status code comes from the error. When the exception's cause carries an
                    // HTTP response, that response's code becomes the sub code and its message is
                    // appended to the description after a comma.
                    errorCode = error.statusCode;
                    if (error.exception != null) {
                        desc = error.exception.toString();
                        if (error.exception.getCause() instanceof SOAIOExceptionV2) {
                            SOAIOExceptionV2 internalException = (SOAIOExceptionV2) error.exception.getCause();
                            subErrorCode = internalException.response.code();
                            desc += "," + internalException.response.message();

                        }
                    }
                } catch (Exception ex) {
                    // If reading the error throws, the codes and description gathered so far are
                    // kept and the exception text is appended.
                    desc += ", catch Exception" + ex.toString();
                }
                doCallback(null, null, errorCode, subErrorCode, desc, logMap, callback);
            }

            @Override
            public void onResponse(CTHTTPResponse<JSONObject> response) {
                // Only status 200 counts as success, and even then a parse failure is reported
                // with the exception text. Both status fields carry the HTTP status on this path.
                if (response.statusCode == 200) {
                    try {
                        JSONObject rspData = JSON.parseObject(response.responseBean.toJSONString());
                        String imageUrl = rspData.getString("url");
                        String filePath = rspData.getString("file_name");
                        doCallback(imageUrl, filePath, response.statusCode, response.statusCode, null, logMap, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        doCallback(null, null, response.statusCode, response.statusCode, e.toString(), logMap, callback);
                    }
                } else {
                    String responseDesc = "response.statusCode=" + response.statusCode;
                    doCallback(null, null, response.statusCode, response.statusCode, responseDesc, logMap, callback);
                }
            }
        });
    }

    /**
     * 传递失败信息，回调到外界。
     * @param statusCode    主失败原因
     * @param subStatusCode 次级失败原因
     * @param failedReason  如果有多重次级失败原因，使用“,”分割
     * @param callback      回调
     * @param logMap        日志字段
     */
    private static void doCallback(String url, String fileName, int statusCode, int subStatusCode,
                                   String failedReason, Map<String, Object> logMap, OnUploadCompleteCallback callback) {
        // With a null callback nothing happens, and the failReason entry is not added either.
        if (callback != null) {
            logMap.putAll(FileUploadLogUtil.createFailReasonMap(statusCode, subStatusCode, failedReason));
            callback.onUploadCompleted(url, fileName, logMap);
        }
    }

    private static String getFileContentType(String contentTypeFromInterface, String filePath) {
        String contentType = null;
        try {
            if (TextUtils.isEmpty(contentTypeFromInterface)) {
                // Without an explicit type, the suffix after the last dot is looked up: "/a/b.jpg"
                // gives "jpg", and a path with no dot gives "". A null path throws, and the method
                // returns null.
                int indexOfPoint = filePath.lastIndexOf('.');
                String fileSuffix = indexOfPoint == -1 ? "" : filePath.substring(indexOfPoint + 1);
                contentType = ContentType.getContentTypeBySuffix(fileSuffix);
            } else {
                // An explicit type is first tried as a suffix; when that lookup is empty, the
                // given string is used unchanged.
                String compatibleContentInterface = ContentType.getContentTypeBySuffix(contentTypeFromInterface);
                if (!TextUtils.isEmpty(compatibleContentInterface)) {
                    contentTypeFromInterface = compatibleContentInterface;
                }
                contentType = contentTypeFromInterface;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentType;
    }

    private static String getAuthorization(String authorization, String channel) {
        // A caller-supplied authorization is sent as is. Otherwise one is assembled from
        // slash-separated parts after the scheme word: a random UUID without dashes (32 hex
        // characters), the current minute as yyyyMMddHHmm in the device time zone, the channel,
        // and the Base64 of a fixed prefix joined to the user auth value.
        if (!TextUtils.isEmpty(authorization)) {
            return authorization;
        }

        String uuid = UUID.randomUUID().toString().replace("-", "");
        String date = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Calendar.getInstance().getTime());

        String auth = "auth-example:" + AppInfoConfig.getUserAuth();

        return "Nephele " + uuid + "/" + date + "/" + channel + "/" + stringToBase64(auth);
    }

    /**
     * Plain text to base64  纯文字编码为基本数据
     *
     * @param text
     * @return base64
     */
    private static String stringToBase64(String text) {
        if (text == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line so it can sit inside a header value.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 计算MD5摘要
     */
    private static String getFileMD5(byte[] bytes) {
        // Any digest failure yields an empty Crc value instead of aborting the upload.
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] encryption = md5.digest(bytes);
            /* 拼接字符 */
            return byte2str(encryption);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
