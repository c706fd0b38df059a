package com.ctrip.ubt.mobile.util;

import java.util.LinkedList;

/** A queue that keeps only its newest limit elements: adding past the limit drops the oldest. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        boolean added = super.add(e);
        // A limit of 0 leaves the queue empty after every add.
        while (size() > limit) {
            super.removeFirst();
        }
        return added;
    }

    /** The elements, oldest first, joined by ','. */
    public synchronized String getQueueString() {
        StringBuilder sb = new StringBuilder();
        for (E e : this) {
            if (sb.length() > 0) sb.append(',');
            // Example: limit 3, then adding 1, 2, 3, 4 gives "2,3,4".
            sb.append(e);
        }
        return sb.toString();
    }
}
