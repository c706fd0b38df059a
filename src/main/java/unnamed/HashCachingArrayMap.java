/*
 * Map that remembers its hashCode after the first computation and forgets it in each overridden
 * mutator, which resets the cache to 0 before delegating to the parent. Zero doubles as "not
 * computed", so a map whose real hash is 0 recomputes it on every call.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public final class HashCachingArrayMap<K, V> extends TypeInfoMap<K, V> {

    public int cachedHashCode;

    @Override
    public int hashCode() {
        if (cachedHashCode == 0) {
            cachedHashCode = super.hashCode();
        }
        return cachedHashCode;
    }

    @Override
    public void clear() {
        cachedHashCode = 0;
        super.clear();
    }

    @Override
    public V removeAt(int index) {
        cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        cachedHashCode = 0;
        return super.put(key, value);
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        cachedHashCode = 0;
        super.putAll(array);
    }
}
