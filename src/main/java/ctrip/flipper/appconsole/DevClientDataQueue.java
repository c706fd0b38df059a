package ctrip.flipper.appconsole;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The newest records of the app console, at most capacity of them: adding beyond it drops the
 * oldest first.
 */
public class DevClientDataQueue<T> extends ArrayList<T> {
    private final int capacity;

    public DevClientDataQueue(int capacity) {
        super();
        // A capacity of 0 or below becomes 1, so the queue always keeps the newest item.
        this.capacity = Math.max(capacity, 1);
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public synchronized boolean add(T item) {
        boolean added = super.add(item);
        trim();
        return added;
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> items) {
        // A null collection returns false instead of throwing.
        if (items == null) {
            return false;
        }
        boolean added = super.addAll(items);
        trim();
        return added;
    }

    private void trim() {
        int overflow = size() - capacity;
        if (overflow > 0) {
            // Drops the oldest items from the front: with capacity 3 and 3 held, adding 2 more
            // removes the first 2.
            removeRange(0, overflow);
        }
    }
}
