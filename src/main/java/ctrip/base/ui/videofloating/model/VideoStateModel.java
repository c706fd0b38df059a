package ctrip.base.ui.videofloating.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

/**
 * The floating player's state as reported to the plugins: times in seconds.
 */
@ProguardKeep
public class VideoStateModel implements Serializable {

    public boolean isShow;
    /**
     * Seconds as doubles, so fractions of a second are kept.
     */
    public double currentTime;
    public double totalTime;
    public boolean isMute;
}
