// Stand-in for com.tencent.ugc.TXVideoEditConstants (Tencent UGC video SDK; no registry here serves it).
package com.tencent.ugc;

/** Constants and result types of the video editor. */
public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;

    public static final int VIDEO_COMPRESSED_540P = 2;
    public static final int VIDEO_COMPRESSED_720P = 3;

    /** The outcome of a generateVideo call. */
    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
