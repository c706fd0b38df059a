/*
 * Checks three package steps in Robolectric's file sandbox: a zip unpacked into the product's -bak
 * folder and then installed, a 7z archive unpacked through the same unzipFile call, and
 * PackageModel equality inside a hash set. The install test needs its steps in order: unzip into
 * the -bak path, write the package info into that same folder, then install. The installed id can
 * only be 1234 because the version file sits next to the unpacked files.
 */
package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A downloaded hybrid package goes the way PackageDiffUtil.mergeHybridFile takes it (unzipped into the
 * product's -bak folder with its version file), is installed into the work folder, and is then the
 * package PackageUtil reports as in use.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageInstallTest {

    @Test
    public void unzippedPackageIsInstalledAndReportedInUse() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication()); // as the start does
        // The archive holds one entry at its root, index.html, so after the install it sits
        // directly in the product's module folder.
        File zip = File.createTempFile("hotel-1234-", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>hotel</html>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        String bak = PackageUtil.toBeRenamedBackPathForPackage("hotel");
        assertTrue(PackageDiffUtil.unzipFile(zip.getAbsolutePath(), bak));
        PackageModel model = new PackageModel();
        model.productName = "hotel";
        model.productCode = "hotel";
        model.setPkgId("1234");
        PackageUtil.writePackageInfo(model, bak);

        // After the install, inUsePkgIdForProduct reports the id written into the -bak folder, and
        // the page file is in the work folder.
        assertTrue(PackageInstallManager.installPackageForProduct("hotel"));

        assertEquals("1234", PackageUtil.inUsePkgIdForProduct("hotel"));
        assertTrue(new File(PackageUtil.getHybridModuleDirectoryPath("hotel"), "index.html").exists());
    }

    @Test
    public void sevenZipPackageIsUnzippedByItsHeader() throws Exception {
        File archive = File.createTempFile("flight-7z-", ".7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName("pages/index.html");
            out.putArchiveEntry(entry);
            out.write("<html>flight</html>".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "flight-7z");

        // The archive has a .7z suffix and 7z content, yet it goes through the same unzipFile as
        // the zip packages; the entry's folder, pages, is recreated under dir.
        assertTrue(PackageDiffUtil.unzipFile(archive.getAbsolutePath(), dir.getAbsolutePath()));

        assertEquals("<html>flight</html>", new String(java.nio.file.Files.readAllBytes(
                new File(dir, "pages/index.html").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theSameProductsModelIsFoundInAHashSet() {
        // The two models share productId 7 and differ only in the case of their names and in
        // pkgURL, yet the set treats them as the same element.
        PackageModel first = new PackageModel();
        first.productId = 7;
        first.productName = "Flight";
        first.pkgURL = "https://pkg.example.com/flight-1.zip";
        PackageModel again = new PackageModel();
        again.productId = 7;
        again.productName = "flight";
        again.pkgURL = "https://pkg.example.com/flight-2.zip";
        Set<PackageModel> models = new HashSet<>();
        models.add(first);
        // Changing the retry count after the model is in the set must not move its hash, or
        // contains(first) would fail.
        first.downloadRetryTimes = 1; // a retry after it was added

        assertTrue(models.contains(first));
        assertTrue(models.contains(again));
    }
}
