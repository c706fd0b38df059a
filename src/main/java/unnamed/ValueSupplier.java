package unnamed;

/**
 * Supplies a value of type {@code T}.
 */
public interface ValueSupplier<T> {

    /**
     * Gets the value of this supplier.
     *
     * @return A result.
     */
    T get();
}
