/*
 * A data source built through the static create() factory, whose setFailure passes the throwable
 * through DrawableReleaser.checkNotNull before recording it.
 */
package unnamed;

import com.facebook.datasource.AbstractDataSource;

public class BasicDataSource<T> extends AbstractDataSource<T> {

    public static <T> BasicDataSource<T> create() {
        return new BasicDataSource<>();
    }

    @Override
    public boolean setFailure(Throwable throwable) {
        return super.setFailure(DrawableReleaser.checkNotNull(throwable));
    }

}
