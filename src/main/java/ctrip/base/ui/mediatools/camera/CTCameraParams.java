/*
 * Plain holder of biztype, ext and source strings passed to setParams.
 */
package ctrip.base.ui.mediatools.camera;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CTCameraParams {
    public String biztype;

    public String ext;

    public String source;
}
