/*
 * Holds a custom start-play timestamp, which disableCustomStartPlayTimestamp switches off by
 * setting it to -1.
 */
package ctrip.base.ui.videoplayer.player.model;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class TimeRecordModel {

    public long customStartPlayTimestamp;

    public void disableCustomStartPlayTimestamp() {
        customStartPlayTimestamp = -1;
    }

}
