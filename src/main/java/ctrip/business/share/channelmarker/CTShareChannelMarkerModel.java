/*
 * Serializable holder for one channel marker string, kept by ProGuard.
 */
package ctrip.business.share.channelmarker;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;

@ProguardKeep
public class CTShareChannelMarkerModel implements Serializable {
    public String marker;
}
