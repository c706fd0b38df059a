package unnamed;

import android.view.View;

/**
 * Builds the swipe menu of a list row when the row is first made, and updates it each time the
 * row is bound to an item (convertView is the whole row, menu included).
 */
public interface SwipeMenuCreator {

    /**
     * The cells show in the order create adds them to menu.
     */
    void create(SwipeMenu menu, int position);

    void onBindItem(int position, View convertView);
}
