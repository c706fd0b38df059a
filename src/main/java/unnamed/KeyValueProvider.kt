/*
 * Abstract base type built from a key provider and a value provider.
 */
package unnamed

abstract class KeyValueProvider<K, V, R>(val keyProvider: bk2<K>, val valueProvider: bk2<V>) :
    bk2<R>
