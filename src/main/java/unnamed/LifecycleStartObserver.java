package unnamed;

import androidx.annotation.NonNull;

/**
 * Only start events are forwarded; stop events are dropped.
 */
public class LifecycleStartObserver implements StateListener {
   @Override
   public void onStarted(@NonNull LifecycleListener2 listener) {
      listener.onStart();
   }

   @Override
   public void onStopped(@NonNull LifecycleListener2 listener) {
   }
}
