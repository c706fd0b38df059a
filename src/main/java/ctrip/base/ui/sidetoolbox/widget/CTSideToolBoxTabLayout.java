/*
 * Lays tabs out in a horizontal row built from Model titles and tracks the selected one in
 * currentIndex. setTabItems rebuilds the row and leaves nothing selected. A tap on an unselected
 * tab calls setCurrentIndex to restyle every item, then notifies the listener with that item and
 * its index.
 */
package ctrip.base.ui.sidetoolbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The side tool box's product tabs (history, favorites) in a row; one is selected at a time.
 */
public class CTSideToolBoxTabLayout extends LinearLayout {

    public static class Model {
        public String key;
        public String title;

        public Model(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    public interface OnTabSelectedListener {
        void tabSelected(CTSideToolBoxTabItem tabItem, int index);
    }

    public final List<CTSideToolBoxTabItem> tabItems = new ArrayList<>();
    public OnTabSelectedListener onTabSelectedListener;
    /**
     * -1 means no tab is selected, which is the state after construction and after each
     * setTabItems.
     */
    public int currentIndex = -1;

    public CTSideToolBoxTabLayout(Context context) {
        super(context);
        init();
    }

    public CTSideToolBoxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setTabItems(List<Model> tabs) {
        removeAllViews();
        tabItems.clear();
        // Rebuilding drops the old selection, so the caller must call setCurrentIndex to show one;
        // a null list leaves an empty row.
        currentIndex = -1;
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Each click listener captures its own index rather than the loop variable.
            final int index = i;
            CTSideToolBoxTabItem item = new CTSideToolBoxTabItem(getContext());
            item.setTitle(tabs.get(i).title);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already selected neither restyles it nor notifies the
                    // listener.
                    if (index != currentIndex) {
                        setCurrentIndex(index);
                        if (onTabSelectedListener != null) {
                            onTabSelectedListener.tabSelected(tabItems.get(index), index);
                        }
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Only tabs after the first get the 24 dp gap, so the row starts flush at its left
                // edge.
                params.leftMargin = DeviceUtil.getPixelFromDip(24);
            }
            tabItems.add(item);
            addView(item, params);
        }
    }

    /** Selects the tab at index without telling the listener. */
    public void setCurrentIndex(int index) {
        // Out-of-range indexes are ignored and keep the current selection; e.g. with two tabs,
        // setCurrentIndex(2) changes nothing.
        if (index < 0 || index >= tabItems.size()) {
            return;
        }
        currentIndex = index;
        // Every item is restyled, so exactly one ends up selected.
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setTabSelected(i == index);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }
}
