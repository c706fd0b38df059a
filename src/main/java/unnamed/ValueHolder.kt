/*
 * Combines ReadableValue and ValueEmitter with a setter for the value.
 */
package unnamed

interface ValueHolder<T> : ReadableValue<T>, ValueEmitter<T> {
    fun setValue(value: T)
}
