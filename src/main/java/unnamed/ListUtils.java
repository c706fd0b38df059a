package unnamed;

import java.util.List;

public final class ListUtils {

    /**
     * Wraps v as a one-element array for Arrays2.asList.
     */
    public static List asList(Object v) {
        return Arrays2.asList(new Object[]{v});
    }
}
