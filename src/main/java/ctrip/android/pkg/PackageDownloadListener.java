package ctrip.android.pkg;

import java.util.List;

/**
 * Receives the result of a package download. A listener reports once: an override first asks
 * {@link #isInvoked()} and returns when it is already true, then calls super, which marks it.
 * A download of several products reports all of them together to onPackagesDownloadCallback.
 */
public abstract class PackageDownloadListener {
    /**
     * Volatile so that a mark set on the thread that delivers the result is seen by isInvoked on
     * any other thread.
     */
    private volatile boolean invoked = false;

    public boolean isInvoked() {
        return invoked;
    }

    public void onPackageDownloadCallback(PackageModel packageModel, Error error) {
        invoked = true;
    }

    /**
     * The models downloaded and the errors met when several products were downloaded together.
     */
    public void onPackagesDownloadCallback(List<PackageModel> packageModels, List<Error> errors) {
        invoked = true;
    }
}
