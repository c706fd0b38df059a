/*
 * Buffers MapTask objects in insertion order. runAll runs each one in that order and then empties
 * the list for the next batch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskQueue {
    public final List<MapTask> tasks = new ArrayList<>();

    public void clear() {
        tasks.clear();
    }

    public void runAll() {
        for (MapTask task : tasks) {
            task.run();
        }
        clear();
    }

    public void addTask(MapTask task) {
        tasks.add(task);
    }
}
