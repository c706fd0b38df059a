/*
 * Holds one video player's settings as public fields and has no methods, so any code holding it
 * reads and writes the fields directly.
 */
package ctrip.business.crnviews.videoplayer;

import ctrip.base.ui.videoplayer.player.model.VideoMetadata;
import ctrip.foundation.ProguardKeep;

import java.util.List;
import java.util.Map;

@ProguardKeep
public class CRNVideoPlayerModel {

    public String videoUrl;

    public String describeText;

    public String coverImageUrl;

    public String coverImageMode;

    public VideoMetadata videoMetadata;

    public Map<String, String> videoLengthUBTExtra;

    public Map<String, String> logExtra;

    public String controlStyle;

    public String functionEntryText;

    public String entrySchemaUrl;

    public String cacheType;

    public String bizType;

    /**
     * Boxed types such as Integer and Boolean, used for most fields here, can be null, so a value
     * left unset stays distinct from 0 or false and readers must check for null before unboxing.
     */
    public Integer keepScreenOnType;

    public Boolean isLongTapRate;

    public Boolean isHideLoading;

    public Boolean isMute;

    public Boolean noUnifiedMute;

    public Boolean isNotLooping;

    public Boolean isLive;

    public Boolean isShowRateBtn;

    public Boolean isShowWifiTipsEveryTime;

    public Boolean isCustomMute;

    public Boolean isHideMuteBtnInEmbed;

    public Boolean isHideSwitchScreenBtn;

    public Boolean isOffsetStatusBarInFullScreenAndroid;

    public Boolean isShowOperationMenuFirstIn;

    public Boolean customAudioSession;

    public List<String> rateList;

    public Integer topOffsetY;

    public String controlStyleInEmbed;

    public String scalingModeInEmbed;

    public Boolean isFullScreenEmbed;

    public String bgColorString;

    public String funcEntryStyle;

    /**
     * Unlike the Boolean fields, this primitive cannot be null and defaults to false when never
     * set.
     */
    public boolean followContainerLifecycle;

    public Double autoHiddenTimeInterval;
}
