/*
 * Checks that ZipUtil.unzipFile returns true for a whole archive and false once the same file is
 * cut to half its length, as a broken download would leave it.
 */
package ctrip.android.pkg.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    @Test
    public void aCutOffArchiveIsReportedAsFailed() throws Exception {
        File zip = File.createTempFile("page-", ".zip");
        // 64 KB of random bytes barely compress, so the archive is about that size and cutting it
        // in half lands inside the entry data; the fixed seed gives the same bytes on every run.
        byte[] page = new byte[64 * 1024];
        new Random(1).nextBytes(page);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(page);
            out.closeEntry();
        }
        assertTrue(ZipUtil.unzipFile(zip, Files.createTempDirectory("whole").toFile()));
        byte[] bytes = Files.readAllBytes(zip.toPath());
        Files.write(zip.toPath(), Arrays.copyOf(bytes, bytes.length / 2)); // a download cut off halfway
        assertFalse(ZipUtil.unzipFile(zip, Files.createTempDirectory("cut").toFile()));
    }
}
