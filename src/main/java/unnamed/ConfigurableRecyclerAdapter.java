/*
 * Extends the RecyclerView ItemTouchHelper with an ItemSwipeCallback kept in config, and forwards
 * each getter and setter to it: the drag and swipe switches and the drag and swipe listeners.
 */
package unnamed;

public class ConfigurableRecyclerAdapter extends androidx.recyclerview.widget.ItemTouchHelper {
    public ItemSwipeCallback config;
    public ConfigurableRecyclerAdapter() {
        this(new ItemSwipeCallback());

    }
    /**
     * config must be the same object handed to super, so these toggles change the callback that
     * the helper actually consults.
     */
    public ConfigurableRecyclerAdapter(ItemSwipeCallback callback) {
        super(callback);
        this.config = callback;
    }

    public boolean isLoadingEnabled() {
        return config.isLongPressDragEnabled();
    }

    public boolean isRefreshEnabled() {
        return config.isItemViewSwipeEnabled();
    }

    public void setAutoLoad(boolean enabled) {
        config.setDragEnabled(enabled);
    }

    public void setRefreshing(boolean enable) {
        config.setSwipeEnabled(enable);
    }

    public void setOnItemListener(ItemDragListener listener) {
        config.setItemDragListener(listener);
    }

    public void setOnScrollListener(ItemSwipeListener listener) {
        config.setItemSwipeListener(listener);
    }
}
