/*
 * Declares an empty DataObserver typed to Any, adding no members.
 */
package unnamed

class EmptyDataObserver : DataObserver<Any>
