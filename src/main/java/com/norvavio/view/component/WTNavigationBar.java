/*
 * Builds a navigation bar view by inflating a bar layout into itself and keeping its header, left,
 * right, multi-item right and title containers in public fields. Callers describe each entry as a
 * NavigationItem or one of its icon subclasses. Its createView turns the type, icon id, title or
 * custom view into a child view, and an add method places that view in a container and wires the
 * click listener. The left side collects several items, the single right container holds one, and
 * addRightItems swaps that container for the multi-item one.
 */
package com.norvavio.view.component;

import android.content.Context;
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

public class WTNavigationBar extends LinearLayout {

    /**
     * These fields are public so screens can reach the containers directly. Each is null if the
     * inflated layout lacks its id; the setters below check for that, but the add methods require
     * the container to be present.
     */
    public LinearLayout headerView;
    public LinearLayout leftContainer;
    public LinearLayout rightContainer;
    public LinearLayout rightMultipleContainer;
    public LinearLayout titleContainer;


    public WTNavigationBar(Context context) {
        this(context, null);
    }

    public WTNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root and no attach flag, inflate adds the layout's views as children of
        // this bar and returns the bar itself, so the lookups below search those children.
        View view = layoutInflater.inflate(R.layout.view_navigation_bar, this);
        if (view != null) {
            headerView = (LinearLayout) view.findViewById(R.id.ll_header);
            leftContainer = (LinearLayout) view.findViewById(R.id.ll_nav_left);
            rightContainer = (LinearLayout) view.findViewById(R.id.ll_nav_right);
            rightMultipleContainer = (LinearLayout) view.findViewById(R.id.ll_nav_right_multiple);
            titleContainer = (LinearLayout) view.findViewById(R.id.ll_nav_title);
        }
    }

    public static class NavigationItem {
        /**
         * Selects the branch in createView, so it must be set before createView runs; a switch on
         * a null enum throws NullPointerException.
         */
        public NavigationBarItemType type;

        public int iconResId;

        public String title;

        /**
         * Returned unchanged for any type other than Icon or Text; nothing in this class fills it,
         * so the caller must.
         */
        public View customView;

        /**
         * Where this listener ends up depends on the add method: addLeftItem and addRightItem put
         * it on the whole container, while addRightItems puts it on the item's own view.
         */
        public View.OnClickListener clickListener;

        /**
         * Only the type and icon id are set; title and customView stay null and no listener is
         * attached until setClickListener is called.
         */
        public static NavigationItem createIcon(int iconResId) {
            NavigationItem navigationItem = new NavigationItem();
            navigationItem.setType(NavigationBarItemType.Icon);
            navigationItem.setIconResId(iconResId);
            return navigationItem;
        }

        public OnClickListener getClickListener() {
            return clickListener;
        }

        /**
         * Builds a fresh view on every call, so adding one item twice yields two separate views.
         */
        public View createView(Context context) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case Icon:
                    ImageView img = new ImageView(context);
                    // FIT_XY stretches the drawable to fill the area inside the padding; with 8dp
                    // on every side, a square w pixels wide leaves w minus 16dp for the image.
                    img.setScaleType(ImageView.ScaleType.FIT_XY);

                    int padding = ScreenDensityUtil.dpToPx(context, 8);
                    img.setPadding(padding, padding, padding, padding);

                    int w = (int) context.getResources().getDimension(
                            R.dimen.home_icon_wh);
                    LayoutParams lp = new LinearLayout.LayoutParams(w, w);
                    // Only the right margin is set, so icons placed side by side in one container
                    // sit 8dp apart.
                    lp.setMargins(0, 0, ScreenDensityUtil.dpToPx(context, 8), 0);
                    img.setLayoutParams(lp);

                    img.setImageResource(iconResId);
                    return img;
                case Text:
                    // Inflating with a null root means the item layout's own layout_ attributes
                    // are not applied; the container's addView supplies default layout params
                    // instead.
                    View text_customView = layoutInflater.inflate(
                            R.layout.view_navigation_text_item, null);
                    TextView tv = (TextView) text_customView
                            .findViewById(R.id.tv_name);
                    // setTextSize with a plain number uses scaled-pixel units, so the integer
                    // resource is read as sp.
                    tv.setTextSize(context.getResources().getInteger(
                            R.integer.edit_font_size));
                    tv.setText(title);
                    return text_customView;
                default:
                    // Reached for the View type; returns customView as stored, which may still be
                    // null.
                    return customView;
            }
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setClickListener(OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setType(NavigationBarItemType type) {
            this.type = type;
        }
    }

    /**
     * An icon item built with withIcon, as the flight status screens name it; addItem puts it on
     * the left like addLeftItem. ViewItem (create, the hotel calendar) and BarButton (fromIcon, the
     * message detail screen) are the same item under the names their screens use.
     */
    public static class BarItem extends NavigationItem {
        public static BarItem withIcon(int iconResId) {
            return icon(new BarItem(), iconResId);
        }

        /**
         * Generic so each subclass factory gets back its own type without a cast; it sets the
         * given instance and returns that same instance.
         */
        static <T extends BarItem> T icon(T item, int iconResId) {
            item.setType(NavigationBarItemType.Icon);
            item.setIconResId(iconResId);
            return item;
        }

        /**
         * Forwards to setClickListener; the add methods read the value back through
         * getClickListener.
         */
        public void setOnClickListener(OnClickListener clickListener) {
            setClickListener(clickListener);
        }
    }

    public static class ViewItem extends BarItem {
        public static ViewItem create(int iconResId) {
            return icon(new ViewItem(), iconResId);
        }
    }

    public static class BarButton extends BarItem {
        public static BarButton fromIcon(int iconResId) {
            return icon(new BarButton(), iconResId);
        }
    }

    /**
     * This and the next two wrappers only narrow the accepted type; they behave exactly as
     * addLeftItem.
     */
    public void addItem(BarItem barItem) {
        addLeftItem(barItem);
    }

    public void addButton(BarButton barButton) {
        addLeftItem(barButton);
    }

    public void addViewItem(ViewItem viewItem) {
        addLeftItem(viewItem);
    }

    /**
     * Appends without clearing, so repeated calls stack views left to right. The container's
     * listener is replaced by the latest item's, even when that is null.
     */
    public void addLeftItem(NavigationItem navigationItem) {
        if (navigationItem == null) {
            return;
        }
        this.leftContainer.setVisibility(View.VISIBLE);

        this.leftContainer.setOnClickListener(navigationItem.getClickListener());
        View itemView = navigationItem.createView(this.getContext());
        this.leftContainer.addView(itemView);
    }

    /**
     * Same as addLeftItem, but clears the left container first, leaving exactly one item. The
     * listener belongs to the container, so setting it before removeAllViews does not lose it.
     */
    public void addLeftItemAndRemoveOther(NavigationItem navigationItem) {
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
     * Holds one item at a time because earlier views are removed. Unlike the left side, an item
     * without a listener keeps the container's previous listener, so the old click action still
     * fires.
     */
    public void addRightItem(NavigationItem navigationItem) {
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
     * A null or empty list changes nothing. Otherwise the multi container is shown and the single
     * right container becomes GONE, so it takes no space. Each listener goes on its own item view,
     * so two items give two separately clickable views.
     */
    public void addRightItems(List<NavigationItem> navigationItems) {
        if (navigationItems != null && navigationItems.size() != 0) {
            rightMultipleContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.GONE);
            rightMultipleContainer.removeAllViews();
            for (NavigationItem navigationItem : navigationItems) {
                View itemView = navigationItem.createView(this.getContext());
                if (navigationItem.getClickListener() != null) {
                    itemView.setOnClickListener(navigationItem.getClickListener());
                }
                rightMultipleContainer.addView(itemView);
            }
        }
    }

    /**
     * Returns the single right container only, not the multi-item one filled by addRightItems.
     */
    public View getRightView() {
        return rightContainer;
    }

    public void setHeaderBackgroundColor(int bgColor) {
        if (headerView != null) {
            headerView.setBackgroundColor(bgColor);
        }
    }

    /**
     * Acts on the whole left container, so all stacked left items hide together. The call does
     * nothing when the container was not found.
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
     * Affects only the single right container; items added through addRightItems are unaffected.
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
        // tv_name exists here only when the current right item was built from the Text layout.
        // With an icon item the lookup returns null and nothing changes.
        TextView textView = (TextView) rightContainer.findViewById(R.id.tv_name);
        if (textView != null && !DeeplinkUtils.isEmpty(text)) {
            // Making the container visible means a text update also undoes an earlier hide of the
            // right button.
            rightContainer.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Replaces any previous title content; the new view fills the title container in both
     * directions.
     */
    public void setTitleView(View view) {
        if (titleContainer == null) {
            return;
        }
        titleContainer.removeAllViews();
        titleContainer.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Icon and Text have their own branches in createView; View falls to the default branch.
     */
    public enum NavigationBarItemType {
        Icon, Text, View
    }
}
