// Stand-in for the Huawei HiAI SDK's vision callback interface (no registry serves the SDK).
package com.huawei.hiai.vision.visionkit;

import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

public interface IVisionCallback {
    void onDetectedResult(AnnotateResult result);

    void onDetectedInfo(int code);

    void onDetectedError(int code);
}
