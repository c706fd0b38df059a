/*
 * Declares show, dismiss, visibility and ListView access for a popup list.
 */
package unnamed;

import android.widget.ListView;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ListPopup {
    void dismiss();

    boolean isShowing();

    ListView getListView();

    void show();
}
