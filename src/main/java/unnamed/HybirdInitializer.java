package unnamed;

/**
 * Sets up the hybrid (H5) container once per process, on the "hybird/init" bus call: the container's
 * config provider (H5DefaultConfig unless one was given before) and its handlers go to AppConfigManager.
 */
public class HybirdInitializer {

    public static synchronized void init() {
        if (AppConfigManager.isInitialized()) {
            return;
        }
        AppConfigManager.H5SslErrorDispatcher configProvider = AppConfigManager.getConfigProvider();
        if (configProvider == null) {
            configProvider = new H5DefaultConfig();
        }
        AppConfigManager.init(AppConfigManager.getLoadingHandler(), configProvider, AppConfigManager.getUrlHandler());
        AppConfigManager.initialized = true;
    }
}
