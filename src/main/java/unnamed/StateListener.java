/*
 * Declares the two callbacks through which the start and stop of a lifecycle reach a given
 * LifecycleListener.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.manager.LifecycleListener;

/**
 * Passes the start and stop of a lifecycle on to a listener of it.
 */
public interface StateListener {

    void onStarted(@NonNull LifecycleListener listener);

    void onStopped(@NonNull LifecycleListener listener);
}
