package unnamed;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

/**
 * An interface that indicates components supporting hosting {@link MenuProvider} implementations.
 */
public interface MenuProviderHost {

    /**
     * Adds a menu provider.
     *
     * @param provider The MenuProvider to be added. Use {@link #removeMenuProvider(MenuProvider)}
     *                 to remove this provider.
     */
    void addMenuProvider(@NonNull MenuProvider provider);

    /**
     * Removes a menu provider.
     *
     * @param provider A previously added menu provider to be removed.
     */
    void removeMenuProvider(@NonNull MenuProvider provider);
}
