package unnamed;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.widget.AutoScrollHelper;

/**
 * Scroll checks for a ListView. Horizontal scrolling is never reported, and scrollTargetBy uses only the
 * vertical distance.
 */
public class ListViewScrollAdapter extends AutoScrollHelper {

    @NonNull
    public final ListView listView;

    public ListViewScrollAdapter(@NonNull ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public boolean canTargetScrollHorizontally(int direction) {
        return false;
    }

    /**
     * @param direction Negative to check scrolling up, positive to check scrolling down
     * @return True if the list can scroll
     */
    @Override
    public boolean canTargetScrollVertically(int direction) {
        ListView listView = this.listView;
        int itemCount = listView.getCount();
        if (itemCount == 0)
            return false;
        // Despite the name, this is the number of attached child views, so lastIndex is one past
        // the last visible adapter position.
        int itemHeight = listView.getChildCount();
        int firstIndex = listView.getFirstVisiblePosition();
        int lastIndex = firstIndex + itemHeight;
        if (direction > 0) { // check scroll down
            // Scrolling down is blocked only when the last item is attached and its bottom edge
            // lies within the list's height.
            if (lastIndex >= itemCount && listView.getChildAt(itemHeight - 1).getBottom() <= listView.getHeight()) {
                return false;
            }
        } else if (direction < 0) { // check scroll up
            // Scrolling up is blocked only when position 0 is attached and its top edge is not
            // above the list.
            if (firstIndex <= 0 && listView.getChildAt(0).getTop() >= 0) {
                return false;
            }
        } else {
            // A zero direction always reports that no scroll is possible.
            return false;
        }
        return true;
    }

    @Override
    public void scrollTargetBy(int distanceX, int distanceY) {
        listView.scrollListBy(distanceY);
    }
}
