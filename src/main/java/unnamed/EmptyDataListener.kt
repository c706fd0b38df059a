/*
 * Declares an empty DataListener implementation typed to Any.
 */
package unnamed

class EmptyDataListener : DataListener<Any>
