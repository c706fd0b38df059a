package ctrip.foundation.crouter.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A list kept in descending priority; items of equal priority keep the order they were added in.
 */
public class PriorityList<T> extends ArrayList<T> {

    private final List<Integer> priorities = new ArrayList<>();

    public synchronized boolean addItem(T item, int priority) {
        int index = 0;
        // The >= steps past equal priorities, so a new item goes after them. With priorities
        // [5,3,3], a new 3 lands at index 3 and a new 4 at index 1.
        while (index < priorities.size() && priorities.get(index) >= priority) {
            index++;
        }
        priorities.add(index, priority);
        super.add(index, item);
        return true;
    }
}
