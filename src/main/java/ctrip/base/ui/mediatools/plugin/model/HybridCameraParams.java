/*
 * Public fields describing a camera request: source, biztype and ext.
 */
package ctrip.base.ui.mediatools.plugin.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class HybridCameraParams {
    public String source;
    public String biztype;
    public String ext;
}
