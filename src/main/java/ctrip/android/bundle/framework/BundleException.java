package ctrip.android.bundle.framework;

/**
 * A bundle could not be installed, updated, loaded or removed.
 */
public class BundleException extends Exception {

    /**
     * This is used, for example, when the bundle to update is not installed.
     */
    public BundleException(String message) {
        super(message);
    }

    public BundleException(String message, Throwable cause) {
        super(message, cause);
    }
}
