package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import com.norvavio.m.SplashTest;
import ctrip.android.bsd.BsdJNI;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.view.h5v2.view.H5Container;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import unnamed.H5Launcher;

/**
 * After the app's start, the package list request names the full package 100 kept in the download
 * folder; the incremental package (increFlag 1) the server answers with is merged onto it the way the
 * installer merges it: the full package is unzipped, the diff laid over it (a changed file, a new
 * file, a ".delete" flag), the result checked and put in the -bak folder as package 101. The product's
 * page, opened next in the H5 container while no view shows the product, installs and loads it.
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
    public void missingDiffPackageIsNotReportedAsMerged() throws Exception {
        // the full package 100 of bus is kept in the download folder; the diff 101 was never saved
        PackageModel full = new PackageModel();
        full.productName = "bus";
        full.productCode = "bus";
        full.setPkgId("100");
        full.setBuildId("7");
        zip(PackageUtil.toBeSavedDownloadPathForPackageV2(full), new String[][]{{"bus/index.html", "<html>v1</html>"}});
        PackageModel diff = new PackageModel();
        diff.productName = "bus";
        diff.productCode = "bus";
        diff.setPkgId("101");
        diff.requestPkgID = "100";
        diff.increFlag = 1;
        String diffPath = PackageUtil.toBeSavedDownloadPathForPackageV2(diff);
        new File(diffPath).delete();

        assertEquals(PackageError.Hybrid_Unzip_Download_File, PackageDiffUtil.mergeHybridFile(diffPath, diff));
        assertFalse(new File(PackageUtil.toBeRenamedBackPathForPackage("bus")).exists());
    }

    @Test
    @Config(instrumentedPackages = {"ctrip.business.crn.base", "ctrip.android.bsd"}) // its library load then succeeds
    public void patchLibraryLoadedWhenItsClassIsReadyStaysMarkedLoaded() {
        assertTrue(BsdJNI.loaded);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void diffPackageIsMergedOntoTheDownloadedFullPackageAndInstalled() throws Exception {
        // (a product that no other test's page shows: the count of views showing a product lasts the run)
        PackageModel full = new PackageModel();
        full.productName = "tour";
        full.productCode = "tour";
        full.setPkgId("100");
        full.setBuildId("7");
        String fullPath = PackageUtil.toBeSavedDownloadPathForPackageV2(full);
        zip(fullPath, new String[][]{
                {"tour/index.html", "<html>v1</html>"}, {"tour/old.js", "old()"}, {"tour/keep.css", "a{}"}});
        // package 100 is installed (its work folder)
        PackageDiffUtil.unzipFile(fullPath, PackageUtil.getWebappWorkDirByModule("tour").getAbsolutePath());
        PackageUtil.writePackageInfo(full, PackageUtil.getHybridModuleDirectoryPath("tour"));

        // the package list service answers the diff 101 of tour; the start's other requests (the
        // recommended packages) get nothing
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return !request.getPath().endsWith("/getRequestedPackages") ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"ResponseStatus\":{\"Ack\":\"Success\"},"
                        + "\"hybridPackageList\":[{\"productCode\":\"tour\",\"packageType\":\"Hybrid\",\"increFlag\":1,\"hybridPackageInfoID\":\"101\"}]}");
            }
        });
        server.start();
        SharedPreferenceUtil.putString("test_soa_base_url", server.url("/").toString());
        Object[] answer = new Object[1];
        PackageListRequest.internalSendNewestRequestWithPackages(PackageModel.QueuePriority.Normal, null, null,
                (packages, error) -> answer[0] = packages != null ? packages : error);
        long deadline = System.currentTimeMillis() + 60000;
        while (answer[0] == null && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        server.shutdown();
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof ArrayList);
        PackageModel diff = ((ArrayList<PackageModel>) answer[0]).get(0);
        String diffPath = PackageUtil.toBeSavedDownloadPathForPackageV2(diff);
        zip(diffPath, new String[][]{
                {"tour/index.html", "<html>v2</html>"}, {"tour/new.js", "added()"}, {"tour/old.js.delete", ""}});
        assertEquals(PackageError.None, PackageDiffUtil.mergeHybridFile(diffPath, diff));
        assertEquals("100", PackageUtil.inUsePkgIdForProduct("tour"));

        // the product's page opens in the H5 container (with the packages every hybrid page uses installed):
        // it installs package 101 off the main thread, then loads
        for (String common : new String[] {"ubt", "lizard", "advertisement"}) {
            new File(PackageUtil.getHybridModuleDirectoryPath(common)).mkdirs();
        }
        Application app = RuntimeEnvironment.getApplication();
        H5Launcher.openH5Container(app, "file://" + PackageUtil.getHybridWebappAbsolutePathByUrl("") + "tour/index.html",
                "Tour", "tour_home", false, false, "");
        H5Container container = Robolectric.buildActivity(H5Container.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowWebView page = Shadows.shadowOf(container.h5Fragment.webView);
        for (deadline = System.currentTimeMillis() + 60000; !String.valueOf(page.getLastLoadedUrl()).startsWith("file://") && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        String loaded = String.valueOf(page.getLastLoadedUrl());
        assertTrue(loaded, loaded.startsWith("file://"));
        assertEquals("<html>v2</html>", new String(Files.readAllBytes(new File(Uri.parse(loaded).getPath()).toPath()), StandardCharsets.UTF_8));
        assertEquals("101", PackageUtil.inUsePkgIdForProduct("tour"));
        File work = new File(PackageUtil.getHybridModuleDirectoryPath("tour"));
        assertTrue(new File(work, "new.js").exists());
        assertTrue(new File(work, "keep.css").exists());
        assertFalse(new File(work, "old.js").exists());
        assertFalse(new File(work, "old.js.delete").exists());
    }
}
