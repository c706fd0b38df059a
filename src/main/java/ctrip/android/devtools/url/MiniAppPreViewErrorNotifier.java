/*
 * Runnable posted to the UI thread that forwards a package-request error description to the
 * preview callback, tagged with the MiniApp type name.
 */
package ctrip.android.devtools.url;

import ctrip.android.devtools.url.PackagePreViewManager.PreViewEnum;

public class MiniAppPreViewErrorNotifier implements Runnable {
    public final MiniAppPreViewRequestListener outer;
    public final ctrip.android.pkg.Error error;

    public MiniAppPreViewErrorNotifier(MiniAppPreViewRequestListener outer, ctrip.android.pkg.Error error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        // The listener posts this notifier on every callback, so a null error must produce no
        // message.
        if (error != null) {
            if (outer.callback != null) {
                outer.callback.onPreviewError(outer.url, PreViewEnum.MiniApp.name(), outer.moduleName, error.desc);
            }
        }
    }
}
