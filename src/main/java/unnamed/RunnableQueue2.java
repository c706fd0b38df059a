/*
 * Runs queued tasks in insertion order and then clears them; a thrown exception is printed, stops
 * the loop and leaves the list uncleared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RunnableQueue2 {

   public List<Task2> tasks = new ArrayList<>();

   public void runAll() {
      try {
         for (Task2 t : tasks) {
            t.run();
         }
         tasks.clear();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void enqueue(Task2 runnable) {
      tasks.add(runnable);
   }
}
