/*
 * Backs the horizontal list of template thumbnails and tracks two positions: the applied item
 * (selectedPosition) and the item the user last asked for (pendingPosition). A tap goes through
 * AdapterListener.onItemSelected, and nothing more happens unless that call's
 * ApplyCallback.onComplete runs. Only then is pendingPosition set and the template's sticker
 * resources checked and, if needed, downloaded. Once the resources are present, applyIfPending
 * marks the item selected and calls onReadyToApply, but only if no later tap has moved
 * pendingPosition. Download results come back through TemplateDownloadListener and its two
 * runnables, which read pendingPosition directly.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.multipleedit.ICTMultipleImagesEdit;
import ctrip.base.ui.imageeditor.multipleedit.resources.ResourceModel;
import ctrip.base.ui.imageeditor.multipleedit.resources.download.ResourcesDownLoadManager;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu.StickerListAdapter;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemEditedModel;
import ctrip.base.ui.imageeditor.multipleedit.template.model.CTTemplateModel;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.Colors;
import unnamed.Layouts;
import unnamed.ViewIds;

public class CTTemplateAdapter extends RecyclerView.Adapter<CTTemplateAdapter.TemplateViewHolder> {

    /**
     * Callbacks into the owning view. onItemSelected decides whether a tap proceeds, since the
     * adapter acts only when the callback's onComplete runs. onReadyToApply fires once the
     * resources are present. getTabPosition may return null, which means no category spacer.
     */
    public interface AdapterListener {
        void onItemSelected(int positionInAdapter, CTTemplateWrapModel item, ApplyCallback callback);

        void onReadyToApply(int positionInAdapter, CTTemplateWrapModel item);

        Integer getTabPosition(String tag);
    }

    public interface ApplyCallback {
        void onComplete();
    }

    /**
     * Shared cover options: one dark solid drawable stands in while loading, on failure and for an
     * empty URL, and covers are resized to 60dp square.
     */
    private final DisplayImageOptions imageOptions;
    private final List<CTTemplateWrapModel> templates = new ArrayList<>();
    /**
     * Adapter position of the latest tap whose ApplyCallback completed, or -1 before any.
     * Package-private so the download runnables can check that a finished download still belongs
     * to the latest request.
     */
    int pendingPosition = -1;
    /**
     * Applied item, or -1 for none; it decides which item shows the border mask and the bright
     * text.
     */
    private int selectedPosition = -1;
    private AdapterListener listener;

    public CTTemplateAdapter(ICTMultipleImagesEdit editor) {
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#3C3C3C"));
        imageOptions = new DisplayImageOptions.Builder()
                .setTapToRetryEnabled(false)
                .showImageOnFail(colorDrawable)
                .showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getPixelFromDip(60f), DeviceUtil.getPixelFromDip(60f)))
                .build();
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.common_multiple_edit_images_template_list_item, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final TemplateViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final CTTemplateWrapModel model = templates.get(position);
        CtripImageLoader.getInstance().displayImage(model.getCtTemplateModel().getCoverImageUrl(), holder.coverView, imageOptions);
        holder.nameView.setText(model.getCtTemplateModel().getName());

        if (selectedPosition == position) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.maskView.setBackground(createSelectedBorder());
            holder.nameView.setTextColor(getSelectedTextColor());
        } else {
            holder.maskView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(getUnselectedTextColor());
        }

        Integer tabPosition = null;
        if (listener != null) {
            tabPosition = listener.getTabPosition(model.getCategory());
        }
        // A spacer marks where a new category starts. With tab positions {A:0, B:5}, item 5 gets
        // the gap, and item 0 never does because position > 0 is required.
        if (position > 0 && tabPosition != null && tabPosition == position) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        // The spinner is shown only for the pending item while it downloads. Any other item that
        // is still downloading falls to the else branch and shows the download icon, because its
        // resources are not all present yet.
        if (pendingPosition == position && model.isDownLoading()) {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.downloadIconView.setVisibility(View.GONE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
            CTTemplateModel templateModel = model.getCtTemplateModel();
            Set<ResourceModel> previewSet = collectResources(templateModel.getStickers());
            if (ResourcesDownLoadManager.checkIsAllDownLoad(previewSet)) {
                holder.downloadIconView.setVisibility(View.GONE);
            } else {
                holder.downloadIconView.setVisibility(View.VISIBLE);
            }
        }

        // 点击下载
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the already applied item is ignored. The position used here is the one
                // captured at bind time.
                if (selectedPosition == position) {
                    return;
                }
                requestSelect(position, model, holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Unions the resources of every sticker in the template into one HashSet. It returns null
     * rather than an empty set when the template has no sticker list.
     */
    private static Set<ResourceModel> collectResources(List<StickerItemEditedModel> stickers) {
        if (stickers == null) {
            return null;
        }
        Set<ResourceModel> result = new HashSet<>();
        for (StickerItemEditedModel sticker : stickers) {
            result.addAll(StickerListAdapter.getResourceSet(sticker));
        }
        return result;
    }

    /**
     * Applies at once if every resource is already present. Otherwise it marks the entry as
     * downloading, shows the spinner and starts a download whose result returns through
     * TemplateDownloadListener with this position.
     */
    private void loadOrDownload(final int position, final CTTemplateWrapModel wrapModel, TemplateViewHolder holder) {
        CTTemplateModel model = wrapModel.getCtTemplateModel();
        Set<ResourceModel> previewSet = collectResources(model.getStickers());
        if (ResourcesDownLoadManager.checkIsAllDownLoad(previewSet)) {
            holder.loadingView.setVisibility(View.GONE);
            holder.downloadIconView.setVisibility(View.GONE);
            applyIfPending(position, wrapModel);
        } else {
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.downloadIconView.setVisibility(View.GONE);
            wrapModel.setDownLoading(true);
            ResourcesDownLoadManager.downLoad(previewSet, new TemplateDownloadListener(this, wrapModel, position));
        }
    }

    /**
     * Calls listener without a null check, so setListener must run before the first tap.
     * pendingPosition is set only inside onComplete, so a request the listener declines leaves the
     * earlier pending item in place.
     */
    private void requestSelect(final int position, final CTTemplateWrapModel wrapModel, final TemplateViewHolder holder) {
        listener.onItemSelected(position, wrapModel, new ApplyCallback() {
            @Override
            public void onComplete() {
                pendingPosition = position;
                loadOrDownload(position, wrapModel, holder);
            }
        });
    }

    /**
     * Returns null for any failure, such as -1 from an empty layout or a position past the end, so
     * callers can pass raw layout positions.
     */
    public String getCategoryAt(int position) {
        try {
            return templates.get(position).getCategory();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result has no fill colour, only a 2dp white stroke with 7.3dp corners, so the cover
     * shows through the mask.
     */
    GradientDrawable createSelectedBorder() {
        GradientDrawable bg = new GradientDrawable();
        bg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bg.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        bg.setStroke(DeviceUtil.getPixelFromDip(2f), Color.WHITE);
        return bg;
    }

    int getSelectedTextColor() {
        return Color.WHITE;
    }

    int getUnselectedTextColor() {
        // Resolves the 60%-alpha white colour through the global context on each call.
        return FoundationContextHolder.context.getColor(Colors.ct_imageeditor_color_white_a60);
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public View maskView;
        public View spaceView;
        public View loadingView;
        public View downloadIconView;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(ViewIds.edit_images_template_item_iv);
            nameView = itemView.findViewById(ViewIds.edit_images_template_item_name_tv);
            maskView = itemView.findViewById(ViewIds.edit_images_template_item_iv_mask);
            spaceView = itemView.findViewById(ViewIds.edit_images_template_item_space_view);
            loadingView = itemView.findViewById(ViewIds.edit_images_template_item_loading);
            downloadIconView = itemView.findViewById(ViewIds.edit_images_template_item_download_icon);
        }
    }

    /**
     * This is the single point where a template becomes applied. A download that finishes for a
     * position the user has since tapped away from is dropped here.
     */
    void applyIfPending(int position, CTTemplateWrapModel data) {
        if (pendingPosition == position) {
            setSelectedPosition(position);
            if (listener != null) {
                listener.onReadyToApply(position, data);
            }
        }
    }

    /**
     * Rebinds every row, because both the old and the new selected rows need new mask and text
     * colours.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored together with the selection. It does not notify observers itself, so
     * the caller must refresh the list afterwards.
     */
    public void setTemplates(List<CTTemplateWrapModel> templates, int selectedPosition) {
        if (templates != null) {
            this.templates.clear();
            this.templates.addAll(templates);
            this.selectedPosition = selectedPosition;
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }
}
