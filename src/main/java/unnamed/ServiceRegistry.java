package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services that modules register by name for others to look up (for example the RN profiler,
 * "CTRNProfile"). getService throws when nothing is registered under the name.
 */
public final class ServiceRegistry {

    /**
     * Concurrent map, so modules may register and look up from any thread.
     */
    private static final Map<String, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static void registerService(String name, Object service) {
        // A null name or service is never stored, so getService never returns null.
        if (name != null && service != null) {
            // Registering again under a name replaces the earlier service.
            services.put(name, service);
        }
    }

    public static Object getService(String name) {
        Object service = name == null ? null : services.get(name);
        if (service == null) {
            throw new IllegalStateException("no service registered as " + name);
        }
        return service;
    }
}
