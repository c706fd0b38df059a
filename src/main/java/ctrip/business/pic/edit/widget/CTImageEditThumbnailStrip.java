/*
 * Shows a horizontal thumbnail strip under the image editor, backed by a page-item list that the
 * caller shares with it. setupMultiImage must run first: it installs a horizontal
 * LinearLayoutManager and a ThumbnailAdapter over that same list, and until then every public
 * method does nothing. While the list is below the maximum count, the adapter adds a trailing
 * "add" cell. Tapping it opens the album picker, appends the chosen images to the shared list,
 * refreshes the adapter and reports the inserted range back to the editor. Selection goes through
 * setSelectedIndex, which clamps the index, rebinds every cell and smooth-scrolls the chosen
 * thumbnail to the middle of the strip.
 */
package ctrip.business.pic.edit.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsDrawableUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.pic.album.AlbumCore;
import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.album.model.VideoInfo;
import ctrip.business.pic.edit.CTImageEditPageItem;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 图片编辑页底部缩略图条：FrameLayout + RecyclerView、多图模式、选中与加号入口。
 */
public class CTImageEditThumbnailStrip extends FrameLayout {

    /**
     * Called from each thumbnail's click listener with the adapter position that was captured at
     * bind time.
     */
    public interface OnThumbnailSelectedListener {
        /** 用户点击某个缩略图时通知（含重复点当前项；是否联动由外层决定） */
        void onSelected(int position);
    }

    public interface OnThumbnailDeleteListener {
        void onDelete(int position);
    }

    /** 从添加入口选入新图后，通知编辑层同步 */
    public interface OnThumbnailImagesInsertedListener {
        /**
         * startIndex is the list size before appending; count counts only the entries that were
         * actually added, so it can be smaller than the number of images the picker returned.
         */
        void onThumbnailImagesInserted(int startIndex, int count);
    }

    /**
     * View types returned by getItemViewType: there is at most one ADD cell, and it always sits
     * right after the last thumbnail.
     */
    private static final int VIEW_TYPE_THUMB = 0;
    private static final int VIEW_TYPE_ADD = 1;

    private final RecyclerView mRecyclerView;
    private ThumbnailAdapter mAdapter;
    /**
     * The same list object is passed to the adapter, so appends made here are seen by both; any
     * change made from outside must be followed by one of the notify or refresh methods.
     */
    private ArrayList<CTImageEditPageItem> mItems;
    private int mMaxImageCount;

    @Nullable
    private Activity mHostActivity;
    @Nullable
    private OnThumbnailImagesInsertedListener mOnImagesInserted;
    /**
     * Overwritten by setupMultiImage; it picks the SYSTEM or DEFAULT picker type in
     * onAddImageClick.
     */
    private boolean mUseSystemPicker = true;

    public CTImageEditThumbnailStrip(Context context) {
        this(context, null);
    }

    public CTImageEditThumbnailStrip(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTImageEditThumbnailStrip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.common_image_edit_thumbnail_strip, this, true);
        mRecyclerView = findViewById(ViewIdResources.image_edit_thumbnail_strip_list);
        // Spacing is added per item by the decoration below rather than by the item layouts.
        mRecyclerView.addItemDecoration(new CTImageEditThumbnailDecoration());
    }

    public static class CTImageEditThumbnailDecoration extends RecyclerView.ItemDecoration {
        // 首项左侧与末项右侧的外边距
        private final int outsideSpace = DeviceUtil.getPixelFromDip(12.0F);
        // inner margin
        private final int inSideSpace = DeviceUtil.getPixelFromDip(8.0F);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter() == null) {
                return;
            }

            // Example with 3 thumbnails plus the add cell (n = 3): position 0 gets 12dp on the
            // left and 8dp on the right, positions 1 and 2 get 8dp on the right, and position 3
            // gets 12dp on the right. With a single item, the p == 0 branch wins, so its right gap
            // is 8dp.
            int p = parent.getChildAdapterPosition(view);
            int n = parent.getAdapter().getItemCount() - 1; // 最后一项的位置
            if (p == 0) {
                outRect.left = this.outsideSpace;
                outRect.right = this.inSideSpace;
            } else if (p == n) {
                outRect.right = this.outsideSpace;
            } else {
                outRect.right = this.inSideSpace;
            }
        }
    }

    private void notifyEditorAfterImagesInserted(int start, int count) {
        if (mOnImagesInserted != null) {
            mOnImagesInserted.onThumbnailImagesInserted(start, count);
        }
    }

    /**
     * 打开图库选图并追加到当前缩略图列表末尾。
     */
    private void onAddImageClick() {
        if (mHostActivity == null || mItems == null) {
            return;
        }
        // The picker limit is the number of free slots left, e.g. max 9 with 6 items allows 3
        // more; if the strip is already full, nothing opens.
        int remaining = mMaxImageCount - mItems.size();
        if (remaining <= 0) {
            return;
        }
        AlbumConfig config = new AlbumConfig();
        config.setMaxCount(remaining);
        config.showViewMode(AlbumConfig.ViewMode.IMG);
        config.hideTakePhoto(true);
        config.setAlbumPickerType(mUseSystemPicker ? AlbumConfig.AlbumPickerType.SYSTEM
                : AlbumConfig.AlbumPickerType.DEFAULT);
        AlbumCore.create(config).start(mHostActivity, new AlbumCallback() {
            @Override
            public void imageFilterSelected(ImagePickerImageInfo imageInfo, ImagePickerImageInfo cancelImageInfo) {
            }

            @Override
            public void imageSelected(ArrayList<ImagePickerImageInfo> imageInfoList) {
                if (imageInfoList == null || imageInfoList.isEmpty()) {
                    return;
                }
                // New items are appended at the end, so the inserted range starts at the old size.
                int startIndex = mItems.size();
                int added = 0;
                for (ImagePickerImageInfo info : imageInfoList) {
                    // Entries with no original path are dropped and not counted in added.
                    if (info == null || info.originImagePath == null) {
                        continue;
                    }
                    CTImageEditPageItem pageItem = new CTImageEditPageItem();
                    pageItem.orgPath = info.originImagePath;
                    mItems.add(pageItem);
                    added++;
                }
                if (added == 0) {
                    return;
                }
                if (mAdapter != null) {
                    // 新增后是否已达上限影响是否仍显示加号格，整表刷新避免与 ViewType 不同步
                    if (mItems.size() >= mMaxImageCount) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyItemRangeInserted(startIndex, added);
                    }
                }
                notifyEditorAfterImagesInserted(startIndex, added);
            }

            @Override
            public void videoSelected(VideoInfo videoInfo) {
            }

            @Override
            public void videoSelectedCancel() {
            }

            @Override
            public void imageSelectedCancel() {
            }

            @Override
            public void videoSelectedRecord() {
            }
        });
    }

    /**
     * 选中项变化后，横向列表中尽量滚到中间。
     */
    private void scrollThumbnailToCenter(int selectedIndex) {
        // The bound is the data size, so the add cell can never be a scroll target.
        if (mItems == null || selectedIndex < 0 || selectedIndex >= mItems.size()) {
            return;
        }
        // Deferred through post so the scroll is set up on a later turn of the UI message queue
        // instead of inside the caller's refresh.
        mRecyclerView.post(() -> {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            if (!(lm instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            LinearSmoothScroller scroller = new LinearSmoothScroller(mRecyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPref) {
                    // 按项与列表可视区中点对齐（viewStart/viewEnd 为 child 在 RecyclerView 坐标系内的边）
                    int parentCenter = boxStart + (boxEnd - boxStart) / 2;
                    int childCenter = viewStart + (viewEnd - viewStart) / 2;
                    // Example: visible box 0..400 and child 300..356 give centres 200 and 328, so
                    // it returns -128 and the content moves 128px to bring the child to the
                    // middle; snapPref is ignored.
                    return parentCenter - childCenter;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Works out to 100ms per inch of travel: at densityDpi 480 each pixel takes
                    // about 0.21ms, so a 1000px scroll takes about 208ms.
                    return 100f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(selectedIndex);
            llm.startSmoothScroll(scroller);
        });
    }

    /**
     * Call this once, before any other method; it stores the host activity for the picker and the
     * insertion listener, then builds the adapter with onAddImageClick as the add cell's action.
     */
    public void setupMultiImage(
            @NonNull ArrayList<CTImageEditPageItem> items,
            int maxImageCount,
            @NonNull Activity hostActivity,
            @Nullable OnThumbnailImagesInsertedListener onImagesInserted,
            @Nullable OnThumbnailSelectedListener onThumbnailSelected,
            @Nullable OnThumbnailDeleteListener onThumbnailDeleteListener,
            boolean useSystemPicker) {
        mItems = items;
        mMaxImageCount = maxImageCount;
        mUseSystemPicker = useSystemPicker;
        mHostActivity = hostActivity;
        mOnImagesInserted = onImagesInserted;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ThumbnailAdapter(
                items, maxImageCount, onThumbnailSelected, onThumbnailDeleteListener, this::onAddImageClick);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 外部改变 {@link #mItems} 长度后，刷新加号格是否出现与格数。
     */
    public void updateAddButtonVisibility() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter clamps the index but the scroll uses the raw one, so an out-of-range index
     * updates the highlight without scrolling.
     */
    public void setSelectedIndex(int index) {
        if (mAdapter != null) {
            mAdapter.setSelectedIndex(index);
            scrollThumbnailToCenter(index);
        }
    }

    /**
     * Positions outside the data (including the add cell) are ignored.
     */
    public void notifyThumbnailChanged(int position) {
        if (mAdapter != null && mItems != null && position >= 0 && position < mItems.size()) {
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Does a full refresh because removing an item shifts every later position captured in the
     * click listeners, and the add cell may reappear once the list drops below the maximum.
     */
    public void notifyThumbnailItemRemoved(int position) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public static class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<CTImageEditPageItem> mData;
        private final int mMaxImageCount;
        private final OnThumbnailSelectedListener mOnSelect;
        @Nullable
        private final OnThumbnailDeleteListener mOnDelete;
        @Nullable
        private final Runnable mOnAddClick;
        /**
         * Index of the highlighted thumbnail; it is only changed through setSelectedIndex, which
         * keeps it inside the data range.
         */
        private int mSelectedIndex;

        public ThumbnailAdapter(
                ArrayList<CTImageEditPageItem> data,
                int maxImageCount,
                @Nullable OnThumbnailSelectedListener onSelect,
                @Nullable OnThumbnailDeleteListener onDelete,
                @Nullable Runnable onAddClick) {
            mData = data;
            mMaxImageCount = maxImageCount;
            mOnSelect = onSelect;
            mOnDelete = onDelete;
            mOnAddClick = onAddClick;
        }

        // 选中边框线宽 1dp
        private static final float SELECTED_BORDER_STROKE_DP = 1f;
        // 选中边框圆角 8dp
        private static final float SELECTED_BORDER_RADIUS_DP = 8f;

        /**
         * 选中时：透明底 + 白色边框。
         * 未选中时：根 background 置 null（与回收复用一致）。
         */
        private static void applyThumbSelectedBorder(@NonNull View border, boolean selected) {
            float radiusPx = DeviceUtil.getPixelFromDip(SELECTED_BORDER_RADIUS_DP);
            if (selected) {
                border.setBackground(
                        CTMediaToolsDrawableUtil.createRectangleDrawableWithStroke(
                                radiusPx,
                                Color.TRANSPARENT,
                                Color.WHITE,
                                DeviceUtil.getPixelFromDip(SELECTED_BORDER_STROKE_DP)));
            } else {
                border.setBackground(null);
            }
        }

        /**
         * Reuses the bitmap cached on the item when it was made at 56dp by 56dp from the same
         * source tag; otherwise it loads one asynchronously.
         */
        private void bindStripThumbnail(@NonNull ThumbHolder holder, int position) {
            CTImageEditPageItem item = mData.get(position);
            // Clears the image first so a reused holder does not show the previous item's picture
            // while the load runs.
            holder.image.setImageDrawable(null);
            int w = DeviceUtil.getPixelFromDip(56f);
            int h = DeviceUtil.getPixelFromDip(56f);
            String tag = CTImageEditStripThumbLoader.sourceTag(item);
            if (item.stripThumbBitmap != null
                    && !item.stripThumbBitmap.isRecycled()
                    && item.stripThumbW == w
                    && item.stripThumbH == h
                    && tag.equals(item.stripThumbSourceTag)) {
                holder.image.setImageBitmap(item.stripThumbBitmap);
                return;
            }
            CTImageEditStripThumbLoader.loadAsync(item, w, h, bitmap -> {
                if (bitmap != null) {
                    // The old cached bitmap is recycled only when it is a different object, so a
                    // loader that returns the cached instance does not recycle the bitmap it is
                    // about to store.
                    if (item.stripThumbBitmap != null && item.stripThumbBitmap != bitmap
                            && !item.stripThumbBitmap.isRecycled()) {
                        item.stripThumbBitmap.recycle();
                    }
                    item.stripThumbBitmap = bitmap;
                    item.stripThumbW = w;
                    item.stripThumbH = h;
                    item.stripThumbSourceTag = tag;
                }
                int bp = holder.getBindingAdapterPosition();
                // The holder may have been rebound to another item before the load finished, so
                // the bitmap is shown only if the holder still sits at the position it was bound
                // for; a null result leaves the image blank and the cache unchanged.
                if (position == bp && bitmap != null) {
                    holder.image.setImageBitmap(bitmap);
                }
            });
        }

        private boolean showAddCell() {
            // Example: with max 9 and 9 items there is no add cell; with a max of 0 or less it
            // never appears.
            return mData.size() < mMaxImageCount;
        }

        @Override
        public int getItemCount() {
            // Example: 3 items with max 9 give 4 positions, and position 3 is the add cell.
            return mData.size() + (showAddCell() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (showAddCell() && position == mData.size()) {
                return VIEW_TYPE_ADD;
            }
            return VIEW_TYPE_THUMB;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ADD) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.common_image_edit_thumbnail_strip_add, parent, false);
                return new AddHolder(v);
            }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.common_image_edit_thumbnail_item, parent, false);
            return new ThumbHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddHolder) {
                AddHolder ah = (AddHolder) holder;
                // Runs the runnable given to the constructor, which setupMultiImage sets to
                // onAddImageClick.
                ah.itemView.setOnClickListener(v -> {
                    if (mOnAddClick != null) {
                        mOnAddClick.run();
                    }
                });
                return;
            }
            if (!(holder instanceof ThumbHolder)) {
                return;
            }
            boolean selected = position == mSelectedIndex;
            ThumbHolder h = (ThumbHolder) holder;
            bindStripThumbnail(h, position);
            // Only the selected thumbnail shows its delete button.
            h.delete.setVisibility(selected ? View.VISIBLE : View.GONE);
            h.delete.setOnClickListener(v -> {
                if (mOnDelete != null) {
                    mOnDelete.onDelete(position);
                }
            });
            h.itemView.setOnClickListener(v -> {
                if (mOnSelect != null) {
                    mOnSelect.onSelected(position);
                }
            });
            applyThumbSelectedBorder(h.borderOverlay, selected);
        }

        /**
         * Example with 3 items: index 5 becomes 2 and -1 becomes 0; an empty list resets it to 0.
         * The full refresh rebinds every cell, so the old selection loses its border and delete
         * button.
         */
        public void setSelectedIndex(int index) {
            if (mData.isEmpty()) {
                mSelectedIndex = 0;
                notifyDataSetChanged();
                return;
            }
            mSelectedIndex = Math.max(0, Math.min(index, mData.size() - 1));
            notifyDataSetChanged();
        }

        public static class ThumbHolder extends RecyclerView.ViewHolder {
            final ImageView image;
            final View delete;
            final View borderOverlay;

            public ThumbHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(ViewIdResources.thumbnail_image);
                delete = itemView.findViewById(ViewIdResources.thumbnail_delete);
                borderOverlay = itemView.findViewById(ViewIdResources.thumbnail_border_overlay);
                // 删除按钮图标着色和按钮的背景色
                ImageView deleteIcon = itemView.findViewById(ViewIdResources.thumbnail_delete_icon_iv);
                deleteIcon.setColorFilter(Color.WHITE);
                delete.setBackground(CTMediaToolsDrawableUtil.createRectangleDrawable(
                        CTMediaToolsUtil.getColorByColorStr("#cc000000"), 0, 0, 0, DeviceUtil.getPixelFromDip(8.0F)));
            }
        }

        public static class AddHolder extends RecyclerView.ViewHolder {
            public AddHolder(View itemView) {
                super(itemView);
                CardView c = itemView.findViewById(ViewIdResources.thumbnail_strip_add_card);
                ImageView addIconIv = itemView.findViewById(ViewIdResources.thumbnail_strip_add_icon);
                // 缩略图编辑页的加号icon
                addIconIv.setImageResource(MediaToolsResourceManager.getInstance().getImageEditThumbnailAddIconResId());

                // 缩略图加号背景色
                c.setCardBackgroundColor(MediaToolsResourceManager.getInstance().getImageEditThumbnailAddCardBackgroundColor());
            }
        }
    }
}
