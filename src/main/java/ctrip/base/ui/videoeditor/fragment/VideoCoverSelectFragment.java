/*
 * Lets the user pick a video cover, either a frame found by dragging a seek bar over a strip of
 * thumbnails or an image chosen from the album, and keeps a confirmed choice apart from the one on
 * screen. On view creation the layout sizes are computed, the first frame is shown, and thumbnails
 * are extracted on a background thread and handed back to the UI thread through CoverHandler,
 * which fills the adapter list and enables the seek bar. Seeking shows a frame taken from the
 * cached first frame, the player or MediaMetadataRetriever, in that order. Confirming copies the
 * current cover and progress into the confirmed fields, and showing the fragment again restores
 * that confirmed cover, so an unconfirmed pick is dropped.
 */
package ctrip.base.ui.videoeditor.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.base.ui.videoeditor.CTVideoEditorActivity;
import ctrip.base.ui.videoeditor.config.VideoEditConfig;
import ctrip.base.ui.videoeditor.model.FrameImageModel;
import ctrip.base.ui.videoeditor.model.VideoEditVideoInfo;
import ctrip.base.ui.videoeditor.player.VideoEditorPlayerView;
import ctrip.base.ui.videoeditor.utils.VideoEditCheckDoubleClick;
import ctrip.base.ui.videoeditor.utils.VideoEditUtil;
import ctrip.base.ui.videoeditor.view.VideoEditorBottomMenuView;
import ctrip.base.ui.videoeditor.view.VideoEditorTopMenuView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.DimenIds;
import unnamed.ColorResourceIds;
import unnamed.DrawableIds4;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class VideoCoverSelectFragment extends BaseFragment {
    /**
     * Message code CoverHandler reacts to; any other code is ignored.
     */
    public static int thumbMessageWhat = 1;
    /**
     * One model per extracted thumbnail; its size also decides whether seeking is allowed and how
     * wide the seek bar's padding is.
     */
    public List<FrameImageModel> frameModels = new ArrayList<>();

    public VideoEditConfig editConfig;
    public CoverHandler messageHandler;

    public ViewGroup bottomLayout;
    public ViewGroup albumLayout;
    public TextView bottomTipsText;
    public SeekBar progressSeekBar;
    public ImageView frameImageView;
    public ImageView albumImageView;
    public ImageView addImageView;
    public RecyclerView thumbRecyclerView;
    public VideoEditorTopMenuView topMenuView;
    public VideoEditorBottomMenuView bottomMenuView;
    public VideoEditorPlayerView playerView;
    public View albumForegroundView;
    public FrameLayout imageListContainer;
    public ThumbAdapter thumbAdapter;
    public Drawable borderDrawable;
    public Drawable[] layerDrawables = new Drawable[2];

    public String videoPath;
    /**
     * The cover on screen, either a Bitmap frame or a String album image path; confirmedCover
     * holds the same kinds, or null until the user confirms.
     */
    public Object currentCover;
    public Object confirmedCover;
    /**
     * Seek bar position of the shown frame; it is reset to 0 when an album image is shown, and
     * confirmedProgress is null when no frame was confirmed or an image was.
     */
    public Integer currentProgress = 0;
    public Integer confirmedProgress = null;
    /**
     * Side of one square thumbnail cell in pixels, set by refreshLayoutSizes; it must be set
     * before frames are extracted, as it is passed to the extractor.
     */
    public int frameWidth;
    /**
     * Number of thumbnails to extract: 6 when the album tile is shown, 7 otherwise, so the strip
     * plus the tile always fills seven cells.
     */
    public int frameCount;
    public boolean coverSelectImage;
    public VideoEditVideoInfo videoInfo;
    public Bitmap coverBitmap;
    /**
     * Created on first use in extractFrameBitmap and reused for later seeks on the same video
     * path.
     */
    public MediaMetadataRetriever metadataRetriever;


    /**
     * Delivers thumbnail bitmaps from the background extraction to the fragment on the thread that
     * created it; it holds the fragment weakly so a queued message does not keep a closed fragment
     * alive.
     */
    public static class CoverHandler extends Handler {
        public WeakReference<VideoCoverSelectFragment> fragmentRef;

        public CoverHandler(VideoCoverSelectFragment videoCoverSelectFragment) {
            this.fragmentRef = new WeakReference(videoCoverSelectFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the fragment is collected is dropped silently.
            if (msg.what == thumbMessageWhat && fragmentRef != null && fragmentRef.get() != null) {
                ArrayList<Bitmap> bitmaps = msg.getData().getParcelableArrayList("cover_thumbs");
                fragmentRef.get().displayFrameThumbs(bitmaps);
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.common_fragment_select_video_cover, null);

        initView(rootView);

        return rootView;
    }

    /**
     * Finds all views, styles the album highlight, leaves the seek bar disabled and the bottom
     * area invisible until thumbnails arrive, then loads data and binds listeners.
     */
    private void initView(View rootView) {
        playerView = rootView.findViewById(ViewIdResources.select_cover_player_view);
        frameImageView = rootView.findViewById(ViewIdResources.select_cover_frame_iv);
        albumImageView = rootView.findViewById(ViewIdResources.select_cover_album_iv);
        addImageView = rootView.findViewById(ViewIdResources.select_cover_add_iv);
        bottomLayout = rootView.findViewById(ViewIdResources.select_cover_bottom_layout);
        frameImageView = rootView.findViewById(ViewIdResources.select_cover_frame_iv);
        albumLayout = rootView.findViewById(ViewIdResources.select_album_layout);
        thumbRecyclerView = rootView.findViewById(ViewIdResources.select_cover_list_rv);
        imageListContainer = rootView.findViewById(ViewIdResources.select_cover_image_list_container);

        albumForegroundView = rootView.findViewById(ViewIdResources.select_cover_album_foreground_view);
        // The album highlight and the seek thumb border use the same colour rule: white for the
        // international SDK, blue otherwise, with a 4 dp stroke.
        int foregroundStrokeColor = CTMediaToolsExternalApiProvider.isInternationalSDK() ? getResources().getColor(ColorResourceIds.cmt_white) : getResources().getColor(ColorResourceIds.cmt_blue);
        Drawable foregroundDrawable = CTMediaToolsDrawableUtil.createRectangleDrawableWithStroke(0, 0, foregroundStrokeColor, DeviceUtil.getPixelFromDip(4));
        albumForegroundView.setBackground(foregroundDrawable);

        bottomMenuView = rootView.findViewById(ViewIdResources.select_cover_bottom_menu_view);
        topMenuView = rootView.findViewById(ViewIdResources.select_cover_top_menu_view);
        progressSeekBar = rootView.findViewById(ViewIdResources.select_cover_seekBar);
        bottomTipsText = rootView.findViewById(ViewIdResources.select_cover_bottomtips_tv);
        bottomTipsText.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoEditSliderTextData()));
        progressSeekBar.setProgress(0);
        progressSeekBar.setEnabled(false);
        albumForegroundView.setVisibility(View.GONE);

        thumbRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        thumbAdapter = new ThumbAdapter();
        thumbRecyclerView.setAdapter(thumbAdapter);

        albumImageView.setImageResource(DrawableIds4.common_video_edit_add_image);
        addImageView.setVisibility(View.GONE);

        bottomLayout.setVisibility(View.INVISIBLE);
        bottomTipsText.setVisibility(View.INVISIBLE);

        // Must exist before initData, because loadVideoFrames posts the extracted thumbnails
        // through this handler.
        messageHandler = new CoverHandler(this);

        // Runs after every view is found, since initData sizes and toggles those views.
        initData();
        bindListeners();

        CTMediaToolsAccessibilityUtil.setViewContentDescription(playerView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPicTitleData()));
        CTMediaToolsAccessibilityUtil.setViewsAccessibilityButton(albumLayout);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(albumLayout, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAlbumCoverSelectTextData()));
    }

    /**
     * Clearing pending messages stops a late thumbnail message from touching views that are gone;
     * the player is then released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        playerView.release();
    }

    /**
     * Hiding stops playback; showing prepares the player again and rolls the cover back to the
     * last confirmed one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //退出封面选取时关闭播放
            playerView.reset();
        } else {
            playerView.startPrepare();
            applyCurrentCover();
        }
    }

    /**
     * After a rotation, waits 100 ms so the new screen width is in effect, then resizes the cells,
     * restores the bar position, redraws the current frame with the new thumb size and recomputes
     * the bar padding.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        imageListContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                //刷新缩略图尺寸
                refreshLayoutSizes();

                //刷新进度
                progressSeekBar.setProgress(currentProgress == null ? 0 : currentProgress);

                //刷新显示封面
                if (currentCover instanceof Bitmap) {
                    showCoverBitmap((Bitmap) currentCover);
                }
                //刷新缩略图
                updateFrameListPadding();
            }
        }, 100);
    }

    /**
     * Reads the edit config from the arguments under the key video_edit_config_key; the config
     * decides whether the album tile shows and which menu bar is used.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            VideoEditConfig config = (VideoEditConfig) arguments.getSerializable("video_edit_config_key");
            editConfig = config;
            videoPath = config.getVideoPath();
        }

        coverSelectImage = editConfig.isCoverSelectImage();
        if (coverSelectImage) {
            albumLayout.setVisibility(View.VISIBLE);
        } else {
            albumLayout.setVisibility(View.GONE);
        }

        frameCount = editConfig.isCoverSelectImage() ? 6 : 7;
        // For a cover-only edit the top bar is used, where back closes the activity and complete
        // finishes editing; otherwise the bottom bar returns to the preview with or without
        // confirming.
        if (editConfig.getEditType() == VideoEditConfig.EditType.COVER) {
            topMenuView.setVisibility(View.VISIBLE);
            bottomMenuView.setVisibility(View.GONE);
        } else {
            topMenuView.setVisibility(View.GONE);
            bottomMenuView.setVisibility(View.VISIBLE);
        }

        // Sizes must be known before loadVideoFrames, which passes frameWidth to the extractor.
        refreshLayoutSizes();

        loadVideoFrames();
    }

    /**
     * Splits the width left after margins into seven equal cells, reserving an extra left margin
     * when the album tile is present.
     */
    public final void refreshLayoutSizes() {
        int screenWidth;

        //无相册时，封面选取占满边界
        if (coverSelectImage) {
            screenWidth = DeviceUtil.getScreenWidth() - getResources().getDimensionPixelSize(DimenIds.videoeditor_video_cover_bottom_margin) * 2 - getResources().getDimensionPixelSize(DimenIds.videoeditor_video_cover_bottom_margin_left);
        } else {
            screenWidth = DeviceUtil.getScreenWidth() - getResources().getDimensionPixelSize(DimenIds.videoeditor_video_cover_bottom_margin) * 2;
        }

        // Integer division drops the remainder; for example a 1080 px screen with 30 px side
        // margins and a 60 px album margin gives 1080 − 60 − 60 = 960, and 960 / 7 = 137 px per
        // cell.
        frameWidth = screenWidth / 7;

        // 修改 bottomLayout 高度，用于缩略图和图片选择区的布局显示
        ViewGroup.LayoutParams bottomLayoutParams = bottomLayout.getLayoutParams();
        // The bottom area is one cell tall, the album tile one cell square and its add icon half a
        // cell (68 px in the example above).
        bottomLayoutParams.height = frameWidth;
        bottomLayout.setLayoutParams(bottomLayoutParams);

        ViewGroup.LayoutParams albumLayoutParams = albumLayout.getLayoutParams();
        albumLayoutParams.width = frameWidth;
        albumLayoutParams.height = frameWidth;
        albumLayout.setLayoutParams(albumLayoutParams);

        ViewGroup.LayoutParams addLayoutParams = addImageView.getLayoutParams();
        addLayoutParams.width = addLayoutParams.height = frameWidth / 2;
        addImageView.setLayoutParams(addLayoutParams);
    }

    /**
     * Shows the activity's first frame right away, extracts thumbnails in the background and
     * prepares the player for seeking on the UI thread.
     */
    public final void loadVideoFrames() {
        // Without a host activity there is no video info, so the cover is shown as null and the
        // seek bar maximum later becomes 0.
        videoInfo = getActivity() != null ? ((CTVideoEditorActivity) getActivity()).initVideoEditVideoInfo() : null;
        coverBitmap = videoInfo != null ? videoInfo.firstFrameBitmap : null;
        showCoverBitmap(coverBitmap);

        // Extraction runs off the UI thread; its result is passed back through a Bundle and
        // messageHandler rather than touching views here.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                VideoEditUtil.getFrameBitmapsWithWidth(frameWidth, videoPath, frameCount, new VideoEditUtil.BitmapCallback() {
                    @Override
                    public void callback(ArrayList<Bitmap> bitmaps) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("cover_thumbs", bitmaps);
                        Message message = Message.obtain();
                        message.what = thumbMessageWhat;
                        message.setData(bundle);
                        messageHandler.sendMessage(message);
                    }
                });
            }
        });
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //预加载播放器
                playerView.setVideoUrl(videoPath);
                playerView.startPrepare();
            }
        });
    }

    /**
     * Refreshes the thumbnail list, then pads the seek bar so its track runs from the centre of
     * the first cell across the thumbnail strip.
     */
    public final void updateFrameListPadding() {
        if (thumbAdapter != null) {
            thumbAdapter.notifyDataSetChanged();
        }
        // Posted so the bar's width is read after layout; before that it can still be 0.
        progressSeekBar.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 1000 px bar with 6 cells of 137 px leaves 178 px, giving 68 px start
                // padding and 246 px end padding, so the track is 686 px, about five cell widths,
                // centre of first cell to centre of last.
                int restWidth = progressSeekBar.getWidth() - frameModels.size() * frameWidth;
                progressSeekBar.setPaddingRelative(frameWidth / 2, 0, frameWidth / 2 + restWidth, 0);
            }
        });
    }

    /**
     * Puts back the confirmed cover: a String path goes through showCoverImage, a Bitmap is shown
     * as the frame and the bar returns to the confirmed position.
     */
    public final void applyCurrentCover() {
        // Nothing to restore when the shown cover is the very object that was confirmed, including
        // when both are null.
        if (confirmedCover == currentCover) {
            return;
        }
        if (confirmedCover instanceof String) {
            showCoverImage(((String) confirmedCover));
        } else if (confirmedCover instanceof Bitmap) {
            frameImageView.setImageBitmap((Bitmap) confirmedCover);
            showCoverBitmap(((Bitmap) confirmedCover));
            syncSeekBarProgress();
        }
    }

    /**
     * Moves the bar to the confirmed position, or to 0 when none was confirmed; skipped when both
     * fields already refer to the same value.
     */
    public final void syncSeekBarProgress() {
        if (confirmedProgress == currentProgress) {
            return;
        }
        int progress = confirmedProgress != null ? confirmedProgress : 0;
        progressSeekBar.setProgress(progress);
    }

    /**
     * Called on the UI thread by CoverHandler; it rebuilds the model list from the bitmaps and
     * reveals the bottom area and its hint.
     */
    public final void displayFrameThumbs(ArrayList<Bitmap> coverThumbs) {
        bottomLayout.setVisibility(View.VISIBLE);
        bottomTipsText.setVisibility(View.VISIBLE);
        frameModels.clear();
        for (int i = 0; i < coverThumbs.size(); i++) {
            Bitmap bitmap = coverThumbs.get(i);
            FrameImageModel model = new FrameImageModel();
            model.setBitmap(bitmap);
            frameModels.add(model);
        }

        // The bar's range is the video length cast to int, so a progress value is a position in
        // the video, not a thumbnail index.
        progressSeekBar.setMax(videoInfo != null ? (int) videoInfo.videoLength : 0);
        updateFrameListPadding();
        // Seeking stays disabled when extraction returned no frames.
        if (frameModels.size() > 0) {
            progressSeekBar.setEnabled(true);
        }
    }


    public final void bindListeners() {
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are ignored so the album picker opens once.
                if (VideoEditCheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                openAlbum();
            }
        });
        topMenuView.setTopMenuClickListener(new VideoEditorTopMenuView.OnTopMenuBtnClickListener() {
            @Override
            public void onTopBackBtnClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onTopCompleteBtnClick() {
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).completeVideoAndCallBack();
                }
            }
        });
        bottomMenuView.setBottomMenuClickListener(new VideoEditorBottomMenuView.OnBottomMenuBtnClickListener() {
            @Override
            public void onBottomCancleBtnClick() {
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).showVideoPreviewFragment();
                }
            }

            // Confirm stores the current choice: for a frame the bitmap and its bar position, for
            // an album image the path with no position.
            @Override
            public void onBottomConfirmBtnClick() {
                if (currentCover instanceof Bitmap) {
                    confirmedCover = Bitmap.createBitmap((Bitmap) currentCover);
                    confirmedProgress = currentProgress;
                } else if (currentCover instanceof String) {
                    confirmedCover = new String((String) currentCover);
                    confirmedProgress = null;
                }
                if (getActivity() != null) {
                    ((CTVideoEditorActivity) getActivity()).showVideoPreviewFragment();
                }
            }
        });
        // Only user drags seek; programmatic setProgress calls from syncSeekBarProgress or
        // rotation do not trigger a seek.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekToFrame(progress);
                    currentProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag moves the selection from the album tile to the frame strip, so
                // the tile highlight is hidden.
                if (albumForegroundView.getVisibility() != View.GONE) {
                    albumForegroundView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once more to the final position when the drag ends, so the last frame
                // shown matches where the bar stopped.
                seekToFrame(seekBar.getProgress());
            }
        });
    }

    /**
     * Opens the album for one image; only imageSelected acts, taking the first result, and the
     * other callbacks do nothing.
     */
    public final void openAlbum() {
        AlbumConfig config = new AlbumConfig();
        config.showViewMode(AlbumConfig.ViewMode.IMG)
                .setMaxCount(1)
                .canClickSelect();
        AlbumCore.create(config).start((Activity) getContext(), new AlbumCallback() {
            @Override
            public void videoSelectedRecord() {

            }

            @Override
            public void imageFilterSelected(ImagePickerImageInfo imagePickerImageInfo, ImagePickerImageInfo imagePickerImageInfo2) {

            }

            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> imagePickerImageInfos) {
                if (imagePickerImageInfos == null || imagePickerImageInfos.size() == 0) {
                    return;
                }
                ImagePickerImageInfo imagePickerImageInfo = imagePickerImageInfos.get(0);
                showCoverImage(imagePickerImageInfo.originImagePath);
            }

            @Override
            public void imageSelectedCancel() {

            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {

            }

            @Override
            public void videoSelectedCancel() {

            }
        });
    }

    /**
     * Makes an album image the current cover: progress resets to 0, the tile is highlighted, the
     * seek thumb is removed and the add icon appears.
     */
    public final void showCoverImage(String imagePath) {
        this.currentCover = imagePath;
        this.currentProgress = 0;

        albumForegroundView.setVisibility(View.VISIBLE);
        progressSeekBar.setThumb(null);
        addImageView.setVisibility(View.VISIBLE);

        // The tile gets a centre-cropped copy with 4 dp rounded corners, and the large preview
        // below gets the whole image fitted inside.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(null)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRoundParams(new RoundParams(DeviceUtil.getPixelFromDip(4), 0, 0))
                .build();
        CtripImageLoader.getInstance().displayImage(CTMediaToolsUtil.getLocalImgUrl(imagePath), albumImageView, options);

        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .showImageOnLoading(null)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .setScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        CtripImageLoader.getInstance().displayImage(CTMediaToolsUtil.getLocalImgUrl(imagePath), frameImageView, options1);
    }

    /**
     * Despite the name, the argument is a bar position in the video's time units; seeking does
     * nothing until thumbnails exist.
     */
    public final void seekToFrame(final int frameIndex) {
        if (frameModels.size() == 0) {
            return;
        }
        playerView.seekTo(frameIndex);
        // The frame is read 10 ms after the seek call rather than right away.
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At positions 0 or 1 the cached first frame is used; otherwise, or when it is
                // missing or recycled, the player's current frame is tried and then a frame
                // decoded from the file.
                Bitmap seekBitmap = frameIndex <= 1 ? coverBitmap : null;
                if (seekBitmap == null || seekBitmap.isRecycled()) {
                    seekBitmap = playerView.getCurrentBitmap();
                }
                if (seekBitmap == null || seekBitmap.isRecycled()) {
                    seekBitmap = extractFrameBitmap(frameIndex);
                }
                showCoverBitmap(seekBitmap);
            }
        }, 10);
    }

    /**
     * Opens the retriever lazily on videoPath and returns a frame near the position; any failure
     * is caught and logged and null is returned.
     */
    public final Bitmap extractFrameBitmap(int frameIndex) {
        Bitmap frameBitmap = null;
        try {
            if (metadataRetriever == null && videoPath != null) {
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(videoPath);
            }
            if (metadataRetriever != null) {
                // Positions 0 and 1 take the retriever's default frame; larger ones are multiplied
                // by 1000 because getFrameAtTime takes microseconds, so 2500 becomes 2,500,000 µs,
                // snapped to the closest sync frame.
                if (frameIndex <= 1) {
                    frameBitmap = metadataRetriever.getFrameAtTime();
                } else {
                    long frameTime = frameIndex * 1000L;
                    frameBitmap = metadataRetriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frameBitmap;
    }

    /**
     * Shows a frame at full size in the preview and a one-cell, centre-cropped copy as the seek
     * bar thumb, and records it as the current cover.
     */
    public final void showCoverBitmap(Bitmap thumbBitmap) {
        this.currentCover = thumbBitmap;
        //高清图设置
        frameImageView.setImageBitmap(thumbBitmap);
        //进度条展示设置
        Bitmap seekThumb = VideoEditUtil.resizeAndCropCenter(thumbBitmap, frameWidth);
        progressSeekBar.setThumb(createThumbDrawable(seekThumb));
    }

    /**
     * Returns null for a null bitmap, which leaves the seek bar with no thumb; otherwise stacks
     * the bitmap under a stroked border.
     */
    public final Drawable createThumbDrawable(Bitmap thumbBitmap) {
        if (thumbBitmap == null) {
            return null;
        }
        // The border drawable is built once and reused for every thumb.
        if (borderDrawable == null) {
            int strokeColor = CTMediaToolsExternalApiProvider.isInternationalSDK() ? getResources().getColor(ColorResourceIds.cmt_white) : getResources().getColor(ColorResourceIds.cmt_blue);
            borderDrawable = CTMediaToolsDrawableUtil.createRectangleDrawableWithStroke(0, 0, strokeColor, DeviceUtil.getPixelFromDip(4));
        }
        layerDrawables[0] = new BitmapDrawable(getResources(), thumbBitmap);
        layerDrawables[1] = borderDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(layerDrawables);
        // Zero insets make the bitmap and the border fill the same bounds, with the border drawn
        // on top.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);
        return layerDrawable;
    }

    @Override
    public String getPageCode() {
        return "widget_video_cover_edit";
    }

    @Override
    public Map<String, Object> generatePageInfo() {
        return getLogBaseMap();
    }

    /**
     * Uses the editor activity's logging map when hosted there, or an empty map otherwise.
     */
    public Map<String, Object> getLogBaseMap() {
        if (getActivity() instanceof CTVideoEditorActivity) {
            return ((CTVideoEditorActivity) getActivity()).getLogBaseMap();
        }

        return new HashMap<>();
    }

    /**
     * Shows the extracted thumbnails as square cells in a horizontal row under the seek bar.
     */
    public class ThumbAdapter extends RecyclerView.Adapter {

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.listitem_select_videocover_view, parent, false);
            return new ThumbViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return frameModels == null ? 0 : frameModels.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (frameModels.size() == 0) {
                return;
            }

            ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
            FrameImageModel frameImageModel = frameModels.get(position);

            // Each cell is sized to frameWidth when bound, so a refresh after refreshLayoutSizes
            // resizes every cell.
            ViewGroup.LayoutParams itemLayoutParams = viewHolder.itemView.getLayoutParams();
            itemLayoutParams.width = frameWidth;
            itemLayoutParams.height = frameWidth;
            viewHolder.itemView.setLayoutParams(itemLayoutParams);

            viewHolder.thumbImage.setImageBitmap(frameImageModel.getBitmap());
            // Each cell is dimmed with a shade colour, chosen for the international SDK or the
            // default one.
            int foregroundColor = CTMediaToolsExternalApiProvider.isInternationalSDK() ? getResources().getColor(ColorResourceIds.trip_videoeditor_seekbar_shadow_color) : getResources().getColor(ColorResourceIds.videoeditor_seekbar_shadow_color);
            viewHolder.foregroundView.setBackgroundColor(foregroundColor);
        }

    }

    /**
     * Holds a cell's thumbnail image and the dimming view drawn over it.
     */
    public class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public View foregroundView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(ViewIdResources.video_cover_item_iv);
            foregroundView = itemView.findViewById(ViewIdResources.video_cover_foreground_view);
        }
    }

    /**
     * Returns the confirmed cover: a Bitmap, a String image path, or null if nothing was
     * confirmed.
     */
    public Object getLastConfimImage() {
        return confirmedCover;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
