/*
 * Shows one sticker group as a vertical grid inside a StickerListRecyclerView. setData stores the
 * group and click listener, then calls refreshIfNeed, which does nothing while the view has no
 * width. onSizeChanged runs it again when the width first becomes positive or changes, so data set
 * before layout is applied once the view is measured. The first successful refresh builds the grid
 * layout manager, the spacing decoration and the adapter; later refreshes only change the column
 * count and decoration. A scroll listener tracks drag state and asks the OnScrolledChangedListener
 * to grow the menu once a drag has scrolled the grid far enough.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerGroupModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerItemModel;
import ctrip.base.ui.imageeditor.util.CTImageEditorMCDConfig;
import ctrip.base.ui.imageeditor.util.CTImageEditorScreenUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class CTImageEditStickerListItemView extends FrameLayout {

  public interface OnScrolledChangedListener {
    void onMenuHeightChanged(boolean isUp);

    boolean isAnimating();
  }

  /**
   * Pixel gap added left of every cell and below every row.
   */
  public static final int itemSpacing = DeviceUtil.getPixelFromDip(10.0F);

  /**
   * Outer margin in pixels: the top inset of the first row and the list's right padding; twice
   * this value is also the drag distance that asks the menu to grow.
   */
  public static final int edgeSpacing = DeviceUtil.getPixelFromDip(16.0F);

  /**
   * Scroll state as filtered by the listener below: once DRAGGING, it stays DRAGGING through a
   * following settle until IDLE arrives.
   */
  public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

  public StickerListRecyclerView recyclerView;

  public StickerListAdapter.OnItemClickListener itemClickListener;

  public StickerGroupModel groupModel;

  public OnScrolledChangedListener scrollListener;

  public StickerListAdapter adapter;

  public GridLayoutManager layoutManager;

  public ItemSpacingDecoration itemDecoration;

  public CTImageEditStickerListItemView(@NonNull Context context) {
    this(context, null);
  }

  public CTImageEditStickerListItemView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CTImageEditStickerListItemView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initRecyclerView();
  }

  public final void initRecyclerView() {
    removeAllViews();
    recyclerView = new StickerListRecyclerView(getContext());
    // Every cell adds itemSpacing on its left, so the left padding subtracts it to keep the first
    // column edgeSpacing from the edge; with 16dp and 10dp that is 6dp padding plus a 10dp offset.
    recyclerView.setPadding(edgeSpacing - itemSpacing, 0, edgeSpacing, 0);
    addView(recyclerView, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    recyclerView.clearOnScrollListeners();
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // A fling that follows a drag reports SETTLING; keeping DRAGGING here lets scrolls during
        // that fling still count as user drags.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
            newState != RecyclerView.SCROLL_STATE_IDLE) {
          scrollState = RecyclerView.SCROLL_STATE_DRAGGING;
        } else {
          scrollState = newState;
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (scrollListener == null) {
          return;
        }
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
          // Fires on every scroll step once the offset reaches 2 × edgeSpacing (32dp), so the
          // listener may be called many times during one drag.
          if (recyclerView.computeVerticalScrollOffset() >= edgeSpacing * 2) {
            scrollListener.onMenuHeightChanged(true);
          }
        }
      }
    });
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A width of zero or an unchanged width skips the refresh; the first real width runs the
    // refresh that setData could not.
    if (w > 0 && w != oldw) {
      refreshIfNeed(groupModel, itemClickListener);
    }
  }

  /**
   * Returns early while the width is zero or the model or listener is null. The group's items are
   * copied into a new list, and a null content list gives an empty grid. Only the first successful
   * call builds the adapter and gives it data and listener; later calls leave the adapter's data
   * as is and act only if the column count differs.
   */
  public void refreshIfNeed(
      StickerGroupModel model,
      StickerListAdapter.OnItemClickListener listener) {
    if (getWidth() <= 0 || model == null || listener == null) {
      return;
    }
    List<StickerItemModel> tmpContent = model.getContent();
    final List<StickerItemModel> content = new ArrayList<>();
    if (tmpContent != null) {
      content.addAll(tmpContent);
    }
    String type = model.getType();
    String title = model.getTitle();
    // Emoji groups always use 5 columns; other groups use 4 or 5 from getSpanCount.
    int spanCount = "emoji".equals(model.getType()) ?
        5 : getSpanCount();
    if (adapter == null) {
      layoutManager =
          new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      itemDecoration = new ItemSpacingDecoration(spanCount);
      recyclerView.addItemDecoration(itemDecoration);
      adapter = new StickerListAdapter();
      adapter.resetResizeSize(spanCount);
      adapter.setDataList(content, type, title);
      adapter.setOnItemClickListener(listener);
      recyclerView.setAdapter(adapter);
    } else {
      // span count changed
      if (layoutManager != null && layoutManager.getSpanCount() != spanCount) {
        layoutManager.setSpanCount(spanCount);
        if (itemDecoration != null) {
          recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new ItemSpacingDecoration(spanCount);
        recyclerView.addItemDecoration(itemDecoration);
        adapter.resetResizeSize(spanCount);
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * 5 columns only when the config enables widescreen adaptation and the screen counts as
   * widescreen; otherwise 4.
   */
  private int getSpanCount() {
    return CTImageEditorMCDConfig.INSTANCE.needAdapterWidescreen()
        && CTImageEditorScreenUtil.isWidescreen(getContext()) ? 5 : 4;
  }

  public void scrollToTop() {
    recyclerView.scrollToPosition(0);
  }

  public void setData(StickerGroupModel model, StickerListAdapter.OnItemClickListener listener) {
    groupModel = model;
    itemClickListener = listener;
    refreshIfNeed(model, listener);
  }

  public void setOnScrolledChangedListener(OnScrolledChangedListener listener) {
    scrollListener = listener;
    recyclerView.setTouchAble(listener);
  }

  /**
   * Adapter positions below spanCount form the first row and get edgeSpacing on top; with 4
   * columns that is positions 0–3. Every cell gets itemSpacing left and bottom but no right
   * offset, since the list's right padding supplies that margin.
   */
  public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;

    public ItemSpacingDecoration(int count) {
      spanCount = count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      if (parent.getChildAdapterPosition(view) < spanCount) {
        outRect.top = edgeSpacing;
      }

      outRect.left = itemSpacing;
      outRect.bottom = itemSpacing;
    }
  }
}
