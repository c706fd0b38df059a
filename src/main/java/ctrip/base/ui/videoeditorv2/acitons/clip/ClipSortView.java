/*
 * Shows a horizontally scrolling list of video cover items inside a frame. Each constructor ends
 * in initViews, which inflates the layout and attaches a horizontal LinearLayoutManager and a new
 * ClipSortImageListAdapter, so the three public fields are set once an instance exists. After
 * that, setData and getData pass the item list to and from that adapter.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.LayoutIds;
import unnamed.ResourceIds;

public class ClipSortView extends FrameLayout implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ClipSortImageListAdapter adapter;
    public LinearLayoutManager layoutManager;

    public ClipSortView(@NonNull Context context) {
        this(context, null);
    }

    public ClipSortView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipSortView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_multiple_video_editor_clip_sort_layout, this, true);
        recyclerView = (RecyclerView)findViewById(ResourceIds.clip_sort_frame_list_rv);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ClipSortImageListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns whatever list the adapter reports; no copy is made here.
     */
    public List<ClipSortImageListAdapter.VideoCoverItemModel> getData() {
        return adapter.getDataList();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hands the list to the adapter, then refreshes every row with notifyDataSetChanged, since no
     * finer change event is sent.
     */
    public void setData(List<ClipSortImageListAdapter.VideoCoverItemModel> list) {
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
    }
}
