/*
 * UI-thread runnable that forwards a React Native package-request error description to the preview
 * callback. It is posted on every listener call and stays silent when the error is null.
 */
package ctrip.android.devtools.url;

import ctrip.android.devtools.url.PackagePreViewManager.PreViewEnum;

public class RnPreViewErrorNotifier implements Runnable {
    public final RnPreViewRequestListener outer;
    public final ctrip.android.pkg.Error error;

    public RnPreViewErrorNotifier(RnPreViewRequestListener outer, ctrip.android.pkg.Error error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        if (error != null) {
            if (outer.callback != null) {
                outer.callback.onPreviewError(outer.url, PreViewEnum.ReactNative.name(), outer.moduleName, error.desc);
            }
        }
    }
}
