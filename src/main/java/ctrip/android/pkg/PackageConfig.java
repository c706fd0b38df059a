package ctrip.android.pkg;

/**
 * Holds what the app configures for the package manager: the install provider.
 */
public class PackageConfig {
    /**
     * Null until init is called; a later init replaces the provider.
     */
    public static InstallProvider installProvider;

    public static void init(InstallProvider provider) {
        installProvider = provider;
    }
}
