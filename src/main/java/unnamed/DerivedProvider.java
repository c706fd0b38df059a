package unnamed;

/**
 * A TypedSource that is also a ProviderLink.
 */
public interface DerivedProvider<T> extends TypedSource<T>, ProviderLink {}
