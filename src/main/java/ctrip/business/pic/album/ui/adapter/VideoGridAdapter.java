/*
 * Feeds a grid of device videos to a RecyclerView. Unless the AlbumConfig hides it, a camera tile
 * sits at adapter position 0 and shifts every video down by one. Cell height is worked out from
 * the screen width and span count, then cached along with the image-loader options that resize
 * thumbnails to that size. resetItemHeight clears both caches so the next bind rebuilds them. Taps
 * on either kind of cell pass the raw adapter position to OnItemClickListener, which must be set
 * before any cell is tapped because it is called without a check.
 */
package ctrip.business.pic.album.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ctrip.base.ui.mediatools.util.CTMediaToolsTimeUtils;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class VideoGridAdapter extends RecyclerView.Adapter {

    private static final String TAG             = "VideoGridAdapter";
    private              Context                mContext;
    private              AlbumConfig            albumConfig;
    private              DisplayImageOptions    mDisplayImageOptions;
    private              ArrayList<VideoInfo>   videoList;
    private              int                    mSpanCount;
    private              OnItemClickListener    mListener;
    /**
     * -1 marks the height as not yet computed. getItemHeight fills it on first use.
     */
    private              int                    mItemHeight   = -1;

    private              boolean                isHideTakeVideo; //是否隐藏拍照视频 true为隐藏 false为不隐藏

    private              boolean                isScrolling;

    /**
     * The only two view types getItemViewType returns and onCreateViewHolder inflates.
     */
    private static final int VIEW_TYPE_ICON    = 1;
    private static final int VIEW_TYPE_VIDEO   = 2;


    public VideoGridAdapter(Context context, int spanCount, AlbumConfig config) {
        this.videoList = new ArrayList<>();
        this.mContext = context;
        this.albumConfig = config;
        this.mSpanCount = spanCount;
        // A null config keeps the camera tile visible.
        isHideTakeVideo = config != null && config.isHideTakeVideo();
    }

    /**
     * Built once and shared by every video cell. The placeholder covers loading, empty and failed
     * images. The resize target is a square of the cell height, so options built before a span
     * change hold the old size until resetItemHeight drops them.
     */
    private DisplayImageOptions getImageLoaderOptions() {
        if (null == mDisplayImageOptions) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            Drawable takePhotoDrawable = MediaToolsResourceManager.getInstance().getPicSelectListItemPlaceholder(mContext);
            builder.showImageOnLoading(takePhotoDrawable);
            builder.showImageForEmptyUri(takePhotoDrawable);
            builder.showImageOnFail(takePhotoDrawable);
            builder.cacheInMemory(true).cacheOnDisk(true);
            builder.setBitmapConfig(Bitmap.Config.RGB_565);
            builder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            builder.setFadeDuration(0);
            builder.setStaticImage(true);
            builder.setTapToRetryEnabled(false);
            builder.setImageResizeOptions(new ImageResizeOptions(getItemHeight(), getItemHeight()));
            mDisplayImageOptions = builder.build();
        }

        return mDisplayImageOptions;
    }

    private int getItemHeight() {
        if (mItemHeight <= 0) {
            int screenWidth = DeviceUtil.getScreenWidth();
            // Integer division of the screen width by the span, minus one SPACE per gap. For
            // example, 1080 px over 4 columns gives 270 minus three SPACE gaps.
            mItemHeight = screenWidth / mSpanCount - MediaListItemDecoration.SPACE * (mSpanCount - 1);
        }
        return mItemHeight;
    }

    /**
     * Maps an adapter position to a videoList index. With the tile shown, position 1 maps to index
     * 0; with it hidden, positions and indexes match.
     */
    private int getRelPositionInListView(int position) {
        if (isHideTakeVideo) {
            return position;
        } else {
            return position - 1;
        }
    }

    @Override
    public int getItemCount() {
        if (isHideTakeVideo) {
            return videoList.size();
        } else {
            // The extra slot is the camera tile, so an empty list still shows one cell.
            return videoList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHideTakeVideo) {
            return VIEW_TYPE_VIDEO;
        } else {
            // Only position 0 is the tile, and only when it is not hidden.
            return position == 0 ? VIEW_TYPE_ICON : VIEW_TYPE_VIDEO;
        }
    }


    /**
     * A null list is ignored and the old data stays. An empty list clears the grid.
     */
    public void notifyData(ArrayList<VideoInfo> list) {
        if (list != null) {
            videoList.clear();
            videoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof IconViewHolder) {
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            // The cast assumes a GridLayoutManager. The height is forced to the computed value so
            // the tile lines up with the video cells.
            RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) iconViewHolder.pic_select_icon_layout.getLayoutParams();
            layoutParams.height = getItemHeight();
            iconViewHolder.pic_select_icon_layout.setLayoutParams(layoutParams);
            iconViewHolder.pic_select_icon_layout.setBackgroundColor(MediaToolsResourceManager.getInstance().getPicSelectCameraBgColor(iconViewHolder.pic_select_icon_layout.getContext()));
            iconViewHolder.pic_select_icon.setBackgroundResource(MediaToolsResourceManager.getInstance().getPicSelectTakeVideoIconResId(iconViewHolder.pic_select_icon.getContext(), albumConfig != null ? albumConfig.getAlbumTheme() : null));
            CTMediaToolsAccessibilityUtil.setViewContentDescription(
                    iconViewHolder.pic_select_icon_layout,
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getTakeVideoTextData()));
            iconViewHolder.pic_select_icon_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; for the tile it is always 0.
                    mListener.onItemClick(v, position);
                }
            });
        } else if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            RecyclerView.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) videoHolder.video_item_view.getLayoutParams();
            layoutParams.height = getItemHeight();
            videoHolder.video_item_view.setLayoutParams(layoutParams);
            // Uses the shifted index so the tile does not hide the first video.
            final VideoInfo info = videoList.get(getRelPositionInListView(position));
            LogUtil.e(TAG, "postVideoList info==" + info);
            LogUtil.e(TAG, "postVideoList getCreateTime==" + info.getCreateTime());
            videoHolder.video_item_time.setText(CTMediaToolsTimeUtils.convertMillisecondsToTime(info.getDuration()));
            // The thumbnail comes from the video file path through the shared, size-limited
            // options.
            CtripImageLoader.getInstance().displayImage(CTMediaToolsUtil.getLocalImgUrl(info.getVideoPath()), videoHolder.video_item_image, getImageLoaderOptions());
            CTMediaToolsAccessibilityUtil.setViewContentDescription(
                    videoHolder.video_item_view,
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getVideoTitleData()));
            videoHolder.video_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position, not the list index. A receiver must subtract
                    // one when the tile is shown.
                    mListener.onItemClick(v, position);
                }
            });
            // The time details area is always hidden in this grid.
            videoHolder.pic_select_time_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ICON) {
            View picIconView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_pic_select_icon, parent, false);
            return new IconViewHolder(picIconView);
        } else if (viewType == VIEW_TYPE_VIDEO) {
            View photoView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_pic_select_video_item, parent, false);
            return new VideoHolder(photoView);
        }
        return null;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class IconViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout pic_select_icon_layout;
        private View pic_select_icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            pic_select_icon_layout = (RelativeLayout) itemView.findViewById(ViewIdResources.pic_select_icon_layout);
            pic_select_icon = itemView.findViewById(ViewIdResources.pic_select_icon);
        }

    }

    /**
     * Only the first four views are used in binding. The three time text views are looked up but
     * never filled here.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        public RelativeLayout           video_item_view;
        public ImageView                video_item_image;
        public TextView                 video_item_time;
        public View                     pic_select_time_layout;
        public TextView                 pic_select_create_time_tv;
        public TextView                 pic_select_modifi_time_tv;
        public TextView                 pic_select_taken_time_tv;

        public VideoHolder(View itemView) {
            super(itemView);
            video_item_view = (RelativeLayout) itemView.findViewById(ViewIdResources.video_item_view);
            video_item_image = (ImageView) itemView.findViewById(ViewIdResources.video_item_image);
            video_item_time = (TextView) itemView.findViewById(ViewIdResources.video_item_time);
            pic_select_time_layout = itemView.findViewById(ViewIdResources.pic_select_time_layout);
            pic_select_create_time_tv = (TextView) itemView.findViewById(ViewIdResources.pic_select_create_time_tv);
            pic_select_modifi_time_tv = (TextView) itemView.findViewById(ViewIdResources.pic_select_modifi_time_tv);
            pic_select_taken_time_tv = (TextView) itemView.findViewById(ViewIdResources.pic_select_taken_time_tv);
        }
    }


    /**
     * 重新设置ItemHeight
     */
    public void resetItemHeight(int spanCount) {
        // Clearing the height makes the next getItemHeight call recompute it. A spanCount of zero
        // or less keeps the old span, which also keeps the division in getItemHeight away from
        // zero.
        mItemHeight = -1;
        if (spanCount > 0) {
            mSpanCount = spanCount;
        }
        // Dropping the options makes them rebuild with the new size. Rows already on screen keep
        // their old height until they are bound again, so the caller must refresh the adapter.
        mDisplayImageOptions = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

}
