package unnamed;

import java.util.Arrays;
import java.util.List;

/** Static utility methods pertaining to {@code List} instances. */
public final class ObjectLists2 {

    /**
     * Passes t to Arrays.asList as a one-element array.
     */
    public static List asList(Object t) {
        return Arrays.asList(new Object[]{t});
    }

}
