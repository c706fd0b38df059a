package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * A TypedSource that is also a Disposable.
 */
public interface DerivedProvider<T> extends TypedSource<T>, Disposable {}
