/*
 * Keeps one horizontal LinearLayout inside the scroll view, with one TextView per category name.
 * The tabs list mirrors the container's children in order, so one index maps to a view, a name and
 * a color. setCategorys rebuilds everything and select repaints the colors. selectedIndex is the
 * one piece of state that both methods and the click handlers share. Only a tap on a different tab
 * reaches the listener; selection made in code does not.
 */
package ctrip.base.ui.gallery;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图页顶部的分类标签条: one tab per category name in a horizontally scrolling row. A tap selects
 * the tab and reports its name and index to the OnCategoryChangeListener.
 */
public class CategoryContainer extends HorizontalScrollView {

    public interface OnCategoryChangeListener {
        void onCategoryChange(String name, int index);
    }

    /**
     * Text color of the selected tab; every other tab uses COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#099FDE");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private LinearLayout container;
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * select accepts any value; one outside 0..size-1 leaves every tab in the normal color.
     */
    private int selectedIndex = 0;
    private OnCategoryChangeListener onCategoryChangeListener;

    public CategoryContainer(Context context) {
        super(context);
        init(context);
    }

    public CategoryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A scroll view holds a single direct child, so every tab goes into this container. The
     * container wraps its width, so it can grow wider than the screen and scroll.
     */
    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCategoryChangeListener(OnCategoryChangeListener listener) {
        this.onCategoryChangeListener = listener;
    }

    /**
     * Rebuilds the tabs from names and marks selectedIndex as selected. The scroll position is
     * left as it is, so a position set before (setScrollX) is kept.
     */
    public void setCategorys(List<String> names, int selectedIndex) {
        // Clearing first means a null list leaves an empty strip, and a repeated call never
        // duplicates tabs.
        container.removeAllViews();
        tabs.clear();
        if (names == null) {
            return;
        }
        int padding = DeviceUtil.getPixelFromDip(12);
        for (int i = 0; i < names.size(); i++) {
            // Copies captured by the click listener, so each tab reports its own index and name.
            final int index = i;
            final String name = names.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(name);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already selected changes nothing and reports nothing.
                    if (index == CategoryContainer.this.selectedIndex) {
                        return;
                    }
                    select(index);
                    if (onCategoryChangeListener != null) {
                        onCategoryChangeListener.onCategoryChange(name, index);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabs.add(tab);
        }
        // Uses the parameter, which shadows the field. For example, names ["A", "B"] with 1 colors
        // the second tab and stores 1 as the selection.
        select(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Sets the field and repaints every tab, so the old selection loses its color without being
     * tracked separately.
     */
    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
