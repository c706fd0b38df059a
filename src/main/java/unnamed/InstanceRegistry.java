package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The ids of the long-connection instances (IM, server push) whose native side is set up.
 */
public final class InstanceRegistry {

    /**
     * Copy-on-write, so any thread can look an id up without a lock, and every add or remove
     * copies the set.
     */
    private static final Set<String> ids = new CopyOnWriteArraySet<>();

    private InstanceRegistry() {
    }

    public static void register(String id) {
        // A null id is ignored here and in unregister, and isRegistered answers false for it.
        if (id != null) {
            ids.add(id);
        }
    }

    public static void unregister(String id) {
        if (id != null) {
            ids.remove(id);
        }
    }

    public static boolean isRegistered(String id) {
        return id != null && ids.contains(id);
    }
}
