package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * An interface that can directly provide the value of a key.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ValueResolver {

    /**
     * Returns the resolved value; the default implementation returns {@code null}.
     */
    @Nullable
    default String resolve(@NonNull String key, @NonNull String defaultValue) {
        // A null result means no value was resolved. Implementations override this to supply one,
        // and defaultValue is never returned here.
        return null;
    }
}
