/*
 * Collects Runnables and later runs them in insertion order on the calling thread, then empties
 * the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 待执行任务队列。
 */
public class RunnableQueue {

    public List<Runnable> pending = new ArrayList<>();

    public void clear() {
        pending.clear();
    }

    public void runAll() {
        // The list is iterated directly, so a runnable must not enqueue or clear during runAll; if
        // one throws, the queue is not cleared.
        for (Runnable runnable : pending) {
            runnable.run();
        }
        clear();
    }

    public void enqueue(Runnable runnable) {
        pending.add(runnable);
    }
}
