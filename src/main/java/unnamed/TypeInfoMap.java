package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * A small-footprint map (androidx ArrayMap): keys and values in arrays, looked up by hash.
 */
public class TypeInfoMap<K, V> extends ArrayMap<K, V> {

    public TypeInfoMap() {
        super();
    }

    /**
     * capacity only presizes the arrays; the map still grows past it.
     */
    public TypeInfoMap(int capacity) {
        super(capacity);
    }

    /**
     * Takes over the entries of map at construction; later changes to map are not seen.
     */
    public TypeInfoMap(SimpleArrayMap<K, V> map) {
        super(map);
    }
}
