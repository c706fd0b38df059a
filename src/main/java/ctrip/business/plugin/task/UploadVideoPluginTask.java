/*
 * Uploads a batch of videos through CtripFileUploader and reports the outcome as JSON.
 * VideoUploadParams turns the caller's options and video items into the uploader's ExtraConfig and
 * its VideoUploadOption list, and uploadVideoWork starts the upload. The completion handler turns
 * each result into a JSON item and adds any video and audio objects from the result's
 * resultJSONObject. It then calls UploadVideoCallback with {videos:[...]}. Progress reports go to
 * sendVideoUploadProcessMessage, and null params end the call at once with an empty JSONObject.
 */
package ctrip.business.plugin.task;

import ctrip.business.pic.picupload.CtripFileUploader;
import ctrip.business.plugin.InvokFromPlatform;
import ctrip.business.plugin.h5.H5BaseImagePlugin;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ProguardKeep
public class UploadVideoPluginTask {


    public static void uploadVideoWork(VideoUploadParams params, InvokFromPlatform platform, final UploadVideoCallback uploadVideoCallback) {
        // The caller gets an empty object instead of no callback when there is nothing to upload.
        if(params == null) {
            if(uploadVideoCallback != null) {
                uploadVideoCallback.onUploadVideoResult(new JSONObject());
            }
            return;
        }

        CtripFileUploader ctripFileUploader = new CtripFileUploader();
        ctripFileUploader.uploadVideoFileList(params.parseOptions(), params.parseExtraConfig(), new CtripFileUploader.UploadFileListCallBack() {
            @Override
            public void complete(ArrayList<CtripFileUploader.UploadResultInfo> results) {

                JSONArray codeArr = new JSONArray();
                if (results != null) {
                    for (CtripFileUploader.UploadResultInfo result : results) {
                        // Each item starts as the serialized ImageResult, the same shape the image
                        // upload returns, and is extended below.
                        H5BaseImagePlugin.ImageResult imageResult = H5BaseImagePlugin.translateImageResult(result);
                        JSONObject item;
                        try {
                            item = new JSONObject(JsonUtils.toJson(imageResult));
                            // video and audio are copied only when they are present as JSON
                            // objects. A result without resultJSONObject keeps just the
                            // ImageResult fields.
                            if (result.resultJSONObject != null) {
                                if (result.resultJSONObject.optJSONObject("video") != null) {
                                    item.put("video", result.resultJSONObject.optJSONObject("video"));
                                }
                                if (result.resultJSONObject.optJSONObject("audio") != null) {
                                    item.put("audio", result.resultJSONObject.optJSONObject("audio"));
                                }
                            }
                            codeArr.put(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONObject codeObj = new JSONObject();
                try {
                    // codeArr is never null, so videos is always present, as [] when results is
                    // null or empty.
                    codeObj.putOpt("videos", codeArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // upload done, output the result.
                if(uploadVideoCallback != null) {
                    uploadVideoCallback.onUploadVideoResult(codeObj);
                }
            }

            @Override
            public void process(CtripFileUploader.UploadResultInfo process) {
                sendVideoUploadProcessMessage(process);
            }
        });
    }

    private static void sendVideoUploadProcessMessage(CtripFileUploader.UploadResultInfo info) {

    }

    @ProguardKeep
    public static class VideoUploadParams {
        public UploadVideosOptions options;
        public List<VideoUploadItem> videos;

        /**
         * Only isConcurrent is taken from options. Without options, the ExtraConfig keeps its own
         * defaults.
         */
        public CtripFileUploader.ExtraConfig parseExtraConfig() {
            CtripFileUploader.ExtraConfig extraConfig = new CtripFileUploader.ExtraConfig();
            if (options != null) {
                extraConfig.isConcurrent = options.isConcurrent;
            }
            return extraConfig;
        }

        /**
         * Each VideoUploadItem becomes one VideoUploadOption, in the same order. A null videos
         * list yields an empty list rather than null, and every option gets the video/mpeg4 media
         * type.
         */
        public ArrayList<CtripFileUploader.VideoUploadOption> parseOptions() {
            ArrayList<CtripFileUploader.VideoUploadOption> uploadInfoList = new ArrayList<>();
            if (videos != null) {
                for (VideoUploadItem item : videos) {
                    CtripFileUploader.VideoUploadOption uploadOption = new CtripFileUploader.VideoUploadOption();
                    uploadOption.channel = item.channelName;
                    uploadOption.filePath = item.videoPath;
                    uploadOption.isPublic = item.isPublic;
                    uploadOption.isAuthorization = item.isAuthorization;
                    uploadOption.mediaType = MediaType.parse("video/mpeg4");
                    uploadInfoList.add(uploadOption);
                }
            }
            return uploadInfoList;
        }
    }

    @ProguardKeep
    public static class UploadVideosOptions {
        /**
         * Copied into ExtraConfig.isConcurrent by parseExtraConfig. As a primitive boolean it is
         * false unless set.
         */
        public boolean isConcurrent;
    }

    @ProguardKeep
    public static class VideoUploadItem {
        public String channelName;
        public String videoPath;
        public boolean isPublic;
        public boolean isAuthorization;
    }

    public interface UploadVideoCallback {
        void onUploadVideoResult(JSONObject codeObj);
    }

}
