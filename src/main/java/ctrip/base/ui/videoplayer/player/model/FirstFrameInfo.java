/*
 * Declares an empty public model class with no fields or methods.
 */
package ctrip.base.ui.videoplayer.player.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class FirstFrameInfo {
}
