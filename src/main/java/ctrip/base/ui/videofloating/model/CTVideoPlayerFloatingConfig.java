package ctrip.base.ui.videofloating.model;

import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.Map;

/**
 * What the floating video window plays and how it sits on screen, as the plugins pass it (parsed
 * from JSON). Unset optional values are null and fall back to the window's defaults.
 */
@ProguardKeep
public class CTVideoPlayerFloatingConfig implements Serializable {

    public String videoUrl;
    public String coverImageUrl;
    public String bizType;
    /**
     * 0 plays without the cache; anything else, or null, with it.
     */
    public Integer cacheType;
    /**
     * Start position in seconds.
     */
    public Double seekTime;
    /**
     * Boxed Booleans stay null when the JSON leaves them out, which tells "unset" apart from
     * false.
     */
    public Boolean isNotLooping;
    public Boolean isMute;
    public Boolean noUnifiedMute;
    /**
     * Width / height of the window; 0.5625 when unset.
     */
    public Double rate;
    /**
     * Minimum distance to the screen edges in dp; 8 when unset.
     */
    public Double screenMarginLimit;
    /**
     * Distance to the bottom in dp; 8 when unset.
     */
    public Double marginBottom;
    /**
     * Show on the topmost activity instead of the calling one.
     */
    public boolean useTopContext;
    public Map<String, Object> logExtra;
}
