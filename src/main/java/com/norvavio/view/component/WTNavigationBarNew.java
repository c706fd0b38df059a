/*
 * Builds a navigation bar that inflates its own bar layout and exposes header, left, right,
 * multi-item right and title containers, like the older bar but with its own item types.
 * NavigationItemNew carries an item's type, icon id, title, custom view, listener and text colour,
 * and createView turns these into a child view. The add methods place that view in a container and
 * attach the listener. NavigationItem and BarButton extend NavigationItemNew only to add factory
 * and listener names, so every add method accepts them. addRightItems swaps the single right
 * container for the multi-item one.
 */
package com.norvavio.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavio.m.R;

import java.util.List;

import unnamed.DeeplinkUtils;
import unnamed.ScreenDensityUtil;

public class WTNavigationBarNew extends LinearLayout {

    /**
     * These fields are public for direct access from screens. Each is null when the inflated
     * layout lacks its id; the setters check for null, but the add methods require the container
     * to exist.
     */
    public LinearLayout headerView;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public LinearLayout rightMultipleContainer;
    public LinearLayout titleContainer;


    public WTNavigationBarNew(Context context) {
        this(context, null);
    }

    public WTNavigationBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views to the bar and returns the bar, so the
        // findViewById calls search its new children.
        View view = layoutInflater.inflate(R.layout.view_navigation_bar_new, this);
        if (view != null) {
            headerView = (LinearLayout) view.findViewById(R.id.ll_header);
            leftContainer = (LinearLayout) view.findViewById(R.id.ll_nav_left);
            rightContainer = (LinearLayout) view.findViewById(R.id.ll_nav_right);
            rightMultipleContainer = (LinearLayout) view.findViewById(R.id.ll_nav_right_multiple);
            titleContainer = (LinearLayout) view.findViewById(R.id.ll_nav_title);
        }
    }

    public static class NavigationItemNew {
        /**
         * Must be set before createView is called, since switching on a null enum throws
         * NullPointerException.
         */
        public NavigationBarItemType type;

        public int iconResId;

        public String title;
        /**
         * Returned unchanged by createView for the View type. No factory here sets it, so it
         * remains null unless assigned directly.
         */
        public View customView;

        public View.OnClickListener clickListener;

        /**
         * Applied only to Text items. It starts as opaque white, so a text item is white unless
         * setTextColor runs before createView.
         */
        public int textColor = Color.WHITE;

        public static NavigationItemNew createIcon(int iconResId) {
            NavigationItemNew navigationItem = new NavigationItemNew();
            navigationItem.setType(NavigationBarItemType.Icon);
            navigationItem.setIconResId(iconResId);
            return navigationItem;
        }

        /**
         * Sets only the type and title; the colour stays white and no listener is attached.
         */
        public static NavigationItemNew createText(String text) {
            NavigationItemNew navigationItem = new NavigationItemNew();
            navigationItem.setType(NavigationBarItemType.Text);
            navigationItem.setTitle(text);
            return navigationItem;
        }

        public OnClickListener getClickListener() {
            return clickListener;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Creates a new view on each call, reading the fields at that moment, so later field
         * changes do not alter views already added.
         */
        public View createView(Context context) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case Icon:
                    ImageView img = new ImageView(context);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);

                    // Icons here get 10dp padding on every side, so a w-pixel square leaves w
                    // minus 20dp for the stretched FIT_XY image.
                    int padding = ScreenDensityUtil.dpToPx(context, 10);
                    img.setPadding(padding, padding, padding, padding);

                    int w = (int) context.getResources().getDimension(
                            R.dimen.home_icon_wh);
                    LayoutParams lp = new LinearLayout.LayoutParams(w, w);
                    // The 8dp right margin spaces adjacent icons within a container.
                    lp.setMargins(0, 0, ScreenDensityUtil.dpToPx(context, 8), 0);
                    img.setLayoutParams(lp);

                    img.setImageResource(iconResId);
                    return img;
                case Text:
                    // With a null root, the item layout's root layout_ attributes are dropped and
                    // the container applies default params on addView.
                    View text_customView = layoutInflater.inflate(
                            R.layout.view_navigation_text_item, null);
                    TextView tv = (TextView) text_customView
                            .findViewById(R.id.tv_name);
                    // The integer resource is taken as sp, because the single-argument setTextSize
                    // uses scaled pixels.
                    tv.setTextSize(context.getResources().getInteger(
                            R.integer.edit_font_size));
                    tv.setText(title);
                    // The colour is applied after the text, so any colour set in the item layout
                    // is always overridden by textColor.
                    tv.setTextColor(textColor);
                    return text_customView;
                default:
                    // Covers the View type and returns customView as stored, possibly null.
                    return customView;
            }
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(NavigationBarItemType type) {
            this.type = type;
        }
    }

    /**
     * An icon or text item built with fromIcon/withIcon/fromText, as the message and hotel screens
     * name them, its listener set with setOnClickListener.
     */
    public static class NavigationItem extends NavigationItemNew {
        /**
         * Builds a NavigationItem directly instead of calling createIcon, because createIcon would
         * return the base type. withIcon below simply delegates here.
         */
        public static NavigationItem fromIcon(int iconResId) {
            NavigationItem item = new NavigationItem();
            item.setType(NavigationBarItemType.Icon);
            item.setIconResId(iconResId);
            return item;
        }

        public static NavigationItem withIcon(int iconResId) {
            return fromIcon(iconResId);
        }

        public static NavigationItem fromText(String text) {
            NavigationItem item = new NavigationItem();
            item.setType(NavigationBarItemType.Text);
            item.setTitle(text);
            return item;
        }

        /**
         * Alias for setClickListener; the add methods read the listener through getClickListener.
         */
        public void setOnClickListener(OnClickListener clickListener) {
            setClickListener(clickListener);
        }
    }

    /**
     * An icon item built with fromIcon, as the hotel filter screen names it; addButton puts it on
     * the left like addLeftItem.
     */
    public static class BarButton extends NavigationItem {
        /**
         * This static method hides NavigationItem.fromIcon, so calling it on BarButton yields a
         * BarButton, which addButton requires.
         */
        public static BarButton fromIcon(int iconResId) {
            BarButton item = new BarButton();
            item.setType(NavigationBarItemType.Icon);
            item.setIconResId(iconResId);
            return item;
        }
    }

    public void addButton(BarButton barButton) {
        addLeftItem(barButton);
    }

    /**
     * Adds without clearing, so left items accumulate left to right. The container's listener
     * becomes the latest item's, null included, which replaces earlier ones.
     */
    public void addLeftItem(NavigationItemNew navigationItem) {
        if (navigationItem == null) {
            return;
        }
        this.leftContainer.setVisibility(View.VISIBLE);

        this.leftContainer.setOnClickListener(navigationItem.getClickListener());
        View itemView = navigationItem.createView(this.getContext());
        this.leftContainer.addView(itemView);
    }

    /**
     * Clears the left container before adding, so exactly one left item remains. The listener set
     * just before is kept because it lives on the container, not its children.
     */
    public void addLeftItemAndRemoveOther(NavigationItemNew navigationItem) {
        if (navigationItem == null) {
            return;
        }
        this.leftContainer.setVisibility(View.VISIBLE);
        this.leftContainer.setOnClickListener(navigationItem.getClickListener());
        this.leftContainer.removeAllViews();
        View itemView = navigationItem.createView(this.getContext());
        this.leftContainer.addView(itemView);
    }

    /**
     * Keeps one right item: previous views are removed first. When the new item has no listener,
     * the container keeps any listener set earlier.
     */
    public void addRightItem(NavigationItemNew navigationItem) {
        if (navigationItem == null) {
            return;
        }
        rightContainer.setVisibility(View.VISIBLE);
        if (navigationItem.getClickListener() != null) {
            rightContainer
                    .setOnClickListener(navigationItem.getClickListener());
        }
        rightContainer.removeAllViews();
        View itemView = navigationItem.createView(this.getContext());
        rightContainer.addView(itemView);
    }

    /**
     * Does nothing for a null or empty list. Otherwise the multi container is shown and the single
     * right container is set to GONE. Each listener is attached to its own item view, so three
     * items give three independent click targets.
     */
    public void addRightItems(List<NavigationItemNew> navigationItems) {
        if (navigationItems != null && navigationItems.size() != 0) {
            rightMultipleContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.GONE);
            rightMultipleContainer.removeAllViews();
            for (NavigationItemNew navigationItem : navigationItems) {
                View itemView = navigationItem.createView(this.getContext());
                if (navigationItem.getClickListener() != null) {
                    itemView.setOnClickListener(navigationItem.getClickListener());
                }
                rightMultipleContainer.addView(itemView);
            }
        }
    }

    /**
     * Returns the single right container, which holds only what addRightItem put there.
     */
    public View getRightView() {
        return rightContainer;
    }

    /**
     * Does nothing if the layout had no ll_header.
     */
    public void setHeaderBackgroundColor(int bgColor) {
        if (headerView != null) {
            headerView.setBackgroundColor(bgColor);
        }
    }
    /**
     * Covers every stacked left item at once, because it acts on the container. The call does
     * nothing if the container is missing.
     */
    public void setLeftButtonHidden(boolean hidden) {
        if (leftContainer == null) {
            return;
        }
        ScreenDensityUtil.setViewHidden(leftContainer, hidden);
    }

    public void setLeftButtonInvisible(boolean invisible) {
        if (leftContainer == null) {
            return;
        }
        ScreenDensityUtil.setViewInvisible(leftContainer, invisible);
    }

    /**
     * Affects only the single right container, not the multi-item one.
     */
    public void setRightButtonHidden(boolean hidden) {
        if (rightContainer == null) {
            return;
        }
        ScreenDensityUtil.setViewHidden(rightContainer, hidden);
    }

    public void setRightButtonInvisible(boolean invisible) {
        if (rightContainer == null) {
            return;
        }
        ScreenDensityUtil.setViewInvisible(rightContainer, invisible);
    }

    /**
     * use to change the text on the right view
     *
     * @param text
     */
    public void setRightTextViewText(String text) {
        if (rightContainer == null) {
            return;
        }
        // Finds a view only when the right item was made from the text layout, for example through
        // createText or fromText. For an icon the lookup is null and nothing changes.
        TextView textView = (TextView) rightContainer.findViewById(R.id.tv_name);
        if (textView != null && !DeeplinkUtils.isEmpty(text)) {
            // Showing the container here means setting text also reverses a previous hide.
            rightContainer.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Clears any earlier title view; the new one is added filling the container in width and
     * height.
     */
    public void setTitleView(View view) {
        if (titleContainer == null) {
            return;
        }
        titleContainer.removeAllViews();
        titleContainer.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * createView handles Icon and Text explicitly; View reaches its default branch and returns
     * customView.
     */
    public enum NavigationBarItemType {
        Icon, Text, View
    }
}
