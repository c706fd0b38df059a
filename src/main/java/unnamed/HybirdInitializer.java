package unnamed;

/**
 * Sets up the hybrid (H5) container once per process, on the "hybird/init" bus call: the container's
 * config provider (H5DefaultConfig unless one was given before), its URL handler (HybridUrlHandler unless
 * one was given before) and the loading handler given before, if any, go to AppConfigManager.
 */
public class HybirdInitializer {

    /**
     * synchronized together with the isInitialized check, so concurrent bus calls set the
     * container up only once.
     */
    public static synchronized void init() {
        if (AppConfigManager.isInitialized()) {
            return;
        }
        AppConfigManager.H5SslErrorDispatcher configProvider = AppConfigManager.getConfigProvider();
        if (configProvider == null) {
            configProvider = new H5DefaultConfig();
        }
        AppConfigManager.UrlHandler urlHandler = AppConfigManager.getUrlHandler();
        if (urlHandler == null) {
            urlHandler = new HybridUrlHandler();
        }
        AppConfigManager.init(AppConfigManager.getLoadingHandler(), configProvider, urlHandler);
        // The flag is set only after init returns, so if init throws, the next call tries again.
        AppConfigManager.initialized = true;
    }
}
