/*
 * Draws a tab strip of sticker groups plus a confirm icon. setTabsData picks the layout: more than
 * four groups gives a horizontal list of 90dp tabs whose smooth scroll centers the target, while
 * four or fewer gives a grid with one column per group, each tab filling its cell. Selecting a tab
 * marks it, rebinds all rows and scrolls it into view 100ms later; only a tap also tells
 * OnTabSelectedListener. Red dots live on each StickerGroupModel through innerShowNewRedDot, so
 * clearing them changes the caller's models; the first tab's dot is cleared soon after data is
 * set.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageManager;
import ctrip.base.ui.imageeditor.language.CTImageEditorLanguageModel;
import ctrip.base.ui.imageeditor.multipleedit.stickerv2.model.StickerGroupModel;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResourceIds2;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class CTImageEditStickerMenuTabsView extends FrameLayout {

  public RecyclerView recyclerView;

  public ImageView confirmIcon;

  public TabsAdapter tabsAdapter;

  /**
   * True when there are more than four tabs; also passed to the adapter as fixedWidth.
   */
  public boolean scrollable = true;

  public OnTabSelectedListener tabSelectedListener;

  public CTImageEditStickerMenuTabsView(@NonNull Context context) {
    this(context, null);
  }

  public CTImageEditStickerMenuTabsView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CTImageEditStickerMenuTabsView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public void clearAllRedDot() {
    // Needs setTabsData to have run with a non-empty list, since tabsAdapter is created only
    // there.
    tabsAdapter.clearRedDots();
  }

  public final void initView() {
    LayoutInflater.from(getContext()).inflate(
        LayoutIds.common_multiple_edit_images_sticker_menu_tabs_layout,
        this,
        true);
    recyclerView = findViewById(ViewIds2.mult_images_sticker_tab_list_rv);
    confirmIcon = findViewById(ViewIds2.mult_images_sticker_tab_confirm_icon);
    confirmIcon.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        if (tabSelectedListener != null) {
          tabSelectedListener.onConfirmClick();
        }
      }
    });
  }

  public final void selectTab(final int position) {
    if (tabsAdapter == null) {
      return;
    }
    // Only the scroll is delayed by 100ms; the selection and rebind below happen at once. The
    // position is not range-checked.
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {

        recyclerView.smoothScrollToPosition(position);
      }
    },100);

    tabsAdapter.setSelectedPosition(position);
    tabsAdapter.notifyDataSetChanged();
  }

  public void setOnTabSelectedListener(OnTabSelectedListener listener) {
    tabSelectedListener = listener;
  }

  public void setTabSelected(int index) {
    if (tabsAdapter == null) {
      return;
    }
    // clearRedDot changes only the model; the notifyDataSetChanged inside selectTab rebinds so the
    // dot disappears.
    tabsAdapter.clearRedDot(index);
    selectTab(index);
  }

  public void setTabsData(final List<StickerGroupModel> models) {
    // A null or empty list leaves the current layout manager and adapter unchanged.
    if (models != null && models.size() != 0) {
      if (models.size() > 4) {
        scrollable = true;
        recyclerView.setLayoutManager(
                new SmoothScrollLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
      } else {
        scrollable = false;
        // One column per tab, so 1 to 4 tabs share the width equally.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), models.size()));
      }
      tabsAdapter = new TabsAdapter(scrollable);
      tabsAdapter.setSelectedPosition(0);
      tabsAdapter.setData(models);
      recyclerView.setAdapter(tabsAdapter);
      // Clears the first tab's dot and rebinds, scheduled through ThreadUtils.runOnUiThread with
      // 1000; it reads the field tabsAdapter when it runs, so if setTabsData ran again meanwhile
      // it acts on the newer adapter.
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override public void run() {
          tabsAdapter.clearRedDot(0);
          tabsAdapter.notifyDataSetChanged();
        }
      }, 1000);

    }
  }

  public class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.TabViewHolder> {

    public class TabViewHolder extends RecyclerView.ViewHolder {

      public TextView titleView;

      public View arrowView;

      public View containerView;

      public View redDotView;

      public TabViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds2.menu_tab_item_tv);
        arrowView = itemView.findViewById(ViewIds2.menu_tab_item_arrow);
        containerView = itemView.findViewById(ViewIds2.menu_tab_item_container);
        redDotView = itemView.findViewById(ViewIds2.menu_tab_item_red_dot);
      }
    }

    /**
     * Holds the caller's model objects in its own list, so red-dot flags set here change those
     * models.
     */
    public List<StickerGroupModel> tabs = new ArrayList<>();

    public int selectedPosition;

    public boolean fixedWidth;

    public TabsAdapter(boolean fixedWidth) {
      this.fixedWidth = fixedWidth;
    }

    public void clearRedDots() {
      for (StickerGroupModel model : tabs) {
        model.setInnerShowNewRedDot(false);
      }
      notifyDataSetChanged();
    }

    /**
     * An index out of range throws inside get; the exception is caught and printed. No rebind
     * happens here, so the caller must notify.
     */
    public void clearRedDot(int index) {
      try {
        if (tabs.get(index).isInnerShowNewRedDot()) {
          tabs.get(index).setInnerShowNewRedDot(false);
        } 
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @NonNull @Override
    public TabsAdapter.TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent ,int viewType) {
      final View view = LayoutInflater.from(parent.getContext()).inflate(
              LayoutIds.common_multiple_edit_images_sticker_menu_title_tab_item,
          parent,
          false);
      return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
      final StickerGroupModel model = tabs.get(position);
      String languageText = CTImageEditorLanguageManager.getLanguageText(new CTImageEditorLanguageModel(model.getTitle(), model.getTitle()));
      holder.titleView.setText(languageText);
      if (ImageEditorExternalApiProvider.isSpecialStyle()){
        holder.arrowView.setBackgroundColor(Color.parseColor("#84a2ff"));
      }else {
        holder.arrowView.setBackgroundColor(Color.parseColor("#4daaf8"));
      }
      // The selected tab shows the arrow in full-white text; the others use the a50 white and hide
      // the arrow with INVISIBLE, keeping its space so tab heights match.
      if (selectedPosition == position) {
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.titleView.setTextColor(holder.titleView.getResources()
                .getColor(ColorResourceIds2.ct_imageeditor_color_white));
      } else {
        holder.arrowView.setVisibility(View.INVISIBLE);
        holder.titleView.setTextColor(holder.titleView.getResources()
                .getColor(ColorResourceIds2.ct_imageeditor_color_white_a50));
      }
      if (model.isInnerShowNewRedDot()) {
        holder.redDotView.setVisibility(View.VISIBLE);
      } else {
        holder.redDotView.setVisibility(View.GONE);
      }
      // Width is set on every bind because holders are reused between tabs; fixed 90dp widths
      // apply only in the scrolling layout.
      ViewGroup.LayoutParams params = holder.containerView.getLayoutParams();
      if (fixedWidth) {
        params.width = DeviceUtil.getPixelFromDip(90.0F);
      } else {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      holder.containerView.setLayoutParams(params);
      holder.itemView.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          // The flag is cleared before selectTab so its rebind already hides the dot.
          model.setInnerShowNewRedDot(false);
          selectTab(position);
          if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(model.getType(), position);
          }
        }
      });
    }

    @Override public int getItemCount() {
      return tabs == null ? 0 : tabs.size();
    }

    public void setData(List<StickerGroupModel> models) {
      // A null list keeps the current tabs.
      if (models != null) {
        this.tabs.clear();
        this.tabs.addAll(models);
      }
    }

    public void setSelectedPosition(int position) {
      this.selectedPosition = position;
    }
  }

  public class SmoothScrollLayoutManager extends LinearLayoutManager {

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
      super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
      RecyclerView.SmoothScroller smoothScroller =
      new LinearSmoothScroller(recyclerView.getContext()) {
        // centers the target view inside the list
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
          // Aligns the view's center with the list's center. Box 0–400 and view 500–590 give 200 −
          // 545 = −345, which moves the view left by 345px.
          return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
          // Milliseconds per pixel: at 480 dpi this is about 0.21ms, so 1000px takes about 208ms.
          return 100f / displayMetrics.densityDpi;
        }
      };
      smoothScroller.setTargetPosition(position);

      startSmoothScroll(smoothScroller);
    }
  }

  /**
   * onTabSelected is called only for taps, not for setTabSelected; onConfirmClick comes from the
   * confirm icon.
   */
  public interface OnTabSelectedListener {

    void onTabSelected(String tabType, int index);

    void onConfirmClick();
  }
}
