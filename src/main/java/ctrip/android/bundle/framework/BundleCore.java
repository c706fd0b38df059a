package ctrip.android.bundle.framework;

import android.content.Context;

import ctrip.android.bundle.log.Logger;
import ctrip.android.bundle.log.LoggerFactory;
import ctrip.foundation.FoundationContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BundleResource;
import unnamed.InstalledBundle;

/**
 * Keeps the installed bundles, one directory each under the app's "bundle_storage" directory,
 * by location (the bundle's package name), and tells listeners when a lazily loaded bundle is
 * ready.
 */
public class BundleCore {
    private static final Logger logger = LoggerFactory.getLogger("BundleCore");
    private static final String STORAGE_DIR = "bundle_storage";
    /**
     * The field is volatile so that the double-checked getInstance never sees a half-built
     * instance.
     */
    private static volatile BundleCore instance;

    /** Told when a bundle that is loaded lazily has been optimized and can be used. */
    public interface LazyLoadBundleListener {
        void onBundleLoaded(String location);
    }

    private final Map<String, InstalledBundle> bundles = new ConcurrentHashMap<>();
    private final List<LazyLoadBundleListener> lazyLoadListeners = new CopyOnWriteArrayList<>();
    private File storageDir;

    public static BundleCore getInstance() {
        if (instance == null) {
            synchronized (BundleCore.class) {
                if (instance == null) {
                    instance = new BundleCore();
                }
            }
        }
        return instance;
    }

    private synchronized File getStorageDir() {
        if (storageDir == null) {
            // FoundationContextHolder must hold a context before the first bundle call. getDir
            // creates the directory when it is missing.
            storageDir = FoundationContextHolder.getContext().getDir(STORAGE_DIR, Context.MODE_PRIVATE);
        }
        return storageDir;
    }

    private File bundleDir(String location) {
        // The location is used unchanged as the directory name.
        return new File(getStorageDir(), location);
    }

    /**
     * The installed bundle at location, restored from storage on first use; null when none is
     * installed.
     */
    public BundleResource getBundle(String location) {
        if (location == null) {
            return null;
        }
        InstalledBundle bundle = bundles.get(location);
        if (bundle != null) {
            return bundle;
        }
        File dir = bundleDir(location);
        // Only an existing directory counts as installed.
        if (!dir.isDirectory()) {
            return null;
        }
        try {
            bundle = new InstalledBundle(dir, location);
            bundles.put(location, bundle);
            return bundle;
        } catch (BundleException e) {
            logger.log("restore bundle " + location + " failed: " + e.getMessage(), Logger.LogLevel.WARN);
            return null;
        }
    }

    /**
     * Installs the bundle at location from the stream; an installed one is updated instead.
     */
    public synchronized BundleResource installBundle(String location, InputStream in) throws BundleException {
        BundleResource existing = getBundle(location);
        if (existing != null) {
            // An installed bundle is updated in place, so callers keep the same object.
            existing.loadFrom(in);
            return existing;
        }
        InstalledBundle bundle = new InstalledBundle(bundleDir(location), location, in);
        bundles.put(location, bundle);
        logger.log("installed bundle " + location, Logger.LogLevel.INFO);
        return bundle;
    }

    /**
     * Adds a new revision to the installed bundle at location.
     */
    public synchronized void updateBundle(String location, InputStream in) throws BundleException {
        BundleResource bundle = getBundle(location);
        if (bundle == null) {
            throw new BundleException("bundle " + location + " is not installed");
        }
        bundle.loadFrom(in);
        logger.log("updated bundle " + location, Logger.LogLevel.INFO);
    }

    /**
     * Reinstalls the bundle at location from the copy shipped with the app.
     */
    public synchronized void updateVerifyBundle(String location, File bundleFile) throws BundleException {
        if (bundleFile == null || !bundleFile.isFile()) {
            throw new BundleException("bundle file of " + location + " not found: " + bundleFile);
        }
        try {
            installBundle(location, new FileInputStream(bundleFile));
        } catch (IOException e) {
            // The stream cannot be opened because the file vanished or cannot be read.
            throw new BundleException("cannot read " + bundleFile, e);
        }
    }

    /**
     * Removes the bundle at location and all its revisions.
     */
    public synchronized void uninstallBundle(String location) {
        // The cast holds because every bundle in the map or restored by getBundle is an
        // InstalledBundle.
        InstalledBundle bundle = (InstalledBundle) getBundle(location);
        // The bundle leaves the map before its files are purged.
        bundles.remove(location);
        if (bundle != null) {
            bundle.purge();
            logger.log("uninstalled bundle " + location, Logger.LogLevel.INFO);
        }
    }

    public void addLazyLoadBundleListener(LazyLoadBundleListener listener) {
        if (listener != null) {
            lazyLoadListeners.add(listener);
        }
    }

    public void removeLazyLoadBundleListener(LazyLoadBundleListener listener) {
        lazyLoadListeners.remove(listener);
    }

    /**
     * The copy-on-write list lets a listener remove itself while being told. Listeners run on the
     * caller's thread.
     */
    public void notifyLazyLoadBundleListers(String location) {
        for (LazyLoadBundleListener listener : lazyLoadListeners) {
            listener.onBundleLoaded(location);
        }
    }
}
