/*
 * Shows the images picked so far in a preview screen as a RecyclerView strip and keeps that strip
 * tied to a ViewPager. add, remove and resetItems change the adapter's own list, notify
 * RecyclerView of the change and, for single changes, scroll to the affected slot. Each holder
 * loads its picture from the best path its ImageInfo has. A tap on a holder passes the item's
 * position to the ItemPostionGeter callback so the pager can move there. Whether a row is selected
 * comes from the pager's current page, asked through PicPreViewFragment.PreViewAdapter.
 */
package ctrip.business.pic.album.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.business.pic.album.ui.PicPreViewFragment;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class PreViewSelectImageAdapter extends RecyclerView.Adapter<PreViewSelectImageAdapter.SelectImageHolder> {

    /**
     * The adapter's own list. resetItems copies entries into it, so later changes to the caller's
     * list do not reach the strip.
     */
    private ArrayList<ImageInfo> mSelectImages;
    private RecyclerView         recyclerView;
    private ViewPager            viewPager;
    /**
     * May be null. jumpToPage then ignores taps, and isSelected always reports false.
     */
    private ItemPostionGeter     itemPostionGeter;
    private LayoutInflater       mLayoutInflater;

    public PreViewSelectImageAdapter(RecyclerView view, ViewPager viewPager, ItemPostionGeter itemPostionGeter) {
        this.recyclerView = view;
        this.viewPager = viewPager;
        this.mSelectImages = new ArrayList<ImageInfo>();
        this.itemPostionGeter = itemPostionGeter;
    }

    /**
     * Gives true only when the pager uses a PreViewAdapter and that adapter matches the pager's
     * current page against itemPosition. A null pager, a null callback or any other pager adapter
     * gives false.
     */
    private boolean isSelected(int itemPosition) {
        if (null == viewPager) {
            return false;
        }

        if (null == itemPostionGeter) {
            return false;
        }

        PagerAdapter pagerAdapter = viewPager.getAdapter();

        if (pagerAdapter instanceof PicPreViewFragment.PreViewAdapter) {
            PicPreViewFragment.PreViewAdapter preViewAdapter = (PicPreViewFragment.PreViewAdapter) pagerAdapter;
            return preViewAdapter.isCurrentItem(viewPager.getCurrentItem(), itemPosition);
        } else {
            return false;
        }
    }

    public void add(ImageInfo info) {
        // Duplicates are not checked, so adding the same image twice shows it twice.
        mSelectImages.add(info);
        // The insert must be reported before scrolling so the layout knows the new last row
        // exists. For example, with 3 items already shown the new one is inserted and scrolled to
        // at index 3.
        notifyItemInserted(mSelectImages.size() - 1);
        recyclerView.scrollToPosition(mSelectImages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mSelectImages.size();
    }

    public void jumpToPage(int itemPosition) {
        if (null != itemPostionGeter) {
            itemPostionGeter.jumpToPage(itemPosition);
        }
    }

    public void remove(ImageInfo info) {
        // indexOf finds the first element equal to info. Returning early on a miss keeps
        // notifyItemRemoved from getting a bogus index.
        int position = mSelectImages.indexOf(info);
        if (position < 0) {
            return;
        }
        // remove(Object) drops that same first equal element, so the notified position matches the
        // row that disappears.
        mSelectImages.remove(info);
        notifyItemRemoved(position);
        //到这步说明原先列表中含此元素，此时如果列表大于0，说明删除后还存在
        if (mSelectImages.size() > 0) {
            // Scrolls to the row before the removed one. Removing index 3 of 5 scrolls to 2;
            // removing index 0 scrolls to 0.
            recyclerView.scrollToPosition(position > 0 ? position - 1 : 0);
        }
    }

    public void resetItems(List<ImageInfo> currentImageInfoList) {
        // A null list just empties the strip. The full refresh rebinds every row but does not
        // scroll.
        mSelectImages.clear();

        if (null != currentImageInfoList) {
            mSelectImages.addAll(currentImageInfoList);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectImageHolder holder, int position) {
        holder.bind(mSelectImages.get(position));
    }

    @NonNull
    @Override
    public SelectImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (null == mLayoutInflater) {
            // The inflater is taken from the first parent's context and reused for every later
            // row.
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(LayoutIds.pic_preview_select_item, parent, false);
        return new SelectImageHolder(view, this);
    }

    public static class SelectImageHolder extends RecyclerView.ViewHolder {

        private PreViewSelectImageAdapter adapter;
        private ImageView                 selectImageView;
        private ImageInfo                 bindItem;

        public SelectImageHolder(@NonNull View itemView, PreViewSelectImageAdapter adapter) {
            super(itemView);
            // The listener reads bindItem at click time, so a recycled holder jumps to whatever it
            // currently shows. A holder with no item ignores the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == bindItem) {
                        return;
                    }
                    adapter.jumpToPage(bindItem.position);
                }
            });

            this.adapter = adapter;
            selectImageView = itemView.findViewById(ViewIdResources.pic_preview_select_image);
            CTMediaToolsAccessibilityUtil.setViewContentDescription(
                    selectImageView,
                    MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPicTitleData()));
        }

        /**
         * The placeholders are transparent, so a loading or failed image leaves the cell empty.
         * Images are cached in memory only, and RGB_565 drops alpha. Only GIFs are loaded as
         * animated images.
         */
        private DisplayImageOptions getImageOptions(boolean isGif) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT));
            builder.showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT));
            builder.showImageOnFail(new ColorDrawable(Color.TRANSPARENT));
            builder.cacheInMemory(true).cacheOnDisk(false);
            builder.setBitmapConfig(Bitmap.Config.RGB_565);
            builder.setTapToRetryEnabled(false);
            if (isGif) {
                builder.setStaticImage(false);
            } else {
                builder.setStaticImage(true);
            }
            return builder.build();
        }

        private boolean isGif(ImageInfo info) {
            // True when imageType contains "gif" in any case, for example "image/GIF". A null info
            // or a null type gives false.
            return !(null == info || null == info.imageType) && info.imageType.toLowerCase().contains("gif");
        }

        private void loadImage(ImageInfo info) {

            if (null == info) {
                return;
            }

            // The path chosen is editPath if it is non-empty, otherwise allPath, otherwise
            // thumbPath. For example, an empty allPath, thumbPath "t" and an empty editPath give
            // "t".
            String path = info.allPath;
            if (StringUtil.emptyOrNull(path)) {
                path = info.thumbPath;
            }
            if (!TextUtils.isEmpty(info.editPath)) {
                path = info.editPath;
            }
            CtripImageLoader.getInstance().displayImage(CTMediaToolsUtil.getLocalImgUrl(path),
                                                        selectImageView,
                                                        getImageOptions(isGif(info)));
        }

        public void bind(ImageInfo info) {
            // bindItem is set before the null check. A null item therefore clears the earlier
            // binding for clicks and isSelected, while the ImageView keeps its previous picture.
            bindItem = info;
            if (null == info) {
                return;
            }
            loadImage(info);
        }

        public boolean isSelected() {
            if (null == bindItem) {
                return false;
            }
            // Compares the bound item's own position field, not the holder's adapter position,
            // with the pager's page.
            return adapter.isSelected(bindItem.position);
        }

    }

    /**
     * Supplied by the owner of the strip. Only jumpToPage is called from this file.
     */
    public static interface ItemPostionGeter {
        public void jumpToPage(int curPage);

        public int getPositionInListView(int position);
    }

}
