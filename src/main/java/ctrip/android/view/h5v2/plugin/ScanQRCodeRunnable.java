/*
 * Posted by startScanQRCode. It calls the "qrcode/scanQRCode" bus service with the plugin's
 * activity and passes itself to a ScanQRCodeResultListener, which sends the scan result to the
 * command's callback.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.Bus;

public class ScanQRCodeRunnable implements Runnable {
    public final H5HyBusinessPlugin plugin;
    public final H5URLCommand command;

    public ScanQRCodeRunnable(H5HyBusinessPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        // 获取二维码
        Bus.asyncCallData(plugin.h5Activity, "qrcode/scanQRCode", new ScanQRCodeResultListener(this));
    }
}
