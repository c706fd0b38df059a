/*
 * A FrameLayout that inflates a horizontal RecyclerView of IM users and wires it up when the first
 * data arrives. The first setIMListData call creates the layout manager, the spacing decoration
 * and the adapter with its listener. Later calls only swap the data and refresh, so a listener
 * passed in a later call is ignored.
 */
package ctrip.business.share.content.imlist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.R;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.FoundationContextHolder;

import java.util.List;

public class CTShareIMListWidget extends FrameLayout {

    private RecyclerView mRecyclerView;
    private CTShareIMListAdapter mAdapter;

    public CTShareIMListWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTShareIMListWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = View.inflate(getContext(), R.layout.common_share_im_users_widget_layout, this);
        mRecyclerView = rootView.findViewById(R.id.share_im_users_list_rv);
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // Does nothing until setIMListData has created the adapter.
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setIMListData(List<CTShareIMUserItem> dataList, CTShareIMListAdapter.OnItemClickListener listener) {
        if (mAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // Added only on the first call, so spacing offsets are not stacked by repeated
            // updates.
            mRecyclerView.addItemDecoration(new CTShareIMListSpacingItemDecoration());

            mAdapter = new CTShareIMListAdapter(getContext());
            // The data is set before setAdapter, so the first population needs no notify.
            mAdapter.setData(dataList);
            mAdapter.setOnItemClickListener(listener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public class CTShareIMListSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Both dimensions are read once, when the decoration is created.
         */
        int margin = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_margin_left);
        int itemSpace = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_space);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // This is the index of the last item, not the count: for example, 10 items gives 9.
            int itemCount = parent.getAdapter().getItemCount() - 1;
            int calWidth = CTShareViewCalculateUtil.getMoveLeftWidthFroIM();
            // The first item's left inset is the margin reduced by the width that
            // getMoveLeftWidthFroIM returns. Every other item gets the item spacing on its left.
            if (position == 0) {
                outRect.left = margin - calWidth;
            } else {
                outRect.left = itemSpace;
            }

            // Only the last item gets a right inset, which is half the margin: a 20px margin gives
            // 10px.
            if(itemCount == position){
                outRect.right = margin / 2;
            }
        }
    }

}
