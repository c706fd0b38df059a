package unnamed;

import androidx.annotation.NonNull;

/**
 * Accepts a value of type {@code T}.
 */
public interface ValueConsumer<T> {

    /**
     * Callers must pass a non-null value; implementations need not check.
     */
    void accept(@NonNull T value);
}
