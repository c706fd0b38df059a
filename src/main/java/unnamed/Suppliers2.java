/*
 * Wraps a supplier so that its first result, passed through NullChecks.checkNotNull, is cached.
 * Double-checked locking on a volatile field means concurrent first callers compute it once.
 */
package unnamed;

public final class Suppliers2 {

    public static <T> Supplier<T> memoize(Supplier<T> supplier) {
        return new Supplier<T>() {

            public volatile T value;

            @Override
            public T get() {
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = NullChecks.checkNotNull(supplier.get());
                        }
                    }
                }
                return value;
            }
        };
    }

    public interface Supplier<T> {
        T get();
    }
}
