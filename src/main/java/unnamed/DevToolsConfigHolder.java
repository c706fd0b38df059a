/*
 * Keeps one process-wide config reference that any thread may read or replace.
 */
package unnamed;

/**
 * Holds the dev tools configuration (proxy rules, replay data) last handed over by the desktop
 * tool. Null until one has been set.
 */
public final class DevToolsConfigHolder {

    /**
     * volatile: a set on one thread is seen by later reads on other threads.
     */
    private static volatile DevToolsConfig config;

    private DevToolsConfigHolder() {
    }

    public static DevToolsConfig getConfig() {
        return config;
    }

    public static void setConfig(DevToolsConfig devToolsConfig) {
        config = devToolsConfig;
    }
}
