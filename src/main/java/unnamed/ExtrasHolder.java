/*
 * Contract for objects that expose a map of extras keyed by string.
 */
package unnamed;

import java.util.Map;

public interface ExtrasHolder {
    Map<String, Object> getExtras();
}
