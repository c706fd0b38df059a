package unnamed;

/**
 * A source of at most one value, handed to the observer that subscribes.
 */
public interface MaybeSource<T> {

    /**
     * The observer receives at most one value, so a source may end with none.
     */
    void subscribe(DownstreamObserver<? super T> observer);
}
