package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ObjectLists {

    /**
     * Wraps a single value as a list.
     *
     * @param value The result list's only element.
     * @return A list with only one element.
     */
    public static List wrapAsList(Object value) {
        // Returns a raw List, so callers must cast the element they read.
        return Arrays.asList(new Object[]{value});
    }
}
