/*
 * Hosts one video in a FrameLayout: it builds the view tree, owns an AbstractPlayer, keeps a
 * playback state machine, switches window modes and sends log traces. setPlayerParams must run
 * first; it picks a controller view and copies the model into fields, and it is ignored while a
 * player exists. play() from idle checks the network and creates the player and texture view, and
 * the player is only opened once onSurfaceTextureAvailable fires. After that, mPlayerEventListener
 * and handleOnInfo move mCurrentState forward, while pause, restart, replay and the foreground and
 * background hooks drive it from outside. Window changes move mContainer between this view and the
 * activity content view, and release() undoes everything and returns to STATE_IDLE.
 */
package ctrip.base.ui.videoplayer.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ctrip.base.ui.videoplayer.externalapi.VideoPlayerExternalApiProvider;
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider;
import ctrip.base.ui.videoplayer.page.CTVideoPlayerActivity;
import ctrip.base.ui.videoplayer.player.core.AbstractPlayer;
import ctrip.base.ui.videoplayer.player.core.RealLoadVideoSourceModel;
import ctrip.base.ui.videoplayer.player.core.exo.ExoMediaPlayer;
import ctrip.base.ui.videoplayer.player.event.CTPreloadListener;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerMuteClickEvent;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerOrientationEventListener;
import ctrip.base.ui.videoplayer.player.event.CTVideoPlayerViewTouchEvent;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerCoverLoadListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerLoadingShowListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerMuteChangeListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerProgressChangedListener;
import ctrip.base.ui.videoplayer.player.event.OnVideoPlayerRenderedFirstFrameListener;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerErroRetryHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerFloatingWindowHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerLifecycleHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerPreRenderHelper;
import ctrip.base.ui.videoplayer.player.helper.CTVideoPlayerSystemVolumeListenerHelper;
import ctrip.base.ui.videoplayer.player.model.EnterFullScreenParams;
import ctrip.base.ui.videoplayer.player.model.FirstFrameInfo;
import ctrip.base.ui.videoplayer.player.model.PageNumInfo;
import ctrip.base.ui.videoplayer.player.model.TimeRecordModel;
import ctrip.base.ui.videoplayer.player.model.VideoMetadata;
import ctrip.base.ui.videoplayer.player.render.CTVideoPlayerTextureView;
import ctrip.base.ui.videoplayer.player.render.CTVideoPlayerTextureViewCoverView;
import ctrip.base.ui.videoplayer.player.shareInstance.CTVideoPlayerInstanceManager;
import ctrip.base.ui.videoplayer.player.shareInstance.VideoPlayerAttributeModel;
import ctrip.base.ui.videoplayer.player.shareInstance.VideoPlayerStatusDataModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerLogUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerMCDConfig;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadConfig;
import ctrip.base.ui.videoplayer.preload.download.CTVideoCacheDownloadManager;
import ctrip.base.ui.videoplayer.util.CTVideoPlayerTargetSDKAdapterUtil;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryHeadUserInfoView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryPraiseView;
import ctrip.base.ui.videoplayer.widget.gallery.GalleryUserInformation;
import ctrip.business.crnviews.videoplayer.CRNCTVideoPlayerView;
import ctrip.business.crnviews.videoplayer.CRNVideoPlayerManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewIds;
import unnamed.DrawableResources;

/**
 * 控制播放器总流程类
 */
public class CTVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,ICTVideoPlayer{

    static final int NETWORK_STATE_NOTE_NETWORK = -12;
    static final int NETWORK_STATE_NOTE_WIFI = -13;

    /**
     * 播放状态
     */
    static final int STATE_ERROR = -1;
    /**
     * These codes are what mCurrentState holds; playerStateChangedCallback turns each into the
     * string code sent to listeners and logs, so STATE_PLAYING becomes "1" and
     * STATE_BUFFERING_PLAYING becomes "3".
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_COMPLETED = 7;

    /**
     * mCurrentWindowMode holds one of these. The enter and exit window methods switch between
     * them, and onPlayWindowModeChanged passes the matching controller mode number (1, 2 or 3).
     */
    public static final int WINDOW_MODE_EMBED = 20;
    public static final int WINDOW_MODE_IMMERSION = 21;//沉浸式模式
    public static final int WINDOW_MODE_LANDSCAPE = 22;//竖屏转横屏

    private Context mContext;

    /**
     * Root view of everything visual. It moves between this view and the activity content view on
     * window changes, carries the id that isContaineView searches for, and keep-screen-on is set
     * on it.
     */
    private FrameLayout mContainer;
    /**
     * Inserted at index 0 of mContainer so the default background image and any custom background
     * draw below the video layers.
     */
    private FrameLayout mBgContainer;
    protected OnVideoPlayerProgressChangedListener playerProgressChangedListener;
    private CTVideoPlayerViewController mController;
    /**
     * Holds the texture view at index 0, the error cover at index 1 and the controller on top;
     * showContainer toggles this instead of mContainer when a custom background exists.
     */
    private FrameLayout mContainerChild;
    private CTVideoPlayerTextureView mTextureView;//core  视图类
    /**
     * Created only when config asks for it. onError gives it a snapshot of the last rendered
     * frame, and the first-frame event clears it.
     */
    private CTVideoPlayerTextureViewCoverView mTextureViewErrorCoverView;
    /**
     * Added to this view after mContainer, so it sits above the video. It starts GONE, loads the
     * cover image and follows the same vertical offset as the video.
     */
    private ImageView animalImageView;
    private final String TAG = CTVideoPlayer.class.getName();
    private int mCurrentState = STATE_IDLE;
    private int mCurrentWindowMode = WINDOW_MODE_EMBED;
    /**
     * Null means no player yet. isPlayerUseable requires both this and mTextureView, and
     * releasePlayer sets it back to null.
     */
    private AbstractPlayer mMediaPlayer;
    /**
     * The texture is kept across texture view re-creation so onSurfaceTextureAvailable can rebind
     * it. It is released only in releasePlayer.
     */
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private boolean mCurrentPlayerIsMute = false;
    /**
     * Pixel offset worked out from the metadata top-offset percentage. It is reapplied in embed
     * and immersion modes and replaced by 0 in landscape.
     */
    private float videoTranslationY = 0.0f;
    /**
     * Config switch that decides when a seek may reach the player: true means right after
     * prepareAsync (hasCallPrepare), false means only after the first frame
     * (hasRenderedFirstFrame).
     */
    private boolean  canSeekWhenPrepare;
    private OnVideoPlayerCoverLoadListener mCoverLoadListener;
    private boolean hasCallbackVideoSize;     // 是否已经回调onVideoSizeChanged
    private ImageView mBgImageView;
    private String mVideoUrl;
    private boolean isLive = false;
    /**
     * Set by the first-frame info event and cleared on each open and release; it gates seeks,
     * buffer timing and the error snapshot.
     */
    boolean hasRenderedFirstFrame;
    private OnVideoPlayerRenderedFirstFrameListener mOnVideoPlayerRenderedFirstFrameListener;
    private OnVideoPlayerLoadingShowListener mPlayerLoadingShowListener;
    private String mBiztype;
    private boolean mIsShowWifiTipsEveryTime;
    private TimeRecordModel mTimeRecordModel;
    /**
     * Set when a seek reaches the player, so the next buffering-end event does not log a buffer
     * metric for a seek stall. It is reset at every buffering end.
     */
    boolean isFromSeek = false;
    private long startBufferTimestamp;
    private CTVideoPlayerEvent mCtVideoPlayerEvent;
    private boolean isSupportGSensor = true;

    private CTVideoPlayerViewTouchEvent viewTouchEvent;
    private CTVideoPlayerNetworkManger mNetworkManger;
    private CTVideoPlayerSystemVolumeListenerHelper mSystemVolumeListenerHelper;
    /**
     * Inverse of looping. It is logged both as autoplay "N" and as isLooping false, and decides
     * whether completion moves to STATE_COMPLETED.
     */
    private boolean mIsNotLooping;
    private CTVideoPlayerModel.CacheTypeEnum mCacheTypeEnum;
    private CTVideoPlayerModel.WindowChangeModeEnum mWindowChangeMode;
    private boolean mIsFullScreenEmbed;
    private boolean isSupportRotateFullScreenEmbed;
    private CTVideoPlayerSensorEvent ctVideoPlayerSensorEvent;
    private boolean noUnifiedMute;
    private boolean isCustomMute;
    boolean isDeviceSupportLandscape = true;
    /**
     * Limits the mobile-network tip from isNetworkUsable to once per player instance.
     */
    private boolean hasShowWifiTipsThisInstance;
    private String mCoverImageUrl;
    private Map<String,Object> mLogExtra;
    private Map<String, String> mVideoLengthUBTExtra;
    private Map<String, String> mVideoUBTWithOption;
    private CTVideoPlayerModel.ScalingModeInEmbedEnum mScalingModeInEmbed;
    private boolean hasPrepared;
    /**
     * Pending seek target in milliseconds, where 0 means none. skipToPositionWhenReady applies and
     * clears it once the player can seek.
     */
    private long skipToPosition;
    /**
     * Null until a caller sets it; setPlayerParams turns null into false when the player is
     * full-screen embed, which picks controller mode 2 over 3.
     */
    private Boolean initOrientationLandscape = null;
    private Integer markLastStateWhenSurfaceDestroyed = null;
    private Boolean markLastPauseStateWhenSurfaceDestroyed = null;
    /**
     * What setDataSource reported as the real source. initParams clears it, and it feeds the log
     * map and the local-path check in preload.
     */
    private RealLoadVideoSourceModel realLoadVideoSourceModel;
    private CTPreloadListener ctPreloadListener;
    private boolean hasCallPrepare;
    /**
     * Once true, onTimerProgressChange stops asking the preload listener; only openMediaPlayer and
     * releasePlayer clear it.
     */
    private boolean hasPreload;//是否已经执行过预加载
    private float mCurrentSpeed = 1.0f;
    private CTVideoPlayerModel.PlayerControlStyleEnum playerControlStyle;
    /**
     * Last non-zero position seen at an error restart, reused when the player reports 0 after a
     * reset.
     */
    private long lastErroPosition;
    /**
     * Player state captured when the page goes to the background. switchToForeground resumes only
     * if it was active, and null means nothing is pending.
     */
    private Integer markLastStateWhenBackstage = null;
    private VideoMetadata mVideoMetadata;
    private boolean mIsIgnoreListenInBackgroundAction;
    private boolean mCurrentSurfaceTextureAvailable;
    private CTVideoPlayerModel.KeepScreenOnType mKeepScreenOnType;
    private boolean mIsFocusPlayer = true;
    /**
     * Highest position seen by getCurrentPosition. It is the play_duration for length logs when no
     * start time was recorded, and is reset on open, completion and release.
     */
    private long maxPlayDuration = 0;
    /**
     * Start of the current logged segment in milliseconds. -1 means unset, and it is put back to
     * -1 after each length log.
     */
    private long videoStartTime = -1;//视频重放之后播放的起点
    private int mVideoLevelType;
    private boolean mShouldEdgeToEdgeAdapt;//SDK&targetSdk 35+ 适配
    private boolean mIsAutoLoopRetries;//报错后是否自动重试
    private CTVideoPlayerErroRetryHelper mPlayerErroRetryHelper;
    private String mVideoPlayerInstanceId;
    private CTVideoPlayerFloatingWindowHelper floatingWindowHelper;
    private boolean mIsOpenSystemVolumeListener;//是否开始监听系统音量被设置为0的情况
    private CTVideoPlayerLifecycleHelper mLifecycleHelper;
    private boolean mCustomAudioSession;//是否启用业务方自定义的AudioSession(AF / AudioFocus)
    /**
     * Non-null only while a shared player instance looked up by mVideoPlayerInstanceId is reused.
     */
    private VideoPlayerAttributeModel playerAttributeModel = null;
    private CTVideoPlayerPreRenderHelper mCTVideoPlayerPreRenderHelper;
    public boolean isDownloadSuccess = false;
    /**
     * Intended-paused flag. pause sets it; play, restart and replay clear it; the first-frame and
     * buffering-end events read it to hold the player paused even while it is still loading.
     */
    private boolean forcePause;
    /**
     * Lets the first speed change on a CTVideoPlayerView record a start time of 0, so the first
     * segment is logged from the beginning.
     */
    private boolean isFirstChangeSpeed = true;
    private CTVideoPlayerMuteClickEvent muteClickEvent;
    private View customBgView = null;

    public ImageView getAnimalImageView() {
        return animalImageView;
    }

    /**
     * Extra keys are added after the base map, so an extra entry with the same name replaces the
     * base value.
     */
    public void callVideoPlayerLog(Map<String,Object> extra){
        Map<String,Object> logMap = getLogBaseMap();
        if(extra != null){
            logMap.putAll(extra);
        }
        VideoPlayerLogApiProvider.logTrace("o_platform_video_call", logMap);
    }

    @Override
    public Map<String, Object> getLogBaseMap() {
        Map<String,Object> logMap = new HashMap<>();
        logMap.put("mode",getLogMode());

        if(mLogExtra != null){
            logMap.putAll(mLogExtra);
        }

        logMap.put("url",mVideoUrl);
        logMap.put("coverImageUrl",mCoverImageUrl);
        if(realLoadVideoSourceModel!= null) {
            logMap.put("realLoadLoadUrl", realLoadVideoSourceModel.relLoadUrl);
            logMap.put("isLocalPath", realLoadVideoSourceModel.isLocalPath);
        }
        logMap.put("biztype",mBiztype);

        logMap.put("video_state", mCurrentState);
        // Only landscape counts as "landscape"; immersion and embed both log "vertical".
        logMap.put("screen",mCurrentWindowMode == WINDOW_MODE_LANDSCAPE ? "landscape":"vertical");
        logMap.put("autoplay",mIsNotLooping ? "N":"Y");
        logMap.put("isLooping",!mIsNotLooping);
        logMap.put("isFocusPlayer",isFocusPlayer());
        logMap.put("isOversea", VideoPlayerExternalApiProvider.isNetworkOversea());
        // Worked out once and logged under two keys.
        int videoLevelCal = CTVideoPlayerUtil.getVideoLevelType(mVideoLevelType, mVideoUrl);
        logMap.put("videoLevelType", videoLevelCal);
        logMap.put("videoEncodeLevel", videoLevelCal);
        logMap.put("network", CTVideoPlayerNetworkManger.getNetWorkTypeForLTLog());
        logMap.put("videoSuffixType", CTVideoPlayerUtil.getVideoSuffixTypeFromUrl(mVideoUrl));
        logMap.put("CTVideoPlayerInstanceId", String.valueOf(this.hashCode()));

        logMap.put("isAttachedToWindow",this.isAttachedToWindow());
        return logMap;
    }

    /**
     * @return "fullpage","embed","fullview"
     */
    public String getLogMode() {
        Activity contextActivity = CTVideoPlayerUtil.scanForActivity(mContext);
        if (contextActivity != null && contextActivity instanceof CTVideoPlayerActivity) {
            return "fullpage";
        } else if (mCurrentWindowMode == WINDOW_MODE_EMBED && !mIsFullScreenEmbed) {
            return "embed";
        } else{
            return "fullview";
        }
    }

    public CTVideoPlayer(Context context) {
        this(context, null);

    }

    public CTVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Config is loaded before canSeekWhenPrepare is read. The tree is built as this > mContainer >
     * (mBgContainer at 0, mContainerChild), with animalImageView added last directly to this. No
     * texture view exists until initMediaPlayer.
     */
    private void init(){
        // Edge-to-edge handling needs all three checks: the platform and target SDK level, hosting
        // as a CRN view, and the config switch.
        mShouldEdgeToEdgeAdapt = CTVideoPlayerTargetSDKAdapterUtil.isSDKAndTargetSdkVersionAbove35() && isCRNView() && CTVideoPlayerMCDConfig.needEdgeToEdgeAdapt();

        this.floatingWindowHelper = new CTVideoPlayerFloatingWindowHelper(this);
        mPlayerErroRetryHelper = new CTVideoPlayerErroRetryHelper(this);
        mCTVideoPlayerPreRenderHelper = new CTVideoPlayerPreRenderHelper(this);
        mLifecycleHelper = new CTVideoPlayerLifecycleHelper(this,CTVideoPlayerUtil.scanForActivity(mContext));
        CTVideoPlayerMCDConfig.initPlayerConfigModel();
        canSeekWhenPrepare = CTVideoPlayerMCDConfig.canSeekWhenPrepare();
        isDeviceSupportLandscape = CTVideoPlayerUtil.isSupportRequestedOrientation(CTVideoPlayerUtil.scanForActivity(mContext));
        mContainer = new FrameLayout(mContext);
        mContainer.setId(ViewIds.video_player_container_view_custid);
        FrameLayout.LayoutParams lpTrs1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.addView(mContainer, lpTrs1);
        // Window insets are adapted again only when the child's size really changes and adaptation
        // is on.
        mContainerChild = new FrameLayout(mContext){
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                if(mShouldEdgeToEdgeAdapt && (w != oldw || h != oldh) ){
                    CTVideoPlayerEdgeToEdgeAdapter.onContainerSizeChangedAdaptWindowInsets(CTVideoPlayer.this,mContainerChild);
                }
            }
        };
        if(mShouldEdgeToEdgeAdapt){
            CTVideoPlayerEdgeToEdgeAdapter.setOnApplyWindowInsetsListener(this,mContainerChild);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContainer.addView(mContainerChild,layoutParams);

        mBgContainer = new FrameLayout(mContext);

        FrameLayout.LayoutParams bg_layoutp =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the background below mContainerChild, which was added first.
        mContainer.addView(mBgContainer,0, bg_layoutp);

        iniAddDefaultBg();//添加默认背景;

        animalImageView = new ImageView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animalImageView.setLayoutParams(lp);
        animalImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        animalImageView.setVisibility(View.GONE);
        addView(animalImageView);
    }//end init()

    /**
     * Passing null picks the default black background resource; the image is center-cropped to
     * fill the container.
     */
    private void iniAddDefaultBg(){
        mBgImageView = new ImageView(mContext);
        updatePlayerBgColor(null);
        mBgImageView.setId(ViewIds.video_player_container_bgview_custid);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBgContainer.addView(mBgImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * The custom view is added above the default image inside the background container. If addView
     * throws, for example because the view already has a parent, the error is only printed, but
     * customBgView is still recorded, which makes showContainer toggle mContainerChild only.
     */
    public void setCustomBgView(View customBg){
        try {
            customBg.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mBgContainer.addView(customBg);
        }catch (Exception e){
            e.printStackTrace();
        }
        customBgView = customBg;
    }

    /**
     * Returns false only when there is no controller; every other path returns true. Its real
     * effect is the one-time mobile-network tip: local files and network type 0 return at once,
     * and type 1 may show the toast. The toast is recorded per biztype only if the controller
     * actually showed it.
     */
    private boolean isNetworkUsable() {
        if (mController == null) {
            return false;
        }
        if(CTVideoPlayerUtil.isLocalFile(mVideoUrl)) {//本地文件直接播放
            return true;
        }
        int netWorkType = CTVideoPlayerNetworkManger.getNetWorkType();
        LogUtil.d(TAG, "isNetworkUsable NetWorkType "+netWorkType);
        if (netWorkType == 0) {
            return true;
        }

        if (netWorkType == 1) {
            if(hasShowWifiTipsThisInstance){//播放器播放的生命周期中已经显示过一次了，就不再显示弹窗了。
                return true;
            }
            if(CTVideoPlayerNetworkManger.needShowToast(mBiztype,mIsShowWifiTipsEveryTime)){
                hasShowWifiTipsThisInstance = true;
                boolean toast = netWorkChangeTo4gToast(true);
                if(toast){
                    CTVideoPlayerNetworkManger.setToastRecord(mBiztype);
                }
            }
        }
        return true;

    }

    /**
     * The player and texture view come first, then the network and system volume listeners, which
     * need mVideoUrl and the opt-in flag set by initParams.
     */
    private void initPlayer() {
        initMediaPlayer();
        registerNetWorkState();
        registerSystemVolumeListener();
    }

    /**
     * Does nothing if a player already exists. It first tries to reuse a shared instance and
     * creates an ExoMediaPlayer only if none was found. A non-default speed set earlier is applied
     * to the new player. The texture view is always rebuilt, and keepVideoState acts only on a
     * reused player.
     */
    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            initPlayerInstanceAttribute();
            if (mMediaPlayer == null) {
                mMediaPlayer = new ExoMediaPlayer(getContext(),this);
                if(mCurrentSpeed != 1.0f){
                    mMediaPlayer.setSpeed(mCurrentSpeed);
                }
            }
            initAddTextureView();
            keepVideoState();
        }
    }

    /**
     * Any old texture view is removed so only one sits at index 0, under the controller. The error
     * cover is created once at index 1. Known metadata sizes the views before onVideoSizeChanged
     * arrives, and the stored offset is reapplied here only when the metadata has a positive width
     * and height.
     */
    private void initAddTextureView() {
        if (mTextureView != null) {
            mContainerChild.removeView(mTextureView);
        }
        mTextureView = new CTVideoPlayerTextureView(mContext,this);
        FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainerChild.addView(mTextureView, 0, lpFix);

        if(CTVideoPlayerMCDConfig.needFixDisplayFrameWhenError(mBiztype) && mTextureViewErrorCoverView == null) {//需要处理黑屏问题，增加一层
            mTextureViewErrorCoverView = new CTVideoPlayerTextureViewCoverView(mContext,this);
            mContainerChild.addView(mTextureViewErrorCoverView, 1, lpFix);
            mTextureViewErrorCoverView.setBitmap(null);
        }
        LogUtil.d("m3u8Tag","play setSurfaceTextureListener time: "+ (System.currentTimeMillis() - CRNVideoPlayerManager.startTime)+"ms");
        mTextureView.setSurfaceTextureListener(this);
        if(mVideoMetadata != null && mVideoMetadata.getWidth() > 0 && mVideoMetadata.getHeight() > 0) {
            mTextureView.adaptVideoSize((int) mVideoMetadata.getWidth(), (int) mVideoMetadata.getHeight());
            if(mTextureViewErrorCoverView != null) {
                mTextureViewErrorCoverView.adaptVideoSize((int) mVideoMetadata.getWidth(), (int) mVideoMetadata.getHeight());
            }
            if(videoTranslationY != 0){
                mTextureView.setTranslationY(videoTranslationY);
                if(mTextureViewErrorCoverView != null) {
                    mTextureViewErrorCoverView.setTranslationY(videoTranslationY);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returns true only when no texture is held. While mSurfaceTexture is kept, returning false
     * stops TextureView from releasing it, so it can be reattached later and releasePlayer frees
     * it.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mCurrentSurfaceTextureAvailable = false;
        return mSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * There are three paths. A reused instance that is past playback state 1 gets a new Surface at
     * once. The first texture is stored and opens the media player. A later texture, seen when the
     * view is re-created while a texture is held, either gets a new Surface or is swapped back for
     * the held one, and playback then resumes or stays paused by forcePause.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mCurrentSurfaceTextureAvailable = true;
        if (!isPlayerUseable()) {
            return;
        }

        // 复用的播放器实例已经不是初始状态时，直接绑定新的surface
        if(playerAttributeModel != null && mMediaPlayer.getPlaybackState() != 1){
            mSurfaceTexture = surfaceTexture;
            mSurface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(mSurface);
        }else {
            // A null mSurfaceTexture means the player was never opened for this load, so this is
            // the only place that calls openMediaPlayer.
            if (mSurfaceTexture == null) {
                mSurfaceTexture = surfaceTexture;
                LogUtil.d("m3u8Tag", "play onSurfaceTextureAvailable time: " + (System.currentTimeMillis() - CRNVideoPlayerManager.startTime) + "ms");
                openMediaPlayer();
            } else {
                try {
                    // On such devices the new texture gets its own Surface; otherwise the old
                    // texture is handed back to the view and the player keeps its existing
                    // Surface.
                    if (CTVideoPlayerUtil.needHandleMobile()) {
                        mSurface = new Surface(surfaceTexture);
                        mMediaPlayer.setSurface(mSurface);
                        mTextureView.requestLayout();
                    } else {
                        mTextureView.setSurfaceTexture(mSurfaceTexture);
                    }
                    if (isForcePauseStatus()) {
                        pause();
                    } else {
                        play();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "onSurfaceTextureAvailable  Exception mVideoUrl = " + mVideoUrl + String.valueOf(e.getClass()) + e.getMessage(), e);
                }
            }
        }
        markLastStateWhenSurfaceDestroyed = null;
    }

    /**
     * Copies the model into fields. Mute follows a fixed order: the model's own value when
     * noUnifiedMute is set, forced mute for controller mode 1, and the global mute state
     * otherwise. Auto-retry removes the cap on retries (Integer.MAX_VALUE); without it at most 4
     * are allowed. A positive top-offset percentage is turned into a negative translation, so the
     * video shifts up.
     */
    private void initParams(CTVideoPlayerModel ctVideoPlayerModel,int initMode) {
        mVideoUrl = ctVideoPlayerModel.getVideoUrl();
        isLive = ctVideoPlayerModel.getIsLive();
        realLoadVideoSourceModel = null;
        mIsShowWifiTipsEveryTime = ctVideoPlayerModel.isShowWifiTipsEveryTime();
        mWindowChangeMode = ctVideoPlayerModel.getWindowChangeMode();
        mIsNotLooping = ctVideoPlayerModel.isNotLooping();
        mCacheTypeEnum = ctVideoPlayerModel.getCacheTypeEnum();
        mIsFullScreenEmbed = ctVideoPlayerModel.isFullScreenEmbed();
        isSupportRotateFullScreenEmbed = ctVideoPlayerModel.isSupportRotateFullScreenEmbed();
        mBiztype = ctVideoPlayerModel.getBiztype() == null ? "" : ctVideoPlayerModel.getBiztype() ;
        mCoverImageUrl = ctVideoPlayerModel.getCoverImageUr();
        mCtVideoPlayerEvent = ctVideoPlayerModel.getCtVideoPlayerEvent();
        mScalingModeInEmbed = ctVideoPlayerModel.getScalingModeInEmbed();
        mVideoLengthUBTExtra=ctVideoPlayerModel.getVideoLengthUBTExtra();
        mVideoUBTWithOption=ctVideoPlayerModel.getVideoUBTWithOption();
        mLogExtra = ctVideoPlayerModel.getLogExtra();
        skipToPosition = (int) ctVideoPlayerModel.getSeekTime();
        noUnifiedMute = ctVideoPlayerModel.isNoUnifiedMute();
        isCustomMute = ctVideoPlayerModel.isCustomMute();
        mVideoMetadata = ctVideoPlayerModel.getVideoMetadata();
        mIsAutoLoopRetries = ctVideoPlayerModel.isAutoLoopRetries();
        mVideoPlayerInstanceId = ctVideoPlayerModel.getVideoPlayerInstanceId();
        mIsOpenSystemVolumeListener = ctVideoPlayerModel.isOpenSystemVolumeListener();
        mKeepScreenOnType = ctVideoPlayerModel.getKeepScreenOnType();
        mVideoLevelType = ctVideoPlayerModel.getVideoLevelType();
        mCustomAudioSession = ctVideoPlayerModel.isCustomAudioSession();

        if(noUnifiedMute){
            mCurrentPlayerIsMute = ctVideoPlayerModel.isMute();
        }else if(initMode == 1) {// 竖屏内嵌模式默认静音
            mCurrentPlayerIsMute = true;
        }else{
            mCurrentPlayerIsMute = isGlobalMute();
        }
        if(mIsAutoLoopRetries){
            mPlayerErroRetryHelper.setMaxRetryCount(Integer.MAX_VALUE);
        }else{
            mPlayerErroRetryHelper.setMaxRetryCount(4);
        }
        if (mVideoMetadata != null && mVideoMetadata.getTopOffestPercentage()>0){
            initVideoTranslationY(-mVideoMetadata.getTopOffestPercentage());
        }
    }
    /**
     * The offset is height times percentage, cast to int. For example, a height of 1920 and -0.1
     * gives -192 px. Before the first layout the height is 0, so the work is posted to run after
     * layout.
     */
    private void initVideoTranslationY(final double offsetPercent){
        Runnable offsetRun=new Runnable() {
            @Override
            public void run() {
                videoTranslationY = (int) (getHeight()  * offsetPercent);
                setVideoTranslationY(videoTranslationY);
            }
        };

        if (getHeight() == 0){
            post(offsetRun);
        }else {
            offsetRun.run();
        }
    }

    /**
     * Returns null unless the player is usable and past position 0. A recycled bitmap is turned
     * into null. getCurrentPosition also raises maxPlayDuration as a side effect.
     */
    public Bitmap getCurrentBitmap() {
        Bitmap bitmap = null;
        if (isPlayerUseable()) {
            long currentPosition = getCurrentPosition();
            if (currentPosition > 0) {
                bitmap = mTextureView.getBitmap();
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public void setLogExtra(Map<String,Object> logExtra) {
        mLogExtra = logExtra;
    }

    /**
     * Readies a player that is not in focus, held paused. Without the whitelist or the cache
     * config it pauses, optionally logs play time and releases. A prepared player only rewinds to
     * 0. Otherwise the player is rebuilt, and it opens once its surface exists. forcePause is set
     * again at the end because initPlayer can reach restart through keepVideoState, which clears
     * it.
     */
    public void prepareFroImmersive(boolean hadWhitelistBiz,boolean isFromDot,Map<String,Object> extra) {
        if(mController == null){
            return;
        }
        setIsForcePause(true);
        skipToPosition = 0;
        boolean isCachePreviousAndNext = CTVideoPlayerMCDConfig.isCachePreviousAndNext();

        if(!hadWhitelistBiz && !isCachePreviousAndNext){
            pause();
            if (isFromDot) {
                playTimeLog(null);
            }
            release();
        }else if(hasPrepared) {
            seekTo(0);
        }else {
            if(mMediaPlayer != null) {
                release();
            }
            initPlayer();
        }
        setIsForcePause(true);
    }
    /**
     * The true argument blocks the direct embed-to-landscape jump in TO_HORIZONTAL mode, so this
     * succeeds only from immersion or full-screen embed.
     */
    public boolean enterHorizontalWindow() {
        return enterHorizontalWindowAction(true);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public boolean enterHorizontalWindowAction(boolean logFullScreen) {
        if (mContainer == null || mController == null) {
            return false;
        }

        if (mCurrentWindowMode == WINDOW_MODE_EMBED && !mIsFullScreenEmbed && logFullScreen
                && mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_HORIZONTAL) {
            return false;
        }
        if (mCurrentWindowMode == WINDOW_MODE_EMBED && !mIsFullScreenEmbed
                && mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL) {
            return false;
        }
        if (mCurrentWindowMode == WINDOW_MODE_LANDSCAPE){
            return false;
        }

        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        if(isContaineView(this)) {
            CTVideoPlayerUtil.setRequestedOrientation(mContext,ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.removeView(mContainer);

            FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.addView(mContainer, lpFix);//重新设置横屏之前的界面参数,设置全屏播放的状态参数
        }else if (isContaineView(contentView)) {
            CTVideoPlayerUtil.setRequestedOrientation(mContext,ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(lpFix);
        }else{
            return false;
        }

        resetLayout();

        mCurrentWindowMode = WINDOW_MODE_LANDSCAPE;

        onPlayWindowModeChanged(3,true);
        windowModeChangedCallback();
        return true;
    }

    /**
     * 全屏
     */
    public void enterFullScreen(){
        // Delegates to the controller, whose code decides which window method runs.
        if(mController != null){
            mController.enterFullScreen();
        }
    }

    public void enterEmbedMode() {
        // Does nothing for full-screen embed or when already embedded. From landscape both exits
        // are tried: under TO_HORIZONTAL the first lands directly in embed and the second returns
        // false, and under TO_IMMERSION_HORIZONTAL the first lands in immersion and the second
        // finishes the move to embed.
        if (mController == null || mIsFullScreenEmbed) {
            return;
        }
        if (isEmbedWindow()) {
            return;
        }
        if (isImmersionWindow()) {
            exitImmersionWindow();
        } else if (isHorizontalWindow()) {
            exitHorizontalWindow();
            exitImmersionWindow();
        }
    }

    /**
     * 进入手机的沉浸式横屏模式
     * @return
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean enterImmersionWindow() {
        // Allowed only from embed and only in TO_IMMERSION_HORIZONTAL mode. It requests portrait,
        // moves the container into the activity content view, and is the only path that logs the
        // fullscreen action.
        if (mContainer == null || mController == null) {
            return false;
        }
        if (mCurrentWindowMode != WINDOW_MODE_EMBED) {
            return false;
        }

        if(mWindowChangeMode != CTVideoPlayerModel.WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL){
            return false;
        }
        CTVideoPlayerUtil.setRequestedOrientation(mContext,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.removeView(mContainer);
        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, lpFix);//重新设置横屏之前的界面参数,设置全屏播放的状态参数

        resetLayout();

        mCurrentWindowMode = WINDOW_MODE_IMMERSION;

        onPlayWindowModeChanged(2,false);
        fullscreenLog();
        windowModeChangedCallback();
        return true;
    }

    private void fullscreenLog() {
        VideoPlayerLogApiProvider.logAction("c_platform_video_fullscreen", getLogBaseMap());
    }

    public void loglandscape(){
        VideoPlayerLogApiProvider.logAction("c_platform_video_landscape", getLogBaseMap());
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public boolean exitHorizontalWindow() {
        if (mContainer == null || mController == null) {
            return false;
        }

        if (mCurrentWindowMode != WINDOW_MODE_LANDSCAPE ) {
            return false;
        }

        if(mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_HORIZONTAL){
            CTVideoPlayerUtil.setRequestedOrientation(mContext,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = getContentView();
            if (contentView == null) {
                return false;
            }
            contentView.removeView(mContainer);
            FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(mContainer, lpFix);//重新设置横屏之前的界面参数,设置全屏播放的状态参数

            resetLayout();

            mCurrentWindowMode = WINDOW_MODE_EMBED;
            onPlayWindowModeChanged(1, true);
            windowModeChangedCallback();
            return true;
        }else if(mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL){
            CTVideoPlayerUtil.setRequestedOrientation(mContext,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(lpFix);

            resetLayout();

            mCurrentWindowMode = WINDOW_MODE_IMMERSION;

            onPlayWindowModeChanged(2,true);
            windowModeChangedCallback();
            return true;
        }

        return false;
    }

    public boolean exitImmersionWindow() {
        // Valid only in immersion under TO_IMMERSION_HORIZONTAL. The container goes back under
        // this view and the controller is told mode 1 without logging.
        if (mContainer == null || mController == null) {
            return false;
        }

        if (mCurrentWindowMode != WINDOW_MODE_IMMERSION ) {
            return false;
        }

        if(mWindowChangeMode != CTVideoPlayerModel.WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL){
            return false;
        }

        ViewGroup contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        contentView.removeView(mContainer);
        FrameLayout.LayoutParams lpFix = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContainer, lpFix);//重新设置横屏之前的界面参数,设置全屏播放的状态参数

        resetLayout();

        mCurrentWindowMode = WINDOW_MODE_EMBED;

        onPlayWindowModeChanged(1,false);
        windowModeChangedCallback();
        return true;
    }

    // mode: 1 竖屏内嵌, 2 沉浸式竖屏, 3 横屏
    private void onPlayWindowModeChanged(int mode, boolean logEvent) {
        // Callers check mController first, since it is used without a null check. Landscape zeroes
        // the offset so the video centers, and the other modes restore the stored offset.
        mController.onPlayWindowModeChanged(mode, logEvent);
        if(mode == 3){
            setVideoTranslationY(0);
        }else {
            setVideoTranslationY(videoTranslationY);
        }
    }

    private void windowModeChangedCallback() {
        // Sensor registration happens only when an event listener is set. Embed unregisters it.
        // Immersion registers with null. Landscape registers with true only under TO_HORIZONTAL.
        // Since registration is skipped while a listener already exists, the argument only counts
        // the first time.
        if(mCurrentWindowMode == WINDOW_MODE_LANDSCAPE){
            loglandscape();
        }
        if(mCtVideoPlayerEvent != null){
            String windowMode = null;
            if(mCurrentWindowMode == WINDOW_MODE_EMBED){
                unregisterSensorEventListener();
                windowMode = "embed";
            }else if(mCurrentWindowMode == WINDOW_MODE_IMMERSION){
                registerSensorEventListener(null);
                windowMode = "immersion";
            }else if(mCurrentWindowMode == WINDOW_MODE_LANDSCAPE){
                if (mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_HORIZONTAL) {
                    registerSensorEventListener(true);
                }else{
                    registerSensorEventListener(null);
                }
                windowMode = "landscape";
            }
            if(windowMode != null) {
                mCtVideoPlayerEvent.onWindowModeChanged(windowMode);
            }
        }
    }

    public void resetWindow(){
        // Horizontal is exited before immersion, so under TO_IMMERSION_HORIZONTAL landscape ends
        // in embed after both calls, just as in enterEmbedMode.
        if(this.mIsFullScreenEmbed){
            return;
        }
        if(isHorizontalWindow()){
            exitHorizontalWindow();
        }
        if(isImmersionWindow()){
            exitImmersionWindow();
        }
    }

    public boolean isEmbedWindow(){
        return  mCurrentWindowMode == WINDOW_MODE_EMBED;
    }

    public boolean isHorizontalWindow(){
        return  mCurrentWindowMode == WINDOW_MODE_LANDSCAPE;
    }

    public boolean isImmersionWindow(){
        return  mCurrentWindowMode == WINDOW_MODE_IMMERSION;
    }

    private boolean isContaineView(ViewGroup viewGroup) {
        // findViewById also checks the view itself, so this is true when the container id is
        // anywhere in the given subtree.
        return viewGroup.findViewById(ViewIds.video_player_container_view_custid) != null;
    }

    public ViewGroup getContentView() {
        // Returns null when the context does not lead to an Activity; every window switch then
        // returns false.
        Activity attachedActivity = CTVideoPlayerUtil.scanForActivity(mContext);
        if(attachedActivity == null) {
            return null;
        }else{
            return attachedActivity.findViewById(android.R.id.content);
        }
    }

    private void openMediaPlayer() {
        // Clears all per-load flags before loading. An empty URL goes straight to STATE_ERROR and
        // no listener is added. The steps run in order: looping, a Surface made from the held
        // texture, data source, setSurface, then prepareAsync. hasCallPrepare is set before
        // skipToPositionWhenReady so seekToPosition sends the seek to the player instead of
        // storing it back in skipToPosition. Any exception is logged and moves the state to
        // STATE_ERROR.
        if (!isPlayerUseable()) {
            return;
        }
        hasPrepared = false;
        hasRenderedFirstFrame = false;
        hasCallPrepare = false;
        hasPreload = false;
        maxPlayDuration = 0;

        innerSetKeepScreenOn(true);
        if(TextUtils.isEmpty(mVideoUrl)){
            mCurrentState = STATE_ERROR;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
            VideoPlayerLogApiProvider.logDevTrace("o_videoplayer_videourl_empty", getLogBaseMap());
            return ;
        }
        mMediaPlayer.addPlayerEventListener(mPlayerEventListener);

        mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);

        try {
            mMediaPlayer.setLooping(!mIsNotLooping);
            LogUtil.d("m3u8Tag","play Surface time: "+ (System.currentTimeMillis() - CRNVideoPlayerManager.startTime)+"ms");
            if(mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            // The second argument turns on online caching only for the ONLINE_CACHE type. The
            // returned model records the source actually loaded.
            realLoadVideoSourceModel = mMediaPlayer.setDataSource(mVideoUrl,mCacheTypeEnum == CTVideoPlayerModel.CacheTypeEnum.ONLINE_CACHE,new HashMap<>());
            LogUtil.d("m3u8Tag","play setSurface time: "+ (System.currentTimeMillis() - CRNVideoPlayerManager.startTime)+"ms");
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
            hasCallPrepare = true;
            if(canSeekWhenPrepare){
                skipToPositionWhenReady();
            }
            int lastState = mCurrentState;
            mCurrentState = STATE_PREPARING;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);

                // This is a retry after an error that resumes from a saved position. The cover
                // image is hidden so the frame being resumed shows instead of the poster.
                if (lastState == STATE_ERROR && skipToPosition >0) {//错误后重试状态
                    mController.hideCoverImageIv();
                }

            }
            LogUtil.d(TAG, "openMediaPlayer success"+mCurrentState);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "openMediaPlayer  Exception mVideoUrl = " + mVideoUrl + String.valueOf(e.getClass()) + e.getMessage(), e);
            Map<String, Object> map = getLogBaseMap();
            map.put("msg", String.valueOf(e.getClass()) + e.toString());
            map.put("err_stackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
            VideoPlayerLogApiProvider.logDevTrace("o_player_openMediaPlayer_erro", map);
            mCurrentState = STATE_ERROR;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
        }
    }

    /**
     * null gives the default black resource, 0 clears the drawable so the background is
     * transparent, and any other ARGB value becomes a solid ColorDrawable.
     */
    private void updatePlayerBgColor(Integer color){
        if(mBgImageView == null){
            return;
        }
        if(color == null) {
            mBgImageView.setImageResource(DrawableResources.common_video_player_black_bg);
        }else if(color == 0){
            mBgImageView.setImageDrawable(null);
        }else{
            mBgImageView.setImageDrawable(new ColorDrawable(color));
        }
    }

    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    /**
     * True for a real pause, for the intended-paused flag even while loading, and after
     * completion.
     */
    public boolean isPauseStateFroAnimal(){
        return isPaused() || isForcePauseStatus() || isCompleted();
    }

    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }

    @Override
    public boolean isFocusPlayer() {
        return mIsFocusPlayer;
    }

    /**
     * Becoming the focus player restarts the pre-render cache for this URL.
     */
    public void setFocusPlayer(boolean focusPlayer) {
        mIsFocusPlayer = focusPlayer;
        if(focusPlayer) {
            mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);
        }
    }

    public boolean isForcePauseStatus() {
        return forcePause;
    }

    /**
     * Applies the pending seek and moves the controller's progress to match. It clears both the
     * pending value and lastErroPosition, so a later error restart will not jump back to an old
     * position.
     */
    private void skipToPositionWhenReady() {
        if (skipToPosition > 0) {
            seekTo(skipToPosition);
            mController.setProgress(skipToPosition);
            skipToPosition = 0;
            lastErroPosition = 0;
        }
    }

    public void recordVideoStartTime(long currentPosition) {
        videoStartTime = currentPosition;
    }

    public int getBufferPercentage() {
        int ret = 0;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.getBufferedPercentage();
        }
        return ret;

    }

    public long getBufferedPosition() {
        long ret = 0;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.getBufferedPosition();
        }
        return ret;

    }

    public boolean getCurrentIsMute() {
        return mCurrentPlayerIsMute;
    }

    public boolean isGlobalMute() {
        return CTVideoPlayerAudioManager.isGlobalMute();
    }

    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    /**
     * Both the player and the texture view must exist; most player calls in this class are gated
     * on this.
     */
    public boolean isPlayerUseable() {
        return mTextureView != null && mMediaPlayer != null ;
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    public void onGalleryViewSelectedResetState() {
        if (mController != null) {
            mController.onViewSelectedResetState();
            mController.onViewSelectedInGallery();
        }
    }

    /**
     * Opt-in through the model. The helper is created once, and the callback unmutes when the
     * system volume changes while muted, saving the unmuted state app-wide, but only when custom
     * mute is used or the controller's volume icon is open.
     */
    public void registerSystemVolumeListener() {
        if(!mIsOpenSystemVolumeListener){
            return;
        }
        if(mSystemVolumeListenerHelper == null) {
            mSystemVolumeListenerHelper = new CTVideoPlayerSystemVolumeListenerHelper();
            mSystemVolumeListenerHelper.registerSystemVolumeListener(mContext, new CTVideoPlayerSystemVolumeListenerHelper.OnSystemVolumeChangeListener() {
                @Override
                public void onSystemVolumeChanged() {
                    // 静音状态下系统音量被调整时取消静音
                    if (mCurrentPlayerIsMute && mIsOpenSystemVolumeListener && mController != null) {
                        if (isCustomMute || mController.volumeIconOpen()) {
                            setVolumeMuteInner(false, true, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing while a sensor listener exists. Registration also needs gravity-sensor support
     * (turned off for the simple and bare controllers), a player that is not full-screen embed or
     * allows rotation there, and no privacy-restricted mode. The orientation callbacks act only
     * when system auto-rotate is on.
     */
    public void registerSensorEventListener(Boolean initOrientationLandscape) {
        if(ctVideoPlayerSensorEvent != null){
            return;
        }
        if(isSupportGSensor && (!mIsFullScreenEmbed || isSupportRotateFullScreenEmbed) && !VideoPlayerExternalApiProvider.isPrivacyRestrictedMode()){
                ctVideoPlayerSensorEvent = new CTVideoPlayerSensorEvent();
                ctVideoPlayerSensorEvent.setPortrait(initOrientationLandscape);
                ctVideoPlayerSensorEvent.registerSensorEventListener(mContext);
                ctVideoPlayerSensorEvent.setScreenOrientationListener(new CTVideoPlayerSensorEvent.ScreenOrientationListener() {
                    @Override
                    public void onHorizontal() {
                        if (CTVideoPlayerUtil.isOpenSystemRotation(getContext())) {
                            enterHorizontalWindow();
                        }
                    }

                    @Override
                    public void onPortrait() {
                        if (CTVideoPlayerUtil.isOpenSystemRotation(getContext())) {
                            exitHorizontalWindow();
                        }
                    }
                });
        }
    }

    public void unregisterSensorEventListener(){
        if(ctVideoPlayerSensorEvent != null) {
            ctVideoPlayerSensorEvent.unregisterSensorEventListener();
            ctVideoPlayerSensorEvent.setScreenOrientationListener(null);
            ctVideoPlayerSensorEvent = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        CTVideoPlayerLogUtil.attachStatusLog(true,getLogBaseMap());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CTVideoPlayerLogUtil.attachStatusLog(false,getLogBaseMap());
    }

    public void onclickMuteBtn() {
        // Toggles mute, saves it app-wide as a click action, then tells both listeners the new
        // state.
        boolean targetMute = !mCurrentPlayerIsMute;
        setVolumeMuteInner(targetMute, true,true);
        if(mCtVideoPlayerEvent != null){
            mCtVideoPlayerEvent.onMuteBtnClick(mCurrentPlayerIsMute);
        }
        if(muteClickEvent != null){
            muteClickEvent.onChanged(mCurrentPlayerIsMute);
        }
    }

    public void pause() {
        // A user pause; the controller is told the change came from the user.
        pause(true);
    }

    public void playTimeLog(Map<String,Object> extra) {
        playTimeLogAction(extra,false);
    }

    private void playTimeLogInner(boolean isVideoComplete) {
        // Only the focus player writes play-time logs.
        if(isFocusPlayer()) {
            playTimeLogAction(null,isVideoComplete);
        }
    }


    private void playTimeLogAction(Map<String,Object> extra,boolean isVideoComplete) {
        // Skips when nothing is playable or the duration is not positive. Keys are layered in
        // order: base map, custom UBT extras, caller extras, then the fixed fields, which always
        // win. When a start time is recorded, play_duration is the current position, so start
        // 12000 and current 30500 give start 12.0 and play 30.5; otherwise start is 0 and play is
        // maxPlayDuration. On completion play equals the total. Clearing videoStartTime at the end
        // makes each log close its segment.
        if(mController == null || !isPlayerUseable() ) {
            return;
        }
        long totalDuration = getDuration();
        if (totalDuration <= 0) {
            return;
        }
        Map<String, Object> videoPlayTimeLog = getLogBaseMap();
        //增加自定义埋点扩展字段
        if (mVideoLengthUBTExtra!=null && mVideoLengthUBTExtra.size()>0){
            for(String key : mVideoLengthUBTExtra.keySet()){
                videoPlayTimeLog.put(key,mVideoLengthUBTExtra.get(key));
            }
        }
        if(extra != null){
            videoPlayTimeLog.putAll(extra);
        }

        videoPlayTimeLog.put("total_duration", totalDuration/1000f);
        if(videoStartTime >= 0){
            videoPlayTimeLog.put("start_duration", videoStartTime/1000f);
            videoPlayTimeLog.put("play_duration", isVideoComplete ? totalDuration/1000f : getCurrentPosition()/1000f);
        }else{
            videoPlayTimeLog.put("start_duration", 0);
            videoPlayTimeLog.put("play_duration", isVideoComplete ? totalDuration/1000f : maxPlayDuration/1000f);
        }
        videoPlayTimeLog.put("speed",getSpeed());
        if(mVideoUBTWithOption!=null){
            VideoPlayerLogApiProvider.logTraceWithOption("o_platform_video_length", videoPlayTimeLog,mVideoUBTWithOption);
        }else{
            VideoPlayerLogApiProvider.logTrace("o_platform_video_length", videoPlayTimeLog);
            Log.d("o_platform_video_length","o_platform_video_length= "+videoPlayTimeLog.toString());
        }
        videoStartTime = -1;
    }

    private void playFinishTimeLog() {
        // Writes the total duration as both total and played, since this is called only on
        // completion.
        if(mController == null || !isPlayerUseable() ) {
            return;
        }
        long totalDuration = getDuration();
        if (totalDuration == 0) {
            return;
        }
        Map<String, Object> videoPlayTimeLog = getLogBaseMap();

        videoPlayTimeLog.put("total_duration", totalDuration/1000f);
        videoPlayTimeLog.put("play_duration", totalDuration/1000f);

        if(mVideoUBTWithOption!=null){
            VideoPlayerLogApiProvider.logTraceWithOption("o_platform_video_length_finish", videoPlayTimeLog,mVideoUBTWithOption);
        }else{
            VideoPlayerLogApiProvider.logTrace("o_platform_video_length_finish", videoPlayTimeLog);
        }
    }

    public void playerStateChangedCallback(int playerCurrentState){
        // Maps each state to its listener code. A force-paused player reports "2" in every state
        // except completion, so listeners see paused even while it is still loading.
        // Keep-screen-on is refreshed, and the retry count resets on reaching STATE_PLAYING. The
        // floating window helper gets the code even when it is null.
        String globalPlayerState = null;
        if(playerCurrentState == STATE_PLAYING){
            globalPlayerState = "1";
        }else if(playerCurrentState == STATE_PAUSED){
            globalPlayerState = "2";
        }else if(playerCurrentState == STATE_BUFFERING_PLAYING || playerCurrentState == STATE_PREPARING){
            globalPlayerState = "3";
        }else if(playerCurrentState == STATE_COMPLETED){
            globalPlayerState = "4";
        }else if(playerCurrentState == STATE_PREPARED){
            globalPlayerState = "8";
        }else if(playerCurrentState == STATE_IDLE){
            globalPlayerState = "0";
        }else if(playerCurrentState == STATE_ERROR){
            globalPlayerState = "-1";
        }
        setKeepScreenOnType(mKeepScreenOnType);

        if(playerCurrentState == STATE_PLAYING){
            mPlayerErroRetryHelper.resetErroCount();
        }
        if(isForcePauseStatus() && playerCurrentState != STATE_COMPLETED){
            globalPlayerState = "2";
        }
        floatingWindowHelper.sentGlobalPlayStateForFloatingWindow(globalPlayerState, mVideoUrl);

        if(globalPlayerState != null && mCtVideoPlayerEvent != null){
            mCtVideoPlayerEvent.onPlayerStateChanged(globalPlayerState);
        }
        CTVideoPlayerLogUtil.logVideoPlayerStateChange(globalPlayerState,getLogBaseMap());

    }

    @Deprecated
    public void prepareBuffer() {
        prepareBuffer(true);
    }

    @Deprecated
    public void prepareBuffer(boolean isFromDot) {
        if(mController == null){
            return;
        }
        setIsForcePause(true);
        skipToPosition = 0;
        if(mCurrentState != STATE_IDLE && mMediaPlayer != null){
            pause();
            if(CTVideoPlayerMCDConfig.isVideoCacheReadSourceAsyncTest()){
                if(isFromDot) {
                    playTimeLog(null);
                }
                release();
            }else if (hasPrepared) {
                seekTo(0);
            }
        }else{
            if(mMediaPlayer != null) {
                release();
            }
            initPlayer();
        }
        setIsForcePause(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        }catch (Exception e){
            Map<String, Object> params = new HashMap<>();
            params.put("msg", e.getMessage());
            VideoPlayerLogApiProvider.logDevTrace("c_platform_video_dispatchdraw_erro", params);
        }
    }

    public void registerNetWorkState() {
        // Local files need no network watch. One receiver per player; a switch to mobile shows a
        // non-forced tip and logs the change.
        if(CTVideoPlayerUtil.isLocalFile(mVideoUrl)){
            return;
        }
        if (mNetworkManger == null) {
            mNetworkManger = new CTVideoPlayerNetworkManger();
            mNetworkManger.registerReceiver(new CTVideoPlayerNetworkManger.NetWorkChangListener() {
                @Override
                public void onNetWorkChangeTo4g() {
                    netWorkChangeTo4gToast(false);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("mode",getLogMode());
                    VideoPlayerLogApiProvider.logAction("c_platform_video_network_change",extra);
                }
            });
        }

    }

    /**
     *
     * @param force
     * @return 是否有toast
     */
    public boolean netWorkChangeTo4gToast(boolean force){
        // A non-forced tip is skipped without a player, or once a non-looping video has completed.
        // The return value is whatever the controller reports about showing it.
        if(!force && (mMediaPlayer == null || (STATE_COMPLETED == mCurrentState && mIsNotLooping))){
            return false;
        }
        if(mController != null){
            return mController.showCenterNetworkToast();
        }
        return false;
    }

    public void onPageForegroundUpdateTextureView() {
        if(this.mTextureView == null){
            return;
        }
        this.mTextureView.updateTextureViewLayer();
    }

    public void onTimerProgressChange(){
        // Asks the preload listener at most once per load, only for the focus player once prepared
        // with a network present. If the buffer ahead is under the safe gap while more than that
        // gap remains, a remote source waits. For example, a gap of 5000, duration 60000, position
        // 10000 and buffer 12000 wait, but a buffer of 20000 asks. Local sources always ask.
        if(ctPreloadListener != null && !hasPreload && isFocusPlayer()) {
            if (mMediaPlayer != null && hasPrepared && !CTVideoPlayerNetworkManger.isNoneNetwork()) {
                long duration = mMediaPlayer.getDuration();
                if(duration == 0){
                    return;
                }
                long bufferedPosition = mMediaPlayer.getBufferedPosition();
                long currentPosition = mMediaPlayer.getCurrentPosition();
                long safeSpaceTime = CTVideoPlayerMCDConfig.getPreloadStartTimeSpace();

                if(bufferedPosition - currentPosition < safeSpaceTime
                        && duration - bufferedPosition > safeSpaceTime
                        && duration - currentPosition > safeSpaceTime
                ){
                    if(realLoadVideoSourceModel == null || !realLoadVideoSourceModel.isLocalPath){//本地文件不需要预加载判断
                        return;
                    }
                }
                hasPreload = ctPreloadListener.onStartPreload();
                if (hasPreload) {
                    Map<String, Object> extra = getLogBaseMap();
                    extra.put("duration", duration);
                    extra.put("currentPosition", currentPosition);
                    extra.put("bufferedPosition", bufferedPosition);
                    extra.put("preloadStartTimeSpace", safeSpaceTime);
                    LogUtil.d("o_videoplayer_preload - " + extra.toString());
                }
            }
        }
    }

    public void release() {
        // Views are released first, so resetWindow runs while the controller still exists, then
        // the player. Keep-screen-on is turned off and the custom start timestamp is disabled.
        releaseView();
        releasePlayer();
        innerSetKeepScreenOn(false);

        if(mTimeRecordModel != null) {
            mTimeRecordModel.disableCustomStartPlayTimestamp();
        }
    }

    public void replay() {
        // A live source waits until its cache download succeeds. Idle goes through play(); any
        // other state resets the player and reopens from 0, and a completed state keeps the
        // controller's current view.
        if(isLive && !isDownloadSuccess) return;
        setIsForcePause(false);
        skipToPosition = 0;
        if (mCurrentState == STATE_IDLE) {
            play();
        } else if (mMediaPlayer != null && mController != null) {

            try {
                if (mCurrentState == STATE_COMPLETED) {
                    mMediaPlayer.reset();
                    openMediaPlayer();
                } else {
                    mController.reset(true, false);
                    mMediaPlayer.reset();
                    openMediaPlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reset() {
        release();
    }

    public void restart() {
        // Usability is checked before forcePause is cleared. Each state resumes its own way:
        // paused or prepared just start, buffering stays in buffering if start does not report
        // playing, and completion reopens from 0. After an error it reopens at the current
        // position, or at lastErroPosition when that reads 0. For example, an error at 45000
        // stores 45000, and a later retry that sees 0 resumes at 45000.
        if (!isPlayerUseable()) {
            return;
        }
        setIsForcePause(false);
        if (mController == null ) {
            return;
        }
        markLastStateWhenBackstage = null;

        mController.setPlayIcon();
        LogUtil.d(TAG, "restart begin " + mCurrentState);
        if (mCurrentState == STATE_PAUSED) {
            nativeStart();
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            if (!nativeStart()) {
                mCurrentState = STATE_BUFFERING_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
            }
        } else if (mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED) {
            mController.showLoading();
            nativeStart();
        } else if (mCurrentState == STATE_COMPLETED) {
            skipToPosition = 0;
            mMediaPlayer.reset();
            mController.reset(true, false);
            openMediaPlayer();
        } else if (mCurrentState == STATE_ERROR){
            skipToPosition = getCurrentPosition();
            if(skipToPosition == 0){
                skipToPosition = lastErroPosition;
            }else{
                lastErroPosition = skipToPosition;
            }
            mMediaPlayer.reset();
            openMediaPlayer();
        } else {
            nativeStart();
            LogUtil.d(TAG, "VideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
        }
        LogUtil.d(TAG, "restart END " + mCurrentState+"  skipToPosition"+skipToPosition);
    }

    public void seekTo(long time) {
        seekToPosition(time);
    }

    public void seekToPosition(long time) {
        // Negative times are clamped to 0. Before the mode's readiness flag is set, the target is
        // only stored and applied later by skipToPositionWhenReady. A ready seek marks isFromSeek
        // so its stall is not timed as buffering.
        boolean hasCallPrepareOrRenderedFirstFrame = canSeekWhenPrepare ? hasCallPrepare : hasRenderedFirstFrame;
        if(time < 0){
            time = 0;
        }
        if (hasCallPrepareOrRenderedFirstFrame) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(time);
                isFromSeek = true;
            }
        } else {
           skipToPosition = time;
        }
    }

    public long getCurrentPosition() {
        // Each read also raises the maxPlayDuration high-water mark that the length logs use.
        long position = 0;
        if (mMediaPlayer != null) {
            position = mMediaPlayer.getCurrentPosition();
            if(maxPlayDuration < position ) {
                maxPlayDuration = position;
            }
        }
        return position;
    }

    public long getDuration() {
        long duration = 0;
        if (mMediaPlayer != null) {
            duration = mMediaPlayer.getDuration();
        }
        return duration;
    }

    public long getDurationRealTime() {
        long ret = 0;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.getDurationRealTime();
        }
        return ret;
    }

    private void logBuffer() {
    }

    private void logBufferEndTime() {
        // The metric is logged in seconds, so a stall that started 1500 ms ago logs 1.5. It is
        // logged only after the first frame, for an active focus player that is not force-paused,
        // and never for seek stalls. The timestamp and seek flag are always reset.
        if(hasRenderedFirstFrame && isFocusPlayer() && !isForcePauseStatus() && isPlayerUseable() ) {
            if(startBufferTimestamp > 0 && !isFromSeek) {
                Map<String,Object> params = getLogBaseMap();
                VideoPlayerLogApiProvider.logMetric("o_bbz_video_player_buffer", (System.currentTimeMillis() - startBufferTimestamp)/1000d, params);
            }
        }
        startBufferTimestamp = 0;
        isFromSeek = false;
    }

    public void setAnimalImageViewBitmap() {
        // Transparent placeholders are used for loading, failure and an empty URL, so the cover
        // view never shows a default image; results are cached in memory and on disk.
        DisplayImageOptions ImageOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(new ColorDrawable(0))
                .showImageOnLoading(new ColorDrawable(0))
                .showImageForEmptyUri(new ColorDrawable(0))
                .cacheInMemory(true).cacheOnDisk(true).setTapToRetryEnabled(false)
                .setScaleType(ImageView.ScaleType.FIT_CENTER).build();

        CtripImageLoader.getInstance().displayImage(mCoverImageUrl, animalImageView, ImageOptions);
    }

    public boolean handleErro(String what, String extra) {
        return mPlayerErroRetryHelper.handleErro(what,extra);
    }

    public void setOnVideoPlayerRenderedFirstFrameListener(OnVideoPlayerRenderedFirstFrameListener listener) {
        this.mOnVideoPlayerRenderedFirstFrameListener = listener;
    }

    public void hideControlView() {
        if (mController == null) {
            return;
        }
        mController.showTopBottomMenuForce(false);
    }

    public void showControlView(){
        if (mController == null) {
            return;
        }
        mController.showTopBottomMenuForce(true);
    }

    public void setPalying() {
        // Resumes only a force-paused player; otherwise does nothing.
        if(isForcePauseStatus()){
            play();
        }
    }

    public void ignoreTipsPlay() {
        play();
    }

    public void play() {

        if(isLive && !isDownloadSuccess) return;

        setIsForcePause(false);
        markLastStateWhenBackstage = null;
        mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);
        if (mCurrentState == STATE_IDLE) {
            if (isNetworkUsable()) {
                initPlayer();
            }
        } else{
            restart();
        }
    }

    public void enterFullScreen(EnterFullScreenParams params) {
        // Any non-null params permanently switch this player's change mode to TO_HORIZONTAL before
        // the controller handles the request.
        if (params != null) {
            mWindowChangeMode = CTVideoPlayerModel.WindowChangeModeEnum.TO_HORIZONTAL;
        }
        enterFullScreen();
    }

    public void resetDismissTopBottomTimer(){
        if (mController != null) {
            mController.showCoverImage();
            mController.hideCoverImage();
        }
    }

    public void hideLockMenuInEmbed(boolean hide) {
        if(mCurrentWindowMode == WINDOW_MODE_EMBED && mController != null) {
            mController.hideLockMenuInEmbed(hide);
        }
    }

    public void setVideoPlayerLoadingShowListener(final OnVideoPlayerLoadingShowListener listener) {
        this.mPlayerLoadingShowListener = listener;
    }

    public OnVideoPlayerLoadingShowListener getVideoPlayerLoadingShowListener() {
        return mPlayerLoadingShowListener;
    }

    public void setCoverLoadListener(final OnVideoPlayerCoverLoadListener listener) {
        this.mCoverLoadListener = listener;
    }

    public OnVideoPlayerCoverLoadListener getCoverLoadListener() {
        return mCoverLoadListener;
    }

    public  void videoDragBackoffLog(){
        VideoPlayerLogApiProvider.logAction("c_platform_video_backoff", getLogBaseMap());
    }

    public void videoDragSpeedLog(){
        VideoPlayerLogApiProvider.logAction("c_platform_video_speed", getLogBaseMap());
    }

    public void setVolumeMute(boolean isMute) {
        // Ignored unless mute is per-player or custom; the new value is also saved app-wide.
        if (noUnifiedMute || isCustomMute){
            setVolumeMuteInner(isMute, true,false);
        }
    }

    public void setVolumeValue(float value) {
        // Sets raw volume only for per-player mute and leaves the mute flag and controller icon
        // unchanged.
        if(this.noUnifiedMute && mMediaPlayer != null) {
            mMediaPlayer.setVolume(value, value);
        }
    }

    public void setVolumeMuteInner(boolean isMute,boolean isModifyWholeApp,boolean isMuteClickOpe) {
        // The steps run in order: the flag, the controller icon, an optional app-wide save, then
        // player volume 0 or 1. Audio focus is recomputed each time, so unmuting a playing video
        // requests focus.
        mCurrentPlayerIsMute = isMute;
        if (mController != null) {
            mController.onVolumeChange(mCurrentPlayerIsMute,isMuteClickOpe);
        }
        if(isModifyWholeApp) {
            CTVideoPlayerAudioManager.saveGlobaMuteStatus(mCurrentPlayerIsMute);
        }
        if (isPlayerUseable()) {
            if (mCurrentPlayerIsMute) {
                mMediaPlayer.setVolume(0, 0);
            } else {
                mMediaPlayer.setVolume(1, 1);
            }
            audioFocusChange(isForcePauseStatus());
        }
    }

    public void setVideoPlayerProgressChangedListener(OnVideoPlayerProgressChangedListener playerProgressChangedListener){
        this.playerProgressChangedListener =playerProgressChangedListener;
    }

    public OnVideoPlayerProgressChangedListener getVideoPlayerProgressChangedListener() {
        return playerProgressChangedListener;
    }

    public void updateScalingModeInEmbed(CTVideoPlayerModel.ScalingModeInEmbedEnum scalingMode){
        // requestLayout makes both views measure again, and they read the new mode through
        // getScalingModeInEmbedEnum.
        this.mScalingModeInEmbed = scalingMode;
        if(mTextureView != null) {
            mTextureView.requestLayout();
        }
        if(mTextureViewErrorCoverView != null) {
            mTextureViewErrorCoverView.requestLayout();
        }
    }

    public CTVideoPlayerViewTouchEvent getViewTouchEvent() {
        return viewTouchEvent;
    }

    public void setViewTouchEvent(CTVideoPlayerViewTouchEvent viewTouchEvent) {
        this.viewTouchEvent = viewTouchEvent;
    }

    public boolean onBackPressed() {
        if(mController == null){
            return false;
        }
        return mController.onBackPressed();
    }

    public void unRegisterSystemVolumeListener(){
        if(mSystemVolumeListenerHelper != null){
            mSystemVolumeListenerHelper.unRegisterSystemVolumeListener(mContext);
        }
        mSystemVolumeListenerHelper = null;
    }

    @Deprecated
    public void setPageNumText(CharSequence pageNumText){
    }

    public void setPageNumInfo(PageNumInfo info) {
        if(mController != null){
            mController.setPageNumInfo(info);
        }
    }

    public void setIsForcePause(boolean forcePause){
        // Audio focus is updated only on a real change, using the new value, so repeated pauses do
        // not cancel focus again.
        if(this.forcePause != forcePause){
            audioFocusChange(forcePause);
        }
        this.forcePause = forcePause;
    }

    public void setIsLandscapeOrientation(Boolean isLandscapeOrientation) {
        this.initOrientationLandscape = isLandscapeOrientation;
    }

    public void switchToForeground(Map<String,Object> extra) {
        // If the state saved when going to the background was active, playback resumes after a 500
        // ms delay; otherwise the mark is cleared. The texture layer is refreshed either way.
        if(!isPlayerUseable()){
            return;
        }

        if (mController != null && markLastStateWhenBackstage != null && markLastStateWhenBackstage != STATE_PAUSED && markLastStateWhenBackstage != STATE_COMPLETED) {
            ThreadUtils.runOnUiThread(foregroundPlayDelayRunnable,500L);
        }else{
            markLastStateWhenBackstage = null;
        }

        onPageForegroundUpdateTextureView();
    }

    public void switchToBackgroundPause(Map<String,Object> extra) {
        // Only the first background entry records the state, so repeated calls keep the original
        // one. A force-paused player is recorded as paused so it will not auto-resume. Any pending
        // resume is cancelled, and the pause is reported as not from the user.
        if(!isPlayerUseable()){
            return;
        }
        if(markLastStateWhenBackstage == null){
            markLastStateWhenBackstage = mCurrentState;
            if(isForcePauseStatus()){
                markLastStateWhenBackstage = STATE_PAUSED;
            }
        }

        ThreadUtils.removeCallback(foregroundPlayDelayRunnable);
        pause(false);
    }

    /**
     * Resumes only while the surface is available. If the checks fail, the mark is kept so a later
     * foreground call can still resume.
     */
    Runnable foregroundPlayDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if(mMediaPlayer != null && mController != null && mCurrentSurfaceTextureAvailable) {
                if (markLastStateWhenBackstage != null && markLastStateWhenBackstage != STATE_PAUSED && markLastStateWhenBackstage != STATE_COMPLETED) {
                    play();
                }
                markLastStateWhenBackstage = null;
            }
        }
    };

    public void setSpeed(float speed) {
        setSpeedInner(speed);
    }

    public void setPlayerParams( boolean showCoverImageView, CTVideoPlayerModel ctVideoPlayerModel) {
        setPlayerParams(ctVideoPlayerModel);
    }

    public void setPlayerParams(CTVideoPlayerModel ctVideoPlayerModel) {
        // Does nothing while a player exists, so callers must release first. The controller view
        // is picked by style, and the simple and bare styles turn off sensor rotation. Full-screen
        // embed starts in mode 2, or mode 3 when the landscape flag is set; otherwise mode 1. The
        // controller is attached before initParams and onPlayWindowModeChanged, which use it. The
        // window is then forced back to embed, and a live source starts its cache download.
        if (mMediaPlayer != null || ctVideoPlayerModel == null) {
            return;
        }

        if(mTextureViewErrorCoverView != null) {
            mTextureViewErrorCoverView.setBitmap(null);
        }

        mLifecycleHelper.intEvent();
        maxPlayDuration = 0;
        hasCallbackVideoSize = false;
        mPlayerErroRetryHelper.resetLogErro();

        if (mController != null) {
            mContainerChild.removeView(mController);
        }

        playerControlStyle = ctVideoPlayerModel.getPlayerControlStyle();
        if(playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_SIMPLE){
            if(VideoPlayerExternalApiProvider.isSpecialStyle()){
                mController = new CTVideoPlayerSimpleView(mContext);
            }else {
                mController = new CTVideoPlayerSimpleViewPro(mContext);
            }
            isSupportGSensor = false;
        } else if(playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_BARE){
            mController = new CTVideoPlayerBareView(mContext);
            isSupportGSensor = false;
        } else if(playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.ONLY_BASE_VIDEO){
            mController = new CTVideoPlayerBasicView(mContext);
        } else {
            if(VideoPlayerExternalApiProvider.isSpecialStyle()){
                mController = new CTVideoPlayerViewPro(mContext);
            }else {
                mController = new CTVideoPlayerView(mContext);
            }
        }
        FrameLayout.LayoutParams lpFixController = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mContainerChild.addView(mController, lpFixController);

        mController.setVideoPlayer(this);
        int initMode = 1;
        mIsFullScreenEmbed = ctVideoPlayerModel.isFullScreenEmbed();
        if (mIsFullScreenEmbed) {
            if(initOrientationLandscape == null){
                initOrientationLandscape = false;
            }
            // For example, a full-screen embed with no orientation set becomes false, so mode 2 is
            // chosen.
            initMode = initOrientationLandscape ? 3 : 2;
        }

        initParams(ctVideoPlayerModel,initMode);
        setAnimalImageViewBitmap();
        mController.setViewData(ctVideoPlayerModel);
        onPlayWindowModeChanged(initMode,false);
        mController.reset(false, false);
        mCurrentState = STATE_IDLE;
        mController.onPlayStateChanged(mCurrentState);
        mCurrentWindowMode = WINDOW_MODE_EMBED;
        windowModeChangedCallback();

        callVideoPlayerLog(null);
        if(isLive){
            callLivePlayerLog(null);
            isDownloadSuccess = false;
            videoCacheDownloadCallback();
        }
        // A color string that Color.parseColor rejects is ignored and the current background
        // stays.
        if(!TextUtils.isEmpty(ctVideoPlayerModel.getBgColorString())){
            try {
                updatePlayerBgColor(Color.parseColor(ctVideoPlayerModel.getBgColorString()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void callLivePlayerLog(Map<String,Object> extra){
        // Builds its own map, not the base map, with its own key names; caller extras are merged
        // last and win.
        Map<String,Object> logMap = new HashMap<>();
        logMap.put("biztype",mBiztype);
        logMap.put("mode",getLogMode());
        if(mLogExtra != null){
            logMap.putAll(mLogExtra);
        }
        logMap.put("videourl",mVideoUrl);
        logMap.put("imgurl",mCoverImageUrl);
        if(extra != null){
            logMap.putAll(extra);
        }
        VideoPlayerLogApiProvider.logTrace("o_platform_imageview_live_call",logMap);
    }

    private void videoCacheDownloadCallback() {
        // play and replay check the success flag for live sources; an error leaves it false, so
        // those calls stay blocked.
        CTVideoCacheDownloadManager.getInstance().enqueue(new CTVideoCacheDownloadConfig(mVideoUrl.trim()), new CTVideoCacheDownloadManager.OnVideoCacheDownloadCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(String path) {
                isDownloadSuccess = true;
            }
        });
    }

    // 复用已有播放器实例时，根据其播放状态恢复界面状态
    private void keepVideoState(){
        // Needs a reused player and an attached controller. A prepared flag sets STATE_PREPARED,
        // then playback states 2, 3 and 1 set buffering, playing and preparing, each with a start
        // call. Any other state falls back to restart().
        if(mMediaPlayer == null || playerAttributeModel == null){
            return;
        }
        if(mMediaPlayer.getMediaPlayerStatusDataModel().isPrepared){
            mCurrentState = STATE_PREPARED;
            mController.onPlayStateChanged(mCurrentState);
        }
        if(mMediaPlayer.getPlaybackState() == 2){
            mCurrentState = STATE_BUFFERING_PLAYING;
            mController.onPlayStateChanged(mCurrentState);
            mMediaPlayer.start();
        }else if(mMediaPlayer.getPlaybackState() == 3){
            mCurrentState = STATE_PLAYING;
            mController.onPlayStateChanged(mCurrentState);
            mMediaPlayer.start();
        }else if(mMediaPlayer.getPlaybackState() == 1){
            mCurrentState = STATE_PREPARING;
            mController.onPlayStateChanged(mCurrentState);
            mMediaPlayer.start();
        }else{
            restart();
        }

    }
    private boolean nativeStart() {
        // Returns true and moves to STATE_PLAYING only when the player reports playing right after
        // start; otherwise the state is left for the info events to update.
        boolean ret = false;
        if (isPlayerUseable()) {
            mMediaPlayer.start();
            boolean playing = mMediaPlayer.isPlaying();
            if (playing) {
                mCurrentState = STATE_PLAYING;
                ret = true;
                mController.onPlayStateChanged(mCurrentState);
            }
        }
        return ret;
    }
    public int getCurrentState() {
        return mCurrentState;
    }
    private void pause(boolean fromUser) {
        // forcePause is set before any check, so a player still loading will pause itself at the
        // first frame or buffering end. The state changes only from playing, prepared or
        // buffering; preparing stays as it is. Nothing reaches the player without an available
        // surface.
        setIsForcePause(true);
        if (mController != null) {
            mController.hideLoading();
        }

        if (!(this.isPlayerUseable() && mCurrentSurfaceTextureAvailable)) {
            return;
        }
        nativePause();

        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PREPARED || mCurrentState == STATE_BUFFERING_PLAYING) {
            mCurrentState = STATE_PAUSED;
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState,fromUser);
            }
        }

        LogUtil.d(TAG, "STATE_PAUSED");
    }

    private void nativePause(){
        if(isPlayerUseable()){
            mMediaPlayer.pause();
        }
    }

    public void setKeepScreenOnType(CTVideoPlayerModel.KeepScreenOnType keepScreenOnType) {
        // Active states keep the screen on unless force-paused. Paused, completed and error states
        // release it only under the default setting, and idle leaves it unchanged.
        this.mKeepScreenOnType = keepScreenOnType;

        if(mCurrentState == STATE_PREPARING || mCurrentState == STATE_PREPARED || mCurrentState == STATE_BUFFERING_PLAYING || mCurrentState == STATE_PLAYING){
                if(!isForcePauseStatus()) {
                    innerSetKeepScreenOn(true);
                }
        }else if(mCurrentState == STATE_PAUSED || mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR){
            cancelKeepScreenOnByConfig();
        }
    }

    private void cancelKeepScreenOnByConfig() {
        if(mKeepScreenOnType == null || mKeepScreenOnType == CTVideoPlayerModel.KeepScreenOnType.KEEP_SCREEN_ON_DEFAULT) {
            innerSetKeepScreenOn(false);
        }
    }

    private void innerSetKeepScreenOn(boolean keepScreenOn){
        if(mContainer != null){
            mContainer.setKeepScreenOn(keepScreenOn);
        }
    }
    private void setSpeedInner(float speed)    {
        // On a real change the current segment is logged at the old speed, because mCurrentSpeed
        // is updated last. For a CTVideoPlayerView a new segment then starts at the current
        // position: playing 0 to 20 s at 1x and switching to 1.5 logs start 0.0 and play 20.0,
        // then sets the start to 20000. Without a player the speed is only stored, and
        // initMediaPlayer applies it.
        if (mMediaPlayer != null) {
            if(mCurrentSpeed != speed) {
                if(isFirstChangeSpeed && mController instanceof CTVideoPlayerView) {//在第一次播放的前面改变speed的话，至少需要从0开始上报时长
                    recordVideoStartTime(0);
                }
                isFirstChangeSpeed = false;

                playTimeLogInner(false);
                if(mController instanceof CTVideoPlayerView ) {
                    recordVideoStartTime(getCurrentPosition());
                }
            }
            mMediaPlayer.setSpeed(speed);
        }
        mCurrentSpeed = speed;
    }

    private void setVideoTranslationY(float translationY) {
        // Requires a non-null controller. The texture view, error cover, controller cover and
        // animation image all shift together.
        if(mTextureView != null) {
            mTextureView.setTranslationY(translationY);
        }
        if(mTextureViewErrorCoverView != null) {
            mTextureViewErrorCoverView.setTranslationY(translationY);
        }
        if(mController.getCoverImageView() != null) {
            mController.getCoverImageView().setTranslationY(translationY);
        }
        animalImageView.setTranslationY(translationY);
    }

    public boolean shouldEdgeToEdgeAdapt() {
        return mShouldEdgeToEdgeAdapt;
    }

    public void setOrientationEventListener(CTVideoPlayerOrientationEventListener listener){
        if(mController != null){
            mController.setOrientationEventListener(listener);
        }
    }

    public void setCTVideoPlayerMuteClickEvent(CTVideoPlayerMuteClickEvent muteChangeEvent) {
        muteClickEvent =  muteChangeEvent;
    }

    public void setMuteChangeListener(OnVideoPlayerMuteChangeListener muteChangeListener) {
        if(mController!= null){
            mController.setVideoPlayerMuteChangeListener(muteChangeListener);
        }
    }

    public boolean isToHorizontalModel(){
        return mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_HORIZONTAL;
    }

    public boolean isToImmersionHorizontalModel(){
        return mWindowChangeMode == CTVideoPlayerModel.WindowChangeModeEnum.TO_IMMERSION_HORIZONTAL;
    }

    public boolean isSupportRotateFullScreenEmbed() {
        return isSupportRotateFullScreenEmbed;
    }

    public CTVideoPlayerEvent getCTVideoPlayerEvent() {
        return mCtVideoPlayerEvent;
    }

    public boolean isNoUnifiedMute() {
        return noUnifiedMute;
    }

    public boolean isIsFullScreenEmbed() {
        return mIsFullScreenEmbed;
    }

    public void setTopRightCustomImage(Bitmap bm) {
        if(mController!= null){
            mController.setTopRightCustomImage(bm);
        }
    }

    public CTVideoPlayerModel.ScalingModeInEmbedEnum getScalingModeInEmbedEnum() {
        return this.mScalingModeInEmbed;
    }


    /**
     * 设置视频底部时间轴的触碰事件监听，避免与滑动冲突
     */
    public void setVideoTimeLayoutOnTouchListener(OnTouchListener listener) {
        if (mController == null) {
            return;
        }
        mController.setVideoTimeLayoutOnTouchListener(listener);
    }

    private void releaseView() {
        resetWindow();
        if (mController != null) {
            mController.reset(false, false);
            mController.release();
        }
        unregisterSensorEventListener();
        unRegisterSystemVolumeListener();
    }

    private void releasePlayer() {
        // A completed load already logged its length, so only unfinished loads log here. Listeners
        // are removed before release so the old player sends no more callbacks. The Surface and
        // texture are freed, the state returns to idle with listeners told, and the network
        // receiver is removed.
        if(mCurrentState != STATE_COMPLETED) {
            playTimeLogInner(false);
        }
        hasPrepared = false;
        hasPreload = false;
        hasCallPrepare = false;
        hasRenderedFirstFrame = false;
        skipToPosition = 0;
        maxPlayDuration = 0;
        if (isFocusPlayer()){
            CTVideoPlayerAudioManager.cancelAudioFocus();
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.removeAllPlayerEventListener();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mCurrentState = STATE_IDLE;

        playerStateChangedCallback(mCurrentState);
        mCurrentSurfaceTextureAvailable = false;

        markLastStateWhenSurfaceDestroyed = null;
        markLastStateWhenBackstage = null;

        if (mNetworkManger != null) {
            mNetworkManger.unregisterReceiver();
            mNetworkManger = null;
        }
        maxPlayDuration = 0;

        floatingWindowHelper.onReleaseCall(mVideoUrl);
        mPlayerErroRetryHelper.onPlayerRelease();
        mLifecycleHelper.onReleaseCall();

        mCTVideoPlayerPreRenderHelper.resetContinueCache(mVideoUrl);
    }

    public boolean isNotLooping(){
        return mIsNotLooping;
    }

    private AbstractPlayer.PlayerEventListener mPlayerEventListener = new AbstractPlayer.PlayerEventListener() {

        @Override
        public void onPrepared() {
            if (mController == null ) {
                return;
            }
            if (!isPlayerUseable()) {
                return;
            }

            hasPrepared = true;
            mCurrentState = STATE_PREPARED;
            mController.onPlayStateChanged(mCurrentState);
            LogUtil.d(TAG, "onPrepared ——> STATE_PREPARED");
            mMediaPlayer.start();
            setVolumeMuteInner(mCurrentPlayerIsMute, false,false);
        }

        @Override
        public void onCompletion() {
            if (!isPlayerUseable() || mController == null) {
                return;
            }
            long duration = getDuration();
            maxPlayDuration = duration;
            LogUtil.d(TAG, "onCompletion ——> STATE_COMPLETED");
            if(mIsNotLooping){
                mCurrentState = STATE_COMPLETED;
                mController.onPlayStateChanged(mCurrentState);
            }
            if(mCtVideoPlayerEvent != null){
                mCtVideoPlayerEvent.onPlayCompletedOnce();
            }
            cancelKeepScreenOnByConfig();
            if(isFocusPlayer()) {
                playTimeLogInner(true);
            }
            playFinishTimeLog();
            maxPlayDuration = 0;
            mController.setProgress(duration);
        }

        @Override
        public void onError(int iwcWhat, int iwcExtra, String errorMessage) {
            // The last frame is captured before the usability check so the cover can hide an empty
            // surface. The retry helper decides whether to retry; the controller shows the error
            // only when no retry follows.
            if(hasRenderedFirstFrame && mTextureViewErrorCoverView != null) {
                mTextureViewErrorCoverView.setBitmap(mTextureView.getBitmap());
            }
            if (!isPlayerUseable() || mController == null) {
                return;
            }
            mCurrentState = STATE_ERROR;

            boolean needContinueRetryWhenErro = mPlayerErroRetryHelper.needContinueRetryWhenErro(errorMessage,mVideoUrl) ;

            if ((mCurrentState == STATE_PREPARING || mCurrentState == STATE_IDLE) && iwcWhat == -38
                    && !CTVideoPlayerNetworkManger.isNoneNetwork()) {
                return;
            }

            if(!needContinueRetryWhenErro) {
                mController.onPlayStateChanged(mCurrentState);
            }
        }

        @Override
        public void onInfo(int iwcWhat, int iwcExtra) {
            if (!isPlayerUseable()) {
                return;
            }

            handleOnInfo(iwcWhat, iwcExtra);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (!isPlayerUseable()) {
                return;
            }

            mTextureView.adaptVideoSize(width, height);
            if(mTextureViewErrorCoverView != null) {
                mTextureViewErrorCoverView.adaptVideoSize(width,height);
            }

            LogUtil.d(TAG, "onVideoSizeChanged ——> width：" + width + "， height：" + height +" TimeMillis = "+System.currentTimeMillis());
            if(!hasCallbackVideoSize && mCtVideoPlayerEvent != null){
                hasCallbackVideoSize = true;
                mCtVideoPlayerEvent.onVideoSizePresent(width,height);
            }
        }
    };

    // what: 3 首帧渲染, 701 开始缓冲, 702 缓冲结束, 10001 视频旋转角度变化
    private void handleOnInfo(int what, int extra) {
        // The first frame clears the error cover and moves to STATE_PLAYING; if force-paused it
        // pauses at once and stops pre-render caching. A deferred seek runs here when seeks wait
        // for the first frame. Buffering start is timed only after the first frame. Buffering end
        // pauses again when force-paused and otherwise returns to playing.
        LogUtil.d(TAG, "onInfo   wha = " + what + " extra=" + extra);
        if (what == 3) {
            if (mOnVideoPlayerRenderedFirstFrameListener != null) {
                FirstFrameInfo firstFrameInfo = new FirstFrameInfo();
                mOnVideoPlayerRenderedFirstFrameListener.onRenderedFirstFrame(firstFrameInfo);
            }
            if(mTextureViewErrorCoverView != null) {
                mTextureViewErrorCoverView.setBitmap(null);
            }
            LogUtil.d(TAG, "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING TimeMillis = "+System.currentTimeMillis());
            hasRenderedFirstFrame = true;
            mCurrentState = STATE_PLAYING;

            if (mController != null) {
                mController.updateProgress(true);
                mController.onPlayStateChanged(mCurrentState);
                if (isForcePauseStatus()) {
                    nativePause();
                    mCurrentState = STATE_PAUSED;
                    mController.onPlayStateChanged(mCurrentState);

                    mCTVideoPlayerPreRenderHelper.stopLoadCache(playerControlStyle, mVideoUrl);
                }
            }

            if(!canSeekWhenPrepare) {
                skipToPositionWhenReady();
            }
        } else if (what == 701) {
            if(hasRenderedFirstFrame) {
                logBuffer();
                startBufferTimestamp = System.currentTimeMillis();
            }
            mCurrentState = STATE_BUFFERING_PLAYING;
            LogUtil.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
            if (mController != null) {
                mController.onPlayStateChanged(mCurrentState);
            }
        } else if (what == 702) {
            logBufferEndTime();
            if (mController != null) {
                mController.updateProgress(true);
            }
            if(isForcePauseStatus()){
                nativePause();
                mCurrentState = STATE_PAUSED;
                if(mController != null) {
                    mController.onPlayStateChanged(mCurrentState);
                }

                // A paused player that is not in focus stops its pre-render cache once buffered,
                // unless the async-read test config keeps it loading.
                if(!isFocusPlayer() && !CTVideoPlayerMCDConfig.isVideoCacheReadSourceAsyncTest()) {
                    mCTVideoPlayerPreRenderHelper.stopLoadCache(playerControlStyle, mVideoUrl);
                }
            }else {
                mCurrentState = STATE_PLAYING;
                if(mController != null){
                    mController.onPlayStateChanged(mCurrentState);
                }
            }
            LogUtil.d(TAG, "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
        }else if(what == 10001){
            if(extra > 0){
                Map<String, Object> params = getLogBaseMap();
                params.put("unappliedRotationDegrees",extra);
                VideoPlayerLogApiProvider.logDevTrace("c_platform_video_rotation_changed", params);
            }
        }
    }

    private boolean isCRNView(){
        return this instanceof CRNCTVideoPlayerView;
    }

    private void audioFocusChange(boolean forcePaused) {
        // Skipped when the business manages its own audio session. Idle or non-focus players leave
        // focus alone; focus is requested only when the player is neither muted nor paused.
        if(mCustomAudioSession){
            return;
        }
        if(mCurrentState != STATE_IDLE && isFocusPlayer()) {
            boolean c = !mCurrentPlayerIsMute && !forcePaused;
            if (c) {
                CTVideoPlayerAudioManager.requestAudioFocus();
            } else {
                CTVideoPlayerAudioManager.cancelAudioFocus();
            }
        }
    }

    public void setBusinessOnClickHeadInfoListener(GalleryHeadUserInfoView.OnClickHeadUserInfoListener businessOnClickHeadInfoListener) {
        if(mController!= null){
            mController.setBusinessOnClickHeadInfoListener(businessOnClickHeadInfoListener);
        }
    }

    public void setBusinessOnClickPraiseListener(GalleryPraiseView.OnClickPraiseListener businessOnClickPraiseListener) {
        if(mController!= null){
            mController.setBusinessOnClickPraiseListener(businessOnClickPraiseListener);
        }
    }

    public void updateGalleryHeadPraiseView(GalleryUserInformation galleryUserInformation) {
        if(mController!= null){
            mController.updateGalleryHeadPraiseView(galleryUserInformation);
        }
    }

    @Override
    public TimeRecordModel getTimeRecordModel(){
        return  mTimeRecordModel;
    }

    public void setTimeRecord(TimeRecordModel timeRecordModel) {
        this.mTimeRecordModel = timeRecordModel;
    }

    public void ignoreListenInBackgroundAction(boolean isIgnoreListenInBackgroundAction){
        mIsIgnoreListenInBackgroundAction = isIgnoreListenInBackgroundAction;
    }

    public boolean isIgnoreListenInBackgroundAction() {
        return mIsIgnoreListenInBackgroundAction;
    }

    public void showContainer(boolean show){
        // With a custom background only the video layers are toggled so the background stays
        // visible; otherwise the whole container is. A view already in the requested state is left
        // as it is, while INVISIBLE matches neither check and is always changed.
        if(customBgView != null){
            if(mContainerChild != null){
                if(mContainerChild.getVisibility() == View.VISIBLE && show){
                    return;
                }else if(mContainerChild.getVisibility() == View.GONE && !show){
                    return;
                }

                mContainerChild.setVisibility(show ?  VISIBLE : GONE);
            }
        }else if(mContainer != null){
            if(mContainer.getVisibility() == View.VISIBLE && show){
                return;
            }else if(mContainer.getVisibility() == View.GONE && !show){
                return;
            }
            mContainer.setVisibility(show ?  VISIBLE : GONE);
        }
    }

    public void setContainerPadding(boolean isSupport,int padding) {
    }

    public void setVideoUBTWithOption(Map<String, String> videoUBTWithOption) {
        this.mVideoUBTWithOption = videoUBTWithOption;
    }


    public boolean isMediaPlayerPlaying(){
        // Any exception, including one from a missing player, is reported as not playing.
        try {
            return mMediaPlayer.isPlaying();
        }catch (Exception e){
            return false;
        }
    }

    public void setCTPreloadListener(CTPreloadListener preloadListener){
        this.ctPreloadListener = preloadListener;
    }

    public View getCoverImageViewContainer(){
        if(mController == null){
            return null;
        }
        return mController.getCoverImageViewContainer();
    }

    public ImageView getCoverImageView(){
        if(mController == null){
            return null;
        }
        return mController.getCoverImageView();
    }

    private void resetLayout(){
    }

    public boolean isLive() {
        return isLive;
    }

    public void showProgressInEmbed(boolean showProgress){
        if(mController != null){
            mController.showProgressInEmbed(showProgress);
        }
    }

    public View getCustomBgView() {
        return customBgView;
    }

    public void showVerticalScreenStyle() {
        // Restyles the controller and offset for full-screen embed only, without changing
        // mCurrentWindowMode.
        if(mController != null && mIsFullScreenEmbed){
            onPlayWindowModeChanged(2,true);
        }
    }

    public void showHorizontalScreenStyle() {
        if(mController != null && mIsFullScreenEmbed){
            onPlayWindowModeChanged(3,true);
        }
    }

    public float getSpeed() {
        return mCurrentSpeed;
    }

    public void setLooping(boolean isLooping) {
        // Turning looping on after completion restarts the video at once through the
        // completed-state branch of restart.
        mIsNotLooping = !isLooping;
        if(isPlayerUseable()) {
            mMediaPlayer.setLooping(isLooping);
            if(isLooping && isCompleted()) {
                restart();
            }
        }
    }

    private void initPlayerInstanceAttribute() {
        // Runs only when an instance id is set; an entry without a player is dropped. When the
        // caller gave no metadata, it is built from the reused player's stored size so
        // initAddTextureView can size the views before any size callback.
        if (!TextUtils.isEmpty(mVideoPlayerInstanceId)) {
            playerAttributeModel = CTVideoPlayerInstanceManager.getInstance().getMediaPlayerById(mVideoPlayerInstanceId);
            if(playerAttributeModel == null || playerAttributeModel.getMediaPlayer() == null){
                playerAttributeModel = null;
            }
            if(playerAttributeModel != null) {
                mMediaPlayer = playerAttributeModel.getMediaPlayer();
                if(mMediaPlayer != null) {
                    VideoPlayerStatusDataModel mediaPlayerStatusDataModel = mMediaPlayer.getMediaPlayerStatusDataModel();
                    if (mVideoMetadata == null) {
                        mVideoMetadata = new VideoMetadata();
                        mVideoMetadata.setWidth(mediaPlayerStatusDataModel.width);
                        mVideoMetadata.setHeight(mediaPlayerStatusDataModel.height);
                    }
                }
            }
        }
    }

    public void setBgTransparent() {
        // 0 clears the background drawable, so content behind the player shows through.
        updatePlayerBgColor(0);
    }
}
