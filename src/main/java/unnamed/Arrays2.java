package unnamed;

import java.util.Arrays;
import java.util.List;

/** Lists over arrays, for the one-element list helpers (ListUtil2, ObjectLists, ...). */
public final class Arrays2 {

    private Arrays2() {
    }

    /** The array as a fixed-size list backed by it. */
    public static List asList(Object[] array) {
        // Writes go through to the array; add or remove throws UnsupportedOperationException.
        return Arrays.asList(array);
    }
}
