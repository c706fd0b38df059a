/*
 * Collects non-null tasks and runs them in insertion order; an exception skips the clear, so every
 * task, including ones that already ran, stays queued.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue2{
    public final List<Task2> tasks = new ArrayList<>();

    public void runAll(){
        try {
            for (Task2 task : tasks){
                if(task != null)
                    task.run();
            }
            tasks.clear();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addTask(Task2 task){
        if(task != null)
            tasks.add(task);
    }
}
