/*
 * Callable that passes the Config given at construction to AppContextProvider.resolve and returns
 * the result, so the resolution runs on whichever executor takes the task.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
   private final AppContextProvider.Config config;

   public ResultCallable(AppContextProvider.Config config) {
      this.config = config;
   }

   @Override
   public final Object call() {
      return AppContextProvider.resolve(this.config);
   }
}
