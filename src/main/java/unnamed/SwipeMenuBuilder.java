/*
 * Holds a SwipeMenuLayout, a list position and a list of TabItemStyle menu items. The list starts
 * empty, and getMenuItems returns that same list, so callers add items to it in place.
 */
package unnamed;

import ctrip.android.reactnative.views.recyclerview.xrecycler.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuBuilder {

    public SwipeMenuLayout swipeLayout;
    public int position;
    public List<TabItemStyle> menuItems;

    public SwipeMenuBuilder(SwipeMenuLayout swipeLayout, int position) {
        this.swipeLayout = swipeLayout;
        this.position = position;
        menuItems = new ArrayList<>();
    }

    public List<TabItemStyle> getMenuItems() {
        return menuItems;
    }
}
