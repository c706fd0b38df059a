package unnamed;

import javax.inject.Provider;

/**
 * A {@link Provider} which caches the value returned from a delegate provider.
 */
public final class SingletonProvider<T> implements Provider<T> {
  /**
   * Sentinel compared by identity, so a delegate that returns null still counts as resolved and is
   * not called again.
   */
  public static final Object UNINITIALIZED = new Object();

  /** The delegate provider, cleared once the value has been resolved. */
  public volatile Provider<T> delegate;

  /** Either {@link #UNINITIALIZED} or the resolved value. */
  public volatile Object value = UNINITIALIZED;

  public SingletonProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * Wraps {@code delegate} in a provider that will only call it once.
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> scoped(P delegate) {
    NullChecks.checkNotNull(delegate);

    // avoid memoizing a provider more than once
    return delegate instanceof SingletonProvider ? delegate : new SingletonProvider<T>(delegate);
  }

  /**
   * currentObject is the field as it stands after the delegate ran. If a recursive get already
   * stored a value, the outer result must be that same instance.
   */
  public static Object resolveRecursion(Object currentObject, Object resolvedObject) {
    // a recursive provider is only acceptable if it is the same resolved object
    if (currentObject == UNINITIALIZED || currentObject == resolvedObject) {
      return resolvedObject;
    } else {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentObject
              + " & "
              + resolvedObject
              + ". "
              + "This is likely due to a circular dependency.");
    }
  }

  /**
   * Invokes the proxied provider's get method, saving the value to return for future calls to
   * get.
   *
   * @throws IllegalStateException if the delegate returns different values when called more than
   *     once.
   */
  @Override
  @SuppressWarnings("unchecked")
  public T get() {
    // Double-checked locking. The volatile read lets resolved calls skip the lock, and the second
    // read under the lock stops two threads from both calling the delegate.
    Object resolved = value;
    if (resolved == UNINITIALIZED) {
      synchronized (this) {
        resolved = value;
        if (resolved == UNINITIALIZED) {
          // re-entering get is allowed in circular dep cases
          resolved = delegate.get();
          // ensure that the delegate does not change its value
          value = resolveRecursion(value, resolved);

          // release the delegate once the value is resolved
          delegate = null;
        }
      }
    }
    return (T) resolved;
  }
}
