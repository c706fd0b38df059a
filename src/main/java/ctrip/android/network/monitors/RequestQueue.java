package ctrip.android.network.monitors;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A queue that keeps at most its capacity of the latest items; adding to a full queue drops the
 * oldest.
 */
public class RequestQueue<T> {

    private final int capacity;
    private final ArrayDeque<T> items = new ArrayDeque<>();

    public RequestQueue(int capacity) {
        // A capacity below 1 is treated as 1, so an add always keeps the newest item.
        this.capacity = Math.max(1, capacity);
    }

    public synchronized void add(T item) {
        // Null items are ignored, so getLast and getFirst return null only when the queue is
        // empty.
        if (item == null) {
            return;
        }
        while (items.size() >= capacity) {
            items.pollFirst();
        }
        items.addLast(item);
    }

    public synchronized T getLast() {
        return items.peekLast();
    }

    public synchronized T getFirst() {
        return items.peekFirst();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized List<T> toList() {
        // A snapshot, oldest first; later adds do not change it.
        return new ArrayList<>(items);
    }
}
