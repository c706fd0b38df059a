/*
 * Gives implementers one shared concurrent map of string keys to values of any type.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public interface ConcurrentStore {
    ConcurrentHashMap<String, Object> getStore();
}
