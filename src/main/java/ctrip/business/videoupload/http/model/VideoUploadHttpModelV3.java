/*
 * Calls the V3 upload service for a video sent in blocks. createUploadId, getBlockUploadStatus and
 * uploadComplete go through the shared CTHTTPClient asynchronously and answer through
 * IVideoUploadHttpResultListener with a VideoUploadRequestResult and a payload. uploadVideoBlock
 * instead posts one block synchronously with this class's own OkHttpClient and reports through the
 * block status listener. All calls after createUploadId find their host with
 * VideoUploadStatusManager.getUploadHostByUploadId, so the host for an upload id must be known
 * before they run. A reply counts as success only with Code 2000 and content present.
 */
package ctrip.business.videoupload.http.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ctrip.android.httpv2.CTHTTPClient;
import ctrip.android.httpv2.CTHTTPRequest;
import ctrip.android.httpv2.CTHTTPResponse;
import ctrip.business.videoupload.bean.CreateUploadIdResult;
import ctrip.business.videoupload.bean.GetBlockUploadStatusResult;
import ctrip.business.videoupload.bean.VideoBlockUploadStatus;
import ctrip.business.videoupload.bean.VideoFileUploadErrorMessage;
import ctrip.business.videoupload.bean.VideoUploadRequestResult;
import ctrip.business.videoupload.http.request.BlockUploadStatusListRequestV3;
import ctrip.business.videoupload.http.request.CreateUploadIdRequestV3;
import ctrip.business.videoupload.http.request.UploadCompleteRequestV3;
import ctrip.business.videoupload.http.request.VideoProgressRequestBodyV3;
import ctrip.business.videoupload.http.response.CreateUploadIdResponseV3;
import ctrip.business.videoupload.http.response.GetBlockUploadStatusResponseV3;
import ctrip.business.videoupload.http.response.UploadBaseHttpResponseV3;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponse;
import ctrip.business.videoupload.http.response.VideoUploadCompleteResponseV3;
import ctrip.business.videoupload.listener.ISingleVideoBlockUploadProgressListener;
import ctrip.business.videoupload.manager.VideoUploadStatusManager;
import ctrip.business.videoupload.util.VideoUploadCommonUtil;
import ctrip.business.videoupload.util.VideoUploadFileUtil;
import ctrip.business.videoupload.util.VideoUploadUrlUtil;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import unnamed.BadNetworkConfig;
import unnamed.CTHTTPError;
import unnamed.HttpResponseCallback;

public class VideoUploadHttpModelV3 implements IVideoUploadHttpModel {

    /**
     * 120 000 ms, the same value initOkHttpClient writes out as literals. Changing this constant
     * alone does not change the client's timeouts.
     */
    public static final int kMaxTimeout = 120 * 1000;

    /**
     * Built once in the constructor and used only by uploadVideoBlock. The other three calls go
     * through CTHTTPClient and are not bound by its timeouts or pool.
     */
    private OkHttpClient okHttpClient;

    /**
     * Fixed for this instance's lifetime and attached only to the createUploadId request. The
     * other requests built here carry no Authorization header from this class.
     */
    private final String auth;

    public VideoUploadHttpModelV3(String auth) {
        this.auth = auth;
        initOkHttpClient();
    }

    // Accessor used by the anonymous response callbacks.
    public static GetBlockUploadStatusResult toBlockUploadStatusResult(VideoUploadHttpModelV3 model, GetBlockUploadStatusResponseV3.GetBlockUploadStatusContent content) {
        return model.convertGetBlockUploadStatusResult(content);
    }

    /**
     * Does nothing when the request is null or the value is empty. Otherwise it sets
     * Authorization, replacing any earlier value, in the request's existing header map or in a new
     * map, and writes the map back so that a request with no headers also gets it.
     */
    private void addAuthHeader(CTHTTPRequest request, String authorization) {
        if (request != null && !TextUtils.isEmpty(authorization)) {
            Map<String, String> httpHeaders = request.getHttpHeaders();
            if (httpHeaders == null) {
                httpHeaders = new HashMap<>();
                httpHeaders.put("Authorization", authorization);
            } else {
                httpHeaders.put("Authorization", authorization);
            }
            request.httpHeaders(httpHeaders);
        }
    }

    // Accessor used by the anonymous response callbacks.
    public static VideoUploadCompleteResponse toUploadCompleteResponse(VideoUploadHttpModelV3 model, VideoUploadCompleteResponseV3.VideoUploadCompleteContent content) {
        return model.covertVideoUploadCompleteResponse(content);
    }

    // Accessor used by the anonymous response callbacks.
    public static boolean isAuthCheckFailed(VideoUploadHttpModelV3 model, UploadBaseHttpResponseV3 response) {
        return model.ifAuthCheckFailed(response);
    }

    /**
     * Maps the V3 block-status content onto the common result type. Null content gives null. The
     * nested info is converted as well and is null when the server sent none.
     */
    private GetBlockUploadStatusResult convertGetBlockUploadStatusResult(GetBlockUploadStatusResponseV3.GetBlockUploadStatusContent getBlockUploadStatusContent) {
        if (getBlockUploadStatusContent == null) {
            return null;
        }
        GetBlockUploadStatusResult getBlockUploadStatusResult = new GetBlockUploadStatusResult();
        getBlockUploadStatusResult.total_size = getBlockUploadStatusContent.total_size;
        getBlockUploadStatusResult.part_size = getBlockUploadStatusContent.part_size;
        getBlockUploadStatusResult.parts = getBlockUploadStatusContent.parts;
        getBlockUploadStatusResult.complete = getBlockUploadStatusContent.complete;
        // Uses the same conversion as uploadComplete, so a status reply for a finished upload
        // gives the same info shape.
        getBlockUploadStatusResult.info = covertVideoUploadCompleteResponse(getBlockUploadStatusContent.info);
        return getBlockUploadStatusResult;
    }

    /**
     * Maps V3 completion content onto the common response. Null gives null, and the V3 preview_url
     * becomes url.
     */
    private VideoUploadCompleteResponse covertVideoUploadCompleteResponse(VideoUploadCompleteResponseV3.VideoUploadCompleteContent videoUploadCompleteContent) {
        if (videoUploadCompleteContent == null) {
            return null;
        }
        VideoUploadCompleteResponse videoUploadCompleteResponse = new VideoUploadCompleteResponse();
        videoUploadCompleteResponse.file_name = videoUploadCompleteContent.file_name;
        videoUploadCompleteResponse.url = videoUploadCompleteContent.preview_url;
        videoUploadCompleteResponse.size = videoUploadCompleteContent.size;
        videoUploadCompleteResponse.video = videoUploadCompleteContent.video;
        videoUploadCompleteResponse.audio = videoUploadCompleteContent.audio;
        return videoUploadCompleteResponse;
    }

    // Accessor used by the anonymous response callbacks.
    public static boolean isRequestSuccess(VideoUploadHttpModelV3 model, UploadBaseHttpResponseV3 response) {
        return model.ifRequestSuccess(response);
    }

    /**
     * Treats Codes 4004, 4005 and 4006 as authorization failures. A null response is not one, so
     * it falls through to a plain failure. Only createUploadId checks this.
     */
    private boolean ifAuthCheckFailed(UploadBaseHttpResponseV3 uploadBaseHttpResponseV3) {
        if (uploadBaseHttpResponseV3 == null) {
            return false;
        }
        int code = uploadBaseHttpResponseV3.Code;
        return code == 4004 || code == 4005 || code == 4006;
    }

    /**
     * All three conditions must hold. Example: Code 2000 with null content counts as failure, and
     * so does Code 4004 with content.
     */
    private boolean ifRequestSuccess(UploadBaseHttpResponseV3 uploadBaseHttpResponseV3) {
        return uploadBaseHttpResponseV3 != null && uploadBaseHttpResponseV3.getContent() != null && uploadBaseHttpResponseV3.Code == 2000;
    }

    /**
     * 120 s connect, read and write timeouts per block request. The pool keeps up to 15 idle
     * connections for 60 s, and the client speaks HTTP/1.1 only.
     */
    private void initOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.connectTimeout(120000L, timeUnit);
        builder.readTimeout(120000L, timeUnit);
        builder.writeTimeout(120000L, timeUnit);
        builder.connectionPool(new ConnectionPool(15, 60000L, timeUnit));
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        this.okHttpClient = builder.build();
    }

    /**
     * Each request gets a new config instance with forceEnabled set, so requests share no config
     * state.
     */
    private BadNetworkConfig initVideoUploadBadNetworkConfig() {
        BadNetworkConfig badNetworkConfig = new BadNetworkConfig(true);
        badNetworkConfig.forceEnabled = true;
        return badNetworkConfig;
    }

    /**
     * A block counts as uploaded only with HTTP 200, a body and a JSON Code equal to 2000. Each
     * failure, including unparsable JSON, gives false instead of throwing.
     */
    private boolean isBlockItemUploadSuccess(Response response) {
        if (response == null || response.code() != 200 || response.body() == null) {
            return false;
        }
        try {
            // Read a copy of the buffered body so it can still be consumed afterwards.
            BufferedSource source = response.body().source();
            // Loads the whole body into the source's buffer first, so the clone below holds all of
            // it and not just what had arrived.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset forName = Charset.forName("UTF-8");
            String readString = buffer.clone().readString(forName);
            if (TextUtils.isEmpty(readString)) {
                return false;
            }
            JSONObject parseObject = JSON.parseObject(readString);
            // A reply with no Code key counts as failed. A Code that is not an integer makes
            // getInteger throw, and the catch turns that into false.
            if (parseObject.containsKey("Code")) {
                return 2000 == parseObject.getInteger("Code").intValue();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null listener makes the call a silent no-op. An empty name or a negative size fails at
     * once with a null payload, while sizes of 0 pass this check.
     */
    @Override // ctrip.business.videoupload.http.model.IVideoUploadHttpModel
    public void createUploadId(String fileName, long fileSize, long blockSize, final IVideoUploadHttpModel.IVideoUploadHttpResultListener iVideoUploadHttpResultListener) {
        if (iVideoUploadHttpResultListener == null) {
            return;
        }
        if (TextUtils.isEmpty(fileName) || fileSize < 0 || blockSize < 0) {
            iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, null);
            return;
        }
        CreateUploadIdRequestV3 createUploadIdRequestV3 = new CreateUploadIdRequestV3(fileName, fileSize, blockSize);
        CTHTTPRequest buildHTTPRequest = CTHTTPRequest.buildHTTPRequest(createUploadIdRequestV3.getUrl(), createUploadIdRequestV3, CreateUploadIdResponseV3.class);
        buildHTTPRequest.setBadNetworkConfig(initVideoUploadBadNetworkConfig());
        addAuthHeader(buildHTTPRequest, this.auth);
        CTHTTPClient.getInstance().sendWithControl(buildHTTPRequest, new HttpResponseCallback<CreateUploadIdResponseV3>() {
            @Override // unnamed.HttpResponseCallback
            public void onError(CTHTTPError error) {
                // Same split in all three async calls: no error object, or a status outside
                // 400–600, is a NETWORK_ERROR. 400–600 inclusive is FAILED, and the error is the
                // payload. Example: status 0 gives NETWORK_ERROR and 503 gives FAILED.
                if (error == null || error.statusCode < 400 || error.statusCode > 600) {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_NETWORK_ERROR, error);
                } else {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, error);
                }
            }

            @Override // unnamed.HttpResponseCallback
            public void onResponse(CTHTTPResponse<CreateUploadIdResponseV3> response) {
                CreateUploadIdResponseV3 createUploadIdResponseV3 = response.responseBean;
                if (VideoUploadHttpModelV3.isRequestSuccess(VideoUploadHttpModelV3.this, createUploadIdResponseV3)) {
                    CreateUploadIdResponseV3.CreateUploadIdContent createUploadIdContent = createUploadIdResponseV3.Content;
                    // On success the payload is a CreateUploadIdResult built from the returned
                    // upload id and upload host.
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS, new CreateUploadIdResult(createUploadIdContent.upload_id, createUploadIdContent.upload_host));
                    return;
                }
                // Only this call separates auth failures from other failures. Both failure kinds
                // pass the whole CTHTTPResponse, not the bean, as payload.
                if (VideoUploadHttpModelV3.isAuthCheckFailed(VideoUploadHttpModelV3.this, createUploadIdResponseV3)) {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_AUTH_CHECK_FAIL, response);
                } else {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, response);
                }
            }
        });
    }

    @Override // ctrip.business.videoupload.http.model.IVideoUploadHttpModel
    public void getBlockUploadStatus(String uploadId, final IVideoUploadHttpModel.IVideoUploadHttpResultListener iVideoUploadHttpResultListener) {
        if (iVideoUploadHttpResultListener == null) {
            return;
        }
        if (TextUtils.isEmpty(uploadId)) {
            iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, null);
            return;
        }
        // The host comes from VideoUploadStatusManager for this id, so an id it does not know
        // cannot be routed here.
        BlockUploadStatusListRequestV3 blockUploadStatusListRequestV3 = new BlockUploadStatusListRequestV3(VideoUploadStatusManager.getUploadHostByUploadId(uploadId), uploadId);
        CTHTTPRequest buildHTTPRequest = CTHTTPRequest.buildHTTPRequest(blockUploadStatusListRequestV3.getUrl(), blockUploadStatusListRequestV3, GetBlockUploadStatusResponseV3.class);
        buildHTTPRequest.setBadNetworkConfig(initVideoUploadBadNetworkConfig());
        // Sent as GET, while the create and complete requests keep the builder's default method.
        buildHTTPRequest.method(CTHTTPRequest.HTTPMethod.GET);
        CTHTTPClient.getInstance().sendWithControl(buildHTTPRequest, new HttpResponseCallback<GetBlockUploadStatusResponseV3>() {
            @Override // unnamed.HttpResponseCallback
            public void onError(CTHTTPError error) {
                if (error == null || error.statusCode < 400 || error.statusCode > 600) {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_NETWORK_ERROR, error);
                } else {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, error);
                }
            }

            @Override // unnamed.HttpResponseCallback
            public void onResponse(CTHTTPResponse<GetBlockUploadStatusResponseV3> response) {
                GetBlockUploadStatusResponseV3 getBlockUploadStatusResponseV3 = response.responseBean;
                // Failure codes, the auth codes included, all end here as FAILED with the whole
                // response as payload.
                if (!VideoUploadHttpModelV3.isRequestSuccess(VideoUploadHttpModelV3.this, getBlockUploadStatusResponseV3)) {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, response);
                    return;
                }
                // Reads the content field directly, while isRequestSuccess checked getContent().
                GetBlockUploadStatusResult blockUploadStatusResult = VideoUploadHttpModelV3.toBlockUploadStatusResult(VideoUploadHttpModelV3.this, getBlockUploadStatusResponseV3.content);
                iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS, blockUploadStatusResult);
            }
        });
    }

    /**
     * Same guards as the other calls: no listener means nothing happens, and an empty uploadId
     * fails at once with a null payload.
     */
    @Override // ctrip.business.videoupload.http.model.IVideoUploadHttpModel
    public void uploadComplete(String uploadId, boolean sync, String standardize, final IVideoUploadHttpModel.IVideoUploadHttpResultListener iVideoUploadHttpResultListener) {
        if (iVideoUploadHttpResultListener == null) {
            return;
        }
        if (TextUtils.isEmpty(uploadId)) {
            iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, null);
            return;
        }
        // The standardize text goes into the request together with the host found for the upload
        // id.
        UploadCompleteRequestV3 uploadCompleteRequestV3 = new UploadCompleteRequestV3(VideoUploadStatusManager.getUploadHostByUploadId(uploadId), uploadId, standardize);
        CTHTTPRequest buildHTTPRequest = CTHTTPRequest.buildHTTPRequest(uploadCompleteRequestV3.getUrl(), uploadCompleteRequestV3, VideoUploadCompleteResponseV3.class);
        buildHTTPRequest.setBadNetworkConfig(initVideoUploadBadNetworkConfig());
        CTHTTPClient.getInstance().sendWithControl(buildHTTPRequest, new HttpResponseCallback<VideoUploadCompleteResponseV3>() {
            @Override // unnamed.HttpResponseCallback
            public void onError(CTHTTPError error) {
                if (error == null || error.statusCode < 400 || error.statusCode > 600) {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_NETWORK_ERROR, error);
                } else {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, error);
                }
            }

            @Override // unnamed.HttpResponseCallback
            public void onResponse(CTHTTPResponse<VideoUploadCompleteResponseV3> response) {
                VideoUploadCompleteResponseV3 videoUploadCompleteResponseV3 = response.responseBean;
                if (!VideoUploadHttpModelV3.isRequestSuccess(VideoUploadHttpModelV3.this, videoUploadCompleteResponseV3)) {
                    iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_FAILED, response);
                    return;
                }
                // On success the payload is the V3 completion content converted to the common
                // response, with preview_url exposed as url.
                VideoUploadCompleteResponse uploadCompleteResponse = VideoUploadHttpModelV3.toUploadCompleteResponse(VideoUploadHttpModelV3.this, videoUploadCompleteResponseV3.Content);
                iVideoUploadHttpResultListener.onResult(VideoUploadRequestResult.DATA_REQUEST_RESULT_SUCCESS, uploadCompleteResponse);
            }
        });
    }

    /**
     * Runs entirely on the calling thread and blocks until the response arrives or a 120 s timeout
     * hits. Android forbids this network call on the main thread, so it must run elsewhere. A null
     * listener means nothing happens.
     */
    @Override // ctrip.business.videoupload.http.model.IVideoUploadHttpModel
    public void uploadVideoBlock(final String uploadId, final File file, final int blockIndex, VideoUploadStatusManager.IVideoBlockUploadStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        // A missing file, an empty upload id or a negative index is reported as FAILED with the
        // PARAM_ERROR detail, and no request is sent.
        if (file == null || !file.exists() || TextUtils.isEmpty(uploadId) || blockIndex < 0) {
            listener.onStatusChange(uploadId, blockIndex, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_FAILED, VideoFileUploadErrorMessage.VIDEO_FILE_UPLOAD_ERROR_MESSAGE_PARAM_ERROR.errorDetail, "uploadVideoBlock param error");
            return;
        }
        try {
            // Loads the bytes for this block index into memory. The MD5 header and the request
            // body are both built from this one array, so they match.
            byte[] blockData = VideoUploadFileUtil.getBlockData(file, blockIndex);
            // The body reports each write to VideoUploadStatusManager.updateUploadProgress, keyed
            // by upload id and the zero-based block index.
            VideoProgressRequestBodyV3 videoProgressRequestBodyV3 = new VideoProgressRequestBodyV3(MediaType.parse("application/json"), blockData, new ISingleVideoBlockUploadProgressListener() {
                @Override // ctrip.business.videoupload.listener.ISingleVideoBlockUploadProgressListener
                public void onProgress(long uploadedSize, long blockSize, long totalSize, boolean isDone) {
                    VideoUploadStatusManager.updateUploadProgress(uploadId, uploadedSize, blockIndex, blockSize, totalSize, isDone);
                }
            });
            // Block numbers in the upload URL start at 1.
            Request request = new Request.Builder().url(VideoUploadUrlUtil.getUploadFileBlockUrlV3(VideoUploadStatusManager.getUploadHostByUploadId(uploadId), uploadId, blockIndex + 1)).post(videoProgressRequestBodyV3).addHeader("Content-MD5", VideoUploadFileUtil.getBlockMD5(blockData)).build();
            // Synchronous execute: any I/O failure surfaces as an exception caught below, not as a
            // callback.
            Response response = okHttpClient.newCall(request).execute();
            if (isBlockItemUploadSuccess(response)) {
                // The body can still be read in full here because isBlockItemUploadSuccess read
                // only a buffered clone.
                listener.onStatusChange(uploadId, blockIndex, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_SUCCESS, new String(response.body().string()), "");
            } else {
                // Failures with a body pass its text, and those without pass null, so the
                // listener's message may be null.
                listener.onStatusChange(uploadId, blockIndex, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_FAILED, response.body() == null ? null : response.body().string(), "isBlockItemUploadSuccess false");
            }
        } catch (Exception e) {
            // Only SSL errors and unresolved hosts count as NETWORK_ERROR. Every other exception,
            // including timeouts and errors while reading the block file, is reported as FAILED.
            if ((e instanceof SSLException) || (e instanceof UnknownHostException)) {
                listener.onStatusChange(uploadId, blockIndex, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_NETWORK_ERROR, e.getMessage(), VideoUploadCommonUtil.getErrorDetailFromThrowable(e));
            } else {
                listener.onStatusChange(uploadId, blockIndex, VideoBlockUploadStatus.VIDEO_BLOCK_UPLOAD_STATUS_FAILED, e.getMessage(), VideoUploadCommonUtil.getErrorDetailFromThrowable(e));
            }
        }
    }
}
