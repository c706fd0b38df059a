package unnamed;

import androidx.databinding.ViewDataBinding;

/**
 * Hooks that subclasses can override around binding an item view.
 *
 * @param <T> ViewDataBinding instance for the item view.
 */
public abstract class BindingCallback<T extends ViewDataBinding> {

    /**
     * @param binding ViewDataBinding to check.
     * @return true if the binding is bindable, false otherwise.
     */
    public boolean canBind(T binding) {
        return true;
    }

    /**
     * These hooks are empty by default; subclasses override only the ones they need.
     */
    public void onBind(T binding) {

    }

    public void onUnbind(T binding) {

    }
}
