package unnamed;

import com.bumptech.glide.load.DataSource;

public interface ResourceFactory<R> {
    /**
     * Builds a Transition2 from the load's DataSource and first-resource flag.
     */
    Transition2<R> createResource(DataSource dataSource, boolean isFirstResource);
}
