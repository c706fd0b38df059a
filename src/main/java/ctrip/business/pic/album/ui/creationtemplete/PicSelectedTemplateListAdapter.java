/*
 * Binds the slots of the creation template strip. Each model either holds an ImageInfo, shown as a
 * thumbnail with a delete button, or is an empty placeholder. The first empty slot is highlighted,
 * and each slot shows the configured time for its index. Delete notifies the owning view and then
 * clears the slot in place. Item taps are forwarded to the owning view too. The adapter owns its
 * list: setDataList copies entries in, and getDataList hands out the live list.
 */
package ctrip.business.pic.album.ui.creationtemplete;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.pic.album.model.ImageInfo;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

public class PicSelectedTemplateListAdapter extends RecyclerView.Adapter<PicSelectedTemplateListAdapter.PicItemViewHolder> {
    /**
     * Returned as-is by getDataList, so callers see later changes made here, such as a deleted
     * image.
     */
    private List<PicSelectedTemplateModel> mDataList = new ArrayList<>();
    private PicSelectCreationTemplateSelectedView mTargetView;
    /**
     * Time per slot index. It may be null or shorter than the list.
     */
    private float[] mTimes;


    public class PicItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View deleteBtn;
        private TextView timeTv;
        private View highlightView;
        private View placeholderView;
        private View coverBg;

        public PicItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIdResources.pic_select_creation_pic_iv);
            deleteBtn = itemView.findViewById(ViewIdResources.pic_select_creation_pic_delete_btn);
            timeTv = itemView.findViewById(ViewIdResources.pic_select_creation_pic_time_tv);
            highlightView = itemView.findViewById(ViewIdResources.pic_select_creation_pic_highlight);
            placeholderView = itemView.findViewById(ViewIdResources.pic_select_creation_pic_placeholder);
            coverBg = itemView.findViewById(ViewIdResources.pic_select_creation_pic_cover_bg);
        }
    }

    public PicSelectedTemplateListAdapter(PicSelectCreationTemplateSelectedView targetView) {
        this.mTargetView = targetView;
    }

    /**
     * 获取高亮对应下标
     */
    private int getHighlightPosition() {
        // Returns the first empty index. [image, empty, empty] gives 1. When every slot is filled,
        // or the list is empty, it gives -1, which matches no position, so nothing is highlighted.
        boolean isEnabledHighlight = true;
        Integer emptyIndex = null;
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getImageInfo() == null) {
                if (emptyIndex == null) {
                    emptyIndex = i;
                }
                isEnabledHighlight = false;
            }
        }
        if (emptyIndex == null) {
            return isEnabledHighlight ? -1 : 0;
        } else {
            return emptyIndex;
        }
    }

    public List<PicSelectedTemplateModel> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setConfigTimes(float[] configTimes) {
        this.mTimes = configTimes;
    }

    public void setDataList(List<PicSelectedTemplateModel> dataList) {
        // A null argument is ignored. Otherwise the entries are copied, so later changes to the
        // caller's list don't reach the adapter.
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PicItemViewHolder holder, int position) {
        // Recomputed on every bind, so the highlight moves only after a full refresh such as
        // notifyDataSetChanged.
        int highlightPosition = getHighlightPosition();
        boolean enabledHighlight = highlightPosition == position;
        //高亮第一个空位置
        holder.highlightView.setVisibility(enabledHighlight ? View.VISIBLE : View.INVISIBLE);
        PicSelectedTemplateModel selectedItem = mDataList.get(position);
        boolean placeholder = (selectedItem.getImageInfo() == null);
        if (placeholder) {
            holder.placeholderView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.GONE);
            holder.coverBg.setVisibility(View.GONE);

            // Holders are recycled, so listeners left from an earlier filled slot must be cleared.
            holder.deleteBtn.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        } else {
            ImageInfo finalImageInfo = selectedItem.getImageInfo();
            holder.placeholderView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.coverBg.setVisibility(View.VISIBLE);

            // Path priority is editPath, then thumbPath, then allPath. With thumbPath empty,
            // allPath set and editPath empty, allPath is shown.
            String displayPath = finalImageInfo.thumbPath;
            if (TextUtils.isEmpty(displayPath)) {
                displayPath = finalImageInfo.allPath;
            }
            if (!TextUtils.isEmpty(finalImageInfo.editPath)) {
                displayPath = finalImageInfo.editPath;
            }

            // The same light grey is shown while loading, on failure, and for an empty path.
            ColorDrawable backGroundColor = new ColorDrawable(Color.parseColor("#f4f4f4"));

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setTapToRetryEnabled(false)
                    .showImageOnFail(backGroundColor)
                    .showImageOnLoading(backGroundColor)
                    .showImageForEmptyUri(backGroundColor)//图片路径传空时显示此默认图
                    .setImageResizeOptions(new ImageResizeOptions(DeviceUtil.getPixelFromDip(60), DeviceUtil.getPixelFromDip(60)))
                    .build();
            // The path is loaded as a local file URI, resized to 60dp square.
            CtripImageLoader.getInstance().displayImage("file://" + displayPath, holder.imageView, options);

            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The owning view is told about the removed image first. Then the slot is
                    // emptied in place, and a full refresh moves the highlight to this slot if it
                    // is now the earliest empty one.
                    mTargetView.onDeleteBtnClick(finalImageInfo);

                    selectedItem.setImageInfo(null);
                    notifyDataSetChanged();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTargetView.onItemClick(finalImageInfo);
                }
            });
        }

        /**
         * 绑定时间
         */
        float time = 0;
        // Positions past the end of the times array keep 0.
        if (mTimes != null && mTimes.length > position) {
            time = mTimes[position];
        }

        holder.timeTv.setText(String.valueOf(time) + "s");
        // A zero time hides the label but keeps its space, because the view is INVISIBLE rather
        // than GONE.
        holder.timeTv.setVisibility(time > 0 ? View.VISIBLE : View.INVISIBLE);
        // Color precedence: a highlighted slot is blue, an empty slot grey, and a filled slot
        // white.
        int color = enabledHighlight ? Color.parseColor("#0086F6") : (placeholder ? Color.parseColor("#666666") : Color.WHITE);
        holder.timeTv.setTextColor(color);
    }

    @NonNull
    @Override
    public PicItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new PicItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_pic_selected_creation_temp_selected_item, parent, false)
        );
    }
}
