// Stand-in for the Huawei HiAI SDK's detection result holder (no registry serves the SDK).
package com.huawei.hiai.vision.visionkit.internal;

public class AnnotateResult {
    private String result;
    private String resultInfo;

    public AnnotateResult() {
    }

    public AnnotateResult(String result, String resultInfo) {
        this.result = result;
        this.resultInfo = resultInfo;
    }

    /** The detection result (JSON text). */
    public String a() {
        return result;
    }

    /** The result info (JSON text carrying "resultCode"). */
    public String d() {
        return resultInfo;
    }
}
