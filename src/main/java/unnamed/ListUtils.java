package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {

    /**
     * Wraps v as a one-element array for Arrays.asList.
     */
    public static List asList(Object v) {
        return Arrays.asList(new Object[]{v});
    }
}
