/*
 * Completion reply for non-V3 uploads: the result URL, file name and size, plus nested Video and
 * Audio records with codec and bitrate, and for video also fps, duration and dimensions; the V3
 * reply reuses both nested types.
 */
package ctrip.business.videoupload.http.response;

import ctrip.foundation.ProguardKeep;

/**
 * 上传完成
 */
@ProguardKeep
public class VideoUploadCompleteResponse extends UploadBaseHttpResponse {
    public Video video;
    public Audio audio;
    public String url;
    public String file_name;
    public int size;

    @ProguardKeep
    public static class Video {
        public String codec;
        public float fps;
        public float bitrate;
        public float duration;
        public int width;
        public int height;
    }

    @ProguardKeep
    public static class Audio {
        public String codec;
        public float samplerate; //采样率
        public float bitrate;
    }
}
