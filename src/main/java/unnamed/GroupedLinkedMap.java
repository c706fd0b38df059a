/*
 * Keeps a list of values per key, with the keys in a circular doubly linked list around a sentinel
 * head so that the least recently requested key is evicted first. get moves the key's entry to the
 * front and pops its newest value, and put appends new keys at the back. removeLast walks from the
 * back, dropping empty entries, until it pops a value. keyToEntry finds entries by key and holds
 * exactly the linked entries other than the sentinel.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores multiple values for a single key in separate buckets corresponding to the key.
 *
 * @param <K> The type of key that uniquely identifies an object to be stored and retrieved in
 *          the map.
 * @param <V> The type of the object being stored for a given key.
 */
public class GroupedLinkedMap<K extends Poolable, V> {

    /**
     * Sentinel with a null key: head.next is the most recently requested entry and head.prev the
     * least.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<>();
    public final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    /**
     * Leaves the removed entry's own prev and next unchanged, which removeLast relies on to step
     * backwards after unlinking. On a fresh self-linked entry it changes nothing.
     */
    public static <K, V> void unlink(LinkedEntry<K, V> entry) {
        LinkedEntry<K, V> prev = entry.prev;
        LinkedEntry<K, V> next = entry.next;
        prev.next = next;
        next.prev = prev;
    }

    /**
     * Expects the entry's prev and next to be set already, and splices it between them.
     */
    public static <K, V> void linkEntry(LinkedEntry<K, V> linkedEntry) {
        linkedEntry.next.prev = linkedEntry;
        linkedEntry.prev.next = linkedEntry;
    }

    /**
     * A miss still creates and links an empty entry, so a later put for that key reuses it, and
     * the call returns null. When an equal key is already mapped, the argument key is offered and
     * the stored key is kept.
     */
    @Nullable
    public V get(K key) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            key.offer();
        }
        insertAtHead(entry);
        return entry.pop();
    }

    public final void insertAtHead(LinkedEntry<K, V> entry) {
        unlink(entry);
        entry.prev = head;
        entry.next = head.next;
        linkEntry(entry);
    }

    public final void insertAtTail(LinkedEntry<K, V> entry) {
        unlink(entry);
        entry.prev = head.prev;
        entry.next = head;
        linkEntry(entry);
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            insertAtTail(entry);
            keyToEntry.put(key, entry);
        } else {
            key.offer();
        }

        entry.add(value);
    }

    /**
     * Example: entry A at the front and an empty entry B at the back. B is unlinked, removed from
     * the map and its key offered, then A's last value is returned. When every list is empty, all
     * entries are dropped and the result is null.
     */
    @Nullable
    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;

        while (!last.equals(head)) {
            V removed = last.pop();
            if (removed != null) {
                return removed;
            }
            unlink(last);
            keyToEntry.remove(last.key);
            last.key.offer();
            last = last.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        for (LinkedEntry<K, V> current = head.next; !current.equals(head); current = current.next) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", ", so two keys print as "GroupedLinkedMap( {a:2}, {b:0} )".
            sb.delete(sb.length() - 2, sb.length());

        }
        return sb.append(" )").toString();
    }

    public static class LinkedEntry<K, V> {
        public final K key;
        public LinkedEntry<K, V> next = this;
        public LinkedEntry<K, V> prev = this;
        public List<V> values;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        /**
         * Takes from the end of the list, so values come out last-in first-out.
         */
        @Nullable
        public V pop() {
            final int valueSize = size();
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }

        public int size() {
            return values != null ? values.size() : 0;
        }
    }
}
