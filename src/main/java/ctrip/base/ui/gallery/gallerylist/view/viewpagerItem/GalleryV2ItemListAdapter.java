/*
 * A RecyclerView adapter for one page of the gallery list. Each GalleryV2ImageItem row is mapped
 * by its cell style string to one of five row kinds (image, title, more, tips, header spacer), and
 * each kind has its own holder and layout. Image rows load their thumbnail with the shared display
 * options and report taps to the ImageItemClickListener with item.getClassB(), the position and
 * the item; more and tips rows report their own taps. setData must be called before any row
 * appears, because the list starts null.
 */
package ctrip.base.ui.gallery.gallerylist.view.viewpagerItem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.GalleryV2LogUtil;
import ctrip.base.ui.gallery.gallerylist.GalleryV2Util;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.view.RatioImageView;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.base.ui.mediatools.util.CTMediaToolsAccessibilityUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

import unnamed.DrawableIds4;
import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 相册列表分页item adapter
 */
public class GalleryV2ItemListAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData. getItemCount treats null as empty, but the other methods index the list
     * directly.
     */
    public List<GalleryV2ImageItem> items;
    /**
     * Height given to the header spacer row each time it is bound.
     */
    public int headerHeight;
    /**
     * Taken from the page view passed to the constructor. It is used to open the tips URL, to
     * build the placeholder row and to find the activity for click logging.
     */
    public Context context;
    /**
     * May be null. Images then use ratio 1, title counts stay hidden, and tips rows keep the
     * layout's text and open nothing.
     */
    public GalleryV2SetInfo setInfo;
    /**
     * Built once per adapter and shared by every image row.
     */
    public DisplayImageOptions displayOptions;

    public interface ImageItemClickListener {
        void onClickTips(int position);

        void onClickImage(String title, int position, GalleryV2ImageItem item);

        void onClickMore(String title, int position);
    }

    public ImageItemClickListener itemClickListener;

    /**
     * The page view is used only for its Context.
     */
    public GalleryV2ItemListAdapter(GalleryV2ViewPagerItemView itemView, ImageItemClickListener itemClickListener, GalleryV2SetInfo setInfo, int headerHeight) {
        this.itemClickListener = itemClickListener;
        this.context = itemView.getContext();
        this.setInfo = setInfo;
        this.headerHeight = headerHeight;
        this.displayOptions = createDisplayOptions(context);
    }

    /**
     * One placeholder covers an empty URL, loading and failure. Images are cached on disk and in
     * memory, decoded at half the screen width on both sides (540 x 540 on a 1080 px screen),
     * center-cropped, and tap-to-retry is off.
     */
    public final DisplayImageOptions createDisplayOptions(Context context) {
        Drawable placeholderDrawable = MediaToolsResourceManager.getInstance().getGalleryListPlaceholderDrawable(context);
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(placeholderDrawable)
                .showImageOnFail(placeholderDrawable)
                .showImageOnLoading(placeholderDrawable)
                .cacheOnDisk(true).cacheInMemory(true)
                .setTapToRetryEnabled(false)
                .setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getScreenWidth() / 2, DeviceUtil.getScreenWidth() / 2))
                .setScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
    }

    public List<GalleryV2ImageItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Maps the cell style string to view types 1 to 5. An unknown or null style gives 0, which
     * onCreateViewHolder turns into an empty placeholder row.
     */
    @Override
    public int getItemViewType(int position) {
        GalleryV2ImageItem item = items.get(position);
        if ("image_cell".equals(item.getCellStyleType())) {
            return 1;
        } else if ("title_cell".equals(item.getCellStyleType())) {
            return 2;
        } else if ("more_cell".equals(item.getCellStyleType())) {
            return 3;
        } else if ("tips_cell".equals(item.getCellStyleType())) {
            return 4;
        } else if ("image_header".equals(item.getCellStyleType())) {
            return 5;
        }
        return 0;
    }

    /**
     * Logs only when the context is a GalleryV2Activity, because the log base map comes from that
     * activity.
     */
    public final void logItemClick(GalleryV2ImageItem item) {
        if (context instanceof GalleryV2Activity) {
            GalleryV2LogUtil.itemClickLog(((GalleryV2Activity) context).getLogBaseMap(), item);
        }
    }

    /**
     * Returns false only for image_cell; every other style, including unknown ones, returns true.
     */
    public boolean isOneSpan(int position){
        GalleryV2ImageItem item = items.get(position);
        if ("image_cell".equals(item.getCellStyleType())) {
           return false;
        } else if ("title_cell".equals(item.getCellStyleType())) {
            return true;
        } else if ("more_cell".equals(item.getCellStyleType())) {
            return true;
        } else if ("tips_cell".equals(item.getCellStyleType())) {
            return true;
        } else if ("image_header".equals(item.getCellStyleType())) {
            return true;
        }
        return true;
    }

    /**
     * Each click listener captures the position of this bind and reports that value later.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GalleryV2ImageItem item = items.get(position);
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bottomTagText.setText(item.getCopyright());
            int visible = TextUtils.isEmpty(item.getCopyright()) ? View.GONE : View.VISIBLE;
            imageViewHolder.bottomTagContainer.setVisibility(visible);

            // Loads the small URL. The cast on the next line expects the layout's image to be a
            // RatioImageView, and its ratio falls back to 1 without set info.
            CtripImageLoader.getInstance().displayImage(item.smallUrl, imageViewHolder.image, displayOptions);
            ((RatioImageView) imageViewHolder.image).setRatio(setInfo == null ? 1 : setInfo.getImageRatio());

            // Only video items show the type icon and its container.
            if (item.getImageType() == GalleryV2ImageItem.GalleryImageType.TYPE_VIDEO) {
                imageViewHolder.typeIconLayout.setVisibility(View.VISIBLE);
                imageViewHolder.typeIconView.setImageResource(DrawableIds4.common_gallery_video_type_icon);
            } else {
                imageViewHolder.typeIconLayout.setVisibility(View.GONE);
            }

            // The accessibility description joins the localized picture title and the tag text
            // with a comma.
            CTMediaToolsAccessibilityUtil.setViewContentDescription(imageViewHolder.itemView, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getPicTitleData()) + "," + imageViewHolder.bottomTagText.getText().toString());

            imageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped before any logging or notifying.
                    if (GalleryV2Util.isFastDoubleClick()) {
                        return;
                    }
                    logItemClick(item);
                    if (itemClickListener != null) {
                        itemClickListener.onClickImage(item.getClassB(), position, item);
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            String num = "";
            // The count suffix appears only when set info asks for it, and it is capped: 42 gives
            // "(42)" and 12000 gives "(9999+)".
            if (setInfo != null && setInfo.isShowSecondNum()) {
                int besideAllCount = item.getAllCount();
                if (besideAllCount > 9999) {
                    num = "(9999+)";
                } else {
                    num = "(" + besideAllCount + ")";
                }
            }
            String title = item.getClassB() + num;
            titleHolder.titleText.setText(title);
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder moreHolder = (MoreViewHolder) holder;
            String num = "";
            // The remaining count is capped the same way, so 120 shows "(余120张)" and 20000 shows
            // "(余9999+张)".
            int leftCount = item.getLeftCount();
            if (leftCount > 9999) {
                num = "9999+";
            } else {
                num = leftCount + "";
            }
            String text = "(余" + num + "张)";
            moreHolder.moreCountText.setText(text);
            moreHolder.moreText.setText("查看更多");

            moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickMore(item.getClassB(), position);
                    }
                }
            });
        } else if (holder instanceof TipsViewHolder) {
            TipsViewHolder tipsHolder = (TipsViewHolder) holder;
            // Without set info, the tips text stays as inflated; with it, an empty tip hides the
            // text view.
            if (setInfo != null) {
                GalleryV2Util.setTextViewGoneIfEmpty(tipsHolder.tipsText, setInfo.getTipsText());
            }
            // The listener is notified first; the tips URL opens afterwards, and only when set
            // info has one.
            tipsHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClickTips(position);
                    }
                    if (setInfo != null && setInfo.getTipsUrl() != null) {
                        CTMediaToolsExternalApiProvider.openUrl(context, setInfo.getTipsUrl(), null);
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // The header row is a text view whose height is forced to headerHeight, which reserves
            // space above the list.
            headerHolder.headerSpacer.setHeight(headerHeight);
        }
    }

    /**
     * View types 1 to 5 each inflate a layout, and the header reuses the tips layout. Any other
     * type gets a bare TextView holder, so this method never returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            holder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_view_galleryv2_item, parent, false));
        } else if (viewType == 2) {
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_view_galleryv2_item_title, parent, false));
        } else if (viewType == 3) {
            holder = new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_view_galleryv2_item_more, parent, false));
        } else if (viewType == 4) {
            holder = new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_view_galleryv2_item_tips, parent, false));
        } else if (viewType == 5) {
            holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_view_galleryv2_item_tips, parent, false));
        }
        if (holder == null) {
            return new PlaceholderViewHolder(new TextView(this.context));
        } else {
            return holder;
        }
    }

    /**
     * Only stores the list; no notify call is made here, so the caller must trigger the refresh.
     */
    public void setData(List<GalleryV2ImageItem> items) {
        this.items = items;
    }

    /**
     * Affects header rows bound after this call; a header that is already bound keeps its old
     * height until it is rebound.
     */
    public void setHeaderHeght(int height) {
        headerHeight = height;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ViewIdResources.gallery_item_title_tv);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public View bottomTagContainer;
        public TextView bottomTagText;
        public ImageView image;
        public ImageView typeIconView;
        public View typeIconLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            bottomTagContainer = itemView.findViewById(ViewIdResources.gallery_item_image_bottom_tag_c);
            bottomTagText = itemView.findViewById(ViewIdResources.gallery_item_image_bottom_tag_tv);
            image = itemView.findViewById(ViewIdResources.gallery_item_image);
            typeIconView = itemView.findViewById(ViewIdResources.gallery_item_image_type_icon_iv);
            typeIconLayout = itemView.findViewById(ViewIdResources.gallery_item_image_type_icon_layout);
        }
    }

    public static class MoreViewHolder extends RecyclerView.ViewHolder {

        public TextView moreText;
        public TextView moreCountText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(ViewIdResources.gallery_item_more_tv);
            moreCountText = itemView.findViewById(ViewIdResources.gallery_item_more_count_tv);
        }
    }

    public static class TipsViewHolder extends RecyclerView.ViewHolder {
        public TextView tipsText;

        public TipsViewHolder(View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(ViewIdResources.gallery_item_bottom_tips_tv);
        }
    }

    /**
     * Looks up the tips layout's text view, which serves as the sized spacer.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerSpacer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerSpacer = itemView.findViewById(ViewIdResources.gallery_item_bottom_tips_tv);
        }
    }

    /**
     * Holder for rows with an unknown style. onBindViewHolder matches none of its branches for it,
     * so nothing is bound.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
