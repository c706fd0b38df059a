/*
 * Turns a list of emoticon packages into a strip of clickable image tabs and tracks which tab is
 * selected. setEmoticonPackages rebuilds the child views and the parallel tabItems list, then
 * marks the first tab selected without calling the listener. A tab click goes through selectTab,
 * which switches the old and new TabItem between their normal and selected looks and then reports
 * the new index to the listener. dispatchDraw draws a thin grey line across the top edge after the
 * children are drawn.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawableResourceIds2;

class EmoticonTabLayout extends LinearLayout {

    /**
     * Paint for the top divider line; its colour and 1-pixel stroke are set in the constructor.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no tab is selected yet, so selectTab has nothing to deselect; setEmoticonPackages
     * sets it to 0.
     */
    public int selectedIndex = -1;
    /**
     * Holds one entry per child view in the same order, so index i refers to the i-th package and
     * the i-th ImageView; it stays null until setEmoticonPackages runs, and selectTab needs it
     * set.
     */
    public List<TabItem> tabItems;
    public OnTabSelectedListener tabSelectedListener;

    /**
     * One drawable instance serves as the background of whichever tab is currently selected;
     * deselecting a tab clears its background.
     */
    public final Drawable selectedBackground = getContext().getDrawable(DrawableResourceIds2.emoticon_keyboard_tab_selected_bg);

    public EmoticonTabLayout(Context context) {
        this(context, null);
    }

    public EmoticonTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#E0E0E0"));
        paint.setStrokeWidth(1);
        setDefaultPadding();
    }

    public final void setDefaultPadding() {

        int horizontalPadding = EmoticonKeyboardUtils.getAdapterPx(16);
        int verticalPadding = EmoticonKeyboardUtils.getAdapterPx(12);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Selecting the tab that is already selected returns early and the listener is not called.
     * Otherwise the old tab is deselected, the new one selected, and the listener notified.
     * Example: with tab 0 selected, selectTab(2, true) restores tab 0's normal bitmap, gives tab 2
     * its selected bitmap and background, then calls onTabSelected(2, true). There is no range
     * check on index.
     */
    public void selectTab(int index, boolean touchTrigger) {
        if (selectedIndex == index) {
            return;
        }
        if (selectedIndex != -1) {
            tabItems.get(selectedIndex).setSelected(false);
        }
        selectedIndex = index;
        tabItems.get(selectedIndex).setSelected(true);
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(selectedIndex, touchTrigger);
        }
    }

    /**
     * Rebuilds every tab from scratch. The packages list needs at least one entry, because
     * tabItems.get(0) at the end needs a first tab.
     */
    public void setEmoticonPackages(List<EmoticonPackage> packages) {
        removeAllViews();
        int size = packages.size();

        int tabWidth = EmoticonKeyboardUtils.getAdapterPx(76);
        int tabHeight = EmoticonKeyboardUtils.getAdapterPx(64);
        int horMargin = EmoticonKeyboardUtils.getAdapterPx(18);
        int verMargin = EmoticonKeyboardUtils.getAdapterPx(6);
        int marginRight = EmoticonKeyboardUtils.getAdapterPx(20);

        tabItems = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {

            EmoticonPackage emoticonPackage = packages.get(i);

            final ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(tabWidth, tabHeight);
            params.rightMargin = marginRight;

            // Both cover bitmaps are loaded up front, so selecting a tab only has to swap the
            // bitmap.
            Bitmap bitmap = EmoticonManager.getInstance().getTabBitmap(emoticonPackage.coverImgName, tabWidth);
            Bitmap selectedBitmap = EmoticonManager.getInstance().getTabBitmap(emoticonPackage.coverSelectImgName, tabWidth);
            imageView.setImageBitmap(bitmap);
            // The inner padding insets the icon inside the fixed tab box, while the selected
            // background still fills the whole box.
            imageView.setPadding(horMargin, verMargin, horMargin, verMargin);
            imageView.setLayoutParams(params);
            // A final copy of the loop index is captured by the click listener, so each tab
            // reports its own position.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
            addView(imageView);
            tabItems.add(new TabItem(imageView, bitmap, selectedBitmap));
        }
        // The first tab is selected directly rather than through selectTab, so the listener is not
        // called and any earlier selectedIndex is simply replaced.
        selectedIndex = 0;
        tabItems.get(selectedIndex).setSelected(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The line is drawn after super.dispatchDraw, so it sits on top of the children along the
        // top edge.
        super.dispatchDraw(canvas);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int selectedIndex, boolean touchTrigger);
    }

    /**
     * This is an inner class rather than a static one, so it can use the layout's shared
     * selectedBackground.
     */
    public class TabItem {

        public final ImageView imageView;
        public final Bitmap normalBitmap;
        public final Bitmap selectedBitmap;

        public TabItem(ImageView imageView, Bitmap normalBitmap, Bitmap selectedBitmap) {
            this.imageView = imageView;
            this.normalBitmap = normalBitmap;
            this.selectedBitmap = selectedBitmap;
        }

        public void setSelected(boolean selected) {
            if (selected) {
                imageView.setImageBitmap(selectedBitmap);
                imageView.setBackground(selectedBackground);
            } else {
                imageView.setImageBitmap(normalBitmap);
                imageView.setBackground(null);
            }
        }
    }

}
