/*
 * Runs dex optimization for an installed bundle off the caller's thread. startOptDex packs the
 * bundle name into an intent with the optimize action and starts this service. IntentService then
 * delivers the intent to onHandleIntent on its worker thread, which checks the action and calls
 * optimizeBundle. optimizeBundle looks the bundle up in BundleCore and calls optDexFile on it.
 */
package ctrip.android.bundle.runtime;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import ctrip.android.bundle.framework.BundleCore;
import ctrip.foundation.util.LogUtil;

import unnamed.InstalledBundle;

public class BundleIntentService extends IntentService {
    private static final String ACTION_OPTIMIZE = "ctrip.android.bundle.runtime.action.OPTDEX";

    private static final String EXTRA_BUNDLENAME = "ctrip.android.bundle.runtime.extra.bundle";

    public BundleIntentService() {
        super("BundleIntentService");
    }

    /**
     * Starts this service to optimize the dex of the named bundle.
     *
     * @see IntentService
     */
    public static void startOptDex(Context context, String bundleName) {
        try {
            // A null context skips the request silently, and any exception from starting the
            // service is logged and swallowed, so callers never see a failure.
            if (context != null) {
                Intent intent = new Intent(context, BundleIntentService.class);
                intent.setAction(ACTION_OPTIMIZE);
                intent.putExtra(EXTRA_BUNDLENAME, bundleName);
                context.startService(intent);
            }
        } catch (Exception e) {
            LogUtil.e("error when startActionBundleOpt:" + e.getMessage());
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents carrying any other action are ignored.
            if (ACTION_OPTIMIZE.equals(action)) {
                final String bundleName = intent.getStringExtra(EXTRA_BUNDLENAME);
                optimizeBundle(bundleName);
            }
        }
    }

    /**
     * Optimizes the dex of the named bundle on the service's worker thread.
     */
    public final void optimizeBundle(String bundleName) {
        try {
            // The cast assumes BundleCore returns an InstalledBundle; any other type throws
            // ClassCastException, which is caught below like any failure from optDexFile.
            InstalledBundle bundle = (InstalledBundle) BundleCore.getInstance()
                    .getBundle(bundleName);
            if (bundle != null)
                bundle.optDexFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
