/*
 * Declares a class with no body that implements DataObserver for a non-null T.
 */
package unnamed

class GenericMarker<T: Any>() : DataObserver<T>
