package unnamed;

/**
 * The devtool plugin "APP".
 */
public class DevToolAppPlugin implements StorageProvider {

    @Override
    public String getPluginName() {
        // A fixed name. The other devtool plugins use COMMON and SYSTEM.
        return "APP";
    }
}
