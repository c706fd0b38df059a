/*
 * Runs the full-screen image preview inside the album picker. A ViewPager shows one ImageView per
 * image from the list that PicPreViewListener supplies, with a header to select the current image,
 * a horizontal strip of checked images, an original-image toggle, edit buttons and a next button.
 * Selection lives in the hosting PicSelectActivity's AlbumConfig.checkedImages, which this
 * fragment changes and the strip adapter mirrors. Pager indexes are turned into list-view
 * positions by getPositionInListView and back again by jumpToPage. On next, the checked images go
 * to a multi-image editor, a crop, an upload call, or a background HandlerThread that builds
 * ImagePickerImageInfo results and posts them back through the main-looper handler to the
 * activity.
 */
package ctrip.business.pic.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.editor.IImageEditor;
import ctrip.base.ui.mediatools.styleimpl.editor.ImageEditorManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.ui.adapter.PreViewSelectImageAdapter;
import ctrip.business.pic.album.ui.base.AlbumBaseFragment;
import ctrip.business.pic.album.utils.AIbumImageUtils;
import ctrip.business.pic.album.utils.AIbumInfoUtil;
import ctrip.business.pic.album.utils.AlbumGalleryHelper;
import ctrip.business.pic.album.utils.CheckDoubleClick;
import ctrip.business.pic.album.utils.DensityUtils;
import ctrip.business.pic.album.utils.ImageGetMetadataUtil;
import ctrip.business.pic.album.widget.PicSelectNextButtonWidget;
import ctrip.business.pic.edit.data.CTImageEditImageModel;
import ctrip.business.pic.picupload.ImagePickerUtil;
import ctrip.business.plugin.model.ImageEditParams;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BasePagerAdapter;
import unnamed.ColorResourceIds;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 图片预览界面<br>
 */
public class PicPreViewFragment extends AlbumBaseFragment
        implements ViewPager.OnPageChangeListener, View.OnClickListener, PreViewSelectImageAdapter.ItemPostionGeter {
    /**
     * Argument key read in onCreate to seed originImageInitState; that state is later copied into
     * every result's selectOriginImage flag.
     */
    public static final String PARAM_ORIGIN_STATE = "origin_image_state";
    public static final String TAG = "PicPreViewFragment";
    /**
     * 开始加载图片
     */
    private static final int WHAT_MSG_START = 0;
    /**
     * 图片加载完毕
     */
    private static final int WHAT_MSG_RESULT = 1;
    /**
     * 异常
     */
    private static final int WHAT_MSG_EXCEPTION = 3;
    /**
     * Set in onCreate by casting getActivity(), so the host must be a PicSelectActivity; used for
     * crop, result delivery, cancel and selection logging.
     */
    private PicSelectActivity selectActivity;
    private PreViewAdapter mPageAdapter;
    /**
     * Index of the page the pager shows, not a list-view position; convert it with
     * getPositionInListView before storing it on an ImageInfo or passing it to the listener.
     */
    private int mPosition;
    private int completeCount = 0;
    private View mSelectView;
    /**
     * The same list the listener returns; the pager count, page lookups and onPageSelected all
     * index into it directly.
     */
    private ArrayList<ImageInfo> mImageInfos;
    /**
     * Image on the current page, replaced in onPageSelected; its position field is set to the
     * list-view position each time it is added to or removed from the selection.
     */
    private ImageInfo mNowImageInfo;
    private IconFontView mSelectIconView;
    private TextView mSelectTv;
    private View mSelectLayout;
    private PicSelectNextButtonWidget mNextWidget;
    private IconFontView mOriginIconView;
    private TextView mOriginTv;
    private View mOriginLayout;
    /**
     * Whether the header and edit container are visible; flipped by tapping a page image when
     * click-to-select is off.
     */
    private boolean isHeadShow = true;
    /**
     * Mirrors whether mNowImageInfo is in checkedImages. It is recomputed on every page change,
     * flipped by selectPic and cleared by onRemoveCheckedImageItem.
     */
    private boolean isSelected = false;
    /**
     * Page views currently created by PreViewAdapter, each tagged with its pager index;
     * destroyItem removes them, so lookups and reloads only ever reach live pages.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Worker thread created by nextStep on its background-result branch so that selectResult's
     * file work runs off the UI thread.
     */
    private HandlerThread thread;
    /**
     * Three slots for the previous, current and next page view, filled in initViews. Slot 0 is
     * filled only when the start page is not the first, and slot 2 only when a later image exists.
     */
    private ImageView[] mNowImageViews = new ImageView[3];
    private OnOriginCheckedStateChangedListener originCheckedStateChangedListener;
    /**
     * Current state of the original-image toggle, seeded from the arguments and flipped on each
     * tap of the origin layout.
     */
    private boolean originImageInitState = false;
    /**
     * Read from the config in initView. When false, the list view holds a take-photo cell at index
     * 0, which shifts every image by one.
     */
    private boolean isHideTakePhoto;
    /**
     * True when the previewed list and checkedImages have the same size. In that case position
     * mapping uses each ImageInfo's stored position instead of a fixed offset.
     */
    private boolean useCheckedImages = false;
    /**
     * 是否最多只能选择一张图片
     */
    private boolean isMaxConutOne = false;
    /**
     * Runs on the main looper so the background result thread can trigger UI work and the activity
     * callback safely. RESULT delivers the list and closes, START shows the progress view,
     * EXCEPTION removes it and shows a toast, and any other code, such as the -1 that selectResult
     * sends, only removes the progress view.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_MSG_RESULT:
                    ArrayList<ImagePickerImageInfo> returnList = new ArrayList<>();
                    // Unchecked cast; msg.obj must be the ArrayList<ImagePickerImageInfo> that
                    // selectResult builds.
                    returnList = (ArrayList<ImagePickerImageInfo>) msg.obj;
                    selectActivity.imageSelectedCallbackAndClose(returnList);
                    break;
                case WHAT_MSG_START:
                    // The fragment may already be detached when the message arrives, and the
                    // progress view needs an activity.
                    if (getActivity() != null)
                        showProcessView(false, "", false, false, false, "", null);
                    break;
                case WHAT_MSG_EXCEPTION:
                    removeProcessView();
                    CTMediaToolsExternalApiProvider.showToast(
                            MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getFetchImageFailData()));
                    break;
                default:
                    removeProcessView();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private LinearLayout preview_header;
    /**
     * Supplies the image list, start position, album name and image count, and receives itemClick,
     * onLoadMore, onShowing, onDismiss and reloadListItemImage. If it is not set before initView,
     * the pager has no images.
     */
    private PicPreViewListener preViewListener;
    private ViewPager preview_viewpager;
    private View preview_title_back_btn;
    /**
     * Adapter for the strip of checked images. It gets the pager and this fragment so it can turn
     * list positions back into pages through jumpToPage.
     */
    private PreViewSelectImageAdapter selectImageAdapter;
    private RecyclerView selectImagesView;
    private FrameLayout preview_select_panel;
    private TextView preview_tv_select;
    private TextView toEditBtn;
    private TextView toEditBtn2;
    /**
     * Two alternative edit-button containers. At most one is visible: the first when the
     * original-image action is shown, the second otherwise; both are hidden while the header is
     * hidden.
     */
    private ViewGroup toEditBtnParent;
    private ViewGroup toEditBtnParent2;

    /**
     * 添加当前图片
     */
    private void addNowImage() {
        // Used by selectResult in single-select mode, on the worker thread. It replaces the whole
        // selection with the previewed image, and resetSelectItems posts the strip refresh to the
        // UI thread.
        mNowImageInfo.position = getPositionInListView(mPosition);
        // 先清空原有选中图片，再设置当前图片为选中图片
        getAlbumConfig().checkedImages.clear();
        getAlbumConfig().checkedImages.add(mNowImageInfo);
        resetSelectItems();
    }

    /**
     * Attached to every page ImageView. A tap either toggles selection (click-to-select mode) or
     * shows or hides the header and edit container.
     */
    private View.OnClickListener titleListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 设置图片是否是点击即选中的
            if (getAlbumConfig().isClickSelect()) {
                selectPic();
            } else {
                // 切换头部及编辑按钮的显示状态
                if (isHeadShow) {
                    isHeadShow = false;
                    preview_header.setVisibility(View.GONE);
                    toEditBtnParent.setVisibility(View.GONE);
                    toEditBtnParent2.setVisibility(View.GONE);
                } else {
                    isHeadShow = true;
                    preview_header.setVisibility(View.VISIBLE);
                    // Restores the edit container with the same either-or rule that showEditBtn
                    // applies.
                    if (getAlbumConfig().isShowOriginImageAction()) {
                        toEditBtnParent.setVisibility(View.VISIBLE);
                        toEditBtnParent2.setVisibility(View.GONE);
                    } else {
                        toEditBtnParent.setVisibility(View.GONE);
                        toEditBtnParent2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Refreshes the strip so its highlight follows the current page, then tints the header check
     * icon with the theme colour when selected or light grey otherwise, and swaps between two
     * icon-font glyphs.
     */
    private void changeItemSelectedState(boolean isSelected) {
        // 当前位置选中或取消选中时，同步小图片位置
        selectImageAdapter.notifyDataSetChanged();
        // 设置顶部边栏状态
        int color = isSelected ? getAlbumConfig().getThemecolor() : Color.parseColor("#EEEEEE");
        mSelectIconView.setTextColor(color);
        mSelectIconView.setCode(isSelected ? "\ued1e" : "\uee35");
    }

    /**
     * Only recolours the icon; the listener is notified on every call, including the initial call
     * from initViews when the action is shown.
     */
    private void changeOriginActionSelectedState(boolean originImageInitState) {
        int color = originImageInitState ? getAlbumConfig().getThemecolor() : Color.parseColor("#EEEEEE");
        mOriginIconView.setTextColor(color);
        if (originCheckedStateChangedListener != null) {
            originCheckedStateChangedListener.onOriginStateChanged(originImageInitState);
        }
    }

    /**
     * A null argument means unselected: empty text, an outlined circle with a 1 dp white stroke,
     * and the unselected description. A non-null image gets a filled circle, the label that
     * AlbumConfig.getSelectorNumber returns for it, and the selected description.
     */
    private void changePreviewTvSelectedStatus(ImageInfo imageInfo) {
        if (imageInfo != null) {
            preview_tv_select.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectCountTextColor(preview_tv_select.getContext()));
            preview_tv_select.setBackground(CTMediaToolsDrawableUtil.createOvalDrawable(
                    MediaToolsResourceManager.getInstance().getPicSelectSelectCircleColor(preview_tv_select.getContext())));
            String selectNumber = getAlbumConfig().getSelectorNumber(imageInfo);
            preview_tv_select.setText(selectNumber);
            CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(preview_select_panel,
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectedTextData()));
        } else {
            preview_tv_select.setText("");
            preview_tv_select.setBackground(CTMediaToolsDrawableUtil.createOvalDrawableWithStroke(
                    MediaToolsResourceManager.getInstance().getPicSelectUnselectCircleColor(preview_tv_select.getContext()),
                    Color.WHITE, DeviceUtil.getPixelFromDip(1)));
            CTMediaToolsAccessibilityUtil.setViewContentDescriptionAsync(preview_select_panel,
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnSelectedTextData()));
        }
    }

    /**
     * For bitmaps with alpha, copies the bitmap to RGB_565 and draws the source over a white fill.
     * It returns the source unchanged when there is no alpha or when any exception occurs.
     */
    private static Bitmap createWhiteBGBitmapIfPNG(Bitmap srcBmp) {
        try {
            if (srcBmp.hasAlpha()) {
                Bitmap desBmp = srcBmp.copy(Bitmap.Config.RGB_565, true);
                Canvas canvas = new Canvas(desBmp);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(srcBmp, 0, 0, null);
                return desBmp;
            }
        } catch (Exception e) {
        }
        return srcBmp;
    }

    /**
     * 根据下标拿到相应的ImageView
     */
    private ImageView findImageViewByPosition(int position) {
        // Linear scan of the live page views, comparing each tag to the pager index. It returns
        // null when that page is not instantiated; a tag that fails to parse also ends the scan
        // with null. Example: with pages 3, 4 and 5 live, asking for 6 gives null.
        try {
            for (ImageView iv : imageViews) {
                int currentItemPosition = Integer.parseInt(String.valueOf(iv.getTag()));
                if (currentItemPosition == position) {
                    return iv;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Transparent placeholders for loading, empty and failed states, and a memory-only cache with
     * RGB_565 to reduce bitmap memory on full-screen pages.
     */
    private DisplayImageOptions getImageOptions(boolean isGif) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT));
        builder.showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT));
        builder.showImageOnFail(new ColorDrawable(Color.TRANSPARENT));
        builder.cacheInMemory(true).cacheOnDisk(false);
        builder.setBitmapConfig(Bitmap.Config.RGB_565);
        builder.setTapToRetryEnabled(false);
        // 如果是 gif 关闭静态图片处理机制，否则 gif 无法播放
        if (isGif) {
            builder.setStaticImage(false);
        } else {
            builder.setStaticImage(true);
        }
        return builder.build();
    }

    private void initImageData() {
        // Must run before initViews, which reads mImageInfos, mPosition and mNowImageInfo.
        mImageInfos = getImages();
        // Example: three checked images previewed as a list of three makes this true; a list of 40
        // album images with three checked makes it false.
        useCheckedImages = mImageInfos != null && getAlbumConfig().checkedImages != null
                && mImageInfos.size() == getAlbumConfig().checkedImages.size();
        mPosition = getImagePosition();
        LogUtil.e("PicSelectActivity", "initImageData==" + mPosition);
        mSelectView = getView();
        if (mImageInfos == null) {
            mNowImageInfo = new ImageInfo();
        } else {
            // A start position outside the list falls back to a blank ImageInfo, so later code
            // always has an object to work with.
            try {
                mNowImageInfo = mImageInfos.get(mPosition);
            } catch (Exception e) {
                e.printStackTrace();
                mNowImageInfo = new ImageInfo();
            }
        }
        if (mNowImageInfo != null) {
            // index stores the list-view position and is copied into the result's index by
            // setResultPics.
            mNowImageInfo.index = getPositionInListView(mPosition);
            mNowImageInfo.album = getCurrentSelectedAlbumName();
        }
        // Delayed by 500 ms so the pager has probably created the start page; the lookup returns
        // null if that view does not exist yet.
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ImageView iv = getImageViewAtPosition(PicPreViewFragment.this, getPosition(PicPreViewFragment.this));
                CTMediaToolsAccessibilityUtil.requestViewAccessibilityFocus(iv);
            }
        }, 500L);
    }

    /**
     * Editing is refused for a null image, an empty or missing file path, and GIFs.
     */
    public static boolean isCanEditType(ImageInfo info) {
        boolean isGif = AIbumInfoUtil.isGif(info);
        if (info == null || TextUtils.isEmpty(info.allPath) || !new File(info.allPath).exists() || isGif) {
            return false;
        }
        return true;
    }

    /**
     * Binds the views and applies config-driven visibility. It sets up the strip, then attaches
     * the pager adapter and jumps to mPosition. The start page's selection state is computed here
     * directly because the pager reports no page change when the start index is 0.
     */
    private void initViews(View rootView) {
        ImageView back_icon = rootView.findViewById(ViewIdResources.preview_title_back_icon);
        back_icon.setImageResource(MediaToolsResourceManager.getInstance().getWhiteBackIconResId(back_icon.getContext()));
        selectImagesView = rootView.findViewById(ViewIdResources.pic_preview_selected_images);
        mSelectLayout = rootView.findViewById(ViewIdResources.pic_preview_select_layout);
        mSelectIconView = rootView.findViewById(ViewIdResources.pic_preview_select_choose);
        mSelectTv = rootView.findViewById(ViewIdResources.pic_preview_select);
        mSelectTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectTextData()));
        mOriginLayout = rootView.findViewById(ViewIdResources.pic_preview_origin_image_layout);
        mOriginIconView = rootView.findViewById(ViewIdResources.pic_preview_origin_image_choose);
        mOriginTv = rootView.findViewById(ViewIdResources.pic_preview_origin_image);
        mOriginTv.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getOriginImageTextData()));
        if (getAlbumConfig().isShowOriginImageAction()) {
            mOriginLayout.setVisibility(View.VISIBLE);
            changeOriginActionSelectedState(originImageInitState);
        }
        preview_viewpager = rootView.findViewById(ViewIdResources.preview_viewpager);
        preview_header = rootView.findViewById(ViewIdResources.preview_header);
        preview_title_back_btn = rootView.findViewById(ViewIdResources.preview_title_back_btn);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(preview_title_back_btn,
                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getBackTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(preview_title_back_btn);
        mNextWidget = rootView.findViewById(ViewIdResources.preview_select_image_next_widget);
        setNextText(getAlbumConfig().getFinishText(), 0);

        preview_select_panel = rootView.findViewById(ViewIdResources.preview_select_panel);
        CTMediaToolsAccessibilityUtil.setViewContentDescription(preview_select_panel,
                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnSelectedTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(preview_select_panel);
        preview_tv_select = rootView.findViewById(ViewIdResources.preview_tv_select);
        changePreviewTvSelectedStatus(null);
        toEditBtn = rootView.findViewById(ViewIdResources.preview_select_to_edit_btn);
        toEditBtn.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(toEditBtn);
        toEditBtnParent = rootView.findViewById(ViewIdResources.preview_select_to_edit_parent);
        toEditBtn2 = rootView.findViewById(ViewIdResources.preview_select_to_edit_btn_2);
        toEditBtn2.setText(MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getEditTextData()));
        CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(toEditBtn2);
        toEditBtnParent2 = rootView.findViewById(ViewIdResources.preview_select_to_edit_parent_2);
        // Single-select-and-preview mode hides the select panel and keeps next enabled whatever
        // the count.
        if (getAlbumConfig().isAllowSingleSelectAndPreview()) {
            preview_select_panel.setVisibility(View.GONE);
            setNextClickable(true);
        } else {
            // With the original-image action shown, the round select panel is hidden in this
            // branch.
            if (getAlbumConfig().isShowOriginImageAction()) {
                preview_select_panel.setVisibility(View.GONE);
            } else {
                preview_select_panel.setVisibility(View.VISIBLE);
            }
            // Next is enabled only with at least one checked image, and its label carries the
            // count, e.g. the finish text with 3.
            if (getAlbumConfig().checkedImages.size() > 0) {
                setNextClickable(true);
                setNextText(getAlbumConfig().getFinishText(), getAlbumConfig().checkedImages.size());
            } else {
                setNextClickable(false);
                setNextText(getAlbumConfig().getFinishText(), 0);
            }
        }
        selectImageAdapter = new PreViewSelectImageAdapter(selectImagesView, preview_viewpager, this);
        selectImagesView.setAdapter(selectImageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(selectImagesView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectImagesView.setLayoutManager(layoutManager);
        selectImagesView.addItemDecoration(new SelectImageDecoration(getAlbumConfig().getThemecolor(),
                DensityUtils.dp2px(selectImagesView.getContext(), 4)));

        preview_title_back_btn.setOnClickListener(this);
        preview_select_panel.setOnClickListener(this);
        mNextWidget.setOnClickListener(this);
        if (mPosition != 0) {
            mNowImageViews[0] = getNowImageView();
        }
        mNowImageViews[1] = getNowImageView();

        if (mImageInfos != null && mImageInfos.size() > mPosition + 1) {
            mNowImageViews[2] = getNowImageView();
        }
        // 判断当前位置图片是否被选中
        if (getAlbumConfig().checkedImages.contains(mNowImageInfo)) {
            changePreviewTvSelectedStatus(mNowImageInfo);
            isSelected = true;
        }
        resetSelectItems();
        changeItemSelectedState(isSelected);
        mPageAdapter = new PreViewAdapter();
        preview_viewpager.setAdapter(mPageAdapter);
        // The page listener is added before setCurrentItem, so a non-zero start index fires
        // onPageSelected and updates the header.
        preview_viewpager.addOnPageChangeListener(this);
        preview_viewpager.setCurrentItem(mPosition);
        preview_viewpager.setClickable(true);
        mSelectLayout.setOnClickListener(this);
        mOriginLayout.setOnClickListener(this);
        showEditBtn();
        // Creation-template mode hides the next button entirely.
        if (isSupportCreationTemplate()) {
            mNextWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Source path priority is editPath, then allPath, then thumbPath. Example: allPath empty,
     * thumbPath "t" and no editPath gives "t"; any editPath wins. An out-of-range position throws
     * from get, which reloadAllImageViews swallows.
     */
    private void loadImage(ImageView iv, int position) {
        ImageInfo imageInfo = mImageInfos.get(position);
        if (imageInfo == null) {
            return;
        }
        String localImgUrl = imageInfo.allPath;
        if (StringUtil.emptyOrNull(localImgUrl)) {
            localImgUrl = imageInfo.thumbPath;
        }
        if (!TextUtils.isEmpty(imageInfo.editPath)) {
            localImgUrl = imageInfo.editPath;
        }
        localImgUrl = CTMediaToolsUtil.getLocalImgUrl(localImgUrl);
        boolean isGif = AIbumInfoUtil.isGif(imageInfo);
        CtripImageLoader.getInstance().displayImage(localImgUrl, iv, getImageOptions(isGif));
    }

    /**
     * Adds mode=picture to the map the activity returns before logging; empty keys and a missing
     * activity are ignored.
     */
    private void logUBTAction(String ubtKey) {
        if (TextUtils.isEmpty(ubtKey)) {
            return;
        }
        PicSelectActivity act = this.selectActivity;
        if (act != null) {
            Map<String, Object> map = act.getLogBaseMap();
            map.put("mode", "picture");
            UBTLogUtil.logTrace(ubtKey, map);
        }
    }

    /**
     * Branches in priority order. A multi-image edit config opens that editor. Otherwise forced
     * upload either crops a single image or uploads all paths, and an empty selection shows the
     * failure toast. Otherwise the progress view is shown and selectResult runs on a new
     * HandlerThread.
     */
    private void nextStep() {
        if (selectActivity != null) {
            selectActivity.logAllSelected(getAlbumConfig().checkedImages);
        }
        // 配置了多图编辑时进入多图编辑页
        if (getAlbumConfig().getMultipleImagesEditConfig() != null) {
            removeProcessView();
            if (selectActivity == null) {
                return;
            }
            // In single-select mode the previewed image is sent even if it is not in
            // checkedImages.
            if (isMaxConutOne) {
                ArrayList<ImageInfo> list = new ArrayList<>();
                if (mNowImageInfo != null) {
                    list.add(mNowImageInfo);
                }
                selectActivity.openMultipleImagesEditPage(list);
            } else {
                selectActivity.openMultipleImagesEditPage(getAlbumConfig().checkedImages);
            }
            return;
        }
        if (getAlbumConfig().isForceUpload() == 1) {
            if (getAlbumConfig().checkedImages != null && getAlbumConfig().checkedImages.size() > 0) {
                // A crop runs only with a cut config and exactly one checked image; two or more go
                // to upload.
                if (getAlbumConfig().getCutConfig() != null && getAlbumConfig().checkedImages.size() == 1) {
                    selectActivity.cropImageFromAlbum(getAlbumConfig().checkedImages.get(0));
                } else {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    for (ImageInfo imageInfo : getAlbumConfig().checkedImages) {
                        imagePaths.add(imageInfo.allPath);
                    }
                    // Receives each checked image's allPath, not the edited path.
                    uploadImage(imagePaths, getAlbumConfig().getBuChannel(), getAlbumConfig().isPublic(),
                            getAlbumConfig().isNeedPicInfo());
                }
            } else {
                mHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
            }
        } else {
            mHandler.sendEmptyMessage(WHAT_MSG_START);
            // A new thread is started per call; its looper runs selectResult so that thumbnail
            // creation and compression stay off the UI thread.
            thread = new HandlerThread("pic");
            thread.start();
            new Handler(thread.getLooper()).post(new Runnable() {
                public void run() {
                    selectResult();
                }
            });
        }
    }

    /**
     * Removes this fragment from the host's fragment manager; it requires an attached activity.
     */
    private void onBackEvents() {
        CtripFragmentExchangeController.removeFragment(getActivity().getSupportFragmentManager(), this);
    }

    /**
     * 重新加载图片
     */
    private void reloadAllImageViews() {
        // Re-runs loadImage on every live page using its tag, so an edited image appears at once.
        // A failure on one view skips only that view.
        for (ImageView iv : imageViews) {
            try {
                int position = Integer.parseInt(String.valueOf(iv.getTag()));
                loadImage(iv, position);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The strip adapter must be changed on the UI thread. Off it, the reset is posted and this
     * returns at once, so the strip updates later than the caller.
     */
    private void resetSelectItems() {
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    selectImageAdapter.resetItems(getAlbumConfig().checkedImages);

                }
            });
            return;
        }
        selectImageAdapter.resetItems(getAlbumConfig().checkedImages);
    }

    /**
     * 选择图片
     */
    private void selectPic() {
        // Toggles the current image. Removal happens only if the config still holds it. Adding is
        // refused with a toast for unsupported formats or when the count limit is reached, and in
        // both cases nothing else changes. After a change, the header, the listener and the next
        // button are all updated.
        if (isSelected) {
            if (getAlbumConfig().hasContains(mNowImageInfo)) {
                isSelected = false;
                LogUtil.e(TAG, "selectPic mNowImageInfo.position==" + mNowImageInfo.position);
                LogUtil.e(TAG, "selectPic mPosition==" + mPosition);
                // The list-view position is written before removal, as on the add path, so the
                // stored value matches the current page.
                mNowImageInfo.position = getPositionInListView(mPosition);
                getAlbumConfig().removeImage(mNowImageInfo);
                selectImageAdapter.remove(mNowImageInfo);
                changePreviewTvSelectedStatus(null);
            }
        } else {
            if (!getAlbumConfig().hasContains(mNowImageInfo)) {
                // The format check uses allPath, even when an edited copy exists.
                boolean isSupportImg = ctrip.business.pic.album.utils.AIbumInfoUtil.isSupportImg(mNowImageInfo.allPath);
                // 对不支持格式图片不显示
                if (!isSupportImg) {
                    if (getResources() != null) {
                        CTMediaToolsExternalApiProvider.showToast(
                                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnspportImageData()));
                    }
                    return;
                }
                // Strict less-than: with a max count of 3 and 3 already checked, the fourth is
                // rejected.
                if (getAlbumConfig().checkedImages.size() < getAlbumConfig().getMaxCount()) {
                    isSelected = true;
                    mNowImageInfo.position = getPositionInListView(mPosition);
                    getAlbumConfig().checkedImages.add(mNowImageInfo);
                    selectImageAdapter.add(mNowImageInfo);
                    changePreviewTvSelectedStatus(mNowImageInfo);
                } else {
                    CTMediaToolsExternalApiProvider.showToast(getAlbumConfig().getMaxTip());
                    return;
                }
            }
        }
        changeItemSelectedState(isSelected);
        LogUtil.e(TAG, "imageInfo.position=选中图片回调=" + mPosition);
        // The listener gets the list-view position, e.g. pager 4 becomes 5 when the take-photo
        // cell is shown.
        preViewListener.itemClick(getPositionInListView(mPosition));
        // 改变图像选择按钮状态
        if (getAlbumConfig().checkedImages.size() > 0) {
            setNextClickable(true);
            setNextText(getAlbumConfig().getFinishText(), getAlbumConfig().checkedImages.size());
        } else {
            setNextClickable(false);
            setNextText(getAlbumConfig().getFinishText(), 0);
        }
    }

    /**
     * Runs on the worker thread. It builds results from checkedImages, then sends -1 to drop the
     * progress view before deciding between crop and result. Any throwable shows the failure toast
     * and stops the worker looper.
     */
    private void selectResult() {
        try {
            // 生成回调数据
            ArrayList<ImagePickerImageInfo> outList = setResultPics();
            mHandler.sendEmptyMessage(-1);
            // 在没有多图编辑的配置且配置了裁剪则启动裁切
            if (getAlbumConfig().getCutConfig() != null && (outList.size() == 1 || isMaxConutOne)) {
                // Single-select crops the previewed image, not the first checked one.
                if (isMaxConutOne) {
                    if (mNowImageInfo != null) {
                        selectActivity.cropImageFromAlbum(mNowImageInfo);
                        selectActivity.logAllSelected(Collections.singletonList(mNowImageInfo));
                    }
                } else {
                    if (outList.size() > 0) {
                        ImagePickerImageInfo info = outList.get(0);
                        selectActivity.cropImageFromAlbum(info);
                    }
                }
            } else {
                // 单选时以当前预览的图片作为结果
                if (isMaxConutOne) {
                    addNowImage();
                    outList = setResultPics();
                }
                LogUtil.e(TAG, "获取图片==回调" + outList.size());
                Message msg = new Message();
                msg.what = WHAT_MSG_RESULT;
                msg.obj = outList;
                mHandler.sendMessage(msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(WHAT_MSG_EXCEPTION);
            try {
                thread.quit();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Converts every checked image into a result. The edited path is used when present, with the
     * pre-edit path kept separately. Each image gets a thumbnail and a size-capped copy in the
     * temp folder, plus metadata. A failed thumbnail or copy leaves those fields unset, but the
     * item is still added.
     */
    private ArrayList<ImagePickerImageInfo> setResultPics() {
        ArrayList<ImagePickerImageInfo> imagePickerImageInfos = new ArrayList<ImagePickerImageInfo>();
        for (ImageInfo info : getAlbumConfig().checkedImages) {
            ImagePickerImageInfo imagePickerImageInfo = new ImagePickerImageInfo();
            imagePickerImageInfo.originImagePath = StringUtil.emptyOrNull(info.editPath) ? info.allPath : info.editPath;
            imagePickerImageInfo.beforeEditImagePath = info.allPath;
            imagePickerImageInfo.selectOriginImage = originImageInitState;
            // Example: if the file name is IMG.jpg, the thumbnail goes to the temp folder as
            // thumbnail_IMG.jpg and the scaled copy as scaled_IMG.jpg.
            String filename = AlbumGalleryHelper.getFileName(imagePickerImageInfo.originImagePath);
            String thumbnailFileName = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + File.separator + "thumbnail_"
                    + filename;
            String imageFileName = PicSelectActivity.PICSELECT_TEMPFOLDER_PATH + File.separator + "scaled_" + filename;
            try {
                // The "im" channel uses its own thumbnail routine; every other channel uses
                // ImagePickerUtil with 100 as its size argument.
                if (!StringUtil.emptyOrNull(getAlbumConfig().getBuChannel())
                        && getAlbumConfig().getBuChannel().equals("im")) {
                    imagePickerImageInfo.thumbnailPath = AIbumImageUtils.createThumbnail(imagePickerImageInfo.originImagePath,
                            thumbnailFileName);
                } else {
                    imagePickerImageInfo.thumbnailPath = ImagePickerUtil.createThumbnail(
                            imagePickerImageInfo.originImagePath, thumbnailFileName, 100);
                }
                imagePickerImageInfo.imagePath = AIbumImageUtils.compressImageIfFailReturnOriginImage(
                        imagePickerImageInfo.originImagePath, imageFileName, getAlbumConfig().getMaxReturnImageFileSize());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            imagePickerImageInfo.creationDate = info.dateTakenTime;
            imagePickerImageInfo.modificationDate = info.modifiedTime;
            imagePickerImageInfo.originalFileName = info.displayName;
            imagePickerImageInfo.localIdentifier = info.getLocalIdentifier();
            imagePickerImageInfo.index = info.index;
            // The coordinate comes from the EXIF data of the pre-edit file.
            imagePickerImageInfo.coordinate = AIbumImageUtils.getCoordinateFromExif(info.allPath);
            // Original dimensions are read from the returned source and output dimensions from the
            // scaled copy; missing metadata leaves the defaults.
            ImageGetMetadataUtil.ImageData originSizeData = ImageGetMetadataUtil.getImageMetadata(imagePickerImageInfo.originImagePath);
            if (originSizeData != null) {
                imagePickerImageInfo.originalWidth = originSizeData.width;
                imagePickerImageInfo.originalHeight = originSizeData.height;
            }
            ImageGetMetadataUtil.ImageData newSizeData = ImageGetMetadataUtil.getImageMetadata(imagePickerImageInfo.imagePath);
            if (newSizeData != null) {
                imagePickerImageInfo.width = newSizeData.width;
                imagePickerImageInfo.height = newSizeData.height;
            }
            imagePickerImageInfos.add(imagePickerImageInfo);
        }
        return imagePickerImageInfos;
    }

    /**
     * Runs at setup and on every page change, so the edit button follows the current image. The
     * click listener is attached only when the button is shown.
     */
    private void showEditBtn() {
        if (getAlbumConfig().isShowOriginImageAction()) {
            toEditBtnParent.setVisibility(View.VISIBLE);
            toEditBtnParent2.setVisibility(View.GONE);
        } else {
            toEditBtnParent2.setVisibility(View.VISIBLE);
            toEditBtnParent.setVisibility(View.GONE);
        }
        // 判断是否可以进入编辑页面
        boolean isCanEditType = isCanEditType(mNowImageInfo);
        if (getAlbumConfig().isCanEditImage() && isCanEditType) {
            if (getAlbumConfig().isShowOriginImageAction()) {
                toEditBtn.setVisibility(View.VISIBLE);
                toEditBtn.setOnClickListener(this);
            } else {
                toEditBtn2.setVisibility(View.VISIBLE);
                toEditBtn2.setOnClickListener(this);
            }
        } else {
            toEditBtn.setVisibility(View.GONE);
            toEditBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the editor on the latest edited version, if any, so edits build on each other. A
     * non-empty result path becomes editPath. A selected image is deselected and reselected, which
     * moves it to the end of checkedImages and the strip; an unselected one is selected, subject
     * to the usual checks. Finally the pages and the listener's grid cell are reloaded.
     */
    private void toEditImage(ImageInfo info) {
        String originImagePath = StringUtil.isNotEmpty(info.editPath) ? info.editPath : info.allPath;
        final ImageEditParams imageEditParams = new ImageEditParams();
        imageEditParams.originImagePath = originImagePath;
        imageEditParams.biztype = getAlbumConfig().getBuChannel();
        imageEditParams.ext = getAlbumConfig().getExt();
        imageEditParams.source = getAlbumConfig().getSource();
        ImageEditorManager.getInstance().openImageEditor(getActivity(), imageEditParams, false, new IImageEditor.OpenImageEditCallback() {

            @Override
            public void onResult(ArrayList<CTImageEditImageModel> result) {
                // Only the first returned model is used; a null or empty result list changes
                // nothing.
                CTImageEditImageModel model = result == null || result.size() == 0 ? null : result.get(0);
                if (model != null && StringUtil.isNotEmpty(model.getEditImagePath())) {
                    // 更新编辑图片
                    getNowImageInfo(PicPreViewFragment.this).editPath = model.getEditImagePath();
                    // 如果已经是选中的，先取消再选中
                    if (isImageSelected(PicPreViewFragment.this)) {
                        togglePicSelection(PicPreViewFragment.this);
                        togglePicSelection(PicPreViewFragment.this);
                    } else {
                        togglePicSelection(PicPreViewFragment.this);
                    }
                    reloadImageViews(PicPreViewFragment.this);
                    if (getPreViewListener(PicPreViewFragment.this) != null) {
                        getPreViewListener(PicPreViewFragment.this).reloadListItemImage(getPositionInListView(getPosition(PicPreViewFragment.this)));
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void clearCompleteCount() {
        completeCount = 0;
    }

    /**
     * Same map as getLogBaseMap.
     */
    public Map<String, Object> generatePageInfo() {
        return getLogBaseMap();
    }

    /**
     * 获取相册配置信息
     */
    public AlbumConfig getAlbumConfig() {
        // When detached, a new default AlbumConfig is returned on every call, so changes made to
        // it are not kept.
        if (getActivity() != null) {
            PicSelectActivity act = (PicSelectActivity) getActivity();
            return act.getAlbumConfig();
        }
        return new AlbumConfig();
    }

    /**
     * Album name recorded on the start image; it is empty without a listener.
     */
    public String getCurrentSelectedAlbumName() {
        if (preViewListener != null) {
            return preViewListener.getAlbumName();
        }
        return "";
    }

    public int getImageCount() {
        if (preViewListener != null) {
            return preViewListener.getImageCount();
        }
        return 0;
    }

    public int getImagePosition() {
        if (preViewListener != null) {
            return preViewListener.getImagePosition();
        }
        return 0;
    }

    /**
     * Null without a listener, which leaves the pager with zero pages and a blank current image.
     */
    public ArrayList<ImageInfo> getImages() {
        if (preViewListener != null) {
            return preViewListener.getImages();
        }
        return null;
    }

    /**
     * Like getAlbumConfig, this falls back to a new empty map when detached.
     */
    public Map<String, Object> getLogBaseMap() {
        if (getActivity() != null) {
            PicSelectActivity act = (PicSelectActivity) getActivity();
            return act.getLogBaseMap();
        }
        return new HashMap<String, Object>();
    }

    /**
     * 获取默认的ImageView
     */
    public ImageView getNowImageView() {
        // Creates a fresh FIT_CENTER view on each call; used for pager pages and the three preview
        // slots.
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /**
     * 当前view的pageCode
     */
    @Override
    public String getPageCode() {
        return "widget_img_preview";
    }

    /**
     * 拿到ItemPosition
     */
    @Override
    public int getPositionInListView(int pagerPosition) {
        // Maps a pager index to a list-view position. With useCheckedImages it is the stored
        // position of that image, or the index itself if the lookup throws. With the take-photo
        // cell hidden it is the index unchanged. Otherwise it is the index plus one, e.g. pager 4
        // gives list 5.
        int itemPosition = pagerPosition;
        if (useCheckedImages) {
            try {
                itemPosition = getImages().get(pagerPosition).position;
            } catch (Exception e) {
            }
        } else if (isHideTakePhoto) {
            itemPosition = pagerPosition;
        } else {
            itemPosition = pagerPosition + 1;
        }
        return itemPosition;
    }

    /**
     * 初始化视图
     */
    @Override
    public View initView(View selectView, ViewGroup root, Bundle savedInstanceState) {
        // The passed-in view is ignored and a new layout is inflated. The two config flags are
        // read before initImageData because position mapping and single-select handling depend on
        // them. onShowing is paired with onDismiss in onDestroyView.
        selectView = layoutInflater().inflate(LayoutIds.common_pic_select_preview, null);
        setStatusBarHeight(selectView.findViewById(ViewIdResources.pic_select_preview_status_bar_height),
                CTMediaToolsUtil.getColorByResId(getContext(), ColorResourceIds.cmt_black_a70));
        isHideTakePhoto = getAlbumConfig().isHideTakePhoto();
        // Single-select mode is exactly max count 1; it changes nextStep, selectResult and the
        // next-button check.
        isMaxConutOne = getAlbumConfig().getMaxCount() == 1;
        initImageData();
        initViews(selectView);
        if (preViewListener != null) {
            preViewListener.onShowing();
        }
        return selectView;
    }

    public boolean isSupportCreationTemplate() {
        if (preViewListener != null) {
            return preViewListener.isSupportCreationTemplate();
        }
        return false;
    }

    @Override
    public void jumpToPage(int listViewPos) {
        if (useCheckedImages) {
            for (int i = 0; i < mImageInfos.size(); i++) {
                ImageInfo info = mImageInfos.get(i);
                if (info != null && info.position == listViewPos) {
                    preview_viewpager.setCurrentItem(i);
                    return;
                }
            }
        } else {
            int offset = getPositionInListView(0);
            int currentItem = listViewPos - offset;
            preview_viewpager.setCurrentItem(currentItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("Fragment onActivityResult", "resultCode==" + resultCode);
        LogUtil.e("Fragment onActivityResult", "requestCode==" + requestCode);
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e("Fragment onActivityResult", "RESULT_CANCELED==");
            selectActivity.imageSelectedCancel();
            selectActivity.finish();
        }
    }

    @Override
    public boolean onBack() {
        LogUtil.e("PicSelectActivity", "onBack==PicPreViewFragment");
        onBackEvents();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIdResources.preview_title_back_btn) {
            onBackEvents();
        } else if (id == ViewIdResources.pic_preview_select_layout || id == ViewIdResources.preview_select_panel) {
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            selectPic();
        } else if (id == mNextWidget.getId()) {
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            // An empty selection blocks next only when more than one image may be chosen; with max
            // count 1, nextStep proceeds and uses the previewed image.
            if (getAlbumConfig().checkedImages.size() <= 0 && getAlbumConfig().getMaxCount() > 1) {
                CTMediaToolsExternalApiProvider.showToast(
                        MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectImageToastData()));
            } else {
                nextStep();
                UBTLogUtil.logTrace("o_img_icloud", getLogBaseMap());
            }
        } else if (id == ViewIdResources.preview_select_to_edit_btn || id == ViewIdResources.preview_select_to_edit_btn_2) {
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (mNowImageInfo != null) {
                logUBTAction("c_photo_preview_edit_click");
                toEditImage(mNowImageInfo);
            }
        } else if (id == ViewIdResources.pic_preview_origin_image_layout) {
            originImageInitState = !originImageInitState;
            changeOriginActionSelectedState(originImageInitState);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectActivity = (PicSelectActivity) getActivity();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.originImageInitState = bundle.getBoolean(PARAM_ORIGIN_STATE, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (preViewListener != null) {
            preViewListener.onDismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.mPosition = position;
        LogUtil.e("PicSelectActivity", "onPageSelected==" + mPosition);
        mNowImageInfo = mImageInfos.get(mPosition);
        if (getAlbumConfig().checkedImages.contains(mNowImageInfo)) {
            isSelected = true;
            changePreviewTvSelectedStatus(mNowImageInfo);
        } else {
            isSelected = false;
            changePreviewTvSelectedStatus(null);
        }
        changeItemSelectedState(isSelected);
        showEditBtn();
    }

    /**
     * Only updates this fragment's header when the removed image has the same id as the current
     * one; it does not change checkedImages.
     */
    public void onRemoveCheckedImageItem(ImageInfo remvedImageInfo) {
        if (isSelected && mNowImageInfo != null && mNowImageInfo.id == remvedImageInfo.id) {
            isSelected = false;
            changePreviewTvSelectedStatus(null);
            changeItemSelectedState(isSelected);
        }
    }

    /**
     * getCount re-reads mImageInfos, so items added to that list, for example after onLoadMore,
     * appear after this call.
     */
    public void refreshImages() {
        if (mPageAdapter != null) {
            mPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The widget's enabled look depends on the album theme as well as the flag.
     */
    public void setNextClickable(boolean mNextClickable) {
        mNextWidget.setWidgetClickable(getAlbumConfig().getAlbumTheme(), mNextClickable);
    }

    public void setNextText(String text, int selectedCount) {
        mNextWidget.setShowText(text, selectedCount);
    }

    public void setOnOriginCheckedStateChangedListener(OnOriginCheckedStateChangedListener originCheckedStateChangedListener) {
        this.originCheckedStateChangedListener = originCheckedStateChangedListener;
    }

    public void setPicPreViewListener(PicPreViewListener preViewListener) {
        this.preViewListener = preViewListener;
    }

    /**
     * Called by nextStep's forced-upload branch with every checked image's path, the channel, and
     * the public and picture-info flags.
     */
    public void uploadImage(ArrayList<String> list, String buChannel, boolean isPublic, boolean needPicInfo) {

    }

    /**
     * Creates one ImageView per image when the pager asks. It loads the image, tags the view with
     * its index and records it in imageViews; destroyItem removes it again so that only live pages
     * are tracked.
     */
    public class PreViewAdapter extends BasePagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            imageViews.remove(object);
        }

        @Override
        public int getCount() {
            return getImageInfos(PicPreViewFragment.this) == null ? 0 : getImageInfos(PicPreViewFragment.this).size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 20 images, creating page 19 calls onLoadMore; with the pager's default
            // offscreen limit of one, that happens once the user reaches page 18.
            if (position == getCount() - 1) {
                if (getPreViewListener(PicPreViewFragment.this) != null) {
                    getPreViewListener(PicPreViewFragment.this).onLoadMore();
                }
            }
            View v = getNowImageView();
            ((ImageView) v).setOnClickListener(getTitleListener(PicPreViewFragment.this));
            ((ViewPager) container).addView(v);
            // The tag holds the pager index and is parsed back from its string form by
            // findImageViewByPosition and reloadAllImageViews.
            v.setTag(position);
            getImageViews(PicPreViewFragment.this).add(((ImageView) v));
            loadImageIntoView(PicPreViewFragment.this, ((ImageView) v), position);
            CTMediaToolsAccessibilityUtil.setViewContentDescription(v,
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPicTitleData()));
            CTMediaToolsAccessibilityUtil.setViewAccessibilityImageView(v);
            return v;
        }

        /**
         * True when the image at pager index position has stored list position itemPosition; an
         * index past the end gives false. Example: page 2 with stored position 7 matches only 7.
         */
        public boolean isCurrentItem(int position, int itemPosition) {
            if (position >= getImageInfos(PicPreViewFragment.this).size()) {
                return false;
            }
            ImageInfo info = (ImageInfo) getImageInfos(PicPreViewFragment.this).get(position);
            return info.position == itemPosition;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Static accessors give other classes and the inner classes here access to private state and
     * private methods; each one reads or calls straight through.
     */
    public static boolean isHeadShown(PicPreViewFragment view) {
        return view.isHeadShow;
    }

    public static void setHeadShown(PicPreViewFragment view, boolean shown) {
        view.isHeadShow = shown;
    }

    public static boolean isImageSelected(PicPreViewFragment view) {
        return view.isSelected;
    }

    public static List getImageViews(PicPreViewFragment view) {
        return view.imageViews;
    }

    public static ArrayList getImageInfos(PicPreViewFragment view) {
        return view.mImageInfos;
    }

    public static ImageView getImageViewAtPosition(PicPreViewFragment view, int position) {
        return view.findImageViewByPosition(position);
    }

    public static ImageInfo getNowImageInfo(PicPreViewFragment view) {
        return view.mNowImageInfo;
    }

    public static View.OnClickListener getTitleListener(PicPreViewFragment view) {
        return view.titleListener;
    }

    public static int getPosition(PicPreViewFragment view) {
        return view.mPosition;
    }

    public static PicPreViewListener getPreViewListener(PicPreViewFragment view) {
        return view.preViewListener;
    }

    public static void loadImageIntoView(PicPreViewFragment view, ImageView iv, int position) {
        view.loadImage(iv, position);
    }

    /**
     * Runs selectResult on the caller's thread, including its thumbnail and compression work.
     */
    public static void deliverSelectResult(PicPreViewFragment view) {
        view.selectResult();
    }

    public static void reloadImageViews(PicPreViewFragment view) {
        view.reloadAllImageViews();
    }

    /**
     * Same effect as tapping the select control, including its limit and format checks and the
     * listener callback.
     */
    public static void togglePicSelection(PicPreViewFragment view) {
        view.selectPic();
    }

    public static LinearLayout getPreviewHeader(PicPreViewFragment view) {
        return view.preview_header;
    }

    public static PicSelectActivity getSelectActivity(PicPreViewFragment view) {
        return view.selectActivity;
    }

    public static PreViewSelectImageAdapter getSelectImageAdapter(PicPreViewFragment picPreViewFragment) {
        return picPreViewFragment.selectImageAdapter;
    }

    public static ViewGroup getToEditBtnParent(PicPreViewFragment picPreViewFragment) {
        return picPreViewFragment.toEditBtnParent;
    }

    public static ViewGroup getToEditBtnParent2(PicPreViewFragment picPreViewFragment) {
        return picPreViewFragment.toEditBtnParent2;
    }

    /**
     * Receives the new toggle state after every tap, and once from initViews when the action is
     * shown.
     */
    public interface OnOriginCheckedStateChangedListener {
        public void onOriginStateChanged(boolean isChecked);
    }

}
