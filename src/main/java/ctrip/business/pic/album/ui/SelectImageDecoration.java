/*
 * Styles the selected-image strip. Each item gets 12dp of spacing on its left, top and bottom.
 * After the children are drawn, a stroked rectangle is drawn over every visible SelectImageHolder
 * that reports itself selected. Colour and stroke width are fixed when the decoration is built.
 */
package ctrip.business.pic.album.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.pic.album.ui.adapter.PreViewSelectImageAdapter;
import ctrip.business.pic.album.utils.DensityUtils;

/**
 * 选中的图片加边框
 *
 */
class SelectImageDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Only used to configure the paint in the constructor.
     */
    private int decorationColor;
    private int strokeWidth;

    public SelectImageDecoration(int decorationColor, int strokeWidth) {
        this.decorationColor = decorationColor;
        this.strokeWidth = strokeWidth;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(decorationColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Converted from 12dp using each item view's context on every call.
        int space = DensityUtils.dp2px(view.getContext(), 12);
        outRect.left = space;
        outRect.top = space;
        outRect.bottom = space;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        // A stroke width below 1 draws no border at all.
        if (strokeWidth < 1) {
            return;
        }
        // The stroke is centred on the rectangle, so insetting by half keeps it inside the child.
        // A width of 4 insets by 2; an odd width of 3 insets by 1 because of integer division.
        int halfStrokeWidth = strokeWidth / 2;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);
            // View holders of any other type never get a border.
            if (viewHolder instanceof PreViewSelectImageAdapter.SelectImageHolder) {
                boolean selected = ((PreViewSelectImageAdapter.SelectImageHolder) viewHolder).isSelected();
                if (selected) {
                    c.drawRect(child.getLeft() + halfStrokeWidth, child.getTop() + halfStrokeWidth,
                            child.getRight() - halfStrokeWidth, child.getBottom() - halfStrokeWidth, paint);
                }
            }
        }
    }

}
