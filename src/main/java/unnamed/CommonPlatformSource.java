package unnamed;

/**
 * The devtool plugin for the platform's common data; it tells its listener about platform
 * events.
 */
public class CommonPlatformSource implements StorageProvider {

    /**
     * Told about platform events; every callback is optional.
     */
    public interface PlatformSourceListener {
    }

    public final PlatformSourceListener listener;

    public CommonPlatformSource(PlatformSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPluginName() {
        // A fixed name the plugin is known by; it does not depend on the listener.
        return "PLATFORM";
    }
}
