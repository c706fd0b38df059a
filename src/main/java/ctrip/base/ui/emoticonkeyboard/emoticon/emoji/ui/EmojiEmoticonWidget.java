/*
 * Shows one emoticon package as a grid whose column count grows with screen width, with a delete
 * button floating over the bottom-right corner. A tap on an emoticon is traced and passed to the
 * click listener. A long press starts a drag: this view swallows every touch event, maps the
 * finger to an adapter position by row and column arithmetic, and shows a preview popup over the
 * window's decor view. Row height and column width come from a child measured after setData.
 * spanCount, spacing and lastRowStart feed the item decoration, so updateLayoutMetrics must run
 * before computeLastRowStart.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.OnEmoticonClickListener;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;

import unnamed.EmojiScrollTracker;

public class EmojiEmoticonWidget extends FrameLayout {
    public RecyclerView recyclerView;
    public EmojiAdapter adapter;
    public EmojiScrollTracker scrollTracker;
    /**
     * Cached on the first move of a drag and cleared on release, so the row arithmetic stays
     * anchored to the same item for the whole gesture.
     */
    public RecyclerView.ViewHolder firstVisibleHolder;

    // 布局
    public EmojiDeleteView deleteView;
    /**
     * Preview popup, created lazily and attached to decorView only while a drag is in progress.
     */
    public EmojiIntroduceView introduceView;

    public GridLayoutManager gridLayoutManager;
    public OnEmoticonClickListener onEmoticonClickListener;
    /**
     * Window decor view that hosts the popup; while it is null, beginDrag does nothing.
     */
    public ViewGroup decorView;

    public int horizontalSpacing;
    public int titleHeight;
    /**
     * Adapter position of the first item in the last grid row; that row and everything after it
     * get extra bottom space for the delete button.
     */
    public int lastRowStart;
    /**
     * Measured in setData's posted task as one emoji's height plus the titleHeight gap below it.
     */
    public int rowHeight;
    /**
     * Stays zero until measured; handleDrag treats zero as not ready, since it is also a divisor.
     */
    public int columnWidth;
    public static int MIN_SPAN_COUNT = 8;
    public int spanCount = MIN_SPAN_COUNT;
    public EmoticonKeyboardTraceManager traceManager;
    public int firstVisiblePosition;
    public boolean dragging;
    /**
     * -1 when no item is highlighted.
     */
    public int highlightedPosition = -1;

    public EmojiEmoticonWidget(Context context, boolean hasFunctionKeyboard, RecyclerView.RecycledViewPool recycledViewPool) {
        super(context);

        // With an Activity context the decor view is available at once. Otherwise it is looked up
        // in a posted task through an EmojiContextWrapper, and it stays null if that wrapper has
        // no window yet.
        if (getContext() instanceof Activity) {
            decorView = (ViewGroup) ((Activity)getContext()).getWindow().getDecorView();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    EmojiContextWrapper emojiContextWrapper = EmojiContextWrapper.getEmojiContextWrapper(EmojiEmoticonWidget.this);
                    if (emojiContextWrapper == null || emojiContextWrapper.getWindow() == null) {
                        return;
                    }
                    decorView = (ViewGroup) emojiContextWrapper.getWindow().getDecorView();
                }
            });
        }
        // The delete button is created first because the item decoration and the scroll tracker
        // built in initRecyclerView both reference it.
        addDeleteView(hasFunctionKeyboard);
        initRecyclerView(recycledViewPool);
    }

    // 删除图标按钮
    public final void addDeleteView(boolean hasFunctionKeyboard) {
        LayoutParams layoutParams = new LayoutParams(
                EmoticonKeyboardUtils.getAdapterPx(118),
                EmoticonKeyboardUtils.getAdapterPx(80)
        );
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.rightMargin = EmoticonKeyboardUtils.getAdapterPx(28);
        // With a function keyboard present, the bottom margin is 36 adapter px instead of 72.
        if (hasFunctionKeyboard) {
            layoutParams.bottomMargin = EmoticonKeyboardUtils.getAdapterPx(36);
        } else {
            layoutParams.bottomMargin = EmoticonKeyboardUtils.getAdapterPx(72);
        }
        deleteView = new EmojiDeleteView(getContext());
        deleteView.setLayoutParams(layoutParams);
        addView(deleteView);
    }

    // 表情内容
    public final void initRecyclerView(RecyclerView.RecycledViewPool recycledViewPool) {
        // 表情内容
        recyclerView = new RecyclerView(getContext());
        adapter = new EmojiAdapter(getContext());
        adapter.setOnItemLongClickListener(new EmojiAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(View view, int position) {
                // Presses on views with a lowered alpha are ignored, but the long press is still
                // consumed so no click follows it.
                if (view.getAlpha() != 1f) {
                    return true;
                }
                beginDrag(position);
                return true;
            }
        });
        adapter.setOnItemClickListener(new EmojiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getAlpha() != 1f) {
                    return;
                }
                // position is already a data index here, because the adapter removes the title row
                // before calling back.
                Emoticon emoticon = adapter.getData().get(position);
                if (traceManager != null) {
                    traceManager.traceEmoticonClick(emoticon.code);
                }
                if (onEmoticonClickListener != null) {
                    onEmoticonClickListener.onEmoticonClick(emoticon);
                }
            }
        });
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The title row spans the whole grid width; every emoticon takes a single column.
                if (position == 0 && adapter.getTitle() != null) {
                    return spanCount;
                }
                return 1;
            }
        });
        // 设置item间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets half the spacing on both sides, so neighbours end up a full
                // itemSpacing apart.
                outRect.left = outRect.right = horizontalSpacing;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewLayoutPosition = layoutParams.getViewLayoutPosition();
                // Position 0 gets only side offsets, leaving no gap below the title row.
                if (viewLayoutPosition == 0) {
                    return;
                }
                // Rows from lastRowStart onward get bottom space equal to the delete button's
                // height plus its bottom margin, so the last row can scroll clear of the button;
                // all other rows use titleHeight as the row gap.
                if (viewLayoutPosition >= lastRowStart) {
                    outRect.bottom = deleteView.getHeight() + ((MarginLayoutParams) deleteView.getLayoutParams()).bottomMargin;
                }else {
                    outRect.bottom = titleHeight;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setRecycledViewPool(recycledViewPool);
        scrollTracker = new EmojiScrollTracker(recyclerView, deleteView);
        // 滑动监听
        recyclerView.addOnScrollListener(scrollTracker);
        recyclerView.setAdapter(adapter);
        // Added at index 0 so the delete button, already a child, is drawn above the grid.
        addView(recyclerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must follow the creation of gridLayoutManager, whose span count this call sets.
        updateLayoutMetrics();
    }

    // 根据屏幕宽度等计算布局
    public final void updateLayoutMetrics() {
        int screenWidth = EmoticonKeyboardUtils.getScreenWidth();
        int itemSpacing = EmoticonKeyboardUtils.getAdapterPx(26);
        horizontalSpacing = itemSpacing / 2;
        // This padding plus the half-spacing decoration places the outermost emojis exactly 28
        // adapter px from each edge.
        int horizontalPadding = EmoticonKeyboardUtils.getAdapterPx(28) - horizontalSpacing;
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        titleHeight = EmoticonKeyboardUtils.getAdapterPx(32);
        int itemWidth = EmojiImageView.EMOJI_SIZE + itemSpacing;
        int paddingWidth = recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
        // One extra column is added for each full item width left over. Say items are 100 px wide,
        // padding totals 30 px and the screen is 1080 px: 1080 - 830 = 250 leaves room for 2 more,
        // giving 10 columns.
        int remainingWidth = screenWidth - (MIN_SPAN_COUNT * itemWidth + paddingWidth);
        if (remainingWidth > 0) {
            spanCount = MIN_SPAN_COUNT + (remainingWidth / itemWidth);
        } else {
            spanCount = MIN_SPAN_COUNT;
        }
        gridLayoutManager.setSpanCount(spanCount);
    }

    // 拖拽
    public final void handleDrag(MotionEvent ev) {
        int layoutPosition;
        float itemTop;
        int action = ev.getAction();
        if (action != MotionEvent.ACTION_MOVE) {
            // On release or cancel, parent interception is allowed again, the popup leaves the
            // decor view and the drag state is reset.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
                decorView.removeView(introduceView);
                dragging = false;
                firstVisibleHolder = null;
            }
        } else {
            // The first move caches the top visible item. dispatchTouchEvent keeps drag events
            // away from the RecyclerView, so the list doesn't scroll during the drag and this
            // anchor stays valid.
            if (firstVisibleHolder == null) {
                firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition == -1) {
                    return;
                }
                firstVisibleHolder = recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
            }
            // When the first visible item is an emoji, itemTop is measured from its top edge. When
            // it is the title, itemTop is measured from the title's bottom edge, where the first
            // emoji row begins.
            if (firstVisibleHolder instanceof EmojiAdapter.EmojiImageViewHolder) {
                // 首个可见项为表情
                if (ev.getY() < titleHeight && firstVisibleHolder.itemView.getBottom() < 0) {
                    // A finger in the top gap while the first item's view has already scrolled
                    // above the top lies between rows, so it is marked as outside any item.
                    itemTop = -1f;
                } else {
                    itemTop = ev.getY() - firstVisibleHolder.itemView.getTop();
                }
            } else {
                // 首个可见项为标题
                itemTop = ev.getY() - firstVisibleHolder.itemView.getBottom();
            }

            // The popup hides when the finger is above the first row, below this view, over the
            // covered area, or before columnWidth has been measured.
            if (itemTop < 0f || ev.getY() > getHeight() || columnWidth == 0 || isOverRecyclerContent(ev.getX(), ev.getY())) {
                getEmojiIntroduceView().setVisibility(INVISIBLE);
                highlightedPosition = -1;
                return;
            }
            int itemHeight = (int) (itemTop / ((float) rowHeight)); // 手指所在行
            int itemWidth = Math.max(0, ((int)(ev.getX() - ((float) recyclerView.getPaddingLeft()))) / columnWidth);
            if (firstVisibleHolder instanceof EmojiAdapter.EmojiImageViewHolder) {
                // For example, with 8 columns, first visible position 9 and the finger 2.4 rows
                // down in column 3: 9 + 2 * 8 + 3 = 28.
                layoutPosition = firstVisiblePosition + (itemHeight * spanCount) + itemWidth;
            } else {
                // The +1 skips the title row, which fills a whole row by itself.
                layoutPosition = firstVisiblePosition + 1 + (itemHeight * spanCount) + itemWidth;
            }
            highlightPosition(layoutPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While dragging, every event goes to handleDrag and is consumed, so the grid and the
        // delete button see none of them.
        if (dragging) {
            handleDrag(ev);
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Metrics come first, because computeLastRowStart divides by the updated spanCount.
        updateLayoutMetrics();
        computeLastRowStart(adapter.getEmoticonPackage());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After each layout while shown with a height, a scroll callback with zero dx is sent to
        // the tracker so it re-evaluates without an actual scroll.
        if (getHeight() != 0 && isShown()) {
            scrollTracker.onScrolled(recyclerView, 0, -1);
        }
    }

    // 更新表情
    public void setData(EmoticonPackage emoticonPackage) {
        if (emoticonPackage == null) {
            return;
        }
        adapter.setData(emoticonPackage);
        // lastRowStart is recomputed for each package, since it depends on the emoticon count.
        computeLastRowStart(emoticonPackage);
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the grid has laid out first; index 1 skips a possible title row at
                // index 0.
                View childAt = recyclerView.getChildAt(1);
                if (childAt == null) {
                    return;
                }
                // The row pitch adds the decoration gap below the emoji, and the column pitch adds
                // both side offsets.
                rowHeight = childAt.getHeight() + titleHeight;
                scrollTracker.setRowHeight(rowHeight);
                columnWidth = childAt.getWidth() + (horizontalSpacing * 2);
            }
        });
    }

    private EmojiIntroduceView getEmojiIntroduceView() {
        if (introduceView == null) {
            // Created once with an emoji view as its reference and reused for every later drag.
            introduceView = new EmojiIntroduceView(getContext(), recyclerView.getChildAt(1));
        }
        return introduceView;
    }

    public void setDecorView(ViewGroup viewGroup) {
        decorView = viewGroup;
    }

    // 删除图标按钮
    public void setDeleteViewEnable(boolean enable) {
        deleteView.setEnabled(enable);
    }

    // 删除图标按钮
    public void setOnDeleteTouchListener(OnTouchListener onTouchListener) {
        deleteView.setOnTouchListener(onTouchListener);
    }

    public void setOnEmoticonClickListener(OnEmoticonClickListener onEmoticonClickListener) {
        this.onEmoticonClickListener = onEmoticonClickListener;
    }

    public void setTraceManager(EmoticonKeyboardTraceManager emoticonKeyboardTraceManager) {
        this.traceManager = emoticonKeyboardTraceManager;
    }

    public final boolean isOverRecyclerContent(float x, float y) {
        View view = scrollTracker.getCoveredView();
        if (view == null) {
            return false;
        }
        // For a covered view at left 900 with horizontalSpacing 13, integer math gives 52 / 3 =
        // 17, so points with x ≥ 883 and y at or below its top count as over it.
        return x >= ((float) (view.getLeft() - ((horizontalSpacing * 4) / 3))) && y >= ((float) view.getTop());
    }

    public final void beginDrag(int position) {
        // Without a decor view there is nowhere to show the popup, so no drag starts.
        if (decorView == null) {
            return;
        }
        // Stops the parent from stealing the following moves; the dragging flag then sends those
        // moves to handleDrag.
        getParent().requestDisallowInterceptTouchEvent(true);
        dragging = true;
        decorView.addView(getEmojiIntroduceView());
        highlightPosition(position);
    }

    public final void highlightPosition(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // No holder means the position is off screen or past the end, so the popup hides.
        if (holder == null) {
            getEmojiIntroduceView().setVisibility(INVISIBLE);
            highlightedPosition = -1;
            return;
        }
        // Repeated moves within the same item don't show the popup again.
        if (highlightedPosition == position) {
            return;
        }
        // Records the new position; the popup then receives position - 1, which turns the adapter
        // position into a data index by dropping the title row.
        highlightedPosition = position;
        // 显示详情弹框
        getEmojiIntroduceView().showAt(holder.itemView, adapter.getData().get(position - 1));
    }

    // 计算最后一行的起始位置，最后一行底部需为删除按钮留出空间
    public final void computeLastRowStart(EmoticonPackage emoticonPackage) {
        // After the title, adapter positions 1..n hold the emoticons. With n = 20 and 8 columns,
        // the last row holds 20 % 8 = 4 items and starts at 20 - 3 = 17. With n = 16, the
        // remainder 0 means a full row of 8 starting at 9.
        int emoticonSize = emoticonPackage.emoticons.size() % spanCount;
        if (emoticonSize == 0) {
            emoticonSize = spanCount;
        }
        lastRowStart = emoticonPackage.emoticons.size() - (emoticonSize - 1);
    }
}
