/*
 * Produces data sources that are already in the failed state with a given error.
 */
package unnamed;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;

/** Convenience methods for creating {@link ValueSupplier} and {@link DataSource} instances. */
public class FailedDataSources {

    /**
     * Each get() builds a new failed source, so every consumer receives its own instance sharing
     * the same Throwable.
     */
    public static <T> ValueSupplier<DataSource<T>> failedSupplier(final Throwable result) {
        return new ValueSupplier<DataSource<T>>() {
            @Override
            public DataSource<T> get() {
                return failedDataSource(result);
            }
        };
    }

    public static <T> DataSource<T> failedDataSource(Throwable error) {
        SimpleDataSource<T> ds = SimpleDataSource.create();
        ds.setFailure(error);
        return ds;
    }
}
