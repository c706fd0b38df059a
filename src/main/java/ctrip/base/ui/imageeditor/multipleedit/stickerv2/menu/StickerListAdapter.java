/*
 * Shows one sticker group as a grid of square thumbnails and turns a tap into a sticker that is
 * ready to use. setDataList fills the grid and stores the type and title used for logging, and
 * resetResizeSize sets the square size applied at bind time. A tap logs, then gathers the
 * sticker's picture and font resources with getResourceSet. If all are local it hands the sticker
 * to the listener at once; if not, it downloads them first and shows a spinner on that cell. The
 * set of identifiers being downloaded is shared by taps, binding and the download callbacks, which
 * touch it on the UI thread.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageData;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceFileType;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceModel;
import ctrip.base.ui.imageeditor.multipleedit.resources.download.ResourcesDownLoadManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerImageModeModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerTextModeModel;
import ctrip.base.ui.imageeditor.multipleedit.utils.MultipleImagesEditLogUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stickers of one menu page as a grid of square thumbnails. A tap first downloads what the
 * sticker needs (pictures, fonts), then hands the sticker to the listener.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerViewHolder> {

    public interface OnItemClickListener {
        /**
         * Called with the sticker and its trace map, only once every resource the sticker needs is
         * local.
         */
        void OnItemStickerClick(StickerItemModel model, Map logMap);

        /** Base trace parameters of the editor the menu belongs to. */
        Map getBaseLog();

        /** Results of downloads that finish after the menu closed are dropped. */
        boolean isDialogShowing();
    }

    /**
     * The adapter's own list; setDataList copies the given entries into it, so later changes to
     * the caller's list do not reach the grid.
     */
    private final List<StickerItemModel> dataList = new ArrayList<>();
    /**
     * Type and title feed only the trace map.
     */
    private String type;
    private String title;
    /**
     * Side of each square in px; it is 0 until resetResizeSize runs with a positive span, and
     * while it is 0 the cells wrap their content.
     */
    private int itemSize;
    private OnItemClickListener onItemClickListener;
    /**
     * Identifiers whose resources are downloading: a second tap on one of them is ignored, and its
     * cell shows the spinner.
     */
    private final Set<String> downloadingIds = new HashSet<>();

    /**
     * Every resource a sticker draws from: its background picture, its image layers, and the
     * fonts of its text layers. Empty urls are left out.
     */
    public static Set<ResourceModel> getResourceSet(StickerItemModel model) {
        Set<ResourceModel> set = new HashSet<>();
        // A null sticker needs nothing, so the result is an empty set rather than null.
        if (model == null) {
            return set;
        }
        if (!TextUtils.isEmpty(model.getBgImageUrl())) {
            set.add(new ResourceModel(ResourceFileType.PIC, model.getBgImageUrl()));
        }
        if (model.getImages() != null) {
            for (StickerImageModeModel image : model.getImages()) {
                if (image != null && !TextUtils.isEmpty(image.getImageUrl())) {
                    set.add(new ResourceModel(ResourceFileType.PIC, image.getImageUrl()));
                }
            }
        }
        if (model.getTexts() != null) {
            for (StickerTextModeModel text : model.getTexts()) {
                if (text != null && !TextUtils.isEmpty(text.getFontUrl())) {
                    set.add(new ResourceModel(ResourceFileType.TTF, text.getFontUrl()));
                }
            }
        }
        return set;
    }

    /**
     * Sizes the squares so that spanCount of them fill the page width with the page's spacing.
     */
    public void resetResizeSize(int spanCount) {
        // A span of zero or less would divide by zero below, so the old size is kept.
        if (spanCount <= 0) {
            return;
        }
        int itemSpacing = CTImageEditStickerListItemView.itemSpacing;
        int edgeSpacing = CTImageEditStickerListItemView.edgeSpacing;
        // This equals the width minus two edge spacings minus (spanCount - 1) item spacings: at
        // width 1080, edge 16, item 8 and span 4 it is 1080 - 8 - 16 - 32 = 1024, so itemSize is
        // 256.
        int available = DeviceUtil.getScreenWidth() - (edgeSpacing - itemSpacing) - edgeSpacing - spanCount * itemSpacing;
        // Integer division drops the remainder, and a negative width becomes 0, which falls back
        // to wrapped cells. No refresh is sent; the new size applies when cells are next bound.
        itemSize = Math.max(available / spanCount, 0);
    }

    public void setDataList(List<StickerItemModel> content, String type, String title) {
        dataList.clear();
        if (content != null) {
            dataList.addAll(content);
        }
        this.type = type;
        this.title = title;
        // Every cell is rebound, which also applies any itemSize set since the last bind.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout itemView = new FrameLayout(parent.getContext());
        int size = itemSize > 0 ? itemSize : ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar loadingView = new ProgressBar(parent.getContext());
        int loadingSize = DeviceUtil.getPixelFromDip(20f);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadingParams.gravity = Gravity.CENTER;
        // Hidden at creation; each bind sets the spinner from downloadingIds.
        loadingView.setVisibility(View.GONE);
        itemView.addView(loadingView, loadingParams);
        return new StickerViewHolder(itemView, imageView, loadingView);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder holder, int position) {
        final StickerItemModel model = dataList.get(position);
        // Applied on every bind because holders may have been created before the size was known.
        if (itemSize > 0) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            holder.itemView.setLayoutParams(params);
        }
        CtripImageLoader.getInstance().displayImage(model.getThumbnailUrl(), holder.imageView);
        // Read from downloadingIds on every bind, so a recycled cell never keeps another sticker's
        // spinner.
        holder.loadingView.setVisibility(downloadingIds.contains(model.getIdentifier()) ? View.VISIBLE : View.GONE);
        holder.itemView.setContentDescription(model.getCn_name());
        // The listener captures this bind's model; rebinding the cell replaces it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(model);
            }
        });
    }

    private void onItemClick(final StickerItemModel model) {
        // Without a listener a tap does nothing, not even logging, and repeated taps during a
        // download are ignored.
        if (onItemClickListener == null || downloadingIds.contains(model.getIdentifier())) {
            return;
        }
        final Map<String, Object> logMap = buildLogMap(model);
        // Logged for every accepted tap before resources are checked, so taps whose download later
        // fails are logged too.
        MultipleImagesEditLogUtil.stickerItemClickLog(logMap);
        Set<ResourceModel> resources = getResourceSet(model);
        // When everything is local, the sticker goes out at once, with no spinner and no thread
        // switch.
        if (ResourcesDownLoadManager.checkIsAllDownLoad(resources)) {
            onItemClickListener.OnItemStickerClick(model, logMap);
            return;
        }
        // Marked before the refresh, so the rebind shows the spinner on this cell.
        downloadingIds.add(model.getIdentifier());
        notifyItemChanged(dataList.indexOf(model));
        ResourcesDownLoadManager.downLoad(resources, new ResourcesDownLoadManager.OnResourcesDownLoadListener() {
            // Results come on a download thread; the grid and the listener are served on the UI
            // thread.
            @Override
            public void onDownLoadSuccess(Map<String, String> map) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishDownload(model);
                        // Delivered only if the listener is still set and its dialog still shows;
                        // otherwise the files stay downloaded and the tap has no further effect.
                        if (onItemClickListener != null && onItemClickListener.isDialogShowing()) {
                            onItemClickListener.OnItemStickerClick(model, logMap);
                        }
                    }
                });
            }

            @Override
            public void onDownLoadFail() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the mark lets the next tap on this sticker try the download
                        // again.
                        finishDownload(model);
                    }
                });
                ImageEditorExternalApiProvider.showToast(CTImageEditorLanguageManager.getLanguageText(CTImageEditorLanguageData.getDownLoadFailToastTextData()));
            }
        });
    }

    private void finishDownload(StickerItemModel model) {
        // The list may have been replaced during the download; then indexOf gives -1 and no cell
        // is refreshed.
        downloadingIds.remove(model.getIdentifier());
        int index = dataList.indexOf(model);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    private Map<String, Object> buildLogMap(StickerItemModel model) {
        Map<String, Object> logMap = new HashMap<>();
        // Base parameters go in first, so the sticker's own keys below replace any base entry of
        // the same name, such as a base type.
        if (onItemClickListener != null && onItemClickListener.getBaseLog() != null) {
            logMap.putAll(onItemClickListener.getBaseLog());
        }
        logMap.put("cn_name", model.getCn_name());
        logMap.put("identifier", model.getIdentifier());
        logMap.put("type", type);
        logMap.put("title", title);
        return logMap;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Keeps the picture and spinner of a cell so that binding needs no view lookups.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final ProgressBar loadingView;

        public StickerViewHolder(@NonNull View itemView, ImageView imageView, ProgressBar loadingView) {
            super(itemView);
            this.imageView = imageView;
            this.loadingView = loadingView;
        }
    }
}
