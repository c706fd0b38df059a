/*
 * Turns each lifecycle event into calls on this observer. First comes the matching default
 * callback, then, found by reflection, each public method annotated for that event or for ON_ANY.
 * An implementation that both overrides a callback and annotates a method for the same event has
 * both run, with the callback first.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;

/**
 * Observes a lifecycle (such as the process lifecycle) in either style: override the callbacks
 * onCreate ... onDestroy, or mark public methods with {@link OnLifecycleEvent} (taking no
 * argument, the owner, or the owner and the event).
 */
public interface AppLifecycleObserver extends LifecycleEventObserver {

    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    default void onStart(@NonNull LifecycleOwner owner) {
    }

    default void onResume(@NonNull LifecycleOwner owner) {
    }

    default void onPause(@NonNull LifecycleOwner owner) {
    }

    default void onStop(@NonNull LifecycleOwner owner) {
    }

    default void onDestroy(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Events without a callback of their own, such as ON_ANY, fall through to the annotated
        // methods only.
        switch (event) {
            case ON_CREATE:
                onCreate(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
            default:
                break;
        }
        // getMethods lists public methods only, inherited ones included, so a private or
        // package-private annotated method is never called. The scan runs again on every event.
        for (Method method : getClass().getMethods()) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null || (annotation.value() != event && annotation.value() != Lifecycle.Event.ON_ANY)) {
                continue;
            }
            try {
                method.setAccessible(true);
                // Methods with more than two parameters match the annotation but are skipped
                // without a call.
                int count = method.getParameterTypes().length;
                if (count == 0) {
                    method.invoke(this);
                } else if (count == 1) {
                    method.invoke(this, source);
                } else if (count == 2) {
                    method.invoke(this, source, event);
                }
            } catch (Exception e) {
                // Any reflection failure, including an exception thrown inside the observer
                // method, is rethrown unchecked. The remaining annotated methods for this event
                // then do not run.
                throw new RuntimeException("Failed to call observer method " + method.getName(), e);
            }
        }
    }
}
