/*
 * Draws 1px horizontal dividers between the picker rows, inset 12dp from each side and painted in
 * the divider color from the resource manager. getItemOffsets reserves the space below every row
 * except the last adapter position. onDraw then paints into that space below each laid-out child
 * except the last one on screen.
 */
package ctrip.business.pic.album.systemphotopicker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.util.DeviceUtil;

public class PhotoPickerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mDividerHeight;
    private final Paint mPaint = new Paint();
    private final int mDividerMarginHorizontal;

    public PhotoPickerItemDecoration(Context context) {
        int tripDividerColor = MediaToolsResourceManager.getInstance().getPhotoPickerDialogDividerColor(context);
        mPaint.setColor(tripDividerColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The height is in raw pixels, not dp, so the divider is one pixel thick at every density.
        mDividerHeight = 1;
        // Applied on both sides, inside the recycler's own padding.
        mDividerMarginHorizontal = DeviceUtil.getPixelFromDip(12f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With three items, positions 0 and 1 get a 1px bottom offset and position 2 gets none.
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mDividerMarginHorizontal;
        int right = parent.getWidth() - parent.getPaddingRight() - mDividerMarginHorizontal;

        int childCount = parent.getChildCount();
        // Runs to childCount - 1, so the last visible child has no divider drawn below it.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts at the child's bottom plus its margin, which is the gap reserved by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDividerHeight;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
