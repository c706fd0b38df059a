/*
 * Holds process-wide mutable maps in static fields; HashMap adds no synchronization.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class GlobalStore {
    public static Map<String, Object> objectValues = new HashMap<String, Object>();
    public static Map<String, String> stringValues = new HashMap<String, String>();
}
