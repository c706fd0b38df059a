/*
 * Connects JavaScript calls from a web page to the native video upload and compression managers.
 * Each JavaScript entry point parses its argument into an H5URLCommand and reads the bizType,
 * channel and filePath strings. It passes them, with an anonymous listener, to a manager
 * singleton. The listener turns progress into JSON events sent through
 * VideoUploadEventSentManager, tagged with the same three strings. It answers the page's callback
 * tag by posting to the inherited mHandler. The plugin keeps no per-task state of its own; command
 * and the three strings live only in each listener's captured variables.
 */
package ctrip.business.videoupload.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import ctrip.android.view.h5v2.plugin.H5Plugin;
import ctrip.android.view.h5v2.plugin.H5URLCommand;
import ctrip.business.videoupload.bean.VideoEditorCancelResult;
import ctrip.business.videoupload.bean.VideoEditorResult;
import ctrip.business.videoupload.bean.VideoFileUploadStatus;
import ctrip.business.videoupload.bean.VideoUploadCancelResult;
import ctrip.business.videoupload.bean.VideoUploadTaskParam;
import ctrip.business.videoupload.manager.VideoUploadEditorManager;
import ctrip.business.videoupload.manager.VideoUploadEventSentManager;
import ctrip.business.videoupload.manager.VideoUploadManager;
import ctrip.business.videoupload.manager.VideoUploadTaskManager;

import org.json.JSONObject;

public class H5VideoUploadPluginV2 extends H5Plugin {
    public String TAG = "VideoSplitUpload_a";

    /**
     * Starts an upload of filePath. Block, overall and compression progress arrive as separate
     * events, and the page's callback fires only when the upload reaches success or failure. Any
     * parse or manager exception is printed and swallowed, so the page then gets no reply.
     */
    @JavascriptInterface
    public void addVideoUploadTask(String jsonString) {
        try {
            // command is final so the listener's posted runnables can still read its callback tag
            // after this method has returned.
            final H5URLCommand command = new H5URLCommand(jsonString);
            JSONObject params = command.getArgumentsDict();
            // With no arguments dictionary, no task is added and no callback is ever sent.
            if (params != null) {
                // optString returns an empty string for a missing key instead of throwing, unlike
                // the getString reads in the other entry points. A task is therefore added even
                // when identifiers are absent.
                String bizType = params.optString("bizType");
                String channel = params.optString("channel");
                String filePath = params.optString("filePath");

                // A missing or non-numeric maxUploadSize reads as 0.
                long maxUploadSize = params.optLong("maxUploadSize");
                String auth = params.optString("auth");
                String originalFilename = params.optString("originalFilename");
                // Only the exact value 1 turns the check on: 1 gives true, while 0, 2 or a missing
                // key all give false.
                int withAuthCheck = params.optInt("withAuthCheck", 0);// 默认不鉴权false

                VideoUploadTaskParam taskParam = new VideoUploadTaskParam.Builder()
                        .setMaxUploadSize(maxUploadSize)
                        .setAuth(auth)
                        .setOriginalFilename(originalFilename)
                        .setWithAuthCheck((withAuthCheck == 1))
                        .build();

                // The listener captures bizType, channel and filePath and tags every event with
                // them, so the page can match events to this file.
                VideoUploadTaskManager.getInstance().addVideoUploadTask(bizType, channel, filePath, taskParam, new VideoUploadManager.IVideoUploadListener() {

                    // Reports one block's progress. contentLength carries totalBytesWritten, and
                    // complete is the string "1" or "0", not a boolean.
                    @Override
                    public void onSingleBlockUploadProgressChange(int blockIndex, long bytesWritten, long totalBytesWritten, boolean isSuccess) {
                        // A JSON failure here only drops this one event; the upload itself is not
                        // affected by this catch.
                        try {
                            JSONObject suc = new JSONObject();
                            suc.put("blockIndex", blockIndex);
                            suc.put("bytesWritten", bytesWritten);
                            suc.put("contentLength", totalBytesWritten);
                            suc.put("complete", isSuccess ? "1" : "0");
                            VideoUploadEventSentManager.sendVideoUploadProgressMessage("hybrid", "onSingleBlockUploadProgressChange", suc, bizType, channel, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Same payload as the block event but without blockIndex, sent under the name
                    // onVideoUploadProgressChange.
                    @Override
                    public void onUploadProgressChange(long bytesWritten, long totalBytesWritten, boolean isSuccess) {
                        try {
                            JSONObject suc = new JSONObject();
                            suc.put("bytesWritten", bytesWritten);
                            suc.put("contentLength", totalBytesWritten);
                            suc.put("complete", isSuccess ? "1" : "0");
                            VideoUploadEventSentManager.sendVideoUploadProgressMessage("hybrid", "onVideoUploadProgressChange", suc, bizType, channel, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Every status change is broadcast as an event, but only SUCCESS and FAILED
                    // also answer the page's callback. Intermediate statuses therefore reach the
                    // page only as events.
                    @Override
                    public <T> void onUploadStatusChange(final VideoFileUploadStatus status, T data) {
                        try {
                            final JSONObject suc = new JSONObject();
                            if (status != null) {
                                // The status's message text is sent, not the enum constant's name;
                                // a null status leaves the key out.
                                suc.put("status", status.message);
                            }
                            if (data != null) {
                                // data of any type is serialized with fastjson into a JSON string,
                                // so the page receives a string field it must parse, not a nested
                                // object.
                                suc.put("data", JSON.toJSONString(data));
                            }
                            if (status == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_SUCCESS ||
                                    status == VideoFileUploadStatus.VIDEO_FILE_UPLOAD_STATUS_FAILED) {
                                // Posting to mHandler runs callBackToH5 on that handler's thread
                                // rather than on whichever thread the manager used to call this
                                // listener.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBackToH5(command.getCallbackTagName(), suc);
                                    }
                                });
                            }
                            // This status event goes to the crn channel, while every progress
                            // event in this class uses hybrid.
                            VideoUploadEventSentManager.sendVideoUploadProgressMessage("crn", "onVideoUploadStatusChange", suc, bizType, channel, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Compression progress inside an upload task uses the same event name and
                    // payload as compressVideo's progress, so page handlers see both alike.
                    @Override
                    public void onVideoEditorProgressChange(float progress, boolean isSuccess) {
                        try {
                            JSONObject suc = new JSONObject();
                            suc.put("progress", progress);
                            suc.put("complete", isSuccess ? "1" : "0");
                            VideoUploadEventSentManager.sendVideoUploadProgressMessage("hybrid", "onVideoEditorProgressChange", suc, bizType, channel, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels compression for the file named by the three strings. getString throws on a missing
     * key; the outer catch absorbs that, so nothing is cancelled and no callback is sent.
     */
    @JavascriptInterface
    public void cancelCurrentVideoCompress(String jsonString) {
        try {
            final H5URLCommand command = new H5URLCommand(jsonString);
            JSONObject params = command.getArgumentsDict();
            if (params != null) {
                String bizType = params.getString("bizType");
                String channel = params.getString("channel");
                String filePath = params.getString("filePath");

                VideoUploadEditorManager.getInstance().cancelEditor(bizType, channel, filePath, new VideoUploadEditorManager.IVideoEditorCancelListener() {
                    // Every cancel result answers the page. With a null status and empty data, the
                    // reply is an empty JSON object.
                    @Override
                    public void onCancelResult(VideoEditorCancelResult status, String data) {
                        try {
                            final JSONObject suc = new JSONObject();
                            if (status != null) {
                                suc.put("result", status.message);
                            }
                            // TextUtils.isEmpty treats null and "" alike, so either one leaves out
                            // the data key.
                            if (!TextUtils.isEmpty(data)) {
                                suc.put("data", data);
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBackToH5(command.getCallbackTagName(), suc);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors cancelCurrentVideoCompress but targets the upload task through
     * VideoUploadTaskManager, with the same missing-key and reply rules.
     */
    @JavascriptInterface
    public void cancelCurrentVideoUpload(String jsonString) {
        try {
            final H5URLCommand command = new H5URLCommand(jsonString);
            JSONObject params = command.getArgumentsDict();
            if (params != null) {
                String bizType = params.getString("bizType");
                String channel = params.getString("channel");
                String filePath = params.getString("filePath");

                VideoUploadTaskManager.getInstance().cancelCurrentVideoUpload(bizType, channel, filePath, new VideoUploadManager.IVideoUploadCancelListener() {
                    // The outcome goes under the key result here, unlike the status key used by
                    // upload status changes.
                    @Override
                    public void onCancelResult(VideoUploadCancelResult status, String data) {
                        try {
                            final JSONObject suc = new JSONObject();
                            if (status != null) {
                                suc.put("result", status.message);
                            }
                            if (!TextUtils.isEmpty(data)) {
                                suc.put("data", data);
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBackToH5(command.getCallbackTagName(), suc);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs compression on its own, without an upload. Start and progress go out as hybrid events,
     * and the result returns through the page callback.
     */
    @JavascriptInterface
    public void compressVideo(String jsonString) {
        try {
            final H5URLCommand command = new H5URLCommand(jsonString);
            JSONObject params = command.getArgumentsDict();
            if (params != null) {
                String bizType = params.getString("bizType");
                String channel = params.getString("channel");
                String filePath = params.getString("filePath");

                VideoUploadEditorManager.getInstance().compressVideo(bizType, channel, filePath, new VideoUploadEditorManager.IVideoEditorListener() {
                    // Same event name and payload as compression progress reported during an
                    // upload task.
                    @Override
                    public void onEditorProgress(float progress, boolean isSuccess) {
                        try {
                            JSONObject suc = new JSONObject();
                            suc.put("progress", progress);
                            suc.put("complete", isSuccess ? "1" : "0");
                            VideoUploadEventSentManager.sendVideoUploadProgressMessage("hybrid", "onVideoEditorProgressChange", suc, bizType, channel, filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Every editor result answers the callback, unlike uploads, where only
                    // terminal statuses do. data is serialized to a JSON string in the same way.
                    @Override
                    public <T> void onEditorResult(VideoEditorResult status, T data) {
                        try {
                            final JSONObject suc = new JSONObject();
                            if (status != null) {
                                suc.put("result", status.message);
                            }
                            if (data != null) {
                                suc.put("data", JSON.toJSONString(data));
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBackToH5(command.getCallbackTagName(), suc);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The start event carries an empty payload besides the three identifying
                    // strings. It has no try/catch, so an exception from the send reaches the
                    // manager that called it.
                    @Override
                    public void onEditorStart() {
                        JSONObject start = new JSONObject();
                        VideoUploadEventSentManager.sendVideoUploadProgressMessage("hybrid", "onVideoEditorStart", start, bizType, channel, filePath);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
