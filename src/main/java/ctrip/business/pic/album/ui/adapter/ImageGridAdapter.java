/*
 * Shows local images as a grid for picking, with an optional camera tile first. When the camera
 * tile is shown it sits at adapter position 0 and list item i sits at position i + 1;
 * getItemCount, getItemViewType and getRelPositionInListView all apply this offset. Selection
 * state, the maximum count and the sequence numbers come from AlbumConfig, and each bind redraws a
 * cell's badge, mask and dim overlay from it. Taps go to ItemClickListener as open, select or
 * doCamera. The cell height and image-load options are computed on first use and cached until
 * resetItemHeight clears them.
 */
package ctrip.business.pic.album.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.selector.list.MediaListItemDecoration;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class ImageGridAdapter extends RecyclerView.Adapter {

    /**
     * The values only need to differ from each other; onCreateViewHolder matches on them.
     */
    private static final int VIEW_TYPE_ICON = 17;
    private static final int VIEW_TYPE_IMG = 18;
    private static final String TAG = "ImageGridAdapter";
    /**
     * Read once in the constructor; stays false when no config is given, which keeps the camera
     * tile.
     */
    private boolean isHideTakePhoto = false;
    /**
     * Any value of zero or less means the height has not been computed yet.
     */
    private int     mItemHeight = -1;
    /**
     * Cached because its resize size depends on the item height; resetItemHeight clears it
     * together with that height.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * The adapter's own list: notifyData copies entries into it rather than keeping the caller's
     * list.
     */
    private ArrayList<ImageInfo> mList = new ArrayList<ImageInfo>();
    private                ItemClickListener mListener;
    private                int               mSpanCount  = 4;
    private                boolean           isScrolling = false;
    private Context mContext;
    private AlbumConfig albumConfig;

    public ImageGridAdapter(Context context, int spanCount, AlbumConfig albumConfig) {
        if (null != albumConfig) {
            isHideTakePhoto = albumConfig.isHideTakePhoto();
        }
        this.mContext = context;
        this.albumConfig = albumConfig;
        this.mSpanCount = spanCount;
    }

    /**
     * Built on first use; the resize target is a square of the cell height, so decoded bitmaps
     * match the cell size.
     */
    private DisplayImageOptions getImageLoaderOptions() {
        if (mDisplayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            Drawable placeHolderDrawable = MediaToolsResourceManager.getInstance().getPicSelectListItemPlaceholder(mContext);
            builder.showImageOnLoading(placeHolderDrawable).showImageForEmptyUri(placeHolderDrawable).showImageOnFail(placeHolderDrawable)
                    .cacheInMemory(true)
                    .setBitmapConfig(Bitmap.Config.RGB_565)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP).setFadeDuration(0).setStaticImage(true)
                    .setTapToRetryEnabled(false)
                    .setImageResizeOptions(new ImageResizeOptions(getItemHeight(), getItemHeight()));
            mDisplayImageOptions = builder.build();
        }
        return mDisplayImageOptions;
    }

    private int getItemHeight() {
        if (mItemHeight <= 0) {
            int screenWidth = DeviceUtil.getScreenWidth();
            // Integer math, e.g. a 1080 px screen, 4 columns and a spacing of 2 px give 1080 / 4 -
            // 2 * 3 = 264; a result of zero or less is not cached and is recomputed on every call.
            mItemHeight = screenWidth / mSpanCount - MediaListItemDecoration.SPACE * (mSpanCount - 1);
        }
        return mItemHeight;
    }

    /**
     * Turns an adapter position into an mList index; with the camera tile shown, position 5 maps
     * to index 4.
     */
    private int getRelPositionInListView(int position) {
        if (isHideTakePhoto) {
            return position;
        }
        return position - 1;
    }

    /**
     * Returns true only when the path exists on disk; any exception, such as the one new File
     * throws for a null path, counts as missing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public int getItemCount() {
        if (isHideTakePhoto) {
            return mList.size();
        }
        // One extra slot for the camera tile.
        return mList.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (isHideTakePhoto) {
            return VIEW_TYPE_IMG;
        }
        // Position 0 is the camera tile only when the tile is shown; otherwise every position is
        // an image.
        return position == 0 ? VIEW_TYPE_ICON : VIEW_TYPE_IMG ;
    }

    public void notifyData(ArrayList<ImageInfo> list) {
        // A null list is ignored and the current items stay; otherwise the contents are replaced
        // and every item is rebound.
        if (null != list) {
            this.mList.clear();
            this.mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Holder for an image cell; its constructor is private, so only this adapter creates it.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder {
        public FrameLayout pic_select_pic_item_layout = null;
        public FrameLayout pic_select_pic_panel = null;
        public ImageView   pic_select_pic_imgview = null;
        public View pic_select_pic_white_view     = null;
        public View       pic_select_pic_selected_mask_view;
        public TextView   pic_select_pic_num;
        public View       pic_select_time_layout;
        public TextView   pic_select_create_time_tv;
        public TextView   pic_select_modifi_time_tv;
        public TextView   pic_select_taken_time_tv;

        private RecyclerHolder(View v) {
            super(v);
            this.pic_select_pic_item_layout = (FrameLayout) v.findViewById(ViewIdResources.pic_select_pic_item_layout);
            this.pic_select_pic_panel = (FrameLayout) v.findViewById(ViewIdResources.pic_select_pic_panel);
            this.pic_select_pic_imgview = (ImageView) v.findViewById(ViewIdResources.pic_select_pic_imgview);
            this.pic_select_pic_white_view = v.findViewById(ViewIdResources.pic_select_pic_white_view);
            this.pic_select_pic_selected_mask_view = v.findViewById(ViewIdResources.pic_select_pic_selected_mask_view);
            this.pic_select_pic_num = (TextView) v.findViewById(ViewIdResources.pic_select_pic_num);
            this.pic_select_time_layout = v.findViewById(ViewIdResources.pic_select_time_layout);
            this.pic_select_create_time_tv = (TextView) v.findViewById(ViewIdResources.pic_select_create_time_tv);
            this.pic_select_modifi_time_tv = (TextView) v.findViewById(ViewIdResources.pic_select_modifi_time_tv);
            this.pic_select_taken_time_tv = (TextView) v.findViewById(ViewIdResources.pic_select_taken_time_tv);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type.
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) iconViewHolder.pic_select_icon_layout.getLayoutParams();
            // Width comes from the grid span; the height is forced to the computed cell height so
            // rows match the image resize size.
            layoutParams.height = getItemHeight();
            iconViewHolder.pic_select_icon_layout.setLayoutParams(layoutParams);
            iconViewHolder.pic_select_icon_layout.setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectCameraBgColor(iconViewHolder.pic_select_icon_layout.getContext()));
            iconViewHolder.pic_select_icon.setBackgroundResource(MediaToolsResourceManager.getInstance().getPicSelectTakePhotoIconResId(iconViewHolder.pic_select_icon.getContext(),albumConfig.getAlbumTheme()));
            CTMediaToolsAccessibilityUtil.setViewContentDescription(iconViewHolder.pic_select_icon,MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getTakePhotoTextData()));

            iconViewHolder.pic_select_icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.doCamera(position, v);
                }
            });
        } else if (holder instanceof RecyclerHolder) {
            RecyclerHolder recyclerHolder = (RecyclerHolder) holder;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) recyclerHolder.pic_select_pic_item_layout.getLayoutParams();
            layoutParams.height = getItemHeight();
            recyclerHolder.pic_select_pic_item_layout.setLayoutParams(layoutParams);
            LogUtil.e(TAG, "images position==" + position);
            int relPosition = getRelPositionInListView(position);
            // Uses the list index, which is one less than the adapter position when the camera
            // tile is shown.
            ImageInfo info = mList.get(relPosition);
            if (null != info) {
                // A negative id stops the bind with a RuntimeException.
                if (info.id < 0) {
                    throw new RuntimeException("the pic id is not num");
                }
                String thumbUrl = info.thumbPath;
                LogUtil.e(TAG, "images thumbPath==" + thumbUrl);
                //单图预览单图选择
                if (albumConfig.isAllowSingleSelectAndPreview()) {
                    //界面上不显示选择框
                    recyclerHolder.pic_select_pic_panel.setVisibility(View.GONE);
                } else {
                    //多图选择或者预览
                    recyclerHolder.pic_select_pic_panel.setVisibility(View.VISIBLE);
                    // A selected image gets a filled circle showing its sequence number from
                    // getSelectorNumber, the selected mask and a "selected" accessibility label.
                    if (albumConfig.hasContains(info)) {

                        recyclerHolder.pic_select_pic_num.setTextColor(MediaToolsResourceManager.getInstance().getPicSelectCountTextColor(recyclerHolder.pic_select_pic_num.getContext()));

                        //绘制带有圆圈的背景框
                        Drawable circleDrawable = CTMediaToolsDrawableUtil.createOvalDrawable(MediaToolsResourceManager.getInstance().getPicSelectSelectCircleColor(recyclerHolder.pic_select_pic_num.getContext()));
                        recyclerHolder.pic_select_pic_num.setBackground(circleDrawable);

                        String sequence = albumConfig.getSelectorNumber(info);
                        recyclerHolder.pic_select_pic_num.setText(sequence);

                        recyclerHolder.pic_select_pic_selected_mask_view.setVisibility(View.VISIBLE);

                        CTMediaToolsAccessibilityUtil.setViewContentDescription(recyclerHolder.pic_select_pic_panel,
                                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSelectedTextData()));
                    } else {
                        // An unselected image gets an empty outlined circle with a 1 dp white
                        // stroke, no mask and an "unselected" label.
                        recyclerHolder.pic_select_pic_num.setText("");

                        Drawable circleDrawable = CTMediaToolsDrawableUtil.createOvalDrawableWithStroke(MediaToolsResourceManager.getInstance().getPicSelectUnselectCircleColor(recyclerHolder.pic_select_pic_num.getContext()), Color.WHITE, DeviceUtil.getPixelFromDip(1.0F));
                        recyclerHolder.pic_select_pic_num.setBackground(circleDrawable);
                        recyclerHolder.pic_select_pic_selected_mask_view.setVisibility(View.GONE);
                        CTMediaToolsAccessibilityUtil.setViewContentDescription(recyclerHolder.pic_select_pic_panel,
                                MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getUnSelectedTextData()));
                    }
                }
                //给无障碍加上按钮类型
                CTMediaToolsAccessibilityUtil.setViewAccessibilityButton(recyclerHolder.pic_select_pic_panel);

                // Once the checked count reaches the maximum, every unselected image gets the
                // white overlay and selected ones stay clear; e.g. with a maximum of 9 and 9
                // checked, only the 9 checked cells stay uncovered.
                if (albumConfig.checkedImages.size() < albumConfig.getMaxCount()) {
                    recyclerHolder.pic_select_pic_white_view.setVisibility(View.GONE);
                } else {
                    if (!albumConfig.hasContains(info)) {
                        recyclerHolder.pic_select_pic_white_view.setVisibility(View.VISIBLE);
                    } else {
                        recyclerHolder.pic_select_pic_white_view.setVisibility(View.GONE);
                    }
                }
                // Uses the thumbnail only when it is non-empty and present on disk, else the full
                // path; a non-empty editPath then overrides both so the edited version is shown.
                if (StringUtil.emptyOrNull(thumbUrl) || !fileIsExists(thumbUrl)) {
                    thumbUrl = info.allPath;
                }
                if (!TextUtils.isEmpty(info.editPath)) {
                    thumbUrl = info.editPath;
                }
                LogUtil.e(TAG, "images path==" + thumbUrl);

                CtripImageLoader.getInstance().displayImage("file://" + thumbUrl, recyclerHolder.pic_select_pic_imgview, getImageLoaderOptions(), null);
                CTMediaToolsAccessibilityUtil.setViewContentDescription(recyclerHolder.pic_select_pic_imgview,
                        MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPicTitleData()));

                // The path passed to open is the same one that was displayed, including an edit
                // path.
                final String pathFinal = thumbUrl;
                recyclerHolder.pic_select_pic_imgview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter position, which includes the camera-tile offset
                        // when the tile is shown.
                        mListener.open(position, v, pathFinal);
                    }
                });
            }
            // Set even when info is null; select also receives the adapter position, not the list
            // index.
            recyclerHolder.pic_select_pic_panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.select(position, v);
                }
            });
            // The time layout is hidden in every image cell.
            recyclerHolder.pic_select_time_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ICON) {
            View iconView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_pic_select_icon, parent, false);
            return new IconViewHolder(iconView);
        } else if (viewType == VIEW_TYPE_IMG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_pic_select_album_pic_item, parent, false);
            return new RecyclerHolder(view);
        }
        return null;
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        private View pic_select_icon;
        private RelativeLayout pic_select_icon_layout;

        public IconViewHolder(View itemView) {
            super(itemView);
            pic_select_icon_layout = itemView.findViewById(ViewIdResources.pic_select_icon_layout);
            pic_select_icon = itemView.findViewById(ViewIdResources.pic_select_icon);
        }
    }

    /**
     * Clears the cached height and load options so the next bind recomputes both; a spanCount of
     * zero or less keeps the old column count. Call a notify method afterwards to rebind the
     * visible cells.
     */
    public void resetItemHeight(int spanCount) {
        mItemHeight = -1;
        if (spanCount > 0) {
            mSpanCount = spanCount;
        }
        mDisplayImageOptions = null;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }



    public void setScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }


    /**
     * The first argument of each method is an adapter position; open also receives the path of the
     * image the cell displayed.
     */
    public interface ItemClickListener {
        public void open(int patch, View view, String path);

        public void select(int id, View view);

        public void doCamera(int id, View view);
    }
}
