package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {
   public ResultCallable(AppContextProvider.Config config) {
   }

   @Override
   public final Object call() {
      return AppContextProvider.resolve((AppContextProvider.Config)null);
   }
}
