/*
 * Wraps a single object in a fixed-size list of one element; passing null gives a list holding
 * null.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListUtils2 {
    public static List asList(Object obj) {
        Object[] objArr = new Object[1];
        objArr[0] = obj;
        return Arrays.asList(objArr);
    }
}
