/*
 * A RecyclerView that measures itself as wide as all its non-gone children together, so the whole
 * frame strip keeps its full length and the parent ClipItemView can crop and shift it. It also
 * fills in thumbnails that arrive after their cells were first bound.
 */
package ctrip.base.ui.videoeditorv2.acitons.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.videoeditorv2.model.FrameItem;
import ctrip.foundation.util.LogUtil;

import java.util.List;

import unnamed.ResourceIds;

public class ClipRecyclerView extends RecyclerView {
    public ClipRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ClipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Width is the sum of all visible children so the whole frame strip is laid out
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int mCount = this.getChildCount();
        if (mCount > 0) {
            // Height is taken from the spec size whatever its mode, and each child is measured
            // with the unchanged specs; children of 60, 60 and 30 px give a width of 150.
            int heightSize = View.MeasureSpec.getSize(heightSpec);
            int count = 0;
            for (int i = 0; i < mCount; i++) {
                View v = this.getChildAt(i);
                if (v.getVisibility() != GONE) {
                    this.measureChild(v, widthSpec, heightSpec);
                    count += v.getMeasuredWidth();
                }
            }
            this.setMeasuredDimension(count, heightSize);
        } else {
            // With no children yet, normal RecyclerView measuring applies.
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    /**
     * Item positions are used as child indexes, which only line up while every item in the range
     * is an attached child.
     */
    public void refreshFrameRange(int startPosition, int itemCount, List<FrameItem> frameItems) {
        for (int index = startPosition; index < startPosition + itemCount; index++) {
            try {
                long start = System.currentTimeMillis();
                ImageView frameIv = getChildAt(index).findViewById(ResourceIds.frame_item_iv);
                // Only cells with no tag are filled, so an image that is already bound is never
                // replaced; the tag is set once a bitmap is shown.
                if (frameIv.getTag() == null) {
                    Bitmap bitmap = frameItems.get(index).bitmap;
                    if(bitmap != null) {
                        frameIv.setImageBitmap(bitmap);
                        frameIv.setTag("bitmap");
                    }
                }
                LogUtil.d("refreshFrameRange item" + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
