/*
 * Records either a message with its arguments or a label with a level, depending on which
 * constructor or factory is used; start stores the current System.nanoTime reading.
 */
package unnamed;

public class TimedEvent {

   public Object[] args;

   public String label;

   public int level;

   public String message;

   public long startNanos;

   public TimedEvent(String msg, Object[] args) {
      this.message = msg;
      this.args = args;
   }

   /**
    * This constructor stores its text in label, not message, leaving message and args null.
    */
   public TimedEvent(String message, int level) {
      this.label = message;
      this.level = level;
   }

   public void clear() {

   }

   public static TimedEvent withArgs(String msg, Object[] args) {
      return new TimedEvent(msg, args);
   }

   public static TimedEvent withLevel(String message, int level) {
      return new TimedEvent(message, level);
   }

   public void pause() {

   }

   public void start() {
      startNanos = System.nanoTime();
   }

   public void stop() {

   }
}
