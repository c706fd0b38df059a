package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListUtil2 {

    /**
     * Passes a one-element array holding obj, null included, to Arrays.asList.
     */
    public static List wrapAsList(Object obj) {
        return Arrays.asList(new Object[]{obj});
    }

}
