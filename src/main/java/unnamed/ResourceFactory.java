package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public interface ResourceFactory<R> {
    /**
     * Builds a Transition from the load's DataSource and first-resource flag.
     */
    Transition<R> createResource(DataSource dataSource, boolean isFirstResource);
}
