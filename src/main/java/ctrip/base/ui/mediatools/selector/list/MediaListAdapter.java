/*
 * Backs a RecyclerView grid of selectable media thumbnails. dataList is filled by setDataList,
 * which replaces it, or by appendData, which adds a page. onBindViewHolder draws each cell from
 * its item and from the shared SelectedMediaInfoListManager, which supplies the shown selection
 * number, whether the limit is reached and whether an image is already chosen. A tap on the cell
 * goes to OnEventListener.onItemClick, while a tap on the number badge toggles the item in the
 * manager. Item height and image options are computed lazily and cached until resetItemCache
 * clears both.
 */
package ctrip.base.ui.mediatools.selector.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.selector.SelectedMediaInfoListManager;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorMediaInfo;
import ctrip.base.ui.mediatools.selector.model.CTMediaSelectorVideoInfo;
import ctrip.base.ui.mediatools.selector.util.CTMediaSelectorLogUtil;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsTimeUtils;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResolver;
import unnamed.ColorResourceIds;
import unnamed.DimenIds;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * Cell height always assumes four columns (see getItemHeight), whatever spanCount is; spanCount
 * itself is read only by refreshLastRow.
 */
public class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 数据
    public final List<CTMediaSelectorMediaInfo> dataList = new ArrayList<>();
    public final int spanCount;
    /**
     * Null means getImageLoaderOptions must rebuild it on its next call.
     */
    public DisplayImageOptions imageOptions;
    // item的高度
    public int itemHeight = -1;
    // 是否禁止滚动
    public boolean scrollForbidden;
    /**
     * When true the badge layout is GONE in every bound cell, so selectClickListener cannot be
     * reached by tapping.
     */
    public boolean hideSelectNum;
    public final OnEventListener eventListener;
    /**
     * Selection state shared with other code: it is read on every bind and changed by the badge
     * click listener.
     */
    public final SelectedMediaInfoListManager selectedMediaManager;
    public MediaListAdapter(int spanCount, boolean hideSelectNum, SelectedMediaInfoListManager selectedMediaManager, OnEventListener eventListener) {
        this.spanCount = spanCount;
        this.eventListener = eventListener;
        this.selectedMediaManager = selectedMediaManager;
        this.hideSelectNum = hideSelectNum;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type; attachToRoot is false because RecyclerView attaches the
        // item view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_media_tools_selector_list_item_layout, parent, false);
        return new MediaItemViewHolder(rootView);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        LogUtil.d("onBindViewHolder position = " + position);
        CTMediaSelectorMediaInfo mediaInfo = dataList.get(position);
        // The tag fixes the bind-time position and item; the shared click listeners read
        // everything from it rather than from captured variables.
        final ItemTag itemTag = new ItemTag(position, mediaInfo);
        if (viewHolder instanceof MediaItemViewHolder) {
            MediaItemViewHolder itemViewHolder = ((MediaItemViewHolder) viewHolder);
            //调整容器高度
            itemViewHolder.container.getLayoutParams().height = getItemHeight();
            //设置图片
            CtripImageLoader.getInstance().displayImage(CTMediaToolsUtil.getLocalImgUrl(mediaInfo.displayCoverPath()), itemViewHolder.coverImage, getImageLoaderOptions());
            // 已经选择数量
            String displaySelectNumStr = selectedMediaManager.getDisplayNum(mediaInfo);
            // An item counts as selected exactly when the manager returns a non-empty display
            // number; only the empty branch clears this flag.
            boolean selected = true;
            boolean selectable;
            if (TextUtils.isEmpty(displaySelectNumStr)) {
                itemViewHolder.selectedNumText.setText("");
                itemViewHolder.selectedNumText.setBackground(CTMediaToolsDrawableUtil.createOvalDrawableWithStroke(MediaToolsResourceManager.getInstance()
                        .getPicSelectUnselectCircleColor(itemViewHolder.selectedNumText.getContext()), Color.WHITE, DeviceUtil.getPixelFromDip(1.0f)));
                selected = false;
                //是否可以选择
                selectable = !selectedMediaManager.isEnough();
            } else {
                //已选
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ColorResolver.getColor(FoundationContextHolder.context, ColorResourceIds.cmt_theme_blue));
                drawable.setCornerRadius(itemViewHolder.selectedNumText.getResources().getDimension(DimenIds.common_selector_item_selected_view_size));
                itemViewHolder.selectedNumText.setBackground(drawable);
                itemViewHolder.selectedNumText.setText(displaySelectNumStr);
                // A selected item stays selectable, so it is never covered and can still be
                // deselected.
                selectable = true;
            }
            //视频类型，显示时长
            if (mediaInfo instanceof CTMediaSelectorVideoInfo) {
                // 选择了图片就不允许在选择视频了
                if (selectedMediaManager.isContainsImage()) {
                    // This runs after the branch above, so while an image is selected every video
                    // cell is marked unselectable, including one that is already selected.
                    selectable = false;
                }
                CTMediaSelectorVideoInfo videoInfo = ((CTMediaSelectorVideoInfo) mediaInfo);
                itemViewHolder.durationText.setVisibility(View.VISIBLE);
                itemViewHolder.durationText.setText(CTMediaToolsTimeUtils.convertMillisecondsToTime(videoInfo.getDuration()));
            } else {
                itemViewHolder.durationText.setVisibility(View.GONE);
            }
            //已经选中
            itemViewHolder.selectedCoverView.setVisibility(selected ? View.VISIBLE : View.GONE);
            //当前不可选择
            itemViewHolder.unselectableCoverView.setVisibility(selectable ? View.GONE : View.VISIBLE);
            //隐藏多选标记
            itemViewHolder.selectNumLayout.setVisibility(hideSelectNum ? View.GONE : View.VISIBLE);
            // Both the badge and the whole cell carry the same tag. The badge toggles selection,
            // while the cell forwards to eventListener.
            itemViewHolder.selectNumLayout.setTag(itemTag);
            itemViewHolder.selectNumLayout.setOnClickListener(selectClickListener);
            itemViewHolder.itemView.setTag(itemTag);
            itemViewHolder.itemView.setOnClickListener(itemClickListener);
        }
    }
    public boolean isScrollForbidden() {
        return scrollForbidden;
    }
    /**
     * Built once with a grey placeholder for loading, failure and empty URIs, and decoding is
     * resized to a square of the item height. Because that height is captured at build time,
     * resetItemCache clears both caches together.
     */
    public final DisplayImageOptions getImageLoaderOptions() {
        if (imageOptions == null) {
            ColorDrawable img = new ColorDrawable(Color.parseColor("#f4f4f4"));
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .setTapToRetryEnabled(false)
                    .showImageOnFail(img)
                    .showImageOnLoading(img)
                    .showImageForEmptyUri(img)
                    .setImageResizeOptions(new ImageResizeOptions(getItemHeight(), getItemHeight()));
            builder.setStaticImage(true);
            imageOptions = builder.build();
        }
        return imageOptions;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }
    public final int getItemHeight() {
        if (itemHeight <= 0) {
            // Integer arithmetic: on a 1080px-wide screen, 1080 / 4 = 270, then three times
            // MediaListItemDecoration.SPACE is subtracted. Any result of zero or below would be
            // recomputed on every call.
            itemHeight = (DeviceUtil.getScreenWidth() / 4) - (MediaListItemDecoration.SPACE * 3);
        }
        return itemHeight;
    }
    /**
     * 刷新最后一行
     */
    public void refreshLastRow() {
        int totalNum = dataList.size();
        // Acts only while scrolling is forbidden and the list is not empty.
        if (isScrollForbidden() && totalNum > 0) {
            int startPos;
            // Finds the first index of the last row. With spanCount 4 and 10 items, 10 % 4 = 2, so
            // startPos = 8 and 2 items refresh. With 12 items the remainder is 0, so startPos = 12
            // - 4 = 8 and 4 items refresh. With 3 items startPos = 0.
            if ((totalNum % spanCount) > 0) {
                startPos = totalNum / spanCount * spanCount;
            } else {
                startPos = totalNum - spanCount;
            }
            notifyItemRangeChanged(startPos, dataList.size() - startPos);
        }
    }
    /**
     * Only clears the caches. Cells already on screen keep their old size until they are bound
     * again.
     */
    public void resetItemCache() {
        itemHeight = -1;
        imageOptions = null;
    }
    /**
     * Copies the elements into the adapter-owned list and redraws everything. A null list makes
     * addAll throw after the old data has already been cleared.
     */
    public void setDataList(List<CTMediaSelectorMediaInfo> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns the live internal list, not a copy; changes made through it trigger no adapter
     * notification.
     */
    public List<CTMediaSelectorMediaInfo> getDataList() {
        return dataList;
    }
    /**
     * Only stores the flag, with no notify call; it is read by refreshLastRow.
     */
    public void setScrollForbidden(boolean forbidden) {
        scrollForbidden = forbidden;
    }
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without an ItemTag are ignored.
            if (v.getTag() instanceof ItemTag) {
                ItemTag itemTag = (ItemTag) v.getTag();
                CTMediaSelectorLogUtil.itemClick(itemTag.mediaInfo, -100, "click");
                if (eventListener != null) {
                    eventListener.onItemClick(itemTag.position, itemTag.mediaInfo);
                }
            }
        }
    };
    public final View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ItemTag) {
                ItemTag itemTag = (ItemTag) v.getTag();
                CTMediaSelectorMediaInfo mediaInfo = itemTag.mediaInfo;
                if (selectedMediaManager != null) {
                    // Toggle: an item already in the manager is removed with no toast. Otherwise
                    // addItem returns a result code. On 0 the item records its bind-time position
                    // and the listener's current album. For every code the manager is asked for
                    // toast text, and a toast appears only if that text is non-empty.
                    if (selectedMediaManager.isContains(mediaInfo)) {
                        selectedMediaManager.removeItem(mediaInfo);
                    } else {
                        int result = selectedMediaManager.addItem(mediaInfo);
                        // 0 表示添加成功
                        if (result == 0) {
                            mediaInfo.setIndex(itemTag.position);
                            if (eventListener != null) {
                                mediaInfo.setCurrentAlbum(eventListener.getCurrentAlbum());
                            }
                        }
                        showErrorToast(result);
                    }
                }
            }
        }
    };
    /**
     * Relies on the manager to map the code to text; an empty or null string shows nothing.
     */
    public final void showErrorToast(int result) {
        String toastText = selectedMediaManager.getToastByErrorCode(result);
        if (!TextUtils.isEmpty(toastText)) {
            CTMediaToolsExternalApiProvider.showToast(toastText);
        }
    }
    public static class MediaItemViewHolder extends RecyclerView.ViewHolder {
        //item相关
        public View container;
        public ImageView coverImage;
        public View selectedCoverView;
        public View unselectableCoverView;
        public View selectNumLayout;
        public TextView selectedNumText;
        public TextView durationText;

        /**
         * Each subview is looked up once per holder and then reused on every rebind.
         */
        public MediaItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIdResources.media_selector_item_container);
            coverImage = itemView.findViewById(ViewIdResources.media_selector_item_cover_iv);
            selectedNumText = itemView.findViewById(ViewIdResources.media_selector_item_selected_num_tv);
            selectNumLayout = itemView.findViewById(ViewIdResources.media_selector_item_select_num_layout);
            durationText = itemView.findViewById(ViewIdResources.media_selector_item_duration_tv);
            selectedCoverView = itemView.findViewById(ViewIdResources.media_selector_item_selected_cover_view);
            unselectableCoverView = itemView.findViewById(ViewIdResources.media_selector_item_unselectable_cover_view);
        }
    }

    //加入的数据，用于标记基础数据
    public static class ItemTag {
        public final int position;
        public final CTMediaSelectorMediaInfo mediaInfo;

        public ItemTag(int position, CTMediaSelectorMediaInfo item) {
            this.position = position;
            this.mediaInfo = item;
        }
    }

    /**
     * getCurrentAlbum is consulted only after a successful add through the badge.
     */
    public interface OnEventListener {
        void onItemClick(int position, CTMediaSelectorMediaInfo mediaInfo);
        String getCurrentAlbum();
    }
    public void appendData(List<CTMediaSelectorMediaInfo> items) {
        // A null list is ignored. New rows are inserted after the old end, so existing rows are
        // not rebound; for example, 40 items plus 20 gives notifyItemRangeInserted(40, 20).
        if (items != null) {
            int now = dataList.size();
            int addNum = items.size();
            dataList.addAll(items);
            notifyItemRangeInserted(now, addNum);
        }
    }
}
