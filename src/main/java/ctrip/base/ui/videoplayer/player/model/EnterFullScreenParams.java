/*
 * Carries the requested full-screen entry mode as a string; MODE_LANDSCAPE is the one predefined
 * value.
 */
package ctrip.base.ui.videoplayer.player.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class EnterFullScreenParams {
    final static public String MODE_LANDSCAPE = "landscape";
    public String mode;
}
