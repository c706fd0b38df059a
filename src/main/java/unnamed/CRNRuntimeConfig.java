package unnamed;

/**
 * Runtime switches the CRN image and font code reads (set through FontRegistry.setLogger).
 */
public interface CRNRuntimeConfig {
    boolean isSwitchOn();

    /**
     * Sampling ratio, 0 to 1; CRNRuntimeSwitches gives 0 while unconfigured.
     */
    double getRatio();

    boolean isExtraSwitchOn();

    int getTargetSdkVersion();
}
