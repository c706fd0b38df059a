/*
 * Holds the configuration for one video player: URL, cover, control styles, mute, looping, logging
 * maps and business data. Callers chain Builder setters, each of which stores one value and
 * returns the same Builder, then call build(). build() hands the Builder itself to the model
 * without copying it, and every model getter reads straight through mBuilder at call time. So a
 * setter called after build() still changes what an already built model reports. Both classes are
 * Serializable, but the custom view field is transient and is dropped when the object is
 * serialized.
 */
package ctrip.base.ui.videoplayer.player;

import ctrip.base.ui.videoplayer.player.model.VideoBusinessInfo;
import ctrip.base.ui.videoplayer.player.model.VideoMetadata;

import java.io.Serializable;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view over a Builder. It keeps no state of its own besides the Builder reference, so
 * two models built from one Builder always report identical values.
 */
public class CTVideoPlayerModel implements Serializable {
    /**
     * Public and reassignable, and it is the only state the model has; replacing it changes the
     * result of every getter at once.
     */
    public Builder mBuilder;

    /**
     * Builder defaults mFuncEntryStyle to CENTER; the getter that reads it is
     * getFuncEntryStyleEnum.
     */
    public enum FuncEntryStyleEnum {
        LEFT,//左
        CENTER//中
    }

    /**
     * Holds one constant. coverImageMode has no default, so getCoverImageMode returns null unless
     * setCoverImageMode was called.
     */
    public enum CoverImageModeEnum {
        SHOW_WHEN_COMPLETED_EMED_ONLY
    }

    /**
     * Builder defaults mPlayerControlStyle to NOMAL_STYLE, so getPlayerControlStyle never returns
     * null unless null is passed to the setter explicitly.
     */
    public enum PlayerControlStyleEnum {
        NOMAL_STYLE, //默认的样式
        NO_VIDEO_TIEM_STYLE,
        CONTROL_STYLE_SIMPLE,
        CONTROL_STYLE_BARE,
        ONLY_BASE_VIDEO // 只有BaseVideo
    }

    /**
     * mPlayerControlStyleInEmbed starts as null rather than this constant, so callers must treat
     * null as "no embedded style chosen".
     */
    public enum PlayerControlStyleInEmbedEnum {
        ONLY_PROGRESS_STYLE // 只有播放进度条
    }

    /**
     * Builder defaults mWindowChangeMode to TO_IMMERSION_HORIZONTAL rather than TO_HORIZONTAL.
     */
    public enum WindowChangeModeEnum {
        TO_HORIZONTAL, //横屏
        TO_IMMERSION_HORIZONTAL //沉浸式横屏
    }

    /**
     * mDescribeStyle has no default, so it stays null until setDescribeStyle is called.
     */
    public enum DescribeStyleEnum {
        NOMAL, //普通样式
        EXPANDABLE //可展开
    }

    /**
     * Builder defaults mCacheType to ONLINE_CACHE; the matching getter is getCacheTypeEnum.
     */
    public enum CacheTypeEnum {
        ONLINE_NO_CACHE,
        ONLINE_CACHE
    }

    /**
     * mKeepScreenOnType has no default, so an untouched Builder yields null, not
     * KEEP_SCREEN_ON_DEFAULT.
     */
    public enum KeepScreenOnType {
        KEEP_SCREEN_ON_DEFAULT,
        KEEP_SCREEN_ON_ALWAYS
    }

    /**
     * Builder defaults scalingModeInEmbed to ASPECT_FIT; the setter is named
     * setScalingModeInEmbedEnum.
     */
    public enum ScalingModeInEmbedEnum {
        ASPECT_FIT,
        ASPECT_FILL,
        ASPECT_DYNAMIC_FILL
    }

    /**
     * Mutable holder of every setting. Fields without an initializer take Java defaults: false for
     * booleans, 0 for int and long, null for objects.
     */
    public static class Builder implements Serializable {
        //全屏切换模式，默认沉浸式横屏
        private WindowChangeModeEnum mWindowChangeMode = WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL;
        //控制层的样式 默认
        private PlayerControlStyleEnum mPlayerControlStyle = PlayerControlStyleEnum.NOMAL_STYLE;
        //嵌入式下控制层的样式 默认
        private PlayerControlStyleInEmbedEnum mPlayerControlStyleInEmbed = null;
        //是否监听系统音量变化
        private boolean mIsOpenSystemVolumeListener = false;
        //是否隐藏loading
        private Boolean mIsHideLoading = null;
        //控制层自动隐藏的时间间隔
        private Double mAutoHiddenTimeInterval;
        //业务线类型
        private String mBiztype;
        //视频播放缓存类型
        private CacheTypeEnum mCacheType = CacheTypeEnum.ONLINE_CACHE;
        //封面地址
        private String mCoverImageUrl;
        //事件监听
        private CTVideoPlayerEvent mCtVideoPlayerEvent;
        //是否自定义管理audioSession
        private boolean mCustomAudioSession;
        //屏幕常亮类型
        private KeepScreenOnType mKeepScreenOnType;
        //埋点额外参数
        private Map<String, Object> mLogExtra;
        //是否不循环播放
        private boolean mIsNotLooping;
        //是否自己控制静音
        private boolean mIsCustomMute;
        //视频链接
        private String mVideoUrl;
        //视频埋点参数
        private Map<String, String> videoUBTWithOption;
        //视频时长埋点额外参数
        private Map<String, String> videoLengthUBTExtra;
        //是否展示倍率按钮 默认不展示
        private boolean mIsShowRateBtn;
        //是否支持长按倍速
        private boolean mIsLongTapRate;
        //自定义的倍率
        private List<String> mRateList;
        //起始播放时间
        private long mSeekTime;
        //标题icon
        private String mTitleIconUrl;
        //标题最大行数
        private int titleNumberLinesMax;
        //首次进入时是否展示操作菜单
        private boolean mIsShowOperationMenuFirstIn;
        //是否打开入口schema
        private boolean mIsOpenEntrySchemaUrl;
        //跳转的链接的schema
        private String mEntrySchemaUrl;
        // 背景颜色
        private String bgColorString;
        //业务线过来的私有数据
        private VideoBusinessInfo mVideoBusinessInfo;
        //是否支持旋转进入全屏
        private boolean mIsSupportRotateFullScreenEmbed;
        //播放器ID
        private String mVideoPlayerInstanceId;
        //视频级别类型
        private int mVideoLevelType;
        //描述文字的风格
        private DescribeStyleEnum mDescribeStyle;
        private String mDescribeText;
        //封面图展示模式
        private CoverImageModeEnum coverImageMode;
        //功能入口文案
        private String mFunctionEntryText;
        //功能入口的样式 默认居中
        private FuncEntryStyleEnum mFuncEntryStyle = FuncEntryStyleEnum.CENTER;
        //视频元数据
        private VideoMetadata mVideoMetadata;
        //是否直播
        private boolean isLive;
        // 是否静音
        private boolean isMute;
        //全屏时是否偏移状态栏
        private boolean isOffsetStatusBarInFullScreen;
        /**
         * Transient, so after the Builder is serialized and read back this field is null and
         * getVideoPlayerCustomView returns null.
         */
        private transient CTVideoPlayerCustomBaseView mVideoPlayerCustomView;
        //嵌入模式下的缩放模式
        private ScalingModeInEmbedEnum scalingModeInEmbed = ScalingModeInEmbedEnum.ASPECT_FIT;

        /**
         * Takes a boxed Boolean, so three states are kept: null (never set, the default), true and
         * false.
         */
        public Builder setHideLoading(Boolean isHideLoading) {
            mIsHideLoading = isHideLoading;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            mCoverImageUrl = coverImageUrl;
            return this;
        }

        /**
         * Boxed Double, so null means no interval was given; the value is stored as passed.
         */
        public Builder setAutoHiddenTimeInterval(Double autoHiddenTimeInterval) {
            mAutoHiddenTimeInterval = autoHiddenTimeInterval;
            return this;
        }

        public Builder setBizType(String biztype) {
            mBiztype = biztype;
            return this;
        }

        /**
         * Overwrites the ONLINE_CACHE default; passing null leaves getCacheTypeEnum returning
         * null.
         */
        public Builder setCacheType(CacheTypeEnum cacheType) {
            mCacheType = cacheType;
            return this;
        }

        public Builder setCtVideoPlayerEvent(CTVideoPlayerEvent ctVideoPlayerEvent) {
            mCtVideoPlayerEvent = ctVideoPlayerEvent;
            return this;
        }

        public Builder setIsCustomMute(boolean isCustomMute) {
            mIsCustomMute = isCustomMute;
            return this;
        }

        public Builder setKeepScreenOnType(KeepScreenOnType keepScreenOnType) {
            mKeepScreenOnType = keepScreenOnType;
            return this;
        }

        public Builder setIsNotLooping(boolean isNotLooping) {
            mIsNotLooping = isNotLooping;
            return this;
        }

        public Builder setPlayerControlStyle(PlayerControlStyleEnum playerControlStyle) {
            mPlayerControlStyle = playerControlStyle;
            return this;
        }

        public Builder setPlayerControlStyleInEmbed(PlayerControlStyleInEmbedEnum playerControlStyleInEmbed) {
            mPlayerControlStyleInEmbed = playerControlStyleInEmbed;
            return this;
        }

        public Builder setCustomAudioSession(boolean customAudioSession) {
            mCustomAudioSession = customAudioSession;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
            return this;
        }

        /**
         * Stores the caller's map reference itself, unlike setLogExtra, so later changes the
         * caller makes to the map show up through getVideoUBTWithOption.
         */
        public Builder setVideoUBTWithOption(Map<String, String> videoUBTWithOption) {
            this.videoUBTWithOption = videoUBTWithOption;
            return this;
        }

        /**
         * Also stores the reference without copying, so the caller's later edits are visible
         * through getVideoLengthUBTExtra.
         */
        public Builder setVideoLengthUBTExtra(Map<String, String> videoLengthUBTExtra) {
            this.videoLengthUBTExtra = videoLengthUBTExtra;
            return this;
        }

        public Builder setShowRateBtn(boolean isShowRateBtn) {
            mIsShowRateBtn = isShowRateBtn;
            return this;
        }

        /**
         * The list is kept by reference; null or an empty list is stored as given.
         */
        public Builder setRateList(List<String> rateList) {
            mRateList = rateList;
            return this;
        }

        public Builder setLongTapRate(boolean isLongTapRate) {
            mIsLongTapRate = isLongTapRate;
            return this;
        }

        /**
         * Stored as given with no range check; the default is 0.
         */
        public Builder setSeekTime(long seekTime) {
            mSeekTime = seekTime;
            return this;
        }

        public Builder setTitleIconUrl(String titleIconUrl) {
            mTitleIconUrl = titleIconUrl;
            return this;
        }

        /**
         * Still stored and still returned by isOpenEntrySchemaUrl despite the deprecation.
         */
        @Deprecated
        public Builder setOpenEntrySchemaUrl(boolean isOpenEntrySchemaUrl) {
            mIsOpenEntrySchemaUrl = isOpenEntrySchemaUrl;
            return this;
        }

        /**
         * Still stored and still returned by getEntrySchemaUrl despite the deprecation.
         */
        @Deprecated
        public Builder setEntrySchemaUrl(String entrySchemaUrl) {
            mEntrySchemaUrl = entrySchemaUrl;
            return this;
        }

        /**
         * A null argument clears the field to null. A non-null one is copied once here, so keys
         * added to the caller's map afterwards are not seen, while getLogExtra hands out this
         * internal copy.
         */
        public Builder setLogExtra(Map<String, ?> logExtra) {
            // Copied, so callers may pass a map of any value type (CRN passes Map<String, String>).
            this.mLogExtra = logExtra == null ? null : new HashMap<String, Object>(logExtra);
            return this;
        }

        public Builder setVideoBusinessInfo(VideoBusinessInfo videoBusinessInfo) {
            this.mVideoBusinessInfo = videoBusinessInfo;
            return this;
        }

        public Builder setIsSupportRotateFullScreenEmbed(boolean isSupportRotateFullScreenEmbed) {
            this.mIsSupportRotateFullScreenEmbed = isSupportRotateFullScreenEmbed;
            return this;
        }

        public Builder setVideoPlayerInstanceId(String videoPlayerInstanceId) {
            this.mVideoPlayerInstanceId = videoPlayerInstanceId;
            return this;
        }

        public Builder setVideoLevelType(int videoLevelType) {
            this.mVideoLevelType = videoLevelType;
            return this;
        }

        public Builder setDescribeStyle(DescribeStyleEnum describeStyle) {
            mDescribeStyle = describeStyle;
            return this;
        }

        public Builder setDescribeText(String describeText) {
            mDescribeText = describeText;
            return this;
        }

        public Builder setCoverImageMode(CoverImageModeEnum coverImageMode) {
            this.coverImageMode = coverImageMode;
            return this;
        }

        public Builder setFunctionEntryText(String functionEntryText) {
            mFunctionEntryText = functionEntryText;
            return this;
        }

        public Builder setFuncEntryStyle(FuncEntryStyleEnum funcEntryStyle) {
            mFuncEntryStyle = funcEntryStyle;
            return this;
        }

        public Builder setIsOffsetStatusBarInFullScreen(boolean offsetStatusBarInFullScreen) {
            this.isOffsetStatusBarInFullScreen = offsetStatusBarInFullScreen;
            return this;
        }

        /**
         * Each call creates a new model, but every model wraps this same Builder. For example,
         * build(), then setVideoUrl("b"), then getVideoUrl() on the first model returns "b".
         */
        public CTVideoPlayerModel build() {
            return new CTVideoPlayerModel(this);
        }

        public Builder setBgColorString(String bgColorString) {
            this.bgColorString = bgColorString;
            return this;
        }

        /**
         * mTopOffsetY is declared near the end of Builder; field order has no effect here because
         * none of those late fields has an initializer.
         */
        public Builder setTopOffsetY(int topOffsetY) {
            this.mTopOffsetY = topOffsetY;
            return this;
        }

        public Builder setWindowChangeMode(WindowChangeModeEnum windowChangeMode) {
            this.mWindowChangeMode = windowChangeMode;
            return this;
        }

        public Builder setVideoMetadata(VideoMetadata meta) {
            this.mVideoMetadata = meta;
            return this;
        }

        public Builder setTitleNumberLinesMax(int titleNumberLinesMax) {
            this.titleNumberLinesMax = titleNumberLinesMax;
            return this;
        }

        public Builder setIsShowOperationMenuFirstIn(boolean isShowOperationMenuFirstIn) {
            this.mIsShowOperationMenuFirstIn = isShowOperationMenuFirstIn;
            return this;
        }

        /**
         * Overwrites the ASPECT_FIT default; null is stored as given.
         */
        public Builder setScalingModeInEmbedEnum(ScalingModeInEmbedEnum scalingModeInEmbed) {
            this.scalingModeInEmbed = scalingModeInEmbed;
            return this;
        }

        public Builder setHideMuteBtnInEmbed(boolean isHideMuteBtnInEmbed) {
            this.mIsHideMuteBtnInEmbed = isHideMuteBtnInEmbed;
            return this;
        }

        public Builder setNoUnifiedMute(boolean noUnifiedMute) {
            this.mNoUnifiedMute = noUnifiedMute;
            return this;
        }

        public Builder setIsFullScreenEmbed(boolean isFullScreenEmbed) {
            this.mIsFullScreenEmbed = isFullScreenEmbed;
            return this;
        }

        /**
         * Kept only in memory because the target field is transient.
         */
        public Builder setVideoPlayerCustomView(CTVideoPlayerCustomBaseView videoPlayerCustomView) {
            this.mVideoPlayerCustomView = videoPlayerCustomView;
            return this;
        }

        public Builder setIsLive(boolean live) {
            this.isLive = live;
            return this;
        }

        /**
         * Separate from mIsCustomMute and mNoUnifiedMute; each has its own setter and getter.
         */
        public Builder setIsMute(boolean mute) {
            this.isMute = mute;
            return this;
        }

        public Builder setIsShowWifiTipsEveryTime(boolean isShow) {
            this.mIsShowWifiTipsEveryTime = isShow;
            return this;
        }

        public Builder setIsHideSwitchScreenBtn(boolean isHideSwitchScreenBtn) {
            this.mIsHideSwitchScreenBtn = isHideSwitchScreenBtn;
            return this;
        }

        /**
         * Sets mIsAutoLoopRetries, which isAutoLoopRetries returns.
         */
        public Builder setAutoLoopRetries(boolean isAutoLoopRetries) {
            this.mIsAutoLoopRetries = isAutoLoopRetries;
            return this;
        }

        public Builder setOpenSystemVolumeListener(boolean isOpenSystemVolumeListener) {
            this.mIsOpenSystemVolumeListener = isOpenSystemVolumeListener;
            return this;
        }


        /**
         * These fields come after the setters that write them, which Java allows. All of them
         * default to 0 or false until their setters run.
         */
        private int mTopOffsetY;
        //嵌入模式下是否隐藏静音按钮
        private boolean mIsHideMuteBtnInEmbed;
        //是否全屏嵌入
        private boolean mIsFullScreenEmbed;
        //是否不使用统一的静音状态
        private boolean mNoUnifiedMute;
        //是否隐藏全屏切换按钮
        private boolean mIsHideSwitchScreenBtn;
        //是否自动循环重试
        private boolean mIsAutoLoopRetries;
        //是否每次都展示wifi提示
        private boolean mIsShowWifiTipsEveryTime;
    }


    /**
     * Private, so Builder.build() is the only way to get a model, and mBuilder is non-null right
     * after construction.
     */
    private CTVideoPlayerModel(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * From here on every getter reads the Builder field at call time, with no caching.
     */
    public boolean isShowWifiTipsEveryTime() {
        return mBuilder.mIsShowWifiTipsEveryTime;
    }

    public VideoBusinessInfo getVideoBusinessInfo() {
        return mBuilder.mVideoBusinessInfo;
    }

    public CTVideoPlayerEvent getCtVideoPlayerEvent() {
        return mBuilder.mCtVideoPlayerEvent;
    }

    public boolean isShowRateBtn() {
        return mBuilder.mIsShowRateBtn;
    }

    public ScalingModeInEmbedEnum getScalingModeInEmbed() {
        return mBuilder.scalingModeInEmbed;
    }

    public String getVideoUrl() {
        return mBuilder.mVideoUrl;
    }

    public WindowChangeModeEnum getWindowChangeMode() {
        return mBuilder.mWindowChangeMode;
    }

    public PlayerControlStyleEnum getPlayerControlStyle() {
        return mBuilder.mPlayerControlStyle;
    }

    public PlayerControlStyleInEmbedEnum getPlayerControlStyleInEmbed() {
        return mBuilder.mPlayerControlStyleInEmbed;
    }

    public boolean isFullScreenEmbed() {
        return mBuilder.mIsFullScreenEmbed;
    }

    public boolean isHideMuteBtnInEmbed() {
        return mBuilder.mIsHideMuteBtnInEmbed;
    }

    public boolean isOpenSystemVolumeListener() {
        return mBuilder.mIsOpenSystemVolumeListener;
    }

    public boolean isLongTapRate() {
        return mBuilder.mIsLongTapRate;
    }

    public boolean isSupportRotateFullScreenEmbed() {
        return mBuilder.mIsSupportRotateFullScreenEmbed;
    }

    /**
     * Returns the boxed value, which may be null; a caller that unboxes it directly, for example
     * in an if test, gets a NullPointerException when the setter was never called.
     */
    public Boolean isHideLoading() {
        return mBuilder.mIsHideLoading;
    }

    public String getVideoPlayerInstanceId() {
        return mBuilder.mVideoPlayerInstanceId;
    }

    public int getVideoLevelType() {
        return mBuilder.mVideoLevelType;
    }

    public DescribeStyleEnum getDescribeStyle() {
        return mBuilder.mDescribeStyle;
    }

    public String getDescribeText() {
        return mBuilder.mDescribeText;
    }

    public CoverImageModeEnum getCoverImageMode() {
        return mBuilder.coverImageMode;
    }

    /**
     * Null unless setKeepScreenOnType was called, because the field has no default.
     */
    public KeepScreenOnType getKeepScreenOnType() {
        return mBuilder.mKeepScreenOnType;
    }

    public boolean isCustomMute() {
        return mBuilder.mIsCustomMute;
    }

    /**
     * Null if never set or if this model's Builder was deserialized, since the field is transient.
     */
    public CTVideoPlayerCustomBaseView getVideoPlayerCustomView() {
        return mBuilder.mVideoPlayerCustomView;
    }

    public boolean isNotLooping() {
        return mBuilder.mIsNotLooping;
    }

    public boolean isCustomAudioSession() {
        return mBuilder.mCustomAudioSession;
    }

    public String getBgColorString() {
        return mBuilder.bgColorString;
    }

    /**
     * Returns 0 when setTopOffsetY was never called.
     */
    public int getTopOffsetY() {
        return mBuilder.mTopOffsetY;
    }

    public String getTitleIconUrl() {
        return mBuilder.mTitleIconUrl;
    }

    /**
     * Returns 0 when setTitleNumberLinesMax was never called.
     */
    public int getTitleNumberLinesMax() {
        return mBuilder.titleNumberLinesMax;
    }

    public long getSeekTime() {
        return mBuilder.mSeekTime;
    }

    /**
     * May be null; callers need a null check before unboxing.
     */
    public Double getAutoHiddenTimeInterval() {
        return mBuilder.mAutoHiddenTimeInterval;
    }

    /**
     * Returns the list the caller passed in, not a copy.
     */
    public List<String> getRateList() {
        return mBuilder.mRateList;
    }

    /**
     * Returns the caller's original map reference, or null if never set.
     */
    public Map<String, String> getVideoUBTWithOption() {
        return mBuilder.videoUBTWithOption;
    }

    public Map<String, String> getVideoLengthUBTExtra() {
        return mBuilder.videoLengthUBTExtra;
    }


    public boolean isOpenEntrySchemaUrl() {
        return mBuilder.mIsOpenEntrySchemaUrl;
    }

    public String getEntrySchemaUrl() {
        return mBuilder.mEntrySchemaUrl;
    }

    /**
     * Returns ONLINE_CACHE unless setCacheType stored another value, including null.
     */
    public CacheTypeEnum getCacheTypeEnum() {
        return mBuilder.mCacheType;
    }

    public boolean isMute() {
        return mBuilder.isMute;
    }

    /**
     * Returns the value stored by setCoverImageUrl.
     */
    public String getCoverImageUr() {
        return mBuilder.mCoverImageUrl;
    }

    public boolean isHideSwitchScreenBtn() {
        return mBuilder.mIsHideSwitchScreenBtn;
    }

    public String getFunctionEntryText() {
        return mBuilder.mFunctionEntryText;
    }

    /**
     * Returns CENTER unless setFuncEntryStyle stored another value.
     */
    public FuncEntryStyleEnum getFuncEntryStyleEnum() {
        return mBuilder.mFuncEntryStyle;
    }

    public boolean isOffsetStatusBarInFullScreen() {
        return mBuilder.isOffsetStatusBarInFullScreen;
    }

    public boolean isAutoLoopRetries() {
        return mBuilder.mIsAutoLoopRetries;
    }

    public boolean isShowOperationMenuFirstIn() {
        return mBuilder.mIsShowOperationMenuFirstIn;
    }

    public VideoMetadata getVideoMetadata() {
        return mBuilder.mVideoMetadata;
    }

    /**
     * Returns the map copied in setLogExtra; every call returns the same instance, so edits made
     * through it are seen by later callers.
     */
    public Map<String, Object> getLogExtra() {
        return mBuilder.mLogExtra;
    }

    public boolean isNoUnifiedMute() {
        return mBuilder.mNoUnifiedMute;
    }

    /**
     * Returns the value from setIsLive; false by default.
     */
    public boolean getIsLive() {
        return mBuilder.isLive;
    }

    /**
     * Returns what setBizType stored, or null if it was never called.
     */
    public String getBiztype() {
        return mBuilder.mBiztype;
    }
}
