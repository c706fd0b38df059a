/*
 * Checks under Robolectric the whole bundle upgrade path with real archives. It installs a first
 * revision built in memory, writes a one-entry diff to a temporary file, merges it onto the
 * installed archive and installs the result. It then reads the upgraded archive back to check that
 * old and new entries are both there, and checks the service intent the shadow application
 * recorded.
 */
package ctrip.android.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import ctrip.android.bundle.framework.BundleCore;
import ctrip.android.bundle.runtime.BundleIntentService;
import ctrip.android.pkg.PackageConfig;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageDiffUtil;
import ctrip.foundation.FoundationContextHolder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.UserInfoHolder;

/**
 * A bundle update ("Bundle" package) is installed as the package installer installs one: the
 * diff is merged onto the installed bundle (PackageDiffUtil.mergeZipFile), and the merged archive
 * handed to the install provider the start sets (UserInfoHolder.initPackageConfig), which upgrades
 * the bundle to a new revision and starts the dex optimizing service.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleUpgradeTest {

    /**
     * Builds a zip archive in memory from name/content pairs: entry[0] is the entry name and
     * entry[1] its UTF-8 text, so {{"classes.dex","dex-v1"}} gives a single entry of 6 bytes.
     */
    private static byte[] zip(String[][] entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String[] entry : entries) {
                out.putNextEntry(new ZipEntry(entry[0]));
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // The bytes are read only after try-with-resources has closed the ZipOutputStream, which
        // writes the central directory; reading them inside the block would give a truncated
        // archive.
        return bytes.toByteArray();
    }

    @Test
    public void diffIsMergedOntoTheInstalledBundleAndUpgradesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app); // as the start does
        FoundationContextHolder.setApplication(app);
        // The order follows the start: context and application are set first, and then this call
        // sets the install provider that the path lookups and the install below read.
        UserInfoHolder.initPackageConfig();
        String code = "ctrip.android.flight";
        BundleCore.getInstance().installBundle(code, new java.io.ByteArrayInputStream(
                zip(new String[][]{{"classes.dex", "dex-v1"}, {"assets/flight.json", "{}"}})));
        // The first revision's archive path, kept so it can be compared with the path after the
        // upgrade.
        String original = PackageConfig.installProvider.getBundleOriginalApkPath(code);
        assertNotNull(original);

        File diff = File.createTempFile("flight-diff-", ".zip");
        try (FileOutputStream out = new FileOutputStream(diff)) {
            // The entry name carries the product code as its top folder; the merge is expected to
            // drop it, so "ctrip.android.flight/assets/seat.json" becomes "assets/seat.json", as
            // the final name check asserts.
            out.write(zip(new String[][]{{code + "/assets/seat.json", "[1,2]"}})); // one top folder, as diffs come
        }
        PackageModel model = new PackageModel();
        model.productCode = code;
        model.productName = code;
        model.packageType = "Bundle";
        // The merged archive goes beside the diff with ".cz" appended, for example
        // flight-diff-123.zip.cz.
        String merged = diff.getAbsolutePath() + ".cz";

        assertEquals(0, PackageDiffUtil.mergeZipFile(app, original, diff.getAbsolutePath(), merged, model));
        assertTrue(PackageConfig.installProvider.installBundle(code, merged));

        String upgraded = PackageConfig.installProvider.getBundleOriginalApkPath(code);
        // A new revision must get its own archive path, so an install that left the old one in
        // place fails here.
        assertNotEquals(original, upgraded);
        Set<String> names = new HashSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(upgraded))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                names.add(e.getName());
            }
        }
        assertTrue(names.toString(), names.contains("classes.dex") && names.contains("assets/flight.json") && names.contains("assets/seat.json"));
        // The shadow application records started services instead of running them; the extra names
        // the bundle the dex optimizing service is to handle.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BundleIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(code, started.getStringExtra("ctrip.android.bundle.runtime.extra.bundle"));
    }
}
