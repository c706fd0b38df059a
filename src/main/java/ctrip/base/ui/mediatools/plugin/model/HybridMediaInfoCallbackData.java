/*
 * Holds the list of image info entries returned for compressed images.
 */
package ctrip.base.ui.mediatools.plugin.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

@ProguardKeep
public class HybridMediaInfoCallbackData {
    //Compressed Images
    public List<ImageInfoModel> imagesInfo;
}
