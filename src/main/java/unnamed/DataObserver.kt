package unnamed

/**
 * An observer of data of type T; the observers written against it (EmptyDataObserver) take no
 * callbacks.
 */
interface DataObserver<in T>
