/*
 * Keeps set semantics over a list: add rejects an element the list already holds by equals.
 * Iteration order is first insertion, and each check is a linear scan.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

/** A small set kept in an array list in insertion order, for a few listeners or spans. */
public class ArraySet2<E> extends AbstractSet<E> {
    private final ArrayList<E> items;

    public ArraySet2() {
        this(0);
    }

    public ArraySet2(int capacity) {
        items = new ArrayList<>(capacity);
    }

    @Override
    public boolean add(E e) {
        // Also covers null: a second null is rejected, since ArrayList.contains matches nulls.
        if (items.contains(e)) {
            return false;
        }
        return items.add(e);
    }

    @Override
    public boolean contains(Object o) {
        return items.contains(o);
    }

    @Override
    public boolean remove(Object o) {
        return items.remove(o);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return items.iterator();
    }

    @Override
    public int size() {
        return items.size();
    }
}
