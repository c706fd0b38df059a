package unnamed;

import com.norvavio.m.model.HomeEntranceItem;

/**
 * The callbacks of the entrance selection dialog (the home screen's "all services" sheet).
 */
public final class EntranceDialogCallbacks {

    private EntranceDialogCallbacks() {
    }

    /** Told which entrance the user picked. */
    public interface ItemClickCallback {
        void onItemClick(HomeEntranceItem item);
    }
}
