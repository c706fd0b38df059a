/*
 * A bottom color picker for text editing that shows a brush badge beside a horizontal row of round
 * color swatches. `init` inflates the layout, styles the badge and fills the list with nine fixed
 * colors, the first of which starts out selected. Tapping an unselected swatch marks it as the
 * only selected one and redraws the row. The tap also recolors the badge through
 * `updateBrushStyle` and reports the swatch to the optional `OnColorSelectedListener`.
 */
package ctrip.business.pic.edit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.ViewIdResources;

/**
 * 文字编辑界面底部 颜色选择器
 * 选中开关的状态 选中某个颜色
 */
public class CTImageEditTextEditColorSelector extends FrameLayout {
    /**
     * The brush icon is tinted with a color filter, while its parent view carries the round
     * background that shows the chosen color.
     */
    private ImageView mBrushIV;
    private View mBrushParentIV;
    private RecyclerView mRecyclerView;
    /**
     * This may stay null, and clicks then change only the selection and the badge.
     */
    private OnColorSelectedListener mOnColorSelectedListener;

    public CTImageEditTextEditColorSelector(@NonNull Context context) {
        super(context);
        init();
    }

    public CTImageEditTextEditColorSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 颜色选择
     */
    public interface OnColorSelectedListener {
        void onColorSelected(ColorItemModel colorItemModel);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.mOnColorSelectedListener = listener;
    }

    /**
     * `Arrays.asList` gives a fixed-size list, but its models are still mutable, so the click
     * handler can flip `isSelected` in place. White is listed first and preselected, to match the
     * badge that `init` draws.
     */
    private List<ColorItemModel> getDataList() {
        return Arrays.asList(
                new ColorItemModel(Color.WHITE, true),
                new ColorItemModel(Color.parseColor("#000000")),
                new ColorItemModel(Color.parseColor("#2E9CFB")),
                new ColorItemModel(Color.parseColor("#64C248")),
                new ColorItemModel(Color.parseColor("#FFC751")),
                new ColorItemModel(Color.parseColor("#FF882A")),
                new ColorItemModel(Color.parseColor("#FE4157")),
                new ColorItemModel(Color.parseColor("#EA0270")),
                new ColorItemModel(Color.parseColor("#B802C8"))
        );
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.common_edit_image_text_color_selector_view, this, true);
        // These views must be found before `updateBrushStyle` runs below, because it writes to
        // `mBrushIV` and `mBrushParentIV`.
        mRecyclerView = (RecyclerView) findViewById(ViewIdResources.edit_image_text_color_selector_colors_rv);
        mBrushIV = (ImageView) findViewById(ViewIdResources.edit_image_text_color_selector_brush_iv);
        mBrushParentIV = findViewById(ViewIdResources.edit_image_text_color_selector_brush_parent);

        // 初始化
        updateBrushStyle(Color.WHITE, Color.BLACK);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration());

        ColorListAdapter colorListAdapter = new ColorListAdapter();
        // `setDataList` does not notify the adapter, so the list is set before `setAdapter` to
        // make the first layout see it.
        colorListAdapter.setDataList(getDataList());
        mRecyclerView.setAdapter(colorListAdapter);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * This is converted from 10dp once, when the decoration is created.
         */
        private int leftSpace = DeviceUtil.getPixelFromDip(10.0F);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets a left gap, and only the last one also gets a right gap. With nine
            // colors, position 8 gets 10dp on both sides, so the row ends with the same margin it
            // starts with.
            int adapterPosition = parent.getChildAdapterPosition(view);
            int totalCount = parent.getAdapter().getItemCount();
            outRect.left = leftSpace;
            if (adapterPosition == totalCount - 1) {
                outRect.right = leftSpace;
            }
        }
    }

    public class ColorItemModel {
        public int colorInt;
        public boolean isSelected;

        public ColorItemModel(int colorInt) {
            this.colorInt = colorInt;
        }

        public ColorItemModel(int colorInt, boolean isSelected) {
            this.colorInt = colorInt;
            this.isSelected = isSelected;
        }
    }

    public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorItemViewHolder> {
        private List<ColorItemModel> mList = new ArrayList<>();

        @NonNull
        @Override
        public ColorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.common_edit_image_text_color_selector_item_view, parent, false);
            return new ColorItemViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, but `onBindViewHolder` would not be reached then.
            return mList == null ? 0 : mList.size();
        }

        public void setDataList(List<ColorItemModel> list) {
            this.mList = list;
        }

        @Override
        public void onBindViewHolder(@NonNull ColorItemViewHolder holder, int position) {
            final ColorItemModel colorItemModel = mList.get(position);
            if (colorItemModel == null) {
                return;
            }

            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setShape(GradientDrawable.OVAL);
            // The selected swatch gets a thicker white ring, 4dp instead of 2dp, which is the only
            // visual sign of selection.
            if (colorItemModel.isSelected) {
                colorDrawable.setStroke(DeviceUtil.getPixelFromDip(4.0F), Color.WHITE);
            } else {
                colorDrawable.setStroke(DeviceUtil.getPixelFromDip(2.0F), Color.WHITE);
            }
            colorDrawable.setColor(colorItemModel.colorInt);
            holder.itemView.setBackground(colorDrawable);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected swatch does nothing, so the listener fires only
                    // when the color actually changes. The loop compares by identity, so even two
                    // models with equal colors stay distinct.
                    if (!colorItemModel.isSelected) {
                        for (ColorItemModel itemModel : mList) {
                            itemModel.isSelected = itemModel == colorItemModel;
                        }
                        // The badge takes the chosen color with a white brush, except for white,
                        // where `updateBrushStyle` switches the brush to black.
                        updateBrushStyle(colorItemModel.colorInt, Color.WHITE);
                        // A full rebind is needed because both the previously selected swatch and
                        // the new one change their ring width.
                        notifyDataSetChanged();
                        if (mOnColorSelectedListener != null) {
                            mOnColorSelectedListener.onColorSelected(colorItemModel);
                        }
                    }
                }
            });
        }

        public class ColorItemViewHolder extends RecyclerView.ViewHolder {
            public ColorItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Each call builds a fresh oval drawable with a 2dp white stroke, filled with
     * `brushParentColor`.
     */
    private void updateBrushStyle(int brushParentColor, int brushColor) {
        // a white background needs a black brush to stay visible
        if (brushParentColor == Color.WHITE) {
            brushColor = Color.BLACK;
        }
        mBrushIV.setColorFilter(brushColor);

        GradientDrawable brushBg = new GradientDrawable();
        brushBg.setShape(GradientDrawable.OVAL);
        brushBg.setStroke(DeviceUtil.getPixelFromDip(2.0F), Color.WHITE);
        brushBg.setColor(brushParentColor);
        mBrushParentIV.setBackground(brushBg);
    }
}
