/*
 * Shows a grid of emoji on a RecyclerView backed by EmojiAdapter. A tap looks up the emoticon at
 * that position in the adapter data and hands it to the listener set through
 * setOnEmoticonClickListener. setData fills the adapter and then resizes the view, and a
 * configuration change resizes it again, so the width follows the current screen width.
 */
package ctrip.base.ui.emoticonkeyboard.input.outemoji;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.OnEmoticonClickListener;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiAdapter;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiEmoticonWidget;

import java.util.List;

public class CTInputOutEmojiWidget extends RecyclerView {
    public OnEmoticonClickListener emoticonClickListener;
    public EmojiAdapter adapter;

    public CTInputOutEmojiWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTInputOutEmojiWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTInputOutEmojiWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews();
    }

    private void setUpViews() {
        // Each cell gets edge px on its left and right from the decoration below, so the side
        // padding is 32 minus 20. That keeps the outer gap at 32 adapted px: 12 of padding plus 20
        // of cell offset.
        final int edge = EmoticonKeyboardUtils.getAdapterPx(20);
        int padding = EmoticonKeyboardUtils.getAdapterPx(32) - edge;
        this.setPadding(padding, EmoticonKeyboardUtils.dp2px(getContext(), 8), padding, 0);

        this.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = edge;
                outRect.left = edge;
            }
        });
        // The grid starts at the minimum span count, and updateLayoutWidth reads that same
        // constant but never sets a new span count.
        setLayoutManager(new GridLayoutManager(getContext(), EmojiEmoticonWidget.MIN_SPAN_COUNT));

        adapter = new EmojiAdapter(getContext());
        adapter.setOnItemClickListener(new EmojiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps that arrive before a listener is set are ignored.
                if (emoticonClickListener == null) {
                    return;
                }
                emoticonClickListener.onEmoticonClick(adapter.getData().get(position));
            }
        });
        setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutWidth();
    }

    /**
     * Each column needs itemWidth = 40 + 50 adapted px, and minWidth is the minimum column count
     * times itemWidth plus both paddings. Example with adapted px equal to px, padding 12 + 12 and
     * a minimum of 7 columns: minWidth = 7 * 90 + 24 = 654. A 1080 px screen leaves 426 free, so
     * spanCount = 426 / 90 + 7 = 11 and the width becomes 654.
     */
    private void updateLayoutWidth() {
        int singleItemPadding = EmoticonKeyboardUtils.getAdapterPx(40);
        int singleItemWidth = EmoticonKeyboardUtils.getAdapterPx(50);
        int itemWidth = singleItemPadding + singleItemWidth;

        int realPaddingWidth = this.getPaddingLeft() + this.getPaddingRight();
        int minWidth = EmojiEmoticonWidget.MIN_SPAN_COUNT * itemWidth + realPaddingWidth;

        int screenWidth = EmoticonKeyboardUtils.getScreenWidth();
        int freeWidth = screenWidth - minWidth;

        // Integer division counts the extra whole columns that fit in the spare width. Zero or
        // negative spare keeps the minimum, and so does spare width below one itemWidth.
        int spanCount = freeWidth > 0 ? (freeWidth / itemWidth) + EmojiEmoticonWidget.MIN_SPAN_COUNT : EmojiEmoticonWidget.MIN_SPAN_COUNT;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only a result equal to the minimum lets the view fill its parent. Any larger count pins
        // the width to minWidth.
        if(spanCount == EmojiEmoticonWidget.MIN_SPAN_COUNT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = minWidth;
        }

        // Asks for a new layout pass so the changed width takes effect.
        this.requestLayout();
    }

    /**
     * The width is recomputed after every data swap, although it depends only on screen width and
     * padding, not on how many items there are.
     */
    public void setData(List<Emoticon> data) {
        adapter.setData(data);
        updateLayoutWidth();
    }

    /**
     * 设置表情点击事件回调
     *
     * @param listener A callback is used to return clicked emoticon.
     * @see OnEmoticonClickListener
     */
    public void setOnEmoticonClickListener(OnEmoticonClickListener listener) {
        this.emoticonClickListener = listener;
    }
}
