package ctrip.android.hermesv2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import ctrip.android.pkg.PackageModel;
import ctrip.android.pkg.util.PackageUtil;
import ctrip.android.reactnative.manager.CRNJSExecutorManager;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An installed React Native product is handed to Hermes for compiling the way a package install
 * hands it (CRNJSExecutorManager.compileWithInstallSource): the client queues the task, binds the
 * compile service (the manifest's HermesService) and replays the task into it once connected; the
 * service then holds the product's package as compiling.
 */
@RunWith(RobolectricTestRunner.class)
public class HermesCompileServiceTest {

    /**
     * Writes size zero bytes. Only the file's presence and length are set up, not real bundle
     * content.
     */
    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void installedProductIsQueuedInTheCompileService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app); // as the start does
        FoundationContextHolder.setApplication(app);
        HermesService service = Robolectric.buildService(HermesService.class).create().get();
        // Robolectric hands this binder to a bindService for HermesService. Without it the
        // client's bind never reaches a live service and the task is never replayed.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HermesService.class), service.onBind(new Intent()));

        PackageModel model = new PackageModel();
        model.productName = "rn_flight";
        model.productCode = "rn_flight";
        // The pkgId must equal the "321" passed to isBusinessCompiling below, or the service is
        // asked about another package.
        model.setPkgId("321");
        File dir = new File(PackageUtil.getHybridModuleDirectoryPath("rn_flight"));
        dir.mkdirs();
        write(new File(dir, "rn_business.jsbundle"), 100);
        write(new File(dir, "rn_business.hbcbundle"), 300);
        write(new File(dir, "rn_business_jsbundle_diff.json"), 2);
        // The package info is written beside the bundles in the same directory that the compile
        // request and the check below both name.
        PackageUtil.writePackageInfo(model, dir.getAbsolutePath());

        CRNJSExecutorManager.getInstance().compileWithInstallSource("rn_flight", dir.getAbsolutePath(), "install");
        ShadowLooper.idleMainLooper(); // the bind connects

        HermesClient client = HermesClient.getInstance(app);
        boolean compiling = false;
        // The service works off the test thread, so this polls up to 600 × 100 ms = 60 s and stops
        // at the first true.
        for (int i = 0; i < 600 && !compiling; i++) {
            compiling = client.isBusinessCompiling("rn_flight", dir.getAbsolutePath(), "321");
            if (!compiling) {
                Thread.sleep(100);
            }
        }
        assertTrue("the compile service holds no task for the installed package", compiling);
    }
}
