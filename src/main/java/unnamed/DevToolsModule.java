package unnamed;

/**
 * The developer tools module's entry point. FeatureGate touches INSTANCE at start: when this class
 * loads, dev tools count as present.
 */
public final class DevToolsModule {

    /**
     * Made when the class loads. Loading it is all FeatureGate needs.
     */
    public static final DevToolsModule INSTANCE = new DevToolsModule();

    private DevToolsModule() {
    }
}
