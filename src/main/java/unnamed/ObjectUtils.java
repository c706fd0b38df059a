/*
 * Null-tolerant helpers built on java.util.Objects, plus null checks that throw
 * NullPointerException and otherwise return their argument for inline use.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public class ObjectUtils {

    public static boolean areEqual(@Nullable Object obj1, @Nullable Object obj2) {
        return Objects.equals(obj1, obj2);
    }

    public static int hashOf(@Nullable Object... values) {
        // A null array reference hashes to 0; otherwise the elements' hashes are combined in
        // order.
        return Objects.hash(values);
    }

    @Nullable
    public static String toStringOrDefault(@Nullable Object obj, @Nullable String ifNull) {
        // The fallback is returned as given, so it may itself be null.
        return obj == null ? ifNull : obj.toString();
    }

    @NonNull
    public static <T> T requireNonNull(@Nullable T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }

    @NonNull
    public static <T> T requireNonNullWithMessage(@Nullable T obj, @NonNull String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }
}
