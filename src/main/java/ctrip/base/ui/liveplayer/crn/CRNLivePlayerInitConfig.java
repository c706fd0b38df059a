/*
 * Plain holder for the JSON parsed from the crnParamData prop; renderMode starts at 1.
 */
package ctrip.base.ui.liveplayer.crn;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class CRNLivePlayerInitConfig {
    public String coverUrl;
    public String url;
    public String type;
    public String source;
    public int renderMode = 1;
    public String liveId;
    public int liveState;
    public String playerType;
    public String cloudSource;
}
