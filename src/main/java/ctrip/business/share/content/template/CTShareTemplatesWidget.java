/*
 * Hosts a horizontal list of share templates. The inflated layout supplies a RecyclerView, and
 * setTemplatesData builds the layout manager, the spacing decoration and the adapter on its first
 * call, then only swaps data on later calls. The decoration pads both ends of the list by 16dp and
 * separates items by 8dp.
 */
package ctrip.business.share.content.template;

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
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.foundation.util.DeviceUtil;

import java.util.List;

/**
 * 模版选择控件
 */
public class CTShareTemplatesWidget extends FrameLayout {
    private RecyclerView mRecyclerView;
    private CTShareTemplatesAdapter mAdapter;

    public CTShareTemplatesWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTShareTemplatesWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // Inflates into this FrameLayout itself, so the returned view is this widget and the
        // lookup searches the inflated children.
        final View view = View.inflate(getContext(), R.layout.common_share_templates_widget_layout, this);
        mRecyclerView = view.findViewById(R.id.share_templates_list_rv);
    }

    public void setTemplatesData(List<CTShareTemplateItem> templateList, CTShareTemplatesAdapter.OnItemClickListener itemClickListener) {
        // Setup runs only once; adding the decoration on every call would stack the offsets. The
        // listener is applied only here, so later calls keep the first listener.
        if (mAdapter == null) {
            final LinearLayoutManager layoutManager =
                    new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);

            final CTShareTemplateSpacingItemDecoration itemDecoration = new CTShareTemplateSpacingItemDecoration();
            mRecyclerView.addItemDecoration(itemDecoration);

            mAdapter = new CTShareTemplatesAdapter(getContext());
            mAdapter.setData(templateList);
            mAdapter.setOnItemClickListener(itemClickListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(templateList);
            // setData does not notify, so the list is refreshed explicitly.
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 模版列表item的marginLeft、marginRight
     */
    public class CTShareTemplateSpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int childAdapterPosition = parent.getChildAdapterPosition(view);
            // This holds the last index, not the count. With 3 items the value is 2: position 0
            // gets a left offset of 16dp, positions 1 and 2 get 8dp, and position 2 also gets a
            // right offset of 16dp. A single item gets 16dp on both sides.
            final int itemCount = parent.getAdapter().getItemCount() - 1;
            if (childAdapterPosition == 0) {
                outRect.left = DeviceUtil.getPixelFromDip(16f);
            } else {
                outRect.left = DeviceUtil.getPixelFromDip(8f);
            }
            if (itemCount == childAdapterPosition) {
                outRect.right = DeviceUtil.getPixelFromDip(16f);
            }
        }
    }
}
