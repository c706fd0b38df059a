/*
 * Shows one video clip's frame strip: a FrameLayout that holds a horizontal ClipRecyclerView of
 * thumbnails and acts as a window onto it. The selected time range is held as geometry. The
 * RecyclerView's negative X is how much of the start is cut off, and this view's own width is the
 * part that is kept. Start and end times come from dividing those pixel distances by the full
 * strip width and scaling by the asset's video length. resetViewPosition turns stored clip times
 * into that geometry and setVideoCutTime stores times back; both rely on initData having set the
 * asset first.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorClipDataModel;
import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.foundation.util.LogUtil;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class ClipItemView extends FrameLayout {
    /**
     * Must be set through initData before any time getter runs, because getVideoLength reads it
     * without a null check.
     */
    public CTMultipleVideoEditorAssetItem assetItem;
    public ClipFrameListAdapter adapter;
    public ClipRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public ClipItemView(@NonNull Context context) {
        this(context, null);
    }

    public ClipItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // The layout is attached to this view, so the lookup of the list that follows finds it
        // among this view's children.
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_view_item_layout,
                this, true);
        recyclerView = findViewById(ResourceIds.video_clip_list_rv);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps this view so that its click callbacks can name the clip.
        adapter = new ClipFrameListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void initData(CTMultipleVideoEditorAssetItem model) {
        this.assetItem = model;
    }

    /**
     * Replaces all items and redraws every cell; refreshFrameRange only fills bitmaps into cells
     * that already exist.
     */
    public void refreshFrameList(List<FrameItem> list) {
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
    }

    public void refreshFrameRange(int startPosition, int itemCount, List<FrameItem> list) {
        recyclerView.refreshFrameRange(startPosition, itemCount, list);
    }

    public void resetViewPosition() {
        if (assetItem == null) {
            return;
        }
        CTMultipleVideoEditorClipDataModel clipDataModel = assetItem.getClipData();
        if (clipDataModel == null) {
            return;
        }
        long sourceDuration = assetItem.innerAttribute().videoLength;
        // With no cut time stored, the strip keeps its current position and width.
        if (!clipDataModel.hasCutTime()) {
            return;
        }
        // This needs the RecyclerView to be measured already. Example: strip 1000 px, video 10000
        // ms, start 2000, end 7000 gives leftX 200 and rightX 300, so this view is 500 px wide and
        // the strip sits at X -200.
        int recyclerViewWidth = getRecyclerViewWidth();
        float percentOfStartTime = clipDataModel.getStartTime() / (float) sourceDuration;
        float leftX = percentOfStartTime * recyclerViewWidth;

        float percentOfEndTime = (sourceDuration - clipDataModel.getEndTime()) / (float) sourceDuration;
        float rightX = percentOfEndTime * recyclerViewWidth;

        // The cast assumes the parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.width = (int) (recyclerViewWidth - leftX - rightX);
        // The shift is absolute, so repeated calls give the same position.
        recyclerView.setX(-leftX);
        setLayoutParams(layoutParams);
    }

    public void setOnItemClickListener(ClipFrameListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public int getRecyclerViewWidth() {
        return recyclerView.getWidth();
    }

    /**
     * Pixels of strip hidden past the left edge, positive when the strip is shifted left.
     */
    public float getDistanceLeft() {
        return -recyclerView.getX();
    }

    /**
     * The strip width minus the hidden left part minus the given width, which is the part hidden
     * on the right: 1000 - 200 - 500 gives 300.
     */
    public float getDistanceRight(float distanceLeft) {
        return getRecyclerViewWidth() - getDistanceLeft() - distanceLeft;
    }

    /**
     * Unlike resetViewPosition this shift is relative: a positive leftX moves the strip further
     * left from its current X, and the method returns the new X.
     */
    public float setRecyclerViewX(float leftX) {
        float x = -leftX + recyclerView.getX();
        LogUtil.d("setRecyclerViewX1 leftX " + leftX + " mRecyclerView.getX= " + recyclerView.getX() + " x = " + x);
        recyclerView.setX(x);
        return x;
    }

    /**
     * 获取左侧X坐标是否超过屏幕最左侧
     */
    public boolean isOverLeftMaxSize(float moveLeftX) {
        // Applies the same shift as setRecyclerViewX without moving anything; the result is true
        // when the new X would be at or right of 0, meaning no hidden start is left to reveal.
        float x = -moveLeftX + recyclerView.getX();
        LogUtil.d("setRecyclerViewX2 isOverLeftMaxSize leftX " + moveLeftX + " mRecyclerView.getX " + recyclerView.getX() + " x = " + x);
        return x >= 0;
    }

    /**
     * 获取右侧X坐标是否超过屏幕最大值
     */
    public boolean isOverRightMaxSize(int recyclerViewWidth) {
        // The argument is a candidate width for this view; the result is true when nothing of the
        // strip would remain hidden on the right.
        float distanceRight = getDistanceRight(recyclerViewWidth);
        if (distanceRight <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前选中区域的开始时间
     */
    public long getStartTime() {
        // Uses float division and then truncates: 200 / 1000 times 10000 gives 2000 ms.
        return (long) ((getDistanceLeft() / getRecyclerViewWidth()) * getVideoLength());
    }

    /**
     * 获取当前选中区域的结束时间
     */
    public long getEndTime() {
        // Uses this view's current width; the overload below takes the width as an argument, so
        // callers can compute an end time from a width that has not been laid out yet.
        return (long) (((getDistanceLeft() + getWidth()) / getRecyclerViewWidth()) * getVideoLength());
    }

    /**
     * 获取当前选中区域的结束时间
     */
    public long getEndTime(int recyclerViewWidth) {
        return (long) (((getDistanceLeft() + recyclerViewWidth) / getRecyclerViewWidth()) * getVideoLength());
    }

    /**
     * 获取mRecyclerView所有视频时长
     */
    private long getVideoLength() {
        return assetItem.innerAttribute().videoLength;
    }

    /**
     * 记录裁剪了的起始点和终点时间
     */
    public void setVideoCutTime(long startCutTime, long endCutTime) {
        if (assetItem == null) {
            return;
        }
        // A fresh model replaces any existing clip data instead of changing it in place.
        CTMultipleVideoEditorClipDataModel model = new CTMultipleVideoEditorClipDataModel();
        model.setStartTime(startCutTime);
        model.setEndTime(endCutTime);
        assetItem.setClipData(model);
    }
}
