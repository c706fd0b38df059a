package unnamed;

import java.util.List;

public final class ListUtil2 {

    /**
     * Passes a one-element array holding obj, null included, to Arrays2.asList.
     */
    public static List wrapAsList(Object obj) {
        return Arrays2.asList(new Object[]{obj});
    }

}
