/*
 * Uploads images, audio and video to a remote file service and reports per-file and whole-batch
 * results through UploadFileListCallBack. Each public upload*FileList method turns caller options
 * into InternalUploadOption entries, and internalUploadFileList starts either every index at once
 * (concurrent) or only index 0 (serial). For each index, uploadImageFile gets a token,
 * internalUploadImageFile reads and possibly compresses the file into an InternalUploadConf, and
 * uploadImage posts the bytes, resuming from a server-reported offset on a 206 reply.
 * InternalUploadListener records each outcome in the shared mInternalResultList, starts the next
 * index in serial mode, and calls complete once every option carries a status. One instance holds
 * one batch's callback, cancel flag and result list, so starting a new batch replaces the
 * callback, clears the list and clears the cancel flag.
 */
package ctrip.business.pic.picupload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.util.CTMediaToolsFileStorageManagerUtil;
import ctrip.business.OverSeaSupportManager;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.util.UploadImagesPluginUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.foundation.util.threadUtils.UiHandler;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.ClientIdProvider;

/**
 * 
 * <br>
 * <b>描述：</b>
 * 文件（图片、音频、视频）上传的类<br>
 */
@SuppressWarnings("rawtypes")
public class CtripFileUploader {

    private final String TAG = "CtripFileUploader";
    /**
     * Default post timeout in milliseconds (2 minutes); uploadImage uses it for images and audio,
     * while video picks 300000 or 120000 by size.
     */
    private int UPLOAD_FILE_DEFAULT_TIMEOUT = 120000; // 默认timeout设置2分钟
    /**
     * Timeout in milliseconds for both the gettoken and the getoffset GET requests.
     */
    private final int GETTOKEN_TIMEOUT = 30000;
    /**
     * 20 * 1024 * 1024 = 20971520 bytes; doCompressImageIfOverSize compresses any file longer than
     * this and passes the same value as the target size.
     */
    private static final int MAX_IMAGE_SIZE_LIMIT = 20 * 1024 * 1024; // 20M

    /**
     * Threshold compared with the size of postRetryTimes in uploadImage's 206 handling; a resume
     * is posted only while that size is below it.
     */
    private final int DEFAULT_RETRY_TIMES = 3;
    /**
     * With tokenRetryTimes starting at 0, a failed token fetch is retried once, so each file gets
     * two token attempts before internalUploadFailed is reported.
     */
    private final int DEFAULT_TOKEN_RETRY_TIMES = 1;

    /**
     * Every upload post goes through this client, and its returned request tags are kept in
     * mUploadTags so cancelAll can cancel them.
     */
    private static CtripHTTPClientV2 mUploadClient = CtripHTTPClientV2.getInstance();
    private static CtripHTTPClientV2 mTokenClient = CtripHTTPClientV2.getInstance();
    /**
     * Read once when the class loads and sent as the clientid query parameter of every gettoken
     * request.
     */
    private static String clientId = ClientIdProvider.getClientId();
    /**
     * Set by cancelAll and cleared when a new batch starts; every asynchronous callback checks it
     * before reporting a result or starting more work.
     */
    private boolean mCancelled = false;
    /**
     * Tags of issued posts; only cancelAll reads and clears them.
     */
    private ArrayList<String> mUploadTags = new ArrayList<String>();
    /**
     * Replaced by each upload*FileList call before its empty-input check, so even an empty batch
     * reports complete(null) to the new callback.
     */
    private UploadFileListCallBack mCallBack;
    private static final String HOME_AB_TEST_KEY = "HomeABResult";
    private static final String UPLOAD_HOST_KEY = "uploadHostABTest";
    /**
     * Static, so it is read from SharedPreferences only once per process; logged as hostAB in
     * every base log map.
     */
    private static String mUploadHostABTest = "";
    /**
     * Compressed copies are written here under thumbnail_ and thumbnail2_ prefixes; cleanUp
     * deletes the whole folder.
     */
    private static String TEMP_FOLDER = CTMediaToolsFileStorageManagerUtil.getTempMediaPath() + "pickertemp_upload";
    /**
     * Lookup table for byte2str: index 0 to 15 maps to its lowercase hex digit.
     */
    static char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Static flag read by uploadImageFileList: when true it logs an init entry with the NATIVE
     * platform, then sets it back to true, so setting it to false before one call skips that
     * call's init entry only.
     */
    public static boolean isCallFromNativeFroLog = true;
    private boolean isUploading = false;
    /**
     * Results are appended in the order files finish; in serial mode that is index order, in
     * concurrent mode it can differ from the input order.
     */
    private ArrayList<UploadResultInfo> mInternalResultList;

    /**
     * 
     * <br>
     * <b>功能：</b><br>
     * 构造函数
     */
    public CtripFileUploader() {
        // Created before the config reads so the listener and setUploadingStatus always find a
        // list.
        mInternalResultList = new ArrayList<>();

        // Because mUploadHostABTest is static, only the first instance per process actually reads
        // preferences; later ones return early.
        getUploadHostABResult(FoundationContextHolder.getContext());

        // If the remote config is missing or fails to parse, mImageUploadMCDConfig stays null,
        // which makes getMd5 use method A and disables uploadMd5ErrorFile.
        initMCDConfig();
    }

    private ImageUploadMCDConfig mImageUploadMCDConfig;
    private void initMCDConfig () {
        try {
            // Any exception here, including a missing config category, is swallowed and leaves the
            // previous value of mImageUploadMCDConfig untouched.
            String imageUploadConfigStr = CtripMobileConfigManager.getMobileConfigModelByCategory("ImageUploadConfig").configContent;
            mImageUploadMCDConfig = JSON.parseObject(imageUploadConfigStr, ImageUploadMCDConfig.class);
        } catch (Exception e) {
            // ignore
        }
    }
    /**
     * 上传结果对外回调
     */
    public interface UploadFileListCallBack {
        /**
         * Called once per finished file, on success or failure, before the batch completion check.
         */
        void process(UploadResultInfo result);

        /**
         * Receives null when the input list is null or empty; otherwise it receives the instance's
         * result list once every option in the batch has a status.
         */
        void complete(ArrayList<UploadResultInfo> resultList);
    }

    /**
     * 支持onprogress进度的callBack
     */
    public interface UploadFileListProgressCallBack extends UploadFileListCallBack {
        /**
         * Delivered only when mCallBack implements this subinterface; the result passed along
         * carries the local path, empty remote fields and uploadResult false.
         */
        void uploadFileProgress(UploadResultInfo result, long totalBytes, long expectedTotalBytes);
    }

    /**
     * 
     * <br>
     * <b>功能：</b>上传参数结构体<br>
     */
    public static class InternalUploadConf {
        /**
         * Whole file contents; offset and byteCount select the slice actually posted, so a resume
         * after a 206 reply reposts only the tail.
         */
        byte[] content;
        long byteCount;
        /**
         * After a 206 reply this becomes the server's offset and byteCount becomes content.length
         * minus it; for a 1000-byte file and offset 400, bytes 400 to 999 (600 bytes) are posted.
         */
        int offset;
        String token;
        String channel;
        /**
         * "1" or "0", derived from InternalUploadOption.isPublic in internalUploadImageFile and
         * sent as the public query parameter.
         */
        String isPublic;
        String auth;
        MediaType mediaType;
        String scene;
        String urlSuffix;
        Map logExtMap;
        /**
         * Null selects the token-based API with the legacy URL; a value selects the authorized
         * image or video API and its headers.
         */
        UploadDestType uploadDestType; // 标示应该调用哪个上传 API
        String originalFileName;

        /**
         * Private constructor: instances are built only inside this class, in
         * internalUploadImageFile.
         */
        private InternalUploadConf() {
        }
    }

    public static class ImageUploadOption {
        /**
         * Size target in bytes for scale compression; the constructor below replaces this initial
         * value by network type.
         */
        public int maxSize = 200 * 1024; // 默认200K
        public String filePath;
        public boolean needRotate = true;
        public String channel;
        public boolean isPublic;
        public boolean needExif;
        /**
         * When true, the jpeg/png scale compression is skipped, but doCompressImageIfOverSize
         * still runs on any file over 20 MiB.
         */
        public boolean isNeedOriginalImage;  //如果使用原始图，图片大小有20M限制是否穿透
        public String source;
        public String biztype;
        public String ext;
        /**
         * 是否系列化复杂场景需求
         */
        public String urlSuffix;

        /**
         * 上传是否对应文件增加授权
         */
        public boolean isAuthorization;

        /**
         * When empty, getV2ImageUploadExtraHeader generates an Authorization value with
         * getAuthorization instead.
         */
        public String auth;

        /**
         * Sent as the scene query parameter of the authorized image URL only.
         */
        public String scene;

        /**
         * Encoded into the extend_meta parameter of the authorized image URL by getUrlExtendMeta.
         */
        public String originalFileName;

        /**
         * Picks the default limit from the current network: "WIFI" gives 700 * 1024 = 716800
         * bytes, any other value gives 200 * 1024 = 204800 bytes.
         */
        public ImageUploadOption() {
            String networkType = NetworkStateUtil.getNetworkTypeInfo();

            if ("WIFI".equals(networkType)) {
                maxSize = 700 * 1024;
            } else {
                maxSize = 200 * 1024;
            }
        }
    }

    /**
     * Audio options carry no authorization flag, so audio always takes the token path with a Crc
     * header.
     */
    public static class FileUploadOption {
        public String filePath;
        public String channel;
        public boolean isPublic;
        public MediaType mediaType;
    }

    /**
     * Selects the API path segment in getUrl, the compression step in internalUploadImageFile, and
     * the mode value in logs.
     */
    public enum FileType {
        IMAGE,
        AUDIO,
        VIDEO
    }

    /**
     * uploadImageFile leaves the destination null for unauthorized files, and every consumer
     * treats null as the legacy token API.
     */
    public enum UploadDestType {
        /**
         *  带授权的图片上传
         */
        UPLOAD_IMAGE_WITH_AUTH,
        /**
         *  带授权的视频上传
         */
        UPLOAD_VIDEO_WITH_AUTH
    }

    /**
     * Built by uploadImage from the 200 response, then copied field by field by the listener into
     * the result handed to the caller.
     */
    public static class UploadResultInfo {
        public String remoteFilePath;
        public String remoteFileName;
        public String localFilePath;
        public boolean uploadResult;
        /**
         * Filled with the assembled "FailReason" text when a file fails.
         */
        public String erroReason; //错误原因。上传失败的时候，会返回
        /**
         * width, height, duration, fps, codec and bitrate are filled only when the response
         * contains a "video" object.
         */
        public int width;
        public int height;
        public double duration;
        public double fps;
        public String codec;
        public int bitrate;
        /** 是否进行了本地压缩 **/
        public boolean isCompressed;

        /**
         * The parsed response object: the "Content" object for authorized images, the whole
         * response otherwise; transient keeps it out of Java serialization.
         */
        public transient JSONObject resultJSONObject;
    }

    /**
     * A null status on an InternalUploadOption means the file is still pending;
     * isAllFileUploadResult depends on that.
     */
    public enum UploadResultStatus {
        UPLOAD_SUCCESS,
        UPLOAD_FAIL
    }

    /**
     * 
     * <br>
     * <b>功能：</b>上传额外配置
     */
    public static class ExtraConfig {
        /** ubt埋点 **/
        public HashMap<String, String> ubtMap;
        /** 是否并发 **/
        public boolean isConcurrent;
    }
    /**
     * 
     * <br>
     * <b>功能：</b>视频上传对象
     */
    public static class VideoUploadOption {
        /**
         * Fields are copied into an InternalUploadOption by uploadVideoFileList; mediaType is used
         * as-is because only images have their type detected from the file.
         */
        public String filePath;
        public String channel;
        public boolean isPublic;
        public MediaType mediaType;
        public String source;
        public String biztype;
        public String ext;
        public boolean isAuthorization; // 上传是否对应文件增加授权
    }
    
    
    /**
     * 
     * <br>
     * <b>功能：</b>内部上传参数<br>
     */
    public static class InternalUploadOption {
        String filePath; // 原始文件路径
        String r_path; // 实际上传（可能压缩后）的文件路径
        int tokenRetryTimes = 0; // 使用server token上传的重试次数
        String channel;
        boolean isPublic;
        MediaType mediaType;
        /**
         * Replaced in uploadImageFileList unless the network type is "2G", in which case this
         * 204800-byte default stays.
         */
        int maxSize = 200 * 1024;
        boolean needRotate;
        boolean needExif;
        boolean isNeedOriginalImage;
        FileType fileType;
        /**
         * Stays 0 until the file is read, so getLogBaseMap falls back to the file length until
         * then.
         */
        double actualSize;// 实际上传图片的大小。单位为K
        String scene;
        /**
         * Set by the listener before the completion check, so the file that sets the last null
         * status triggers complete.
         */
        UploadResultStatus uploadResultStatus;// 用来标记当前filePath图片在当次上传流程中是否完成。
        /**
         * 是否系列化复杂场景需求
         */
        String urlSuffix;

        /**
         * 上传是否对应文件增加授权
         */
        boolean isAuthorization;

        /**
         * Copied into InternalUploadConf.auth; only the authorized image headers use it.
         */
        String auth;

        /**
         * Set just before the post, after token fetch and compression; batch durations use index
         * 0's value.
         */
        long startTime; // 上传开始时间，用来计算上传时长

        String source;
        String biztype;
        String ext;
        String originalFileName;

        /**
         * Collects request details (URL, header keys, token, MD5 method, masked authorization)
         * that getLogBaseMap merges into later logs; audio options leave it null.
         */
        Map logExtMap;

        /**
         * Private constructor: only the upload*FileList methods create these options.
         */
        private InternalUploadOption() {
        }
    }
    
    
    /**
     * 
     * <br>
     * <b>功能：</b><br>
     *          内部上传回调
     */
    public static interface InternalUploadCallBack {
        /**
         * idx indexes innerOptions, so each implementation reads the option of the file that
         * failed from the shared list.
         */
        void internalUploadFailed(Response errorRes, Exception exception, ArrayList<InternalUploadOption> innerOptions,
                                  ExtraConfig config, int idx);

        /**
         * totalBytes and expectedTotalBytes are passed through unchanged to uploadFileProgress.
         */
        void internalUploadProgress(ArrayList<InternalUploadOption> innerOptions, long totalBytes,
                                    long expectedTotalBytes, int idx);

        /**
         * result carries only the server-side fields; the listener adds localFilePath and
         * isCompressed.
         */
        void internalUploadSucceed(ArrayList<InternalUploadOption> innerOptions, ExtraConfig config, UploadResultInfo result,
                int idx);
    }

    /**
     * Used for both token and offset requests: succeed gets the response body and status code,
     * failed gets the response (may be null) and the cause.
     */
    public static interface InternalCallBack {
        void succeed(String strData, int statusCode);

        void failed(Response errorRes, Exception exception);
    }
    
    /**
     * 
     * <br>
     * <b>功能：</b>内部上传状态回调
     */
    public class InternalUploadListener implements InternalUploadCallBack {
        /**
         * A new listener is created per call, but all of them share the outer instance's callback,
         * result list and cancel flag.
         */
        @Override
        public void internalUploadFailed(final Response errorRes, final Exception e, final ArrayList<InternalUploadOption> innerOptions,
                final ExtraConfig config, final int idx) {
            // Nothing is recorded when there is no callback or the batch was cancelled.
            if (mCallBack != null && !mCancelled) {
                // Running on the UI handler keeps the result-list update, status change and
                // completion check together on that handler's thread.
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadResultInfo fileUploadResult = new UploadResultInfo();
                        InternalUploadOption option = innerOptions.get(idx);
                        fileUploadResult.localFilePath = option.filePath;
                        fileUploadResult.remoteFilePath = "";
                        fileUploadResult.remoteFileName = "";
                        fileUploadResult.uploadResult = false;
                        // The caller sees the per-file failure before logging and before the batch
                        // completion check.
                        mCallBack.process(fileUploadResult);

                        HashMap<String, String> map = new HashMap<>();
                        // Set on the local result after process has already received it; it is
                        // still in place when complete delivers the list.
                        fileUploadResult.isCompressed = isCompressedFun(option);
                        map.put("size", String.valueOf(option.actualSize));
                        map.put("img", option.filePath);
                        map.put("r_path", option.r_path);
                        map.put("isAuthorization", option.isAuthorization+"");
                        map.put("isNeedOriginalImage", option.isNeedOriginalImage+"");

                        StringBuilder sb = new StringBuilder();
                        sb.append("FailReason : ");
                        if (errorRes != null) {
                            sb.append(errorRes.code());
                        }
                        String error_code=""; // 服务器的状态码 eg: 400
                        String status_code=""; // okhttp的状态码eg: 1752002
                        if (e != null) {
                            sb.append(" & e_Class: " + e.getClass());
                            sb.append(" & e_Message: " + e.getMessage());
                            sb.append(" & e_Cause: " + e.getCause());

                            // 获取错误码
                            if (e.getCause() != null && e.getCause() instanceof CTHTTPException) {
                                // A CTHTTPException cause supplies the client-side error code.
                                status_code = ((CTHTTPException)e.getCause()).errorCode +"";
                            }
                            // A SOAIOExceptionV2 carrying a response supplies the server status
                            // code and the response text for the log.
                            if (e instanceof  SOAIOExceptionV2 && ((SOAIOExceptionV2)e).response !=null){
                                // 服务器响应内容
                                map.put("e_response", ((SOAIOExceptionV2)e).response.toString());
                                // 服务端状态码
                                error_code = ((SOAIOExceptionV2)e).response.code() + "";
                            }
                            map.put("e_StackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
                        }
                        // Caller-supplied ubtMap entries are added first, so later puts with the
                        // same keys override them.
                        if (config.ubtMap != null) {
                            for (Map.Entry<String, String> entry : config.ubtMap.entrySet()) {
                                map.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // error_code prefers the server status and falls back to the client code;
                        // with cause code 1752002 and no server response both error_code and
                        // status_code become "1752002".
                        map.put("error_code", TextUtils.isEmpty(error_code)?status_code:error_code);
                        map.put("status_code", status_code);

                        map.put("fail_reason", sb.toString());
                        // Base-map keys such as size, img and r_path override the same keys set
                        // above.
                        map.putAll(getLogBaseMap(option));

                        UBTLogUtil.logMetric("o_single_img_upload_fail", (float) 0, map);

                        // The same reason text is logged and handed back to the caller.
                        fileUploadResult.erroReason = sb.toString();

                        // The status is set after process and logging, then the result joins the
                        // shared list before the completion check.
                        option.uploadResultStatus = UploadResultStatus.UPLOAD_FAIL;
                        mInternalResultList.add(fileUploadResult);
                        // Batch duration runs from index 0's start time, and the option of the
                        // last file to finish supplies BU and mediaType for the batch log.
                        if (isAllFileUploadResult(innerOptions)) {
                            mCallBack.complete(mInternalResultList);
                            addCompleteLog(mInternalResultList, option, (System.currentTimeMillis() - innerOptions.get(0).startTime) / 1000.0, config);
                            // Clears mInternalResultList right after complete has been given that
                            // same list.
                            setUploadingStatus(false);
                        } else {
                            // Serial mode starts the next index after a failure too; with three
                            // files, a failure at index 0 still starts index 1.
                            if (!config.isConcurrent && !mCancelled) {
                                // 这里设置流控，没有全部完成之前，继续上传
                                uploadImageFile(false, innerOptions, config, getInternalUploadCallBack(), idx + 1);
                            }
                        }
                    }
                });
            }
        }


        @Override
        public void internalUploadProgress(final ArrayList<InternalUploadOption> innerOptions, final long totalBytes,
                                           final long expectedTotalBytes, final int idx) {
            // Progress is only forwarded to callbacks that implement the progress subinterface.
            if (mCallBack instanceof UploadFileListProgressCallBack) {
                final UploadFileListProgressCallBack callBack = (UploadFileListProgressCallBack) mCallBack;
                if (!mCancelled) {
                    // Posted to the UI thread like the other callbacks; the cancel flag is read
                    // before posting, not inside the runnable.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress results never carry remote paths and always have
                            // uploadResult false.
                            UploadResultInfo fileUploadResult = new UploadResultInfo();
                            InternalUploadOption option = innerOptions.get(idx);
                            fileUploadResult.localFilePath = option.filePath;
                            fileUploadResult.remoteFilePath = "";
                            fileUploadResult.remoteFileName = "";
                            fileUploadResult.uploadResult = false;
                            callBack.uploadFileProgress(fileUploadResult, totalBytes, expectedTotalBytes);
                        }
                    });
                }
            }


        }

        /**
         * Mirrors internalUploadFailed but copies the server fields from result and marks the file
         * successful.
         */
        @Override
        public void internalUploadSucceed(final ArrayList<InternalUploadOption> innerOptions, final ExtraConfig config, final UploadResultInfo result,
                final int idx) {
            // Results are dropped when no callback is set or the batch was cancelled.
            if (mCallBack != null && !mCancelled) {
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadResultInfo fileUploadResult = new UploadResultInfo();
                        InternalUploadOption option = innerOptions.get(idx);
                        fileUploadResult.localFilePath = option.filePath;
                        fileUploadResult.remoteFilePath = result.remoteFilePath;
                        fileUploadResult.remoteFileName = result.remoteFileName;
                        fileUploadResult.bitrate = result.bitrate;
                        fileUploadResult.codec = result.codec;
                        fileUploadResult.width = result.width;
                        fileUploadResult.height = result.height;
                        fileUploadResult.duration = result.duration;
                        fileUploadResult.fps = result.fps;
                        fileUploadResult.resultJSONObject = result.resultJSONObject;
                        fileUploadResult.uploadResult = true;
                        fileUploadResult.isCompressed = isCompressedFun(option);
                        mCallBack.process(fileUploadResult);

                        HashMap<String, String> map = new HashMap<>();
                        // Per-file duration in seconds from this file's post start; a 1500 ms
                        // upload gives 1.5.
                        double duration = (System.currentTimeMillis() - innerOptions.get(idx).startTime) / 1000.0;
                        if (config.ubtMap != null) {
                            for (Map.Entry<String, String> entry : config.ubtMap.entrySet()) {
                                map.put(entry.getKey(), entry.getValue());
                            }
                        }
                        // The per-file success metric is sent only when the duration is positive.
                        if (duration > 0) {
                            map.put("duration", String.valueOf(duration));
                            map.put("r_fileContent", fileUploadResult.resultJSONObject != null ? fileUploadResult.resultJSONObject.toString() : "");
                            map.putAll(getLogBaseMap(option));

                            UBTLogUtil.logMetric("o_single_img_upload_ok", 0d, map);

                        }
                        // Marking success before the completion check lets the last finished file
                        // trigger complete.
                        option.uploadResultStatus = UploadResultStatus.UPLOAD_SUCCESS;
                        mInternalResultList.add(fileUploadResult);
                        if (isAllFileUploadResult(innerOptions)) {
                            mCallBack.complete(mInternalResultList);
                            addCompleteLog(mInternalResultList, option, (System.currentTimeMillis() - innerOptions.get(0).startTime) / 1000.0, config);
                            setUploadingStatus(false);
                        } else {
                            // In serial mode the next index is started only from here and from the
                            // failure path.
                            if (!config.isConcurrent && !mCancelled) {
                                // 如果串行上传没完成，则继续上传剩下的
                                uploadImageFile(false, innerOptions, config, getInternalUploadCallBack(), idx + 1);
                            }
                        }

                    }
                });
            }

        }



    }

    /**
     * Sends one batch metric: o_img_upload_ok only when every result succeeded, otherwise
     * o_img_upload_fail.
     */
    private void addCompleteLog(ArrayList<UploadResultInfo> list, InternalUploadOption option, double duration, ExtraConfig config) {
        if (list == null || list.size() == 0 || option == null) {
            return;
        }
        // Empty or null lists and a null option return early without any log.
        HashMap<String, String> map = new HashMap<>();
        if (config.ubtMap != null) {
            for (Map.Entry<String, String> entry : config.ubtMap.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        map.put("BU", option.channel);
        map.put("img_count", String.valueOf(list.size()));
        map.put("duration", String.valueOf(duration));
        map.put("mediaType", String.valueOf(option.fileType));
        boolean isSuccess = true;
        // Stops at the first failure: for results [true, false, true], isSuccess turns false at
        // index 1 and the loop breaks at index 2.
        for (int i = 0; i < list.size(); i++) {
            if (isSuccess) { // 只要有失败就停止
                isSuccess = isSuccess && list.get(i).uploadResult;
            } else{
                break; // 退出for循环
            }
        }
        String logTag = isSuccess? "o_img_upload_ok": "o_img_upload_fail";
        map.put("hostAB", mUploadHostABTest);
        // Base-map entries from the given option override the ubtMap and batch keys set above.
        map.putAll(getLogBaseMap(option));
        UBTLogUtil.logMetric(logTag, 0d, map);
    }

    /**
     * 字节数组转换为16进制小写字符串
     */
    public static String byte2str(byte[] bytes) {
        // Writes two lowercase hex digits per byte, high nibble first; byte 0xA5 (-91) gives 'a'
        // from b >>> 4 & 0xf and '5' from b & 0xf, so "a5".
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            sb.append(hex[b >>> 4 & 0xf]);
            sb.append(hex[b & 0xf]);
        }
        return sb.toString();
    }

    private static String stringToBase64(String val) {
        // A null value gives ""; NO_WRAP keeps the Base64 on one line, which matters because the
        // result is placed in a header.
        return val == null ? "" : Base64.encodeToString(val.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
    /**
     * 设置上传状态，同时清空内部的上传结果列表
     */
    private void setUploadingStatus(boolean status) {
        // Clears the result list both when a batch starts and when it ends or is cancelled.
        isUploading = status;
        if (mInternalResultList != null) {
            mInternalResultList.clear();
        } else {
            mInternalResultList = new ArrayList<>();
        }
    }

    /**
     * 获得上传域名的ABTest结果
     */
    private void getUploadHostABResult(Context context){
        // Returns as soon as any earlier instance has already filled the static value.
        if (!StringUtil.emptyOrNull(mUploadHostABTest)) {
            return;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(HOME_AB_TEST_KEY, context.MODE_PRIVATE);
        // Defaults to "A" when the preference was never written.
        mUploadHostABTest = preferences.getString(UPLOAD_HOST_KEY, "A");
    }

    /**
     * Returns the text after the last "/": "/sdcard/a/b.jpg" gives "b.jpg", a path without "/" is
     * returned whole, and null or empty gives null.
     */
    public static String getFileName(String path) {
        if (StringUtil.emptyOrNull(path)) {
            return null;
        }
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 清理临时文件夹
     */
    public void cleanUp() {
        // Removes every compressed copy written by internalUploadImageFile and
        // doCompressImageIfOverSize.
        File file = new File(TEMP_FOLDER);
        if (file.exists()) {
            // 清空文件夹
            FileUtil.deleteFolderAndFile(new File(TEMP_FOLDER));
        }
    }

    /**
     * 上传音频文件
     *
     * @param audioFilesOptions 文件列表
     * @param extraConfig    额外的上传配置
     * @param Callback 上传回调接口
     */
    public void uploadAudioFileList(ArrayList<FileUploadOption> audioFilesOptions, ExtraConfig extraConfig, UploadFileListCallBack Callback) {
        // The callback is stored first so the empty-input branch can report complete(null).
        mCallBack = Callback;
        if (audioFilesOptions == null || audioFilesOptions.size() == 0) {
            if (mCallBack != null) {
                mCallBack.complete(null);
            }
            return;
        }
        ArrayList<InternalUploadOption> imageUploadOptions = new ArrayList<>();
        // Null entries are skipped, so the internal list can be shorter than the input.
        for (FileUploadOption audoOption: audioFilesOptions) {
            if(audoOption!=null){
                InternalUploadOption iuo = new InternalUploadOption();
                iuo.filePath = audoOption.filePath;
                iuo.channel = audoOption.channel;
                iuo.isPublic = audoOption.isPublic;
                iuo.mediaType = audoOption.mediaType;
                // Audio options never set isAuthorization, so uploadImageFile leaves the
                // destination null for them.
                iuo.fileType = FileType.AUDIO;
                imageUploadOptions.add(iuo);
            }
        }
        // A null config becomes a default one: serial upload with no ubtMap.
        if (extraConfig == null) {
            extraConfig = new ExtraConfig();
        }
        // Option conversion is done; the shared start logic resets state and begins uploading.
        internalUploadFileList(imageUploadOptions, extraConfig);

    }

    /**
     * 上传视频文件
     *
     * @param videoFilesOptions 文件列表
     * @param extraConfig    额外的上传配置
     * @param Callback 上传回调接口
     */
    public void uploadVideoFileList(ArrayList<VideoUploadOption> videoFilesOptions, ExtraConfig extraConfig, UploadFileListCallBack Callback) {
        mCallBack = Callback;
        if (videoFilesOptions == null || videoFilesOptions.size() == 0) {
            if (mCallBack != null) {
                mCallBack.complete(null);
            }
            return;
        }
        // Video options get logExtMap so request details and masked authorization can be recorded
        // for logs.
        ArrayList<InternalUploadOption> imageUploadOptions = new ArrayList<>();
        for (VideoUploadOption options: videoFilesOptions) {
            if(options!=null){
                InternalUploadOption iuo = new InternalUploadOption();
                iuo.filePath = options.filePath;
                iuo.channel = options.channel;
                iuo.isPublic = options.isPublic;
                iuo.mediaType = options.mediaType;
                iuo.fileType = FileType.VIDEO;
                // True selects the UPLOAD_VIDEO_WITH_AUTH destination, the v3 video API and an
                // Authorization header.
                iuo.isAuthorization = options.isAuthorization;
                iuo.logExtMap = new HashMap();
                iuo.source = options.source;
                iuo.ext = options.ext;
                iuo.biztype = options.biztype;
                imageUploadOptions.add(iuo);
            }
        }
        if (extraConfig == null) {
            extraConfig = new ExtraConfig();
        }
        internalUploadFileList(imageUploadOptions, extraConfig);

    }

    /**
     * 批量上传图片
     *
     * @param files          图片列表
     * @param extraConfig    额外的上传配置
     * @param uploadFileListCallBack 图片上传回调接口
     */
    public void uploadImageFileList(final List<ImageUploadOption> files, ExtraConfig extraConfig, UploadFileListCallBack uploadFileListCallBack) {
        // Skipped when a caller has set the flag to false before this call.
        if (isCallFromNativeFroLog) { // 标示直接调用Java代码方式上传图片
            logUploadImagesInit("", InvokFromPlatform.NATIVE);
        }
        // Restored right after the check so the next call logs again unless the flag is cleared
        // once more.
        isCallFromNativeFroLog = true; // 初始化
        mCallBack = uploadFileListCallBack;
        if (files == null || files.size() == 0) {
            if (mCallBack != null) {
                mCallBack.complete(null);
            }
            return;
        }
        ArrayList<InternalUploadOption> imageUploadOptions = new ArrayList<InternalUploadOption>();
        for (ImageUploadOption options: files) {
            if(options!=null){
                InternalUploadOption iuo = new InternalUploadOption();
                iuo.filePath = options.filePath;
                iuo.needRotate = options.needRotate;
                iuo.channel = options.channel;
                iuo.isPublic = options.isPublic;
                // On "2G" the internal default of 204800 bytes stays; otherwise a non-positive
                // caller maxSize also falls back to 204800, so maxSize 0 gives 204800.
                if(!"2G".equals(NetworkStateUtil.getNetworkTypeInfo())){
                    int size = options.maxSize > 0 ? options.maxSize : 200 * 1024;
                    iuo.maxSize = size;
                }
                iuo.needExif = options.needExif;
                iuo.isNeedOriginalImage = options.isNeedOriginalImage;
                iuo.fileType = FileType.IMAGE;
                iuo.source = options.source;
                iuo.ext = options.ext;
                iuo.biztype = options.biztype;
                iuo.urlSuffix = options.urlSuffix;
                iuo.isAuthorization = options.isAuthorization;
                iuo.auth = options.auth;
                iuo.scene = options.scene;
                iuo.originalFileName = options.originalFileName;
                // A fresh map per file so request details from one file do not appear in another
                // file's logs.
                iuo.logExtMap = new HashMap();
                imageUploadOptions.add(iuo);
            }
        }
        if (extraConfig == null) {
            extraConfig = new ExtraConfig();
        }
        internalUploadFileList(imageUploadOptions, extraConfig);
    }

    private void internalUploadFileList(ArrayList<InternalUploadOption> imageUploadOptions, ExtraConfig extraConfig) {
        // State is reset before any request is started, so callbacks from this batch find an empty
        // result list and a cleared cancel flag.
        setUploadingStatus(true);
        resetCancelledFlag();
        if (extraConfig.isConcurrent) { // 并发上传，默认使用串行上传
            // Concurrent mode issues one token request and one post per index at the same time.
            for (int i = 0; i < imageUploadOptions.size(); i++) {
                uploadImageFile(false, imageUploadOptions, extraConfig, getInternalUploadCallBack(), i);

            }
        } else {
            // Serial mode starts index 0 only; the listener starts idx + 1 after each result.
            uploadImageFile(false, imageUploadOptions, extraConfig, getInternalUploadCallBack(), 0);
        }
        HashMap<String, String> uploadMap = new HashMap<>();
        if (extraConfig.ubtMap != null) {
            for (Map.Entry<String, String> entry : extraConfig.ubtMap.entrySet()) {
                uploadMap.put(entry.getKey(), entry.getValue());
            }
        }
        uploadMap.put("img_count", String.valueOf(imageUploadOptions.size()));
        // The batch start metric takes its base fields from the first option.
        uploadMap.putAll(getLogBaseMap(imageUploadOptions.get(0)));

        UBTLogUtil.logMetric("o_img_upload", (double) 0, uploadMap);
    }

    /**
     * A new listener per upload; it holds no state of its own, since all state lives in the outer
     * instance.
     */
    private InternalUploadCallBack getInternalUploadCallBack() {
        return new InternalUploadListener();
    }

    /**
     * True when no option still has a null status; an empty list returns true.
     */
    private boolean isAllFileUploadResult(ArrayList<InternalUploadOption> innerOptions) {
        for (InternalUploadOption option : innerOptions) {
            if (option.uploadResultStatus == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * <br>
     * <b>功能：</b>拼接预览图片地址列表
     */
    public static ArrayList<String> combinePreviewImageUrl(PreviewImageParam values) {
        // A null parameter or a null URL list gives an empty list rather than null.
        if(values == null || values.getUrls() == null){
            return new ArrayList<>();
        }
        
        ArrayList<String> resultList = new ArrayList<String>();
        ArrayList<String> urls = values.getUrls();
        int len = urls.size();
        for (int i = 0; i < len; i++) {
            // Every URL gets the same channel and auth; with an empty auth, each call to
            // getPreviewImageUrlItem generates its own value.
            String previewImageUrl = CtripFileUploader.getPreviewImageUrlItem(values.getChannel(), values.getAuth(), urls.get(i));
            resultList.add(previewImageUrl);
        }

        // UBT埋点:显示预览图片
        Map<String, String> previewURLLog = new HashMap<>();
        // Logs the request URLs and only the count of results, not the signed URLs.
        previewURLLog.put("requestParam", JSON.toJSONString(urls));
        previewURLLog.put("channel", values.getChannel());
        previewURLLog.put("resultData", String.valueOf(resultList.size()));
        UBTLogUtil.logDevTrace("o_bbz_img_upload_combine_preview_url", previewURLLog);

        return resultList;
    }
    
    /**
     * 
     * <br>
     * <b>功能：</b>预览图片地址拼接<br>
     * 
     * @param channel
     * @param auth 为空时自行生成授权
     * @param url
     * @return 返回拼接好的网络图片URL
     */
    public static String getPreviewImageUrlItem(String channel, String auth, String url) {
        // A null url gives "" rather than null.
        if (url == null) {
            return "";
        }

        String fullUrl = url;

        // An empty auth is replaced by a generated Authorization value; the throwaway map only
        // receives the masked log fields.
        if (TextUtils.isEmpty(auth)) {
            Map map = new HashMap<String,String>();
            auth = getAuthorization(channel, map); // 自己拼接
        }

        try {
            // The auth value is URL-encoded, then joined with "?" when the URL has no query and
            // "&" otherwise, so "x.jpg" becomes "x.jpg?auth=…" and "x.jpg?w=1" becomes
            // "x.jpg?w=1&auth=…".
            auth = URLEncoder.encode(auth, "UTF-8");

            fullUrl = url + (Uri.parse(url).getQuery() == null ? "?" : "&") + "auth=" + auth;

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception leaves fullUrl null, and the check below then returns the original
            // url.
            fullUrl = null;
        }

        if (TextUtils.isEmpty(fullUrl)) {
            return url;
        }

        return fullUrl;
    }

    /**
     * Asks the server where a partially received post should resume; the successful body is later
     * parsed as an integer offset by uploadImage.
     */
    private void getUploadOffset(final UploadDestType uploadDestType, final FileType fileType,
                                 String token, final InternalUploadOption uploadOption, final InternalCallBack callBack) {
        String methodName = "getoffset";
        // Authorized video uses the compatibility variant of the method path.
        if (uploadDestType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH){ // 视频需要做兼容
            methodName = methodName+ "/v1-compatible";
        }
        String url = getUrl(fileType, uploadDestType) + methodName;
        url += "?token=" + token;
        // The ts parameter adds the current time in milliseconds to each request URL.
        url += "&ts=" + System.currentTimeMillis();
        mUploadClient.asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {

                // Transport failures are reported only while the batch is not cancelled.
                if (callBack != null && !mCancelled) {
                    callBack.failed(null, failure.getException());
                }
                LogUtil.d(TAG, "getOffset failed !");
            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                if (mCancelled) {
                    return;
                }
                String result=null;

                try {
                    int responseCode = response.getResponse().code();
                    // Only status 200 with a non-empty body counts as success; any other status,
                    // or an empty body, goes to failed with that code.
                    if (responseCode == 200) {
                        result = response.getResponseString();
                    }

                    // Exceptions thrown by callBack.succeed, including offset parsing in
                    // uploadImage, land in the catch below and are reported as failed.
                    if (!TextUtils.isEmpty(result)) {
                        if (callBack != null) {
                            callBack.succeed(result, responseCode);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.failed(response.getResponse(),new Exception("getOffset fail  code = " + responseCode));
                        }
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (callBack != null) {
                        callBack.failed(response.getResponse(), exception);
                    }
                    LogUtil.d(TAG, "getOffset Success ===> Exception !");
                }
            }
        },GETTOKEN_TIMEOUT);
    }
    
    
    private void getToken(UploadDestType uploadDestType, FileType fileType, InternalUploadOption option, InternalCallBack callBack){
        // Authorized images get a token without any request; everything else fetches one from the
        // server.
        if (uploadDestType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
            getTokenImageV2(fileType,option,callBack);
        } else{
            getTokenCommon(uploadDestType,fileType,option,callBack);
        }
    }

    private void getTokenImageV2(FileType fileType, InternalUploadOption option, final InternalCallBack callBack) {
        // Reports success at once with an empty token, because the authorized image URL carries no
        // token.
        if (callBack != null) {
            callBack.succeed("",200);
        }
    }

    private void getTokenCommon(UploadDestType uploadDestType, FileType fileType, InternalUploadOption option, final InternalCallBack callBack) {
        String url = null;
        String methodName = "gettoken";
        if (uploadDestType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH){ // 视频需要做兼容
            methodName = methodName+ "/v1-compatible";
        }

        // The URL carries clientid and a millisecond timestamp; the response body is used as the
        // token.
        url = getUrl(fileType, uploadDestType) + methodName + "?clientid=" + clientId + "&ts=" + System.currentTimeMillis();
        mTokenClient.asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {

                if (callBack != null && !mCancelled) {
                    callBack.failed(null, failure.getException());
                }
                LogUtil.d(TAG, "getToken failed !");
            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                if (mCancelled) {
                    return;
                }
                String result=null;

                try {
                    int responseCode = response.getResponse().code();
                    // As in getUploadOffset, only status 200 with a non-empty body is a success.
                    if (responseCode == 200) {
                        result = response.getResponseString();
                    }

                    if (!TextUtils.isEmpty(result)) {
                        if (callBack != null) {
                            callBack.succeed(result, responseCode);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.failed(response.getResponse(),new Exception("gettoken fail  code = " + responseCode));
                        }
                    }

                } catch (Exception exception) {
                    if (callBack != null) {
                        callBack.failed(response.getResponse(), exception);
                    }
                    exception.printStackTrace();
                    LogUtil.d(TAG, "getToken Success ===> Exception !");
                }
            }
        },GETTOKEN_TIMEOUT);
    }

    /**
     * Builds the API base path from the environment, file type and destination; the result ends
     * with "/api/" so callers append a method name.
     */
    private static String getUrl(FileType fileType, UploadDestType uploadDestType) {
        String tmpurl = "";
        String apiVersion = "v1";
        Env.eNetworkEnvType baseEnv = Env.getNetworkEnvType();
        String baseUrl = "https://nephele.ctrip.com";
        // Any environment other than FAT or UAT uses this base, switched to the overseas host when
        // the overseas setting is on.
        if (OverSeaSupportManager.getInstance().isUsingOverSeaUrl()) {
            baseUrl = "https://nephele.tripcdn.com";
        }
        // Images use v2 for the authorized destination and v1 otherwise.
        if (fileType == FileType.IMAGE) {
            if (uploadDestType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
                apiVersion = "v2";
            }
            switch (baseEnv) {
                case FAT:
                    tmpurl = "http://uploadimg.fws.qa.nt.tripqate.com/image/" + apiVersion + "/api/";
                    break;
                case UAT:
                    tmpurl = "http://uploadimg.uat.qa.nt.tripqate.com/image/" + apiVersion + "/api/";
                    break;
                default:
                    tmpurl = baseUrl+"/image/" + apiVersion + "/api/";
                    break;
            }

        } else if (fileType == FileType.AUDIO) {
            // Audio always uses v1.
            switch (baseEnv) {
                case FAT:
                    tmpurl = "http://ws.voice.upload.fx.fws.qa.nt.ctripcorp.com/voice/v1/api/";
                    break;
                case UAT:
                    tmpurl = "http://ws.voice.upload.fx.uat.qa.nt.ctripcorp.com/voice/v1/api/";
                    break;
                default:
                    tmpurl = baseUrl+"/voice/v1/api/";
                    break;
            }
        } else if (fileType == FileType.VIDEO) {
            // Video uses v3 for the authorized destination and v1 otherwise; in production,
            // authorized video gives base + "/video/v3/api/".
            if (uploadDestType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH) {
                apiVersion = "v3";
            }
            switch (baseEnv) {
                case FAT:
                    tmpurl = "http://ws.video.upload.fx.fws.qa.nt.ctripcorp.com/video/"+apiVersion+"/api/";
                    break;
                case UAT:
                    tmpurl = "http://ws.video.upload.fx.uat.qa.nt.ctripcorp.com/video/"+apiVersion+"/api/";
                    break;
                default:
                    tmpurl = baseUrl+"/video/"+apiVersion+"/api/";
                    break;
            }
        }
        // A fileType outside the three handled values returns "".
        return tmpurl;
    }

    /**
     * 获取URL后缀
     */
    private String getUrlSuffix(InternalUploadConf uploadConf) {
        // A null conf or empty suffix gives ""; a suffix "a=1" gives "&a=1" for appending to the
        // legacy query string.
        if (uploadConf == null) {
            return "";
        }
        if (!TextUtils.isEmpty(uploadConf.urlSuffix)) {
            return "&" + uploadConf.urlSuffix;
        }
        return "";
    }

    /**
     * 获取extend_meta参数（原始文件名），已做URL编码
     */
    private String getUrlExtendMeta(InternalUploadConf uploadConf) {
        String extendMeta = null;
        // The value has the form "originalFilename,<name>" and is built only when a name is set.
        if (uploadConf != null && !TextUtils.isEmpty(uploadConf.originalFileName)) {
            extendMeta = "originalFilename," + uploadConf.originalFileName;
        }
        if (TextUtils.isEmpty(extendMeta)) {
            return "";
        }
        // URL-encoded: "originalFilename,my pic.jpg" becomes "originalFilename%2Cmy+pic.jpg"; an
        // encoding failure gives "".
        try {
            return URLEncoder.encode(extendMeta, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Filled by fastjson from the remote config by field name, so the kept field names must match
     * the config keys.
     */
    @ProguardKeep
    public static class ImageUploadMCDConfig {
        /**
         * Enables uploadMd5ErrorFile's repost of the file.
         */
        public boolean isUploadMd5ErrorFile;
        /**
         * "B" (any case) selects getMD5B; any other value, including null, selects getMD5A.
         */
        public String MD5Method;
    }

    /**
     * Posts the slice described by the conf, then on 206 asks for the server offset and calls
     * itself again with the same conf, and on 200 parses the result and reports success or
     * failure.
     */
    private void uploadImage(ArrayList<InternalUploadOption> innerOptions,
                             final ExtraConfig config,
                             InternalUploadConf imageUploadConf, final InternalUploadCallBack callBack, final int idx) {

        final InternalUploadOption option = innerOptions.get(idx);
        final ArrayList<InternalUploadOption> options = innerOptions;
        String url = null;
        HashMap<String, String> header = new HashMap<>();
        UploadDestType uploadDestType = imageUploadConf.uploadDestType;
        // Authorized images use the v2 URL plus Content-Type, Authorization and Content-MD5
        // headers.
        if (uploadDestType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
            url = getV2ImageUploadUrl(imageUploadConf);
            header = getV2ImageUploadExtraHeader(imageUploadConf);
        } else {
            String methodName = "upload";
            if (uploadDestType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH){ // 视频需要做兼容
                methodName = methodName+ "/v1-compatible";
            }
            LogUtil.d("CtripFileUploader", "start upload");
            // Legacy URL with channel, public flag, token and optional suffix.
            url = getUrl(option.fileType,uploadDestType) + methodName + "?channel=" + imageUploadConf.channel+
                    "&public=" + imageUploadConf.isPublic + "&token="+ imageUploadConf.token +getUrlSuffix(imageUploadConf);
            // Non-image legacy posts carry a Crc header; legacy images are sent with an empty
            // header map.
            if (option.fileType != FileType.IMAGE) {
                header = new HashMap<>();
                // The checksum covers the whole content array, also when only a tail slice is
                // posted after a resume.
                header.put("Crc", getMd5(imageUploadConf.content , imageUploadConf.logExtMap));
            }
            if (option.fileType == FileType.VIDEO) {
                if (imageUploadConf.mediaType != null) {
                    header.put("Content-Type", imageUploadConf.mediaType.toString());
                }
                // Only authorized video adds a generated Authorization header here.
                if (uploadDestType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH)
                {
                    header.put("Authorization", getAuthorization(imageUploadConf.channel, imageUploadConf.logExtMap));
                }
            }
        }
        int tempTimeout = UPLOAD_FILE_DEFAULT_TIMEOUT;
        if (option.fileType == FileType.VIDEO) { // 大于10M的统一给300s超时时间
            // A 12 MiB video (12582912 > 10485760 bytes) gets 300000 ms; a 5 MiB video gets 120000
            // ms.
            tempTimeout = imageUploadConf.byteCount > 10*1024*1024 ? 300000:120000;
        }

        Map<String,Object> map = new HashMap<>();
        map.put("requestUrl", url);
        // 只记录请求头的key，避免授权信息写入日志
        map.put("requestHeader", header == null ? "" : header.keySet().toString());
        map.put("token", imageUploadConf.token);
        map.put("byteCount", imageUploadConf.byteCount);
        map.put("uploadDestType", String.valueOf(uploadDestType));
        // Copying the request details into logExtMap lets later logs for this file include them
        // via getLogBaseMap.
        if (option.logExtMap != null) {
            option.logExtMap.putAll(map);
        }
        map.putAll(getLogBaseMap(option));

        UBTLogUtil.logDevTrace("o_bbz_img_upload_url", map);

        final UploadDestType finalUploadDestType = uploadDestType;
        // Collects offset responses received during this call; the 206 handler resumes only while
        // its size is below DEFAULT_RETRY_TIMES.
        final ArrayList<String> postRetryTimes = new ArrayList<String>();

        // The tag is stored after the call returns so cancelAll can cancel this post.
        final String tag = mUploadClient.asyncPostWithMediaContent(url, imageUploadConf.mediaType, imageUploadConf.content, imageUploadConf.offset, (int) imageUploadConf.byteCount, header, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {
                if (callBack != null && !mCancelled) {
                    callBack.internalUploadFailed(null, failure.getException(), options, config, idx);
                }
                LogUtil.d("CtripFileUploader", "upload Failed : " + idx);
            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                // A response arriving after cancelAll is ignored without reporting.
                if (mCancelled) {
                    return;
                }
                try {
                    ResponseBody body = response.getResponse().body();
                    if (body != null) {
                        String result = body.string();
                        if (response.getResponse().code() == 206) { // 拿到偏移量，继续上传
                            getUploadOffset(finalUploadDestType, option.fileType, imageUploadConf.token, option, new InternalCallBack() {
                                @Override
                                public void succeed(String strData, int statusCode) {
                                    postRetryTimes.add(strData);
                                    if (postRetryTimes.size() < DEFAULT_RETRY_TIMES) {
                                        // A non-numeric body makes parseInt throw, which
                                        // getUploadOffset's catch turns into failed and therefore
                                        // internalUploadFailed.
                                        int offset = Integer.parseInt(strData);
                                        // For 1000 bytes of content and offset 400, byteCount
                                        // becomes 600 and the same conf is posted again from byte
                                        // 400.
                                        imageUploadConf.byteCount = imageUploadConf.content.length - offset;
                                        imageUploadConf.offset = offset;
                                        uploadImage(options, config, imageUploadConf, callBack, idx);
                                        LogUtil.d("CtripFileUploader", "Retry : " + idx);
                                    } else {
                                        if (callBack != null) {
                                            callBack.internalUploadFailed(null, new Exception("Retry times over!"), options, config, idx);
                                        }
                                        LogUtil.d("CtripFileUploader", "Retry times over : " + idx);
                                    }
                                }

                                @Override
                                public void failed(Response errorRes, Exception exception) {
                                    // A failed offset lookup fails the whole file; it is not
                                    // retried.
                                    if (callBack != null) {
                                        callBack.internalUploadFailed(errorRes, exception, options, config, idx);
                                    }
                                    LogUtil.d("CtripFileUploader", "getOffset failed : " + idx);
                                    if (exception != null) {
                                        exception.printStackTrace();
                                    }
                                }
                            });
                            LogUtil.d("CtripFileUploader", "upload Success with 206 : " + idx);
                        } else if (response.getResponse().code() == 200) {
                            if (callBack != null) {
                                UploadResultInfo fileUploadResult = new UploadResultInfo();
                                JSONObject responseJson = null;
                                try {
                                    responseJson = new JSONObject(result);
                                    JSONObject json = null;
                                    // The authorized image API wraps its payload in "Content"; the
                                    // other APIs return it at the top level.
                                    if (finalUploadDestType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
                                        json = responseJson.optJSONObject("Content");
                                    } else{
                                        json = responseJson;
                                    }
                                    if (json != null) {
                                        // Authorized video takes its remote path from preview_url;
                                        // every other destination takes it from url.
                                        fileUploadResult.remoteFilePath = finalUploadDestType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH ? json.optString("preview_url") : json.optString("url");
                                        fileUploadResult.remoteFileName = json.optString("file_name");
                                        JSONObject videoJson = json.optJSONObject("video");
                                        fileUploadResult.resultJSONObject = json;
                                        if (videoJson != null) {
                                            fileUploadResult.fps = videoJson.optDouble("fps");//帧率
                                            fileUploadResult.duration = videoJson.optDouble("duration"); //时长
                                            fileUploadResult.height = videoJson.optInt("height"); //高
                                            fileUploadResult.width = videoJson.optInt("width"); //宽
                                            fileUploadResult.bitrate = videoJson.optInt("bitrate");//视频码率
                                            fileUploadResult.codec = videoJson.optString("codec");//编码标准
                                        }

                                        LogUtil.d("CtripFileUploader", "remoteFilePath: " + fileUploadResult.remoteFilePath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // 如果接口返回200，但是没有remoteFilePath，这种情况也认为是不成功的
                                if (TextUtils.isEmpty(fileUploadResult.remoteFilePath)) {
                                    // Before reporting the failure, the content may be reposted
                                    // for diagnostics when the remote config allows it.
                                    uploadMd5ErrorFile(imageUploadConf, result);
                                    callBack.internalUploadFailed(response.getResponse(), new Exception(" error response content: " + result) , options, config, idx);
                                } else {
                                    callBack.internalUploadSucceed(options, config, fileUploadResult, idx);
                                }

                            }
                            LogUtil.d("CtripFileUploader", "upload Success with 200 : " + idx);
                        }
                    }
                } catch (Exception exception) {
                    // Any exception while reading or handling the response fails this file with
                    // that exception.
                    if (callBack != null) {
                        callBack.internalUploadFailed(response.getResponse(), exception, options, config, idx);
                    }
                    LogUtil.d("CtripFileUploader", "upload Success ===> Exception : " + idx);
                    exception.printStackTrace();
                }

            }
        }, null,tempTimeout);
        mUploadTags.add(tag);

    }

    /**
     * isRetry is true only for the token retry, which keeps the per-file start metric from being
     * logged twice.
     */
    private void uploadImageFile(boolean isRetry, final ArrayList<InternalUploadOption> innerOptions, final ExtraConfig config,
                                 final InternalUploadCallBack callBack, final int idx) {
        HashMap<String, String> map = new HashMap<>();
        final InternalUploadOption option = innerOptions.get(idx);
        // The start metric combines caller ubtMap entries with the base fields of this option.
        if (option != null && !isRetry) {
            if (config.ubtMap != null) {
                for (Map.Entry<String, String> entry : config.ubtMap.entrySet()) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            map.putAll(getLogBaseMap(option));
            UBTLogUtil.logMetric("o_single_img_upload", 0d, map);
        }
        // isOpenV2ImageUpload always returns true, so every authorized image uses the v2
        // destination.
        boolean isImageWithAuth = isOpenV2ImageUpload() && option.fileType == FileType.IMAGE && option.isAuthorization;
        FileType fileType = option.fileType;
        boolean isVideoWithAuth = fileType == FileType.VIDEO && option.isAuthorization;
        // Null destination for unauthorized files selects the legacy token APIs throughout.
        UploadDestType uploadDestType = isImageWithAuth ? UploadDestType.UPLOAD_IMAGE_WITH_AUTH : null;
        if (isVideoWithAuth) {
            uploadDestType = UploadDestType.UPLOAD_VIDEO_WITH_AUTH;
        }
        final UploadDestType finalUploadDestType = uploadDestType;
        getToken(finalUploadDestType, fileType, option, new InternalCallBack() {
            @Override
            public void succeed(String strData, int statusCode) {
                if (!mCancelled) {
                    // The token string, empty for authorized images, is passed on to read the file
                    // and post it.
                    internalUploadImageFile(finalUploadDestType, innerOptions, config, new String(strData), callBack, idx);
                    LogUtil.d("CtripFileUploader", "getToken success");
                }
            }

            @Override
            public void failed(Response errorRes, Exception exception) {
                // First failure: tokenRetryTimes goes 0 to 1 and the fetch is repeated; a second
                // failure sees 1, not below 1, and reports internalUploadFailed.
                if (option.tokenRetryTimes < DEFAULT_TOKEN_RETRY_TIMES) {
                    option.tokenRetryTimes = option.tokenRetryTimes + 1;
                    uploadImageFile(true, innerOptions, config, callBack, idx);
                    LogUtil.d("CtripFileUploader", "getToken retry:" + option.tokenRetryTimes);
                    return;
                }
                if (exception != null) {
                    exception.printStackTrace();
                }
                LogUtil.d("CtripFileUploader", "getToken failed");
                if (callBack != null && !mCancelled) {
                    callBack.internalUploadFailed(errorRes, exception, innerOptions, config, idx);
                }
            }
        });
    }

    /**
     * Reposts the file to a separate generic upload endpoint, only when the remote config enables
     * it and the response's Code field equals "4003", then logs that endpoint's reply.
     */
    private void uploadMd5ErrorFile(InternalUploadConf imageUploadConf, String result) {
        if (mImageUploadMCDConfig == null
                || !mImageUploadMCDConfig.isUploadMd5ErrorFile
                || imageUploadConf == null
                || result == null) {
            return;
        }

        // Unparseable response text returns without reposting.
        try {
            JSONObject responseJson = new JSONObject(result);
            String code = responseJson.optString("Code");

            if (!"4003".equals(code)) {
                return;
            }

        } catch (Exception e) {
            return;
        }

        HashMap<String,String> headerMap = new HashMap<>();
        headerMap.put("content-type", "application/nep");
        // Posts the whole content from offset 0 with a 30 second timeout; failures are ignored and
        // only replies are logged.
        CtripHTTPClientV2.getInstance().asyncPostWithMediaContent("https://nephele.ctrip.com/file/v1/api/upload?channel=bbz_baseframework",
                null, imageUploadConf.content, 0, (int) imageUploadConf.byteCount, headerMap, new CtripHTTPCallbackV2() {
            @Override
            public void onFailure(CtripHttpFailure failure) {

            }

            @Override
            public void onResponse(CtripHttpResponse response) {
                // The log takes the file's request details from logExtMap plus the repost URL,
                // byte count and reply text.
                Map<String, Object> map = new HashMap<>();
                if (imageUploadConf.logExtMap != null) {
                    map.putAll(imageUploadConf.logExtMap);
                }
                map.put("re_requestUrl", "https://nephele.ctrip.com/file/v1/api/upload?channel=bbz_baseframework");
                map.put("re_ByteCount",imageUploadConf.byteCount);
                map.put("re_responseString", response.getResponseString());

                UBTLogUtil.logDevTrace("o_img_upload_refuse_backups", map);
            }
        }, 30 * 1000);
    }

    private String getMd5(byte[] content, Map logMap) {

        // Records which method was chosen in logMap, so logs show which checksum variant produced
        // the header.
        String md5Method = mImageUploadMCDConfig != null ? mImageUploadMCDConfig.MD5Method : "";
        if (logMap != null) {
            logMap.put("MD5Method", md5Method);
        }

        // Both methods give 32 lowercase hex characters for non-empty content; B returns "" for
        // null or empty content, while A digests an empty array normally and returns "" only on an
        // exception.
        if ("B".equalsIgnoreCase(md5Method)) {
            return getMD5B(content);
        }

        return getMD5A(content);
    }

    private String getMD5A(byte[] content) {
        try {
            byte[] source = content;
            String s = null;
            char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                    'b', 'c', 'd', 'e', 'f' };
            // MD5 always yields 16 bytes, which the loop below turns into 32 hex characters.
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，用字节表示就是 16 个字节
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16
            // 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
                byte byte0 = tmp[i]; // 取第 i 个字节
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换

            }
            s = new String(str); // 换后的结果转换为字符串

            return s;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMD5B(byte[] content){
        String result = "";
        try {
            // Null or empty content returns "" before any digest is computed.
            if (content == null || content.length < 1) return result;
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content);
            for (byte b : digest) {
                // Masking with 0xff makes the byte non-negative: -1 gives "ff" and 5 gives "5",
                // which is then padded to "05".
                String t1 = Integer.toHexString(b & 0xff);
                if (t1.length() == 1) {
                    t1 = "0" + t1;
                }
                result = result + t1;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Prepares the bytes to post: it detects the image type, may write a compressed copy, reads
     * the final file fully, and builds the conf passed to uploadImage.
     */
    private void internalUploadImageFile(UploadDestType uploadDestType, ArrayList<InternalUploadOption> innerOptions, ExtraConfig config, String token,
                                         InternalUploadCallBack callBack, int idx) {
        String filePath;
        String isPublic;
        String channel;
        MediaType mediaType;
        byte[] content;

        InternalUploadOption option = innerOptions.get(idx);
        channel = option.channel;
        // The boolean becomes the "1"/"0" string sent as the public parameter.
        isPublic = option.isPublic ? "1" : "0";
        filePath = option.filePath;
        mediaType = option.mediaType;
        if (option.fileType == FileType.IMAGE) {
            // For images the detected type replaces the caller's value, and it is stored back on
            // the option for logs.
            mediaType = getMediaType(filePath);
            option.mediaType = mediaType;
        }
        final ArrayList<InternalUploadOption> options = innerOptions;
        // Scale compression applies only to jpeg and png images when the original was not
        // requested; an undecodable file has a null type and skips it.
        if (!option.isNeedOriginalImage && mediaType != null
                && "image".equals(mediaType.type())
                && ("jpeg".equals(mediaType.subtype()) || "png".equals(mediaType.subtype()))) {
            String imgName = getFileName(option.filePath);
            // The timestamp in the temp name keeps repeated uploads of the same file from writing
            // to the same path.
            String imgScalePath = TEMP_FOLDER + "/thumbnail_" + System.currentTimeMillis() + "_" + imgName;
            String imgPath;
            try {
                imgPath = ImagePickerUtil.compressImageByScaleSize(option.filePath, imgScalePath, option.maxSize, option.needExif, option.needRotate);
            } catch (Exception e) {
                e.printStackTrace();
                ImagePickerUtil.logImageHandleErro(e, filePath ,imgScalePath, "internalUploadImageFile");
                imgPath = null;
            }

            // A failed or empty compression result leaves the original path in use.
            if (!TextUtils.isEmpty(imgPath)) {
                filePath = imgPath;
            }
        }
        // Whatever path is chosen so far still goes through the 20 MiB check.
        filePath = doCompressImageIfOverSize(filePath, option.needExif, option.needRotate);
        // r_path records the file actually posted; isCompressedFun compares it with filePath.
        option.r_path = filePath;
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            content = new byte[is.available()];
            is.read(content);
            // Size in KiB: 204800 bytes gives 200.0.
            option.actualSize = content.length / 1024.0;
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil.d("CtripFileUploader", "internalUploadImageFile Exception");
            // A read failure fails this file at once, with no post.
            callBack.internalUploadFailed(null, exception, options, config, idx);
            return;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        InternalUploadConf uploadConf = new InternalUploadConf();
        uploadConf.channel = channel;
        uploadConf.isPublic = isPublic;
        uploadConf.mediaType = mediaType;
        uploadConf.content = content;
        // byteCount starts as the full length and offset at 0, so the first post sends the whole
        // file.
        uploadConf.byteCount = content == null ? 0 : content.length;
        uploadConf.offset = 0;
        uploadConf.token = token;
        uploadConf.auth = option.auth;
        uploadConf.scene = option.scene;
        uploadConf.logExtMap = option.logExtMap;
        uploadConf.urlSuffix = option.urlSuffix;
        uploadConf.uploadDestType = uploadDestType;
        uploadConf.originalFileName = option.originalFileName;
        // Start time is taken after token and compression, so logged durations measure the post
        // phase.
        option.startTime = System.currentTimeMillis();
        uploadImage(innerOptions, config, uploadConf, callBack, idx);
    }

    /**
     * Always true, so the authorized image path cannot be switched off here.
     */
    private static boolean isOpenV2ImageUpload(){
        return true;
    }

    private HashMap<String, String> getV2ImageUploadExtraHeader(InternalUploadConf uploadConf) {
        HashMap<String, String> headMap = new HashMap<String, String>();
        MediaType mediaType = uploadConf.mediaType;
        if (mediaType != null) {
            headMap.put("Content-Type", mediaType.toString());
        }
        String auth = uploadConf.auth;
        // A caller-supplied auth is sent as-is; otherwise a fresh value is generated and its
        // masked form logged.
        if (TextUtils.isEmpty(auth)) {
            auth = getAuthorization(uploadConf.channel, uploadConf.logExtMap);
        }
        headMap.put("Authorization", auth);
        // Content-MD5 is the hex digest of the whole content, chosen by getMd5.
        headMap.put("Content-MD5", getMd5(uploadConf.content, uploadConf.logExtMap));
        return headMap;
    }

    private String getV2ImageUploadUrl(InternalUploadConf uploadConf) {
        String url = getUrl(FileType.IMAGE, uploadConf.uploadDestType) + "upload";
        // The token and urlSuffix are not part of this URL; the random UUID gives each request a
        // distinct rand parameter.
        return url + "?channel=" + uploadConf.channel + "&scene=" + uploadConf.scene + "&public=" + uploadConf.isPublic
                + "&rand=" + UUID.randomUUID() + "&extend_meta=" + getUrlExtendMeta(uploadConf);
    }

    /**
     * 生成Authorization：
     * Nephele <随机ID>/<Timestamp>/<channel>/<Base64(AuthString)>
     * 
     * Timestamp：时间（精确到分钟，yyyyMMddHHmm）
     * AuthString：auth-ctrip:<用户Access Token>
     * 
     * @param channel
     * @param map 不为空时记录日志信息（不含用户凭证明文）
     * @return
     */
    private static String getAuthorization(String channel, Map map) {
        // A new random id (32 hex chars without dashes) and the current minute make each call
        // return a different value.
        String userId = UUID.randomUUID().toString().replace("-", "");
        // Minute precision: two calls within the same minute differ only in their random id.
        String timeStr = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(Calendar.getInstance().getTime());
        String AuthString = "auth-ctrip:" + AppInfoConfig.getUserAuth();
        // Only the credential string is Base64-encoded; the id, time and channel stay readable.
        String Authorization = "Nephele " + userId + "/" + timeStr + "/" + channel + "/" + stringToBase64(AuthString);

        // The log map gets masked forms only; the real value is only returned.
        if (map != null) {
            map.put("authStr", "auth-ctrip:***");
            map.put("authorization", "Nephele " + userId + "/" + timeStr + "/" + channel + "/***");
        }

        return Authorization;
    }

    private void resetCancelledFlag() {
        mCancelled = false;
    }

    /**
     * Cancels tagged posts, then sets the flag so pending token, offset and post callbacks return
     * without reporting, and clears the results.
     */
    public void cancelAll() {
        LogUtil.d(TAG, "Cancel All");
        UBTLogUtil.logMetric("o_upload_cancel", (double) 0, null);

        // Only posts are tagged; token and offset requests are not cancelled and are ignored
        // through mCancelled instead.
        for (String uploadTag : mUploadTags) {
            mUploadClient.cancelRequest(uploadTag);
        }

        mUploadTags.clear();
        mCancelled = true;
        // complete is not called on cancel; the result list is simply cleared.
        setUploadingStatus(false);
    }


    /**
     * Reads the image's MIME type from its header; "image/jpeg" parses into type "image" and
     * subtype "jpeg".
     */
    private MediaType getMediaType(String path) {
        if (StringUtil.emptyOrNull(path)) return null;
        MediaType mediaType = null;
        try {
            // decode bitmap into bounds to get mimeType
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding only the bounds reads the header without loading the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            String mimeType = options.outMimeType;
            // A file the decoder cannot read leaves outMimeType null, so the method returns null.
            if (mimeType == null) return null;
            mediaType = MediaType.parse(mimeType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaType;
    }
    
    /**
     * 文件超过20M时进行压缩，返回实际上传的文件路径
     */
    private String doCompressImageIfOverSize(String filePath, boolean needExif, boolean needRotate) {
        // Empty or null paths are returned unchanged.
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        String savePath = filePath;
        File sourceFile = new File(filePath);
        // A 25 MiB file (26214400 > 20971520 bytes) is compressed; a missing file reports length 0
        // and is left as it is.
        if (sourceFile.length() > MAX_IMAGE_SIZE_LIMIT) {
            String imgName = getFileName(filePath);
            String imgScalePath = TEMP_FOLDER + "/thumbnail2_" + System.currentTimeMillis() + "_" + imgName;
            String thumbnailFilePath = ImageHandleUtil.compressImage(filePath, imgScalePath, MAX_IMAGE_SIZE_LIMIT, needExif, needRotate);
            // An empty compression result keeps the original path.
            if (!TextUtils.isEmpty(thumbnailFilePath)) {
                savePath = thumbnailFilePath;
            }
        }
        return savePath;
    }

    /**
     * 判断这个文件是否存在压缩情况
     */
    private static boolean isCompressedFun(InternalUploadOption internalUploadOption)  {
        Boolean isCompressed = false;
        // False while r_path is still null, that is before internalUploadImageFile has run for the
        // option.
        if (internalUploadOption.r_path != null && !internalUploadOption.r_path.equals(internalUploadOption.filePath)) {
            isCompressed = true;
        }
        return isCompressed;
    }

    /**
     * Builds the common log fields for one option; callers add their own keys before or after, and
     * logExtMap entries added at the end override the fixed ones.
     */
    public Map getLogBaseMap(InternalUploadOption option) {
        Map<String,Object> map = new HashMap<>();
        if (option == null) {
            return map;
        }
        // Before r_path is set, the original path is logged as r_path.
        String rPath = TextUtils.isEmpty(option.r_path) ?option.filePath:option.r_path;
        map.put("biztype", option.biztype);
        map.put("source", option.source);
        map.put("ext", option.ext);
        map.put("bu", option.channel);
        map.put("img", option.filePath);
        map.put("r_path", rPath);
        map.put("hostAB", mUploadHostABTest);
        map.put("mediaType", option.mediaType != null ? option.mediaType.toString() : "");
        map.put("isNeedOriginalImage", option.isNeedOriginalImage);
        // Maps IMAGE, VIDEO and AUDIO to picture, video and audio; a null fileType gives null.
        map.put("mode", option.fileType == FileType.IMAGE ? "picture" : option.fileType == FileType.VIDEO ? "video" :  option.fileType == FileType.AUDIO ?"audio" : null);

        // Authorized files are logged as the new API with credential checking, the rest as token
        // checking.
        if (option.isAuthorization) {
            map.put("isNewApi", true);
            map.put("verificationType", "credential");
        } else{
            map.put("isNewApi", false);
            map.put("verificationType", "token");
        }

        // Below 1 KiB, including the unset 0, the size comes from the file length; a 512-byte file
        // logs 0.5.
        if (option.actualSize < 1) {
            try {
                File temFile = new File(rPath);
                map.put("size", String.valueOf(temFile.length() / 1024.0));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            map.put("size", String.valueOf(option.actualSize));
        }

        try {
            map.put("originSize", String.valueOf(new File(option.filePath).length() / 1024.0));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // logExtMap is merged last, so its request details override the fixed fields above.
        if (option.logExtMap != null) {
            map.putAll(option.logExtMap);
        }
        // isCompressed is logged only once an upload path has been chosen.
        if (option.r_path != null) {
            map.put("isCompressed", isCompressedFun(option));
        }

        return map;
    }

    /**
     * 记录图片上传初始化埋点
     */
    public static void logUploadImagesInit(final String params, InvokFromPlatform platform){
        // Records the call parameters, the platform name ("" for null) and the unified-upload
        // switch value.
        Map<String,Object> map = new HashMap<>();
        map.put("params", params);
        map.put("callFromPlatform", platform != null ? platform.getName() : "");
        map.put("CTUnified", UploadImagesPluginUtil.isCTUnifiedUploadImages());
        CTMediaToolsLogApiProvider.logDevTrace("o_bbz_image_upload_init", map);
    }


}
