package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.norvavio.m.SplashTest;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.foundation.sp.SharedPreferenceUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * After the app's start, the package list request names the full package 100 kept in the download
 * folder; the incremental package (increFlag 1) the server answers with is merged onto it the way the
 * installer merges it: the full package is unzipped, the diff laid over it (a changed file, a new
 * file, a ".delete" flag), the result checked and put in the -bak folder as package 101, which the
 * product then installs and uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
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
    @SuppressWarnings("unchecked")
    public void diffPackageIsMergedOntoTheDownloadedFullPackageAndInstalled() throws Exception {
        PackageModel full = new PackageModel();
        full.productName = "flight";
        full.productCode = "flight";
        full.setPkgId("100");
        full.setBuildId("7");
        zip(PackageUtil.toBeSavedDownloadPathForPackageV2(full), new String[][]{
                {"flight/index.html", "<html>v1</html>"}, {"flight/old.js", "old()"}, {"flight/keep.css", "a{}"}});

        // the package list service answers the diff 101 of flight; the start's other requests (the
        // recommended packages) get nothing
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return !request.getPath().endsWith("/getRequestedPackages") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"},"
                        + "\"hybridPackageList\":[{\"productCode\":\"flight\",\"packageType\":\"Hybrid\",\"increFlag\":1,\"hybridPackageInfoID\":\"101\"}]}");
            }
        });
        server.start();
        SharedPreferenceUtil.putString("test_soa_base_url", server.url("/").toString());
        Object[] answer = new Object[1];
        PackageListRequest.internalSendNewestRequestWithPackages(PackageModel.QueuePriority.Normal, null, null,
                (packages, error) -> answer[0] = packages != null ? packages : error);
        long deadline = System.currentTimeMillis() + 20000;
        while (answer[0] == null && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.shutdown();
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof ArrayList);
        PackageModel diff = ((ArrayList<PackageModel>) answer[0]).get(0);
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
