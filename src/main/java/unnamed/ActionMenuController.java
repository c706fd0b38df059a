/*
 * Declares the menu operations a host must offer: installing a menu with its presenter callback,
 * window callback and title, and querying, showing, hiding or dismissing its overflow menu and
 * popups.
 */
package unnamed;

import android.view.Menu;
import android.view.Window;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ActionMenuController {
    boolean canShowOverflowMenu();

    void dismissPopups();

    void initFeature(int i);

    boolean isOverflowMenuShowPending();

    boolean isOverflowMenuShowing();

    void setMenu(Menu menu, androidx.appcompat.view.menu.MenuPresenter.Callback aVar);

    void setMenuPrepared();

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence charSequence);

    boolean showOverflowMenu();

    boolean hideOverflowMenu();
}
