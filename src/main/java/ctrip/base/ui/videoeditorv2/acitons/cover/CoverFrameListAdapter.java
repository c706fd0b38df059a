/*
 * Binds a strip of video frame thumbnails to a RecyclerView, one card per FrameItem. Each card is
 * sized by its showType and timeRange, and only the outer ends of the strip get rounded corners.
 * Callers fill the adapter's own list through setDataList and must notify the adapter themselves,
 * since setDataList sends no change event. Every bind sets width, gravity, background and radii
 * afresh, because a recycled holder would otherwise keep an earlier row's values.
 */
package ctrip.base.ui.videoeditorv2.acitons.cover;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.base.ui.videoeditorv2.widget.RadiusCardView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClipDimenIds;
import unnamed.DrawableResourceIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class CoverFrameListAdapter extends RecyclerView.Adapter<CoverFrameListAdapter.CoverFrameViewHolder> {

    public List<FrameItem> dataList = new ArrayList<>();
    /**
     * Full card width in pixels. While it is 0, the first bind reads it from a dimension resource
     * and keeps it.
     */
    public int itemWidth;

    public List<FrameItem> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the items are copied in, so
     * later changes to the caller's list are not seen.
     */
    public void setDataList(List<FrameItem> dataList) {
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CoverFrameViewHolder holder, int position) {
        FrameItem itemModel = dataList.get(position);
        holder.getFrameImage().setImageBitmap(itemModel.bitmap);

        ViewGroup.LayoutParams cardViewLP = holder.getCardView().getLayoutParams();
        FrameLayout.LayoutParams imageViewLP = (FrameLayout.LayoutParams) holder.getFrameImage().getLayoutParams();

        if (itemWidth == 0) {
            itemWidth = holder.getCardView().getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_frame_item_width);
        }

        // showType 1 and 2 give a partial card of itemWidth * timeRange, truncated to int, with
        // the image gravity set to right or left. For example, itemWidth 100 and timeRange 0.35
        // give a 35px card. Any other showType uses the full width with left gravity.
        if (itemModel.showType == 1) {
            cardViewLP.width = (int) (itemWidth * itemModel.timeRange);
            imageViewLP.gravity = Gravity.RIGHT;
        } else if (itemModel.showType == 2) {
            cardViewLP.width = (int) (itemWidth * itemModel.timeRange);
            imageViewLP.gravity = Gravity.LEFT;
        } else {
            cardViewLP.width = itemWidth;
            imageViewLP.gravity = Gravity.LEFT;
        }

        // coverWidth is read from the cover radius dimension. It serves both as the last card's
        // minimum width and as the corner radius below.
        int coverWidth = holder.getFrameImage().getContext().getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_cover_radius);
        // 最后一项宽度小于圆角尺寸时，补足到圆角尺寸
        boolean isLastItem = position == (dataList.size()-1);
        if (isLastItem && cardViewLP.width < coverWidth) {
            cardViewLP.width = coverWidth;
        }

        holder.getCardView().setLayoutParams(cardViewLP);
        holder.getFrameImage().setLayoutParams(imageViewLP);

        // The first and last cards get mirrored end backgrounds and radii, and middle cards get
        // none. With a single item, only the position 0 branch runs.
        if (position == 0) {
            holder.getLineBgView().setBackgroundResource(DrawableResourceIds.common_mul_video_editor_cover_item_left_bg);
            holder.getCardView().setCustomRadius(coverWidth, 0, 0, coverWidth);
        } else if (isLastItem) {
            holder.getLineBgView().setBackgroundResource(DrawableResourceIds.common_mul_video_editor_cover_item_right_bg);
            holder.getCardView().setCustomRadius(0, coverWidth, coverWidth, 0);
        } else {
            holder.getLineBgView().setBackgroundResource(DrawableResourceIds.common_mul_video_editor_cover_item_nomal_bg);
            holder.getCardView().setCustomRadius(0, 0, 0, 0);
        }
    }

    @NonNull
    @Override
    public CoverFrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_video_editor_cover_frame_item_layout, parent, false);
        return new CoverFrameViewHolder(view);
    }

    public class CoverFrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView frameImage;
        public RadiusCardView cardView;
        public View lineBgView;

        public CoverFrameViewHolder(@NonNull View itemView) {
            super(itemView);
            frameImage = (ImageView)itemView.findViewById(ResourceIds.frame_item_iv);
            cardView = (RadiusCardView) itemView.findViewById(ResourceIds.frame_item_cardview);
            lineBgView = itemView.findViewById(ResourceIds.frame_item_line_bg_view);
        }

        public View getLineBgView() {
            return lineBgView;
        }

        public RadiusCardView getCardView() {
            return cardView;
        }

        public ImageView getFrameImage() {
            return frameImage;
        }
    }
}
