package unnamed;

/**
 * The devtool plugin "SYSTEM".
 */
public class DevToolSystemPlugin implements StorageProvider {

    @Override
    public String getPluginName() {
        // A fixed name. The other devtool plugins use APP and COMMON.
        return "SYSTEM";
    }
}
