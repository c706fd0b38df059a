/*
 * Makes two checks on PackageDownloader. The first puts a hotel model in the static sync
 * downloading list and expects addDownloadCallback to attach the listener to that running model;
 * finally removes the model so the shared list stays clean. The second serves a zip from a local
 * server and starts a V2 download whose sign code the app's key does not verify. It pumps the main
 * looper until the listener is called, then checks the request path, the error code, and that
 * neither the saved file nor an installed index.html remains.
 */
package ctrip.android.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import ctrip.android.pkg.util.PackageUtil;
import com.norvavio.m.SplashTest;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

/**
 * After the app's start, the package downloader fetches a package from its URL (a local server here) and saves it; a
 * package whose signature does not verify against the app's key is refused: the listener gets the
 * signature error, the saved file is deleted and nothing is installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SplashTest.DeviceApplication.class, instrumentedPackages = "ctrip.business.crn.base")
public class PackageDownloadSignatureTest {

    @Test
    @SuppressWarnings("unchecked")
    public void listenerJoinsAVeryHighDownloadAlreadyRunning() {
        // a VeryHigh download of hotel is running (it is kept in the sync list only)
        PackageModel running = new PackageModel();
        running.productName = "hotel";
        PackageDownloader.getSyncDownloadingList().add(running);
        try {
            // An empty subclass, because only its identity is compared.
            PackageDownloadListener listener = new PackageDownloadListener() {
            };
            PackageDownloader.getInstance().addDownloadCallback("hotel", listener);

            assertSame(listener, running.downloadCallback);
        } finally {
            // The list is static, and leaving the model in it would carry this running hotel
            // download into later tests.
            PackageDownloader.getSyncDownloadingList().remove(running);
        }
    }

    @Test
    public void downloadedPackageWithoutAValidSignatureIsRefused() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("train/index.html"));
            out.write("<html>train</html>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        MockWebServer server = new MockWebServer();
        // The body is the raw zip bytes, with no content type set.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes.toByteArray())));
        server.start();
        try {
            PackageModel model = new PackageModel();
            model.productName = "train";
            model.productCode = "train";
            model.packageType = "Hybrid";
            model.setPkgId("500");
            model.setBuildId("1");
            // A sign code that the app's key does not verify, so the check refuses it.
            model.signCode = "bm90LWEtc2lnbmF0dXJl";
            model.pkgURL = server.url("/pkg/train-500.zip").toString();
            Error[] result = new Error[1];
            // A separate flag ends the wait even if the listener is called with a null error.
            boolean[] called = new boolean[1];

            PackageDownloader.startDownloadForV2(model, new PackageDownloadListener() {
                @Override
                public void onPackageDownloadCallback(PackageModel packageModel, Error e) {
                    // super keeps the base listener's own handling of the callback.
                    super.onPackageDownloadCallback(packageModel, e);
                    called[0] = true;
                    result[0] = e;
                }
            });
            long deadline = System.currentTimeMillis() + 60000;
            while (!called[0] && System.currentTimeMillis() < deadline) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            // takeRequest has no timeout here, so it would block if nothing had been requested;
            // after the callback the request has been made.
            assertEquals("/pkg/train-500.zip", server.takeRequest().getPath());
            assertNotNull("downloaded package was not refused", result[0]);
            // Codes are compared, not instances: the listener's Error only has to carry the
            // signature error's code.
            assertEquals(PackageError.Check_Signature.code, result[0].code);
            assertFalse(new File(PackageUtil.toBeSavedDownloadPathForPackageV2(model)).exists());
            assertFalse(new File(PackageUtil.getHybridModuleDirectoryPath("train"), "index.html").exists());
        } finally {
            server.shutdown();
        }
    }
}
