/*
 * Supplies a horizontal strip of video frame cells to a RecyclerView, where each FrameItem is
 * either a blank spacer or a frame image. getItemViewType picks the holder kind from isBlank, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then sizes each cell: blanks
 * span half the screen width, and frames use a base width that is scaled by timeRange for partial
 * frames. The tag on each frame ImageView records whether a bitmap is shown, and
 * ClipRecyclerView.refreshFrameRange reads it to fill only empty cells. Clicks on frames go to the
 * registered listener along with the owning ClipItemView.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClipDimenIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class ClipFrameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setDataList clears and refills this same list object rather than replacing it, so callers
     * must notify the adapter afterwards, as ClipItemView.refreshFrameList does.
     */
    public List<FrameItem> frameItems = new ArrayList<>();
    /**
     * The two view type codes must differ, because onCreateViewHolder tells the holder kinds apart
     * only by comparing against viewTypeBlank.
     */
    public int viewTypeBlank = 1;
    public int viewTypeFrame = 2;
    public ClipItemView clipItemView;
    public OnItemClickListener itemClickListener;
    /**
     * Base pixel width of one full frame cell; 0 means not loaded yet, and the first frame bind
     * fills it from the dimension resource and caches it.
     */
    public int frameItemWidth;

    public ClipFrameListAdapter(ClipItemView view) {
        clipItemView = view;
    }

    @Override
    public int getItemCount() {
        return frameItems == null ? 0 : frameItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (frameItems.get(position).isBlank) {
            return viewTypeBlank;
        } else {
            return viewTypeFrame;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameItem frameItem = frameItems.get(position);
        if (holder instanceof BlankFrameViewHolder) {
            // Blank cells get a fresh layout of half the screen width and 1 px height; no image or
            // listener is bound to them.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth() / 2, 1);
            ((BlankFrameViewHolder) holder).itemView.setLayoutParams(params);
        } else {
            ClipFrameItemViewHolder clipFrameItemViewholder = ((ClipFrameItemViewHolder)holder);
            clipFrameItemViewholder.frameIv.setImageBitmap(frameItem.bitmap);
            // The tag is reset to null when there is no bitmap because recycled holders may still
            // carry the tag of a previous item, and refreshFrameRange only fills views whose tag
            // is null.
            clipFrameItemViewholder.frameIv.setTag(frameItem.bitmap != null ? "bitmap" : null);
            ViewGroup.LayoutParams layoutParams = clipFrameItemViewholder.frameItemRoot.getLayoutParams();
            FrameLayout.LayoutParams layoutParamsIV = (FrameLayout.LayoutParams)clipFrameItemViewholder.frameIv.getLayoutParams();
            if(frameItemWidth == 0) {
                frameItemWidth = clipFrameItemViewholder.frameItemRoot.getResources().getDimensionPixelOffset(ClipDimenIds.multiple_video_editor_frame_item_width);
            }
            // showType 1 and 2 are partial frames whose cell width is frameItemWidth times
            // timeRange, truncated by the cast: 60 px times 0.33 gives 19 px. Type 1 pins the
            // image to the right edge of the narrower cell and type 2 to the left. Any other value
            // gets the full width.
            switch (frameItem.showType) {
                case 1:
                    layoutParams.width = (int) (frameItemWidth * frameItem.timeRange);
                    layoutParamsIV.gravity = Gravity.RIGHT;
                    break;
                case 2:
                    layoutParams.width = (int) (frameItemWidth * frameItem.timeRange);
                    layoutParamsIV.gravity = Gravity.LEFT;
                    break;
                default:
                    layoutParams.width = frameItemWidth;
                    layoutParamsIV.gravity = Gravity.LEFT;
                    break;
            }
            // The params objects were changed in place, so setting them back is what requests a
            // new layout with the new width and gravity.
            clipFrameItemViewholder.frameItemRoot.setLayoutParams(layoutParams);
            clipFrameItemViewholder.frameIv.setLayoutParams(layoutParamsIV);
            // A listener is attached only if one is registered when the item binds, so calling
            // setOnItemClickListener later reaches existing cells only after they rebind.
            if (itemClickListener != null) {
                ((ClipFrameItemViewHolder) holder).frameIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is checked again at click time because the listener can be cleared
                        // after binding.
                        if (itemClickListener == null) {
                            return;
                        }
                        // This adapter only ever reports plain clicks, so longClick is always
                        // false here.
                        itemClickListener.onItemClick(frameItem, clipItemView, false);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than viewTypeBlank gets a frame holder.
        return viewType == viewTypeBlank ? new BlankFrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_video_editor_frame_blank_item_view, parent, false)) :
                new ClipFrameItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_frame_item_layout, parent, false));
    }

    public void setDataList(List<FrameItem> dataList) {
        frameItems.clear();
        // A null list leaves the adapter empty.
        if (dataList != null) {
            frameItems.addAll(dataList);
        }
    }

    /**
     * frameItemRoot is the FrameLayout whose width is set per item, and frameIv sits inside it
     * with its gravity set per item.
     */
    public static class ClipFrameItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameIv;
        public FrameLayout frameItemRoot;

        public ClipFrameItemViewHolder(@NonNull View itemView) {
            super(itemView);
            frameIv = itemView.findViewById(ResourceIds.frame_item_iv);
            frameItemRoot = itemView.findViewById(ResourceIds.frame_item_root);
        }
    }

    public class BlankFrameViewHolder extends RecyclerView.ViewHolder {
        public BlankFrameViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The view passed is the ClipItemView that owns the adapter, so a listener shared by several
     * clips can tell which clip was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(FrameItem frameItem, ClipItemView view, boolean longClick);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
