/*
 * Implements DataListener for Any and declares no members of its own.
 */
package unnamed

class PlaceholderCallbackA : DataListener<Any>
