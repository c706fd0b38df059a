package ctrip.base.ui.mediatools.plugin.model;

import ctrip.foundation.ProguardKeep;

import java.util.List;

/**
 * description：Select Image Request Params
 */
@ProguardKeep
public class HybridAssetSelectParams {
    /**
     * Fields left unassigned keep these initial values. The time limits are in seconds, so a
     * longTimeLimit of 15 means fifteen seconds.
     */
    public boolean exclusion = true;

    /**
     * Maximum number of selected pictures
     */
    public int maxSelectedNumbers = -1;

    /**
     * Text color type
     * 0: black 1: white
     */
    public int bgColorType;

    public String source;
    public String buChanel;
    public boolean hideCheckBox;
    public List<String> tabs;

    /**
     * Video minimum duration limit- unit seconds
     */
    public float lessTimeLimit = -1;

    /**
     * Video maximum duration limit- unit seconds
     */
    public float longTimeLimit = -1;

    /**
     * Size limit - unit MB
     */
    public float videoLimitSize = -1;
}
