/*
 * Shows a list of video cover thumbnails in which tapping a cover makes it the only selected one.
 * Selected covers show a mask view with a white rounded border. The adapter changes the isSelected
 * flags of the model objects it was given, and getDataList returns its own internal list.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class ClipSortImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setDataList copies references into this list, so the selection flags changed on click are
     * visible through the caller's objects.
     */
    public List<VideoCoverItemModel> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClipSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_sort_item_layout,
                parent, false));
    }

    /**
     * Builds a new drawable for each holder: 4 dp corners and a 2 dp white stroke, with no fill
     * set.
     */
    public final GradientDrawable createSelectionDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DeviceUtil.getPixelFromDip(4.0F));
        drawable.setStroke(DeviceUtil.getPixelFromDip(2.0F), Color.WHITE);
        return drawable;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoCoverItemModel model = items.get(position);
        ClipSortViewHolder sortViewHolder = ((ClipSortViewHolder) holder);
        sortViewHolder.imageView.setImageBitmap(model.bitmap);
        if (model.isSelected) {
            sortViewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mask's space in the layout.
            sortViewHolder.maskView.setVisibility(View.INVISIBLE);
        }
        sortViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Matches by identity, so only the tapped object
                                                                // becomes selected, and every cell is then rebound
                                                                // so all masks update.
                                                                for (VideoCoverItemModel item : items) {
                                                                    if (item == model) {
                                                                        item.isSelected = true;
                                                                    } else {
                                                                        item.isSelected = false;
                                                                    }
                                                                }
                                                                notifyDataSetChanged();
                                                            }
                                                        }
        );
    }

    public void setDataList(List<VideoCoverItemModel> dataList) {
        // A null list leaves the current items unchanged; callers must notify the adapter after a
        // real change.
        if (dataList != null) {
            items.clear();
            items.addAll(dataList);
        }
    }

    public List<VideoCoverItemModel> getDataList() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class VideoCoverItemModel {
        public Bitmap bitmap;         // 图片
        public boolean isSelected;      // 是否被选中
        public String id;
    }

    /**
     * An inner class so that the constructor can call the adapter's createSelectionDrawable.
     */
    public class ClipSortViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View maskView;

        public ClipSortViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ResourceIds.clip_sort_item_iv);
            maskView = itemView.findViewById(ResourceIds.clip_sort_item_iv_mask);
            // The border drawable is set once, when the holder is created; onBindViewHolder only
            // toggles visibility.
            maskView.setBackground(createSelectionDrawable());
        }
    }
}
