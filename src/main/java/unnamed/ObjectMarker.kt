/*
 * Declares a class with no body that implements DataListener over Any.
 */
package unnamed

class ObjectMarker : DataListener<Any>
