// Stand-in for com.tencent.ugc.TXVideoEditConstants (Tencent UGC video SDK; no registry here serves it).
package com.tencent.ugc;

/** Constants and result types of the video editor. */
public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;

    public static final int VIDEO_COMPRESSED_540P = 2;
    public static final int VIDEO_COMPRESSED_720P = 3;

    /** Facts about a video file; bitrate in kbps, duration in ms. */
    public static class TXVideoInfo {
        public long duration;
        public long fileSize;
        public float fps;
        public int bitrate;
        public int width;
        public int height;
        public int audioSampleRate;
    }

    /** How the preview is drawn into the given view. */
    public static class TXPreviewParam {
        public android.widget.FrameLayout videoView;
        public int renderMode;
    }

    /** An error reported by the preview. */
    public static class TXPreviewError {
        public int errorCode;
        public String errorMsg;
    }

    /** A rectangle in the video's view coordinates. */
    public static class TXRect {
        public float x;
        public float y;
        public float width;
    }

    /** An image laid over the video from startTime to endTime (ms). */
    public static class TXPaster {
        public android.graphics.Bitmap pasterImage;
        public TXRect frame;
        public long startTime;
        public long endTime;
    }

    /** The outcome of a generateVideo call. */
    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
