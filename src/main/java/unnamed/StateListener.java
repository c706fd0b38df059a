package unnamed;

import androidx.annotation.NonNull;

/**
 * Passes the start and stop of a lifecycle on to a listener of it.
 */
public interface StateListener {

    /**
     * Called with the listener whose lifecycle has just started. The argument is marked non-null.
     */
    void onStarted(@NonNull LifecycleListener2 listener);

    void onStopped(@NonNull LifecycleListener2 listener);
}
