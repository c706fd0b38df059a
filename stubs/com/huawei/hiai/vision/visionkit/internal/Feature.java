// Stand-in for the Huawei HiAI SDK's detection feature request (no registry serves the SDK).
package com.huawei.hiai.vision.visionkit.internal;

public class Feature {
    private int feature;
    private String parameters;

    /** Sets the requested feature code. */
    public void a(int feature) {
        this.feature = feature;
    }

    /** Sets the feature parameters (JSON text). */
    public void d(String parameters) {
        this.parameters = parameters;
    }

    public int getFeature() {
        return feature;
    }

    public String getParameters() {
        return parameters;
    }
}
