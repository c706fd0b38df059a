package unnamed;

import java.util.List;

public final class ListUtils {

    /**
     * Wraps v as a one-element array for ArrayListFactory.fromArray.
     */
    public static List asList(Object v) {
        return ArrayListFactory.fromArray(new Object[]{v});
    }
}
