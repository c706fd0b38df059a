package unnamed;

/**
 * A native plugin that JS calls as "pluginName.function": its methods marked with
 * {@link CRNBridgeMethod} take (Activity, String functionName, ReadableMap params, Callback).
 */
public interface CRNNativePlugin {
    /**
     * @return the name JS uses for this plugin, matched case-insensitively
     */
    String getPluginName();
}
