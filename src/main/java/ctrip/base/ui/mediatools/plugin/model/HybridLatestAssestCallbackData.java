/*
 * Holds the list of image info entries returned for latest assets.
 */
package ctrip.base.ui.mediatools.plugin.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class HybridLatestAssestCallbackData {
    public List<ImageInfoModel> assestsInfo;
}
