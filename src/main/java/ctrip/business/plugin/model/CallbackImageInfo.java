/*
 * Per-image result record pairing the original and current image paths with coordinate and
 * metadata objects.
 */
package ctrip.business.plugin.model;

import ctrip.business.pic.album.model.CoordinateInfo;
import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CallbackImageInfo {

    public String originalImagePath;
    public String imagePath;
    public CoordinateInfo coordinate;
    public CallbackImageMetadata imageMetadata;

}
