package unnamed;

import java.util.List;

/** Static utility methods pertaining to {@code List} instances. */
public final class ObjectLists2 {

    /**
     * Passes t to Arrays2.asList as a one-element array.
     */
    public static List asList(Object t) {
        return Arrays2.asList(new Object[]{t});
    }

}
