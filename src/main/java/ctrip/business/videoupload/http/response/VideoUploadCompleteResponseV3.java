/*
 * V3 completion reply: getContent returns Content, whose video and audio fields reuse the nested
 * types of VideoUploadCompleteResponse and sit beside the file name, preview URL and size; the
 * upload-status reply embeds this content type as info.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

/**
 * 上传完成
 */
@ProguardKeep
public class VideoUploadCompleteResponseV3 extends UploadBaseHttpResponseV3<VideoUploadCompleteResponseV3.VideoUploadCompleteContent> {
    public VideoUploadCompleteContent Content;

    @Override
    public VideoUploadCompleteContent getContent() {
        return Content;
    }

    @ProguardKeep
    public static class VideoUploadCompleteContent {
        public VideoUploadCompleteResponse.Video video;
        public VideoUploadCompleteResponse.Audio audio;
        public String file_name;
        public String preview_url;
        public int size;
    }
}
