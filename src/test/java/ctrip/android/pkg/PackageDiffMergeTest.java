package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An incremental package (increFlag 1, asking for the full package 100 kept in the download folder)
 * is merged the way the installer merges it: the full package is unzipped, the diff laid over it
 * (a changed file, a new file, a ".delete" flag), the result checked and put in the -bak folder as
 * package 101, which the product then installs and uses.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDiffMergeTest {

    private static void zip(String path, String[][] entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
            for (String[] entry : entries) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
    }

    @Test
    public void diffPackageIsMergedOntoTheDownloadedFullPackageAndInstalled() throws Exception {
        FoundationContextHolder.setContext(RuntimeEnvironment.getApplication()); // as the start does
        PackageModel full = new PackageModel();
        full.productName = "flight";
        full.productCode = "flight";
        full.setPkgId("100");
        full.setBuildId("7");
        zip(PackageUtil.toBeSavedDownloadPathForPackageV2(full), new String[][]{
                {"flight/index.html", "<html>v1</html>"}, {"flight/old.js", "old()"}, {"flight/keep.css", "a{}"}});

        PackageModel diff = new PackageModel();
        diff.productName = "flight";
        diff.productCode = "flight";
        diff.packageType = "Hybrid";
        diff.increFlag = 1;
        diff.setPkgId("101");
        diff.requestPkgID = "100";
        String diffPath = PackageUtil.toBeSavedDownloadPathForPackageV2(diff);
        zip(diffPath, new String[][]{
                {"flight/index.html", "<html>v2</html>"}, {"flight/new.js", "added()"}, {"flight/old.js.delete", ""}});

        assertEquals(PackageError.None, PackageDiffUtil.mergeHybridFile(diffPath, diff));
        assertTrue(PackageInstallManager.installPackageForProduct("flight"));

        assertEquals("101", PackageUtil.inUsePkgIdForProduct("flight"));
        File work = new File(PackageUtil.getHybridModuleDirectoryPath("flight"));
        assertEquals("<html>v2</html>", new String(Files.readAllBytes(new File(work, "index.html").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(work, "new.js").exists());
        assertTrue(new File(work, "keep.css").exists());
        assertFalse(new File(work, "old.js").exists());
        assertFalse(new File(work, "old.js.delete").exists());
    }
}
