/*
 * Runs a cover picker for a multi-clip video: the user scrolls a strip of video frames or picks an
 * album image, can crop it in a fixed-ratio clip view, and then confirms. initViews binds the
 * views, then initData reads the arguments, restores the previous cover and picks frame or album
 * mode. Thumbnails and exact frames come from the callback's TXVideoInfoProvider and reach the
 * clip view on the UI thread through loadCoverBitmap, postPreviewBitmap and applyClipBitmap. On
 * confirm, a background task writes the chosen bitmap to disk and reports path, time and a changed
 * flag on the UI thread. The fields albumMode, coverSource, coverEdited and listScrolled are
 * shared by these handlers and decide that flag.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripDialogFragment;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.ui.imageeditor.multipleedit.editview.CTMulImageEditMode;
import ctrip.base.ui.imageeditor.multipleedit.editview.clip.CTMulImageClipScaleType;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesCompressUtil;
import ctrip.base.ui.videoeditorv2.acitons.cover.imageclip.ClipImageView;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.cover.CTVideoCoverSelectActivity;
import ctrip.base.ui.videoeditorv2.cover.CTVideoCoverSelectConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerView;
import ctrip.base.ui.videoeditorv2.player.tx.TXVideoInfoProvider;
import ctrip.base.ui.videoeditorv2.util.CheckDoubleClick;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorFileUtil;
import ctrip.base.ui.videoeditorv2.util.MultipleVideoEditorLogUtil;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomConfirmView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResourceIds;
import unnamed.BaseFragment;
import unnamed.DrawableResourceIds2;
import unnamed.AnimResources;
import unnamed.ColorResources9;
import unnamed.LayoutIds;

/**
 * Receives tab and button clicks, bottom-menu close and confirm, scroll and album events from
 * CoverSelectView, and crop results from CoverSelectClipCoverDialog, all routed back into the same
 * mode and cover fields.
 */
public class CTMultipleVideoEditorCoverSelectFragment extends BaseFragment
        implements View.OnClickListener, CTMultipleVideoEditorBottomConfirmView.OnBottomMenuClickListener, CoverSelectView.VideoCoverListener, CoverSelectClipCoverDialog.OnClipConfirmListener {
    /**
     * Used as the fragment tag when openCoverSelectFragment adds this fragment to the manager.
     */
    public static String TAG = "ctrip.base.ui.videoeditorv2.acitons.cover.CTMultipleVideoEditorCoverSelectFragment";
//    switch buttons
    public View videoFrameTab;
    public View albumTab;
    public CTMultipleVideoEditorBottomConfirmView bottomConfirmView;
    public CoverSelectView coverSelectView;
    public EditorPlayerView playerView;
    public TextView frameTabText;
    public TextView albumTabText;
    public View frameTabLine;
    public View albumTabLine;
    public View editButton;
    public FrameLayout clipLayout;
    public ClipImageView clipImage;
    public LinearLayout clipRatioRoot;
    public ImageView clipRatioIcon;
    public TextView clipRatioText;
//    switch status
    public boolean albumMode;
//    output info
    public long coverTime = -1L;
    /**
     * Third value passed to onCoverSelectResultCallback, computed in onBottomConfirmBtnClick from
     * the starting source and what the user did since.
     */
    public boolean frameSelected;
    /**
     * Source of the cover the picker opened with: -1 when there was none, otherwise frameSource
     * (0) or albumSource (1), set at the end of initData.
     */
    public int coverSource = -1;
    public List<CTMultipleVideoEditorAssetItem> mediaList;
//    data source
    public String localCoverPath;
    public String frameCoverPath;

    public OnCoverSelectCallback coverSelectCallback;
    /**
     * Time used for the first crop image; stays 0 unless the saved coverTime is positive and the
     * player reports a total time.
     */
    public long seekTime;
    public CTMultipleVideoEditorCoverConfig coverConfig;
    /**
     * When true, setEditButtonVisible never shows the edit button.
     */
    public boolean hideCorpKey;
    public final int frameSource = 0;
    public final int albumSource = 1;
    /**
     * Set by an album pick, a finished crop or a ratio toggle; in album mode it decides whether
     * confirm reports a change.
     */
    public boolean coverEdited;
    /**
     * Set by scrolling the frame strip or toggling the ratio; in frame mode it decides whether
     * confirm reports a change.
     */
    public boolean listScrolled;
    public ImageView previewImage;
    public CTVideoCoverSelectConfig selectConfig;
    public boolean allowSingleSelect;

    public float clipRatio;//0.5625~1.77778
    public boolean landscape = true;//是否是横图

    /**
     * True only when a CTVideoCoverSelectConfig was passed and its ratio is in range; gates
     * loadCoverBitmap and the crop step on confirm.
     */
    public boolean clipSupported;
    /**
     * Held so the dialog can be dismissed once the background save in onBottomConfirmBtnClick
     * finishes.
     */
    public CtripDialogFragment progressDialog;


    /**
     * Does nothing when no dialog has been shown yet.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissSelf();
        }
    }

    /**
     * Shows nothing unless both the fragment manager and the activity exist. Any earlier dialog is
     * dismissed first so only one reference is held, and the dialog cannot be backed out of or
     * cancelled while the cover is saved.
     */
    private void showProgressDialog() {
        if (getFragmentManager() != null && getActivity() != null) {
            dismissProgressDialog();
            CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "VideoCover");
            builder.setBackable(false).setBussinessCancleable(false).setSpaceable(false);
            progressDialog = CtripDialogManager.show(getFragmentManager(), builder.creat(), null, getActivity());
        }
    }

    /**
     * @param coverSelectConfig,mediaList,isHideCorpKey
     * @return FragmentArguments
     */
    public static Bundle getFragmentArguments(CTVideoCoverSelectConfig coverSelectConfig, List<CTMultipleVideoEditorAssetItem> mediaList, boolean isHideCorpKey) {
        // mediaList is cast to ArrayList, so another List type throws ClassCastException here. The
        // keys match what initData reads back.
        final Bundle args = new Bundle();
        args.putSerializable("mediaList", (ArrayList) mediaList);
        args.putSerializable("coverSelectConfig", coverSelectConfig);
        args.putSerializable("isHideCorpKey", isHideCorpKey);
        return args;
    }

    /**
     * Needs the views from initViews, since it configures coverSelectView and playerView. The
     * config comes from "coverConfig" when openCoverSelectFragment was used; in that case clipping
     * is off.
     */
    private void initData() {
        Bundle args = getArguments();
        selectConfig = (CTVideoCoverSelectConfig) args.getSerializable("coverSelectConfig");
        if (selectConfig != null) {
            coverConfig = selectConfig.getCover();
            clipRatio = selectConfig.getClipRatio();
            allowSingleSelect = selectConfig.isAllowSingleSelect();
//设置是否允许单选
            coverSelectView.setAllowSingleSelect(allowSingleSelect);
            // The range check is inclusive: 9/16 = 0.5625 and 16/9 ≈ 1.7778 pass, 1.0 passes, and
            // 2.0 disables clipping.
            clipSupported = clipRatio >= (9f / 16f) && clipRatio <= (16f / 9f);
        } else {
            coverConfig = (CTMultipleVideoEditorCoverConfig) args.getSerializable("coverConfig");
            clipSupported = false;
        }

        mediaList = (List<CTMultipleVideoEditorAssetItem>) args.getSerializable("mediaList");
        hideCorpKey = args.getBoolean("isHideCorpKey", false);
        // The callback is set on the instance, not in the bundle, so a fragment recreated by the
        // system has none and leaves here unless hosted by CTVideoCoverSelectActivity.
        if (coverSelectCallback == null) {
            goBackIfNotCoverActivity();
            return;
        }
        updateClipVisibility();

//        initialize coverTime and coverPath
        String imagePath = null;
        if (coverConfig != null) {
            imagePath = coverConfig.getCoverPath();
            coverTime = coverConfig.getCoverTime();
        }
//        set player config
        playerView.setVideoPlayerParams(mediaList, false);
        playerView.setLooping(false);
        fetchVideoThumbnails();
//        try заглушка от изменения файла или его удаления извне
        if (imagePath != null) {
            // A saved path whose file no longer exists is dropped and the time reset, so the
            // picker falls back to frame mode with no cover.
            File file = new File(imagePath);
            boolean exists = file.exists();
            if (!exists) {
                coverTime = -1;
                imagePath = null;
            }
        }
        // Frame mode is chosen for no path or a non-negative time. For example, path "c.jpg" with
        // time 1500 opens frame mode, while the same path with time -1 opens album mode.
        if (TextUtils.isEmpty(imagePath) || coverTime >= 0) {
            localCoverPath = null;
            frameCoverPath = imagePath;
//            show frame mode(default)
            showFrameMode();
            playerView.seek(coverTime);
            // With seekTime -1 this loads the saved frame file synchronously when a path exists;
            // otherwise it posts a null bitmap, which applyClipBitmap ignores.
            loadCoverBitmap(false, frameCoverPath, true, -1);
        } else {
//            show album mode
            localCoverPath = imagePath;
            frameCoverPath = null;
            showAlbumMode();
            coverSelectView.disPlayAlbumImage("file://" + localCoverPath);
            loadCoverBitmap(false, localCoverPath, true, -1);
        }
        // coverSource stays -1 when no usable cover was restored, which later makes confirm always
        // report a change.
        if (!TextUtils.isEmpty(imagePath)) {

            coverSource = coverTime < 0 ? albumSource : frameSource;
        }
    }

    /**
     * @param fragmentManager,videoCoverConfig,mediaList,OnCoverSelectCallback
     * @link OnCoverSelectCallback
     */
    public static void openCoverSelectFragment(FragmentManager fragmentManager, CTMultipleVideoEditorCoverConfig videoCoverConfig, List<CTMultipleVideoEditorAssetItem> mediaList, OnCoverSelectCallback onCoverSelectCallback) {
        Bundle args = new Bundle();
        args.putSerializable("coverConfig", videoCoverConfig);
        args.putSerializable("mediaList", (ArrayList) mediaList);

        CTMultipleVideoEditorCoverSelectFragment coverSelectFragment = new CTMultipleVideoEditorCoverSelectFragment();
        coverSelectFragment.setOnCoverSelectCallback(onCoverSelectCallback);

        coverSelectFragment.setArguments(args);
        int enterAnimId = AnimResources.image_mul_edit_dialog_enter;
        int exitAnimId = AnimResources.image_mul_edit_dialog_exit;
        CtripFragmentExchangeController.addFragment(fragmentManager, coverSelectFragment, android.R.id.content, TAG, enterAnimId, 0, 0, exitAnimId);
    }

    /**
     * Inverting flips between portrait and landscape ratios: 0.5625 becomes about 1.7778 and back.
     * landscape is true whenever the new ratio is below 1, and that picks the icon and label.
     */
    public final void toggleClipRatio() {
        clipRatio = 1 / clipRatio;
        landscape = clipRatio < 1;
        MultipleVideoEditorLogUtil.videoCoverEditClip(true, String.valueOf(clipRatio), getLogBase());
        //切换分辨率

        clipRatioIcon.setImageResource(landscape ? DrawableResourceIds2.common_video_editor_cover_edit_rotation_h : DrawableResourceIds2.common_video_editor_cover_edit_rotation_v);
        clipRatioText.setText(landscape ? "切换横图" : "切换竖图");
        clipImage.setClipRatio(clipRatio);
        // The crop frame is rebuilt for the new ratio, then the toggle is hidden and placed again
        // after 100 ms.
        clipImage.resetClip(0);
        showClipRatioRoot(false);
        //主动切换过比例打标，用来提交
        coverEdited = true;
        listScrolled = true;

    }

    // 加载裁剪用的图：按时间取视频帧、取播放器当前画面或读取本地文件
    public final void loadCoverBitmap(boolean fromEditor, String imagePath, boolean isInit, long seekTime) {
        // Without clipping there is no clip view to feed, so nothing is loaded.
        if (!clipSupported) {
            return;
        }
        Bitmap bitmap = null;
        // The provider delivers the frame asynchronously; execution still reaches the post at the
        // end with a null bitmap, which applyClipBitmap ignores, so only the callback's bitmap is
        // applied.
        if (seekTime >= 0) {
            OnCoverSelectCallback callback = coverSelectCallback;
            if (callback != null && callback.getTXVideoInfoProvider() != null) {
                callback.getTXVideoInfoProvider().getBitmapByTimeMS(seekTime, new TXVideoInfoProvider.FetchOneBitmapCallback() {
                    @Override
                    public void onBitmapCallback(Bitmap bitmap) {
                        postPreviewBitmap(isInit, bitmap);
                    }
                });
            }
        } else if (fromEditor) {
            // Takes the frame currently shown by the player, synchronously.
            bitmap = playerView.getBitmap();
        } else if (!TextUtils.isEmpty(imagePath)) {
            bitmap = MultipleImagesCompressUtil.getBitmap(imagePath);
        }
        postPreviewBitmap(isInit, bitmap);
    }
    /**
     * Used only when clipping is unsupported, to show the cover in previewImage. No placeholder
     * appears while loading, on failure or for an empty URI.
     */
    public final void displayCoverImage(String imageUrl) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.setTapToRetryEnabled(false);
        builder.showImageForEmptyUri(null);
        builder.showImageOnFail(null);
        builder.showImageOnLoading(null);
        CtripImageLoader.getInstance().displayImage(imageUrl, previewImage, builder.build());
    }

    /**
     * landscape is recomputed here so the ratio toggle starts in a state that matches the
     * configured ratio.
     */
    public final void updateClipVisibility() {
        if (!clipSupported) {
            clipLayout.setVisibility(View.GONE);
        } else {
            landscape = clipRatio < 1;
            clipLayout.setVisibility(View.VISIBLE);
            MultipleVideoEditorLogUtil.videoCoverEditClip(false, String.valueOf(clipRatio), getLogBase());
        }
    }

    /**
     * Hidden first so it never shows at a stale spot. delay true waits 1 ms and false waits 100
     * ms. The toggle is then placed 10 dp in from the clip frame's left and top, written as right
     * and bottom margins.
     */
    public final void showClipRatioRoot(boolean delay) {
        //先隐藏，按裁剪框位置重新定位后再展示
        clipRatioRoot.setVisibility(View.GONE);
        int delayed = delay ? 1 : 100;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int rightMargin = (int) (clipImage.getWindowClipFrame().left + DeviceUtil.getPixelFromDip(10.0F));
                int bottomMargin = (int) (clipImage.getWindowClipFrame().top + DeviceUtil.getPixelFromDip(10.0F));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clipRatioRoot.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = rightMargin;
                    layoutParams.bottomMargin = bottomMargin;
                    clipRatioRoot.setLayoutParams(layoutParams);
                }
                clipRatioRoot.setVisibility(View.VISIBLE);
            }
        }, delayed);
    }

    /**
     * go back from Fragment when it is not instanceof CoverSelectActivity.
     * see CTVideoCoverSelectActivity
     *
     * @see CTVideoCoverSelectActivity
     */
    public final void goBackIfNotCoverActivity() {
        if (!(getActivity() instanceof CTVideoCoverSelectActivity)) {
            goBack();
        }
    }

    /**
     * Order of ratios offered in the crop dialog; SCALE_ORIGIN comes first and is also the default
     * that onClick passes.
     */
    public final ArrayList<CTMulImageClipScaleType> buildClipScaleTypes() {
        ArrayList<CTMulImageClipScaleType> types = new ArrayList<>();
        types.add(CTMulImageClipScaleType.SCALE_ORIGIN);
        types.add(CTMulImageClipScaleType.SCALE_169);
        types.add(CTMulImageClipScaleType.SCALE_34);
        types.add(CTMulImageClipScaleType.SCALE_11);
        types.add(CTMulImageClipScaleType.SCALE_43);
        types.add(CTMulImageClipScaleType.SCALE_916);
        return types;
    }

    /**
     * A null bitmap is ignored, which covers the null that loadCoverBitmap posts after an async
     * request. apply=true enters clip mode 100 ms after setting the image, resets the frame again
     * 100 ms later and then places the ratio toggle; apply=false only swaps the image and resets
     * the frame.
     */
    public final void applyClipBitmap(boolean apply, final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (apply) {
            //延时进入裁剪模式
            clipImage.setWillNotDraw(false);
            clipImage.setImageBitmap(bitmap);
            clipImage.setClipRatio(clipRatio);

            clipImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clipImage.setMode2(CTMulImageEditMode.CLIP);
                    clipImage.resetClip(0);
                    //延迟再重置一次方框
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clipImage.resetClip(0);
                        }
                    }, 100);
                    showClipRatioRoot(true);
                }
            }, 100);

        } else {
            clipImage.setImageBitmap(bitmap);
            clipImage.resetClip(0);
        }
    }

    /**
     * isInit is passed as apply, so only the first load enters clip mode; later loads just replace
     * the image.
     */
    public final void postPreviewBitmap(final boolean isInit, final Bitmap bitmap) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                applyClipBitmap(isInit, bitmap);
            }
        });
    }

    /**
     * Runs inline when already on the main thread, so a synchronous bitmap load is applied before
     * loadCoverBitmap returns.
     */
    public final void runOnMainThread(final Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }

    public final void setEditButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the layout around the button does not shift when it
        // toggles.
        editButton.setVisibility(visible && !hideCorpKey ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Does nothing without a callback or provider. callbackInit fills the strip and then, after
     * one layout pass, scrolls to the saved time and loads the first crop image; callback
     * refreshes a sub-range of frames as they arrive.
     */
    public final void fetchVideoThumbnails() {
        OnCoverSelectCallback callback = coverSelectCallback;
        if (callback != null && callback.getTXVideoInfoProvider() != null) {
            callback.getTXVideoInfoProvider().fetchOnVideoThumbnailListForCut(true, new TXVideoInfoProvider.FetchOnVideoThumbnailsCallback() {
                @Override
                public void callback(final List<FrameItem> frameList, final int start, final int end, boolean isAccurateMode, long takeTime) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverSelectView.refreshFrameRange(start, end, frameList);
                        }
                    });
                }

                @Override
                public void callbackInit(final List<FrameItem> frameList, long takeTime) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverSelectView.refreshFrameList(frameList);
                            coverSelectView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed on first call so the scroll and first crop load
                                    // happen only once.
                                    coverSelectView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // A saved time of 0 is not scrolled to. seekTime then stays 0,
                                    // and the frame at 0 ms is requested from the provider.
                                    if (coverTime > 0 && playerView.getTotalTime() > 0) {
                                        coverSelectView.scrollToTime(coverTime);
                                        seekTime = coverTime;
                                        playerView.lazySeek(seekTime);
                                    }
                                    if (!albumMode) {
                                        //用于最开始进入编辑的时候设置一个默认的用于切割的图
                                        loadCoverBitmap(true, null, true, seekTime);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * previewImage is shown only when there is no clip view. The edit button appears only once a
     * local image path exists.
     */
    public final void showAlbumMode() {
        albumMode = true;
        frameTabLine.setVisibility(View.GONE);
        albumTabLine.setVisibility(View.VISIBLE);
        coverSelectView.showAlbumTabContainer(selectConfig == null ? "" : selectConfig.getLocalTipText());
        frameTabText.setTextColor(FoundationContextHolder.context.getResources().getColor(ColorResources9.cc_white_a50));
        albumTabText.setTextColor(FoundationContextHolder.context.getResources().getColor(ColorResources9.cc_white));
        if (!clipSupported) {
            previewImage.setVisibility(View.VISIBLE);
            displayCoverImage("file://" + localCoverPath);
        }
        if (!TextUtils.isEmpty(localCoverPath)) {
            setEditButtonVisible(true);
        } else {
            setEditButtonVisible(false);
        }
    }

    /**
     * The edit button is always hidden because only album images can be cropped. The preview is
     * hidden when no saved frame path remains.
     */
    public final void showFrameMode() {
        albumMode = false;
        frameTabLine.setVisibility(View.VISIBLE);
        albumTabLine.setVisibility(View.GONE);
        coverSelectView.showFrameTabContainer(selectConfig == null ? "" : selectConfig.getVideoTipText());
        frameTabText.setTextColor(FoundationContextHolder.context.getResources().getColor(ColorResources9.cc_white));
        albumTabText.setTextColor(FoundationContextHolder.context.getResources().getColor(ColorResources9.cc_white_a50));
        setEditButtonVisible(false);
        if (!TextUtils.isEmpty(frameCoverPath)) {
            if (!clipSupported) {
                previewImage.setVisibility(View.VISIBLE);
                displayCoverImage("file://" + frameCoverPath);
            }
        } else {
            previewImage.setVisibility(View.GONE);
        }
    }

    //    LOG
    public Map<String, Object> getLogBase() {
        Map<String, Object> baseLogMap = new HashMap<>();
        if (coverSelectCallback != null) {
            baseLogMap.putAll(coverSelectCallback.getBaseLogMap());
        }
        return baseLogMap;
    }

    /**
     * Must run before initData. The showFrameMode call sets the default tab state, and initData
     * may later switch to album mode.
     */
    public final void initViews(View root) {
        previewImage = (ImageView) root.findViewById(ResourceIds.cover_select_preview_iv);

        videoFrameTab = root.findViewById(ResourceIds.cover_from_video_frame_tab);
        albumTab = root.findViewById(ResourceIds.cover_from_album_tab);
        frameTabText = (TextView) root.findViewById(ResourceIds.frame_tab_tv);
        albumTabText = (TextView) root.findViewById(ResourceIds.album_tab_tv);
        frameTabLine = root.findViewById(ResourceIds.frame_tab_line);
        albumTabLine = root.findViewById(ResourceIds.album_line);

        bottomConfirmView = (CTMultipleVideoEditorBottomConfirmView) root.findViewById(ResourceIds.cover_select_bottom_menu_view);
        coverSelectView = (CoverSelectView) root.findViewById(ResourceIds.cover_select_view);
        playerView = (EditorPlayerView) root.findViewById(ResourceIds.cover_player_view);
        editButton = root.findViewById(ResourceIds.cover_edit_btn);
//        clip

        clipLayout = (FrameLayout) root.findViewById(ResourceIds.cover_select_clip_layout);
        clipImage = (ClipImageView) root.findViewById(ResourceIds.cover_select_clip_image);
        clipRatioRoot = (LinearLayout) root.findViewById(ResourceIds.cover_select_clip_ratio_root);
        clipRatioRoot.setOnClickListener(this);
        clipRatioIcon = (ImageView) root.findViewById(ResourceIds.cover_select_clip_ratio_icon);
        clipRatioText = (TextView) root.findViewById(ResourceIds.cover_select_clip_ratio_text);

        videoFrameTab.setOnClickListener(this);
        albumTab.setOnClickListener(this);

        bottomConfirmView.setBottomMenuClickListener(this);
        showFrameMode();
        coverSelectView.setVideoCoverListener(this);
        editButton.setOnClickListener(this);

    }

    @Override
    public void onBottomCloseBtnClick() {
        // Ignores a second tap within the guard's window so the callback is not fired twice.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        goBackIfNotCoverActivity();
        if (coverSelectCallback != null) {
            coverSelectCallback.onCoverSelectClose();
        }
//        log
        MultipleVideoEditorLogUtil.coverCancelLog(getLogBase());
    }

    @Override
    public void onBottomConfirmBtnClick() {
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        showProgressDialog();

        Bitmap bitmap = null;

        if (clipSupported) {
            clipImage.doClip();
            bitmap = clipImage.saveBitmap();
        }

        final Bitmap clipBitmap = bitmap;

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String outputCoverPath;
                // In album mode the time is -1, which a later initData reads as an album cover.
                if (albumMode) {
                    coverTime = -1;
                    outputCoverPath = localCoverPath;
                    // Example: opened with an album cover and confirmed with no crop or new pick
                    // gives false; opened with a frame cover and switched to album always gives
                    // true.
                    if ((coverSource == albumSource && coverEdited) || coverSource == frameSource) {
                        //   本来是选择的时间帧，但是切换到了本地图，切换到本地图之后只要提交了编辑就算修改过。
                        frameSelected = true;
                    }
                } else {
                    coverTime = coverSelectView.getTimeWithScrollOffset();
                    // Read as (frame source and scrolled) or album source: a frame cover confirmed
                    // without scrolling reports no change.
                    if (coverSource == frameSource && listScrolled || coverSource == albumSource) {
                        frameSelected = true;
                    }
                    outputCoverPath = MultipleVideoEditorFileUtil.saveCoverBitmapToDisk(playerView.getBitmap());

                }
                // With no starting cover, any confirmed choice counts as a change.
                if (coverSource == -1) {
                    frameSelected = true;
                }
                // The cropped bitmap takes priority over the album path or player frame chosen
                // above.
                if (clipBitmap != null) {
                    outputCoverPath = MultipleVideoEditorFileUtil.saveCoverBitmapToDisk(clipBitmap);
                }
//                log
                MultipleVideoEditorLogUtil.coverComfirmLog(getLogBase(), outputCoverPath, albumMode ? "local" : "video");
                final String path = outputCoverPath;
                // The result is delivered and the dialog dismissed on the UI thread, before the
                // fragment leaves.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (coverSelectCallback != null) {
                            coverSelectCallback.onCoverSelectResultCallback(path, coverTime, frameSelected);
                        }
                        dismissProgressDialog();
                        goBackIfNotCoverActivity();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == videoFrameTab) {
            showFrameMode();
            previewImage.setVisibility(View.GONE);
            loadCoverBitmap(true, null, false, -1);
        } else if (v == albumTab) {
            //默认没有选中本地的时候直接调出本地选择器
            if (TextUtils.isEmpty(localCoverPath)) {
                coverSelectView.openAlbumSelect();
                setEditButtonVisible(false);
            } else {
                showAlbumMode();
                setEditButtonVisible(true);
                loadCoverBitmap(false, localCoverPath, false, -1);
            }
            //                log
            MultipleVideoEditorLogUtil.coverLocalClickLog(getLogBase());
        } else if (v == editButton) {
            if (TextUtils.isEmpty(localCoverPath)) {
                return;
            }
            Bitmap bitmap = MultipleImagesCompressUtil.getBitmap(localCoverPath);
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            ArrayList<CTMulImageClipScaleType> scaleTypes = buildClipScaleTypes();
            CoverSelectClipCoverDialog clipDialog = CoverSelectClipCoverDialog.create(getActivity(), bitmap, scaleTypes, CTMulImageClipScaleType.SCALE_ORIGIN);
            clipDialog.setOnClipConfirmListener(this);
            clipDialog.show();
        } else if (v == clipRatioRoot) {
            toggleClipRatio();
        }
    }

    @Override
    public void onClipCallback(final Bitmap bitmap, CTMulImageClipScaleType scaleType) {

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                localCoverPath = MultipleVideoEditorFileUtil.saveCoverBitmapToDisk(bitmap);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        coverEdited = true;
                        showAlbumMode();
                        coverSelectView.disPlayAlbumImage("file://" + localCoverPath);
                        loadCoverBitmap(false, localCoverPath, false, -1);
                    }
                });
            }
        });
    }

    @Override
    public void onCoverSelectedFromAlbum(String path) {
        localCoverPath = path;
        //主动进入了编辑
        coverEdited = true;
        showAlbumMode();
        loadCoverBitmap(false, localCoverPath, false, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views must be bound before initData, which reads and configures them.
        View rootView = inflater.inflate(LayoutIds.common_multiple_video_editor_cover_select_layout, container, false);

        initViews(rootView);
        initData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the player and tells the callback the picker closed.
        super.onDestroyView();
        playerView.release();
        if (coverSelectCallback != null) {
            coverSelectCallback.onCoverSelectClose();
        }
    }
//    ========   ========   CallBack   ========   ========

    @Override
    public void onListScrolled(boolean isScroll) {
        // While scrolling, the player seeks lazily and its current frame feeds the clip view.
        // frameCoverPath is cleared so the restored frame's preview does not come back.
        if (isScroll) {
            long offset = coverSelectView.getTimeWithScrollOffset();
            playerView.lazySeek(offset);
            frameCoverPath = null;
            previewImage.setVisibility(View.GONE);
            listScrolled = true;
            loadCoverBitmap(true, null, false, -1);

        }
    }

    @Override
    public void onListScrolledStop() {
        // Once scrolling stops, the exact frame at the scroll offset is requested from the
        // provider, replacing the approximate player frame.
        loadCoverBitmap(true, null, false, coverSelectView.getTimeWithScrollOffset());
    }

    /**
     * callback "OnCoverSelectCallback"
     */
    public interface OnCoverSelectCallback {
        TXVideoInfoProvider getTXVideoInfoProvider();
        /**
         * 选择封面返回
         *
         * @param outputCoverPath 封面路径
         * @param coverTime       封面时间
         * @param frameSelected   是否更改过封面
         */
        void onCoverSelectResultCallback(String outputCoverPath, long coverTime, boolean frameSelected);

        /**
         * 封面返回
         */
        void onCoverSelectClose();

        /**
         * log
         *
         * @return
         */
        Map<String, Object> getBaseLogMap();
    }

    /**
     * Must be called before the view is created; initData leaves when no callback is set.
     */
    public void setOnCoverSelectCallback(OnCoverSelectCallback onCoverSelectCallback) {
        this.coverSelectCallback = onCoverSelectCallback;
    }
}
