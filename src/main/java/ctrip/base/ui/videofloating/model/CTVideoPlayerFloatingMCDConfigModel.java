package ctrip.base.ui.videofloating.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.List;

/**
 * The floating window's remote config: the pages on which the window is dismissed.
 */
@ProguardKeep
public class CTVideoPlayerFloatingMCDConfigModel implements Serializable {

    public List<BlackListItem> blackList;

    @ProguardKeep
    public static class BlackListItem implements Serializable {
        public String pageid;
    }
}
