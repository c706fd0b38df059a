/*
 * Wraps one object, null included, in a fixed-size list whose add and remove throw.
 */
package unnamed;

import java.util.List;

public final class ListUtils3 {

    public static List wrapInList(Object object) {
        return java.util.Arrays.asList(new Object[]{object});
    }
}
