package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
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

        assertTrue(PackageInstallManager.installPackageForProduct("hotel"));

        assertEquals("1234", PackageUtil.inUsePkgIdForProduct("hotel"));
        assertTrue(new File(PackageUtil.getHybridModuleDirectoryPath("hotel"), "index.html").exists());
    }
}
