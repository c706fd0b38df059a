/*
 * Backs a RecyclerView of filter items, where each row shows a thumbnail and a name. A row also
 * shows a mask when it matches the listener's current filter, a spacer where a category starts, a
 * spinner while its download is the latest one, and a download button until its file exists
 * locally. A click on an unselected row either selects it at once with the already complete file
 * path, or records the item's filter name in downloadingFilterName, rebinds and queues a download.
 * The download callback moves to the UI thread and applies the result only for the latest click
 * while the listener reports the dialog as showing. It then rebinds every row.
 */
package ctrip.base.ui.videoeditorv2.acitons.filter.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoeditorv2.filedownload.CTVideoEditorFileDownLoadManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ColorResources9;
import unnamed.DrawableResourceIds2;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ToastUtil;

public class SelectFilterAdapter extends RecyclerView.Adapter<SelectFilterAdapter.ItemViewHolder> {
    /**
     * Owned list that setDataList copies into; getDataList hands out this same live list, not a
     * copy.
     */
    public List<SelectFilterItemModel> dataList = new ArrayList<>();
    /**
     * Maps a category to the adapter position at which a spacer is shown before it; may be null,
     * in which case no spacer is shown.
     */
    public Map<String, Integer> categoryPositions;
    public OnFilterItemSelectedListener itemSelectedListener;
    /**
     * Filter name of the item whose download the most recent click started, or null when none is
     * pending; binding compares it with each model's filter name to show the spinner.
     */
    public String downloadingFilterName;

    /**
     * Captures the position and model at click time, so the listener later receives those values
     * even if the list has changed since.
     */
    private class DownLoadCallback implements CTVideoEditorFileDownLoadManager.OnFileDownLoadListener<SelectFilterItemModel> {
        private final int position;
        private final SelectFilterItemModel model;
        private final SelectFilterAdapter adapter;

        private DownLoadCallback(int position, SelectFilterItemModel model) {
            this.position = position;
            this.model = model;
            this.adapter = SelectFilterAdapter.this;
        }

        @Override
        public void onResult(SelectFilterItemModel instance, String filePath) {
            // The download manager may report from another thread, so the result is posted to the
            // UI thread before it touches adapter state or notifies.
            ThreadUtils.runOnUiThread(new DownLoadResultRunnable(filePath));
        }

        private class DownLoadResultRunnable implements Runnable {
            private final String result;

            private DownLoadResultRunnable(String result) {
                this.result = result;
            }

            @Override
            public void run() {
                // Only the most recent click's download clears the loading marker and applies its
                // result. An older download that finishes later only triggers the refresh below.
                boolean isLatest = TextUtils.equals(adapter.downloadingFilterName, model.getFilterName());
                if (isLatest) {
                    adapter.downloadingFilterName = null;
                }
                // The selection is only delivered while the listener exists and says the dialog is
                // showing; otherwise this block is skipped and only the refresh below runs.
                if (isLatest && adapter.itemSelectedListener != null && adapter.itemSelectedListener.isDialogShowing()) {
                    if (!TextUtils.isEmpty(result)) {
                        if (adapter.itemSelectedListener != null) {
                            adapter.itemSelectedListener.onFilterItemSelected(position, model, result);
                        }
                    } else {
                        ToastUtil.show("下载失败了");
                    }
                }
                // Runs for stale and current results alike, so the finished row rebinds: the
                // spinner goes once the marker is cleared, and the download button hides if the
                // manager now finds the file.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A new drawable for each selected bind: a rectangle with 7.3 dp corners and a 2 dp white
     * stroke, with no fill color set.
     */
    private GradientDrawable createSelectedBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DeviceUtil.getPixelFromDip(7.3f));
        gradientDrawable.setStroke(DeviceUtil.getPixelFromDip(2.0f), Color.WHITE);
        return gradientDrawable;
    }

    public void doClickFilterItem(int position, SelectFilterItemModel model) {
        // A non-empty path means the manager already holds a complete file for this URL in the
        // filter directory; empty or null sends the click down the download branch.
        String filePath = CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(model.fetchDownLoadDirPath(), model.getUrl());
        if (!TextUtils.isEmpty(filePath)) {
            if (itemSelectedListener != null) {
                itemSelectedListener.onFilterItemSelected(position, model, filePath);
            }
            // Clearing the marker here also demotes any pending download for another item; when
            // that download finishes, its callback sees a different name and only refreshes.
            downloadingFilterName = null;
            notifyDataSetChanged();
        } else {
            if (itemSelectedListener != null) {
                // Reported before the download is queued, so the listener learns of the click even
                // if the download never finishes.
                itemSelectedListener.onFilterItemClick(position);
            }
            // Set before notifying so the rebind shows the spinner on this item. It replaces any
            // earlier marker; the earlier download keeps running but its callback leaves this one.
            downloadingFilterName = model.getFilterName();
            notifyDataSetChanged();
            // Queued after the rebind, so the spinner is already requested before any result can
            // come back.
            CTVideoEditorFileDownLoadManager.getInstance().addDownLoadTask(model, new DownLoadCallback(position, model));
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView nameView;
        public View spaceView;
        public View maskView;
        public View downloadBtnView;
        public View loadingView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(ResourceIds.media_editor_filter_item_iv);
            nameView = itemView.findViewById(ResourceIds.media_editor_filter_item_name_tv);
            maskView = itemView.findViewById(ResourceIds.media_editor_filter_item_iv_mask);
            spaceView = itemView.findViewById(ResourceIds.media_editor_filter_item_space_view);
            downloadBtnView = itemView.findViewById(ResourceIds.media_editor_filter_item_download_btn_view);
            loadingView = itemView.findViewById(ResourceIds.media_editor_filter_item_loading_view);
        }
    }

    public List<SelectFilterItemModel> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<SelectFilterItemModel> dataList, Map<String, Integer> categoryPositions) {
        // A null list keeps the current items, but categoryPositions is replaced either way, even
        // with null. Nothing is notified here, so the RecyclerView shows the new data only after a
        // later notify.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        }
        this.categoryPositions = categoryPositions;
    }

    public void setOnFilterItemSelectedListener(OnFilterItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final SelectFilterItemModel model = dataList.get(position);

        // A loading placeholder is used for the loading, failure and empty-URI states, with memory
        // caching on and tap-to-retry off.
        DisplayImageOptions options = new DisplayImageOptions.Builder().setTapToRetryEnabled(false)
                .showImageOnFail(DrawableResourceIds2.common_pic_loading_s)
                .showImageOnLoading(DrawableResourceIds2.common_pic_loading_s)
                .showImageForEmptyUri(DrawableResourceIds2.common_pic_loading_s)
                .cacheInMemory(true).build();
        CtripImageLoader.getInstance().displayImage(model.getDrawableUrl(), holder.thumbnailView, options);

        holder.nameView.setText(model.getCtripName());

        // Selection is read from the listener on each bind and matched by filter name; with no
        // listener, or a current model without a name, no row is selected.
        final SelectFilterItemModel currentFilterItemModel = itemSelectedListener != null ? itemSelectedListener.getCurrentFilterItemModel() : null;
        final boolean isSelected = currentFilterItemModel != null
                && currentFilterItemModel.getFilterName() != null
                && currentFilterItemModel.getFilterName().equals(model.getFilterName());
        if (isSelected) {
            holder.maskView.setVisibility(View.VISIBLE);
            holder.maskView.setBackground(createSelectedBackground());
            holder.nameView.setTextColor(Color.WHITE);
        } else {
            holder.maskView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(holder.nameView.getResources().getColor(ColorResources9.cc_white_a60));
        }

        Integer categoryIndex = categoryPositions != null ? categoryPositions.get(model.getCategory()) : null;
        // Example: with categoryPositions {A: 0, B: 5}, the item of category B at position 5 gets
        // the spacer, while position 0 never does because of the position > 0 test. The Integer is
        // unboxed for the comparison.
        if (position > 0 && categoryIndex != null && categoryIndex == position) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        if (downloadingFilterName != null && downloadingFilterName.equals(model.getFilterName())) {
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.loadingView.setVisibility(View.GONE);
        }

        // Download state is asked of the manager on every bind rather than cached in the model.
        final String filePath = CTVideoEditorFileDownLoadManager.getInstance().isCompleteFileExit(model.fetchDownLoadDirPath(), model.getUrl());
        if (!TextUtils.isEmpty(filePath)) {
            holder.downloadBtnView.setVisibility(View.GONE);
        } else {
            holder.downloadBtnView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is fixed at bind time; clicking the selected row does nothing until a
                // rebind changes it.
                if (!isSelected) {
                    doClickFilterItem(position, model);
                }
            }
        });
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.common_multiple_media_editor_filter_item,
                        parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * The adapter reads the current filter for highlighting and the dialog state to gate download
     * results. It reports a click that starts a download, and a selection together with its local
     * file path.
     */
    public interface OnFilterItemSelectedListener {
        SelectFilterItemModel getCurrentFilterItemModel();
        boolean isDialogShowing();
        void onFilterItemClick(int position);
        void onFilterItemSelected(int position, SelectFilterItemModel item, String filePath);
    }
}
