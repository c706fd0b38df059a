package ctrip.android.pkg;

import java.io.File;
import java.io.InputStream;

import ctrip.android.bundle.framework.BundleCore;
import ctrip.android.bundle.framework.BundleFacade;
import unnamed.BundleResource;
import unnamed.InstalledBundle;

/**
 * Installs the package kinds the package manager cannot install by unzipping alone: hotfix
 * patches, qigsaw hotfixes and native bundles. The app supplies one through
 * {@link PackageConfig#init(InstallProvider)}; it must install hotfixes. Native bundles go to the
 * bundle framework unless overridden; qigsaw hotfixes report failure unless overridden.
 */
public abstract class InstallProvider {

    /**
     * Installs a hotfix patch. Returns 0 on success, else the patch error code that
     * PackageInstallManager maps to a PackageError (-1 rollback failed, 1 OS version, 2-3 obtain
     * patch, 4 class resolve, 5 class instantiation, 6 entry class info, 7 invalid patch file,
     * 8 empty map file...).
     */
    public abstract int installHotfix(String appId, String fileName, InputStream inputStream);

    /**
     * Installs a qigsaw hotfix. Returns 0 on success or a negative error code; -1 (illegal input)
     * when this provider installs no qigsaw hotfixes.
     */
    public int installHotfixV2(String productCode, InputStream inputStream) {
        // By default no qigsaw hotfix is installed, and every call reports -1.
        return -1;
    }

    /**
     * Installs (or, for a path containing "_rst", rolls back) the native bundle of the product
     * through the bundle framework.
     */
    public boolean installBundle(String productCode, String filePath) {
        return BundleFacade.remoteLoadUpgrade(productCode, filePath);
    }

    /**
     * The path of the product's bundle as now installed (or, before any update, as shipped with
     * the app), the base a bundle diff is merged onto; null when there is none.
     */
    public String getBundleOriginalApkPath(String productCode) {
        BundleResource bundle = BundleCore.getInstance().getBundle(productCode);
        // The installed archive is used only when its file still exists.
        if (bundle instanceof InstalledBundle && ((InstalledBundle) bundle).getArchive() != null) {
            File archive = ((InstalledBundle) bundle).getArchive().getArchiveFile();
            if (archive.isFile()) {
                return archive.getAbsolutePath();
            }
        }
        // Otherwise the bundle shipped in the app's lib is used; null when neither file exists.
        File shipped = BundleFacade.getBundleEntryFileFromLib(productCode);
        return shipped.isFile() ? shipped.getAbsolutePath() : null;
    }

    /**
     * How the app applies installed packages (reported as "rebootStyle" with the boot download
     * metrics): they take effect on the next cold start.
     */
    public String getBootType() {
        // This is always "cold" unless a subclass overrides it.
        return "cold";
    }

    /**
     * True to skip the toast that warns when the packages in the app were built for another
     * environment than the one the app runs in.
     */
    public boolean ignoreDiffToast() {
        // By default the toast is shown.
        return false;
    }
}
