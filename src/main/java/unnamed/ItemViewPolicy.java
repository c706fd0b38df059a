/*
 * Per-view yes/no checks on whether an item view may be dragged or swiped.
 */
package unnamed;

import android.view.View;

public interface ItemViewPolicy {
    boolean canDrag(View view);

    boolean canSwipe(View view);
}
