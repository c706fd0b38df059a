/*
 * Shows the device's videos in a paged grid and lets the user pick one. A tapped video is checked
 * for file existence, type, size and duration, and an accepted video goes to the hosting
 * PicSelectActivity. initView builds the title bar, grid and widgets, then initConfig turns the
 * album config into millisecond and megabyte limits. A granted media permission in
 * onMediaPermissionResult starts the first load after 200 ms. Each AlbumManager page callback
 * appends to videoList, advances PAGE_INDEX and stores the total in COUNT_NUM, and scrolling to
 * the last item asks for the next page. Picking an album in the pop-up resets that paging state
 * and reloads, while mHandler on the main looper shows or hides the progress view and fills the
 * album pop-up.
 */
package ctrip.business.pic.album.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.pictitleBar.PicSelectBaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.base.ui.mediatools.widget.CTMediaPermissionTip;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumManager;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.album.task.IAlbumTaskCallback;
import ctrip.business.pic.album.task.IVideoTaskCallback;
import ctrip.business.pic.album.ui.adapter.VideoGridAdapter;
import ctrip.business.pic.album.utils.CheckDoubleClick;
import ctrip.business.pic.album.utils.CustomGridLayoutManager;
import ctrip.business.pic.album.utils.PicSelectLogUtil;
import ctrip.business.pic.album.widget.PicSelectAddMoreButtonWidget;
import ctrip.business.pic.album.widget.PicSelectEmptyStateWidget;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * Calls inherited helpers such as showProcessView, removeProcessView, getGridListSpanCount,
 * setStatusBarHeight and finishCurrentActivity, so it must stay attached to a PicSelectActivity
 * for the casts in getAlbumConfig and getLogBaseMap to hold.
 */
public class SelectVideoFragment extends SelectMediaListFragment {

    private static final String TAG = "SelectVideoFragment";
    /**
     * Makes mHandler pass mAlbumInfos to the album pop-up. Any code other than this and
     * WHAT_MSG_INT_LOADING, such as the -1 sent after each page, falls to the default branch and
     * hides the progress view.
     */
    private static final int WHAT_MSG_INIT_PUP = 0x01;
    /**
     * Makes mHandler show the loading view. A page arriving or a denied permission removes it from
     * the queue, so a pending show can't fire after loading has ended.
     */
    private static final int WHAT_MSG_INT_LOADING = 5;

    /**
     * Set to this in onCreate and passed as the requesting fragment for the camera permission
     * requests.
     */
    private Fragment mfragment;
    /**
     * Set in onCreate; callTime measures from it to the first onResume.
     */
    private long callTimestamp;
    /**
     * Makes callTime log at most once, even when the timestamp was never set.
     */
    private boolean hasCallTime;

    private RecyclerView pic_select_video_recycler;

    private PicSelectBaseTitleBar mTitleBar;

    private CustomGridLayoutManager mLayoutManager;
    private PicListSpaceItemDecoration mDecoration;

    private AlbumsPopWindow albumsPopWindow;
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    private VideoGridAdapter gridAdapter;
    private PicSelectActivity selectActivity;
    private PicSelectEmptyStateWidget mEmptyStateWidget;
    private PicSelectAddMoreButtonWidget mAddMoreButtonWidget;
    private CTMediaPermissionTip mMediaPermissionTip;
    private SelectMediaPermissionsHelper mPermissionsHelper;
    private ViewGroup pic_select_video_refresh;

    /**
     * The album passed to AlbumManager.loadVideo; loadData sets it to 0 when no album is given.
     */
    private int albumId = 0;
    /**
     * Next page to request; each page callback increments it and resetPageIndex sets it back to 0.
     */
    private int PAGE_INDEX = 0;
    //相册图片总数
    protected int COUNT_NUM = 0;
    /**
     * Used only in loadVideoData's end-of-list check against COUNT_NUM.
     */
    private int PAGE_NUM = 50;
    /**
     * When false, grid position 0 is the camera tile and every video sits one position later than
     * its index in videoList.
     */
    private boolean isHideTakeVideo;

    /**
     * Configured minimum durations below this value are raised to it in initConfig.
     */
    private int SELECT_VIDEO_TIME_MIN_LIMIT = 1000;//选择的视频最小时长限制（单位毫秒）
    private int SELECT_VIDEO_TIME_MAX_LIMIT = 300000;//可选择的视频最大时长上限（单位毫秒）
    private int SELECT_VIDEO_TIME_MIN_DEFAULT = 5000;//默认选择5s以上的视频

    private int mSelectVideoTimeMin;  //可选择的视频最小时长限制
    private int mSelectVideoTimeMax = SELECT_VIDEO_TIME_MAX_LIMIT; //可选择的视频最大时长限制
    /**
     * In megabytes, compared with the file length divided by 1048576. A value of 0 or less turns
     * the size check off.
     */
    private double mSelectVideoSizeMax;//可选择的视频最大size
    /**
     * Guards initLoadMedia against starting twice; cleared by every page callback.
     */
    private boolean isInitLoading;//初始加载中
    private String mAlbumDisplayName;
    /**
     * Filled by preloadAlbumList. Positions chosen in the pop-up index into this list.
     */
    private LinkedList<AlbumInfo> mAlbumInfos;

    /**
     * Updated on every scroll-state change and compared with the adapter's item count to decide
     * when to load the next page.
     */
    private int mLastVisibleItemPosition;

    /**
     * Logs the page-view trace tagged with mode video; onCreate calls it once per fragment
     * creation.
     */
    private void callPV() {
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("mode", "video");
        CTMediaToolsLogApiProvider.logTrace("o_bbz_videoselected_call_pv", logMap);
    }

    /**
     * Logs the seconds between onCreate and the first onResume. For example, created at 1000 ms
     * and resumed at 3500 ms gives (3500 - 1000) / 1000f = 2.5.
     */
    private void callTime() {
        if (hasCallTime) {
            return;
        }
        hasCallTime = true;
        // hasCallTime is already set here, so a missing timestamp skips the metric for good
        // instead of retrying on a later resume.
        if (callTimestamp <= 0) {
            return;
        }
        float interval = (System.currentTimeMillis() - callTimestamp) / 1000f;
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("mode", "video");
        CTMediaToolsLogApiProvider.logMetric("o_bbz_videoselected_call_time", interval, logMap);
    }

    /**
     * Maps a grid position to a videoList index. With the camera tile shown, position 3 maps to
     * index 2. Position 0 would give -1, which is why the click handler routes position 0 to the
     * camera first.
     */
    private int getRelPositionInListView(int position) {
        //不展示拍摄按钮，就是真实的position,否则就是真实的position-1位置的视频
        return isHideTakeVideo ? position : position - 1;
    }

    /**
     * Config durations are in seconds and are multiplied by 1000. For a minimum, 0 or less gives
     * 5000 ms, and 8 s gives 8000 ms. For a maximum of 600 s, with an editor configured and the
     * selected max limit off, min(600000, 300000) gives 300000 ms.
     */
    private void initConfig() {
        int selectVideoTimeMinVal = getAlbumConfig().getSelectVideoLessTime() * 1000;
        int selectVideoTimeMaxVal = getAlbumConfig().getSelectVideoLongTime() * 1000;
        if (selectVideoTimeMinVal <= 0) {
            mSelectVideoTimeMin = SELECT_VIDEO_TIME_MIN_DEFAULT;
        } else if (selectVideoTimeMinVal < SELECT_VIDEO_TIME_MIN_LIMIT) {
            mSelectVideoTimeMin = SELECT_VIDEO_TIME_MIN_LIMIT;
        } else {
            mSelectVideoTimeMin = selectVideoTimeMinVal;
        }
        // A maximum of 0 or less, or one not above the minimum, leaves mSelectVideoTimeMax at its
        // current value, which starts as SELECT_VIDEO_TIME_MAX_LIMIT.
        if (selectVideoTimeMaxVal > 0 && selectVideoTimeMaxVal > mSelectVideoTimeMin) {
            //未开启选择上限且需要进入视频编辑时，时长不超过 SELECT_VIDEO_TIME_MAX_LIMIT
            if (!getAlbumConfig().isOpenSelectedMaxLimit() && (getAlbumConfig().getVideoEditConfig() != null || getAlbumConfig().isToMultipleVideoEditor())) {
                mSelectVideoTimeMax = Math.min(selectVideoTimeMaxVal, SELECT_VIDEO_TIME_MAX_LIMIT);
            } else {
                //配置的时长
                mSelectVideoTimeMax = selectVideoTimeMaxVal;
            }
        }

        //安卓端服务器下发的最大时长mcd远程配置
        final int selectVideoTimeMaxLimitFromMCD = PicSelectMCDConfig.selectVideoTimeMaxLimitFromMCD() * 1000;
        //正式配置里最大时长比远程配置的最大时长值大，则取远程配置的最大时长值
        if (selectVideoTimeMaxLimitFromMCD > 0 && mSelectVideoTimeMax > selectVideoTimeMaxLimitFromMCD) {
            // For example, 300000 ms from the config with a remote limit of 120 s becomes 120000
            // ms. A remote value of 0 or less is ignored.
            mSelectVideoTimeMax = selectVideoTimeMaxLimitFromMCD;
        }
        // Read in the same unit as mSelectVideoSizeMax, which the click handler compares with the
        // file size in megabytes.
        mSelectVideoSizeMax = getAlbumConfig().getVideoLimitSize();
    }

    /**
     * Must run after initRecyclerView has created mTitleBar and gridAdapter, because both get
     * their listeners here.
     */
    private void initEvents() {
        mTitleBar.setTitleBarEventListener(new PicSelectBaseTitleBar.TitleBarEventListener() {
            @Override
            public void onAlbumClick() {
                showPopWindow();
            }

            @Override
            public void onBackClick() {
                onBackEvents();
            }

            @Override
            public void onNextClick() {
                //Nothing todo
            }
        });
        gridAdapter.setOnItemClickListener(new VideoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that come too fast after the previous one are dropped, so one tap can't
                // select or open the camera twice.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Position 0 is the camera tile only when the take-video button is shown;
                // otherwise it is the first video.
                if (!isHideTakeVideo && position == 0) {
                    onClickCameraBtn();
                } else {
                    Map<String, Object> logMap = getLogBaseMap();
                    logMap.put("mode", "video");
                    UBTLogUtil.logAction("c_img_click", logMap);

                    // The index and album name are written onto the shared VideoInfo before any
                    // check, so the object handed to the activity carries them.
                    final VideoInfo info = videoList.get(getRelPositionInListView(position));
                    // 在VideoInfo对象中记录位置信息
                    info.setIndex(getRelPositionInListView(position));
                    info.setAlbum(getCurrentSelectedAlbumName());

                    // The same not-found message covers both an empty path and a path whose file
                    // no longer exists.
                    String videoNotFindStr = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoNotFindData());
                    if (!TextUtils.isEmpty(info.getVideoPath())) {
                        File videoFile = new File(info.getVideoPath());
                        if (videoFile.exists()) {
                            // Checks run in order: type, then size, then minimum duration, then
                            // maximum duration. The first one that fails shows its toast and stops
                            // the selection.
                            if (isNotSupportType(info)) {
                                CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnspportVideoData()));
                            } else {
                                if (mSelectVideoSizeMax > 0) {
                                    // Bytes are divided by 1024 × 1024. A 157286400-byte file is
                                    // 150.0 MB, which fails a 100 MB limit.
                                    double fileSizeMb = videoFile.length() / 1048576.0;
                                    if (fileSizeMb > mSelectVideoSizeMax) {
                                        String limitSizeStr;
                                        try {
                                            // The pattern prints the limit without grouping or
                                            // trailing zeros, so 100.0 shows as "100" and 2.5 as
                                            // "2.5". If formatting throws or yields an empty
                                            // string, String.valueOf is used instead.
                                            DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
                                            limitSizeStr = decimalFormat.format(mSelectVideoSizeMax);
                                        } catch (Exception e) {
                                            limitSizeStr = null;
                                        }

                                        limitSizeStr = TextUtils.isEmpty(limitSizeStr) ? String.valueOf(mSelectVideoSizeMax) : limitSizeStr;
                                        PicSelectLogUtil.logVideoSizeLimit(getLogBaseMap(), fileSizeMb, mSelectVideoSizeMax);
                                        CTMediaToolsExternalApiProvider.showToast(String.format(
                                                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getLimitVideoSizeToastData()),
                                                limitSizeStr));
                                        return;
                                    }
                                }
                                // Durations are in milliseconds, and the toast shows whole seconds
                                // through integer division: 5000 shows as 5 and 5999 also as 5.
                                if (info.getDuration() < mSelectVideoTimeMin) {
                                    CTMediaToolsExternalApiProvider.showToast(String.format(
                                            MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSpportMinVideoTimeData()),
                                            mSelectVideoTimeMin / 1000));
                                } else if (info.getDuration() > mSelectVideoTimeMax) {
                                    PicSelectLogUtil.logVideoTimeLimit(getLogBaseMap(), info.getDuration(), mSelectVideoTimeMax);
                                    CTMediaToolsExternalApiProvider.showToast(String.format(
                                            MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectedVideoMaxData()),
                                            mSelectVideoTimeMax / 1000));
                                } else {
                                    // Compression happens only for the multiple-video editor when
                                    // the remote flag is on. The callback keeps the original path
                                    // when no compressed path comes back, and selection goes ahead
                                    // in either case.
                                    if (getAlbumConfig().isToMultipleVideoEditor() && PicSelectMCDConfig.isCompressVideoForTXVideoEditer()) {
                                        CTMediaToolsExternalApiProvider.doCompress(getActivity(), "videoSelector", "videoSelector", info.getVideoPath(),
                                            PicSelectMCDConfig.getCompressVideoTimeOut(), new SelectVideoCompressCallback() {
                                            @Override
                                            public void onResult(String compressedVideoPath) {
                                                //压缩成功将压缩后视频作为结果返回，失败继续走原始流程
                                                if (!TextUtils.isEmpty(compressedVideoPath)) {
                                                    info.setVideoPath(compressedVideoPath);
                                                }
                                                videoSelectedCallback(info);
                                            }
                                        });
                                    } else {
                                        videoSelectedCallback(info);
                                    }
                                }
                            }
                        } else {
                            CTMediaToolsExternalApiProvider.showToast(videoNotFindStr);
                        }
                    } else {
                        CTMediaToolsExternalApiProvider.showToast(videoNotFindStr);
                    }
                }
            }
        });
    }

    /**
     * Clears the list and paging counters, then requests page 0 and the album list at the same
     * time. isInitLoading stays set until a page callback clears it.
     */
    private void initLoadMedia() {
        if (isInitLoading) {
            return;
        }
        isInitLoading = true;
        resetPageIndex();
        loadVideoData(PAGE_INDEX);
        preloadAlbumList();
    }

    /**
     * Builds the title bar into its container and the grid with the current span count. The grid
     * stays hidden until a page arrives or permission is known. It then wires events, hides the
     * progress view and starts the permission request through mPermissionsHelper, which initView
     * creates before calling this.
     */
    private void initRecyclerView(View view) {
        final FrameLayout titleBarContainer = (FrameLayout) view.findViewById(ViewIdResources.pic_select_video_titlebar_container);
        mTitleBar = PicSelectBaseTitleBar.createTitleBar(view.getContext(), mTitleBarInfoChannel);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBarContainer.addView(mTitleBar, params);
        mTitleBar.setAlbumName(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllVideoData()));

        mMediaPermissionTip = (CTMediaPermissionTip) view.findViewById(ViewIdResources.pic_select_image_permissionTip);
        albumsPopWindow = view.findViewById(ViewIdResources.video_album_popView);
        albumsPopWindow.setVisibility(View.GONE);

        // The back button shows only when the view mode is VIDEO.
        mTitleBar.setBackBtnShowing(getAlbumConfig().getViewMode() == AlbumConfig.ViewMode.VIDEO);
        mTitleBar.setNextShowing(false);
        pic_select_video_refresh = (ViewGroup) view.findViewById(ViewIdResources.pic_select_video_refresh);
        pic_select_video_recycler = (RecyclerView) view.findViewById(ViewIdResources.pic_select_video_recycler);
        int spanCount = getGridListSpanCount();
        mLayoutManager = new CustomGridLayoutManager(selectActivity, spanCount, GridLayoutManager.VERTICAL, false);
        pic_select_video_recycler.setLayoutManager(mLayoutManager);
        gridAdapter = new VideoGridAdapter(selectActivity, spanCount, getAlbumConfig());
        pic_select_video_recycler.setAdapter(gridAdapter);
        mDecoration = new PicListSpaceItemDecoration(mLayoutManager.getSpanCount());
        pic_select_video_recycler.addItemDecoration(mDecoration);
        // INVISIBLE rather than GONE keeps the grid in layout, so it has a real size when the size
        // listener first measures it.
        pic_select_video_recycler.setVisibility(View.INVISIBLE);
        pic_select_video_recycler.addOnScrollListener(monScrollListener);
        //监听列表尺寸变化，以便更新列数
        setupRecyclerViewSizeChangeListener();
        mAddMoreButtonWidget = view.findViewById(ViewIdResources.pic_select_video_add_more_widget);
        mEmptyStateWidget = view.findViewById(ViewIdResources.pic_select_video_empty_state_widget);
        mEmptyStateWidget.setData(getAlbumConfig().isHideTakePhoto(), new PicSelectEmptyStateWidget.OnEmptyStateWidgetEvent() {
            @Override
            public void onTakePhotoBtnClick() {
                onClickCameraBtn();
            }

            @Override
            public Map<String, Object> getLogMap() {
                return getLogBaseMap();
            }
        });

        initEvents();

        removeProcessView();

        if (mPermissionsHelper != null) {
            mPermissionsHelper.initRequestPermission();
        }
    }

    /**
     * Rejects a null path, a path with no dot, and a ".mov" extension in any case. It also rejects
     * a non-empty MIME type other than video/mp4. For example, "clip.mp4" with MIME
     * "video/quicktime" is rejected, while "clip.avi" with no MIME type passes.
     */
    private boolean isNotSupportType(VideoInfo info) {
        if (info == null || info.getVideoPath() == null) {
            return true;
        }
        final int lastPointIndex = info.getVideoPath().lastIndexOf(".");
        if (lastPointIndex < 0) {
            return true;
        }
        if (info.getVideoPath().substring(lastPointIndex + 1).equalsIgnoreCase("mov")) {
            return true;
        }
        if (!TextUtils.isEmpty(info.getMimeType()) && !"video/mp4".equalsIgnoreCase(info.getMimeType())) {
            return true;
        }
        return false;
    }

    /**
     * Called when an album is picked. Clears the loaded videos and counters, then loads page 0 of
     * that album; a null album sets albumId to 0 and the name to null. Unlike initLoadMedia, it
     * does not check isInitLoading.
     */
    private void loadData(AlbumInfo albumInfo) {
        resetPageIndex();
        if (albumInfo == null) {
            albumId = 0;
            mAlbumDisplayName = null;
        } else {
            albumId = albumInfo.id;
            mAlbumDisplayName = albumInfo.displayName;
            LogUtil.e(TAG, "Album getDisplayName " + mAlbumDisplayName);
        }
        loadVideoData(PAGE_INDEX);
    }

    /**
     * Callers pass PAGE_INDEX as the page.
     */
    private void loadVideoData(final int page) {
        LogUtil.e(TAG, "loadData page==" + page);
        // Stops once the pages already loaded cover the total. With COUNT_NUM 120 and PAGE_NUM 50,
        // pages 0, 1 and 2 load, and then 3 × 50 = 150 > 120 ends it. After a reset, 0 > 0 is
        // false, so the first page always loads.
        if (PAGE_INDEX * PAGE_NUM > COUNT_NUM) {
            // 所有图片已加载完毕！
            return;
        }
        final long startTime = System.currentTimeMillis();

        AlbumManager.getInstance().loadVideo(getAlbumConfig(), selectActivity, page, albumId, new IVideoTaskCallback() {
            @Override
            public void postVideoList(@Nullable LinkedList<VideoInfo> list, int count) {
                LogUtil.e(TAG, "postVideoList list.VideoInfo==" + (list == null ? 0 : list.size()));
                LogUtil.e(TAG, "postVideoList count==" + count);
                // Only the first page of a load reports its loading time and total count to the
                // activity.
                if (PAGE_INDEX == 0) {
                    double selectedListLoadingTime = (System.currentTimeMillis() - startTime) / 1000.0;
                    if (selectActivity != null) {
                        selectActivity.logCall(selectedListLoadingTime, count);
                    }
                }

                // Stores the new total and moves to the next page before the list is shown. The
                // scroll listener's next request relies on PAGE_INDEX already being advanced.
                isInitLoading = false;
                mHandler.removeMessages(WHAT_MSG_INT_LOADING);
                COUNT_NUM = count;
                PAGE_INDEX++;
                if (list != null) {
                    videoList.addAll(list);
                }
                pic_select_video_recycler.setVisibility(View.VISIBLE);
                gridAdapter.notifyData(videoList);
                // -1 reaches mHandler's default branch, which hides the progress view.
                mHandler.sendEmptyMessageDelayed(-1, 0);
            }
        });
    }

    /**
     * Logs the back action, tells the activity that video selection was cancelled, then finishes
     * the activity. Used by both the title-bar back button and onBack.
     */
    private void onBackEvents() {
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("mode", "video");
        UBTLogUtil.logAction("c_album_back", logMap);
        selectActivity.videoSelectedCancel();
        finishCurrentActivity();
    }

    /**
     * With the microphone permission turned off in the config, only the camera permission set is
     * requested; otherwise the video-recording set is requested. Either way, all requested
     * permissions being granted opens recording, and anything less goes to permissionDenied.
     */
    private void onClickCameraBtn() {
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("mode", "video");
        UBTLogUtil.logAction("c_album_photo", logMap);
        if (getAlbumConfig().isClosePermissionMicrophone()) {
            final String[] permissionsRequest = CTMediaToolsPermissionsUtilV2.getOpenCameraPermissions();
            CTPermissionHelper.requestPermissionsByFragment(mfragment, permissionsRequest, new CTPermissionHelper.CTPermissionCallback() {
                @Override
                public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] resultCodes) {
                    if (CTMediaToolsPermissionsUtilV2.checkHasPermissions(permissionsRequest)) {
                        selectActivity.videoSelectedRecord();
                    } else {
                        permissionDenied();
                    }
                }

                @Override
                public void onPermissionsError(String callbackId, String[] permission, CTPermissionHelper.PermissionResult[] permissionResult) {

                }
            });
        } else {
            final String[] permissionsRequest = CTMediaToolsPermissionsUtilV2.getOpenVideoRecordPermissions();
            CTPermissionHelper.requestPermissionsByFragment(mfragment, permissionsRequest, new CTPermissionHelper.CTPermissionCallback() {
                @Override
                public void onPermissionCallback(String[] permissions, CTPermissionHelper.PermissionResult[] resultCodes) {
                    if (CTMediaToolsPermissionsUtilV2.checkHasPermissions(permissionsRequest)) {
                        selectActivity.videoSelectedRecord();
                    } else {
                        permissionDenied();
                    }
                }

                @Override
                public void onPermissionsError(String callbackId, String[] permission, CTPermissionHelper.PermissionResult[] permissionResult) {

                }
            });
        }
    }

    /**
     * The new size itself is not used; only the span count is recomputed from the current layout.
     */
    private void onRecyclerViewSizeChanged(int newWidth, int newHeight) {
        updateSpanCountIfNeededAndRefresh();
    }

    /**
     * Cancels a pending loading indicator, hides the progress view and tells the user that videos
     * couldn't be fetched.
     */
    private void permissionDenied() {
        mHandler.removeMessages(WHAT_MSG_INT_LOADING);
        mHandler.sendEmptyMessage(-1);
        CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getFetchVideoFailData()));
    }

    /**
     * Stores the album list and posts WHAT_MSG_INIT_PUP, so the pop-up is filled on the main
     * looper through mHandler.
     */
    private void preloadAlbumList() {
        AlbumManager.getInstance().loadAlbum(getAlbumConfig(), selectActivity, true, new IAlbumTaskCallback() {
            @Override
            public void postAlbumList(@Nullable LinkedList<AlbumInfo> list) {
                LogUtil.e(TAG, "loadData page==" + (list == null ? 0 : list.size()));
                mAlbumInfos = list;
                mHandler.sendEmptyMessage(WHAT_MSG_INIT_PUP);
            }
        });
    }

    /**
     * Also sets the stored sizes back to 0, so a newly registered listener treats its first
     * measured layout as the baseline instead of as a change.
     */
    private void removeRecyclerViewSizeChangeListener() {
        if (pic_select_video_recycler != null && mRecyclerViewSizeChangeListener != null) {
            try {
                ViewTreeObserver vto = pic_select_video_recycler.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.removeOnGlobalLayoutListener(mRecyclerViewSizeChangeListener);
                }
                mRecyclerViewSizeChangeListener = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mLastRecyclerViewWidth = 0;
        mLastRecyclerViewHeight = 0;
    }

    /**
     * Clears videoList as well as the counters, so the next loadVideoData starts from page 0 with
     * nothing appended.
     */
    private void resetPageIndex() {
        PAGE_INDEX = 0;
        COUNT_NUM = 0;
        videoList.clear();
    }

    /**
     * Removes any earlier listener first, so only one stays registered. The first layout with a
     * non-zero size only records the baseline. A later change in either dimension, such as
     * 1080x1920 becoming 1920x1080, triggers a span-count refresh.
     */
    private void setupRecyclerViewSizeChangeListener() {
        if (pic_select_video_recycler == null) {
            return;
        }

        removeRecyclerViewSizeChangeListener();
        mRecyclerViewSizeChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pic_select_video_recycler == null) {
                    return;
                }

                final int currentRecyclerViewWidth = pic_select_video_recycler.getWidth();
                final int currentRecyclerViewHeight = pic_select_video_recycler.getHeight();

                // Layouts where the grid has no size yet are skipped without updating the
                // baseline.
                if (currentRecyclerViewWidth == 0 || currentRecyclerViewHeight == 0) {
                    return;
                }

                if (mLastRecyclerViewWidth > 0 && mLastRecyclerViewHeight > 0) {
                    if (currentRecyclerViewWidth != mLastRecyclerViewWidth || currentRecyclerViewHeight != mLastRecyclerViewHeight) {
                        LogUtil.e(TAG, "RecyclerView size changed: " + mLastRecyclerViewWidth + "x" + mLastRecyclerViewHeight + " -> " + currentRecyclerViewWidth + "x" + currentRecyclerViewHeight);
                        onRecyclerViewSizeChanged(currentRecyclerViewWidth, currentRecyclerViewHeight);
                    }
                }

                mLastRecyclerViewWidth = currentRecyclerViewWidth;
                mLastRecyclerViewHeight = currentRecyclerViewHeight;
            }
        };

        ViewTreeObserver vto = pic_select_video_recycler.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(mRecyclerViewSizeChangeListener);
        }
    }

    /**
     * Does nothing until the pop-up reports it is initialised. When the pop-up is open, a tap
     * closes it. When it is closed, a tap opens it, hides the grid area from accessibility
     * services while it is open, and sets the listener that loads the chosen album.
     */
    private void showPopWindow() {
        long start = System.currentTimeMillis();
        if (!albumsPopWindow.isInit()) {
            return;
        }

        if (albumsPopWindow.getVisibility() == View.VISIBLE) {
            mTitleBar.setAlbumArrowStatus(false);
            albumsPopWindow.setVisibility(View.GONE);
            pic_select_video_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            return;
        } else {
            albumsPopWindow.setVisibility(View.VISIBLE);
            pic_select_video_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            mTitleBar.setAlbumArrowStatus(true);
            albumsPopWindow.setOnItemSelectedListener(new AlbumsPopWindow.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    // Positions outside the stored album list are ignored, so a stale pop-up can't
                    // index past mAlbumInfos.
                    if (mAlbumInfos != null && mAlbumInfos.size() > position) {
                        AlbumInfo albumInfo = mAlbumInfos.get(position);
                        mTitleBar.setAlbumArrowStatus(false);
                        pic_select_video_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                        mTitleBar.setAlbumName(albumInfo.displayName);
                        loadData(albumInfo);
                    }
                }

                @Override
                public void onNothingSelected() {
                    mTitleBar.setAlbumArrowStatus(false);
                    albumsPopWindow.setVisibility(View.GONE);
                    pic_select_video_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            });
        }
        // Measures only this method's own work, not any later loading, and is logged only on the
        // opening branch because closing returns early.
        long time = System.currentTimeMillis() - start;
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("mode", "video");
        logMap.put("loadingtime", time);
        UBTLogUtil.logAction("c_album_change", logMap);
    }

    /**
     * The item decoration is built with a span count, so it is replaced whenever the span changes.
     * Item heights are reset and the adapter refreshed even when the span stays the same.
     */
    private void updateSpanCountIfNeededAndRefresh() {
        if (mLayoutManager == null || pic_select_video_recycler == null) {
            return;
        }
        int newSpanCount = getGridListSpanCount();
        int currentSpanCount = mLayoutManager.getSpanCount();

        if (currentSpanCount != newSpanCount) {
            if (mDecoration != null) {
                pic_select_video_recycler.removeItemDecoration(mDecoration);
            }
            mLayoutManager.setSpanCount(newSpanCount);
            mDecoration = new PicListSpaceItemDecoration(newSpanCount);
            pic_select_video_recycler.addItemDecoration(mDecoration);
        }

        if (gridAdapter != null) {
            gridAdapter.resetItemHeight(newSpanCount);
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void videoSelectedCallback(VideoInfo info) {
        selectActivity.videoSelected(info);
    }

    /**
     * Outside an activity it returns a fresh default AlbumConfig, so callers get defaults rather
     * than null.
     */
    public AlbumConfig getAlbumConfig() {
        if (getActivity() != null) {
            return ((PicSelectActivity) getActivity()).getAlbumConfig();
        }
        return new AlbumConfig();
    }

    /**
     * Returns the fixed label for all videos when no album has been picked, or after a null album
     * reset the name.
     */
    public String getCurrentSelectedAlbumName() {
        if (mAlbumDisplayName == null) {
            return "所有视频";
        } else {
            return mAlbumDisplayName;
        }
    }

    /**
     * Outside an activity it returns a new empty map. Callers add "mode" to whatever map comes
     * back.
     */
    @Override
    public Map<String, Object> getLogBaseMap() {
        if (getActivity() != null) {
            return ((PicSelectActivity) getActivity()).getLogBaseMap();
        }
        return new HashMap<>();
    }

    @Override
    public CTMediaPermissionTip getMediaPermissionTip() {
        return mMediaPermissionTip;
    }

    @Override
    public PicSelectAddMoreButtonWidget getPicSelectAddMoreButtonWidget() {
        return mAddMoreButtonWidget;
    }

    /**
     * Returns null before initView has created the helper.
     */
    @Override
    public String[] getPickerPermission() {
        return mPermissionsHelper != null ? mPermissionsHelper.getPickerPermission() : null;
    }

    public int getVideoCount() {
        return videoList.size();
    }

    /**
     * selectActivity, isHideTakeVideo and mPermissionsHelper must be set before initRecyclerView,
     * which builds the grid from selectActivity and starts the permission request. initConfig runs
     * after the views exist. The status-bar spacer is sized in every view mode except MULTI.
     */
    @Override
    public View initView(View view, ViewGroup parent, Bundle bundle) {
        View fragment = layoutInflater().inflate(LayoutIds.common_select_video_fragment, null);
        if (getAlbumConfig().getViewMode() != AlbumConfig.ViewMode.MULTI) {
            setStatusBarHeight(fragment.findViewById(ViewIdResources.pic_select_video_status_bar_height), MediaToolsResourceManager.getInstance().getPicSelectTitleBarColor(getContext()));
        }
        selectActivity = ((PicSelectActivity) getActivity());
        isHideTakeVideo = getAlbumConfig().isHideTakeVideo();
        mPermissionsHelper = new SelectMediaPermissionsHelper(this);
        initRecyclerView(fragment);
        initConfig();
        return fragment;
    }

    @Override
    public boolean isShowingEmptyStateWidget() {
        return mEmptyStateWidget != null && mEmptyStateWidget.isShowingStatus();
    }

    /**
     * Always consumes the back press and cancels the selection through onBackEvents.
     */
    @Override
    public boolean onBack() {
        LogUtil.e("PicSelectActivity", "onBack==SelectVideoFragment");
        onBackEvents();
        return true;
    }

    /**
     * Records the start time that callTime later measures against on the first resume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mfragment = this;
        //记录开始用时
        callTimestamp = System.currentTimeMillis();
        callPV();
    }

    /**
     * Unregisters the size listener and clears the stored sizes along with the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeRecyclerViewSizeChangeListener();
    }

    /**
     * Without query permission, the empty-state widget replaces the grid. With it, the loading
     * view shows right away and initLoadMedia runs 200 ms later. initLoadMedia's guard keeps a
     * repeated result from starting a second load while one is running.
     */
    @Override
    public void onMediaPermissionResult(CTMediaToolsPermissionsUtilV2.PermissionStatus permissionStatus) {
        boolean hasQueryPermission = CTMediaToolsPermissionsUtilV2.hasQueryPermission(permissionStatus);

        mEmptyStateWidget.setShowStatus(!hasQueryPermission);
        pic_select_video_recycler.setVisibility(hasQueryPermission ? View.VISIBLE : View.GONE);
        if (hasQueryPermission) {
            mHandler.sendEmptyMessageDelayed(WHAT_MSG_INT_LOADING, 0);

            //延迟 200 毫秒执行初始化加载
            pic_select_video_refresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLoadMedia();
                }
            }, 200);
        }
    }

    /**
     * callTime logs only on the first resume. The permission helper is told about every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        callTime();
        if (mPermissionsHelper != null) {
            mPermissionsHelper.onResume();
        }
    }

    /**
     * Has no effect before initRecyclerView has created the decoration.
     */
    @Override
    public void setListContentMarginBottom(int marginBottom) {
        if (mDecoration != null) {
            mDecoration.updateLastRowMarginBottom(marginBottom);
        }
    }

    /**
     * Bound to the main looper, so the pop-up and progress-view work it does always runs on the UI
     * thread, whatever thread posts the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MSG_INIT_PUP: {
                    if (albumsPopWindow != null && mAlbumInfos != null) {
                        albumsPopWindow.init(mAlbumInfos);
                    }
                    break;
                }
                case WHAT_MSG_INT_LOADING: {
                    showProcessView(true, "", true, true, true, "", null);
                    break;
                }
                default: {
                    removeProcessView();
                }
            }
        }
    };

    /**
     * Read by the title bar when it is created in initRecyclerView. Each call reads the current
     * album config rather than a stored copy.
     */
    private final PicSelectBaseTitleBar.TitleBarInfoChannel mTitleBarInfoChannel = new PicSelectBaseTitleBar.TitleBarInfoChannel() {
        @Override
        public AlbumConfig.AlbumTheme getAlbumTheme() {
            return getAlbumConfig().getAlbumTheme();
        }

        @Override
        public AlbumConfig.ViewMode getViewMode() {
            return getAlbumConfig().getViewMode();
        }
    };

    //列表滚动监听器
    private RecyclerView.OnScrollListener monScrollListener = new RecyclerView.OnScrollListener() {

        // When scrolling stops with the last adapter item visible, the next page is requested.
        // loadVideoData's count check turns that into a no-op once everything is loaded.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager)
                mLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();

            LogUtil.e(TAG, "请求获取更多数据 mLastVisibleItemPosition==" + mLastVisibleItemPosition);
            LogUtil.e(TAG, "请求获取更多数据 gridAdapter==" + gridAdapter);
            if (gridAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                //根据更新后的Adapter的itemCount来判断是否应该还有下拉的数据如果有那么就再次请求新的数据进行更新Adapter
                if (mLastVisibleItemPosition + 1 == gridAdapter.getItemCount()) {
                    LogUtil.e(TAG, "请求获取更多数据");
                    //获取更多数据
                    loadVideoData(PAGE_INDEX);
                }
            }
        }
    };

    /**
     * Set by setupRecyclerViewSizeChangeListener and cleared when it is removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mRecyclerViewSizeChangeListener;
    /**
     * Width and height of 0 mean no baseline has been measured yet, so the next non-zero layout is
     * recorded without a refresh.
     */
    private int mLastRecyclerViewWidth = 0;
    private int mLastRecyclerViewHeight = 0;
}
