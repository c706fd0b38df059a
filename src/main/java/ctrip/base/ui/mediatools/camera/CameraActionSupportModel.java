/*
 * Reports what the opened camera can do as 1 or 0 flags: whether a front camera exists, and
 * whether flash modes are supported.
 */
package ctrip.base.ui.mediatools.camera;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CameraActionSupportModel {

    public int switchCamera;

    public int switchFlash;

    public CameraActionSupportModel(int switchCamera, int switchFlash) {
        this.switchCamera = switchCamera;
        this.switchFlash = switchFlash;
    }
}
