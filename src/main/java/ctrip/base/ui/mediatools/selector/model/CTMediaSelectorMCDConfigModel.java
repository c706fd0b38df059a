/*
 * Holds option values in public, mutable fields. isVideoLengthFromMetadata,
 * requestMediaLocationPermissions and isOpenSystemAlbumPicker default to true and the rest to
 * false, zero or null; MCD_CONFIG_KEY gives the key string.
 */
package ctrip.base.ui.mediatools.selector.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.Set;

@ProguardKeep
public class CTMediaSelectorMCDConfigModel {


    /**
     * 视频时长计算方式
     */
    public boolean isVideoLengthFromMetadata = true;



    public static final String MCD_CONFIG_KEY = "AlbumOrder";





    public boolean logErrorData;




    public Set<String> illegalAlbumsPaths;
    public Set<String> illegalPaths;

    public List<String> supportImageMimeTypes;
    public List<String> supportVideoMimeTypes;
    public List<String> otherSupportImageMimeTypes;

    public int sortType;
    public boolean requestMediaLocationPermissions=true;
    public boolean isOpenSystemAlbumPicker = true;
    public boolean simulationParamSystemAlbumFroDebug;


}
