/*
 * StateListener that calls onStart on the given Glide LifecycleListener when started and does
 * nothing when stopped.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.LifecycleListener;

public class LifecycleStartObserver implements StateListener {
   @Override
   public void onStarted(@NonNull LifecycleListener listener) {
      listener.onStart();
   }

   @Override
   public void onStopped(@NonNull LifecycleListener listener) {
   }
}
