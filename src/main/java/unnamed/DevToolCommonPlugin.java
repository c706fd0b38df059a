package unnamed;

/**
 * The devtool plugin "COMMON".
 */
public class DevToolCommonPlugin implements StorageProvider {

    @Override
    public String getPluginName() {
        // A fixed name. The other devtool plugins use APP and SYSTEM.
        return "COMMON";
    }
}
