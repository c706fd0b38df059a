package unnamed

/**
 * A receiver of data of type T; the listeners written against it (EmptyDataListener,
 * ObjectMarker, PlaceholderCallbackA/B) take no callbacks.
 */
interface DataListener<in T>
