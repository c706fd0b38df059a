/*
 * Shows the device's images in a paged grid, lets the user pick them, preview them or take a new
 * photo, and hands the result to the hosting PicSelectActivity. Once media permission is granted,
 * pages of 50 images are loaded through AlbumManager into the images list and pushed to
 * ImageGridAdapter; scrolling to the last cell or paging in the preview loads the next page. The
 * selection lives in the activity's AlbumConfig.checkedImages, which the grid, the preview
 * fragments, the creation-template view and the next buttons all read and change. Pressing next
 * either opens multi-image editing, starts an upload, or builds ImagePickerImageInfo results on a
 * background HandlerThread and posts them to the main-thread mHandler. The camera path runs from a
 * permission request through startCameraAction to cameraCallBack, which picks crop, edit, preview
 * or direct compression.
 */
package ctrip.business.pic.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.android.basebusiness.camera.CtripCameraActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.permission.CTPermissionHelper;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.base.ui.imageeditor.filter.STLicenseUtils;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsLogApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.editor.ImageEditorManager;
import ctrip.base.ui.mediatools.styleimpl.pictitleBar.PicSelectBaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsPermissionsUtilV2;
import ctrip.base.ui.mediatools.widget.CTMediaPermissionTip;
import ctrip.business.pic.album.CameraStartManager;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.AlbumManager;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.core.CreationTemplateConfig;
import ctrip.business.pic.album.model.AlbumInfo;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.business.pic.album.task.IAlbumTaskCallback;
import ctrip.business.pic.album.task.IImageTaskCallback;
import ctrip.business.pic.album.ui.adapter.ImageGridAdapter;
import ctrip.business.pic.album.ui.creationtemplete.PicSelectCreationTemplateSelectedView;
import ctrip.business.pic.album.utils.AIbumImageUtils;
import ctrip.business.pic.album.utils.AIbumInfoUtil;
import ctrip.business.pic.album.utils.AlbumGalleryHelper;
import ctrip.business.pic.album.utils.CheckDoubleClick;
import ctrip.business.pic.album.utils.CustomGridLayoutManager;
import ctrip.business.pic.album.utils.ImageGetMetadataUtil;
import ctrip.business.pic.album.widget.PicSelectAddMoreButtonWidget;
import ctrip.business.pic.album.widget.PicSelectEmptyStateWidget;
import ctrip.business.pic.album.widget.PicSelectNextButtonWidget;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.pic.picupload.ImagePickerUtil;
import ctrip.business.plugin.model.ImageEditParams;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.DialogClickListener;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class SelectImageFragment extends SelectMediaListFragment {

    private static final String TAG = "SelectImageFragment";

    /**
     * 相册listView
     */
    private RecyclerView pic_select_image_recycler;

    /**
     * listView适配器
     */
    private ImageGridAdapter gridAdapter;

    /**
     * Loaded images of the current album in load order, appended page by page; it holds no
     * take-photo cell, so grid positions must go through getRelPositionInPicPreView before
     * indexing it.
     */
    protected ArrayList<ImageInfo> images = new ArrayList<>();

    private CTMediaPermissionTip mMediaPermissionTip;

    private PicSelectEmptyStateWidget mEmptyStateWidget;

    private PicSelectAddMoreButtonWidget mAddMoreButtonWidget;

    private boolean mIsSupportCreationTemplate;

    /**
     * Album whose images are loaded; 0 is used for "all photos" by loadPicData, and a pop-up
     * selection with the same id as this value skips reloading.
     */
    private int albumId = 0;
    // 以下是分页所需的常量和变量
    // 当前的加载页数，默认为0，从第一页开始读取
    private int PAGE_INDEX = 0;

    /**
     * Total number of images reported by the last page callback; loadData compares the next page's
     * start offset against it to decide whether any page is left.
     */
    protected int COUNT_NUM = 0;

    // 每页50条图片
    private int PAGE_NUM = 50;

    /**
     * Assigned in the private initView by casting getActivity(), so every method that calls into
     * it must run after the view has been built.
     */
    private PicSelectActivity selectActivity;
    private int completeCount = 0;
    private AlbumsPopWindow albumsPopWindow;

    private boolean isMaxConutOne = false;

    /**
     * Holds this fragment so the permission callback inside startCamera can name it without an
     * outer-class reference; set in onCreate.
     */
    private Fragment mfragment;

    /**
     * Refers to the HandlerThread most recently started by nextStep; selectResult quits it when
     * building the results throws.
     */
    private HandlerThread thread;

    private PicSelectNextButtonWidget mOriginImageNextWidget;
    private OriginImageHooker originImageHooker;
    private OriginImageHooker.OriginImageParams originImageParams;
    /**
     * Copied from the config when the view is built; when true the grid has no take-photo cell and
     * adapter positions equal indexes into images.
     */
    private boolean isHideTakePhoto;

    // 开始处理，显示进度
    private static final int WHAT_MSG_START = 0;
    // 拿到结果了的消息what值
    private static final int WHAT_MSG_RESULT = 1;
    // 压缩图片异常
    private static final int WHAT_MSG_EXCEPTION = 3;

    // 初始化相册列表
    private static final int WHAT_MSG_INIT_PUP = 4;

    // 初始化加载中
    private static final int WHAT_MSG_INT_LOADING = 5;

    private static final String BundleKey_VALUE = "KEY_VALUE";


    /**
     * Last visible adapter position recorded when the scroll state changes; compared with the
     * adapter's item count to detect that the user reached the end.
     */
    private int mLastVisibleItemPosition;
    private String mAlbumDisplayName;

    /**
     * hasCallTime makes callTime log once; callTimestamp is taken in onCreate, so the logged value
     * is the time from creation to the first onResume.
     */
    private boolean hasCallTime;
    private long callTimestamp;

    public static final int REQUEST_FILTER_CAMERA = 9999;

    /**
     * Album list filled by preloadAlbumList on its callback and then handed to the pop-up on the
     * main thread; showPopWindow indexes it by the selected row.
     */
    private LinkedList<AlbumInfo> mAlbumInfos;

    private SelectMediaPermissionsHelper mPermissionsHelper;

    /**
     * Set while the first page is requested and cleared when any page arrives, so repeated
     * permission results cannot start a second initial load in parallel.
     */
    private boolean isInitLoading;
    private PicListSpaceItemDecoration mDecoration;

    private CustomGridLayoutManager mLayoutManager;

    /**
     * Bound to the main looper, so background work (selectResult, camera compression, load
     * callbacks) can post here to change views safely on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_MSG_START:
                    if (getActivity() != null) {
                        showProcessView(false, "", false, false, false, "", null);
                    }
                    break;
                // The progress view is removed before the result list is returned and the activity
                // closes.
                case WHAT_MSG_RESULT:
                    removeProcessView();
                    // 将图片数据作为返回值返回
                    ArrayList<ImagePickerImageInfo> returnList = new ArrayList<>();
                    // msg.obj must be the ArrayList<ImagePickerImageInfo> built by selectResult;
                    // the empty list created on the line above is replaced at once.
                    returnList = (ArrayList<ImagePickerImageInfo>) msg.obj;
                    selectActivity.imageSelectedCallbackAndClose(returnList);
                    break;
                // Shows the loading view; loadData's callback removes any still-pending copy of
                // this message, so a fast first page can cancel the spinner before it appears.
                case WHAT_MSG_INT_LOADING:
                    showProcessView(true,"",true,true,true,"",null);
                    break;
                case WHAT_MSG_EXCEPTION:
                    removeProcessView();
                  break;

                // Posted by preloadAlbumList once the album list is known; the pop-up reports
                // isInit only after this init, and showPopWindow does nothing until then.
                case WHAT_MSG_INIT_PUP:
                    if (albumsPopWindow != null&&mAlbumInfos !=null) {
                        albumsPopWindow.init(mAlbumInfos);
                    }
                    break;
                default:
                    // 其他消息（如 -1）：隐藏进度
                    removeProcessView();
                    break;

            }
            super.handleMessage(msg);
        }

    };


    private PicSelectBaseTitleBar mTitleBar;

    /**
     * Title bar reads theme and view mode through this channel each time it asks, so it sees the
     * activity's current AlbumConfig rather than a copy.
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

    @Override
    public CTMediaPermissionTip getMediaPermissionTip() {
        return mMediaPermissionTip;
    }

    /**
     * Builds the title bar, grid, decoration, empty state and next controls; it runs before
     * initEvents, which attaches listeners to the title bar and adapter created here.
     */
    private void initView(View view) {

        FrameLayout titleBarContainer = view.findViewById(ViewIdResources.pic_select_titlebar_container);

        mTitleBar = PicSelectBaseTitleBar.createTitleBar(view.getContext(), mTitleBarInfoChannel);

        titleBarContainer.addView(mTitleBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleBar.setAlbumName(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getAllPicData()));

        mMediaPermissionTip = view.findViewById(ViewIdResources.pic_select_image_permissionTip);

        mAddMoreButtonWidget = view.findViewById(ViewIdResources.pic_select_add_more_widget);

        // Later calls such as camera callbacks and result delivery use this cast reference, so the
        // hosting activity must be a PicSelectActivity.
        selectActivity = (PicSelectActivity) getActivity();

        // The back button in the title bar is shown only in IMG view mode.
        mTitleBar.setBackBtnShowing(getAlbumConfig().getViewMode() == AlbumConfig.ViewMode.IMG);

        mOriginImageNextWidget = view.findViewById(ViewIdResources.pic_select_origin_image_next_widget);
        mOriginImageNextWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNextAction();
            }
        });

        // True only when the activity supplies a creation-template view and the config has a
        // template; the result also hides the title-bar next button below.
        mIsSupportCreationTemplate = initCreationTemplateSelectedViewConfig(getAlbumConfig().getAlbumTheme(), getAlbumConfig().getCreationTemplateConfig());

        albumsPopWindow = view.findViewById(ViewIdResources.pic_album_popView);
        albumsPopWindow.setVisibility(View.GONE);

        // 调整受影响的 View 内容
        AlbumConfig albumConfig = getAlbumConfig();

        // The title-bar next button is hidden when single-select preview, a creation template or
        // the origin-image action is on; mOriginImageNextWidget triggers the same clickNextAction.
        mTitleBar.setNextShowing(!albumConfig.isAllowSingleSelectAndPreview() && !mIsSupportCreationTemplate && !getAlbumConfig().isShowOriginImageAction());

        // 下面是相册部分
        // 相册展示的view
        pic_select_image_refresh = view.findViewById(ViewIdResources.pic_select_image_refresh);
        pic_select_image_recycler = view.findViewById(ViewIdResources.pic_select_image_recycler);
        // Kept invisible until the first page is delivered in loadData's callback, which sets it
        // visible after feeding the adapter.
        pic_select_image_recycler.setVisibility(View.INVISIBLE);

        // 优化项1: 禁用RecyclerView的默认ItemAnimator，提高滑动性能
        pic_select_image_recycler.setItemAnimator(null);

        // 优化项2: 设置固定大小，以避免额外的布局计算
        pic_select_image_recycler.setHasFixedSize(true);

        // 优化项3: 增加ViewHolder缓存池大小，减少创建和销毁View的开销
        pic_select_image_recycler.setItemViewCacheSize(20);

        // 优化项4. 启用drawing cache
        pic_select_image_recycler.setDrawingCacheEnabled(true);
        pic_select_image_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // The same span count drives the layout manager, the adapter's cell sizing and the spacing
        // decoration, so all three must be rebuilt together when it changes.
        int listSpan = getGridListSpanCount();
        // 设置布局管理器
        mLayoutManager = new CustomGridLayoutManager(selectActivity, listSpan, RecyclerView.VERTICAL, false);

        pic_select_image_recycler.setLayoutManager(mLayoutManager);

        // 设置适配器
        gridAdapter = new ImageGridAdapter(selectActivity, listSpan, getAlbumConfig());

        pic_select_image_recycler.setAdapter(gridAdapter);

        // The decoration is built with a fixed span count, which is why
        // updateSpanCountIfNeededAndRefresh replaces it instead of reusing it.
        mDecoration = new PicListSpaceItemDecoration(mLayoutManager.getSpanCount());
        //设置item之间的间隔
        pic_select_image_recycler.addItemDecoration(mDecoration);

        // 设置滑动监听
        pic_select_image_recycler.addOnScrollListener(monScrollListener);

        // 设置RecyclerView尺寸变化监听，处理横竖屏切换
        setupRecyclerViewSizeChangeListener();

        // 初始化EmptyStateWidget
        mEmptyStateWidget = view.findViewById(ViewIdResources.pic_select_empty_state_widget);

        // Empty state's take-photo button reuses startCamera, so the permission check and camera
        // choice are the same as from the grid's camera cell.
        mEmptyStateWidget.setData(getAlbumConfig().isHideTakePhoto(), new PicSelectEmptyStateWidget.OnEmptyStateWidgetEvent() {

            @Override
            public void onTakePhotoBtnClick() {
                startCamera();
            }

            @Override
            public Map<String, Object> getLogMap() {
                return getLogBaseMap();
            }
        });

        // Buttons are set directly here instead of via reFreshSelectData because
        // originImageHooker, which that method calls, is only created after this method returns.
        if (getAlbumConfig().checkedImages.size() > 0) {
            setNextClickable(true);
            setNextText(getAlbumConfig().getNextText(), getAlbumConfig().checkedImages.size());
        } else {
            setNextClickable(false);
            setNextText(getAlbumConfig().getNextText(), 0);
        }

        // mPermissionsHelper is created before this method is called, so the check only matters if
        // the order of setup changes.
        if (mPermissionsHelper != null) {

            mPermissionsHelper.initRequestPermission();

        }

    }

    private ViewGroup pic_select_image_refresh;

    /**
     * Page-view trace sent once per fragment creation from onCreate, tagged with mode "picture".
     */
    private void callPV() {
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("mode","picture");
        CTMediaToolsLogApiProvider.logTrace("o_bbz_imageselected_call_pv", logMap);
    }

    /**
     * Logs seconds from onCreate to the first call; for example a 1500 ms gap gives 1500 / 1000.0f
     * = 1.5. Later calls return early because hasCallTime is already set.
     */
    private void callTime() {
        if (!hasCallTime) {
            hasCallTime = true;
            if (callTimestamp > 0) {
                long endInMillis = System.currentTimeMillis();
                float duration = (endInMillis - callTimestamp) / 1000.0f;
                Map<String, Object> logMap = getLogBaseMap();
                logMap.put("mode","picture");
                CTMediaToolsLogApiProvider.logMetric("o_bbz_imageselected_call_time", duration, logMap);
            }
        }
    }

    /**
     * Triggers the next page when scrolling stops with the last cell visible; with the camera cell
     * plus 50 images the adapter count is 51, so last visible position 50 gives 50 + 1 == 51.
     */
    private RecyclerView.OnScrollListener monScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

            if (lm instanceof GridLayoutManager) {
                mLastVisibleItemPosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
            }

            LogUtil.e(TAG, "请求获取更多数据 mLastVisibleItemPosition==" + mLastVisibleItemPosition);
            LogUtil.e(TAG, "请求获取更多数据 gridAdapter==" + gridAdapter);
            // The check uses the field, so for a layout manager that is not a GridLayoutManager
            // the last recorded position is reused.
            if (gridAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition + 1 == gridAdapter.getItemCount()) {
                LogUtil.e(TAG, "请求获取更多数据");
                loadData(PAGE_INDEX, null);
            }

        }
    };

    /**
     * 初始化事件相关
     */
    private void initEvents() {
        mTitleBar.setTitleBarEventListener(new PicSelectBaseTitleBar.TitleBarEventListener() {
            @Override
            public void onBackClick() {
                onBackEvents();
            }

            @Override
            public void onNextClick() {
                // A rapid second tap is dropped so nextStep cannot start two result threads.
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }

                clickNextAction();
            }

            @Override
            public void onAlbumClick() {
                showPopWindow();
            }


        });

        gridAdapter.setItemClickListener(new ImageGridAdapter.ItemClickListener() {
            @Override
            public void open(int position, View v, String path) {
                Map<String, Object> logMap = getLogBaseMap();
                logMap.put("mode","picture");
                CTMediaToolsLogApiProvider.logAction("c_img_click", logMap);
                // Unsupported formats are rejected before the preview opens, with the same toast
                // that selectPic shows.
                if(!AIbumInfoUtil.isSupportImg(path)){
                    CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnspportImageData()));
                    return;
                }
                // The adapter position is shifted to an index into images before the preview is
                // opened.
                toPicPreViewFragment(getRelPositionInPicPreView(position), v);
            }

            @Override
            public void select(int position, View v) {
                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // 执行添加到列表等逻辑
                selectPic(position, v);
            }

            @Override
            public void doCamera(int position, View v) {

                if (CheckDoubleClick.isFastDoubleClick()) {
                    return;
                }
                Map<String,Object> logMap = getLogBaseMap();
                logMap.put("mode","picture");
                CTMediaToolsLogApiProvider.logAction("c_album_photo", logMap);

                startCamera();
            }
        });


    }

    private int mLastRecyclerViewWidth, mLastRecyclerViewHeight;
    private ViewTreeObserver.OnGlobalLayoutListener mRecyclerViewSizeChangeListener;

    /**
     * 设置RecyclerView尺寸变化监听，处理横竖屏切换
     */
    private void setupRecyclerViewSizeChangeListener() {
        // Called from the private initView; it returns early if the grid was not found.
        if (pic_select_image_recycler == null) {
            return;
        }

        // 先移除现有监听
        removeRecyclerViewSizeChangeListener();

        // 创建新的监听
        mRecyclerViewSizeChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pic_select_image_recycler == null) {
                    return;
                }

                int currentWidth = pic_select_image_recycler.getWidth();
                int currentHeight = pic_select_image_recycler.getHeight();

                // 跳过初始化时的0尺寸
                if (currentWidth == 0 || currentHeight == 0) {
                    return;
                }

                // 检查尺寸是否发生变化
                if (mLastRecyclerViewWidth > 0 && mLastRecyclerViewHeight > 0) {

                    // The first non-zero layout only records the size; a change is acted on only
                    // when an earlier size is known, so initial layout does not rebuild the grid.
                    if (currentWidth != mLastRecyclerViewWidth || currentHeight != mLastRecyclerViewHeight) {
                        LogUtil.e(TAG, "RecyclerView size changed: " +
                                mLastRecyclerViewWidth + "x" + mLastRecyclerViewHeight +
                                " -> " + currentWidth + "x" + currentHeight);

                        onRecyclerViewSizeChanged(currentWidth, currentHeight);
                    }
                }

                // 更新记录的尺寸
                mLastRecyclerViewWidth = currentWidth;
                mLastRecyclerViewHeight = currentHeight;
            }
        };

        // 添加全局布局监听器
        ViewTreeObserver observer = pic_select_image_recycler.getViewTreeObserver();
        // A dead observer cannot take listeners; in that case no size tracking happens for this
        // view.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(mRecyclerViewSizeChangeListener);
        }
    }

    /**
     * RecyclerView尺寸变化时的处理
     */
    private void onRecyclerViewSizeChanged(int newWidth, int newHeight) {
        // 根据新宽度计算新的列数
        updateSpanCountIfNeededAndRefresh();
    }

    /**
     * Recomputes the column count for the new width; for example a change from 4 to 5 columns
     * removes the old spacing, sets 5 on the layout manager and adds a decoration built for 5.
     */
    private void updateSpanCountIfNeededAndRefresh() {
        if(mLayoutManager != null && pic_select_image_recycler != null) {

            int newSpanCount = getGridListSpanCount();

            // Decoration and span count change only when the count differs; cell heights are reset
            // below either way, since a width change alters cell size even at the same count.
            if (mLayoutManager.getSpanCount() != newSpanCount) {
                // 列数发生变化时，需要调整布局

                // 移除旧的ItemDecoration
                if (mDecoration != null) {
                    pic_select_image_recycler.removeItemDecoration(mDecoration);
                }

                // 设置新的列数
                mLayoutManager.setSpanCount(newSpanCount);

                // 重新添加ItemDecoration
                mDecoration = new PicListSpaceItemDecoration(newSpanCount);
                pic_select_image_recycler.addItemDecoration(mDecoration);

            }

            // Full rebind so every visible cell picks up the new item height.
            if(gridAdapter != null){

                gridAdapter.resetItemHeight(newSpanCount);
                gridAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * 移除RecyclerView尺寸变化监听
     */
    private void removeRecyclerViewSizeChangeListener() {
        // Removal errors are caught and printed; the stored size is reset afterwards in every
        // case, so the next added listener treats its first layout as the initial one.
        if (pic_select_image_recycler != null && mRecyclerViewSizeChangeListener != null) {
            try {
                ViewTreeObserver observer = pic_select_image_recycler.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(mRecyclerViewSizeChangeListener);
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
     * 处理下一步的逻辑
     */
    private void nextStep() {
        // Chooses the finishing path in order: multi-image editing if configured, upload when
        // isForceUpload is 1, otherwise building local results on a background thread.
        if (selectActivity != null) {
            selectActivity.logAllSelected(getAlbumConfig().checkedImages);
        }

        // The progress view is removed before the editing page opens, and the selected list is
        // passed on as a raw List.
        if (getAlbumConfig().getMultipleImagesEditConfig() != null) {
            removeProcessView();
            if (selectActivity != null) {
                selectActivity.openMultipleImagesEditPage((List) getAlbumConfig().checkedImages);
            }
        }else if (getAlbumConfig().isForceUpload() == 1) {

            // With nothing selected, the exception message only removes the progress view.
            if (getAlbumConfig().checkedImages != null && getAlbumConfig().checkedImages.size() > 0) {

                // A crop config with exactly one image goes to cropping instead of upload; for two
                // or more images, their allPath values are collected and passed to uploadImage.
                if (getAlbumConfig().getCutConfig() != null && getAlbumConfig().checkedImages.size() == 1) {
                    selectActivity.cropImageFromAlbum(getAlbumConfig().checkedImages.get(0));
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    for (ImageInfo info : getAlbumConfig().checkedImages) {
                        list.add(info.allPath);
                    }
                    uploadImage(list, getAlbumConfig().getBuChannel(), getAlbumConfig().isPublic(), getAlbumConfig().isNeedPicInfo());
                }
            } else {
                mHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
            }

        } else {

            LogUtil.e(TAG, "获取图片==");

            // The progress view is requested first; the work itself runs on a new HandlerThread
            // named "pic", since selectResult reads and compresses files.
            mHandler.sendEmptyMessage(WHAT_MSG_START);

            thread = new HandlerThread("pic");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    selectResult();

                }
            });
        }
    }

    /**
     * 点击下一步按钮的事件
     */
    private void clickNextAction() {
        // The selected list is read from the activity's config; an empty selection shows a toast
        // and nothing else happens.
        ArrayList<ImageInfo> selectedImages = getAlbumConfig().checkedImages;

        if (selectedImages.size() <= 0) {
            CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectImageToastData()));
        } else {
            nextStep();
            CTMediaToolsLogApiProvider.logTrace("o_img_icloud", getLogBaseMap());
        }

    }

    /**
     * 通过activity回调图片
     */
    private void selectResult() {
        // Runs on the "pic" HandlerThread: for each selected image it builds an
        // ImagePickerImageInfo with thumbnail, compressed copy, dates, name, identifier, EXIF
        // coordinate and pixel sizes, then hands the list to the main handler.
        try {
            ArrayList<ImagePickerImageInfo> list = new ArrayList<>();

            for (ImageInfo info : getAlbumConfig().checkedImages) {
                ImagePickerImageInfo imagePickerImageInfo = new ImagePickerImageInfo();
                imagePickerImageInfo.selectOriginImage = originImageHooker.isChooseOriginImage();
                // An edited copy, if any, is treated as the source; beforeEditImagePath keeps the
                // album file, while EXIF coordinates below are read from the album file.
                imagePickerImageInfo.originImagePath = StringUtil.emptyOrNull(info.editPath) ? info.allPath : info.editPath;
                imagePickerImageInfo.beforeEditImagePath = info.allPath;
                String buChannel = getAlbumConfig().getBuChannel();

                String fileName = AlbumGalleryHelper.getFileName(imagePickerImageInfo.originImagePath);
                // Temporary files share the source file name with a "thumbnail_" or "scaled_"
                // prefix in the activity's temp folder, so two sources with the same file name map
                // to the same temp paths.
                String thumbnailImagePath = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + "/thumbnail_" + fileName;
                String newImagePath = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + "/scaled_" + fileName;

                try{
                    // For the "im" channel the thumbnail comes from AIbumImageUtils; other
                    // channels use ImagePickerUtil.createThumbnail with the argument 100.
                    if (!StringUtil.emptyOrNull(buChannel) && buChannel.equals("im")) {
                        imagePickerImageInfo.thumbnailPath = AIbumImageUtils.createThumbnail(imagePickerImageInfo.originImagePath, thumbnailImagePath);
                    } else {
                        imagePickerImageInfo.thumbnailPath = ImagePickerUtil.createThumbnail(imagePickerImageInfo.originImagePath, thumbnailImagePath, 100);
                    }
                    // Per-image failures are printed and skipped, so an item can still be added
                    // with thumbnailPath or imagePath unset.
                    imagePickerImageInfo.imagePath = AIbumImageUtils.compressImageIfFailReturnOriginImage(imagePickerImageInfo.originImagePath, newImagePath, getAlbumConfig().getMaxReturnImageFileSize());
                }catch (Throwable e){
                    e.printStackTrace();
                }

                imagePickerImageInfo.creationDate = info.dateTakenTime;
                imagePickerImageInfo.modificationDate = info.modifiedTime;
                imagePickerImageInfo.originalFileName = info.displayName;
                imagePickerImageInfo.localIdentifier = info.getLocalIdentifier();
                imagePickerImageInfo.coordinate = AIbumImageUtils.getCoordinateFromExif(info.allPath);

                ImageGetMetadataUtil.ImageData originImageData =
                        ImageGetMetadataUtil.getImageMetadata(imagePickerImageInfo.originImagePath);
                if (originImageData != null) {
                    imagePickerImageInfo.originalWidth = originImageData.width;
                    imagePickerImageInfo.originalHeight = originImageData.height;
                }

                ImageGetMetadataUtil.ImageData resultImageData =
                        ImageGetMetadataUtil.getImageMetadata(imagePickerImageInfo.imagePath);
                if (resultImageData != null) {
                    imagePickerImageInfo.width = resultImageData.width;
                    imagePickerImageInfo.height = resultImageData.height;
                }

                list.add(imagePickerImageInfo);

            }

            LogUtil.e(TAG, "获取图片==获取缩略图完成" + list.size());

            // With a crop config and exactly one image the progress view is hidden and cropping
            // starts from this background thread; otherwise the list travels to the main thread as
            // WHAT_MSG_RESULT.
            if (getAlbumConfig().getCutConfig() != null && list.size() == 1) {

                mHandler.sendEmptyMessage(-1);

                if (list.size() > 0) {
                    ImagePickerImageInfo imagePickerImageInfo = list.get(0);
                    selectActivity.cropImageFromAlbum(imagePickerImageInfo);
                }

            } else {
                LogUtil.e(TAG, "获取图片==回调" + list.size());
                Message message = new Message();
                message.what = WHAT_MSG_RESULT;
                message.obj = list;
                mHandler.sendMessage(message);
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "获取图片==获取缩略图完成");
            LogUtil.e(TAG, "获取图片==获取缩略图完成" + e);

            e.printStackTrace();
            // Any failure in the loop hides the progress view and stops the HandlerThread; the
            // quit error, if any, is ignored.
            mHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
            try {
                thread.quit();
            } catch (Exception e1) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("Fragment onActivityResult", "resultCode==" + resultCode);
        LogUtil.e("Fragment onActivityResult", "requestCode==" + requestCode);
        // Any result other than RESULT_OK, for any request code, cancels the selection and closes
        // the activity.
        if (resultCode == Activity.RESULT_OK) {
            LogUtil.e("Fragment onActivityResult", "RESULT_OK==");
            // 1111 is the request code startCameraAction uses for the mask camera; its result
            // carries the photo path under "image-path", and the photo's dates use the current
            // time.
            if (requestCode == 1111) {
                String imagePath = data.getStringExtra("image-path");
                if (!StringUtil.emptyOrNull(imagePath)) {

                    // 直接设置拍照图片信息
                    long dateTimeInMills = System.currentTimeMillis();

                    TakePhotoResultInfo cameraPhotoInfo = new TakePhotoResultInfo();
                    cameraPhotoInfo.setCameraImagePath(imagePath);
                    cameraPhotoInfo.setOriginalImagePath(imagePath);

                    cameraPhotoInfo.setCreationDate(dateTimeInMills);
                    cameraPhotoInfo.setModificationDate(dateTimeInMills);

                    String originalFileName = AIbumImageUtils.getOriginalFileNameFromPath(imagePath);
                    cameraPhotoInfo.setOriginalFileName(originalFileName);

                    cameraPhotoInfo.setCoordinate(AIbumImageUtils.getCurrentLocationCoordinateInfo());

                    selectActivity.onNoFilterCameraCallbackAndClose(cameraPhotoInfo);

                } else {
                    selectActivity.imageSelectedCancel();
                    selectActivity.finish();
                }
            } else if (requestCode == 272) {

                // Flags are checked in order: retake reopens the camera, next returns the photo
                // (or cancels when no info is attached), and edit opens the image editor.
                boolean isReCamera = data.getBooleanExtra("isReCamera", false);
                boolean isNext = data.getBooleanExtra("isNext", false);
                boolean isEdit = data.getBooleanExtra("isEdit", false);
                TakePhotoResultInfo takePhotoResultInfo = (TakePhotoResultInfo) data.getSerializableExtra("Take_PhotoResultInfo_key");

                if (isReCamera) {
                    startCamera();
                } else if (isNext) {
                    if (takePhotoResultInfo == null) {
                        selectActivity.imageSelectedCancel();
                        selectActivity.finish();
                    } else {
                        selectActivity.onNoFilterCameraCallbackAndClose(takePhotoResultInfo);
                    }

                } else if (isEdit) {
                    editImageFromCamera(takePhotoResultInfo);
                }
            }

        } else {
            LogUtil.e("Fragment onActivityResult", "RESULT_CANCELED==");
            selectActivity.imageSelectedCancel();
            selectActivity.finish();
        }
    }

    /**
     * 显示相册的view
     */
    private void showPopWindow() {
        long start = System.currentTimeMillis();

        // Returns until the album list has been delivered to the pop-up by the WHAT_MSG_INIT_PUP
        // message.
        if (!albumsPopWindow.isInit()) {
            return;
        }

        // A second tap closes the pop-up and makes the grid container reachable by accessibility
        // services again.
        if (albumsPopWindow.getVisibility() == View.VISIBLE) {
            // 相册弹窗已经显示了
            mTitleBar.setAlbumArrowStatus(false);
            albumsPopWindow.setVisibility(View.GONE);
            pic_select_image_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            return;
        }

        albumsPopWindow.setVisibility(View.VISIBLE);
        // While the pop-up is open the grid and its children are hidden from accessibility
        // services so focus stays inside the pop-up.
        pic_select_image_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        mTitleBar.setAlbumArrowStatus(true);

        // The listener is set again on each open.
        albumsPopWindow.setOnItemSelectedListener(new AlbumsPopWindow.OnItemSelectedListener() {
            @Override
            public void onNothingSelected() {
                mTitleBar.setAlbumArrowStatus(false);
                albumsPopWindow.setVisibility(View.GONE);
                pic_select_image_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }

            @Override
            public void onItemSelected(int position) {
                // Out-of-range positions are ignored; a valid one updates the title and arrow, and
                // reloads only when the album id differs from the one already shown.
                if (mAlbumInfos != null && mAlbumInfos.size() > position) {
                    AlbumInfo selectAlbum = mAlbumInfos.get(position);
                    mTitleBar.setAlbumArrowStatus(false);
                    pic_select_image_refresh.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    mTitleBar.setAlbumName(selectAlbum.displayName);

                    if (albumId != selectAlbum.id) {
                        loadPicData(selectAlbum);
                    }
                }
            }

        });

        // Measures only the time spent opening the pop-up in this call, not any album loading.
        long loadingTime = System.currentTimeMillis() - start;

        Map<String,Object> logMap = getLogBaseMap();
        logMap.put("mode","picture");
        logMap.put("loadingtime",loadingTime);
        CTMediaToolsLogApiProvider.logAction("c_album_change", logMap);

    }

    /**
     * 设置下一步按钮是否可以点击
     */
    private void setNextClickable(boolean clickable) {

        // Both next controls are updated together so they stay in step regardless of which one is
        // visible.
        mTitleBar.setNextClickable(clickable);

        mOriginImageNextWidget.setWidgetClickable(getAlbumConfig().getAlbumTheme(), clickable);
    }

    /**
     * 设置下一步按钮的文本
     */
    private void setNextText(String nextText, int selectCount) {
        // 调整受影响的 View 内容

        mTitleBar.setNextText(nextText, selectCount);

        mOriginImageNextWidget.setShowText(nextText, selectCount);
    }

    /**
     * 预览页面显示/隐藏时，更新本页面的无障碍状态与状态栏文字颜色
     */
    private void onSelfHiddenChanged(boolean isHide) {
        // Hidden while a preview is on top so accessibility services skip the grid, and restored
        // when the preview closes.
        if (isHide) {
            if (getView() != null) {
                getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        } else {
            if (getView() != null) {
                getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        }

        // Dark status bar text is used only while this page is visible and dark mode is off.
        PicSelectStatusBarManager.setStatusBarTextColorMode(selectActivity, !isHide && !CTMediaToolsExternalApiProvider.isDarkMode());

    }

    /**
     * 该处使用在列表图片，点击后的大图预览
     *
     */
    private PicPreViewFragment getPicPreViewFragment(int curPos, final View selectView) {
        // The preview sees the live images list and COUNT_NUM, so pages loaded later appear in it
        // and onLoadMore shares the grid's PAGE_INDEX.
        return getPicPreViewFragment(new PicPreViewListener() {
            @Override
            public int getImagePosition() {
                return curPos;
            }

            @Override
            public int getImageCount() {
                return COUNT_NUM;
            }

            @Override
            public ArrayList<ImageInfo> getImages() {
                return images;
            }

            @Nullable
            @Override
            public View getSelectView() {
                return selectView;
            }

            @Override
            public void reloadListItemImage(final int pos) {

                if (gridAdapter != null) {
                    LogUtil.e("PicSelectActivity", "reloadListItemImage==" + pos);
                    gridAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void itemClick(final int pos) {

                if (gridAdapter != null) {
                    LogUtil.e("PicSelectActivity", "itemClick==" + pos);
                    gridAdapter.notifyItemChanged(pos);
                    // After a toggle in the preview, the changed cell is rebound and the counts
                    // and next buttons are updated from the shared selection.
                    reFreshSelectData(getAlbumConfig().checkedImages);
                }


            }

            @Override
            public void onLoadMore() {

                loadData(PAGE_INDEX, new LoadMoreCallback() {
                    @Override
                    public void onResult() {
                    }
                });

            }



            @Override
            public boolean isSupportCreationTemplate() {
                return mIsSupportCreationTemplate;
            }

            @Override
            public String getAlbumName() {
                return getCurrentSelectedAlbumName();
            }

            @Override
            public void onShowing() {
                onSelfHiddenChanged(true);
            }

            @Override
            public void onDismiss() {
                onSelfHiddenChanged(false);
            }
        });

    }

    public PicPreViewFragment getPicPreViewFragment(final PicPreViewListener picPreViewListener) {
        PicPreViewFragment fragment = new PicPreViewFragment();
        Bundle picPreViewArgument = fragment.getArguments();
        if (picPreViewArgument == null) {
            picPreViewArgument = new Bundle();
        }
        // The preview starts with the current origin-image choice, and changes made there are
        // written back to originImageHooker.
        picPreViewArgument.putBoolean("origin_image_state", originImageHooker.isChooseOriginImage());
        fragment.setArguments(picPreViewArgument);
        fragment.setOnOriginCheckedStateChangedListener(new PicPreViewFragment.OnOriginCheckedStateChangedListener() {
            @Override
            public void onOriginStateChanged(boolean isChecked) {
                originImageHooker.setOriginSelected(isChecked);
            }

        });

        fragment.setPicPreViewListener(picPreViewListener);
        return fragment;
    }

    private void toPicPreViewFragment(int selectIndex, final View selectView) {

        // A preview is added under the tag "PicPreViewFragment" only if none is already attached,
        // so a second tap while one is open does nothing.
        PicPreViewFragment fragment = getPreviewFragment();
        if (fragment == null) {
            fragment = getPicPreViewFragment(selectIndex, selectView);
            CtripFragmentExchangeController.addFragment(selectActivity.getSupportFragmentManager(), fragment, ViewIdResources.pic_select_detail_fragment_container, "PicPreViewFragment");
        }

    }

    public PicPreViewFragment getPicPreViewFragmentForSelectImage() {
        // Takes a copy of the selection at this moment, so later changes to checkedImages do not
        // change what this preview lists.
        final ArrayList<ImageInfo> selectImageList = new ArrayList<>();
        if (getAlbumConfig().checkedImages != null) {
            selectImageList.addAll(getAlbumConfig().checkedImages);
        }

        return getPicPreViewFragment(new PicPreViewListener() {
            @Override
            public int getImagePosition() {
                return 0;
            }

            @Override
            public int getImageCount() {
                return 1;
            }

            @Override
            public ArrayList<ImageInfo> getImages() {
                return selectImageList;
            }

            @Nullable
            @Override
            public View getSelectView() {
                return null;
            }

            @Override
            public void reloadListItemImage(int pos) {
                if (gridAdapter != null) {
                    LogUtil.e("PicSelectActivity", "reloadListItemImage==" + pos);
                    // The preview position is converted to an index before the bounds check, and
                    // the grid is then notified at the preview's own position.
                    int realIndex = getRelPositionInPicPreView(pos);
                    if (realIndex < selectImageList.size()) {
                        ImageInfo imageInfo = selectImageList.get(realIndex);
                        gridAdapter.notifyItemChanged(pos);
                    }

                }
            }

            @Override
            public void itemClick(int pos) {
                if (gridAdapter != null) {
                    LogUtil.e("PicSelectActivity", "itemClick==" + pos);
                    // Maps back to the grid by matching ImageInfo.position, which selectPic stores
                    // as the adapter position when an image is toggled; no match leaves index at
                    // -1 and nothing is refreshed.
                    int index = -1;
                    for (int i = 0; i < selectImageList.size(); i++) {
                        if (selectImageList.get(i).position == pos) {
                            index = i;
                            break;
                        }
                    }

                    if (index > -1 && index < selectImageList.size()) {
                        ImageInfo imageInfo = selectImageList.get(index);
                        gridAdapter.notifyItemChanged(imageInfo.position);
                        reFreshSelectData(getAlbumConfig().checkedImages);
                    }

                }
            }

            @Override
            public void onLoadMore() {
                loadData(PAGE_INDEX, new LoadMoreCallback() {
                    @Override
                    public void onResult() {
                    }
                });
            }

            @Override
            public boolean isSupportCreationTemplate() {
                return mIsSupportCreationTemplate;
            }
            @Override
            public String getAlbumName() {
                return getCurrentSelectedAlbumName();
            }

            @Override
            public void onShowing() {
                onSelfHiddenChanged(true);
            }

            @Override
            public void onDismiss() {
                onSelfHiddenChanged(false);
            }
        });

    }


    /**
     * 选中/取消选中图片
     */
    private void selectPic(int position, View view) {
        // 图片选择
        int realPosition = getRelPositionInPicPreView(position);
        LogUtil.e(TAG, "selectPic position==" + position);
        LogUtil.e(TAG, "selectPic realPos==" + realPosition);
        // The adapter position is shifted to index images; for example with the camera cell shown,
        // position 5 becomes index 4. Position, index and album name are stored on the image
        // before the checks so later refreshes can find its cell.
        ImageInfo imageInfo = images.get(realPosition);
        // 刷新使用
        imageInfo.position = position;
        imageInfo.index = realPosition;
        imageInfo.album = getCurrentSelectedAlbumName();

        if (realPosition < images.size() && !AIbumInfoUtil.isSupportImg(imageInfo.allPath)) {
            //不支持的图片格式
            CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnspportImageData()));
            return;
        }
        // A selected image is removed and its cell rebound; an unselected one is added only while
        // the count is below getMaxCount, otherwise the limit toast is shown.
        if (getAlbumConfig().hasContains(imageInfo)) {
            getAlbumConfig().removeImage(imageInfo);
            gridAdapter.notifyItemChanged(position);

            CTMediaToolsAccessibilityUtil.announceForAccessibility(view, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnSelectedTextData()));
        } else {
            if (!getAlbumConfig().hasContains(imageInfo)) {
                // 没有添加的情况下，判断添加后是否超过最大值
                if (getAlbumConfig().checkedImages.size() >= getAlbumConfig().getMaxCount()) {
                    CTMediaToolsExternalApiProvider.showToast(getMaxTip());
                    return;
                }
                getAlbumConfig().checkedImages.add(imageInfo);
                getAlbumConfig().getSelectorNumber(imageInfo);
                CTMediaToolsAccessibilityUtil.announceForAccessibility(view, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectedTextData()));

                Map<String, Object> logMap = getLogBaseMap();
                logMap.put("mode","picture");
                CTMediaToolsLogApiProvider.logTrace("c_album_choose", logMap);
            }
        }

        // Updates counts, buttons and selected cells, and the template view when it is in use.
        reFreshSelectData(getAlbumConfig().checkedImages);

    }

    public void refreshSelection(){

        // Rebinds every visible cell, first to last inclusive; with no visible rows both positions
        // are NO_POSITION and nothing happens.
        GridLayoutManager layoutManager = (GridLayoutManager) this.pic_select_image_recycler.getLayoutManager();

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (firstVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem != RecyclerView.NO_POSITION) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                gridAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * 更新底部选中图片对应的控件状态
     *
     */
    public void reFreshSelectData(ArrayList<ImageInfo> selectList) {
        // The origin-image control gets 0 for a null list, otherwise its size.
        originImageHooker.notifySelectCountChange(selectList == null ? 0 : selectList.size());
        if (getAlbumConfig().checkedImages.size() > 0) {
            setNextClickable(true);
            setNextText(getAlbumConfig().getNextText(), getAlbumConfig().checkedImages.size());
        } else {
            setNextClickable(false);
            setNextText(getAlbumConfig().getNextText(), 0);
        }

        // Below getMaxCount() - 1 only the selected cells are rebound; at or above it every
        // visible cell is. For example with a maximum of 9, 7 selected rebinds the 7 cells, while
        // 8 selected rebinds the whole visible range.
        if (getAlbumConfig().checkedImages.size() < getAlbumConfig().getMaxCount() - 1) {

            // 更新已选图片项的状态
            if (selectList != null) {

                for (ImageInfo info : selectList) {
                    LogUtil.e(TAG, "imageInfo.position=reFreshSelectData=" + info.position);
                    LogUtil.e(TAG, "imageInfo.position=reFreshSelectData getAlbumConfig().getSelectorNumber(info)=" + getAlbumConfig().getSelectorNumber(info));
                    // Position -1 is skipped, as it does not point to an adapter cell.
                    if (info.position != -1) {
                        gridAdapter.notifyItemChanged(info.position);
                    }

                }

            }
        } else {
            refreshSelection();
        }


        refreshTemplateSelectedView(selectList);


    }

    public int getImageCount() {
        return images.size();
    }

    public void uploadImage(ArrayList<String> list, String buChannel, boolean isPublic, boolean isNeedPicInfo) {
    }

    /**
     * 启动相机操作
     */
    public void startCamera() {
        // Requests the camera permissions through this fragment; the camera starts only when all
        // of them are granted afterwards, otherwise the -1 message removes any progress view.
        String[] permissions = CTMediaToolsPermissionsUtilV2.getOpenCameraPermissions();
        CTPermissionHelper.requestPermissionsByFragment(mfragment, permissions, new CTPermissionHelper.CTPermissionCallback() {
            @Override
            public void onPermissionCallback(String[] resultPermissions, CTPermissionHelper.PermissionResult[] results) {
                if (CTMediaToolsPermissionsUtilV2.checkHasPermissions(permissions)) {
                    // 有权限
                    startCameraAction();
                } else {
                    // 无权限
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onPermissionsError(String errMsg, String[] resultPermissions, CTPermissionHelper.PermissionResult[] results) {
                LogUtil.e(TAG, "requestPermissionsByFragment error. " + errMsg);
                mHandler.sendEmptyMessage(-1);
            }
        });
    }

    private void logSystemCameraPageCode() {
        Map<String, Object> logMap = getLogBaseMap();
        logMap.put("type", "system");
        CTMediaToolsLogApiProvider.logPageView("widget_img_take", logMap);
    }

    public void cameraCallBack(TakePhotoResultInfo cameraPhotoInfo, boolean isPreviewCallback) {
        // Hides progress first; a null info or an empty camera path then ends here without any
        // further action.
        mHandler.sendEmptyMessage(-1);
        if (cameraPhotoInfo != null && !TextUtils.isEmpty(cameraPhotoInfo.getCameraImagePath())) {

            // Branches are checked in priority order: multi-image edit, filter result, crop, edit,
            // preview, and finally direct compression; each earlier match returns before the later
            // ones.
            if (selectActivity.filterCameraForImagesEdit(cameraPhotoInfo)) {
                // 直接进入图片编辑
                selectActivity.logAllSelected(cameraPhotoInfo);
                return;
            }

            // A photo with a filter name is returned through onImageFilterSelected and the
            // activity is closed.
            if (!TextUtils.isEmpty(cameraPhotoInfo.getFilterName())) {
                selectActivity.onImageFilterSelected(cameraPhotoInfo);
                selectActivity.finish();
                return;
            }

            if (getAlbumConfig().getCutConfig() != null) {
                cropImageFromCamera(cameraPhotoInfo);
                return;
            }

            // Preview is possible only for callbacks from the filter camera (isPreviewCallback
            // true) and when a take-preview config exists; then editing is left to the preview
            // page.
            boolean enablePreview = getAlbumConfig().getImageTakePreConfig() != null && isPreviewCallback;

            if (getAlbumConfig().isCanEditImage() && !enablePreview) {
                editImageFromCamera(cameraPhotoInfo);
                return;
            }

            if (enablePreview) {
                gotoTakePhotoPreview(cameraPhotoInfo);
            } else {
                // 直接压缩拍照图片并回调
                mHandler.sendEmptyMessage(WHAT_MSG_START);
                ThreadUtils.runOnBackgroundThread(new Runnable() {

                    @Override

                    public void run() {
                        compressCameraImageAndCallback(cameraPhotoInfo);

                    }
                });
            }
        }
    }

    private void startCameraAction() {

        // A configured custom camera overrides every other camera option.
        if (getAlbumConfig().getImageSelectUsingCustomerCamera()) {
            selectActivity.imageSelectCustomeCamera();
            return;
        }

        // With a mask image URL the camera activity is started with the URL under "portrait_url";
        // its result comes back in onActivityResult with request code 1111.
        if (!StringUtil.emptyOrNull(getAlbumConfig().getMaskImageUrl())) {
            Intent cameraIntent = new Intent(getActivity(), CtripCameraActivity.class);
            cameraIntent.putExtra("portrait_url", getAlbumConfig().getMaskImageUrl());
            startActivityForResult(cameraIntent, 1111);
            return;
        }

        try {
            // The filter camera is used only when a filter config exists, it is not marked as
            // system camera and the remote switch allows it; missing bizType, source and ext are
            // filled from the album config.
            if (getAlbumConfig().getFilterConfig() != null
                    && !getAlbumConfig().getFilterConfig().isSystemCamera()
                    && STLicenseUtils.getIsUseFilterCameraFromMCD()) {
                if (TextUtils.isEmpty(getAlbumConfig().getFilterConfig().getBizType())) {
                    getAlbumConfig().getFilterConfig().setBizType(getAlbumConfig().getBuChannel());
                }
                if (TextUtils.isEmpty(getAlbumConfig().getFilterConfig().getSource())) {
                    getAlbumConfig().getFilterConfig().setSource(getAlbumConfig().getSource());
                }
                if (TextUtils.isEmpty(getAlbumConfig().getFilterConfig().getExt())) {
                    getAlbumConfig().getFilterConfig().setExt(getAlbumConfig().getExt());
                }

                getAlbumConfig().getFilterConfig().setLogMap(getLogBaseMap());
                CameraStartManager.start(this, getAlbumConfig().getFilterConfig(), new CameraFilterCallback() {
                    @Override
                    public void onResult(TakePhotoResultInfo takePhotoResultInfo) {
                        cameraCallBack(takePhotoResultInfo, true);
                    }
                });

                return;
            }

            // Otherwise a fresh config marked as system camera is used, and its result goes to
            // cameraCallBack with isPreviewCallback false.
            AlbumFilterConfig config = new AlbumFilterConfig();

            config.setLogMap(getLogBaseMap());
            config.setSystemCamera(true);

            CameraStartManager.start(this, config, new CameraFilterCallback() {
                @Override
                public void onResult(TakePhotoResultInfo takePhotoResultInfo) {
                    super.onResult(takePhotoResultInfo);
                    cameraCallBack(takePhotoResultInfo, false);
                }
            });

            logSystemCameraPageCode();

        } catch (Throwable e) {
            // Any failure while starting a camera is printed and reported with the
            // camera-launch-failed toast.
            e.printStackTrace();
            CTMediaToolsExternalApiProvider.showToast(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getCameraLaunchFailData()));
        }
    }

    /**
     * Converts an adapter position to an index into images; when the take-photo cell occupies
     * position 0, every image position is one higher than its index.
     */
    private int getRelPositionInPicPreView(int position) {
        if (isHideTakePhoto) {
            return position;
        }
        return position - 1;
    }

    /**
     * 调起预览页面
     */

    private void gotoTakePhotoPreview(TakePhotoResultInfo photoResultInfo) {
        // Progress is hidden before handing the photo, the filter config and the edit flag to the
        // take-photo preview.
        mHandler.sendEmptyMessage(-1);

        TakePhotoPreviewManager.toTakePhotoPreviewWithRequestCode(this, getAlbumConfig().getFilterConfig(), photoResultInfo, getAlbumConfig().isCanEditImage());
    }

    private void compressCameraImageAndCallback(final TakePhotoResultInfo cameraPhotoInfo) {


        // Runs on a background thread; isForceUpload 0 builds a result and returns it on the UI
        // thread, and 1 compresses and passes the path to uploadImage.
        selectActivity.logAllSelected(cameraPhotoInfo);

        final ArrayList<ImagePickerImageInfo> resultPics = new ArrayList<>();
        ImagePickerImageInfo imagePickerImageInfo = new ImagePickerImageInfo();

        imagePickerImageInfo.isFromCamera = true;
        // The original path falls back to the camera path when empty; imagePath starts as the
        // camera path and is replaced below by the compressed copy.
        imagePickerImageInfo.originImagePath = TextUtils.isEmpty(cameraPhotoInfo.getOriginalImagePath()) ? cameraPhotoInfo.getCameraImagePath() : cameraPhotoInfo.getOriginalImagePath();
        imagePickerImageInfo.imagePath = cameraPhotoInfo.getCameraImagePath();
        imagePickerImageInfo.selectOriginImage = originImageHooker.isChooseOriginImage();
        imagePickerImageInfo.originalFileName = cameraPhotoInfo.getOriginalFileName();
        imagePickerImageInfo.coordinate = cameraPhotoInfo.getCoordinate();
        imagePickerImageInfo.creationDate = cameraPhotoInfo.getCreationDate();
        imagePickerImageInfo.modificationDate = cameraPhotoInfo.getModificationDate();


        String fileName = AlbumGalleryHelper.getFileName(imagePickerImageInfo.originImagePath);
        String thumbnailImagePath = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + File.separator + "thumbnail_" + fileName;
        String newImagePath = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + File.separator + "scaled_" + fileName;

        // Thumbnail or compression errors are printed and leave the earlier values in place, so
        // the result still reaches the activity.
        if (getAlbumConfig().isForceUpload() == 0) {
            try {
                imagePickerImageInfo.thumbnailPath = ImagePickerUtil.createThumbnail(imagePickerImageInfo.originImagePath, thumbnailImagePath, 100);
                imagePickerImageInfo.imagePath = AIbumImageUtils.compressImageIfFailReturnOriginImage(imagePickerImageInfo.originImagePath, newImagePath, getAlbumConfig().getMaxReturnImageFileSize());
            } catch (Throwable e) {
                e.printStackTrace();

            }

            ImageGetMetadataUtil.ImageData originImageData =
                    ImageGetMetadataUtil.getImageMetadata(imagePickerImageInfo.originImagePath);
            if (originImageData != null) {
                imagePickerImageInfo.originalWidth = originImageData.width;
                imagePickerImageInfo.originalHeight = originImageData.height;
            }

            ImageGetMetadataUtil.ImageData resultImageData =
                    ImageGetMetadataUtil.getImageMetadata(imagePickerImageInfo.imagePath);
            if (resultImageData != null) {
                imagePickerImageInfo.width = resultImageData.width;
                imagePickerImageInfo.height = resultImageData.height;
            }

            resultPics.add(imagePickerImageInfo);

            // Closing the activity and changing views must happen on the UI thread, so the result
            // is handed over there.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(-1);
                    selectActivity.imageSelectedCallbackAndClose(resultPics);
                }
            });

        } else if (getAlbumConfig().isForceUpload() == 1) {

            try {
                imagePickerImageInfo.thumbnailPath = ImagePickerUtil.createThumbnail(imagePickerImageInfo.originImagePath, thumbnailImagePath, 100);
                imagePickerImageInfo.imagePath = AIbumImageUtils.compressImageIfFailReturnOriginImage(imagePickerImageInfo.originImagePath, newImagePath, getAlbumConfig().getMaxReturnImageFileSize());
                imagePickerImageInfo.isFromCamera = true;
            } catch (Throwable e) {
                e.printStackTrace();

            }

            resultPics.add(imagePickerImageInfo);
            mHandler.sendEmptyMessage(-1);
            // For upload only the compressed (or fallback) image path is sent.
            ArrayList paths = new ArrayList();
            paths.add(imagePickerImageInfo.imagePath);
            uploadImage(paths, getAlbumConfig().getBuChannel(), getAlbumConfig().isPublic(), getAlbumConfig().isNeedPicInfo());
        }
    }

    private void editImageFromCamera(final TakePhotoResultInfo filteredInfo) {
        // A null photo does nothing.
        if (filteredInfo == null) {
            return;
        }

        String editImagePath = filteredInfo.getCameraImagePath();

        ImageEditParams params = new ImageEditParams();
        params.originImagePath = editImagePath;
        params.biztype = getAlbumConfig().getBuChannel();
        params.ext = getAlbumConfig().getExt();
        params.source = getAlbumConfig().getSource();

        ImageEditorManager.getInstance().openImageEditor(getActivity(), params, true, new IImageEditor.OpenImageEditCallback() {
            @Override
            public void onCancel() {
            }
            @Override
            public void onResult(ArrayList<CTImageEditImageModel> imageEditImageModelList) {

                // Only the first model is used; a null or empty list leads to cancel and finish.
                CTImageEditImageModel imageEditImageModel = imageEditImageModelList == null || imageEditImageModelList.size() == 0 ? null : imageEditImageModelList.get(0);

                if (imageEditImageModel != null) {
                    String editImagePath = imageEditImageModel.getEditImagePath();
                    String originImagePath = imageEditImageModel.getOrgImagePath();

                    // The edited file is preferred, with the editor's origin path as fallback; an
                    // empty result also cancels and closes the activity.
                    String selectImagePath = TextUtils.isEmpty(editImagePath) ? originImagePath : editImagePath;

                    if(filteredInfo != null && StringUtil.isNotEmpty(selectImagePath)){

                        filteredInfo.setOriginalImagePath(selectImagePath);
                        filteredInfo.setCameraImagePath(selectImagePath);

                        selectActivity.onNoFilterCameraCallbackAndClose(filteredInfo);

                    } else{
                        // 退出，关闭本次相册以及相机
                        selectActivity.imageSelectedCancel();
                        selectActivity.finish();
                    }

                }else {
                    // 出现问题了，不走下一步
                    selectActivity.imageSelectedCancel();
                    selectActivity.finish();
                }

            }
        });

        // The progress view is removed right after the editor is opened, not when it returns.
        mHandler.sendEmptyMessage(-1);
    }


    private void cropImageFromCamera(TakePhotoResultInfo filteredInfo) {
        // Cancelling the crop opens the camera again; an empty crop path cancels and closes;
        // otherwise both paths are set to the crop result and returned.
        mHandler.sendEmptyMessage(-1);
        ImageEditorManager.getInstance().openCropImage(getActivity(), filteredInfo.getCameraImagePath(), true, getAlbumConfig(), new IImageEditor.OpenCropImageCallback() {

            @Override
            public void onCancel() {
                // 取消裁剪后重新拍照
                startCamera();
            }

            @Override
            public void onImageEditorCallback(String path) {
                if (TextUtils.isEmpty(path)) {
                    // 退出，关闭本次相册以及相机
                    selectActivity.imageSelectedCancel();
                    selectActivity.finish();
                } else {
                    filteredInfo.setOriginalImagePath(path);
                    filteredInfo.setCameraImagePath(path);
                    selectActivity.onNoFilterCameraCallbackAndClose(filteredInfo);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start time for callTime and the page-view log are taken here.
        mfragment = this;

        callTimestamp = System.currentTimeMillis();
        callPV();
    }

    private void initLoadMedia() {

        // A second call while the first page is still loading is ignored; postMedia clears the
        // flag.
        if (isInitLoading) {
            return;
        }

        isInitLoading = true;
        resetPageIndex();
        loadPicData(null);
        preloadAlbumList();

    }

    public interface LoadMoreCallback {
        void onResult();
    }


    /**
     * 根据加载的规则来进行加载更多
     *
     * @param pageIndex 要加载的页数
     */
    private void loadData(int pageIndex, final LoadMoreCallback callback) {

        // Every caller passes PAGE_INDEX. The start offset is PAGE_INDEX * 50: with 90 images,
        // PAGE_INDEX 2 gives 100 > 90 and stops, while PAGE_INDEX 0 with COUNT_NUM 0 still loads
        // the first page.
        LogUtil.e(TAG, "loadData page==" + pageIndex);
        // 根据当前的加载页数和每页条目数来计算出加载数据的起始位置
        int startPosition = PAGE_INDEX * PAGE_NUM;

        // 如果起始位置已经超过了列表的长度，那就说明已经加载完了，直接返回即可
        if (startPosition > COUNT_NUM) {
            return;
        }

        final long start = System.currentTimeMillis();

        // AlbumManager fetches the page for the current albumId and delivers it to postMedia; this
        // code calls views there directly.
        AlbumManager.getInstance().loadMedia(getAlbumConfig(), selectActivity, pageIndex, albumId, new IImageTaskCallback() {
            @Override
            public void postMedia(@Nullable ArrayList<ImageInfo> medias, int totalCount) {
                LogUtil.e(TAG, "postMedia list.medias==" + (medias == null ? 0 : medias.size()));
                LogUtil.e(TAG, "postMedia count==" + totalCount + ",PAGE_INDEX=" + PAGE_INDEX);

                // Load time and total count are logged for the first page only, measured from this
                // call.
                if (PAGE_INDEX == 0) {
                    long end = System.currentTimeMillis();
                    double duration = (end - start) / 1000.0;
                    if (selectActivity != null) {
                        selectActivity.logCall(duration, totalCount);
                    }

                }

                isInitLoading = false;

                // Cancels a loading message still waiting in the queue so the spinner is not shown
                // after data has arrived.
                mHandler.removeMessages(WHAT_MSG_INT_LOADING);

                // The total and page index are updated before appending, so a later scroll
                // computes the next offset from the new page; a null page still advances the
                // index.
                COUNT_NUM = totalCount;
                PAGE_INDEX++;

                if (medias != null) {
                    images.addAll(medias);
                }

                refreshPreviewmages();
                gridAdapter.notifyData(images);
                pic_select_image_recycler.setVisibility(View.VISIBLE);

                if (callback != null) {
                    callback.onResult();
                }

                // The -1 message falls to the handler's default case and removes the progress
                // view.
                mHandler.sendEmptyMessageDelayed(-1, 0);
            }

            @Override
            public boolean needFilter(String s) {
                return false;
            }
        });

    }

    private void preloadAlbumList() {
        AlbumManager.getInstance().loadAlbum(getAlbumConfig(), selectActivity, false, new IAlbumTaskCallback() {
            @Override
            public void postAlbumList(@Nullable LinkedList<AlbumInfo> albums) {
                LogUtil.e(TAG, "loadData page==" + (albums == null ? 0 : albums.size()));
                // The list is stored here and the pop-up is initialised through the main handler,
                // since the pop-up is a view.
                mAlbumInfos = albums;
                mHandler.sendEmptyMessage(WHAT_MSG_INIT_PUP);
            }
        });


    }

    /**
     * 刷新预览界面
     */
    private void refreshPreviewmages() {
        // An open preview is told to reload so it shows newly appended images.
        PicPreViewFragment fragment = getPreviewFragment();
        if (fragment != null) {
            fragment.refreshImages();
        }

    }

    private PicPreViewFragment getPreviewFragment() {

        // Returns null before the fragment is attached or once the activity is gone.
        if (selectActivity == null || getActivity() == null || selectActivity.getSupportFragmentManager() == null) {
            return null;
        }

        // The tag matches the one used when previews are added, so this finds either kind of
        // preview.
        Fragment fragment = selectActivity.getSupportFragmentManager().findFragmentByTag("PicPreViewFragment");

        if (fragment != null && fragment instanceof PicPreViewFragment) {
            return (PicPreViewFragment) fragment;
        }

        return null;
    }

    /**
     * 重置分页数据
     */
    private void resetPageIndex() {
        // Resets paging to the first page and clears loaded images; the selection in checkedImages
        // is kept.
        PAGE_INDEX = 0;
        COUNT_NUM = 0;
        images.clear();

    }

    private void loadPicData(AlbumInfo selectAlbum) {

        // Paging is reset before the album changes, so the new album starts at page 0 with an
        // empty list.
        resetPageIndex();

        if (null == selectAlbum) {
            // 加载所有照片
            albumId = 0;
            mAlbumDisplayName = null;
        } else {
            albumId = selectAlbum.id;
            mAlbumDisplayName = selectAlbum.displayName;
            LogUtil.e(TAG, "Album getDisplayName " + mAlbumDisplayName);
        }

        loadData(PAGE_INDEX, null);

    }

    public String getCurrentSelectedAlbumName() {
        // Uses a fixed literal, not the localized text used for the title bar in initView.
        return mAlbumDisplayName == null ? "所有照片" : mAlbumDisplayName;
    }

    public AlbumConfig getAlbumConfig() {
        // When detached, a new empty AlbumConfig is returned, so changes made to it are not stored
        // anywhere.
        if (getActivity() != null) {
            return ((PicSelectActivity) getActivity()).getAlbumConfig();
        }
        return new AlbumConfig();
    }

    @Override
    public Map<String, Object> getLogBaseMap() {
        // A new empty map is returned when detached, so log calls still get a map to add to.
        if (getActivity() != null) {
            return ((PicSelectActivity) getActivity()).getLogBaseMap();
        }
        return new HashMap<String, Object>();
    }

    public String getMaxTip() {
        // The localized text is a format pattern that receives the maximum count.
        return String.format(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSpportMaxNumData()), getAlbumConfig().getMaxCount());
    }


    @Override
    public void onDestroyView() {
        // The layout listener refers to the grid, so it is removed together with the view.
        super.onDestroyView();

        // 清理RecyclerView监听器，防止内存泄漏
        removeRecyclerViewSizeChangeListener();

    }

    @Override
    public View initView(View rootView, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with no parent.
        View view = layoutInflater().inflate(LayoutIds.common_select_image_fragment, null);

        // Except in MULTI view mode, a status-bar spacer is sized and coloured with the title bar
        // colour.
        if (getAlbumConfig().getViewMode() != AlbumConfig.ViewMode.MULTI) {
            int statusBarHeightResId = ViewIdResources.pic_select_image_status_bar_height;
            View statusBarHeightView = view.findViewById(statusBarHeightResId);

            int textColor = MediaToolsResourceManager.getInstance().getPicSelectTitleBarColor(getContext());
            setStatusBarHeight(statusBarHeightView, textColor);
        }

        // 获取是否不展示拍照卡片
        isHideTakePhoto = getAlbumConfig().isHideTakePhoto();

        isMaxConutOne = (getAlbumConfig().getMaxCount() == 1);

        // The helper must exist before the private initView, which asks it to start the permission
        // request.
        mPermissionsHelper = new SelectMediaPermissionsHelper(this);

        initView(view);

        initEvents();

        // Built after initView and initEvents; until here originImageHooker is null, so the
        // selection callbacks must not run before this point.
        originImageParams = new OriginImageHooker.OriginImageParams();
        originImageParams.setSelectColor(getAlbumConfig().getThemecolor())
                .setItemView(view)
                .setOnPreViewClickedListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview button opens a preview of the current selection under the
                        // same tag as grid previews.
                        PicPreViewFragment fragment = getPicPreViewFragmentForSelectImage();

                        CtripFragmentExchangeController.addFragment(
                                selectActivity.getSupportFragmentManager(),
                                fragment,
                                ViewIdResources.pic_select_detail_fragment_container,
                                "PicPreViewFragment");
                    }

                }
                ).setShowOriginImageAction(getAlbumConfig().isShowOriginImageAction());

        originImageHooker = new OriginImageHooker(originImageParams);

        return view;
    }

    @Override
    public void setListContentMarginBottom(int marginBottom) {
        // Nothing is updated before the decoration exists.
        if (mDecoration != null) {
            mDecoration.updateLastRowMarginBottom(marginBottom);
        }
    }

    @Override
    public boolean isShowingEmptyStateWidget() {
        return mEmptyStateWidget != null && mEmptyStateWidget.isShowingStatus();
    }

    // region creation template

    public PicSelectCreationTemplateSelectedView getCreationTemplateSelectedView() {
        // Returns null when detached, which makes template support false in
        // initCreationTemplateSelectedViewConfig.
        if (getActivity() != null) {

            return ((PicSelectActivity) getActivity()).getCreationTemplateSelectedView();
        }
        return null;
    }

    public boolean initCreationTemplateSelectedViewConfig(AlbumConfig.AlbumTheme albumTheme, final CreationTemplateConfig templateConfig) {
        PicSelectCreationTemplateSelectedView templateSelectedView = getCreationTemplateSelectedView();

        if (templateSelectedView == null) {
            return false;
        }

        boolean isSupported = false;
        // A null template config hides the view and leaves support false; a non-null one shows it
        // and wires its events.
        if (templateConfig == null) {
            templateSelectedView.setVisibility(View.GONE);
        } else {
            templateSelectedView.setVisibility(View.VISIBLE);

            templateSelectedView.initConfig(albumTheme, templateConfig, new PicSelectCreationTemplateSelectedView.CreationTemplateSelectedViewEventListener() {
                @Override
                public void onItemClick(ImageInfo info) {
                    // Ignored while a preview is already shown.
                    PicPreViewFragment previewFragment = getPreviewFragment();
                    if (previewFragment != null) {
                        return;
                    }

                    int imagesPosition = 0;
                    if (images.size() == 0) {
                        return;
                    }

                    // Finds the clicked image in the loaded list by id; if it is not loaded,
                    // position 0 is used. The index is passed to the preview unshifted.
                    for (int i = 0; i < images.size(); i++) {
                        ImageInfo imageInfo = images.get(i);
                        if (info.id == imageInfo.id) {
                            imagesPosition = i;
                            break;
                        }
                    }

                    if (imagesPosition < 0) {
                        imagesPosition = 0;
                    }

                    toPicPreViewFragment(imagesPosition, null);
                }

                @Override
                public void onDeleteBtnClick(ImageInfo info) {
                    // The whole grid is rebound because the removed image's cell position is not
                    // looked up here; an open preview is then told to drop the item.
                    getAlbumConfig().removeImage(info);
                    gridAdapter.notifyDataSetChanged();
                    reFreshSelectData(getAlbumConfig().checkedImages);
                    PicPreViewFragment fragment = getPreviewFragment();
                    if (fragment != null) {
                        fragment.onRemoveCheckedImageItem(info);
                    }
                }

                @Override
                public void onNextBtnClick() {
                    if (CheckDoubleClick.isFastDoubleClick()) {
                        return;
                    }

                    // Next is allowed only when the selection reaches the template's minimum
                    // count, otherwise a toast names that minimum.
                    if (getAlbumConfig().checkedImages.size() < templateConfig.getMinCount()) {
                        CTMediaToolsExternalApiProvider.showToast("至少选择" + templateConfig.getMinCount() + "张图片哦");
                    } else {
                        clickNextAction();
                    }
                }
            });

            isSupported = true;
        }

        return isSupported;
    }

    public void refreshTemplateSelectedView(ArrayList<ImageInfo> data) {

        if (!mIsSupportCreationTemplate) {
            return;
        }

        PicSelectCreationTemplateSelectedView selectedView = getCreationTemplateSelectedView();
        if (selectedView == null) {
            return;
        }

        selectedView.refreshDataList(data);

    }

    // endregion

    @Override
    public void onMediaPermissionResult(CTMediaToolsPermissionsUtilV2.PermissionStatus state) {
        // Without query permission the empty-state widget replaces the grid.
        boolean hasPermission = CTMediaToolsPermissionsUtilV2.hasQueryPermission(state);

        mEmptyStateWidget.setShowStatus(!hasPermission);
        pic_select_image_recycler.setVisibility(hasPermission ? View.VISIBLE : View.GONE);

        if (hasPermission) {

            // The spinner is queued through the handler rather than shown directly, so loadData's
            // removeMessages can cancel it.
            mHandler.sendEmptyMessageDelayed(WHAT_MSG_INT_LOADING, 0);

            // The first load is posted 200 ms later on the grid container and guarded by
            // isInitLoading.
            pic_select_image_refresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLoadMedia();
                }
            }, 200);

            requestLocationPermissions();
        }
    }

    private boolean hasRequestLocationPermissions;

    private void requestLocationPermissions() {

        // The flag is set even when no check runs, so media location permission is checked at most
        // once per fragment.
        if (!hasRequestLocationPermissions) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked only when the config asks for media location or a multi-image edit
                    // config exists.
                    if (getAlbumConfig().isNeedMediaLocation() || getAlbumConfig().getMultipleImagesEditConfig() != null) {
                        MediaLocationPermissions.checkMediaLocationPermissionsIfNeed(SelectImageFragment.this, null);
                    }
                }
            });
        }

        hasRequestLocationPermissions = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the creation-to-resume time on the first resume, and lets the permission helper
        // re-check state after returning from settings.
        callTime();

        if (mPermissionsHelper != null) {
            mPermissionsHelper.onResume();
        }
    }

    @Override
    public boolean onBack() {
        LogUtil.e("PicSelectActivity", "onBack==SelectImageFragment");
        onBackEvents();
        return true;
    }

    /**
     * With a creation template and a non-empty selection, and isInternationalSDK() false, a
     * confirm dialog is shown; otherwise back is logged, the selection is cancelled and the
     * activity finishes.
     */
    private void onBackEvents() {
        // 创作模板模式下已有选中图片时，先弹窗确认是否放弃
        if (!CTMediaToolsExternalApiProvider.isInternationalSDK() && mIsSupportCreationTemplate && getAlbumConfig().checkedImages.size() > 0) {
            showCreationTemplateBackDialog();
        } else {
            Map<String, Object> logMap = getLogBaseMap();
            logMap.put("mode", "picture");
            CTMediaToolsLogApiProvider.logAction("c_album_back", logMap);
            selectActivity.imageSelectedCancel();
            finishCurrentActivity();
        }
    }

    /**
     * Confirming cancels and closes the activity; no negative listener is set here, so "continue
     * editing" only closes the dialog.
     */
    private void showCreationTemplateBackDialog() {

        CtripUIDialogConfig mConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
        mConfig.setCancelable(true);
        mConfig.setTitle("都已经选好了，要放弃发布吗?");
        mConfig.setPositiveText("确认放弃");
        mConfig.setNegativeText("继续编辑");
        mConfig.setCancelable(true);
        mConfig.setPositiveClickListener(new DialogClickListener() {
            @Override
            public void onClick() {
                selectActivity.imageSelectedCancel();
                finishCurrentActivity();
            }
        });
        // If the dialog cannot be created or shown, the error is printed and back does nothing.
        try {
            CtripUIDialog ctripUICustomDialog = new CtripUIDialog(getActivity(), mConfig);
            ctripUICustomDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String[] getPickerPermission() {
        // Returns null when the helper has not been created yet.
        return mPermissionsHelper != null ? mPermissionsHelper.getPickerPermission() : null;
    }

    public void clearCompleteCount() {
        this.completeCount = 0;
    }

    @Override
    public PicSelectAddMoreButtonWidget getPicSelectAddMoreButtonWidget() {
        return mAddMoreButtonWidget;
    }

}
