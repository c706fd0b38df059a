/*
 * Exposes video upload and compression operations to React Native JavaScript under the module name
 * held in NAME. Each entry point turns its ReadableMap argument into a VideoUploadParam and hands
 * the work to the task manager or editor manager singleton. A job is identified by its bizType,
 * channel and filePath, which the registered listener captures. Progress and status go to
 * JavaScript as events through VideoUploadEventSentManager, each tagged with those three values,
 * while the Callback carries only a result. A null params map gets a -1 result at once and never
 * reaches a manager.
 */
package ctrip.business.videoupload.plugin;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.facebook.fbreact.specs.NativeVideoSplitUploadSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;

import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoUploadCancelResult;
import ctrip.business.videoupload.bean.VideoUploadParam;
import ctrip.business.videoupload.bean.VideoUploadTaskParam;
import ctrip.business.videoupload.manager.VideoUploadEditorManager;
import ctrip.business.videoupload.manager.VideoUploadEventSentManager;
import ctrip.business.videoupload.manager.VideoUploadManager;
import ctrip.business.videoupload.manager.VideoUploadTaskManager;

import org.json.JSONObject;

import unnamed.CallbackHelper;
import unnamed.ReactJsonConverter;

/**
 * The annotation and getName both use NAME, so JavaScript finds the module through this one
 * constant.
 */
@ReactModule(name = NativeVideoSplitUploadModule.NAME)
public class NativeVideoSplitUploadModule extends NativeVideoSplitUploadSpec {
    public static final String NAME = "VideoSplitUpload";

    public NativeVideoSplitUploadModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Starts a split upload for one file; the callback fires only on a final outcome, while block
     * progress, overall progress, status changes and editor progress arrive as events.
     */
    @Override
    public void addVideoUploadTask(ReadableMap params, final Callback promise) {
        if (params != null) {
            final VideoUploadParam param = ReactJsonConverter.toBean(params, VideoUploadParam.class);
            // When conversion yields no bean the method returns at once, invoking neither the
            // callback nor any manager.
            if (param == null) return;
            String bizType = param.getBizType();
            String channel = param.getChannel();
            String filePath = param.getFilePath();

            long maxUploadSize = param.getMaxUploadSize();
            String auth = param.getAuth();
            String originalFilename = param.getOriginalFilename();
            int withAuthCheck = param.getWithAuthCheck();// 默认不鉴权

            // withAuthCheck arrives as an int and only the value 1 turns the auth check on; 0, 2
            // or any other value leaves it off.
            VideoUploadTaskParam taskParam = new VideoUploadTaskParam.Builder()
                    .setMaxUploadSize(maxUploadSize)
                    .setAuth(auth)
                    .setWithAuthCheck((withAuthCheck == 1))
                    .setOriginalFilename(originalFilename)
                    .build();

            // bizType, channel and filePath are captured by the anonymous listener, so every event
            // it sends carries the same identifiers and JavaScript can match each event to the
            // task that produced it.
            VideoUploadTaskManager.getInstance().addVideoUploadTask(bizType, channel, filePath, taskParam, new VideoUploadManager.IVideoUploadListener() {
                // Reports progress for a single block, identified by blockIndex, as an
                // onSingleBlockUploadProgressChange event.
                @Override
                public void onSingleBlockUploadProgressChange(int blockIndex, long bytesWritten, long totalBytesWritten, boolean isSuccess) {
                    try {
                        JSONObject suc = new JSONObject();
                        suc.put("blockIndex", blockIndex);
                        suc.put("bytesWritten", bytesWritten);
                        // The key contentLength holds the listener's totalBytesWritten argument,
                        // so the payload name differs from the parameter name.
                        suc.put("contentLength", totalBytesWritten);
                        // complete is sent as the string "1" or "0", not a boolean; isSuccess true
                        // gives complete "1".
                        suc.put("complete", isSuccess ? "1" : "0");
                        VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onSingleBlockUploadProgressChange", suc, bizType, channel, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Overall file progress uses the same payload keys as the block event, minus
                // blockIndex.
                @Override
                public void onUploadProgressChange(long bytesWritten, long totalBytesWritten, boolean isSuccess) {
                    try {
                        JSONObject suc = new JSONObject();
                        suc.put("bytesWritten", bytesWritten);
                        suc.put("contentLength", totalBytesWritten);
                        suc.put("complete", isSuccess ? "1" : "0");
                        VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onVideoUploadProgressChange", suc, bizType, channel, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every status change is sent as an onVideoUploadStatusChange event, but only the
                // terminal states also answer the callback.
                @Override
                public <T> void onUploadStatusChange(VideoFileUploadStatus status, T data) {
                    try {
                        JSONObject suc = new JSONObject();
                        if (status != null) {
                            suc.put("status", status.message);
                        }
                        if (data != null) {
                            // data has an unknown generic type, so fastjson serializes it to a
                            // JSON string and it travels as a string field, not a nested object.
                            suc.put("data", JSON.toJSONString(data));
                        }
                        // Only SUCCESS and FAILED answer the callback, and intermediate statuses
                        // go out as events alone. For SUCCESS with a data object, the callback
                        // gets the success map plus {status: message, data: "<json>"}, and the
                        // same object then goes out as an event. A React Native callback may be
                        // invoked only once, so the upload must not report two terminal states.
                        if (status == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS ||
                                status == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED) {
                            CallbackHelper.invokeCallback(promise, CallbackHelper.createSuccessMap(), ReactJsonConverter.toMap(suc));
                        }
                        VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onVideoUploadStatusChange", suc, bizType, channel, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Editor progress during an upload task uses the same event name that
                // compressVideo uses for its progress.
                @Override
                public void onVideoEditorProgressChange(float progress, boolean isSuccess) {
                    try {
                        JSONObject suc = new JSONObject();
                        suc.put("progress", progress);
                        suc.put("complete", isSuccess ? "1" : "0");
                        VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onVideoEditorProgressChange", suc, bizType, channel, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The null-params branch answers with code -1 and a message, and does nothing if no
            // callback was supplied.
            if (promise != null) {
                promise.invoke(CallbackHelper.createResultMap(-1, "Params Cant be Null!"));
            }
        }
    }

    /**
     * Cancels compression for the identified file through the editor manager. The callback
     * receives the cancel result message under result and any non-empty detail string under data.
     */
    @Override
    public void cancelCurrentVideoCompress(ReadableMap params, final Callback promise) {
        if (params != null) {
            final VideoUploadParam param = ReactJsonConverter.toBean(params, VideoUploadParam.class);
            if (param == null) return;
            String bizType = param.getBizType();
            String channel = param.getChannel();
            String filePath = param.getFilePath();

            VideoUploadEditorManager.getInstance().cancelEditor(bizType, channel, filePath, new VideoUploadEditorManager.IVideoEditorCancelListener() {
                @Override
                public void onCancelResult(VideoEditorCancelResult status, String data) {
                    try {
                        JSONObject suc = new JSONObject();
                        if (status != null) {
                            suc.put("result", status.message);
                        }
                        // TextUtils.isEmpty treats both null and "" as absent, so an empty detail
                        // string leaves data out of the reply.
                        if (!TextUtils.isEmpty(data)) {
                            suc.put("data", data);
                        }
                        // Every cancel outcome, even one with a null status, is sent with the
                        // success map, and the outcome itself is only in the result field.
                        CallbackHelper.invokeCallback(promise, CallbackHelper.createSuccessMap(), ReactJsonConverter.toMap(suc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (promise != null) {
                promise.invoke(CallbackHelper.createResultMap(-1, "Params Cant be Null!"));
            }
        }
    }

    /**
     * Follows the same pattern as cancelCurrentVideoCompress, but goes to the task manager and
     * reports a VideoUploadCancelResult.
     */
    @Override
    public void cancelCurrentVideoUpload(ReadableMap params, final Callback promise) {
        if (params != null) {
            final VideoUploadParam param = ReactJsonConverter.toBean(params, VideoUploadParam.class);
            if (param == null) return;
            String bizType = param.getBizType();
            String channel = param.getChannel();
            String filePath = param.getFilePath();

            VideoUploadTaskManager.getInstance().cancelCurrentVideoUpload(bizType, channel, filePath, new VideoUploadManager.IVideoUploadCancelListener() {
                @Override
                public void onCancelResult(VideoUploadCancelResult status, String data) {
                    try {
                        JSONObject suc = new JSONObject();
                        if (status != null) {
                            suc.put("result", status.message);
                        }
                        if (!TextUtils.isEmpty(data)) {
                            suc.put("data", data);
                        }
                        CallbackHelper.invokeCallback(promise, CallbackHelper.createSuccessMap(), ReactJsonConverter.toMap(suc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (promise != null) {
                promise.invoke(CallbackHelper.createResultMap(-1, "Params Cant be Null!"));
            }
        }
    }


    /**
     * Compresses the file without uploading it. Start and progress go out as events, and every
     * onEditorResult call answers the callback.
     */
    @Override
    public void compressVideo(ReadableMap params, final Callback promise) {
        if (params != null) {
            final VideoUploadParam param = ReactJsonConverter.toBean(params, VideoUploadParam.class);
            if (param == null) return;
            String bizType = param.getBizType();
            String channel = param.getChannel();
            String filePath = param.getFilePath();

            VideoUploadEditorManager.getInstance().compressVideo(bizType, channel, filePath, new VideoUploadEditorManager.IVideoEditorListener() {
                @Override
                public void onEditorProgress(float progress, boolean isSuccess) {
                    try {
                        JSONObject suc = new JSONObject();
                        suc.put("progress", progress);
                        suc.put("complete", isSuccess ? "1" : "0");
                        // Shares its event name with the editor progress of an upload task, so one
                        // JavaScript handler gets both, told apart by the bizType, channel and
                        // filePath tags.
                        VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onVideoEditorProgressChange", suc, bizType, channel, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public <T> void onEditorResult(VideoEditorResult status, T data) {
                    try {
                        JSONObject suc = new JSONObject();
                        if (status != null) {
                            suc.put("result", status.message);
                        }
                        if (data != null) {
                            suc.put("data", JSON.toJSONString(data));
                        }
                        // Unlike the upload status listener, no status filter applies here, so
                        // each onEditorResult call invokes the callback.
                        CallbackHelper.invokeCallback(promise, CallbackHelper.createSuccessMap(), ReactJsonConverter.toMap(suc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Sends an empty JSON object, so the event name alone signals that compression has
                // begun.
                @Override
                public void onEditorStart() {
                    JSONObject start = new JSONObject();
                    VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onVideoEditorStart", start, bizType, channel, filePath);
                }
            });
        } else {
            if (promise != null) {
                promise.invoke(CallbackHelper.createResultMap(-1, "Params Cant be Null!"));
            }
        }
    }
}
