/*
 * Carries video player page settings in nullable fields and turns them into a
 * CTVideoPlayerModel.Builder through the static buildBuilder. Most wrapper-typed fields are
 * applied only when non-null, so an absent value leaves the builder's own default in place. The
 * two primitive fields are always applied. String codes for control style, cache type and function
 * entry style are mapped to enums. Seek time in seconds becomes milliseconds, and ipInfo and
 * downloadUrl are gathered into one VideoBusinessInfo.
 */
package ctrip.business.plugin.model;

import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.CacheTypeEnum;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.FuncEntryStyleEnum;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.KeepScreenOnType;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel.PlayerControlStyleEnum;
import ctrip.base.ui.videoplayer.player.model.VideoBusinessInfo;
import ctrip.base.ui.videoplayer.player.model.VideoMetadata;
import ctrip.foundation.ProguardKeep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ProguardKeep
public class CTVideoPlayerPagerParams implements Serializable {

    public String videoUrl;
    public String coverImageUrl;
    public String ipInfo;
    public String describeText;
    public VideoMetadata videoMetadata;
    public String bizType;
    public String entrySchemaUrl;
    public String titleIconUrl;
    public String bgColorString;
    public String controlStyle;
    public String cacheType;
    public Boolean isLive;
    /**
     * Primitive, so it defaults to false and is always passed to the builder.
     */
    public boolean isOpenEntrySchemaUrl;
    /**
     * When both this and funcEntryText are set, this one wins because buildBuilder applies it
     * second.
     */
    public String functionEntryText;//功能入口文案
    public String funcEntryText;//功能入口文案
    public Double autoHiddenTimeInterval;//多少秒之后隐藏控制条
    public Double seekTime;//进入界面的时候滑动到多少秒
    public Boolean isNotLooping;
    public Integer keepScreenOnType;  // 1 屏幕一直常亮

    public Map<String, String> videoLengthUBTExtra;
    public Map<String, String> logExtra;

    public Boolean isShowWifiTipsEveryTime;//非wifi情况每次都显示对话框
    /**
     * Defaults to 0 when not set and is always passed on, unlike the nullable fields.
     */
    public int titleNumberLinesMax;
    public Boolean isShowOperationMenuFirstIn;//是否展示功能区域第一次进入的动画
    public Boolean isMute;
    public String funcEntryStyle;//功能入口样式 0，居中 1，离左侧
    public Boolean noUnifiedMute; //屏蔽全局静音模式
    public Boolean isShowRateBtn; //是否显示倍速按钮
    public Boolean isLongTapRate; // 长按倍速
    public List<String> rateList; // 自定义倍速数值列表

    public String downloadUrl;

    /**
     * Returns a fresh builder, and a null argument returns it untouched. Steps run top to bottom,
     * so a later step that touches the same setting overrides an earlier one.
     */
    public static CTVideoPlayerModel.Builder buildBuilder(CTVideoPlayerPagerParams buparams) {
        CTVideoPlayerModel.Builder builder = new CTVideoPlayerModel.Builder();
        if (buparams == null) return builder;

        //必须参数
        builder.setVideoUrl(buparams.videoUrl);
        builder.setCoverImageUrl(buparams.coverImageUrl);

        //非必须参数
        builder.setBizType(buparams.bizType);
        builder.setDescribeText(buparams.describeText);
        builder.setVideoMetadata(buparams.videoMetadata);
        builder.setEntrySchemaUrl(buparams.entrySchemaUrl);
        builder.setTitleIconUrl(buparams.titleIconUrl);
        builder.setBgColorString(buparams.bgColorString);
        // A null isLive counts as false. Live sets the bare control style here, but a recognised
        // controlStyle below replaces it: isLive true with controlStyle "0" ends with NOMAL_STYLE.
        if (buparams.isLive != null && buparams.isLive) {
            builder.setIsLive(true);
            builder.setPlayerControlStyle(PlayerControlStyleEnum.CONTROL_STYLE_BARE);
        }
        if (buparams.funcEntryText != null) {
            builder.setFunctionEntryText(buparams.funcEntryText);
        }
        // Applied after funcEntryText, so this value wins when both are present.
        if (buparams.functionEntryText != null) {
            builder.setFunctionEntryText(buparams.functionEntryText);
        }
        if (buparams.isShowWifiTipsEveryTime != null) {
            builder.setIsShowWifiTipsEveryTime(buparams.isShowWifiTipsEveryTime);
        }
        // Only the codes 0, 1, 5 and 6 are recognised; any other code, such as "2", leaves the
        // style as it was, including the bare style set for live video.
        if (buparams.controlStyle != null) {
            // 控制器类型编码 0、1、5、6 映射到对应的控制样式
            if ("0".equals(buparams.controlStyle)) {
                builder.setPlayerControlStyle(PlayerControlStyleEnum.NOMAL_STYLE);
            } else if ("1".equals(buparams.controlStyle)) {
                builder.setPlayerControlStyle(PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE);
            } else if ("5".equals(buparams.controlStyle)) {
                builder.setPlayerControlStyle(PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE);
            } else if ("6".equals(buparams.controlStyle)) {
                builder.setPlayerControlStyle(PlayerControlStyleEnum.CONTROL_STYLE_BARE);
            }
        }
        if (buparams.isNotLooping != null) {
            builder.setIsNotLooping(buparams.isNotLooping);
        }
        if (buparams.isShowOperationMenuFirstIn != null) {
            builder.setIsShowOperationMenuFirstIn(buparams.isShowOperationMenuFirstIn);
        }

        /*
        设置CacheEnum
        ONLINE_NO_CACHE:在线播放，不带缓存
        ONLINE_CACHE:在线播放，带缓存
        */
        if (buparams.cacheType != null) {
            // Only "1" selects caching, and any other non-null code, such as "0" or "2", selects
            // no cache. An absent code falls back to caching in the else branch.
            CacheTypeEnum cacheTypeEnum = "1".equals(buparams.cacheType) ? CacheTypeEnum.ONLINE_CACHE : CacheTypeEnum.ONLINE_NO_CACHE;
            builder.setCacheType(cacheTypeEnum);
        } else {
            builder.setCacheType(CacheTypeEnum.ONLINE_CACHE);
        }
        // Only "1" gives LEFT and every other non-null value gives CENTER; null leaves the
        // builder's style alone.
        if (buparams.funcEntryStyle != null) {
            //FuncEntryStyleEnum CENTER 居中 LEFT 离左侧
            FuncEntryStyleEnum styleEnum = "1".equals(buparams.funcEntryStyle) ? FuncEntryStyleEnum.LEFT : FuncEntryStyleEnum.CENTER;
            builder.setFuncEntryStyle(styleEnum);
        }

        if (buparams.noUnifiedMute != null) {
            builder.setNoUnifiedMute(buparams.noUnifiedMute);
        }

        if (buparams.isMute != null) {
            builder.setIsMute(buparams.isMute);
        }

        if (buparams.videoLengthUBTExtra != null) {
            builder.setVideoLengthUBTExtra(buparams.videoLengthUBTExtra);
        }

        // An empty map is skipped like a null one. Entries are copied into a new Map<String,
        // Object>, the type passed to setLogExtra, so the caller's map itself is not handed over.
        if(buparams.logExtra != null && buparams.logExtra.size() > 0) {
            Map<String, Object> temp = new HashMap<>();
            for(String key : buparams.logExtra.keySet()) {
                temp.put(key, buparams.logExtra.get(key));
            }
            builder.setLogExtra(temp);
        }

        if (null != buparams.autoHiddenTimeInterval) {
            builder.setAutoHiddenTimeInterval(buparams.autoHiddenTimeInterval);
        }

        if (buparams.seekTime != null){
            // Converts seconds to milliseconds, and the long cast truncates: 2.5 becomes 2500 and
            // 1.2345 becomes 1234.
            builder.setSeekTime((long)(buparams.seekTime * 1000));
        }

        // Only the value 1 is acted on; any other number leaves the builder's screen-on setting
        // untouched.
        if (buparams.keepScreenOnType != null && buparams.keepScreenOnType == 1) {
            builder.setKeepScreenOnType(KeepScreenOnType.KEEP_SCREEN_ON_ALWAYS);
        }

        // Created only when ipInfo or downloadUrl is present, and shared by both; with neither
        // present, null is passed to setVideoBusinessInfo.
        VideoBusinessInfo videoBusinessInfo = null;
        if (buparams.ipInfo != null) {
            videoBusinessInfo = new VideoBusinessInfo();
            videoBusinessInfo.ipInfo = buparams.ipInfo;
        }
        if (buparams.downloadUrl != null) {
            if (null == videoBusinessInfo) {
                videoBusinessInfo = new VideoBusinessInfo();
            }
            videoBusinessInfo.downloadUrl = buparams.downloadUrl;
        }
        builder.setVideoBusinessInfo(videoBusinessInfo);

        if (buparams.isShowRateBtn != null) {
            builder.setShowRateBtn(buparams.isShowRateBtn);
        }

        if (buparams.isLongTapRate != null) {
            builder.setLongTapRate(buparams.isLongTapRate);
        }

        if (buparams.rateList != null) {
            builder.setRateList(buparams.rateList);
        }

        // Both primitives are set unconditionally, so an unset titleNumberLinesMax passes 0 and an
        // unset isOpenEntrySchemaUrl passes false.
        builder.setTitleNumberLinesMax(buparams.titleNumberLinesMax);
        builder.setOpenEntrySchemaUrl(buparams.isOpenEntrySchemaUrl);
        return builder;
    }
}
